/*
 * Converts a content part from its internal object form to its clear external form. The input is
 * read from the part's internal data entry, passed to ContentInfo.toExternalForm and stored under
 * the external clear entry. isToExternalForm reports this direction to ContentTransformerHandler.
 */
package au.gov.welberel.hiconline.adaptor.servant;

import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerContext;
import au.gov.welberel.hiconline.handler.api.MessageServiceException;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.logic.core.ContentInfoException;
import au.gov.welberel.hiconline.protocol.message.ContentPart;

import java.util.Properties;

public class ContentJavaToContentXmlHandler extends ContentTransformerHandler
{
  public ContentJavaToContentXmlHandler()
  {
    super();
  }

  public ContentJavaToContentXmlHandler(MessageHandlerContext handlerContext, int stage,String name, Properties properties) throws MessageServiceException
  {
    super(handlerContext, stage, name, properties);
  }

  protected Object getInputData(ContentPart partPosition)
  {
    return partPosition.getData().get("hiconline.protocol.internal");
  }

  protected void setOutputData(MessageContext context, ContentPart content, Object data)
  {
    content.getData().put("hiconline.protocol.external.clear", data);
    // The debug check skips building a message that embeds the whole converted data when debug
    // logging is off.
    if (getLogger().isDebugEnabled()) getLogger().debug("setting content XML to '" + data + "'");
  }
  
  protected Object fromInputToOutput(MessageContext context, ContentInfo contentInfo, Object data, Object key) throws ContentInfoException
  {
      return contentInfo.toExternalForm(data);
  }

  protected boolean isToExternalForm()
  {
    return true;
  }

}
