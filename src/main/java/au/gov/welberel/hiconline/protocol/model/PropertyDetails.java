package au.gov.welberel.hiconline.protocol.model;

import au.gov.welberel.hiconline.lib.business.BaseDetails;

/**
 * An interface describing a named property of a transmission part.
 */
public interface PropertyDetails
    extends BaseDetails
{
    /**
     * Method returning the name of the property.
     *
     * @return a String representing the property name.
     */
    public String getName();

    /**
     * Method to set the name of the property.
     *
     * @param value a String representing the property name.
     */
    public void setName(String value);

    /**
     * Method returning the value of the property.
     *
     * @return a String representing the property value.
     */
    public String getValue();

    /**
     * Method to set the value of the property.
     *
     * @param value a String representing the property value.
     */
    public void setValue(String value);
}
