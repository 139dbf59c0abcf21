package au.gov.welberel.mecpms.bom.dva;

import au.gov.welberel.mecpms.bom.medicare.MedicareCardStatusCodes;

/**
 * Card status codes accepted on DVA patients: the Medicare card status codes.
 */
public class DvaCardStatusCodes
{
    /**
     * Static use only; it has no state of its own.
     */
    private DvaCardStatusCodes()
    {
    }

    /**
     * Exact, case-sensitive match; null returns false.
     *
     * @param code the value to test
     * @return true if and only if code is a Medicare card status code
     */
    public static boolean isValidCode(String code)
    {
        // Delegates wholly, so any change to the Medicare card status codes changes what DVA
        // accepts too.
        return MedicareCardStatusCodes.isValidCode(code);
    }
}
