package au.gov.welberel.mecpms.bom.mdp;

import au.gov.welberel.mecpms.lib.business.BaseDetails;

/**
 * Base class for HOL details objects that carry the HOL authoriser id.
 * <br/>
 *
 */
public class HolAuthoriserDetails
    extends BaseDetails
{
    /**
     * Starts as an empty string so getHolId never returns null for a default-constructed object.
     */
    private String m_HolId = "";

    /**
     * Creates a new HolAuthoriserDetails object.
     */
    public HolAuthoriserDetails()
    {
    }

    /**
     * Creates a new HolAuthoriserDetails object.
     *
     * @param holId the HOL authoriser id
     */
    public HolAuthoriserDetails(String holId)
    {
        // Unlike setHolId, this constructor stores null as given, so passing null leaves the id
        // null.
        m_HolId = holId;
    }

    /**
     * Get the holId property.
     *
     * @return String value of the property
     */
    public String getHolId()
    {
        return m_HolId;
    }

    /**
     * Set the holId property; null is stored as an empty string.
     *
     * @param holId new value of the property
     */
    public void setHolId(String holId)
    {
        if (holId == null) {
            m_HolId = "";
        } else {
            m_HolId = holId;
        }
    }
}
