package au.gov.welberel.mecpms.bom.claim;

import au.gov.welberel.hiconline.lib.business.CheckDigitUtil;
import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.lib.business.BaseDetailsComparator;
import au.gov.welberel.mecpms.lib.business.BaseLogic;
import au.gov.welberel.mecpms.lib.utility.StringUtil;

/**
 *
 * Provider Logic.
 *
 */
public class ProviderLogic extends BaseLogic {

    public static final String DEFAULT_NAME = "ProviderLogic";

    public ProviderLogic ()
    {
        super ();
    }

    public ProviderLogic (String LogicName)
    {
        super (LogicName == null ? DEFAULT_NAME: LogicName);
    }

    /*
     * A static method on the logic to determine if two provider details are
     * equivalent
     */

    public static boolean compareProviders (
            ProviderDetails oldDetails,
            ProviderDetails newDetails)
    {

        return (BaseDetailsComparator.isEquivalent (oldDetails, newDetails));

    }


	/**
	 * Validates provider number
	 * if provider number is not a value that can be parsed but not empty, then this is a bad value
	 * the number is zero padded on the left to 8 characters, the first six must be numeric
	 * and not zero, and the last two characters must hold a valid check digit
	 *
	 * <p>
	 *
	 * @param providerDetails
	 *            is the providerDetails to be validated
	 * @param providerNum
	 *            is the parameter passed as a string to be validated
	 * @param statusResponseDetails
	 *            the status response whether validation passes or fails
	 * @return true only if the validation passes otherwise false
	 */

	public boolean isValidProviderNum(ProviderDetails providerDetails,String providerNum,
			StatusResponseDetails statusResponseDetails) {
		/* An empty value is accepted */

		if (providerNum == null || providerNum.length() == 0 )
		{
			statusResponseDetails.setCode(0);
			return true;
		}

		final String zeros = "00000000";
		providerNum = providerNum.trim().toUpperCase();

		if (!StringUtil.hasPatternStart("XXXXXXXX", 1, providerNum)) {
			statusResponseDetails.setCode(9201);
			return false;
		}

		/* Pad the left hand side with zeros to give length of 8 */
		providerNum = zeros.substring(0, (8 - (providerNum.trim().length()))) + providerNum;


		/* The first six characters must be numeric */
		if (!StringUtil.hasPattern("NNNNNN", providerNum.substring (0, 6))) {
			statusResponseDetails.setCode(9201);
			return false;
		}

		/* Provider number must not be zero value */
		if (StringUtil.parseInt(providerNum.substring(0, 6), -1) <= 0) {
			statusResponseDetails.setCode(9201);
			return false;
		}

		/* the Last two characters must have a valid check digit */
		if (!CheckDigitUtil.getInstance().isValidMedicareProvNumCheckDigit(providerNum)) {
			statusResponseDetails.setCode(9202);
			return false;
		}

		statusResponseDetails.setCode(0);
		return true;
	}


	// Stores the provider number only when it passes validation
	public void setProviderNum(ProviderDetails aDetails, String value,
			StatusResponseDetails statusResponseDetails) {
		// Stores only when the value is valid; on failure the old number stays and
		// statusResponseDetails holds the error code.
		if ( value != null && isValidProviderNum(aDetails, value, statusResponseDetails)) {
			// Ensure that it's zero padded to 8 digits
			final String zeros = "00000000";
			value = value.trim().toUpperCase();
			// Repeats the padding in isValidProviderNum, so the stored value always has 8
			// characters, e.g. "2423A" becomes "0002423A". An empty value that passes validation
			// is stored as "00000000".
			value = zeros.substring(0, (8 - (value.trim().length()))) + value;

			aDetails.setProviderNum(value);

		}
	}


}
