/*
 * Decides whether a content may join a transmission and creates no content of its own.
 * canAddContent accepts only a StringifiedTransmissionContent whose content type equals the
 * transmission's, and only when the transmission has a location id. It writes the outcome to the
 * status code, 0 on acceptance. No maximum content count is applied.
 */
package au.gov.welberel.mecpms.bom.transmission;

import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.lib.business.BaseLogic;

import org.apache.log4j.Category;

public class ReportRequestTransmissionLogic extends TransmissionLogic
{
  // Static //
  /**
   * Logging category for this class.
   */
  private static Category s_log = 
    Category.getInstance(SignedTransmissionLogic.class);

  // Constructors //
  /**
   * Default constructor.
   */
  public ReportRequestTransmissionLogic() {}

  public ReportRequestTransmissionLogic(BaseLogic contentLogic) 
  {
    super(contentLogic);
  }

  public ReportRequestTransmissionLogic(
    BaseLogic contentLogic,
    int       minContent,
    int       maxContent)
  {
    super(contentLogic,minContent,maxContent);
  }

  public ReportRequestTransmissionLogic(
    String    name,
    BaseLogic contentLogic)
  {
    super(name,contentLogic);
  }

  public ReportRequestTransmissionLogic(
    String    name,
    BaseLogic contentLogic,
    int       minContent,
    int       maxContent)
  {
    super(name,contentLogic,minContent,maxContent);
  }

  // Public methods //
  @Override
  public TransmissionContent createContent()
  {
    return null;
  }

  @Override
  public boolean canAddContent(
    TransmissionDetails   transmission,
    TransmissionContent   content,
    StatusResponseDetails status)
  {
    if (content instanceof StringifiedTransmissionContent)
    {
      // The comparison is exact and case-sensitive, while TransmissionDetails upper-cases its
      // content type, so content typed "sdd" is rejected against a transmission set with "sdd"
      // (stored as "SDD").
      if (((StringifiedTransmissionContent)content).getContentType() == null
          || !((StringifiedTransmissionContent)content).getContentType().equals(transmission.getContentType()))
      {
        status.setCode(9327); 
        s_log.error("canAddContent: Transmission Content does not match that of content to add. ReturnCode:"+status.getCode());
        return false;
      }
      else // Check for Location Id //
      {
        // TransmissionDetails stores a null location id as an empty string, so in practice the
        // length test is what fires; whitespace is not trimmed, so " " passes.
        if ((transmission.getLocationId() == null) || 
            (transmission.getLocationId().length() == 0))
        {
          status.setCode(9321);
          s_log.error("canAddContent: Location id missing. ReturnCode: "+status.getCode());
          return false;
        }
        else 
        {
          // Resetting to 0 clears any code an earlier check left on the status.
          status.setCode(0);
          return true;
        }
      }
    }
    else
    {
      // This is the same code as a type mismatch, so the code alone does not tell the two
      // rejections apart.
      status.setCode(9327);
      s_log.error("canAddContent: Trying to add a content that is not a StringifiedTransmissionContent. ReturnCode:"+status.getCode());
      return false;
    }
  }
}
