/*
 * Declares a name and string value pair, the entry type held in a HandlerDetails property list.
 */
package au.gov.welberel.hiconline.handler.model;

import au.gov.welberel.hiconline.lib.business.BaseDetails;

public abstract interface PropertyDetails extends BaseDetails {

  public abstract String getValue ();

  public abstract void setValue (String value);

  public abstract String getName ();

  public abstract void setName (String value);
}
