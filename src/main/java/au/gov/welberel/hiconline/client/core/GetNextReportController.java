/*
 * Moves to the next subpart of the session's response and builds a report from it with
 * ReportCreatorController. The subpart index is incremented and the active row cleared before the
 * range check, so a failed call still leaves the index moved past the end.
 */
package au.gov.welberel.hiconline.client.core;

import au.gov.welberel.hiconline.lib.business.StatusCode;
import au.gov.welberel.hiconline.protocol.message.OuterPart;

/**
 * GetNextReportController: get the next report specified in the parameter
 */

public class GetNextReportController extends BaseController
{

	public GetNextReportController(MdpSession session)
	{
		super(session);
	}

	protected boolean doWork(StatusCode errorCode)
	{
		OuterPart response = getSession().getResponse();
		
		if (response == null)
		{
			errorCode.setCode(1718);
			getLogger().error("doWork: No reponse in session Return code: " +errorCode.getCode());
			return false;			
		}
		int nextReportSubpart = getSession().getActiveReportSubpart() + 1;
		getSession().setActiveReportSubpart(nextReportSubpart);
		getSession().setActiveReportRow(null);

		// For example, with three subparts and an active index of 2, the next index 3 fails this
		// check and returns 1718.
		if (response.getSubParts().length <= nextReportSubpart)
		{
			errorCode.setCode(1718);
			getLogger().error("doWork: Invalid subpart index passed. Subpart index: " + 
				nextReportSubpart +
				"  Number of subparts: " + response.getSubParts().length +
				" Return code: " + errorCode.getCode());
			return false;
		}

		ReportCreatorController reportCreatorController = 
					new ReportCreatorController (getSession(), response, nextReportSubpart, true);
		// ReportCreatorController sets the code, and that code decides the result.
		reportCreatorController.execute(errorCode);

		return errorCode.getCode() == 0;
	}
}
