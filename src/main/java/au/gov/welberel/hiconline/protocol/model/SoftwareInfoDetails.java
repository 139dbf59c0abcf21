package au.gov.welberel.hiconline.protocol.model;

import au.gov.welberel.hiconline.lib.business.BaseDetails;

/**
 * An interface describing a software product that took part in a
 * transmission (adaptor, logic, originator or PKI).
 */
public interface SoftwareInfoDetails
    extends BaseDetails
{
    /**
     * @return a String representing the vendor of the product.
     */
    public String getVendor();

    /**
     * @param value a String representing the vendor of the product.
     */
    public void setVendor(String value);

    /**
     * @return a String representing the product name.
     */
    public String getProduct();

    /**
     * @param value a String representing the product name.
     */
    public void setProduct(String value);

    /**
     * @return a String representing the major version.
     */
    public String getMajorVersion();

    /**
     * @param value a String representing the major version.
     */
    public void setMajorVersion(String value);

    /**
     * @return an int representing the minor version.
     */
    public int getMinorVersion();

    /**
     * @param value an int representing the minor version.
     */
    public void setMinorVersion(int value);

    /**
     * @return a String representing the platform the product runs on.
     */
    public String getPlatform();

    /**
     * @param value a String representing the platform the product runs on.
     */
    public void setPlatform(String value);
}
