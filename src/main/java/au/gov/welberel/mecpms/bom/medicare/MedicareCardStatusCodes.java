package au.gov.welberel.mecpms.bom.medicare;

/**
 * Constant table of single-letter card status codes; the private constructor prevents instances.
 */
public class MedicareCardStatusCodes
{
    private MedicareCardStatusCodes()
    {
    }

    /**
     * Status code indicating the Medicare issue number has changed since previously sent.
     */
    public static final String CODE_MEDICARE_ISSUE_NUMBER_CHANGED="I";
    /**
     * Status code indicating the Medicare card number has changed since previously sent.
     */
    public static final String CODE_MEDICARE_CARD_NUMBER_CHANGED="C";
    /**
     * Status code indicating the Medicare card number will soon expire.
     */
    public static final String CODE_MEDICARE_CARD_WILL_SOON_EXPIRE="W";
    /**
     * Status code indicating the Medicare card number has expired.
     */
    public static final String CODE_MEDICARE_CARD_EXPIRED="S";
    /**
     * Status code indicating the person indicates they have a Medicare number, but an old issue number.
     */
    public static final String CODE_MEDICARE_CARD_HAS_OLD_ISSUE_NUM="X";
    /**
     * Status code indicating the Medicare identification details have been amended.
     */
    public static final String CODE_MEDICARE_IDENTIFICATION_AMENDED="A";

    /**
     * Validates that the supplied code is recognised within this code table.
     * @param _code Medicare Card Status Code to test.
     * @return true if the code is recognised.
     */
    public static boolean isValidCode(String _code)
    {
        // Matching is exact and case-sensitive, so "i" or " I" is rejected; null is rejected
        // because equals is called on the constants.
        return CODE_MEDICARE_ISSUE_NUMBER_CHANGED.equals(_code)
                || CODE_MEDICARE_CARD_NUMBER_CHANGED.equals(_code)
                || CODE_MEDICARE_CARD_WILL_SOON_EXPIRE.equals(_code)
                || CODE_MEDICARE_CARD_EXPIRED.equals(_code)
                || CODE_MEDICARE_CARD_HAS_OLD_ISSUE_NUM.equals(_code)
                || CODE_MEDICARE_IDENTIFICATION_AMENDED.equals(_code);
    }
}
