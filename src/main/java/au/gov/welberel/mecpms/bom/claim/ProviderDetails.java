package au.gov.welberel.mecpms.bom.claim;

import au.gov.welberel.mecpms.lib.business.BaseDetails;

/**
 *
 * Details related to the Provider of a claim.
 *
 */
public class ProviderDetails extends BaseDetails {

    /**
     * Stored upper cased and never null; setProviderNum turns null into "".
     */
    private String m_providerNum = "";

    /**
     * Constructor
     */
    public ProviderDetails ()
    {
        super ();
    }

    /**
     * Constructor with logic specified
     * @param logic is the logic used to validate provider details
     */
    public ProviderDetails (ProviderLogic logic)
    {
        super (logic);
    }

    /**
     * Gets the provider logic
     */
    public ProviderLogic getLogic()
    {
        return (ProviderLogic)getRawLogic ();
    }

    /**
     * Gets the primary key, which is the provider number
     */
    public Object getPrimaryKey ()
    {
        // Provider number is the identity, so two details with the same number share a key.
        return getProviderNum ();
    }

    /**
     * Returns the provider number
     */
    public String getProviderNum()
    {
        return m_providerNum;
    }

    /**
     * Sets the logic for this class.
     * @param logic specifies the logic associated with this class
     */
    public void setLogic(ProviderLogic logic)
    {
        super.setRawLogic (logic);
    }

    /**
     * Sets the provider number
     */
    public void setProviderNum (String providerNum)
    {
        if (providerNum == null)
            m_providerNum = "";
        else
            m_providerNum = providerNum.toUpperCase();
    }

}
