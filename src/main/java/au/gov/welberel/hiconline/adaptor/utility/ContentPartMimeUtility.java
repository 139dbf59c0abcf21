package au.gov.welberel.hiconline.adaptor.utility;

import au.gov.welberel.hiconline.lib.logging.LoggingObject;
import au.gov.welberel.hiconline.lib.utility.StringUtil;
import au.gov.welberel.hiconline.protocol.message.ContentPart;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Enumeration;

import javax.mail.BodyPart;
import javax.mail.Header;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimePart;

/**
 * A Utility to transform ContentPart's into Mime body parts and to parse
 * ContentPart's out of a Mime Message
 */
public class ContentPartMimeUtility extends LoggingObject {

  public static final String TYPE_MULTIPART = "MULTIPART";
  public static final String HEADER_CONTENT_TYPE = "CONTENT-TYPE:";

  /**
   * Looks for a Content-Type Mime header element, then looks whether
   * 'MULTIPART' appears anywhere after it.
   */
  public static boolean isMultipartMime(String data) {
    boolean result = false;

    if (data == null) {
      return false;
    }

    int contentTypeIdx = data.toUpperCase().indexOf(HEADER_CONTENT_TYPE);
    if (contentTypeIdx >= 0) {
      // The search starts at the header, so "MULTIPART" before the first Content-Type does not
      // count. It may match anywhere later, even in the body or another header. For example
      // "Content-Type: text/plain\n\nmultipart" returns true.
      int bodyTypeIdx = data.toUpperCase().indexOf(TYPE_MULTIPART, contentTypeIdx);
      result =  (bodyTypeIdx >= 0);
    }
    return result;
  }

  /**
   * Convert a given ContentPart to a javax.mail.MimeBodyPart. 
   *
   * the statusCode will be inserted as hiconline.protocol.remote.statuscode
   * and external clear content is added as part text.
   *
   * location is set if present.
   */
  public BodyPart convertToMimeBodyPart(ContentPart contentPart) throws MessagingException {

    BodyPart bodyPart = new MimeBodyPart();
    bodyPart.setHeader("hiconline.protocol.remote.statuscode", "" + contentPart.getStatusCode());
    bodyPart.setHeader("hiconline.protocol.content.requestid", contentPart.getRequestId());
    bodyPart.setHeader("hiconline.protocol.remote.contenttype", contentPart.getType());
    bodyPart.setHeader("hiconline.protocol.content.transactionid", contentPart.getTransactionId());
    bodyPart.setHeader("hiconline.protocol.content.role", contentPart.getRole());

    String location = (String)contentPart.getData().get("hiconline.protocol.remote.location");
    if (location != null) {
      bodyPart.setHeader("hiconline.protocol.remote.location", location);
    }

    // Here we add a Mime Header for each property in the content part
    Enumeration list = contentPart.getProperties().propertyNames();
    while (list != null && list.hasMoreElements()) {
      String key = (String)list.nextElement();
      String subHeader = "hiconline.protocol.content.property.";
      // Each property key becomes a header under the property prefix. getPropertyName strips that
      // prefix again when the message is parsed back.
      bodyPart.setHeader(subHeader + key, (String)contentPart.getProperties().get(key));
    }

    String cleardata = (String)contentPart.getData().get("hiconline.protocol.external.clear");
    // A blank space is used when no clear data is present, so every part gets a text body. The
    // null check below therefore always passes.
    if (cleardata == null) {
      cleardata = " ";
    }

    if (cleardata != null) {
      bodyPart.setText(cleardata);
    }

    return bodyPart;
  }

  /**
   * Parses the given Mime Message data and discovers the ContentParts
   * stored within it.
   */
  public ContentPart[] parseMimeMessage(String mimeMessageData) throws MessagingException {
    // The bytes come from the platform default charset, so non-ASCII content depends on that
    // charset matching the one the message was written in. No mail session is given; a null
    // mimeMessageData throws here.
    MimeMessage mimeMessage = new MimeMessage(null, new ByteArrayInputStream(mimeMessageData.getBytes()));

    // use this class's loader as the thread context class loader while the
    // content of the message is read
    Thread.currentThread().setContextClassLoader(ContentPartMimeUtility.class.getClassLoader());

    return parseMimeMessage(mimeMessage);
  }

