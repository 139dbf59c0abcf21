package au.gov.welberel.hiconline.protocol.model;

/**
 * An interface describing the basic ContentPart. An implementation
 * of this class represents the actual data of a content part.
 */
public interface ContentPartDetails
    extends TransmissionPartDetails
{
    /**
     * Method returning the request identifier in the content part.
     *
     * @return a String representing the Request Identifier element in the
     * the content part.
     */
    public String getRequestId();

    /**
     * Method to set the request identifier associated with the read.
     *
     * @param requestId A String representing the Request Identifier element in the
     * the content part.
     */
    public void setRequestId(String requestId);

    /**
     * Method that returns true if the <i>RequestId</i> element in the content part has
     * been set.
     *
     * @return a boolean representing whether the Request Identifier element in the
     * the content part has been set.
     */
    public boolean isSetRequestId();

    /**
     * Method unsets the requestId within the object tree.
     */
    public void unsetRequestId();

    /**
     * Method returning the originator associated with the read.
     *
     * @return a String representing the Origin element in the
     * the content part.
     */
    public String getOrigin();

    /**
     * Method to set the origin associated with the read.
     *
     * @param origin a String representing the Origin element in the
     * the content part.
     */
    public void setOrigin(String origin);

    /**
     * Method returning true if the Origin element in the
     * the content part has been set.
     *
     * @return a boolean representing whether the Origin element in the
     * the content part has been set.
     */
    public boolean isSetOrigin();

    /**
     * Method unsets the Origin value within the object tree.
     */
    public void unsetOrigin();

    /**
     * Method returning the number of times a message has been sent.
     *
     * @return int representing number of message send attempts.
     */
    public int getSendCount();

    /**
     * Method to set the SendCount.
     *
     * @param value an int representing the SendCount.
     */
    public void setSendCount(int value);

    /**
     * Method returning true if the SendCount is set.
     *
     * @return a boolean representing whether the SendCount is set.
     */
    public boolean isSetSendCount();

    /**
     * Method unsets the SendCount value within the object tree.
     */
    public void unsetSendCount();

    /**
     * A method returning the status code.
     *
     * @return an int representing the status code related to the read
     * content.
     */
    public int getStatusCode();

    /**
     * Method to set the status code.
     *
     * @param statusCode an int representing the status code of the read.
     */
    public void setStatusCode(int statusCode);

    /**
     * A method returning true if the status code is set.
     *
     * @return a boolean representing whether the status code is set.
     */
    public boolean isSetStatusCode();

    /**
     * A method unsetting the status code within the object tree.
     */
    public void unsetStatusCode();

    /**
     * Method returning an array of all Attachment parts.
     *
     * @return an AttachmentPartDetails[] array containing all Attachment
     * parts in the corresponding hiconline instance.
     */
    public AttachmentPartDetails[] getAttachment();

    /**
     * Method returning an Attachment instance at index i.
     *
     * @param i index.
     *
     * @return an AttachmentPartDetails instance at the corresponding index.
     */
    public AttachmentPartDetails getAttachment(int i);

    /**
     * Method returning the number Attachment parts.
     *
     * @return an int representing the number of Attachment parts available in
     * the corresponding hiconline instance.
     */
    public int getAttachmentLength();

    /**
     * Method called to set an entire array of Attachment parts.
     *
     * @param attachmentArray array containing Attachment parts.
     */
    public void setAttachment(AttachmentPartDetails[] attachmentArray);

    /**
     * Method to set an Attachment by index.
     *
     * @param i index.
     * @param attachment an AttachmentPartDetails instance to set at the corresponding
     * index within the hiconline instance.
     *
     * @return an AttachmentPartDetails instance at the corresponding position within the
     * hiconline instance.
     */
    public AttachmentPartDetails setAttachment(int i, AttachmentPartDetails attachment);

    /**
     * Method returning true if the array of AttachmentParts has been set.
     *
     * @return a boolean representing whether the AttachmentParts array has been set.
     */
    public boolean isSetAttachment();

    /**
     * Method unsetting the array of Attachment parts within the object tree.
     */
    public void unsetAttachment();

    /**
     * Method returning the Role associated with the read content part.
     *
     * @return a String representing the Role element in the read
     * content.
     */
    public String getRole();

    /**
     * Method called to set the Role element of the read content part.
     *
     * @param role a String representing the Role of the read content part.
     */
    public void setRole(String role);

    /**
     * Method returning true if the Role element is set within the
     * read content part.
     *
     * @return a boolean representing whether the role element of the read
     * content is set.
     */
    public boolean isSetRole();

    /**
     * Method unsets the role within the object tree.
     */
    public void unsetRole();

    /**
     * Method returning the transaction identifier associated with the 
     * read content part.
     *
     * @return Returns a String representing the Transaction Identifier associated
     * with the read content part.
     */
    public String getTransactionId();

    /**
     * Method to set the transactionId associated with the read content.
     *
     * @param transactionId a String representing the TransactionId
     * associated with the read content.
     *
     */
    public void setTransactionId(String transactionId);

    /**
     * Method returning true if the transactionId is set.
     *
     * @return a boolean representing whether the
     * transaction identifier is set or not.
     */
    public boolean isSetTransactionId();

    /**
     * Method unsetting the transactionId.
     */
    public void unsetTransactionId();

    /**
     * Method to add an Attachment part to the corresponding object tree.
     *
     * @param attachment an Attachment instance to be appended to the array
     * of Attachment parts.
     *
     */
    public void addAttachment(
        AttachmentPartDetails attachment);

    /**
     * Method to remove an Attachment part in the array
     * by choosing the object instance that needs to be removed.
     *
     * @return a boolean representing whether the operation was successful.
     *
     * @param attachment Attachment object that needs to be removed.
     *
     */
    public boolean removeAttachment(
        AttachmentPartDetails attachment);
}
