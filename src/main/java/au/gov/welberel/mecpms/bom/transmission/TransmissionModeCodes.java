package au.gov.welberel.mecpms.bom.transmission;

public class TransmissionModeCodes
{
  // Constants //
  public static final String CODE_PRODUCTION  = "P";
  public static final String CODE_TEST        = "T";
  public static final String CODE_DEVELOPMENT = "D";

  // Constructors //
  /**
   * Default (private) constructor - this is a static
   * class - you cannot instantiate it.
   */
  private TransmissionModeCodes() { }

  // Public static methods //
  /**
   * Get a boolean indicator specifying whether
   * the supplied code value is a valid transmission
   * mode code.
   *
   * @param mode mode code to check.
   * @return true if it is a valid transmission mode code.
   */
  public static boolean isValidCode(String mode)
  {
    // Matching is exact and case sensitive, so callers must upper-case the mode first, as
    // isValidMode does.
    return CODE_PRODUCTION.equals(mode)  ||
           CODE_TEST.equals(mode)        ||
           CODE_DEVELOPMENT.equals(mode);
  }
}
