/*
 * Turns an outer part into a multipart MIME message with one body part for each sub-part, and can
 * write that message out as a string. ContentPartMimeUtility converts each sub-part.
 * HttpMultiPartRequestHandler stores the resulting string in the request data for sending.
 */
package au.gov.welberel.hiconline.adaptor.utility;

import au.gov.welberel.hiconline.lib.logging.LoggingObject;
import au.gov.welberel.hiconline.protocol.message.ContentPart;
import au.gov.welberel.hiconline.protocol.message.OuterPart;
import au.gov.welberel.hiconline.protocol.message.TransmissionPart;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class OuterPartMimeUtility extends LoggingObject
{
  public MimeMessage convertToMimeMessage(OuterPart outerPart) throws MessagingException
  {
    //get the default Session object.
    Session session = Session.getDefaultInstance(System.getProperties(), null);

    // create a message object
    MimeMessage message = new MimeMessage(session);

    MimeMultipart mixedMpart = new MimeMultipart();

    TransmissionPart[] tp = outerPart.getSubParts();
    ContentPartMimeUtility utility = new ContentPartMimeUtility();
    // Every sub-part must be a ContentPart or the cast fails. The body parts keep the sub-parts'
    // order.
    for (int i = 0; i < tp.length; i++)
    {
      // Create a mime part
      MimeBodyPart mixedMpartBody = (MimeBodyPart) utility.convertToMimeBodyPart((ContentPart)tp[i])
      ;
      // Add the mixed part to the mimemultipart message
      mixedMpart.addBodyPart(mixedMpartBody);
    }
    // Bind the mixedpart message part into the multimessage object
    message.setContent(mixedMpart);
    return message;
  }

  public String convertToMimeMessageString(OuterPart outerPart) throws IOException,MessagingException
  {
    MimeMessage mimeMessage = convertToMimeMessage(outerPart);
    ByteArrayOutputStream bos = new ByteArrayOutputStream();

    // writeTo emits the message headers followed by the MIME parts.
    mimeMessage.writeTo(bos);
    bos.close();
    getLogger().debug("Converted mime message: " + new String(bos.toByteArray()));
    // The bytes are decoded with the platform default charset, so non-ASCII content depends on
    // that setting.
    return new String(bos.toByteArray());
  }

}
