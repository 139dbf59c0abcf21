package au.gov.welberel.mecpms.bom.claim;

/**
 * Referral override types of a medical event: emergency, referral lost, in hospital, referral not
 * required (the DVA set, bom.dva.ReferralOverrideCodes, adds self determined).
 */
public class ReferralOverrideCodes
{
    public static final String CODE_REFERRAL_EMERGENCY = "E";
    public static final String CODE_REFERRAL_LOST = "L";
    public static final String CODE_REFERRAL_IN_HOSPITAL = "H";
    /**
     * Shares "N" with PeriodTypeCodes.CODE_NON_STANDARD; the field decides which meaning applies.
     */
    public static final String CODE_REFERRAL_NOT_REQUIRED = "N";

    /**
     * A private constructor, because only the constants and the static check are used.
     */
    private ReferralOverrideCodes()
    {
    }

    /**
     * Exact, case-sensitive match; null returns false.
     *
     * @param code the value to test
     * @return true if and only if code is one of the values above
     */
    public static boolean isValidCode(String code)
    {
        // Constant first, so a null code is false. Codes outside these four, including lower case,
        // are false too.
        return CODE_REFERRAL_EMERGENCY.equals(code)
            || CODE_REFERRAL_LOST.equals(code)
            || CODE_REFERRAL_IN_HOSPITAL.equals(code)
            || CODE_REFERRAL_NOT_REQUIRED.equals(code);
    }
}
