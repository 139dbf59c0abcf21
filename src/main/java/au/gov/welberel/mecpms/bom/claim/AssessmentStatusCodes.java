package au.gov.welberel.mecpms.bom.claim;

/**
 * Assessment statuses of a claim, medical event or service, as ErrorLevelVisitor reads them:
 * assessed, error, pendable error.
 */
public class AssessmentStatusCodes
{
    /**
     * Codes are compared exactly, so "ok" or "err" fail isValidCode.
     */
    public static final String CODE_OK = "OK";
    public static final String CODE_ERROR = "ERR";
    public static final String CODE_PENDABLE_ERROR = "ERP";

    /**
     * A private constructor, because only the constants and the static check are used.
     */
    private AssessmentStatusCodes()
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
        // Constant first, so null is false and never throws.
        return CODE_OK.equals(code)
            || CODE_ERROR.equals(code)
            || CODE_PENDABLE_ERROR.equals(code);
    }
}
