package au.gov.welberel.mecpms.bom.claim;

/**
 * Request types of a service request: pathology or diagnostic imaging.
 */
public class RequestTypeCodes
{
    /**
     * Same letter as ServiceTypeCodes.CODE_PATHOLOGY, but a separate constant, so changing one
     * doesn't change the other.
     */
    public static final String CODE_PATHOLOGY = "P";
    public static final String CODE_DIAGNOSTIC_IMAGING = "D";

    /**
     * A private constructor, because only the constants and the static check are used.
     */
    private RequestTypeCodes()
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
        return CODE_PATHOLOGY.equals(code)
            || CODE_DIAGNOSTIC_IMAGING.equals(code);
    }
}
