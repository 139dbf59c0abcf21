/*
 * Turns the internal TransmissionMessage of this stage's outer part into XML for sending.
 * doHandleMessage reads the model from the internal-protocol data key, marshals it with
 * BindManager and stores the text under the clear external key, the same key the XML-to-Java
 * handler reads. When marshalling fails, dumpMessage writes the model's field values to the log
 * before a MessageHandlerException is thrown. The XML is logged only at debug level.
 */
package au.gov.welberel.hiconline.handler.protocol;

import au.gov.welberel.hiconline.handler.api.DefaultMessageHandler;
import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerException;
import au.gov.welberel.hiconline.handler.api.MessageServiceException;
import au.gov.welberel.hiconline.lib.business.BaseDetailsImpl;
import au.gov.welberel.hiconline.lib.xml.BindManager;
import au.gov.welberel.hiconline.protocol.message.OuterPart;
import au.gov.welberel.hiconline.protocol.model.TransmissionMessage;
import au.gov.welberel.hiconline.protocol.model.impl.TransmissionMessageImpl;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.Properties;

import javax.xml.bind.JAXBException;

/**
 * handler for converting transmission message protocol internal representation to xml
 * for sending
 */
public class ProtocolJavaToProtocolXmlHandler extends DefaultMessageHandler {
  /**
   * construct
   * @param messageHandlerContext
   * @param stage
   * @param name
   * @param initProperties
   * @throws MessageServiceException
   */
  public ProtocolJavaToProtocolXmlHandler(MessageHandlerContext messageHandlerContext,int stage,String name,Properties initProperties) throws MessageServiceException {
	  super(messageHandlerContext, stage, name, initProperties);
  }
  /**
   * construct
   */
  public ProtocolJavaToProtocolXmlHandler() {
	  super();
  }
  
  protected int doHandleMessage(MessageContext messageContext) throws MessageHandlerException {
    // Declared outside the try so the catch block can still dump the model that failed to marshal.
    TransmissionMessage message = null;
    
    try {
      OuterPart outerPart = getPartForStage(messageContext,getStage());
      
      message = (TransmissionMessage) outerPart.getData().get("hiconline.protocol.internal");
      if(message == null) {
        // A missing model ends the handler early with handleNoData's result, and no XML is stored.
        return handleNoData(new MessageHandlerException(this,"No protocol Java to convert to XML",null,1713));
      }
      
      String xml = BindManager.getInstance().toXml(message,TransmissionMessage.class);
      // Any earlier value under the clear key is replaced by the new XML.
      outerPart.getData().put("hiconline.protocol.external.clear",xml);
      
      // The guard avoids building a possibly large log string when debug logging is off.
      if(getLogger().isDebugEnabled()) {
        getLogger().debug(new StringBuffer()
            .append("protocol XML is '")
            .append(xml)
            .append("'")
            .toString());
      }
    } catch(JAXBException e) {
      // The dump runs before the throw, so the failing model's field values appear in the log next
      // to the error.
      dumpMessage(message);
      throw new MessageHandlerException(this,"Cannot build outbound external transmission XML",e,1713);
    }
    
    return 0;
  }
  
  private void dumpMessage(TransmissionMessage message) {
    try {
      // Only models built on BaseDetailsImpl have dumpDetails; others get just an info line.
      if(message != null && message instanceof BaseDetailsImpl) {
        TransmissionMessageImpl impl = (TransmissionMessageImpl) message;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // dumpDetails flushes the PrintWriter itself, so the byte stream holds the whole dump by
        // the time it is logged.
        impl.dumpDetails(new PrintWriter(stream));
        getLogger().error(stream);
      } else {
        getLogger().info("Cannot dump transmission message - not instance of BaseDetailsImpl");
      }
    } catch(Exception e) {
      getLogger().debug("Error dumping Transmission Message",e);
    }
  }}
