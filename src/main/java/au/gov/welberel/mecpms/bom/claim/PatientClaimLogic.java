package au.gov.welberel.mecpms.bom.claim;

import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.bom.support.PersonDetails;
import au.gov.welberel.mecpms.bom.support.PersonLogic;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.BaseDetailsComparator;
import au.gov.welberel.mecpms.lib.business.IndicatorCodes;

/**
 * Validation rules for a patient claim; the two flags decide whether a reason code and an account
 * paid indicator with a complete payment are required.
 */
public class PatientClaimLogic extends ClaimLogic {

	private PersonLogic m_claimantLogic =null;

	private boolean m_mandatoryPaymentClaimant;
	private boolean m_mandatoryReasonCode;

	public static final String DEFAULT_NAME = "PatientClaimLogic";

	public PatientClaimLogic(String name, int minMedicalEvents,
                             int maxMedicalEvents, int minServices, int maxServices,
                             MedicalEventDetails medicalEventTemplate, PersonLogic claimantLogic,
							 boolean mandatoryPaymentClaimant, boolean mandatoryReasonCode) {

		super(name, minMedicalEvents, maxMedicalEvents, minServices, maxServices, medicalEventTemplate);
		/* Configuration Flags */
		m_claimantLogic = claimantLogic;
		/* Mandatory Field Flags */
		m_mandatoryPaymentClaimant = mandatoryPaymentClaimant;
        m_mandatoryReasonCode      = mandatoryReasonCode;


	}

	/**
	 * Create a new claimant. If no person logic then it is null - may be error
	 */

	public PersonDetails createClaimant() {
		// The claimant is always built with the configured person logic, even when that logic is
		// null.
		return new PersonDetails(getClaimantLogic());
	}


	/**
	 * @return Returns the claimantLogic.
	 */
	public PersonLogic getClaimantLogic() {
		return m_claimantLogic;
	}


	public boolean hasPayment(ClaimDetails claim) {
		// The logic is shared by every claim of its type, so the claim is passed in.
		if ( claim.getPayment() == null )
			return false;
		return true;

	}



	/* Completeness */
	public int isComplete(BaseDetails aDetails) {
		/* initialise return parameters */
		int errorCode = 0;
		// The cast throws ClassCastException if anything other than PatientClaimDetails is passed.
		PatientClaimDetails claim = (PatientClaimDetails) aDetails;

		/* Lodgement date and time must be set */
		if (claim.getLodgementDate() == null || claim.getLodgementDate().trim().length() == 0) {
			// Checks stop at the first failure, so only one error code is reported, in this order:
			// date, time, reason code, paid indicator, payment, then the base claim checks.
			errorCode = 9319;
			log.error("isCompletePatientClaim:Date of Lodgement missing. Return code " + errorCode);

			return errorCode;
		}

		/* Lodgement time must be set */
		if (claim.getLodgementTime() == null || claim.getLodgementTime().trim().length() == 0) {
			errorCode = 9320;
			log.error("isCompletePatientClaim:Time of Lodgement missing. Return code " + errorCode);

			return errorCode;
		}

		/* If reason code mandatory but not set */
		if (m_mandatoryReasonCode
				&& (claim.getReasonCode() == null || claim.getReasonCode().trim().length() == 0)) {
			errorCode = 9648;
			log.error("isCompletePatientClaim:Reason code missing. Return code " + errorCode);

			return errorCode;
		}
		/* if mandatory AccountPaid/Unpaid indicator must be set */
		if (m_mandatoryPaymentClaimant) {
			if (claim.getAccountPaidInd() == null || claim.getAccountPaidInd().trim().length() == 0) {
				// A missing indicator and a missing payment both return 9317, so the code alone
				// does not tell them apart.
				errorCode = 9317;
				log.error("isCompleteClaim;AccountPaid/Unpaid missing. Return code " + errorCode);

				return errorCode;
			}


		/* if mandatory Payment must exist or return claim incomplete */
			if (claim.getPayment() == null) {
				errorCode = 9317;
				log.error("isCompletePatientClaim:Payment missing. Return code " + errorCode);

				return errorCode;
			}

			/* check if payment is complete */
			errorCode = claim.getPayment().getLogic().isComplete(claim.getPayment() );
			// A nonzero code from the payment's own logic is passed back unchanged, ahead of the
			// base claim checks.
			if (errorCode != 0)
				return (errorCode);
		}

		// Base claim completeness runs only after every patient claim field has passed.
		return super.isComplete(claim);
	}

