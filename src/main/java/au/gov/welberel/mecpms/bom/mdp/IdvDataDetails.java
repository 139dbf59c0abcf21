package au.gov.welberel.mecpms.bom.mdp;

import au.gov.welberel.mecpms.lib.business.BaseDetails;

/**
 * Individual data: location and individual HOL ids, user id and
 * provider practice location.
 * <br/>
 */
public class IdvDataDetails
    extends BaseDetails
{
    /**
     * All fields start as empty strings, but the setters store null as given, so any field can
     * become null once set.
     */
    private String m_idvHolId = "";
    private String m_locnHolId = "";
    private String m_provPracLocn = "";
    private String m_userId = "";

    /**
     * Creates a new IdvDataDetails object.
     */
    public IdvDataDetails()
    {
    }

    /**
     * Get the idvHolId property.
     *
     * @return String value of the property
     */
    public String getIdvHolId()
    {
        return m_idvHolId;
    }

    /**
     * Get the locnHolId property.
     *
     * @return String value of the property
     */
    public String getLocnHolId()
    {
        return m_locnHolId;
    }

    /**
     * Get the provPracLocn property.
     *
     * @return String value of the property
     */
    public String getProvPracLocn()
    {
        return m_provPracLocn;
    }

    /**
     * Get the userId property.
     *
     * @return String value of the property
     */
    public String getUserId()
    {
        return m_userId;
    }

    /**
     * Set the idvHolId property.
     *
     * @param pIdvHolId new value of the property
     */
    public void setIdvHolId(String pIdvHolId)
    {
        // No null mapping or trimming is done here, unlike the matching fields in the HOL details
        // classes.
        m_idvHolId = pIdvHolId;
    }

    /**
     * Set the locnHolId property.
     *
     * @param pLocnHolId new value of the property
     */
    public void setLocnHolId(String pLocnHolId)
    {
        m_locnHolId = pLocnHolId;
    }

    /**
     * Set the provPracLocn property.
     *
     * @param pProvPracLocn new value of the property
     */
    public void setProvPracLocn(String pProvPracLocn)
    {
        m_provPracLocn = pProvPracLocn;
    }

    /**
     * Set the userId property.
     *
     * @param pUserId new value of the property
     */
    public void setUserId(String pUserId)
    {
        // Stored as given with no trimming, unlike the user id setter in
        // HolIndividualAtLocationDetails.
        m_userId = pUserId;
    }
}
