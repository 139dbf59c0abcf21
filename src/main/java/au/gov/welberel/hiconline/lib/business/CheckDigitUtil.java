package au.gov.welberel.hiconline.lib.business;

import au.gov.welberel.hiconline.lib.utility.StringUtil;

public class CheckDigitUtil {

	private static CheckDigitUtil s_utility = null;
	
	private CheckDigitUtil(){}
	
	public static CheckDigitUtil getInstance(){
		// Lazy creation is unsynchronised, so two threads may each build an instance; the class
		// has no state, so either works.
		if(s_utility == null) s_utility = new CheckDigitUtil();
		
		return s_utility;
	}
	
	public boolean isValidMedicareCardCheckDigit(String cardNumber){
	   // Weights 1,3,7,9 repeat over the first eight digits and the ninth digit must equal the sum
	   // mod 10; input shorter than nine characters or non-digit throws.
	   boolean valid =  Integer.parseInt(cardNumber.substring(8,9))==
		           (Integer.parseInt(cardNumber.substring(0,1))+
		           Integer.parseInt(cardNumber.substring(1,2))*3+
		           Integer.parseInt(cardNumber.substring(2,3))*7+
		           Integer.parseInt(cardNumber.substring(3,4))*9+ 
		           Integer.parseInt(cardNumber.substring(4,5))+
		           Integer.parseInt(cardNumber.substring(5,6))*3+
		           Integer.parseInt(cardNumber.substring(6,7))*7+
		           Integer.parseInt(cardNumber.substring(7,8))*9)%10;
	   if(!valid)return false;
	   return true;
	}
	
	public boolean isValidMedicareProvNumCheckDigit(String provNum){
		
		 String baseDigtsSet = "0123456789ABCDEFGHJKLMNPQRTUVWXY";   //digits and alpha characters
	     String baseCheck = "YXWTLKJHFBA"; //Check Digit

	     //1.1 multip 3: doctorNum 0 doctor loc 1 spec 2
	     //1.2 multip 5: doctorNum 0 doctor loc 1
	     //1.3 multip 8: doctorNum 0 doctor loc 1
	     //1.4 multip 4: doctorNum 0 doctor loc 1
	     //1.5 multip 2: doctorNum 0 doctor loc 1
	     //1.6 multip 1: loctionNum 5
	     //1.7 multip 6: loctionNum 6 
	     int basicFactor1 = Integer.parseInt(provNum.substring(0, 1));
	     int basicFactor2 = Integer.parseInt(provNum.substring(1, 2));
	     int basicFactor3 = Integer.parseInt(provNum.substring(2, 3));
	     int basicFactor4 = Integer.parseInt(provNum.substring(3, 4));
	     int basicFactor5 = Integer.parseInt(provNum.substring(4, 5));
	     int basicFactor6 = Integer.parseInt(provNum.substring(5, 6));	
	     int basicFactor7 = baseDigtsSet.indexOf(provNum.substring(6, 7));
		 // A seventh character outside the allowed set means the number is invalid.
		 if(basicFactor7==-1)return false;
	     
	     // Weights 3,5,8,4,2,1 on digits one to six and 6 on the seventh character's index in the
	     // character set; the remainder mod 11 selects the check letter.
	     int sum = 3 * basicFactor1 + 5 * basicFactor2 + 8 * basicFactor3 + 4 * basicFactor4 + 2 *basicFactor5 + 6 *basicFactor7 +1 * basicFactor6;  
	     int i = sum%11;
		 if(i>10)return false;
	   
	     return baseCheck.substring(i,i+1).equals(provNum.substring(7,8));
	}

