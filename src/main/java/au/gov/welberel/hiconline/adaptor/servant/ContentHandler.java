/*
 * Contract for a content handler. It is set up from a name and properties. handleContent turns a
 * request part plus already converted data into a response part, reporting an exception through
 * the holder and returning an int result. It also exposes its response ContentInfo and whether it
 * generates a response.
 */
package au.gov.welberel.hiconline.adaptor.servant;

import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerContext;
import au.gov.welberel.hiconline.handler.api.MessageServiceException;
import au.gov.welberel.hiconline.lib.utility.DataHolder;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.protocol.message.ContentPart;

import java.util.Properties;

public interface ContentHandler
{
  public abstract void init(
  MessageHandlerContext context,
  String name,
  Properties properties) throws MessageServiceException;

  public abstract int handleContent(
  MessageContext context,
  ContentPart requestPart,
  ContentPart responsePart,
  Object convertedData,
  DataHolder exceptionHolder);
  public abstract ContentInfo getResponseInfo();

  public abstract boolean isResponseGenerator();

}
