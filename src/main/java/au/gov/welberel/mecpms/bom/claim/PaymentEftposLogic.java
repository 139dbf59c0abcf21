package au.gov.welberel.mecpms.bom.claim;

import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.utility.StringUtil;

import org.apache.log4j.Category;

/**
 * Checks EFTPOS payment fields one at a time; rules across fields are in
 * PatientClaimLogic.isConsistent.
 */
public class PaymentEftposLogic extends PaymentLogic {

	public static final String DEFAULT_NAME = "PaymentEftposLogic";

	// our logger
	protected Category log = Category.getInstance(PaymentEftposDetails.class.getName());

	public static final String PAYMENT_MODE_EFTPOS = "EFTPOS";


    public PaymentEftposLogic ()
    {
        super ();
    }

    public PaymentEftposLogic (String LogicName)
    {
        super (LogicName == null ? DEFAULT_NAME: LogicName);
    }




	/**
	 * Validation for all EftPos specifics does not do intra-class checks.
	 * Optionality checks are done in the claim.
	 */
	public int isComplete(BaseDetails aDetails)
		{
		//No functional requirement for completeness
		int errorCode = 0;
		// Always complete; whether mode and institution are needed together is decided at claim
		// level.
		return (errorCode);
	}


	/**
	 * Validates the financial insititution number, the value must be exactly 3
	 * characters, otherwise it is a bad value and must be rejected. The characters must be
	 * numeric and any invalid number will be rejected.
	 *
	 * @param aDetails
	 *            is the eft pos payment details to be validated
	 * @param value
	 *            is the parameter passed as a string to be validated
	 * @param statusResponseDetails
	 *            the status response whether validation passes or fails
	 * @return true only if the all of the validation passes otherwise false
	 */
	public boolean isValidFinancialInstitutionId(PaymentEftposDetails aDetails, String value,
			StatusResponseDetails statusResponseDetails) {
		/* An empty value is accepted */

		if (value == null || value.trim().length() == 0) {
			statusResponseDetails.setCode(0);
			return true;
		}

		/* Test for length = 3 and Numeric */
			if (!StringUtil.hasPatternStart("NNN",3,value.trim()) || value.trim().length() != 3) {
				statusResponseDetails.setCode(9035);
				log.error("FinancialInstitutionId must be 3 numerics. Returncode " + statusResponseDetails.getCode());
				return false;
		}
		/* If everything is fine return true */
		statusResponseDetails.setCode(0);
		return true;
	}

	/**
	 * Validates the payment modes, the value must be empty (or null) or "EFTPOS"
	 * otherwise it is always a bad value and must be rejected. The comparison with
	 * "EFTPOS" ignores case; no partial string validation is supported.
	 *
	 * @param aDetails
	 *            is the eft pos payment details to be validated
	 * @param value
	 *            is the parameter passed as a string to be validated
	 * @param statusResponseDetails
	 *            the status response whether validation passes or fails
	 * @return true only if the all of the validation passes otherwise false
	 */
	public boolean isValidPaymentMode(PaymentEftposDetails aDetails, String value,
			StatusResponseDetails statusResponseDetails) {
		/* Accept an empty value or EFTPOS */
		if (value == null || value.trim().length() == 0 || PAYMENT_MODE_EFTPOS.trim().equalsIgnoreCase(value) ) {
			statusResponseDetails.setCode(0);
			return true;
		}
		statusResponseDetails.setCode(9034);
		log.error("PaymentMode can only be set to 'EFTPOS' or no value. Returncode " + statusResponseDetails.getCode());
		return false;
	}
}
