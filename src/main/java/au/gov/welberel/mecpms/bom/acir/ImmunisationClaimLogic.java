package au.gov.welberel.mecpms.bom.acir;

import au.gov.welberel.mecpms.bom.claim.ClaimDetails;
import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.ProviderClaimLogic;
import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.lib.utility.StringUtil;

 public class ImmunisationClaimLogic extends ProviderClaimLogic{
	// **********************************
	// STATIC
	// **********************************
	public static final String DEFAULT_NAME = "ImmunisationClaimLogic";  
	
	// **********************************
	// CONSTRUCTORS
	// **********************************
	/**
	 * @param name
	 * @param minMedicalEventCount
	 * @param maxMedicalEventCount
	 * @param medicalEventTemplate
	 */
	public ImmunisationClaimLogic(final String name, final int minMedicalEventCount, final int maxMedicalEventCount, final int minServiceCount, final int maxServiceCount, final MedicalEventDetails medicalEventTemplate, final boolean mandatoryServiceType) {
		super(name, minMedicalEventCount, maxMedicalEventCount, minServiceCount, maxServiceCount, medicalEventTemplate, mandatoryServiceType);
	}
	
	// **********************************
	// CLAIM LOGIC
	// **********************************
	/**
	 * Check if the PMS claim ID is valid
	 * @param pmsClaimId
	 * @param status
	 */
	public boolean isValidPmsClaimId(final ClaimDetails details, final String pmsClaimId, final StatusResponseDetails status) {
		// an empty pms claim ID is valid
		if(pmsClaimId == null || pmsClaimId.length() == 0){
			// A null or empty id counts as valid and clears the status code.
			status.setCode(0);
			return true;
		}
		// Check that the first character is alpha and all other are numeric
		if(!StringUtil.hasPattern("ANNNNNN+", pmsClaimId)){
			status.setCode(9201);
			return false;
		}
		// A valid id clears the status code, so an earlier error on the same status object does
		// not remain.
		status.setCode(0);
		return true;
	}
}
