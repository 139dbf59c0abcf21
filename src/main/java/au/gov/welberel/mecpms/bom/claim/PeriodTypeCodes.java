package au.gov.welberel.mecpms.bom.claim;

/**
 * Referral period types, as ReferralLogic tells them apart (isStandardReferralPeriod,
 * isNonStandardReferralPeriod, isIndefiniteReferralPeriod).
 */
public class PeriodTypeCodes
{
    public static final String CODE_STANDARD = "S";
    /**
     * Shares the letter "N" with ReferralOverrideCodes.CODE_REFERRAL_NOT_REQUIRED, so a bare "N"
     * only has meaning with its field.
     */
    public static final String CODE_NON_STANDARD = "N";
    public static final String CODE_INDEFINITE = "I";

    /**
     * A private constructor, because only the constants and the static check are used.
     */
    private PeriodTypeCodes()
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
        // Constant first, so null is false rather than an error.
        return CODE_STANDARD.equals(code)
            || CODE_NON_STANDARD.equals(code)
            || CODE_INDEFINITE.equals(code);
    }
}
