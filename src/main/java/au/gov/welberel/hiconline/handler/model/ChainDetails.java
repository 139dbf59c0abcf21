/*
 * Defines a named chain holding an ordered list of handler strings that can be replaced as an
 * array, read or set by index, or changed one entry at a time.
 */
package au.gov.welberel.hiconline.handler.model;

import au.gov.welberel.hiconline.lib.business.BaseDetails;

public abstract interface ChainDetails extends BaseDetails {

  public abstract String[] getHandler ();

  public abstract String getHandler (int idx);

  public abstract int getHandlerLength ();

  public abstract void setHandler (String[] values);

  public abstract String setHandler (int idx, String value);

  public abstract String getName ();

  public abstract void setName (String value);

  public abstract void addHandler (String handler);

  public abstract boolean removeHandler (String handler);
}
