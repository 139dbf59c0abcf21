package au.gov.welberel.mecpms.lib.business;

/**
 * Indicator Codes
 * <P>
 * The yes / no flags used by many business objects.
 */
public class IndicatorCodes
{

  /**
   * Code for the <code>Yes</code> entry.
   */
  public final static String CODE_YES = "Y";

  /**
   * Code for the <code>No</code> entry.
   */
  public final static String CODE_NO = "N";


  /**
   * A private constructor, because only the constants and the static checks are used.
   */
  private IndicatorCodes()
  {
    super();
  }

  /**
   * Determines validity of an indicator.
   *
   * @param indicator The value to test
   * @return true if and only if indicator is one of the values above
   */
  public static boolean isValidCode(String indicator)
  {
    // Each comparison is constant-first, so a null indicator gives false instead of throwing.
    // Matching is case-sensitive, so "y" and "n" are not valid.
    return (CODE_YES.equals(indicator) ||
      CODE_NO.equals(indicator));
  }

  /**
   * Determines whether an indicator is set.
   *
   * @param indicator The value to test
   * @return true if and only if indicator is the <code>Yes</code> entry
   */
  public static boolean isTrue(String indicator)
  {
    // Anything except exactly "Y" counts as not set, including null, "N" and "y".
    return CODE_YES.equals(indicator);
  }
}
