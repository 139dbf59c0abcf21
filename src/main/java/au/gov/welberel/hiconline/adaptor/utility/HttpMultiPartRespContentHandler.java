package au.gov.welberel.hiconline.adaptor.utility;

import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.protocol.message.ContentPart;
import au.gov.welberel.hiconline.protocol.message.OuterPart;

import javax.mail.MessagingException;

/**
 * Simple extension of the Http Content Handler to handle Mime Multipart Responses
 *
 *
 */
public class HttpMultiPartRespContentHandler extends HttpContentHandler
{

  /**
   * Multipart bodies replace the wrapping sub part with their own parts; anything else goes to the
   * plain content handling.
   */
  protected int subMessageProcessReadData(MessageContext context, ContentPart subPart, ContentInfo contentInfo, MessageContext responseCxt, String readString)
  {
	// need to adjust multipart returns as the actual message is wrapped in a parent content part
	int status = 0;


	// Only this branch removes subPart, so on a MessagingException the wrapper stays in the
	// response.
	if (ContentPartMimeUtility.isMultipartMime(readString))
	{
	  try
	  {
		OuterPart rsp = context.getResponse();

		// add in sub parts
		ContentPartMimeUtility utility = new ContentPartMimeUtility();
		ContentPart[] parts = utility.parseMimeMessage(readString);

		// replace the wrapping part with the parts of the multipart response
		rsp.removeSubPart(subPart);
		for (int index = 0; index < parts.length; index++)
		{
		  rsp.addSubPart(parts[index]);
		}
	  }
	  catch (MessagingException me)
	  {
		status = 1720;
		getLogger().warn("subMessageRead: Message excpetion processing the MultiPart mime response. Return Code: " +
						 status +
						 " MimeMessageString=" +
						 readString,
						 me);
	  }
	}
	else
	{
	  status = super.subMessageProcessReadData(context, subPart,contentInfo,responseCxt,readString);
	}
	return status;
  }


}
