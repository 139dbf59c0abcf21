package au.gov.welberel.mecpms.bom.claim;

/**
 * Acceptance statuses of a claim: accepted or not, as a yes / no flag.
 */
public class AcceptanceCodes
{
    /**
     * Case matters: isValidCode rejects "y" and "n".
     */
    public static final String CODE_ACCEPTED = "Y";
    public static final String CODE_NOT_ACCEPTED = "N";

    /**
     * A private constructor, because only the constants and the static check are used.
     */
    private AcceptanceCodes()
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
        // The constant is the receiver, so a null code gives false rather than a
        // NullPointerException.
        return CODE_ACCEPTED.equals(code)
            || CODE_NOT_ACCEPTED.equals(code);
    }
}
