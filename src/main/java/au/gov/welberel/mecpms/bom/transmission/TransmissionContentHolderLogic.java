package au.gov.welberel.mecpms.bom.transmission;

import au.gov.welberel.mecpms.lib.business.BaseLogic;

/**
 * Logic of an object that holds transmission contents: it creates them and gives their logic.
 */
public interface TransmissionContentHolderLogic
{
  /**
   * Create a new content, bound to its logic.
   *
   * @return new content.
   */
  public TransmissionContent createContent();

  /**
   * Get the logic of the contents.
   *
   * @return content logic.
   */
  public BaseLogic getContentLogic();
}
