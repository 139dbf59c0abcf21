package au.gov.welberel.hiconline.adaptor.servant;

import au.gov.welberel.hiconline.adaptor.core.AdaptorFramework;
import au.gov.welberel.hiconline.adaptor.utility.ContentPartMimeUtility;
import au.gov.welberel.hiconline.handler.api.DefaultPivotHandler;
import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerException;
import au.gov.welberel.hiconline.handler.api.MessageServiceException;
import au.gov.welberel.hiconline.lib.business.VersionedName;
import au.gov.welberel.hiconline.lib.utility.DataMapper;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.logic.core.LogicPackManager;
import au.gov.welberel.hiconline.protocol.message.ContentPart;
import au.gov.welberel.hiconline.protocol.message.OuterPart;
import au.gov.welberel.hiconline.protocol.message.TransmissionPart;

import java.util.Properties;

import javax.mail.MessagingException;

/**
 * Handler implementation which provides development-time dummy responses to
 * requests. The response is built from the development content of the
 * response ContentInfo, which may be a status code, MIME multipart content
 * or an XML response.
 */
public class DevelopmentPivotHandler extends DefaultPivotHandler
{
  /**
   * Instance of utility for manipulating MIME messages used by getDevelopmentContent
   */
  private ContentPartMimeUtility m_contentMimeUtil = new ContentPartMimeUtility();

  private ContentInfoFinder m_contentInfoFinder;
  
  /**The name of the request messages that needs special processing*/
  public static final String RETRIEVE_REPORT_REQUEST_NAME="HIC/System/RetrieveReport";
  /**The element which specifies the name of the content to use as the request*/
  public static final String REQUEST_CONTENT_ELEMENT="requestContentType=";
  public static final String MIME_CONTENT_HEADER = "CONTENT-TYPE:";

  /**
   * Constructor.
   */
  public DevelopmentPivotHandler()
  {
    super();
  }

  /**
   * @param context the pivot context for this handler.
   * @param name the name of the pivot responsible for this handler.
   * @param setup the configuration for this handler.
   * @throws MessageServiceException if the setup properties are incorrect.
   */
  public DevelopmentPivotHandler(
      MessageHandlerContext context,
      String name,
      Properties setup)
    throws MessageServiceException
  {
    super(context, name, setup);
  }
  
  public void init(MessageHandlerContext context,
                   int phase,
                   String name,
                   Properties config)
    throws MessageServiceException
  {
    super.init(context,phase,name,config);
    // Without an AdaptorFramework context the finder is built with a null runtime.
    DataMapper runtime=( (context!=null) && (context instanceof AdaptorFramework) ) ? ( (AdaptorFramework)context).getRuntime():null;
    m_contentInfoFinder = new ContentInfoFinder(runtime);
  }

