/*
 * Holds one content part of a transmission: the attributes that every part shares, handled by the
 * base class, plus request, transaction, role, origin, send count, status code and a list of
 * attachment parts. Reading goes through readAttribute, which takes the six content attributes and
 * passes any other name to the base, and through getChildClass and addChild, which send attachment
 * elements into the list. Writing emits the base's elements and attributes before its own. Each of
 * the two int attributes keeps a flag beside its value, because an int has no null to mark that it
 * is absent.
 */
package au.gov.welberel.hiconline.protocol.model.impl;

import au.gov.welberel.hiconline.protocol.model.AttachmentPartDetails;
import au.gov.welberel.hiconline.protocol.model.ContentPartDetails;

public class ContentPartDetailsImpl extends TransmissionPartDetailsImpl implements ContentPartDetails {

  /**
   * the attributes of a content part, in the order they are consumed
   */
  final static java.lang.String[] ATTRIBUTES = { "name", "type", "dataRef", "signed", "requestId", "transactionId", "role", "origin", "sendCount", "statusCode" };

  /**
   * Attachment children in document order; assigned only in the constructor, where it starts
   * empty.
   */
  protected com.sun.xml.bind.util.ListImpl _Attachment;
  protected java.lang.String _RequestId;
  protected java.lang.String _TransactionId;
  protected java.lang.String _Role;
  protected java.lang.String _Origin;
  protected int _SendCount;
  /**
   * True once setSendCount has run, whether called directly or from readAttribute; only then is
   * sendCount written out.
   */
  protected boolean has_SendCount;
  protected int _StatusCode;
  protected boolean has_StatusCode;
  static java.lang.Class contentPartDetailsClass;

  public ContentPartDetailsImpl () {
    super();
    this._Attachment = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
  }

  public java.lang.String getRequestId () {
    return this._RequestId;
  }

  public void setRequestId (java.lang.String value) {
    this._RequestId = value;
  }

  public boolean isSetRequestId () {
    return (this._RequestId != null);
  }

  public void unsetRequestId () {
    this._RequestId = null;
  }

  public java.lang.String getOrigin () {
    return this._Origin;
  }

  public void setOrigin (java.lang.String value) {
    this._Origin = value;
  }

  public boolean isSetOrigin () {
    return (this._Origin != null);
  }

  public void unsetOrigin () {
    this._Origin = null;
  }

  public int getSendCount () {
    return this._SendCount;
  }

  public void setSendCount (int value) {
    this._SendCount = value;
    // Setting the flag is what makes 0 count as present: after setSendCount(0) the attribute is
    // written as sendCount="0", while a field that was never set writes nothing.
    this.has_SendCount = true;
  }

  public boolean isSetSendCount () {
    return this.has_SendCount;
  }

  public void unsetSendCount () {
    // Clears only the flag; the old number stays in _SendCount and getSendCount still returns it,
    // but the attribute is no longer written.
    this.has_SendCount = false;
  }

  public int getStatusCode () {
    return this._StatusCode;
  }

  public void setStatusCode (int value) {
    this._StatusCode = value;
    this.has_StatusCode = true;
  }

  public boolean isSetStatusCode () {
    return this.has_StatusCode;
  }

  public void unsetStatusCode () {
    this.has_StatusCode = false;
  }

  public AttachmentPartDetails[] getAttachment () {
    return ((AttachmentPartDetails[]) this._Attachment.toArray(new AttachmentPartDetails[this._Attachment.size()]));
  }

  public AttachmentPartDetails getAttachment (int idx) {
    return ((AttachmentPartDetails) this._Attachment.get(idx));
  }

  public int getAttachmentLength () {
    return (this._Attachment.size());
  }

  public void setAttachment (AttachmentPartDetails[] values) {
    // Clears first, so the array replaces the list rather than extending it; each element goes in
    // through doAdd, the same path that addAttachment and addChild use.
    this._Attachment.clear();
    for (int idx = 0, limit = values.length; idx < limit; idx++)
      doAdd(this._Attachment, values[idx]);
  }

