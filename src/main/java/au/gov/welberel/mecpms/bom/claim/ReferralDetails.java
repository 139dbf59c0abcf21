package au.gov.welberel.mecpms.bom.claim;

import au.gov.welberel.mecpms.lib.business.BaseDetails;

/**
 *
 * Details of the referral of a medical event: the referring provider, the issue date and the
 * referral period.
 *
 */
public class ReferralDetails extends BaseDetails {

    /**
     * The referring provider, null until set.
     */
    private ProviderDetails m_provider = null;
    /**
     * The string fields start as "" and their setters turn null into "", so the getters never
     * return null.
     */
    private String m_issuedDate = "";
    private String m_fromDate = "";
    private String m_toDate = "";
    private String m_periodType = "";

    /**
     * Constructor
     */
    public ReferralDetails ()
    {
        super ();
    }

    /**
     * Constructor with logic specified
     * @param logic is the logic used to validate referral details
     */
    public ReferralDetails (ReferralLogic logic)
    {
        super (logic);
    }

    /**
     * Clones the referral together with its provider.
     */
    public Object clone ()
    {
        // The clone's fields start as whatever super.clone gives back. The string fields can be
        // shared because strings can't change.
        ReferralDetails clonedObject = (ReferralDetails) super.clone ();

        // The provider is the one mutable field, so the copy gets its own clone of it. A null
        // provider stays null, with no clone call.
        clonedObject.m_provider = m_provider == null ? null : (ProviderDetails) m_provider.clone ();
        return clonedObject;
    }

    /**
     * Gets the referral logic
     */
    public ReferralLogic getLogic()
    {
        // The cast holds while the logic came in through the constructor or setLogic, as both take
        // only a ReferralLogic.
        return (ReferralLogic)getRawLogic ();
    }

    /**
     * Returns the referring provider, null if not set.
     */
    public ProviderDetails getProvider()
    {
        return m_provider;
    }

    /**
     * Returns the date the referral was issued (DDMMCCYY), empty if not set.
     */
    public String getIssuedDate()
    {
        return m_issuedDate;
    }

    /**
     * Returns the start date of the referral period, empty if not set.
     */
    public String getFromDate()
    {
        return m_fromDate;
    }

    /**
     * Returns the end date of the referral period, empty if not set.
     */
    public String getToDate()
    {
        return m_toDate;
    }

    /**
     * Returns the referral period type (see PeriodTypeCodes), empty if not set.
     */
    public String getPeriodType()
    {
        return m_periodType;
    }

    /**
     * Sets the logic for this class.
     * @param logic specifies the logic associated with this class
     */
    public void setLogic(ReferralLogic logic)
    {
        // Keeps getLogic's cast valid by accepting only a ReferralLogic.
        super.setRawLogic (logic);
    }

    /**
     * Sets the referring provider
     */
    public void setProvider (ProviderDetails provider)
    {
        // The provider is kept by reference, so later changes to it show here. Only clone copies
        // it; null is allowed.
        m_provider = provider;
    }

    /**
     * Sets the issue date
     */
    public void setIssuedDate (String issuedDate)
    {
        // The date isn't checked against DDMMCCYY here; only null is replaced.
        m_issuedDate = issuedDate == null ? "" : issuedDate;
    }

    /**
     * Sets the start date of the referral period
     */
    public void setFromDate (String fromDate)
    {
        m_fromDate = fromDate == null ? "" : fromDate;
    }

    /**
     * Sets the end date of the referral period
     */
    public void setToDate (String toDate)
    {
        m_toDate = toDate == null ? "" : toDate;
    }

    /**
     * Sets the referral period type
     */
    public void setPeriodType (String periodType)
    {
        // Any string is kept; isValidCode in PeriodTypeCodes isn't called here.
        m_periodType = periodType == null ? "" : periodType;
    }
}