    public boolean isValidAcirAncillaryProvNumCheckDigit(String provNum){
    	
    	String baseDigtsSet = "ANVQSWTZCDE"; 
		String baseDigtsMapSet  =  "12345678999";
		String baseCheck = "YXWTLKJHFBA"; 		
		// The leading letter is mapped through the parallel digit string, e.g. 'A' at position 0
		// maps to 1.
		int pos = baseDigtsSet.indexOf(provNum.substring(0,1));
		if(pos==-1)return false;
		
		String tmpPos = baseDigtsMapSet.substring(pos,pos+1);
		if(tmpPos.length()<1)return false;
	 	int sum  =  3*Integer.parseInt(tmpPos)+
		           5*Integer.parseInt(provNum.substring(1,2))+
		           8*Integer.parseInt(provNum.substring(2,3))+
		           4*Integer.parseInt(provNum.substring(3,4))+	
				   2*Integer.parseInt(provNum.substring(4,5))+
		           1*Integer.parseInt(provNum.substring(5,6));
		int i = sum % 11;
		if(i>10) return false;
		return baseCheck.substring(i,i+1).equals(provNum.substring(6,7));
    }

	
	public boolean isValidHCIRaNumber(String raNum) throws InvalidRaNumberException {
		boolean validRA = isValidRaNumber(raNum);
		if(validRA) { 
			validRA = isHCIRANumber(raNum);
		}
		return validRA;
	}

	public boolean isValidLocationRaNumber(String raNum) throws InvalidRaNumberException {
		boolean validRA = isValidRaNumber(raNum);
		if(validRA) { 
			validRA = !isHCIRANumber(raNum);
		}
		return validRA;
	}
	
	private boolean isValidRaNumber(String raNum) throws InvalidRaNumberException {
		
		// Null, blank, wrong-length or non-numeric input throws rather than returning false, so
		// callers must handle the exception.
		if(raNum == null || raNum.trim().length() == 0)
			throw new InvalidRaNumberException("Empty RA Number");
			
		if(raNum.trim().length() != 10)
			throw new InvalidRaNumberException("Length Of RA Number NOT Equal To 10");

		String pattern = "NNNNNNNNNN";
		if(!StringUtil.hasPattern(pattern, raNum))
			throw new InvalidRaNumberException("RA Number NOT Numeric");

		String toBeChkRANumber = raNum.substring(0,9);
		// Nine-digit bodies at or below 654321 are rejected before the checksum is run.
		if (Integer.parseInt(toBeChkRANumber) <= 654321)
			throw new InvalidRaNumberException("Invalid RA Number");

/*
	Double check digit algorithm over the first nine digits:
		i. Label odd positions as "A", even positions as "B".
		ii. A = the digits in the odd positions
		iii. B = the digits in the even positions
		iv. Multiply A by 2 = C
		v. Concatenate B and C = D
		vi. Sum the digits of D = E
		vii. The check digit is the amount needed to bring E up to the next multiple of 10,
		     or 0 if E is already a multiple of 10.
 */

		char[] digits = toBeChkRANumber.toCharArray();
		StringBuffer sbA = new StringBuffer();
		StringBuffer sbB = new StringBuffer();
		// Positions are counted from 1 at the left, so the first, third, fifth and later odd
		// positions go to A, each buffer in reverse order.
		for(int i=digits.length; i>0; i--){
			if(i%2 == 0)
				sbB.append(digits[i-1]);
			else
				sbA.append(digits[i-1]);
		}

		// A is doubled as one whole number and its decimal digits are then summed with B's digits.
		String B = Integer.toString(Integer.parseInt(sbA.toString()) * 2);
		StringBuffer sbD = sbB.append(B);
		
		int sum =0;
		digits = sbD.toString().toCharArray();
		for(int i=0; i<digits.length; i++){
			sum += Character.getNumericValue(digits[i]);
		}
		
		int remainder = sum % 10;
		int checkDigit = 0;
		if(remainder != 0){
			// E.g. a digit sum of 37 gives remainder 7, so the check digit is 3.
			checkDigit = 10 - remainder; //remainder is between 1 to 9
		}
		int checkDigitFromRA = Integer.parseInt(raNum.substring(9));
		if(checkDigit == checkDigitFromRA)
			return true;
		else
			return false;

	}
	
	private boolean isHCIRANumber(String raNum) {
		
		// The ninth digit, not the tenth, decides the kind: even means HCI, odd means location.
		int checkDigit = Integer.parseInt(raNum.substring(8,9));
				
		if ((checkDigit % 2) == 0)
			return true;
		else
			return false;			
	}
	
}
