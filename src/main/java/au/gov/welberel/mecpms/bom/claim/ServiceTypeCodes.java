package au.gov.welberel.mecpms.bom.claim;

/**
 * Service types of a provider claim, as ProviderClaimDetails tells them apart (isOtherClaim,
 * isPathologyClaim, isSpecialistClaim).
 */
public class ServiceTypeCodes
{
    /**
     * One letter each, matched case-sensitively.
     */
    public static final String CODE_OTHER = "O";
    public static final String CODE_PATHOLOGY = "P";
    public static final String CODE_SPECIALIST = "S";

    /**
     * A private constructor, because only the constants and the static check are used.
     */
    private ServiceTypeCodes()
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
        // Constant first, so a null code gives false rather than throwing.
        return CODE_OTHER.equals(code)
            || CODE_PATHOLOGY.equals(code)
            || CODE_SPECIALIST.equals(code);
    }
}