  /**
   * Fills the response with the development content of the response ContentInfo.
   * @param messageContext the message provider.
   * @throws MessageHandlerException if the handling failed.
   */
  protected int doHandleMessage(MessageContext messageContext)
      throws MessageHandlerException
  {
    OuterPart request = messageContext.getRequest();
    OuterPart response = messageContext.getResponse();

    // The request's clear and internal data are copied to the response before the development
    // content is applied.
    reflectData("hiconline.protocol.external.clear", request, response);
    reflectData("hiconline.protocol.internal", request, response);

    ContentInfo info=getContentInfo(messageContext,request);
    
    // For a request, the response type is the first declared response message. info becomes null
    // when there are none, and that null is stored under the content type key.
    if(info.isRequest())
    {
    	//Resolve the response as the first ContentInfo in the ResponseMessage if a request.
    	info = (info.getResponseMessages()==null) ? null : info.getResponseMessages()[0];
    }
    
    response.getData().put("hiconline.protocol.contentType",info);
    
    int retCode=0;
    
    String xmlResponse=null;
    
    //The part content of the response message..
    ContentPart[] responseParts = null;
    
    try
    {
    	String developmentContent=(info==null) ? null : info.getDevelopmentContent();
	    if( developmentContent!=null )
	    {
	    	// Empty development content would throw StringIndexOutOfBoundsException here; only
	    	// null content is guarded against.
	    	char firstChar = developmentContent.charAt(0);
	    	if (Character.isDigit(firstChar))
			{
				//If the first character of the development content is a digit,
			  	//then the response from the devices is a status code.
				retCode=doExtractStatusCode( developmentContent );
			}
			else if (ContentPartMimeUtility.isMultipartMime(developmentContent))
			{
				//Found content as mime so process accordingly
				
				getLogger().info(new StringBuffer()
					.append("doWork: Found MIME content header processing dev mode ")
					.append("as MultipartMime for ")
					.append(info.toString())
					.toString()
				);
				try
				{
					responseParts = m_contentMimeUtil.parseMimeMessage(developmentContent);
				}
				catch (MessagingException ex1)
				{
					// A MIME parse failure sets status 1721 but leaves responseParts null, so the
					// per-part loop below applies that status.
					retCode=1721;
					getLogger().warn(new StringBuffer()
						.append("doWork: MessagingException processing devContent ")
						.append("and MutiPart Mime. Retrun code: ")
						.append( retCode ).toString()
					);
				}
				
				
			}
			else
			{
				//Presume that the response is actually being provided.
				getLogger().info(new StringBuffer()
					.append("doWork: Dev mode for ")
					.append(info.toString())
					.append(" : has xml response")
					.toString()
				);
				xmlResponse=developmentContent;
			}
	    }
    }
    catch (UnsupportedOperationException exo)
    {
    	// A content info that does not support development content gives status 1721 instead of
    	// failing the message.
    	retCode=1721;
    	String msg=
		"UnsupportedOperationException from getDevelopmentContent():"
		+" Ie Dev Mode content not supported. Setting response status code of: "+retCode;
		
		getLogger().info(msg,exo);
	}
      
    if(responseParts!=null)
    {
    	//Lay the mime-decoded content parts onto the response..
    	if ( response.getSubParts().length==0)
    	{
    		for(int i=0;i<responseParts.length;i++)
    		{
    			response.addSubPart(responseParts[i]);
    		}
    	}
    }
    else
    {
    
	    //set the status code for the response subparts that need it
	    initResponseSubParts(request,response);
	    TransmissionPart[] rPtsRequest = request.getSubParts();
	    
	    
	    
	    // This assumes initResponseSubParts gives the response at least as many sub parts as the
	    // request, indexed the same way.
	    for (int i=0;i<rPtsRequest.length;i++)
	    {
	      //if there is already a response, it should be there so we need not set it!
	      if (!isPreviouslySent(response,i))
	      {
	        ContentPart contentPartRequest = (ContentPart)rPtsRequest[i];
	        ContentPart contentPartResponse = (ContentPart)response.getSubParts()[i];
	        contentPartResponse.setStatusCode(retCode);
	        contentPartResponse.setRequestId(contentPartRequest.getRequestId());
	        contentPartResponse.setTransactionId(contentPartRequest.getTransactionId());
	        // The first known name is used as the response type.
	        contentPartResponse.setType(info==null ? null : info.getKnownNames()[0]);
	        contentPartResponse.setRole("RESPONSE");
	  
	        if(xmlResponse!=null)
	        {
	        	contentPartResponse.getData().put("hiconline.protocol.external.clear",xmlResponse);
	        }
	      }
	      else
	      {
	        getLogger().debug("Response subpart number '" + i + "'"
	                     + " already had a response so not inserting development content");
	      }
	    }
    }
    
    return 0;
  }

  /**
   * Extracts the status code from a series of integer values.
   * If the content starts with a digit (up to the first non-digit) the
   * method will return that value otherwise it will return 0.
   * @param developmentContent the potential status code.
   * @return the extracted status code or 0.
   */
  protected int doExtractStatusCode(String developmentContent)
  {
    int retCode=0;
    
    String code=developmentContent.trim();
    
    for(int i=0;i<code.length();i++)
    {
    	char digitAt=code.charAt(i);
    	if(!Character.isDigit(digitAt))
    	{
    		break;
    	}
    	// Example: "  404abc" is trimmed to "404abc", then accumulates 4, 40, 404 and stops at
    	// 'a'. Very long digit runs overflow int silently.
    	retCode= (retCode * 10) + Character.digit(digitAt,10);
    }
      
    getLogger().info(new StringBuffer()
    	.append("doExtractStatusCode: Dev mode response was a statuscode response of: ")
    	.append(retCode)
    	.toString());
    
    return retCode;
  }
  
  
  /**
   * Returns the content type found by the ContentInfoFinder for the message.
   * @return the first known name of the content type, or null if none was found.
   */
  protected String getContentType(MessageContext context)
  {
	  ContentInfo info = null;
      
	  // Stage -1 is passed to the finder for this lookup.
	  info = m_contentInfoFinder.getContentInfo(context,STAGE_REQUEST);

      
      return (info==null) ? null : info.getKnownNames()[0];
  }
  /**
   * Returns info describing the content, looked up by the content type of
   * the part.
   * @param messageContext the provider of the interchange instance.
   * @param part the outer interchange part.
   * @return ContentInfo for the sub part type.
   * @throws MessageHandlerException if the content type could not be found or
   * was not supported.
   */
  protected ContentInfo getContentInfo(MessageContext messageContext,
      OuterPart part)
      throws MessageHandlerException
  {
    String fullname = getContentsType(messageContext,part);

    if (fullname == null)
    {
      // Unlike the superclass, a missing type is an error here (1720), and there is no fallback to
      // the unversioned name.
      throw new
          MessageHandlerException(this,
                                  "Content type is not set on OuterPart",
                                  null,
                                  1720);

    }

    //get logic pack
    LogicPackManager packManager =
        (LogicPackManager)messageContext.findData("hiconline.protocol.logicPackManager");

    if (packManager == null)
    {
      throw new MessageHandlerException(this,
                                        "Logic pack manager not available",
                                        null,
                                        1720);
    }

    VersionedName vFullname = new VersionedName(fullname);
    ContentInfo info = packManager.findContentInfo(vFullname);

    if (info == null)
    {
      throw new
          MessageHandlerException(this,
                                  new StringBuffer()
                                    .append("No logic pack found for ContentInfo name of'")
                                    .append(vFullname)
                                    .toString(),
                                    null,
                                    1720);
    }

    return  info;
  }

