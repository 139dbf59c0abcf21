package au.gov.welberel.mecpms.bom.claim;

import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.bom.support.DateTimeLogic;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.BaseLogic;
import au.gov.welberel.mecpms.lib.utility.StringUtil;

import org.apache.log4j.Category;

/**
 * Validation rules for a request; the codes mirror ReferralLogic but use 9310, 9311 and 9347 for
 * missing fields.
 */
public class RequestLogic extends BaseLogic
{
	public static final String DEFAULT_NAME = "RequestLogic";
	private ProviderLogic m_providerLogic;
	/**
	 * The logger is named after RequestDetails rather than this class.
	 */
	protected Category log = Category.getInstance(RequestDetails.class.getName());

	/**
	 * Constructor
	 */
	public RequestLogic()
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
	public RequestLogic(String name, ProviderLogic providerLogic)
	{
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
		// The cast throws ClassCastException if the object is not a RequestDetails.
		RequestDetails sRequest = (RequestDetails)obj;

		// Checks stop at the first failure in the order provider, issue date, then request type,
		// so only one code is returned.
		if (sRequest.getProvider() == null)
		{
			//9310:Requesting provider missing.

			rc = 9310;
			log.error("isConsistentRequest:Requesting provider missing. Return code " + rc);
			return rc;
		}
		else if (sRequest.getProvider().getProviderNum() == null ||
			sRequest.getProvider().getProviderNum().trim().length() == 0)
		{
			//9310:Requesting provider missing. (no provider number)

			rc = 9310;
			log.error("isConsistentRequest:Requesting provider missing. Return code " + rc);
			return rc;
		}

		if (sRequest.getIssuedDate() == null || sRequest.getIssuedDate().trim().length() == 0)
		{
			//9311:Request issue date missing.  The issue date is missing.

			rc = 9311;
			log.error("isConsistentRequest:Request issue date missing. Return code " + rc);
			return rc;
		}

		// The request type must be present for consistency, even though isValidRequestType accepts
		// a blank value.
		if (sRequest.getRequestType() == null || sRequest.getRequestType().trim().length() == 0)
		{
			//9347:Request type indicator missing.

			rc = 9347;
			log.error("isConsistentRequest:Request type indicator missing. Return code " + rc);
			return rc;
		}

		return rc;
	} /* End isConsistent(obj) */

	/**
	 * Checks whether issuedDate is a valid as a Request issue date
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
	public boolean isValidIssuedDate(RequestDetails obj, String issueDate, StatusResponseDetails sr)
	{
		// A blank but non-empty string is not treated as absent here; it fails the eight-digit
		// pattern with 9201.
		if (issueDate == null || issueDate.length() == 0)
		{
			// Allow a null issueDate.

			sr.setCode(0);
			return true;
		}
		else if (!StringUtil.hasPattern("NNNNNNNN", issueDate))
		{
			// 9201: All or part of request issue date provided is not numeric.

			sr.setCode(9201);
			return false;
		}
		else if (!DateTimeLogic.isValidDDMMCCYYDate(issueDate))
		{
			// 9202: The request issue date provided is invalid.

			sr.setCode(9202);
			return false;
		}
		else if (DateTimeLogic.isDateInFuture(issueDate))
		{
			// 9204: The request issue date is later than today's date.

			sr.setCode(9204);
			return false;
		}
		sr.setCode(0);
		return true;
	} /* End isValidIssuedDate */

	/**
	 * Property behaviour method that validates whether the specified object lies
	 * within the allowable range. The property's value is validated against the
	 * valid values associated with the enumeration <i>requestType</i>.
	 * 
	 * @see RequestTypeCodes
	 * @param obj the object to validate
	 * @param requestType the code associated with a Request type
	 * @param sr the status response details containing the
	 *        outcome of the method (output parameter)
	 * @return <i>true</i> if the requestType is valid, <i>false</i> otherwise
	 */
	public boolean isValidRequestType(RequestDetails obj, String requestType, StatusResponseDetails sr)
	{
		if (requestType == null || requestType.trim().length() == 0)
		{
			// Allow a null requestType.

			sr.setCode(0);
			return true;
		}
		else if (!StringUtil.hasPattern("C", requestType))
		{
			// 9201: Request type invalid. Pattern doesn't match C

			sr.setCode(9201);
			return false;
		}
		else if (!RequestTypeCodes.isValidCode(requestType))
		{
			// 9202: Request type invalid. Request type isn't a valid code.

			sr.setCode(9202);
			return false;
		}
		sr.setCode(0);
		return true;
	} /* End isValidRequestType */
}
