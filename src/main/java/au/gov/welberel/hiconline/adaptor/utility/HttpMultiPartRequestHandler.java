package au.gov.welberel.hiconline.adaptor.utility;

import au.gov.welberel.hiconline.handler.api.DefaultMessageHandler;
import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerException;
import au.gov.welberel.hiconline.handler.api.MessageServiceException;
import au.gov.welberel.hiconline.handler.http.HttpClientHandler;
import au.gov.welberel.hiconline.lib.utility.DataMapper;
import au.gov.welberel.hiconline.lib.utility.StringUtil;
import au.gov.welberel.hiconline.protocol.message.ContentPart;
import au.gov.welberel.hiconline.protocol.message.OuterPart;
import au.gov.welberel.hiconline.protocol.message.TransmissionPart;

import java.util.Properties;

import javax.mail.MessagingException;

/**
 * Sends the request's content parts as a single multipart mime message over HTTP
 * and splits the multipart mime response back into content parts.
 */
public class HttpMultiPartRequestHandler extends DefaultMessageHandler
{

  //-----------------------------------------------------
  // Public attributes
  //-----------------------------------------------------

  public static final String PROPERTY_HTTP_URL          = "defaultUrl";

  public static final String PROPERTY_CONTENT_NAME       = "hiconline.protocol.content.name";

  public static final String PROPERTY_CONTENT_REQUEST_ID = "hiconline.protocol.content.requestid";

  public static final String PROPERTY_CONTENT_SEND_COUNT = "hiconline.protocol.content.sendcount";

  public static final String PROPERTY_CONTENT_ROLE       = "hiconline.protocol.content.role";

  public static final String PROPERTY_CONTENT_ORIGIN     = "hiconline.protocol.content.origin";

  public static final String PROPERTY_CONTENT_TRANSACTIONID = "hiconline.protocol.content.transactionid";

  /** URL to get back to this particular transmission etc.. */
  public static final String PROPERTY_RETURN_URL         = "hiconline.protocol.returnurl";

  /**
   * Null when the defaultUrl property is absent; the send then uses whatever URL the caller
   * context already holds.
   */
  private String m_defaultUrl;

  private HttpClientHandler m_httpSender;


  public void init(MessageHandlerContext handlerCxt, int id, String name, Properties properties)
      throws MessageServiceException
  {
    super.init(handlerCxt, id, name, properties);
    // The HTTP sender is named after this handler with a ".httpclient" suffix and shares its
    // properties, so its settings go in the same property set.
    m_httpSender = new HttpClientHandler(handlerCxt, name + ".httpclient", properties);

    m_defaultUrl = properties.getProperty(PROPERTY_HTTP_URL);
    if (m_defaultUrl != null)
    {
      getLogger().debug("default URL set to '" + m_defaultUrl + "'");
    }
  }

  public int doHandleMessage(MessageContext cxt) throws MessageHandlerException
  {
    // Order matters: the outbound context must be fully built before sending, and the response is
    // read from that same context afterwards.
    MessageContext send = messageWrite(cxt);
    m_httpSender.handleMessage(send);
    return messageRead(cxt, send);
  }



  /**
   * Creates the Message
   * @param cxt 	The ServiceContext for this call
   */
  protected MessageContext messageWrite(MessageContext cxt) throws MessageHandlerException
  {
    // A fresh context carries the outbound message, so the caller's request and response are never
    // overwritten by the HTTP exchange.
    MessageContext newCxt = new MessageContext(null, null, cxt.getRuntimeContext());
    if (!StringUtil.isEmptyString(cxt.getRequest().getReturnUrl()))
    {
      // Keys under the "hiconline.protocol.http.header." prefix appear to become HTTP headers on
      // the outbound request.
      newCxt.put("hiconline.protocol.http.header." + PROPERTY_RETURN_URL, cxt.getRequest().getReturnUrl());
    }
    String rtnContentType = (String)cxt.get("hiconline.protocol.remote.contenttype");
    if ( rtnContentType == null )
    {
    	// if no return type has been set in the context; default to the that for the first contentpart
    	rtnContentType = ((ContentPart)cxt.getRequest().getSubParts()[0]).getType();
    }
    newCxt.put("hiconline.protocol.http.header.hiconline.protocol.remote.contenttype", rtnContentType);
    if (m_defaultUrl != null)
    {
      // Written to the caller's context, not newCxt; copyDataMapper below copies it across because
      // the key starts with "hiconline.protocol.".
      cxt.put("hiconline.protocol.http.url", m_defaultUrl);
    }

    // Runs after the return URL and content type headers are put, so source entries under the same
    // keys overwrite them.
    copyDataMapper(cxt, newCxt);
    copyDataMapper(cxt.getRequest().getData(), newCxt.getRequest().getData());

    OuterPart src = cxt.getRequest();
    OuterPart req = newCxt.getRequest();

    // populate the new request (outer part) with the content and meta -data
    req.setAction(src.getAction());
    req.setFrom(src.getFrom());
    // The recipient location, when present, overrides the request's own To.
    req.setTo(getTo(cxt));
    req.setMode(src.getMode());
    req.setTransmissionGmt(src.getTransmissionGmt());

    // move content parts to mime message
    String externalClear = createMimeMessage(cxt.getRequest());
    req.getData().put("hiconline.protocol.external.clear",externalClear);


  	getHandlerContext();
  	src.getTransmissionId();
    return newCxt;
  }

