package au.gov.welberel.hiconline.protocol.message;

/**
 * A class that represents hiconline content.
 *
 * @see AttachmentPart
 * @see OuterPart
 * @see InnerPart
 * @see TransmissionPart
 */
public class ContentPart extends InnerPart
{
    /**
     * Role value for a request.
     */
    public static final String ROLE_REQUEST = "REQUEST";

    /**
     * Role value for a request acknowledgement.
     */
    public static final String ROLE_REQUEST_ACK = "REQUEST_ACK";

    /**
     * Role value for a response.
     */
    public static final String ROLE_RESPONSE = "RESPONSE";

    /**
     * Role value for a response acknowledgement.
     */
    public static final String ROLE_RESPONSE_ACK = "RESPONSE_ACK";

    /**
     * A private field containing the status code.
     */
    private int m_statusCode;

    /**
     * A private field that indicates whether the status code has been set.
     */
    private boolean m_hasStatusCode;

    /**
     * A private field that contains transaction identifier.
     */
    private String m_transactionId;

    /**
     * A private field that holds the request identifier.
     */
    private String m_requestId;

    /**
     * A private field that holds the part role.
     */
    private String m_role;

    /**
     * A private field representing the content origin.
     */
    private String m_origin;

    /**
     * A private field that indicates whether content origin is set.
     */
    private boolean m_hasOrigin;

    /**
     * A private field that represents the send count.
     */
    private int m_sendCount = 1;

    /**
     * Method returning the request identifier associated with the read.
     *
     * @return A String representing the request identifier.
     */
    public String getRequestId() { return m_requestId; }

    /**
     * Method returning the role.
     *
     * @return A String representing the Role associated with the read.
     */
    public String getRole() { return m_role; }

    /**
     * Method returning the status code.
     *
     * @return An int representing the Status Code of the content part.
     */
    public int getStatusCode() { return m_statusCode; }

    /**
     * Method returning the transaction identifier.
     *
     * @return A String representing the transaction identifier.
     */
    public String getTransactionId() { return m_transactionId; }

    /**
     * Method called to set the request identifier associated with the read.
     *
     * @param value a String representing the Request Id.
     */
    public void setRequestId(String value)
    { this.m_requestId = value; }

    /**
     * Method called to set the role associated with the read.
     *
     * @param value a String representing the role.
     */
    public void setRole(String value)
    { this.m_role = value; }

    /**
     * Method called to set the send count.
     *
     * @param value an int representing the SendCount.
     */
    public void setSendCount(int value)
    { this.m_sendCount = value; }

    /**
     * Method called to set the origin.
     *
     * @param value a String representing the Origin.
     */
    public void setOrigin(String value)
    { this.m_origin = value; m_hasOrigin = true; }

    /**
     * Method returning the send count.
     *
     * @return An integer representing the SendCount.
     */
    public int getSendCount() { return m_sendCount; }

    /**
     * Method returning the origin of the content part.
     *
     * @return A String representing the Origin of the content part.
     */
    public String getOrigin() { return m_origin; }

    /**
     * Method returning true if the origin is set.
     *
     * @return A boolean indicating whether the origin is set.
     */
    public boolean isSetOrigin() { return m_hasOrigin; }

    /**
     * Method called to set the status code
     *
     * @param statusCode an int representing Status Code
     */
    public void setStatusCode(int statusCode)
    { this.m_statusCode = statusCode; m_hasStatusCode = true; }

    /**
     * Returns true if the statusCode is set.
     *
     * @return A boolean indicating whether the status code is set.
     */
    public boolean isSetStatusCode() { return m_hasStatusCode; }

    /**
     * Unsets the status code for the content part.
     */
    public void unsetStatusCode() { m_hasStatusCode = false; }

    /**
     * Method called to set the transaction identifier associated with this
     * content part.
     *
     * @param transactionId a string representing transaction identifier.
     */
    public void setTransactionId(String transactionId)
    { this.m_transactionId = transactionId; }

    /**
     * Method that checks whether a class is suitable for insertion into the
     * sub-parts collection, this method throws an exception if the sub-part
     * is not an attachment.
     *
     * @param subPart TransmissionPart whose validity is to be tested.
     * @throws IllegalArgumentException thrown if the sub-part is not an
     *         Attachment.
     */
    protected void assertValidSubPart(TransmissionPart subPart)
        throws IllegalArgumentException
    {
        // Null fails the check as well as any non-attachment part, so a content part accepts only
        // attachments as sub-parts. The base class calls this check for removal as well as for
        // adding, so removing a non-attachment throws too, even if it was never added.
        if (subPart != null && subPart instanceof AttachmentPart)
        {
            /* we're fine - all checks passes */
        }
        else
        {
            // Throwing here, not returning false, means addSubParts stops at the first bad
            // element. Any elements before it in the array stay added.
            throw new IllegalArgumentException(
                "Attempt to add non-attachment part to content");
        }
    }
}