  /**
   * Discover ContentParts stored within an MIME Message.
   * This implementation looks for hiconline.protocol. headers.
   */
  public ContentPart[] parseMimeMessage(MimeMessage mimeMessage) throws MessagingException {
    ContentPart[] result = null;

    getLogger().debug("parseMimeMessage: mimetype=" + mimeMessage.getContentType());
    if (mimeMessage.isMimeType("multipart/*")) {
      try {
        Multipart multipart = (Multipart)mimeMessage.getContent();
        // The array has one slot per body part, filled in order, so its indexes match the part
        // indexes in the multipart.
        result = new ContentPart[multipart.getCount()];
        getLogger().debug("parseMimeMessage: number of parts=" + multipart.getCount());
        for (int i = 0; i < multipart.getCount(); i++) {
          MimeBodyPart bodyPart = (MimeBodyPart)multipart.getBodyPart(i);
          ContentPart part = new ContentPart();
          // Defaults to "1"; a requestid header read by extractHeaders replaces it.
          part.setRequestId("1");
          // A part with no statuscode header, or one that does not parse, yields -1, so its body
          // is not copied. Only an explicit 0 stores the content as clear data.
          if (extractHeaders(bodyPart, part) == 0) {
            // a status code of 0 means the part carries
            // clear-text content
            part.getData().put("hiconline.protocol.external.clear", bodyPart.getContent());
          }
          result[i] = part;
        }
      } catch (IOException ex) {
        getLogger().warn("IOException trnasforming mimemessage into ContentPart's", ex);
        result = null;
      }
    }

    return result;
  }

  /**
   * Extract headers from mime object and load appropriate values into
   * ContentPart
   */
  protected int extractHeaders(MimePart mimepart, ContentPart part) throws MessagingException {
    int statuscode = -1;
    String propertyName = null;
    Enumeration allheaders = mimepart.getAllHeaders();
    Header current = null;
    while (allheaders.hasMoreElements()) {
      current = (Header)allheaders.nextElement();
      // Headers outside the hiconline.protocol. namespace are ignored. Unrecognised protocol
      // headers fall through to the part's data map.
      if (current.getName().startsWith("hiconline.protocol.")) {
        // found a status code
        if (current.getName().equals("hiconline.protocol.remote.statuscode")) {
          // When the statuscode header appears more than once, the last one wins. Unparsable
          // values give -1.
          statuscode = StringUtil.parseInt(current.getValue(), -1);
          part.setStatusCode(statuscode);
        } else if (current.getName().equals("hiconline.protocol.remote.contenttype")) {
          part.setType(current.getValue());
        } else if (current.getName().equals("hiconline.protocol.content.transactionid")) {
          part.setTransactionId(current.getValue());
        } else if (current.getName().equals("hiconline.protocol.content.requestid")) {
          part.setRequestId(current.getValue());
        } else if (current.getName().equals("hiconline.protocol.content.sendcount")) {
          part.setSendCount(StringUtil.parseInt(current.getValue(), 1));
        } else if (current.getName().equals("hiconline.protocol.content.name")) {
          part.setName(current.getValue());
        } else if (current.getName().equals("hiconline.protocol.content.origin")) {
          part.setOrigin(current.getValue());
        } else if (current.getName().equals("hiconline.protocol.content.role")) {
          part.setRole(current.getValue());
        } else
        if ((propertyName = getPropertyName(current.getName())) != null) {
          part.getProperties().put(propertyName, current.getValue());
        } else {
          part.getData().put(current.getName(), current.getValue());
        }
      }
    }

    return statuscode;
  }

  private String getPropertyName(String key) {
    String result = null;
    if (StringUtil.isEmptyString(key)) {
      return result;
    }

    int skip = "hiconline.protocol.content.property.".length();
    // Uses indexOf, not startsWith, so the prefix may sit anywhere in the key and only the text
    // after it is kept. A key equal to the bare prefix gives null.
    int idx = key.indexOf("hiconline.protocol.content.property.");

    if (idx <= -1) {
      return result;
    }

    if (key.length() == skip) {
      // just the header
      return result;
    }

    result = key.substring(idx + skip);
    return result;
  }
}
