/*
 * Converts the message-side view of an outbound transmission, an outer part holding content parts
 * that each hold attachment parts, into a protocol TransmissionMessage built through the JAXB
 * ObjectFactory. doHandleMessage picks the outer part for the handler's stage, and
 * writeTransmission copies the header fields and the four software records. Each content part then
 * goes through writeContent, which uses writeTransmissionPart for itself and for each of its
 * attachments. writeTransmissionPart appends the part's external data to the message's shared part
 * data list and stores its position as the data reference, so the order in which parts are written
 * fixes the references. A JAXBException from the factory becomes a MessageHandlerException.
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
import au.gov.welberel.hiconline.protocol.message.TransmissionPart;
import au.gov.welberel.hiconline.protocol.model.AttachmentPartDetails;
import au.gov.welberel.hiconline.protocol.model.ContentPartDetails;
import au.gov.welberel.hiconline.protocol.model.ObjectFactory;
import au.gov.welberel.hiconline.protocol.model.PropertyDetails;
import au.gov.welberel.hiconline.protocol.model.SoftwareInfoDetails;
import au.gov.welberel.hiconline.protocol.model.TransmissionMessage;
import au.gov.welberel.hiconline.protocol.model.TransmissionPartDetails;

import java.util.Iterator;
import java.util.Properties;
import java.util.TreeMap;

import javax.xml.bind.JAXBException;

/**
 * handler for converting the message representation of a transmission to its
 * protocol internal representation; the inverse of ProtocolJavaToMessageJavaHandler
 */
public class MessageJavaToProtocolJavaHandler extends DefaultMessageHandler {
  /**
   * construct
   * @param messageHandlerContext
   * @param stage
   * @param name
   * @param initProperties
   * @throws MessageServiceException
   */
  public MessageJavaToProtocolJavaHandler(MessageHandlerContext messageHandlerContext,int stage,String name,Properties initProperties) throws MessageServiceException {
	  super(messageHandlerContext, stage, name, initProperties);
  }
  /**
   * construct
   */
  public MessageJavaToProtocolJavaHandler() {
	  super();
  }
  
  /**
   * Builds the internal transmission from the outer part for this stage and stores it in the data
   * of that same part; returns 0.
   */
  protected int doHandleMessage(MessageContext messageContext) throws MessageHandlerException {
    // The stage given at construction selects which outer part is converted.
    OuterPart outerPart = getPartForStage(messageContext,getStage());
    
    try {
      ObjectFactory factory = new ObjectFactory();
      TransmissionMessage message = factory.createTransmissionMessage();
      
      // The message is filled in place; if the factory fails, nothing is stored on the part.
      writeTransmission(factory,outerPart,message);
      
      // The result goes back into the data of the part it was read from, under the internal key.
      outerPart.getData().put("hiconline.protocol.internal",message);
    } catch(JAXBException e) {
      throw new MessageHandlerException(this,"Cannot build outbound protocol Java",e,1713);
    }
    
    return 0;
  }
  
  /**
   * Status code and return URL are written only when set. The data of every part goes into one
   * part data list, which the parts reference 1-based.
   */
  protected void writeTransmission(ObjectFactory factory,OuterPart source,TransmissionMessage target) throws JAXBException {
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
    // writeSoftwareDetails gives null for a missing record, so an absent record is passed on as
    // null.
    target.setAdaptor(writeSoftwareDetails(factory,source.getAdaptor()));
    target.setLogic(writeSoftwareDetails(factory,source.getLogic()));
    target.setOriginator(writeSoftwareDetails(factory,source.getOriginator()));
    target.setPki(writeSoftwareDetails(factory,source.getPki()));
    
    // Each sub part is cast to ContentPart; a part of any other type throws ClassCastException,
    // which is not caught here.
    TransmissionPart[] contents = source.getSubParts();
    for(int i=0;i<contents.length;i++) {
      ContentPartDetails content = writeContent(factory,(ContentPart) contents[i],target);
      // The contents type comes from the first content only; with no contents it is never set.
      if(i == 0) {
        target.setContentsType(content.getType());
      }
      // The message counts as signed if any content is signed; nothing here sets the flag back to
      // false.
      if(content.isSigned()) {
        target.setContentsSigned(true);
      }
      // Data was appended while the content was written, so references follow writing order. For
      // example, a first content with data gets 1, its two attachments get 2 and 3, and the next
      // content gets 4.
      target.addContent(content);
    }
  }
  
  protected ContentPartDetails writeContent(ObjectFactory factory,ContentPart source,TransmissionMessage message) throws JAXBException {
    ContentPartDetails subPart = factory.createContentPartDetails();
    
    // The shared fields and data reference are written first, so a content's data precedes its
    // attachments' data in the part data list.
    writeTransmissionPart(factory,source,subPart,message);
    
    if(source.isSetStatusCode()) {
      subPart.setStatusCode(source.getStatusCode());
    }
    subPart.setTransactionId(source.getTransactionId());
    subPart.setRequestId(source.getRequestId());
    subPart.setRole(source.getRole());
    subPart.setSendCount(source.getSendCount());
    if(source.isSetOrigin()) {
      subPart.setOrigin(source.getOrigin());
    }
    
    TransmissionPart[] attachments = source.getSubParts();
    for(int i=0;i<attachments.length;i++) {
      AttachmentPartDetails attachment = factory.createAttachmentPartDetails();
      // Each attachment is cast to AttachmentPart and written with the same message, so its data
      // joins the same list.
      writeTransmissionPart(factory,(AttachmentPart) attachments[i],attachment,message);
      subPart.addAttachment(attachment);
    }
    
    return subPart;
  }
  
  /**
   * Secured data is preferred over clear data and marks the part signed; a part with neither
   * gets no data reference.
   */
  protected void writeTransmissionPart(ObjectFactory factory,InnerPart source,TransmissionPartDetails target,TransmissionMessage message) throws JAXBException {
    target.setName(source.getName());
    target.setType(source.getType());
    writeProperties(factory,source.getProperties(),target);
    
    // The stored value is cast to String; a value of another type throws ClassCastException.
    String data = (String) source.getData().get("hiconline.protocol.external.secured");
    if(data != null) {
      // Only secured data marks the part signed; clear data leaves the flag untouched.
      target.setSigned(true);
    } else {
      data = (String) source.getData().get("hiconline.protocol.external.clear");
    }
    if(data != null) {
      message.addPartData(data);
      // The list length after appending is the 1-based position of the data just added: the first
      // data in a message gets 1.
      target.setDataRef(message.getPartData().length);
    }
  }
  
  protected SoftwareInfoDetails writeSoftwareDetails(ObjectFactory factory,SoftwareInfo source) throws JAXBException {
    // A null source gives null rather than an empty record.
    SoftwareInfoDetails info = null;
    
    if(source != null) {
      info = factory.createSoftwareInfoDetails();
      info.setVendor(source.getVendor());
      info.setProduct(source.getProduct());
      info.setMajorVersion(source.getMajorVersion());
      info.setMinorVersion(source.getMinorVersion());
      info.setPlatform(source.getPlatform());
    }
    return info;
  }
  
  protected void writeProperties(ObjectFactory factory,Properties source,TransmissionPartDetails target) throws JAXBException {
    // sorted, so the same properties always give the same XML
    Iterator names = new TreeMap(source).keySet().iterator();
    while(names.hasNext()) {
      String name = (String) names.next();
      PropertyDetails detail = factory.createPropertyDetails();
      detail.setName(name);
      // getProperty gives null for a value that is not a String.
      detail.setValue(source.getProperty(name));
      target.addProperty(detail);
    }
  }
}
