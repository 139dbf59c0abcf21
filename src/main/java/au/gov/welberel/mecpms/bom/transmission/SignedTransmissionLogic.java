/*
 * Accepts only stringified contents that match the transmission's content type, up to the
 * configured maximum, and creates such contents on request. Every instance carries DEFAULT_NAME.
 * With the single-argument constructor the transmission may hold exactly one content.
 * canAddContent gives its decision as a boolean and also as a code on the status, 0 when the
 * content is accepted.
 */
package au.gov.welberel.mecpms.bom.transmission;

import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.lib.business.BaseLogic;

import org.apache.log4j.Category;

public class SignedTransmissionLogic extends TransmissionLogic
{
  // Static //
  /**
   * Default name for signed transmission logic instances.
   */
  public static final String DEFAULT_NAME = "SignedTransmissionLogic";
  /**
   * Logging category for this class.
   */
  private static Category s_log = 
    Category.getInstance(SignedTransmissionLogic.class);

  // Constructors //
  /**
   * Constructor allowing exactly one content.
   */
  public SignedTransmissionLogic(BaseLogic contentLogic) 
  {
    this(contentLogic,1,1);
  }

  public SignedTransmissionLogic(
    BaseLogic contentLogic,
    int       minContent,
    int       maxContent)
  {
    super(DEFAULT_NAME,contentLogic,minContent,maxContent);
  }

  // Public methods //
  @Override
  public boolean canAddContent(
    TransmissionDetails   transmission,
    TransmissionContent   content,
    StatusResponseDetails status)
  {
    if (content instanceof StringifiedTransmissionContent)
    {
      // Matching is exact, so the content type must already be in the upper case that
      // TransmissionDetails stores.
      if (((StringifiedTransmissionContent)content).getContentType() == null
          || !((StringifiedTransmissionContent)content).getContentType().equals(transmission.getContentType()))
      {
        status.setCode(9327); 
        s_log.error("canAddContent: Transmission Content does not match that of content to add. ReturnCode:"+status.getCode());
        return false;
      }
      else if (transmission.getContents().length >=getMaxContent())
      {
        // The count is taken before the content is added. With maxContent 1, an empty transmission
        // passes (0 >= 1 is false) and a second content fails (1 >= 1). A negative maximum rejects
        // every content.
        status.setCode(9328);
        s_log.error("canAddContent: Maximumim number of contents fro transmission would be exceeded. ReturnCode: "+status.getCode());
        return false;
      }
      else
      {
        status.setCode(0);
        return true;
      }
    }
    else
    {
      status.setCode(9327);
      s_log.error("canAddContent: Trying to add a content that is not a StringifiedTransmissionContent. ReturnCode:"+status.getCode());
      return false;
    }
  }

  @Override
  public TransmissionContent createContent()
  {
    // Creates the one content type that canAddContent accepts.
    return new StringifiedTransmissionContent();
  }
}
