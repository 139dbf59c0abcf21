package au.gov.welberel.mecpms.bom.mdp;

import au.gov.welberel.mecpms.lib.business.BaseDetails;

/**
 * Details of the first use of a business function by a HOL user at a location.
 * <br/>
 */

public class HolFirstUseDetails
    extends BaseDetails
{
    /**
     * Every field starts as an empty string, so getters return "" rather than null until set.
     */
    private String m_business_function_name = "";
    private String m_holId = "";
    private String m_individualUserId = "";
    private String m_locationId = "";
    private String m_providerPracticeLocation = "";

    /**
     * Creates a new HolFirstUseDetails object.
     */
    public HolFirstUseDetails()
    {
    }

    /**
     * Get the businessFunctionName property.
     *
     * @return String value of the property
     */
    public String getBusinessFunctionName()
    {
        return m_business_function_name;
    }

    /**
     * Get the holId property.
     *
     * @return String value of the property
     */
    public String getHolId()
    {
        return m_holId;
    }

    /**
     * Get the individualUserId property.
     *
     * @return String value of the property
     */
    public String getIndividualUserId()
    {
        return m_individualUserId;
    }

    /**
     * Get the locationId property.
     *
     * @return String value of the property
     */
    public String getLocationId()
    {
        return m_locationId;
    }

    /**
     * Get the providerPracticeLocation property.
     *
     * @return String value of the property
     */
    public String getProviderPracticeLocation()
    {
        return m_providerPracticeLocation;
    }

    /**
     * Set the businessFunctionName property.
     *
     * @param pBusinessFunctionName new value of the property
     */
    public void setBusinessFunctionName(String pBusinessFunctionName)
    {
        // Stores null as given, unlike the other setters, so this is the only property here that
        // can become null after construction.
        m_business_function_name = pBusinessFunctionName;
    }

    /**
     * Set the holId property.
     *
     * @param pHolId new value of the property
     */
    public void setHolId(String pHolId)
    {
        // A null id is stored as an empty string, keeping the field non-null.
        m_holId = (pHolId == null) ? "" : pHolId;
    }

    /**
     * Set the individualUserId property.
     *
     * @param pIndividualUserId new value of the property
     */
    public void setIndividualUserId(String pIndividualUserId)
    {
        // A null user id is stored as an empty string.
        m_individualUserId = (pIndividualUserId == null) ? "" : pIndividualUserId;
    }

    /**
     * Set the locationId property.
     *
     * @param pLocationId new value of the property
     */
    public void setLocationId(String pLocationId)
    {
        // A null location id is stored as an empty string.
        m_locationId = (pLocationId == null) ? "" : pLocationId;
    }

    /**
     * Set the providerPracticeLocation property.
     *
     * @param pProviderPracticeLocation new value of the property
     */
    public void setProviderPracticeLocation(String pProviderPracticeLocation)
    {
        // A null practice location is stored as an empty string.
        m_providerPracticeLocation =
                (pProviderPracticeLocation == null) ? "" : pProviderPracticeLocation;
    }
}
