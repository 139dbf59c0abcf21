package au.gov.welberel.hiconline.protocol.message;

import au.gov.welberel.hiconline.lib.utility.StringUtil;

/**
 * A class that represents an <b>outer part</b> to an hiconline
 * message. Each message document has a single instance of this associated with
 * it at any time.
 * <p>
 * A detailed description of this class, its properties and what they represent
 * can be found in the <b>Schema Reference</b> chapter of the hiconline
 * on line specification.
 * </p>
 *
 * @see AttachmentPart
 * @see ContentPart
 * @see InnerPart
 * @see TransmissionPart
 */
public class OuterPart extends TransmissionPart
{
    /**
     * A public field representing the transmission type.
     */
    public final static String DEFAULT_TRANSMISSION_TYPE = "P";

    // The following are the entity fields, these features map directly
    // onto related message elements and attributes.

    /**
     * A private field which contains the transmission id.
     */
    private String m_transmissionId;

    /**
     * A private field that holds the status code of the Outer Part.
     */
    private int m_statusCode;

    /**
    * A private field that indicates whether a status code has been set.
    */
    private boolean m_hasStatusCode;

    /**
     * A private field representing a field that is to hold a PID identifier.
     */
    private String m_from;

    /**
     * A private field containing the transmission date/time in GMT.
     */
    private String m_transmissionGmt;

    /**
     * A private field representing Mode field that identifies whether the
     * message is an Production or Test message.
     */
    private String m_mode;

    /**
     * A private field that holds the action on the Outer Part.
     */
    private String m_action;

    /**
     * A private field that holds information on the HIC Logic.
     */
    private SoftwareInfo m_logic;

    /**
     * A private field that holds information on the Originators software
     * product.
     */
    private SoftwareInfo m_originator;

    /**
     * A private field that holds information on the Adapor.
     */
    private SoftwareInfo m_adaptor;

    /**
     * A private field that holds information on the PKI.
     */
    private SoftwareInfo m_pki;

    /**
     * A private field holding the return URL that the response is to be sent
     * to.
     */
    private String m_returnUrl;

    /**
     * A private field that represents a recipient identifier.
     */
    private String m_to;

    /**
     * Method returning the transaction action associated with the message.
     *
     * @return a String representing the Transaction Action.
     */
    public String getAction() { return m_action; }

    /**
     * Method returning the SoftwareInfo of the Adaptor associated with the
     * message.
     *
     * @return a SoftwareInfo instance representing the Adaptor.
     */
    public SoftwareInfo getAdaptor() { return m_adaptor; }
    /** 
     * Method returning the 'from' field from the message. 
     *
     * @return a String representing the Author.
     */
    public String getFrom() { return m_from; }

    /**
     * Method returning the 'to' field from the message.
     *
     * @return a String representing the Recipient.
     */
    public String getTo() { return m_to; }	

    /**
     * Method returning the SoftwareInfo of the HIC logic that processed the
     * message.
     *
     * @return a SoftwareInfo instance representing the HIC logic data.
     */
    public SoftwareInfo getLogic() { return m_logic; }

    /**
     * Method returning the Mode of the message.
     *
     * @return a String representing the Mode.
     */
    public String getMode() { return m_mode; }

    /**
     * Method returning the SoftwareInfo of the Originator.
     *
     * @return a SoftwareInfo instance representing the Originator data.
     */
    public SoftwareInfo getOriginator() { return m_originator; }

    /**
     * Method returning the Status Code of the part.
     *
     * @return an int representing the Status Code.
     */
    public int getStatusCode() { return m_statusCode; }

    /**
     * Method returning the Transmission Date/Time in GMT.
     *
     * @return a String representing the Transmission Date/Time in GMT.
     */
    public String getTransmissionGmt() { return m_transmissionGmt; }

    /**
     * Method returning the transmission identifier.
     *
     * @return a String representing the Transmission Identifier.
     */
    public String getTransmissionId() { return m_transmissionId; }

    /**
     * Method called to set the transaction action associated with the message.
     *
     * @param value a String representing a transaction code.
     */
    public void setAction(String value)
    { this.m_action = value; }

    /**
     * Method called to set a SoftwareInfo instance representing the
     * Adaptor.
     *
     * @param value a SoftwareInfo instance representing the Adapor software
     *        product.
     */
    public void setAdaptor(SoftwareInfo value)
    { this.m_adaptor = value; }

    /**
     * Set method for setting the 'from' field. This value is converted to upper
     * case to comply with transmission rules.
     *
     * @param value String from field defined by provided configuration
     */
    public void setFrom(String value)
    { if (value != null) m_from = value.toUpperCase(); }
    /**
     * Set method for setting the 'to' field. This value is converted to upper
     * case to comply with transmission rules.
     *
     * @param value String value designating a healthcare participants
     */
    public void setTo(String value)
    { if (value != null) m_to = value.toUpperCase(); }

