/*
 * Copies an inbound transmission from its internal protocol model into the message model for the
 * outer part that belongs to this handler's stage. doHandleMessage takes the TransmissionMessage
 * stored under the internal-protocol data key and passes it to readTransmission. readTransmission
 * fills the outer part's header fields, then builds one ContentPart per content entry. Each
 * content part, and each of its attachments, gets its payload through readTransmissionPart, which
 * looks up a one-based index into the shared partData array. The outer part's destination is set
 * last, after the tree is built.
 */
package au.gov.welberel.hiconline.handler.protocol;

import au.gov.welberel.hiconline.handler.api.DefaultMessageHandler;
import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerException;
import au.gov.welberel.hiconline.handler.api.MessageServiceException;
import au.gov.welberel.hiconline.protocol.message.AttachmentPart;
import au.gov.welberel.hiconline.protocol.message.ContentPart;
import au.gov.welberel.hiconline.protocol.message.InnerPart;
import au.gov.welberel.hiconline.protocol.message.OuterPart;
import au.gov.welberel.hiconline.protocol.message.SoftwareInfo;
import au.gov.welberel.hiconline.protocol.model.AttachmentPartDetails;
import au.gov.welberel.hiconline.protocol.model.ContentPartDetails;
import au.gov.welberel.hiconline.protocol.model.PropertyDetails;
import au.gov.welberel.hiconline.protocol.model.SoftwareInfoDetails;
import au.gov.welberel.hiconline.protocol.model.TransmissionMessage;
import au.gov.welberel.hiconline.protocol.model.TransmissionPartDetails;

import java.util.Properties;

/**
 * handler for converting transmission message protocol internal representation to
 * message representation
 *
 */
public class ProtocolJavaToMessageJavaHandler extends DefaultMessageHandler {
  /**
   * construct
   * @param messageHandlerContext
   * @param stage
   * @param name
   * @param initProperties
   * @throws MessageServiceException
   */
  public ProtocolJavaToMessageJavaHandler(MessageHandlerContext messageHandlerContext,int stage,String name,Properties initProperties) throws MessageServiceException {
	  super(messageHandlerContext, stage, name, initProperties);
  }
  /**
   * construct
   */
  public ProtocolJavaToMessageJavaHandler() {
	  super();
  }
  
  /**
   * The part is found by this handler's stage, so it must be the same part that the XML-to-Java
   * stage filled.
   */
  protected int doHandleMessage(MessageContext messageContext) throws MessageHandlerException {
    OuterPart outerPart = getPartForStage(messageContext,getStage());
    
    TransmissionMessage message = (TransmissionMessage) outerPart.getData().get("hiconline.protocol.internal");
    // With no model under the key, the result of handleNoData is returned and nothing is converted
    // or changed.
    if(message == null) {
      return handleNoData(new MessageHandlerException(this,"No protocol Java to convert to message Java",null,1713));
    }
    
    readTransmission(message,outerPart);
    
    // getTo prefers a recipient location found on the context; otherwise it reads back the part's
    // current value, so the destination stays as it was.
    outerPart.setTo(getTo(messageContext));
    
    return 0;
  }
  
  /**
   * Optional status code and return URL are copied only when set, so any value already on the
   * target is kept; the other header fields are always overwritten.
   */
  protected void readTransmission(TransmissionMessage source,OuterPart target) {
    target.setTransmissionId(source.getTransmissionId());
    if(source.isSetStatusCode()) {
      target.setStatusCode(source.getStatusCode());
    }
    if(source.isSetReturnUrl()) {
      target.setReturnUrl(source.getReturnUrl());
    }
    target.setFrom(source.getFrom());
    target.setTransmissionGmt(source.getTransmissionGmt());
    target.setMode(source.getMode());
    target.setAction(source.getAction());
    // Each software block may be absent; readSoftwareDetails then returns null and the target
    // field is set to null.
    target.setAdaptor(readSoftwareDetails(source.getAdaptor()));
    target.setLogic(readSoftwareDetails(source.getLogic()));
    target.setOriginator(readSoftwareDetails(source.getOriginator()));
    target.setPki(readSoftwareDetails(source.getPki()));
    
    ContentPartDetails[] contents = source.getContent();
    // The same partData array from the transmission is passed to every content part, because data
    // references point into one list for the whole message.
    for(int i=0;i<contents.length;i++) {
      target.addSubPart(readContent(contents[i],source.getPartData()));
    }
  }
  
