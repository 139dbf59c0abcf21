package au.gov.welberel.mecpms.bom.transmission;

import au.gov.welberel.mecpms.lib.business.BaseLogic;
import au.gov.welberel.mecpms.lib.utility.VisitableObject;

/**
 * One content of a transmission: a claim, a request or a stringified content.
 */
public interface TransmissionContent extends VisitableObject
{
  /**
   * Get the id of the content.
   *
   * @return id, null where the content has none.
   */
  public String getId();

  /**
   * Set the logic of the content, as handed on by the transmission.
   *
   * @param contentLogic logic of the content.
   */
  public void setContentLogic(BaseLogic contentLogic);
}
