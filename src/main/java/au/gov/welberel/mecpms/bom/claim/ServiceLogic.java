package au.gov.welberel.mecpms.bom.claim;

import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.BaseLogic;
import au.gov.welberel.mecpms.lib.utility.StringUtil;

import org.apache.log4j.Category;

/**
 * Validation for services; completeness and consistency always pass with code 0.
 */
public class ServiceLogic extends BaseLogic
{
	public static final String DEFAULT_NAME = "ServiceLogic";
	/**
	 * The logger is named after ServiceDetails rather than this class.
	 */
	protected Category log = Category.getInstance(ServiceDetails.class.getName());

	/**
	 * Constructor
	 */
	public ServiceLogic()
	{
		this(null);
	}

	/**
	 * Constructor
	 * 
	 * @param name the name of this business logic instance
	 */
	public ServiceLogic(String name)
	{
		super(name == null ? DEFAULT_NAME : name);
	}

	/**
	 * Checks whether the specified object is complete
	 * 
	 * @param obj the object to check
	 * @return the status code
	 */
	@Override
	public int isComplete(BaseDetails obj)
	{
		return 0;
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
		return 0;
	}

	/**
	 * Property behaviour method that validates whether the specified object lies
	 * within the allowable range.
	 * 
	 * @param obj the object to validate
	 * @param comment the comment to be checked
	 * @param sr the status response details containing the
	 *        outcome of the method (output param)
	 * @return <i>true</i> if the comment is valid, <i>false</i> otherwise
	 */
	public boolean isValidComment(ServiceDetails obj, String comment, StatusResponseDetails sr)
	{
		// Length is measured after trimming, so 50 characters of text with surrounding spaces
		// still pass, and a blank comment counts as absent.
		if (comment == null || comment.trim().length() == 0)
		{
			// Allow a null.

			sr.setCode(0);
			return true;
		}
		else
		{
			if (comment.trim().length() > 50)
			{
				// 9201: Invalid comment length.

				sr.setCode(9201);
				return false;
			}
		}
		sr.setCode(0);
		return true;
	} /* End isValidComment */

	/**
	 * Property behaviour method that validates whether the specified object lies
	 * within the allowable range.
	 * 
	 * @param obj the object to validate
	 * @param id the multi-occurrence number to be checked against the
	 *        "OOOO" / "AN" pattern
	 * @param sr the status response details containing the
	 *        outcome of the method (output param)
	 * @return <i>true</i> if the id is valid, <i>false</i> otherwise
	 */
	public boolean isValidId(ServiceDetails obj, String id, StatusResponseDetails sr)
	{
		// There is no null or empty shortcut here, so whether an absent id passes depends entirely
		// on StringUtil.hasPattern.
		if (!StringUtil.hasPattern("OOOO", "AN", id))
		{
			// 9201: The id doesn't match the expected pattern.

			sr.setCode(9201);
			return false;
		}
		sr.setCode(0);
		return true;
	} /* End isValidId */

	/**
	 * Overridden implementation
	 * 
	 * @see BaseLogic#isValidPrimaryKey(BaseDetails,Object)
	 */
	@Override
	public boolean isValidPrimaryKey(BaseDetails bd, Object pk)
	{
		// Keys that are not Strings, or details that are not ServiceDetails, are rejected. The
		// status code is written to a throwaway object and discarded.
		return bd instanceof ServiceDetails && pk instanceof String
			? (isValidId((ServiceDetails)bd, (String)pk, new StatusResponseDetails()))
			: false;
	}
}
