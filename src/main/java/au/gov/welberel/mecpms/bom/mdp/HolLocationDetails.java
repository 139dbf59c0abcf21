package au.gov.welberel.mecpms.bom.mdp;

import au.gov.welberel.mecpms.bom.support.AddressDetails;

import java.util.Date;

/**
 * Details of a HOL location.
 * <br/>
 *
 */
public class HolLocationDetails
    extends HolAuthoriserDetails
{
    private AddressDetails m_address;
    private Date m_effectiveFrom;
    private Date m_effectiveTo;
    /**
     * Left null until set, so callers must allow for no last-processed date.
     */
    private Date m_lastProcessed = null;
    private String m_lastOffice;
    private String m_lastUser;
    /**
     * Starts as an empty string; the setter also maps null to "", so this field is never null.
     */
    private String m_locationId = "";
    private String m_name;
    /**
     * Starts as an empty string; the setter also maps null to "", so this field is never null.
     */
    private String m_state = "";
    /**
     * Starts at 0 for a new object; the setter accepts any int.
     */
    private int m_version = 0;

    /**
     * Creates a new HolLocationDetails object.
     */
    public HolLocationDetails()
    {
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
     * Get the locationId property.
     *
     * @return String value of the property
     */
    public String getLocationId()
    {
        return m_locationId;
    }

    /**
     * Get the name property.
     *
     * @return String value of the property
     */
    public String getName()
    {
        return m_name;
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
     * Get the address property.
     *
     * @return AddressDetails value of the property
     */
    public AddressDetails getAddress()
    {
        return m_address;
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
    public String getLastUser() { return m_lastUser; }

    /**
     * Get the version property.
     *
     * @return int value of the property
     */
    public int getVersion() { return m_version; }

    /**
     * Set the effectiveFrom property.
     *
     * @param pEffectiveFrom new value of the property
     */
    public void setEffectiveFrom(Date pEffectiveFrom)
    {
        m_effectiveFrom = pEffectiveFrom;
    }

    /**
     * Set the effectiveTo property.
     *
     * @param pEffectiveTo new value of the property
     */
    public void setEffectiveTo(Date pEffectiveTo)
    {
        m_effectiveTo = pEffectiveTo;
    }

    /**
     * Set the locationId property.
     *
     * @param pLocationId new value of the property
     */
    public void setLocationId(String pLocationId)
    {
        // A null location id is stored as an empty string so the getter never returns null.
        if (pLocationId == null) {
            m_locationId = "";
        } else {
            m_locationId = pLocationId;
        }
    }

    /**
     * Set the name property.
     *
     * @param pName new value of the property
     */
    public void setName(String pName)
    {
        // Stored as given, so the name may be null.
        m_name = pName;
    }

    /**
     * Set the address property.
     *
     * @param pAddress new value of the property
     */
    public void setAddress(AddressDetails pAddress)
    {
        // The address object is stored by reference, so later changes to it show through
        // getAddress.
        m_address = pAddress;
    }

    /**
     * Set the state property.
     *
     * @param pState new value of the property
     */
    public void setState(String pState)
    {
        // A null state is stored as an empty string.
        if (pState == null) {
            m_state = "";
        } else {
            m_state = pState;
        }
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
}
