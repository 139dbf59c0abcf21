package au.gov.welberel.mecpms.bom.support;

/**
 * Gender Indicator Codes
 * <P>
 * It is used to the gender on different views
 */
public class GenderIndicatorCodes
{

  /**
   * Code for the <code>Female</code> entry.
   */
  public final static String CODE_FEMALE = "F";

  /**
   * Code for the <code>Male</code> entry.
   */
  public final static String CODE_MALE = "M";


  /**
   * A private constructor, because only the constants and the static check are used.
   */
  private GenderIndicatorCodes()
  {
    super();
  }

  /**
   * Determines validity of a gender.
   *
   * @param pmsGender The primary key identifier to test
   * @return true if and only if pmsGender is one of the values above
   */
  public static boolean isValidCode(String pmsGender)
  {
    // The match is exact and case-sensitive; callers upper-case and trim first.
    return (CODE_FEMALE.equals(pmsGender) ||
      CODE_MALE.equals(pmsGender));
  }
}
