package au.gov.welberel.mecpms.bom.claim;

import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.BaseLogic;

import org.apache.log4j.Category;

/**
 *
 * Payment Logic.  Specilised payment logic available for use (e.g.
 * PaymentEftLogic)
 *
 * @see au.gov.welberel.mecpms.bom.claim.PaymentDetails
 */
public class PaymentLogic extends BaseLogic {

    public final static String DEFAULT_NAME = "PaymentLogic";

    // our logger
    protected Category log = Category.getInstance (PaymentDetails.class.getName());


    public PaymentLogic ()
    {
        super ();
    }

    public PaymentLogic (String LogicName)
    {
        super (LogicName == null ? DEFAULT_NAME: LogicName);
    }

	/**
	 *  Validation for AccountReference.
	 *  <p> accountReference must not be null and must be at most 9 characters after trimming.
	 *
	 *  @param aDetails is the account reference to be validated
	 *  @param value is the parameter passed as a string to be validated
	 *  @param statusResponseDetails the status response whether validation passes or fails
	 *  @return true only if the all of the validation passes otherwise false
	 */
	public boolean isValidAccountReference (PaymentDetails aDetails, String value, StatusResponseDetails statusResponseDetails)
	{
		// Unlike the other validators, null is rejected here while "" is accepted.
		if (value == null) { // Null is an error for accountReference
			statusResponseDetails.setCode(9201);
			return false;
		}

		/* if longer than 9 chars after trim then exception*/
		if (value.trim().toUpperCase().length() > 9) {
			statusResponseDetails.setCode(9201);
			return false;
		}
		else {
			statusResponseDetails.setCode(0);
			return true;
		}
	}

	public int isComplete(BaseDetails aDetails) {
		int errorCode = 0;
		// The base payment has no required fields and always reports complete.
		return (errorCode);
	}
}
