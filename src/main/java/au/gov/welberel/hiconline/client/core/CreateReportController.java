/*
 * Creates a report by building a root business object from the report name and criteria, then
 * sending that content to get report rows back. It refuses to run while the session already holds
 * report rows or an active row. It runs a CreateBusinessObjectController with no parent path, then
 * a SendContentController for the active content's first known name. Success needs a zero code
 * from both steps, a zero report availability, and an active report row set by the send.
 */
package au.gov.welberel.hiconline.client.core;

import au.gov.welberel.hiconline.lib.business.StatusCode;

/**
* CreateReportController:
this class used in CreateReport to create report specified by name and criteria
 */

public class CreateReportController extends BaseController
{
	private String 		m_reportName;
	private String 		m_criteria;

	public CreateReportController(MdpSession session, String reportName, String criteria)
	{
		super(session);
		m_reportName 	= reportName;
		m_criteria 		= criteria;
	}

	protected boolean doWork(StatusCode errorCode) 
	{
		if (getSession().getReportRows() != null)
		{
			errorCode.setCode(2013);
			getLogger().error("doWork: Report exists, should not create report again." +
				getSession().toString() +
				"  Return Code: " + errorCode.getCode());
			return false;
		}

		if (getSession().getActiveReportRow() != null)
		{
			errorCode.setCode(2013);
			getLogger().error("doWork: Active report row exists, should not create report again." +
				getSession().toString() +
				"  Return Code: " + errorCode.getCode());
			return false;
		}


//-------------------------------------------------------------------------
//
//   m_criteria is passed in upper case to mimic the case of comparison used in logic packs
//
//-------------------------------------------------------------------------

		CreateBusinessObjectController createBOCont = 
			new CreateBusinessObjectController(getSession(), null, m_reportName, m_criteria.toUpperCase(), null);
		// Because no parent path is given, this takes the root-content route, which replaces
		// existing content only if the session marks it replaceable.
		createBOCont.execute(errorCode);
		if (errorCode.getCode() != 0)
		{
			// report errors are invalid report name and // no uniqueness (report not found)
			if (errorCode.getCode() == 2051) {
				// A 2051 from the logic is passed to callers as 2022.
				errorCode.setCode(2022);
				getLogger().error("CreateReportController: No matching report found : Error " + errorCode.getCode() + " mapped to error "+2051);
			}
			else
				getLogger().error("CreateReportController: No matching report or invalid criteria : Error " + errorCode.getCode());
			return false;
		}

		// Cleared so the check after sending shows whether the send set a first row.
		getSession().setActiveReportRow(null);

		SendContentController sendContentController =
			new SendContentController(
				getSession(), "", getSession().getActiveContentInfo().getKnownNames()[0], true);
		sendContentController.execute(errorCode);
		if (errorCode.getCode() == 0)
		{
			// A positive availability code means no report; a zero code with no active row becomes
			// 8002.
			errorCode.setCode(getSession().isReportAvailable());
			if (errorCode.getCode() > 0)
				getLogger().info("doWork: report does not exist. Return Code: " + errorCode.getCode());
			else if (getSession().getActiveReportRow() == null)
			{
				errorCode.setCode(8002);
				getLogger().info("doWork: no report rows found in report. Return Code: " + errorCode.getCode());
			}
		}
		
		return (errorCode.getCode() == 0);
	}
}
