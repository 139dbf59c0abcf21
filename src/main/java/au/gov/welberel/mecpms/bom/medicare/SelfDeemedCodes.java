package au.gov.welberel.mecpms.bom.medicare;

/**
 * Self deemed indicators of a service: not self deemed, self deemed, substituted service.
 */
public class SelfDeemedCodes
{
    public static final String CODE_NOT_SELF_DEEMED = "N";
    public static final String CODE_SELF_DEEMED = "SD";
    public static final String CODE_SUBSTITUTED_SERVICE = "SS";

    /**
     * A private constructor, because only the constants and the static check are used.
     */
    private SelfDeemedCodes()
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
        // Each constant is the receiver of equals, so a null code falls through every test to
        // false; "sd" or " SD" also fail.
        return CODE_NOT_SELF_DEEMED.equals(code)
            || CODE_SELF_DEEMED.equals(code)
            || CODE_SUBSTITUTED_SERVICE.equals(code);
    }
}
