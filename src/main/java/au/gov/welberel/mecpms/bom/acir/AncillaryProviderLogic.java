package au.gov.welberel.mecpms.bom.acir;

import au.gov.welberel.hiconline.lib.business.CheckDigitUtil;
import au.gov.welberel.mecpms.bom.claim.ProviderDetails;
import au.gov.welberel.mecpms.bom.claim.ProviderLogic;
import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.lib.utility.StringUtil;

 public class AncillaryProviderLogic extends ProviderLogic{
	// **********************************
	// STATIC
	// **********************************
	public static final String DEFAULT_NAME = "AncillaryProviderLogic";  
	
	// **********************************
	// CONSTRUCTORS
	// **********************************
	public AncillaryProviderLogic(){		
	}
	/**
	 * @param name
	 */
	public AncillaryProviderLogic(final String name) {
		// A null name falls back to DEFAULT_NAME.
		super((name == null)?DEFAULT_NAME:name);
	}  
	/**
	 * Determine if a supplied ancillary provider number is valid
	 * @param providerNum
	 */
	public boolean isValidProviderNum(final ProviderDetails details, final String providerNum, final StatusResponseDetails status) {
		// Ignore a null or empty string
		if(providerNum == null || providerNum.length() == 0){
			// An absent number counts as valid and clears the status code.
			status.setCode(0);
			return true;
		}
		// If the first character of ProviderNumber is “N” then this signifies a ‘new’ ancillary provider number.
		if(StringUtil.hasPattern("N", providerNum.substring(0,1))) return true;
		// check check digit for old style (regular) ancillary provider number
		String upper = providerNum.trim().toUpperCase();
		if(!StringUtil.hasPattern("ANNNNNA", upper)){
			// 9201 means the format is wrong; 9202 means the format is right but the check digit
			// is not.
			status.setCode(9201);
			return false;
		}
		if (!CheckDigitUtil.getInstance().isValidAcirAncillaryProvNumCheckDigit(upper)){
			status.setCode(9202);
			return false;			
		}
		status.setCode(0);
		return true;
	}
	/**
	 * Validate the provider number and store
	 * @param providerNum
	 */
	public void setProviderNum(final ProviderDetails details, final String providerNum, final StatusResponseDetails status) {
		// Ignore a null string but not an empty string
		if(providerNum != null){
			// If the first character of the ancillary Provider Number is not a number then it may be a new ancillary provider number
			if(isValidProviderNum(details, providerNum, status)){
    		// Numbers that start with a letter are stored as given, without trimming; all others
    		// go through the base provider number handling.
    		if(providerNum.trim().length() > 0 && Character.isLetter(providerNum.trim().charAt(0))){
    			details.setProviderNum(providerNum);
    		}else{
					super.setProviderNum(details, providerNum, status);
    		}
    	}
		}
	}
}