  /**
   * Builds a content part from its shared part fields plus its transaction-level fields, then
   * attaches its own attachments in source order.
   */
  protected ContentPart readContent(ContentPartDetails source,String[] partData) {
    ContentPart subPart = new ContentPart();
    
    readTransmissionPart(source,subPart,partData);
    
    if(source.isSetStatusCode()) {
      subPart.setStatusCode(source.getStatusCode());
    }
    subPart.setTransactionId(source.getTransactionId());
    subPart.setRequestId(source.getRequestId());
    subPart.setRole(source.getRole());
    subPart.setSendCount(source.getSendCount());
    // Origin, like status code, is copied only when the source marks it as set.
    if(source.isSetOrigin()) {
      subPart.setOrigin(source.getOrigin());
    }
    
    AttachmentPartDetails[] attachments = source.getAttachment();
    // A null attachment array is treated as having no attachments.
    for(int i=0;attachments!=null && i<attachments.length;i++) {
      subPart.addSubPart(readAttachment(attachments[i],partData));
    }
    
    return subPart;
  }
  
  /**
   * Attachments carry only the shared part fields, so nothing beyond readTransmissionPart is
   * copied.
   */
  protected AttachmentPart readAttachment(AttachmentPartDetails source,String[] partData) {
    AttachmentPart subPart = new AttachmentPart();
    
    readTransmissionPart(source,subPart,partData);
    
    return subPart;
  }
  
  /**
   * Copies name, type and properties, then resolves the part's payload; the payload is stored
   * under the secured key when the part is signed and under the clear key when it is not.
   */
  protected void readTransmissionPart(TransmissionPartDetails source,InnerPart target,String[] partData) {
    target.setName(source.getName());
    target.setType(source.getType());
    readProperties(source.getProperty(),target.getProperties());
    // dataRef is one-based: with three entries in partData, a dataRef of 2 reads partData[1], 4
    // logs a warning, and 0 or a negative value silently leaves the part without data.
    int dataRef = source.getDataRef();
    if(dataRef > partData.length) {
      getLogger().warn(new StringBuffer()
          .append("reference to non-existant part data '")
          .append(dataRef)
          .append("'")
          .toString());
    } else if(dataRef > 0 && dataRef <= partData.length) {
      String data = partData[dataRef - 1];
      if(source.isSigned()) {
        target.getData().put("hiconline.protocol.external.secured",data);
      } else {
        target.getData().put("hiconline.protocol.external.clear",data);
      }
    }
  }
  
  /**
   * A recipient location found on the context takes priority over the outer part's existing
   * destination.
   */
  protected String getTo(MessageContext messageContext) {
    String to = (String) messageContext.findData("hiconline.protocol.recipient.location");
    if(to == null) {
      OuterPart part = getPartForStage(messageContext,getStage());
      to = part.getTo();
    }
    return to;
  }
  
  /**
   * Returns null for a missing source so an absent software block stays absent rather than
   * becoming an empty object.
   */
  protected SoftwareInfo readSoftwareDetails(SoftwareInfoDetails source) {
    SoftwareInfo info = null;
    
    if(source != null) {
      info = new SoftwareInfo();
      info.setVendor(source.getVendor());
      info.setProduct(source.getProduct());
      info.setMajorVersion(source.getMajorVersion());
      info.setMinorVersion(source.getMinorVersion());
      info.setPlatform(source.getPlatform());
    }
    return info;
  }
  
  protected void readProperties(PropertyDetails[] source,Properties target) {
    // The target is cleared first so that only the source's properties remain; if a name repeats,
    // its last value wins.
    target.clear();
    PropertyDetails detail;
    for(int i=0;i<source.length;i++) {
      detail = source[i];
      target.setProperty(detail.getName(),detail.getValue());
    }
  }
}
