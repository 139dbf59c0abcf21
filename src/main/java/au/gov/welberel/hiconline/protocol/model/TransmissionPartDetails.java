package au.gov.welberel.hiconline.protocol.model;

import au.gov.welberel.hiconline.lib.business.BaseDetails;

/**
 * An interface describing what content and attachment parts have in
 * common: a name, a type, properties and a reference to the part data
 * of the transmission.
 */
public interface TransmissionPartDetails
    extends BaseDetails
{
    /**
     * @return a String representing the name of the part.
     */
    public String getName();

    /**
     * @param value a String representing the name of the part.
     */
    public void setName(String value);

    /**
     * @return a String representing the type of the part.
     */
    public String getType();

    /**
     * @param value a String representing the type of the part.
     */
    public void setType(String value);

    /**
     * @return an array of the properties of the part.
     */
    public PropertyDetails[] getProperty();

    /**
     * @param property a property to append to the part.
     */
    public void addProperty(PropertyDetails property);

    /**
     * Method returning the 1-based position of the data of the part in the
     * part data of the transmission; 0 means no data.
     *
     * @return an int representing the data reference.
     */
    public int getDataRef();

    /**
     * @param value an int representing the data reference.
     */
    public void setDataRef(int value);

    /**
     * @return true if the data of the part is secured (signed).
     */
    public boolean isSigned();

    /**
     * @param value true if the data of the part is secured (signed).
     */
    public void setSigned(boolean value);
}
