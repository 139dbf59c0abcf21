package au.gov.welberel.mecpms.bom.medicare;

/**
 * Treatment locations of a service: hospital, residential care facility, home visit.
 */
public class TreatmentLocationCodes
{
    public static final String CODE_HOSPITAL = "H";
    public static final String CODE_RESIDENTIAL_CARE = "R";
    public static final String CODE_HOME_VISIT = "V";

    /**
     * A private constructor, because only the constants and the static check are used.
     */
    private TreatmentLocationCodes()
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
        // The constants are the receivers, so null gives false; lower case such as "h" is refused,
        // as the match is case-sensitive.
        return CODE_HOSPITAL.equals(code)
            || CODE_RESIDENTIAL_CARE.equals(code)
            || CODE_HOME_VISIT.equals(code);
    }
}