  protected String getTo(MessageContext cxt)
  {
    String to = (String)cxt.findData("hiconline.protocol.recipient.location");
    if (to == null)
    {
      to = cxt.getRequest().getTo();
    }
    return to;
  }

  /**
   * Handles the Result, and parses it into the Response.
   *
   * @param context The ServiceContext for this call
   */
  protected int messageRead(MessageContext context, MessageContext responseCxt)
  {
    // A nonzero transport status wins; the remote status code is consulted only when the transport
    // reports 0.
    int status = responseCxt.getStatusCode();
    if (status == 0)
    {
      // A missing or unparsable remote status counts as 0, which is treated as success.
      status = StringUtil.parseInt((String)responseCxt.getResponse().getData().
          get("hiconline.protocol.remote.statuscode"), 0);
      if (status == 0)
      {
        String readString = (String)responseCxt.getResponse().getData().get("hiconline.protocol.external.clear");
        // The status from parsing is returned, so a malformed body is reported to the caller.
        status = processReadData(context, readString);
      }
    }
    return status;
  }

  /**
   * Parses a multipart mime response string and adds its content parts to the response.
   * @return 0 on success, 1720 if the response could not be processed as multipart mime
   */
  protected int processReadData(MessageContext context, String readString)
  {
    int status = 0;

    // Non-multipart input, including null, is reported with 1720, the same code as a parse
    // failure.
    if (ContentPartMimeUtility.isMultipartMime(readString))
    {
      try
      {
        OuterPart rsp = context.getResponse();
        // add in sub parts

        ContentPartMimeUtility utility = new ContentPartMimeUtility();
        ContentPart[] parts = utility.parseMimeMessage(readString);
        // Parts are appended to the response in the order they appear in the mime body.
        for (int index = 0; index < parts.length; index++)
        {
          rsp.addSubPart(parts[index]);
        }
      }
      catch (MessagingException me)
      {
        status = 1720;
        getLogger().warn("processReadData: Message excpetion processing the MultiPart mime response. Return Code: " +
                         status +
                         " MimeMessageString=" +
                         readString,
                         me);
      }
    }
    else
    {
        status = 1720;
        getLogger().warn("processReadData: Message excpetion processing the MultiPart mime response. Return Code: " +
                         status +
                         " MimeMessageString=" +
                         readString);
    }
    return status;
  }


  /**
   * Only "hiconline.protocol." keys are copied; pivotdone markers and transmission-part data
   * properties are left out. Values are copied by reference.
   */
  protected void copyDataMapper(DataMapper source, DataMapper destination)
  {
    Comparable[] keys = source.getKeys();
    for (int i = 0; i < keys.length; i++)
    {
      String key = keys[i].toString();
      if (key.startsWith("hiconline.protocol."))
      {
        if (!key.startsWith("hiconline.protocol.pivotdone") &&
            !TransmissionPart.isDataProperty(key))
        {
          destination.put(keys[i], source.get(keys[i]));
        }
      }
    }
  }

  /**
   * convert to mime message string representation - this can be used to rehydrate the mime message if required
   */
  private String createMimeMessage(OuterPart cp) throws MessageHandlerException
  {
    try
    {
      OuterPartMimeUtility utility = new OuterPartMimeUtility();
      // Any failure, IO or mime, surfaces as MessageHandlerException code 9201.
      return utility.convertToMimeMessageString(cp);
    }
    catch (Exception e)
    {
      getLogger().error("Error while creating mime message ", e);
      throw new MessageHandlerException(this, "Error while creating mime message ", e, 9201);
    }
  }

  protected String getClearData(ContentPart cp) throws MessageHandlerException
  {
    String data = (String)cp.getData().get("hiconline.protocol.external.clear");
    if (data == null)
    {
      getLogger().debug("No data to process found in 'TransmissionPart.DATA_EXTERNAL_CLEAR'");
      // Missing clear data is an error (2003), not an empty string.
      throw new MessageHandlerException(this, "No data to process", null, 2003);
    }
    return data;
  }

}
