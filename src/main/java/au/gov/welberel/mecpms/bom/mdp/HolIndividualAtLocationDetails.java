package au.gov.welberel.mecpms.bom.mdp;

import java.util.Date;

/**
 * Details of an individual who can use the HOL at a given location.
 * <br/>
 *
 */
public class HolIndividualAtLocationDetails
    extends HolAuthoriserDetails
{
    private Date m_effectiveFrom;
    private Date m_effectiveTo;
    /**
     * Left null until set, so callers must allow for no last-processed date.
     */
    private Date m_lastProcessed = null;
    private String m_lastOffice;
    private String m_lastUser;
    /**
     * Only the location HOL id, location id and state start as empty strings; the other string
     * fields start null.
     */
    private String m_locationHolId = "";
    private String m_locationId = "";
    private String m_providerPracticeLocation;
    private String m_role;
    private String m_state = "";
    private String m_userId;
    /**
     * Starts at 0 for a new object; the setter accepts any int, including negative values.
     */
    private int m_version = 0;

    /**
     * Creates a new HolIndividualAtLocationDetails object.
     */
    public HolIndividualAtLocationDetails()
    {
    }

    /**
     * Get the locationHolId property.
     *
     * @return String value of the property
     */
    public String getLocationHolId()
    {
        return m_locationHolId;
    }

    /**
     * Get the effectiveFrom property.
     *
     * @return Date value of the property
     */
    public Date getEffectiveFrom()
    {
        return m_effectiveFrom;
    }

    /**
     * Get the effectiveTo property.
     *
     * @return Date value of the property
     */
    public Date getEffectiveTo()
    {
        return m_effectiveTo;
    }

    /**
     * Get the state property.
     *
     * @return String value of the property
     */
    public String getState()
    {
        return m_state;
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
     * Always returns null.
     *
     * @return null
     */
    @Override
    public Object getPrimaryKey()
    {
        // Returns null, so this object supplies no primary key to code that asks BaseDetails for
        // one.
        return null;
    }

    /**
     * Get the role property.
     *
     * @return String value of the property
     */
    public String getRole()
    {
        return m_role;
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
     * Get the lastOffice property.
     *
     * @return String value of the property
     */
    public String getLastOffice()
    {
        return m_lastOffice;
    }

    /**
     * Get the lastProcessed property.
     *
     * @return Date value of the property
     */
    public Date getLastProcessed() { return m_lastProcessed; }

    /**
     * Get the lastUser property.
     *
     * @return String value of the property
     */
    public String getLastUser()
    {
        return m_lastUser;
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
     * Get the version property.
     *
     * @return int value of the property
     */
    public int getVersion() { return m_version; }

    /**
     * Set the locationHolId property; null is stored as an empty string.
     *
     * @param locationHolId new value of the property
     */
    public void setLocationHolId(String locationHolId)
    {
        // A null location HOL id is stored as an empty string so the getter never returns null.
        if (locationHolId == null) {
            m_locationHolId = "";
        } else {
            m_locationHolId = locationHolId;
        }
    }

    /**
     * Set the effectiveFrom property.
     *
     * @param effDate new value of the property
     */
    public void setEffectiveFrom(Date effDate)
    {
        m_effectiveFrom = effDate;
    }

    /**
     * Set the effectiveTo property.
     *
     * @param effDate new value of the property
     */
    public void setEffectiveTo(Date effDate)
    {
        m_effectiveTo = effDate;
    }

    /**
     * Set the state property; null is stored as an empty string.
     *
     * @param state new value of the property
     */
    public void setState(String state)
    {
        // A null state is stored as an empty string.
        if (state == null) {
            m_state = "";
        } else {
            m_state = state;
        }
    }

    /**
     * Set the role property.
     *
     * @param pRole new value of the property
     */
    public void setRole(String pRole)
    {
        m_role = pRole;
    }

    /**
     * Set the userId property.
     *
     * @param pUserId new value of the property
     */
    public void setUserId(String pUserId)
    {
        // Surrounding whitespace is removed, so "  ab12 " is stored as "ab12"; a null argument
        // throws NullPointerException.
        m_userId = pUserId.trim();
    }

    /**
     * Set the providerPracticeLocation property.
     *
     * @param pProviderPracticeLocation new value of the property
     */
    public void setProviderPracticeLocation(String pProviderPracticeLocation)
    {
        // Surrounding whitespace is removed; a null argument throws NullPointerException rather
        // than being stored.
        m_providerPracticeLocation = pProviderPracticeLocation.trim();
    }

    /**
     * Set the lastOffice property.
     *
     * @param pLastOffice new value of the property
     */
    public void setLastOffice(String pLastOffice)
    {
        m_lastOffice = pLastOffice;
    }

    /**
     * Set the lastProcessed property.
     *
     * @param pLastProcessed new value of the property
     */
    public void setLastProcessed(Date pLastProcessed)
    {
        m_lastProcessed = pLastProcessed;
    }

    /**
     * Set the lastUser property.
     *
     * @param pLastUser new value of the property
     */
    public void setLastUser(String pLastUser)
    {
        m_lastUser = pLastUser;
    }

    /**
     * Set the version property.
     *
     * @param pVersion new value of the property
     */
    public void setVersion(int pVersion)
    {
        m_version = pVersion;
    }

    /**
     * Set the locationId property.
     *
     * @param pLocationId new value of the property
     */
    public void setLocationId(String pLocationId)
    {
        // Unlike the HOL id and state setters, null is stored as given here, so getLocationId can
        // return null after this call.
        m_locationId = pLocationId;
    }
}
