package au.gov.welberel.mecpms.bom.claim;

import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.bom.support.DateTimeLogic;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.BaseLogic;
import au.gov.welberel.mecpms.lib.utility.StringUtil;

import org.apache.log4j.Category;

/**
 * Validation rules for a referral; each check reports a numeric status code, and zero means the
 * value passed.
 */
public class ReferralLogic extends BaseLogic
{
	public static final String DEFAULT_NAME = "ReferralLogic";
	private ProviderLogic m_providerLogic;
	/**
	 * The logger is named after ReferralDetails rather than this class, so its output appears
	 * under that category.
	 */
	protected Category log = Category.getInstance(ReferralDetails.class.getName());

	/**
	 * Constructor
	 */
	public ReferralLogic()
	{
		this(null, null);
	}

	/**
	 * Constructor
	 * 
	 * @param name the name of this business logic instance
	 * @param providerLogic the business logic associated with the
	 *        <i>provider</i> property
	 */
	public ReferralLogic(String name, ProviderLogic providerLogic)
	{
		// A null name falls back to DEFAULT_NAME, so the no-argument constructor gives an instance
		// named "ReferralLogic" with no provider logic.
		super(name == null ? DEFAULT_NAME : name);
		m_providerLogic = providerLogic;
	}

	/**
	 * Factory method
	 * 
	 * @return the new instance
	 */
	public ProviderDetails createProvider()
	{
		// The new provider takes whatever provider logic was set at construction, which may be
		// null when the no-argument constructor was used.
		return new ProviderDetails(getProviderLogic());
	}

	/**
	 * @return the business logic associated with the <i>provider</i> property
	 */
	public ProviderLogic getProviderLogic()
	{
		return m_providerLogic;
	}

	/**
	 * Checks whether the specified object is consistent
	 * 
	 * @param obj the object to check
	 * @return the status code
	 */
	@Override
	public int isConsistent(BaseDetails obj)
	{
		int rc = 0;
		// The cast throws ClassCastException if the object is not a ReferralDetails.
		ReferralDetails referral = (ReferralDetails)obj;

		// Checks run in a fixed order and stop at the first failure, so a referral missing both
		// the provider and the issue date reports only 9308.
		if (referral.getProvider() == null)
		{
			//9308:Referring provider missing.

			rc = 9308;
			log.error("isConsistentReferral:Referring provider missing. Return code " + rc);
			return rc;
		}
		else if (referral.getProvider().getProviderNum() == null ||
			referral.getProvider().getProviderNum().trim().length() == 0)
		{
			//9308:Referring provider missing. (no provider number)

			rc = 9308;
			log.error("isConsistentReferral:Referring provider missing. Return code " + rc);
			return rc;
		}

		// Unlike isValidIssuedDate, a blank or whitespace-only issue date counts as missing here,
		// so consistency requires the date to be present.
		if (referral.getIssuedDate() == null || referral.getIssuedDate().trim().length() == 0)
		{
			//9309:Referral issue date missing.  The issue date is missing.

			rc = 9309;
			log.error("isConsistentReferral:Referral issue date missing. Return code " + rc);
			return rc;
		}
		return rc;
	} /* End isConsistent(obj) */

	/**
	 * Checks if this is an indefinite referral period
	 * 
	 * @return <i>true</i> if the period is indeterminate, <i>false</i> otherwise
	 */
	public boolean isIndefiniteReferralPeriod(String pt)
	{
		boolean isIRP = false;

		// The match is exact and case-sensitive, so "i" or " I" gives false; a null period type
		// throws NullPointerException.
		if (pt.equals("I"))
			isIRP = true;
		else
			isIRP = false;

		return isIRP;
	} /* End isIndefiniteReferralPeriod */

	/**
	 * Checks if this is a non-standard referral period
	 * 
	 * @return <i>true</i> if the period is non-standard, <i>false</i> otherwise
	 */
	public boolean isNonStandardReferralPeriod(String pt)
	{
		boolean isNSRP = false;

		// The match is exact and case-sensitive, so "n" gives false; a null argument throws
		// NullPointerException.
		if (pt.equals("N"))
			isNSRP = true;
		else
			isNSRP = false;

		return isNSRP;
	} /* End isNonStandardReferralPeriod */

	/**
	 * Checks if this is a standard referral period
	 * 
	 * @return <i>true</i> if the period is standard, <i>false</i> otherwise
	 */
	public boolean isStandardReferralPeriod(String pt)
	{
		boolean isSRP = false;

		// The match is exact and case-sensitive, so "s" gives false; a null argument throws
		// NullPointerException.
		if (pt.equals("S"))
			isSRP = true;
		else
			isSRP = false;

		return isSRP;
	} /* End isStandardReferralPeriod */

