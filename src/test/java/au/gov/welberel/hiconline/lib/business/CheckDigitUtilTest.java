/*
 * Checks the provider-number check letter: a valid number passes, and a wrong letter or a
 * non-digit in the number fails. The helper computes the letter for the seven-digit stem.
 */
package au.gov.welberel.hiconline.lib.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import au.gov.welberel.mecpms.lib.medicare.MedicareProviderCheckDigit;

public class CheckDigitUtilTest
{
    @Test
    public void providerNumberCheckDigit()
    {
        CheckDigitUtil util = CheckDigitUtil.getInstance();
        // 3*2 + 5*4 + 8*2 + 4*9 + 2*5 + 9 + 6*1 = 103, 103 % 11 = 4 -> 'L'
        assertTrue(util.isValidMedicareProvNumCheckDigit("2429591L"));
        // Same stem with a different final letter, so the check letter no longer matches.
        assertFalse(util.isValidMedicareProvNumCheckDigit("2429591T"));
        assertFalse(util.isValidMedicareProvNumCheckDigit("242959IL"));
        assertEquals("L", MedicareProviderCheckDigit.getMedicareProviderCheckDigit("2429591"));
        // For this stem the helper is expected to give no letter at all, rather than an empty
        // string.
        assertNull(MedicareProviderCheckDigit.getMedicareProviderCheckDigit("0000001"));
    }
}
