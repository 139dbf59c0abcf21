package au.gov.welberel.mecpms.bom.transmission;

/**
 * A transmission content that is signed before it is sent.
 */
public interface SignedTransmissionContent extends TransmissionContent
{
  /**
   * Set the date on which the content was authorised (signed).
   *
   * @param authorisationDate date as DDMMCCYY.
   */
  public void setAuthorisationDate(String authorisationDate);
}
