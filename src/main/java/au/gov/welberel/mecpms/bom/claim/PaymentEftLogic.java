package au.gov.welberel.mecpms.bom.claim;

import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.lib.business.BaseDetails;

import org.apache.log4j.Category;

/**
 *
 * Payment Logic for EFT Payments.
 *
 * @see au.gov.welberel.mecpms.bom.claim.PaymentDetails
 */
public class PaymentEftLogic extends PaymentLogic {

	public static final String DEFAULT_NAME = "PaymentEftLogic";

	// our logger
	protected Category log = Category.getInstance(PaymentEftDetails.class.getName());


    public PaymentEftLogic ()
    {
        super ();
    }

    public PaymentEftLogic (String LogicName)
    {
        super (LogicName == null ? DEFAULT_NAME: LogicName);
    }

	public int isComplete(BaseDetails aDetails) {
		/* initialise result */
		int errorCode = 0;

		// All or nothing: if any one of BSB, account number or name is non-blank after trimming,
		// all three must be set.
		PaymentEftDetails payment = (PaymentEftDetails) aDetails;
		/* if any attribute set must set all attributes */

		/* if none of the eft fields contain values then considered to be correct. */
		if ( (payment.getBsbCode() != null && payment.getBsbCode().trim().length() > 0)  ||
				(payment.getAccountNum() != null && payment.getAccountNum().trim().length() > 0) ||
				(payment.getAccountName() != null && payment.getAccountName().trim().length() > 0) )  {
			/* check for empty bsb */
			if ( (payment.getBsbCode() == null) || payment.getBsbCode().trim().length() == 0 ) {
				// All three missing-field cases return 9323; only the log message shows which
				// field is missing.
				errorCode = 9323;
				log.error("isCompletePaymentEFT:BSB code missing. Return code " + errorCode);

				return errorCode;
			}
			/* check for empty Acount No */
			if ( (payment.getAccountNum() == null) || payment.getAccountNum().trim().length() == 0 ) {
				errorCode = 9323;
				log.error("isCompletePaymentEFT:EFT Account number missing. Return code " + errorCode);

				return errorCode;
			}
			/* check for empty Account Name */
			if ( (payment.getAccountName() == null) || payment.getAccountName().trim().length() == 0 ) {
				errorCode = 9323;
				log.error("isCompletePaymentEFT:EFT Account name missing. Return code " + errorCode);
				return errorCode;
			}
		}
		// Returns 0 when all three fields are blank, so an EFT payment with no bank details counts
		// as complete.
		return errorCode; // success
	}

	/**
	 * Validate accountName in the Eft payment details.
	 * <p>
	 * If the value is not blank and has more than 30 characters it is considered to be a bad length
	 *
	 * @param aDetails
	 *            is the eft payment details to be validated
	 * @param value
	 *            is the parameter passed as a string to be validated
	 * @param statusResponseDetails
	 *            the status response whether validation passes or fails
	 * @return true only if the validation passes otherwise false
	 */
	public boolean isValidAccountName(PaymentEftDetails aDetails, String value,
			StatusResponseDetails statusResponseDetails) {

		// A blank value is valid; blank fields are handled by the completeness check.
		if (value == null || value.trim().length() == 0) {
			statusResponseDetails.setCode(0);
			return true;
		}

		/* if length is greater than 30 chars then exception*/
		value = value.trim().toUpperCase();
		// Length is measured after trimming, so 30 characters with padding around them still
		// passes.
		if (value.length() > 30) {
			statusResponseDetails.setCode(9201);
			return false;
		}

		statusResponseDetails.setCode(0);
		return true;
	}

	/**
	 * Validate accountNum in the Eft payment details.
	 * <p>
	 * If the value is not blank and has more than 9 characters, it is considered an illegal length
	 *
	 * @param aDetails
	 *            is the eft payment details to be validated
	 * @param value
	 *            is the parameter passed as a string to be validated
	 * @param statusResponseDetails
	 *            the status response whether validation passes or fails
	 * @return true only if the validation passes otherwise false
	 */
	public boolean isValidAccountNum(PaymentEftDetails aDetails, String value,
			StatusResponseDetails statusResponseDetails) {

		if (value == null || value.trim().length() == 0) {
			statusResponseDetails.setCode(0);
			return true;
		}

		/* if length is more than 9 chars then exception*/
		value = value.trim().toUpperCase();
		// The zero-length test never fires, because blanks returned earlier.
		if (value.length() > 9 || value.length() == 0 ) {
			statusResponseDetails.setCode(9201);
			return false;
		}
		statusResponseDetails.setCode(0);
		return true;
	}


	/**
	 * Validate bsbCode in the Eft payment details.
	 * <p>
	 * If the value is not blank and not numeric, then this is a bad value
	 * If the value is not blank and has more than 6 characters, it is considered an illegal length
	 * If the value is all zeroes, then the value is bad
	 *
	 * @param aDetails
	 *            is the eft payment details to be validated
	 * @param value
	 *            is the parameter passed as a string to be validated
	 * @param statusResponseDetails
	 *            the status response whether validation passes or fails
	 * @return true only if the validation passes otherwise false
	 */
	public boolean isValidBsbCode(PaymentEftDetails aDetails, String value,
			StatusResponseDetails statusResponseDetails) {

		if (value == null || value.trim().length() == 0) {
			statusResponseDetails.setCode(0);
			return true;
		}

		/* Check for proper length of 6, i.e., between 1-6 if not exception */
		value = value.trim().toUpperCase();
		// Accepts 1 to 6 characters after trimming, so "12" passes the length check.
		if (value.length() > 6 || value.length() == 0 ) {
			statusResponseDetails.setCode(9201);
			return false;
		}
		try {
			/* convert to integer if nonnumeric throws exception*/
			int iCode = new Integer(value.trim()).intValue();
			// An all-zero code such as "000000" parses to 0 and is rejected as a bad value (9202),
			// not a bad length.
			if ( iCode == 0 ) {
				statusResponseDetails.setCode(9202);
				return false;
			}
			else {
				statusResponseDetails.setCode(0);
				return true;
			}
		} catch (NumberFormatException e) {
			statusResponseDetails.setCode(9201);
			return false;
		}
	}
}
