/*
 * A fixed set of referral override codes with a membership test.
 */
package au.gov.welberel.mecpms.bom.dva;

public class ReferralOverrideCodes
{

      public static final String CODE_REFERRAL_EMERGENCY = "E";
      public static final String CODE_REFERRAL_LOST = "L";
      public static final String CODE_REFERRAL_IN_HOSPITAL = "H";
      public static final String CODE_REFERRAL_NOT_REQUIRED = "N";
      public static final String CODE_REFERRAL_SELF_DETERMINED = "SD";

      private ReferralOverrideCodes()
      {
      }

      /**
       * Exact, case-sensitive match against the five codes, and null returns false. Callers must
       * normalise first, as DvaMedicalEventLogic does by trimming and upper-casing, so a raw value
       * of sd would fail here.
       */
      public static boolean isValidCode(String _code)
      {
         return (ReferralOverrideCodes.CODE_REFERRAL_EMERGENCY.equals(_code)
            || ReferralOverrideCodes.CODE_REFERRAL_LOST.equals(_code)
            || ReferralOverrideCodes.CODE_REFERRAL_IN_HOSPITAL.equals(_code)
            || ReferralOverrideCodes.CODE_REFERRAL_NOT_REQUIRED.equals(_code)
            || ReferralOverrideCodes.CODE_REFERRAL_SELF_DETERMINED.equals(_code));
      }

}
