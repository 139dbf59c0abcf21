package au.gov.welberel.mecpms.bom.medicare;

/**
 * Restrictive override codes of a pathology service: separate sites, not related.
 */
public class RestrictiveOverrideCodes
{
    public static final String CODE_SEPARATE_SITES = "SP";
    public static final String CODE_NOT_RELATED = "NR";

    /**
     * A private constructor, because only the constants and the static check are used.
     */
    private RestrictiveOverrideCodes()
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
        // Calling equals on the constant, not on code, is what lets a null code return false
        // instead of throwing.
        return CODE_SEPARATE_SITES.equals(code)
            || CODE_NOT_RELATED.equals(code);
    }
}