  public AttachmentPartDetails setAttachment (int idx, AttachmentPartDetails value) {
    // Replaces the element at idx in place and returns the element that was there before.
    return ((AttachmentPartDetails) this._Attachment.set(idx, value));
  }

  public boolean isSetAttachment () {
    // An empty list counts as unset, so an attachment list cannot be marked as present but empty.
    return (this._Attachment.size() > 0);
  }

  public void unsetAttachment () {
    this._Attachment.clear();
  }

  public java.lang.String getRole () {
    return this._Role;
  }

  public void setRole (java.lang.String value) {
    this._Role = value;
  }

  public boolean isSetRole () {
    return (this._Role != null);
  }

  public void unsetRole () {
    this._Role = null;
  }

  public java.lang.String getTransactionId () {
    return this._TransactionId;
  }

  public void setTransactionId (java.lang.String value) {
    this._TransactionId = value;
  }

  public boolean isSetTransactionId () {
    return (this._TransactionId != null);
  }

  public void unsetTransactionId () {
    this._TransactionId = null;
  }

  public void addAttachment (AttachmentPartDetails attachment) {
    doAdd(this._Attachment, attachment);
  }

  public boolean removeAttachment (AttachmentPartDetails attachment) {
    return this._Attachment.remove(attachment);
  }

  public java.lang.Class getPrimaryInterface () {
    return (contentPartDetailsClass == null ? (contentPartDetailsClass = classForName("au.gov.welberel.hiconline.protocol.model.ContentPartDetails")) : contentPartDetailsClass);
  }

  public void serializeElements (com.sun.xml.bind.serializer.XMLSerializer context) throws org.xml.sax.SAXException {
    super.serializeElements(context);
    // Attachment elements are written after every element the base writes.
    serializeList(context, "attachment", this._Attachment);
  }

  public void serializeAttributes (com.sun.xml.bind.serializer.XMLSerializer context) throws org.xml.sax.SAXException {
    super.serializeAttributes(context);
    serializeAttribute(context, "requestId", this._RequestId);
    serializeAttribute(context, "transactionId", this._TransactionId);
    serializeAttribute(context, "role", this._Role);
    serializeAttribute(context, "origin", this._Origin);
    // Each int attribute is written only when its flag is set, formatted by
    // DatatypeConverter.printInt, so 3 becomes "3".
    if (this.has_SendCount) {
      serializeAttribute(context, "sendCount", javax.xml.bind.DatatypeConverter.printInt(this._SendCount));
    }
    if (this.has_StatusCode) {
      serializeAttribute(context, "statusCode", javax.xml.bind.DatatypeConverter.printInt(this._StatusCode));
    }
  }

  protected java.lang.String[] getAttributeNames () {
    return ATTRIBUTES;
  }

  protected void readAttribute (java.lang.String local, java.lang.String value) {
    if ("requestId" == local) {
      this._RequestId = value;
    } else if ("transactionId" == local) {
      this._TransactionId = value;
    } else if ("role" == local) {
      this._Role = value;
    } else if ("origin" == local) {
      this._Origin = value;
    } else if ("sendCount" == local) {
      // Whitespace is collapsed before parsing, so " 2 " reads as 2; going through the setter also
      // sets has_SendCount.
      setSendCount(javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value)));
    } else if ("statusCode" == local) {
      setStatusCode(javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value)));
    } else {
      // Any name not matched above, such as name or dataRef, falls through to the base class.
      super.readAttribute(local, value);
    }
  }

  protected java.lang.Class getChildClass (java.lang.String local) {
    return ("attachment" == local ? AttachmentPartDetailsImpl.class : super.getChildClass(local));
  }

  protected java.lang.String[] getChildAttributeNames (java.lang.String local) {
    // An attachment child carries only the base part attributes, so it gets the base list rather
    // than this class's ten names.
    return ("attachment" == local ? TransmissionPartDetailsImpl.ATTRIBUTES : super.getChildAttributeNames(local));
  }

  protected void addChild (java.lang.String local, Object child) {
    if ("attachment" == local) {
      doAdd(this._Attachment, child);
    } else {
      super.addChild(local, child);
    }
  }
}