  /**
   * Returns the name representing the type of the part.
   * 
   * If the name is equal to the name of a retrieve report request message,
   * {@link DevelopmentPivotHandler#RETRIEVE_REPORT_REQUEST_NAME},
   * the requestContentType attribute in the content of the request names the
   * content which is requested, and that name is returned instead.
   * <code>
   * <hic:GenericReportRequest MessageType="HIC/Report/ex_rr_Request/1.7" Name="Pathology value count report" requestContentType="HIC/HIC_TEST_REPORTS_PROG_MOD_GROUP/HIC_V7-Patient/2.7"/>
   * </code>
   */
  protected String getContentsType(MessageContext messageContext,
      OuterPart parent)
  {
    String contentType=null;
    TransmissionPart[] parts = parent.getSubParts();
   
    // The part is not used to find the type; the loop only supplies a part for the retrieve-report
    // check. An empty part array gives null.
    for (int i=0;i<parts.length;i++)
    {
      ContentPart cPart= (ContentPart)parts[i];

      contentType = getContentType(messageContext);
      
      if(contentType!=null)
      {
    	//Now check to see if the type is a retrieve report request.
        //if yes, then check to see if the contentType should actually be a different type
    	contentType =getRetrieveReportContent(contentType,cPart);
    	  
        break;
      }
    }
    
    return contentType;  
  }

  /**
   * Resolves the content type of a retrieve report request.
   * 
   * If the type is a retrieve report request, the value of the requestContentType
   * attribute in the clear external content of the part is returned; otherwise
   * the type is returned unchanged.
   * 
   * @param type the type of content in the message
   * @param contentPart the content part containing the message.
   */
  
  
  private String  getRetrieveReportContent(String type,ContentPart contentPart)
  {
	  VersionedName v_Type = new VersionedName(type);
	  String  contentName=v_Type.getName();
	  String name=type;
      if(RETRIEVE_REPORT_REQUEST_NAME.equalsIgnoreCase(contentName))
      {
    	  getLogger().debug("getRetrieveReportContent: Detected a RetrieveReport Request");
    	  String externClear=(String)contentPart.getData().get("hiconline.protocol.external.clear");
    	  int indexRequest=-1;
    	  String requestName=null;
    	  //ok, find the requestContentType, the requestItself is in quotes, so extract the text 
    	  //between the " signs.
    	  if(externClear!=null)
    	  {
    		  indexRequest=externClear.indexOf(REQUEST_CONTENT_ELEMENT);
    		  if(indexRequest>=0){
    			  StringBuffer sb=new StringBuffer();
    			  // The extra +1 skips the opening quote after the '=' of the attribute, and
    			  // copying stops at the closing quote or at the end of the text.
    			  for(int nStart=(indexRequest + REQUEST_CONTENT_ELEMENT.length()+1);
    				  nStart<externClear.length() && externClear.charAt(nStart)!='"';
    				  nStart++
    				  )
    			  {
    				  sb.append(externClear.charAt(nStart));
    			  }
    			  
    			  // An empty value leaves the retrieve-report type itself as the result.
    			  if(sb.length() > 0){
    				  requestName=sb.toString();
    				  name=requestName;
    				  getLogger().debug(new StringBuffer()
    					.append("getRetrieveReportContent: RetrieveReport ")
    					.append("RequestContentType was '")
    					.append(requestName)
    					.append("'")
    					.toString() );
    			  }
    			  else{
    				  getLogger().debug("getRetrieveReportContent: RetrieveReport RequestContentType was zero in length.");
    			  }
    				  
    		  }
    		  else{
    			  getLogger().info( "getRetrieveReportContent: Element "
    				+REQUEST_CONTENT_ELEMENT
    				+" was not found in RetrieveReport so dev mode will not work.");
    		  }
    	  }
      }
      
      return name;
  }

}
