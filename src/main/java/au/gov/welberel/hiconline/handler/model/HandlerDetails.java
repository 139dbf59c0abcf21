/*
 * Defines a named handler as a Java class name plus a list of PropertyDetails entries; the list
 * can be replaced as a whole array, read or set by index, or changed by adding and removing single
 * entries.
 */
package au.gov.welberel.hiconline.handler.model;

import au.gov.welberel.hiconline.lib.business.BaseDetails;

public abstract interface HandlerDetails extends BaseDetails {

  public abstract PropertyDetails[] getProperty ();

  public abstract PropertyDetails getProperty (int idx);

  public abstract int getPropertyLength ();

  public abstract void setProperty (PropertyDetails[] value);

  public abstract PropertyDetails setProperty (int idx, PropertyDetails value);

  public abstract String getJavaClass ();

  public abstract void setJavaClass (String value);

  public abstract String getName ();

  public abstract void setName (String value);

  public abstract void addProperty (PropertyDetails prop);

  public abstract boolean removeProperty (PropertyDetails prop);
}
