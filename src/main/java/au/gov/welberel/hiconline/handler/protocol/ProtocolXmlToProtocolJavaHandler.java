/*
 * Parses the clear XML text stored on this stage's outer part into a TransmissionMessage and
 * stores it under the internal-protocol key. This is the inverse of the Java-to-XML handler, and
 * ProtocolJavaToMessageJavaHandler later reads the model it stores.
 */
package au.gov.welberel.hiconline.handler.protocol;

import au.gov.welberel.hiconline.handler.api.DefaultMessageHandler;
import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerException;
import au.gov.welberel.hiconline.handler.api.MessageServiceException;
import au.gov.welberel.hiconline.lib.xml.BindManager;
import au.gov.welberel.hiconline.protocol.message.OuterPart;
import au.gov.welberel.hiconline.protocol.model.TransmissionMessage;

import java.util.Properties;

import javax.xml.bind.JAXBException;

/**
 * handler for converting transmission message xml to protocol internal representation
 */
public class ProtocolXmlToProtocolJavaHandler extends DefaultMessageHandler {
  /**
   * construct
   * @param messageHandlerContext
   * @param stage
   * @param name
   * @param initProperties
   * @throws MessageServiceException
   */
  public ProtocolXmlToProtocolJavaHandler(MessageHandlerContext messageHandlerContext,int stage,String name,Properties initProperties) throws MessageServiceException {
	  super(messageHandlerContext, stage, name, initProperties);
  }
  /**
   * construct
   */
  public ProtocolXmlToProtocolJavaHandler() {
	  super();
  }
  
  protected int doHandleMessage(MessageContext messageContext) throws MessageHandlerException {
    try {
      // The outer part is chosen by this handler's stage, the same way the other protocol handlers
      // choose it.
      OuterPart outerPart = getPartForStage(messageContext,getStage());
      
      String xml = (String) outerPart.getData().get("hiconline.protocol.external.clear");
      // With no clear XML there is nothing to parse, so handleNoData's result is returned and the
      // part is left unchanged.
      if(xml == null) {
        return handleNoData(new MessageHandlerException(this,"No XML to convert to protocol Java",null,1713));
      }
      
      // BindManager unmarshals the text against the TransmissionMessage binding; malformed or
      // non-matching XML surfaces as JAXBException.
      TransmissionMessage message = 
        (TransmissionMessage) BindManager.getInstance().fromXml(xml,TransmissionMessage.class);
      
      // Any model already stored under the internal key is replaced.
      outerPart.getData().put("hiconline.protocol.internal",message);
    } catch(JAXBException e) {
      // Parse failures are rethrown wrapped with the same numeric code used for missing data.
      throw new MessageHandlerException(this,"Cannot build outbound external transmission XML",e,1713);
    }
    
    return 0;
  }
}
