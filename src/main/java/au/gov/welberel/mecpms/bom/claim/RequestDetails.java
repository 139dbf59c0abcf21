package au.gov.welberel.mecpms.bom.claim;

import au.gov.welberel.mecpms.lib.business.BaseDetails;

/**
 *
 * Details of the request for a service (pathology or diagnostic imaging): the requesting
 * provider, the issue date and the request type.
 *
 */
public class RequestDetails extends BaseDetails {

    /**
     * The requesting provider, null until set.
     */
    private ProviderDetails m_provider = null;
    /**
     * The string fields start as "" and their setters turn null into "", so the getters never
     * return null.
     */
    private String m_issuedDate = "";
    private String m_requestType = "";

    /**
     * Constructor
     */
    public RequestDetails ()
    {
        super ();
    }

    /**
     * Constructor with logic specified
     * @param logic is the logic used to validate request details
     */
    public RequestDetails (RequestLogic logic)
    {
        super (logic);
    }

    /**
     * Clones the request together with its provider.
     */
    public Object clone ()
    {
        // String fields may be shared with the original because strings can't change.
        RequestDetails clonedObject = (RequestDetails) super.clone ();

        // The copy gets its own provider clone, so edits to one provider don't reach the other;
        // null stays null.
        clonedObject.m_provider = m_provider == null ? null : (ProviderDetails) m_provider.clone ();
        return clonedObject;
    }

    /**
     * Gets the request logic
     */
    public RequestLogic getLogic()
    {
        // Safe to cast while the logic only came in through the constructor or setLogic, as both
        // take a RequestLogic.
        return (RequestLogic)getRawLogic ();
    }

    /**
     * Returns the requesting provider, null if not set.
     */
    public ProviderDetails getProvider()
    {
        return m_provider;
    }

    /**
     * Returns the date the request was issued (DDMMCCYY), empty if not set.
     */
    public String getIssuedDate()
    {
        return m_issuedDate;
    }

    /**
     * Returns the request type (see RequestTypeCodes), empty if not set.
     */
    public String getRequestType()
    {
        return m_requestType;
    }

    /**
     * Sets the logic for this class.
     * @param logic specifies the logic associated with this class
     */
    public void setLogic(RequestLogic logic)
    {
        super.setRawLogic (logic);
    }

    /**
     * Sets the requesting provider
     */
    public void setProvider (ProviderDetails provider)
    {
        // Stored by reference, not copied; null means no requesting provider.
        m_provider = provider;
    }

    /**
     * Sets the issue date
     */
    public void setIssuedDate (String issuedDate)
    {
        // Kept as given: no DDMMCCYY check here, only null becomes "".
        m_issuedDate = issuedDate == null ? "" : issuedDate;
    }

    /**
     * Sets the request type
     */
    public void setRequestType (String requestType)
    {
        // Not checked against RequestTypeCodes; any string is kept.
        m_requestType = requestType == null ? "" : requestType;
    }
}
