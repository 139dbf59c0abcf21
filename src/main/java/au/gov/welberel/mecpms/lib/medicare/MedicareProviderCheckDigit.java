package au.gov.welberel.mecpms.lib.medicare;

import au.gov.welberel.mecpms.lib.utility.StringUtil;

/**
 * <p>class for calculating the check character of a Medicare provider number</p>
 * 
 */
public class MedicareProviderCheckDigit 
{
    /////////////////////////////////////
    // SSS - PUBLIC METHODS
    /////////////////////////////////////
    public static String getMedicareProviderCheckDigit(String medicareProviderId) 
    {
		// AAA Pad with leading zeros if shorter
		if (!StringUtil.hasPattern("XXXXXXX",medicareProviderId)) {
			// Left-pads the trimmed id to 7 characters, e.g. "12345A" becomes "012345A"; ids
			// longer than 7 trimmed characters would throw here.
			medicareProviderId = "0000000".substring(0,7 - medicareProviderId.trim().length()) + medicareProviderId;
		} // end if
		
        // R - REMOVE SPACES AND MAKE UPPERCASE
		medicareProviderId = medicareProviderId.trim().toUpperCase();

		// If the identifier does not begin with 6 integers then 
		// an invalid check character must be returned.
		if (!StringUtil.hasPattern("NNNNNN",medicareProviderId.substring(0,6))) {
            // The first six characters must be digits; null signals an id with no valid check
            // character.
            return null;
        } // end if
		
		// check not zero (000000)
		if (StringUtil.parseInt(medicareProviderId.substring(0,6),-1) <= 0) {
			// An all-zero six-digit part, such as "000000", has no valid check character.
			return null;
		} // end if
		
		// Compute the Weighted Position Sum (WPS) of the first 6 digits 
		// using the weights 3, 5, 8, 4, 2, 1.
		int WPS =      (Integer.parseInt(medicareProviderId.substring(0,1)) * 3)
                    +  (Integer.parseInt(medicareProviderId.substring(1,2)) * 5)
                    +  (Integer.parseInt(medicareProviderId.substring(2,3)) * 8)
                    +  (Integer.parseInt(medicareProviderId.substring(3,4)) * 4)
                    +  (Integer.parseInt(medicareProviderId.substring(4,5)) * 2)
                    +   Integer.parseInt(medicareProviderId.substring(5,6));
		
		// Convert the 7th character to its numeric value, multiply it 
		// by 6 and add it to the WPS.
		String position =  "0123456789ABCDEFGHJKLMNPQRTUVWXY";
		// The remainder 0 to 10 indexes this table, so it needs exactly 11 characters.
		String character = "YXWTLKJHFBA";
		// The 7th character's value is its index in the position table, so digits keep their own
		// value and letters continue from 10.
		int WPS_Part =     position.indexOf(medicareProviderId.substring(6,7));
		// A 7th character not in the position table makes the id invalid.
		if (WPS_Part == -1) {
			return null;
		} else {
			// The weighted sum grows by value times 6; e.g. digits "123456" with 7th character "0"
			// give 3+10+24+16+10+6 = 69, remainder 3.
			WPS += WPS_Part * 6;
		} // end if
		
        // Divide the WPS by 11 and take the integer remainder value. 
		// The integer remainder value thus has a range 0 to 10.
	    int remainder = WPS % 11;
	    // The sum is never negative, so the remainder is always 0 to 10 and this branch never
	    // returns.
	    if (remainder > 10) {
	    	// Reached only if the remainder falls outside the 0 to 10 table range.
	    	return null;
        } // end if
        
        // Use the integer remainder value to index into the following table 
		// (of Check Characters) to obtain the Check Character.
		return character.substring(remainder,remainder+1);
	}
	
}