	public int isConsistent(BaseDetails aDetails) {
		int errorCode = 0;
		PatientClaimDetails claim = (PatientClaimDetails) aDetails;

		/* Check to make sure patients are all the same */
		MedicalEventDetails[] medicalEvents = claim.getMedicalEvents();
		// The first patient is the reference every other event is compared with; a claim with no
		// medical events has nothing to compare.
		MedicarePersonDetails patientCompare = medicalEvents.length == 0 ? null
				: (MedicarePersonDetails) medicalEvents[0].getPatient();

		// The loop starts at 0, so the first event is also compared with itself.
		for (int i = 0; i < medicalEvents.length; i++) {
			if (!(BaseDetailsComparator.isEquivalent(patientCompare,
					(MedicarePersonDetails) medicalEvents[i].getPatient()))) {

				errorCode = 2999;
				log.error("areAllPatientsEqual: Patient not the same for all Medical Events. " + errorCode);
				return errorCode;
			}
		}

		/* Check if EFT details are defined for an account unpaid */
		if ((claim.getAccountPaidInd() != null && claim.getAccountPaidInd().equals("N"))
				&& (claim.getPayment() != null && claim.getPayment() instanceof PaymentEftDetails)) {
			errorCode = 2011;
			log.error("is consistent account unpaid: Inconsistent EFT payment. Returncode " + errorCode);

			return errorCode;
		}

		/*
         * EFTPOS payment mode and financial institution checks
         */
		if (claim.getPayment() != null && claim.getPayment() instanceof PaymentEftposDetails) {
			PaymentEftposDetails myDetails = (PaymentEftposDetails) claim.getPayment();
			// The payment mode and financial institution checks apply only when the payment is an
			// EFTPOS payment.
			if (myDetails.getPaymentMode() != null
					&& myDetails.getPaymentMode().trim().length() != 0) {
				/*
                 * Payment Mode can only be set where AccountPaidInd is 'Yes'
                 * if AccountPaidInd is not defined. Is the default, so allowed
                 */
				if (claim.getAccountPaidInd() != null
						&& "N".equalsIgnoreCase(claim.getAccountPaidInd())) {
					errorCode = 9031;
					log.error("PaymentMode cannot be set when AccountPaidInd = N. Returncode " + errorCode);

					return errorCode;
				}

				/*
                 * If PaymentMode = EFTPOS, then a valid
                 * FinancialInstitutionId must exist
				 */
				if ("EFTPOS".trim().equalsIgnoreCase(myDetails.getPaymentMode())) {
					// Check for FinancialInstitutionId. Must not be null or empty
					// string
					if (myDetails.getFinancialInstitutionId() == null
							|| myDetails.getFinancialInstitutionId().trim().length() == 0) {
						errorCode = 9033;
						log.error("FinancialInstitutionId must be set, and can only be set, where PaymentMode is equal to 'EFTPOS'. Returncode " + errorCode);

						return errorCode;
					}
				}
			} else
			/*
                 * PaymentMode is not set Must not have
                 * a FinancialInstitutionId set.
			 */{
				// Without a payment mode, any financial institution id is rejected with the same
				// code 9033.
				if (myDetails.getFinancialInstitutionId() != null
						&& myDetails.getFinancialInstitutionId().trim().length() > 0) {
					errorCode = 9033;
					log.error("FinancialInstitutionId must be set, and can only be set, where PaymentMode is equal to 'EFTPOS'. Returncode " + errorCode);

					return errorCode;
				}

			}

		}

		// Base consistency runs only when every patient claim check has passed.
		errorCode = super.isConsistent(claim);

		return errorCode;
	}

	/**
	 * This method performs validation on the changeAccountPaid. It takes a
	 * string so that a parsing validation can be performed.
	 * <p>
	 * If the value is not a legal value for the indicator type but
	 * not empty, then this is a bad value. Note: accountPaid/Unpaid indicator
	 * type is now assumed to be "Y" or "N" for the time being
	 *
	 * @param accountPaidInd
	 *            is the parameter passed as a string to be validated
	 * @param statusResponseDetails
	 *            the status response whether validation passes or fails
	 * @return true only if the validation passes otherwise false
	 */
	public boolean isValidAccountPaidInd(PatientClaimDetails claimDetails, String accountPaidInd,
										 StatusResponseDetails statusResponseDetails) {
		/* is string non-value */
		if (accountPaidInd == null || accountPaidInd.length() == 0) {
			/* return result of status response details */
			statusResponseDetails.setCode(0);
			// An empty indicator is accepted; only a non-empty value is checked against
			// IndicatorCodes.
			return true;
		}
		/* is indicator valid code */
		if (!IndicatorCodes.isValidCode(accountPaidInd)) {
			statusResponseDetails.setCode(9202);
			return false;
		}
		/* everything is legal to return result of status response details */
		statusResponseDetails.setCode(0);
		return true;
	}

	/**
	 *
	 * @param claimDetails
	 *            the (top level) claim object
	 * @param claimant
	 *            the to be validated patientClaim
	 * @param statusResponseDetails
	 *            the status response whether validation passes or fails
	 * @return true only if the validation passes otherwise false
	 */
	public boolean isValidClaimant(PatientClaimDetails claimDetails, PersonDetails claimant,
								   StatusResponseDetails statusResponseDetails) {
		// A null claimant returns true without setting the status code, so the caller's previous
		// code stays.
		if (claimant == null)
			return true;

		/* everything is legal to return result of status response details */
		statusResponseDetails.setCode(0);
		return true;
	}

	/**
	 * Any value passes, including null and empty, and the status code is always set to 0.
	 */
	public boolean isValidPmsClaimId (ClaimDetails aDetails, String value,  StatusResponseDetails statusResponseDetails) {
		if (value == null || value.length() == 0)
		{
			statusResponseDetails.setCode(0);
			return true;
		}

		//PatientClaim does not perform any value checks
		statusResponseDetails.setCode(0);
		return true;

	}

}