	/**
	 * Property behaviour method that validates whether the specified object lies
	 * within the allowable range.
	 * 
	 * @param obj the object to validate
	 * @param fromDate the date to be checked in format ddmmccyy
	 * @param sr the status response details containing the
	 *        outcome of the method (output parameter)
	 * @return <i>true</i> if the date is valid, <i>false</i> otherwise
	 */
	public boolean isValidFromDate(ReferralDetails obj, String fromDate, StatusResponseDetails sr)
	{
		// An absent start date is accepted with code 0, because whether a date is required is not
		// checked here.
		if (fromDate == null || fromDate.length() == 0)
		{
			// Allow a null.

			sr.setCode(0);
			return true;
		}
		else if (!StringUtil.hasPattern("NNNNNNNN", fromDate))
		{
			// 9201: All or part of referral start date provided is not numeric.

			sr.setCode(9201);
			// Format is checked before the calendar check, so "01ab2020" gives 9201 and "31022020"
			// gives 9202.
			return false;
		}
		else if (!DateTimeLogic.isValidDDMMCCYYDate(fromDate))
		{
			// 9202: The referral start date provided is invalid.

			sr.setCode(9202);
			return false;
		}
		sr.setCode(0);
		return true;
	} /* End isValidFromDate */

	/**
	 * Checks whether issuedDate is a valid as a Referral issue date
	 * <p>
	 * <b>Post-Conditions: </b>
	 * <ol>
	 * <li>issueDate is not after today, i.e. isDateInFuture(issueDate) is
	 * <i>false</i>.</li>
	 * </ol>
	 * 
	 * @param obj the property container
	 * @param issueDate the issue date to be validated
	 * @param sr the status response details containing the
	 *        outcome of the method (output param)
	 * @return <i>true</i> if the issueDate is valid, <i>false</i> otherwise
	 */
	public boolean isValidIssuedDate(ReferralDetails obj, String issueDate, StatusResponseDetails sr)
	{
		// Only null or zero length counts as absent here; a blank string such as "   " goes on to
		// the pattern check and fails with 9201.
		if (issueDate == null || issueDate.length() == 0)
		{
			// Allow a null issueDate.

			sr.setCode(0);
			return true;
		}
		else if (!StringUtil.hasPattern("NNNNNNNN", issueDate))
		{
			// 9201: All or part of referral issue date provided is not numeric.

			sr.setCode(9201);
			return false;
		}
		else if (!DateTimeLogic.isValidDDMMCCYYDate(issueDate))
		{
			// 9202: The referral issue date provided is invalid.

			sr.setCode(9202);
			// The future-date check comes last, so it is only reached for an eight-digit string
			// that forms a real date.
			return false;
		}
		else if (DateTimeLogic.isDateInFuture(issueDate))
		{
			// 9204: The referral issue date is later than today's date.

			sr.setCode(9204);
			return false;
		}
		sr.setCode(0);
		return true;
	} /* End isValidIssuedDate */

	/**
	 * Property behaviour method that validates whether the specified object lies
	 * within the allowable range. The property's value is validated against the
	 * valid values associated with the enumeration <i>periodType</i>.
	 * 
	 * @see PeriodTypeCodes
	 * @param obj the object to validate
	 * @param periodType the code associated with a period type
	 * @param sr the status response details containing the
	 *        outcome of the method (output parameter)
	 * @return <i>true</i> if the periodType is valid, <i>false</i> otherwise
	 */
	public boolean isValidPeriodType(ReferralDetails obj, String periodType, StatusResponseDetails sr)
	{
		if (periodType == null || periodType.length() == 0)
		{
			// Allow a null periodType.

			sr.setCode(0);
			return true;
		}
		else if (!PeriodTypeCodes.isValidCode(periodType.trim().toUpperCase()))
		{
			// 9202: The referral period type provided is invalid.

			sr.setCode(9202);
			return false;
		}
		sr.setCode(0);
		return true;
	} /* End isValidPeriodType */

	/**
	 * Property behaviour method that validates whether the specified object lies
	 * within the allowable range.
	 * 
	 * @param obj the object to validate
	 * @param toDate the date to be checked in format ddmmccyy
	 * @param sr the status response details containing the
	 *        outcome of the method (output parameter)
	 * @return <i>true</i> if the date is valid, <i>false</i> otherwise
	 */
	public boolean isValidToDate(ReferralDetails obj, String toDate, StatusResponseDetails sr)
	{
		// Unlike the start and issue date checks, a whitespace-only end date is treated as absent
		// and accepted here.
		if (toDate == null || toDate.trim().length() == 0)
		{
			// Allow a null.

			sr.setCode(0);
			return true;
		}
		else if (!StringUtil.hasPattern("NNNNNNNN", toDate))
		{
			// 9201: All or part of referral end date provided is not numeric.

			sr.setCode(9201);
			return false;
		}
		else if (!DateTimeLogic.isValidDDMMCCYYDate(toDate))
		{
			// 9202: The referral end date provided is invalid.

			sr.setCode(9202);
			return false;
		}
		sr.setCode(0);
		return true;
	} /* End isValidToDate */
}
