/*
 * Steps the session's report row iterator and makes the next row the active one. checkSessionState
 * refuses with 2027 when no report rows or iterator exist, so doWork can use the iterator
 * directly.
 */
package au.gov.welberel.hiconline.client.core;

import au.gov.welberel.hiconline.lib.business.StatusCode;

/**
 * GetNextReportRowController: gets the next row in the report
 *
 */

public class GetNextReportRowController extends BaseController
{

	public GetNextReportRowController(MdpSession session)
	{
		super(session);
	}

	protected boolean checkSessionState(StatusCode errorCode) 
	{
		if (getSession().getReportRows() == null || getSession().getReportRowIterator() == null)
		{
			errorCode.setCode(2027);
			getLogger().error("checkSessionState: No report exists in session. Session State: "
				+ getSession().toString() + "  Return Code: "+ errorCode.getCode());
			return false;
		}
		return super.checkSessionState(errorCode);
	}

	protected boolean doWork(StatusCode errorCode) 
	{
		// At the end of the rows, the active row is left unchanged and 8002 is returned.
		if ( ! getSession().getReportRowIterator().hasNext())
		{
			errorCode.setCode(8002);
			getLogger().info("doWork: Already at last report row. Return code: "+ 
				errorCode.getCode());
		}
		else
			getSession().setActiveReportRow(getSession().getReportRowIterator().next());
			
		return errorCode.getCode() == 0;
	}
}