    /**
     * Method called to set a SoftwareInfo instance representing the HIC logic.
     *
     * @param value a SoftwareInfo instance representing the HIC logic.
     */
    public void setLogic(SoftwareInfo value)
    { this.m_logic = value; }

    /**
     * Method returning a URL to which response messages should be sent
     *
     * @return string representing a url.
     */
    public String getReturnUrl()
    { return m_returnUrl; }

    /**
     * Method to set a URL to which response messages should be sent
     *
     * @param url a string representing a url.
     */
    public void setReturnUrl(String url)
    { this.m_returnUrl = url; }

    /**
     * Method to determine if the outer part has a return URL set.
     *
     * @return a boolean set to true if the URL has been set.
     */
    public boolean isSetReturnUrl()
    { return m_returnUrl != null; }

    /**
     * Method called to set the mode associated with the part. An empty value
     * is replaced by the default mode 'P'.
     *
     * @param value a String representing a Mode.
     */
    public void setMode(String value)
    {
        // Both null and an empty string count as empty here. Neither is stored: each is replaced
        // by the default mode, so after this call the mode is never empty.
        if (StringUtil.isEmptyString(value))
        {
            // This literal repeats DEFAULT_TRANSMISSION_TYPE rather than referencing it. If the
            // default changes, update both, or the warning and the constant will disagree with the
            // stored value.
            value = "P";
            // The warning is the only sign that the caller's value was replaced; no exception is
            // raised.
            getLogger().warn(
                "OuterPart::setMode: Invalid (empty) value. Defaulting to 'P'"
                + " instead");
        }
        // A non-empty value is stored as given. Unlike setFrom and setTo, it is not upper-cased or
        // checked against any allowed set.
        this.m_mode = value;
    }

    /**
     * Method called to set a SoftwareInfo instance representing the Originator.
     *
     * @param value a SoftwareInfo instance representing the Originator.
     */
    public void setOriginator(SoftwareInfo value)
    { this.m_originator = value; }

    /**
     * Method called to set the status code of the part.
     *
     * @param value an int representing the status code of the part.
     */
    public void setStatusCode(int value)
    { this.m_statusCode = value; m_hasStatusCode = true; }

    /**
     * Method that returns true if the Status Code has been set.
     *
     * @return A boolean indicating whether the StatusCode has been set.
     */
    public boolean isSetStatusCode()
    { return m_hasStatusCode; }

    /**
     * Method that unsets the status code.
     */
    public void unsetStatusCode() { m_hasStatusCode = false; }

    /**
     * Method called to set the Transmission Date/Time in GMT.
     *
     * @param value a String representing the Transmission Date/Time in GMT.
     */
    public void setTransmissionGmt(String value)
    { this.m_transmissionGmt = value; }

    /**
     * Method called to set the transmission identifier.
     *
     * @param id a String representing a Transmission Identifier.
     */
    public void setTransmissionId(String id)
    { this.m_transmissionId = id; }
    
    /**
     * Method returning a SoftwareInfo instance that represents the PKI 
     * tool used to prepare/process this message.
     *
     * @return A SoftwareInfo instance representing the PKI tool.
     */
    public SoftwareInfo getPki()
    { return m_pki; }

    /**
     * Method called to set the SoftwareInfo instance that represents the PKI 
     * tool used to prepare/process this message.
     *
     * @param value A SoftwareInfo instance representing the PKI tool.
     */
    public void setPki(SoftwareInfo value)
    {  m_pki = value; }
    
    
    /**
     * Method that checks whether a class is suitable for insertion into the
     * sub-parts collection, this method throws an exception if the sub-part
     * is not a Content Part.
     *
     * @param subPart TransmissionPart whose validity is to be tested.
     *
     * @throws IllegalArgumentException thrown if the sub-part is not a
     * Content Part.
     */
    protected void assertValidSubPart(TransmissionPart subPart)
        throws IllegalArgumentException
    {
        // Only content parts may sit under an outer part. A null argument fails this test and
        // throws here, although addSubPart and removeSubPart filter nulls before calling. The
        // array forms pass nulls straight through, so a null element makes them throw.
        if ((subPart != null) && (subPart instanceof ContentPart))
        {
            // we're ok
        }
        else
        {
            // This check guards removal too, so removeSubPart with an attachment throws instead of
            // quietly doing nothing.
            throw new IllegalArgumentException(
                "Attempt to add non-content part to outer");
        }
    }

}
