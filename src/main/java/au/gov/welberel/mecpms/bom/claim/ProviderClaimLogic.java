package au.gov.welberel.mecpms.bom.claim;

import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.lib.business.BaseDetails;

public class ProviderClaimLogic extends ClaimLogic {
	private boolean m_mandatoryServiceType;

    public static final String DEFAULT_NAME = "ProviderClaimLogic";

    public ProviderClaimLogic (String name, int minMedicalEvents,
            int maxMedicalEvents, int minServices, int maxServices,
            MedicalEventDetails medicalEventTemplate, boolean mandatoryServiceType) {

		super (name, minMedicalEvents, maxMedicalEvents,
                minServices, maxServices, medicalEventTemplate);
		this.m_mandatoryServiceType = mandatoryServiceType;
	}


	/** Validates the claim id: one of '#', '%' or a letter, then four digits, then '@'. */
	public boolean isClaimIdValid(String aClaimId) {
		//Value check for the claim id.

		String validFirstChars="#%ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		String digitPart="";
		// The case checks run on the trimmed, upper cased copy, so "a1234@" is valid.
		String upperClaimId = aClaimId.trim().toUpperCase();
		String digits = "0123456789";


		// If the length is not 6 then it is an Exception
		if (upperClaimId.length() != 6) {
			return false;
		}

		/* if first character is not in uppercase list then error */
		if (validFirstChars.indexOf(upperClaimId.substring(0,1))==-1) {
			return false;
		}

		/* If the next four characters are not numeric then error */
		digitPart = upperClaimId.substring(1,5);
			// Checks indices 1 to 4, e.g. "#0123@": '#' then "0123" then '@'.
			for (int j=0;j < digitPart.length() ;j++ )
			{
				if (digits.indexOf(digitPart.charAt(j))==-1)
				{
					return false;
				}
			}
		if ( upperClaimId.substring(5,6).equals("@")) {
			return true;
		}
		else
		{
				return false;
		}
	}

	public int isComplete(BaseDetails aDetails) {
		int errorCode = 0;

		ProviderClaimDetails claim = (ProviderClaimDetails)aDetails;

		/* ServiceType Code must be set if it is mandatory */
		if ( m_mandatoryServiceType && (claim.getServiceType()==null || claim.getServiceType().trim().length()==0)) {
			errorCode = 9325;
			log.error("isCompleteClaim: Service Type missing. Return code " + errorCode);
			return errorCode;
		}

		/* Claim id must be set or claim invalid */
		if (claim.getPmsClaimId()==null || claim.getPmsClaimId().trim().length()==0) {
			errorCode = 9324;
			log.error("isCompleteClaim: ClaimId missing. Return code " + errorCode);
			return errorCode;
		}

		//Check super instance for completeness
		errorCode = super.isComplete(claim);
		return errorCode;
	}

	public int isConsistent(BaseDetails aDetails) {
		//No provider specific consistency checks
		ProviderClaimDetails claim = (ProviderClaimDetails)aDetails;

		return super.isConsistent(aDetails);
	}

	/** Validate AuthorisationDate for provider claim */
	public boolean isValidAuthorisationDate (ProviderClaimDetails aDetails, String value, StatusResponseDetails statusResponseDetails)
	{
		//No checks are performed, every value is accepted
		statusResponseDetails.setCode(0);
		return true;
	}

	/**
	 * Validate Service Type.
	 *
	 * @param claimDetails is the claim to be validated
	 * @param aServiceType is the parameter passed as a string to be validated
	 * @param statusResponseDetails the status response whether validation passes or fails
	 * @return true only if the validation passes otherwise false
	 */
	public boolean isValidServiceType (ProviderClaimDetails claimDetails, String aServiceType, StatusResponseDetails statusResponseDetails) {
		//Completion of the field is not mandatory so an empty value is valid
		if (aServiceType == null || aServiceType.trim().length() == 0)
		{
			statusResponseDetails.setCode(0);
			return true;
		}

		// Case and trimming are left to ServiceTypeCodes; this passes the raw value through.
		if (!ServiceTypeCodes.isValidCode(aServiceType)) {
			statusResponseDetails.setCode(9202);
			return false;
		}

		// if all passes everything must be ok
		statusResponseDetails.setCode(0);
		return true;
	}
}
