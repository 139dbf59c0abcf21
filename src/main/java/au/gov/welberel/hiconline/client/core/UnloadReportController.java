/*
 * Returns the content of the session's active report by picking the response sub-part at the
 * active report index. It hands that part to UnloadContentController along with the same
 * out-parameter Vector, so the content is added to this controller's out list. checkSessionState
 * accepts a report availability of 0 or 8002 and turns any other code into 2027.
 */
package au.gov.welberel.hiconline.client.core;

import au.gov.welberel.hiconline.lib.business.StatusCode;
import au.gov.welberel.hiconline.protocol.message.ContentPart;

import java.util.Vector;

/**
 * Controller class for unloading the content of the active report.
 *
 */
public class UnloadReportController extends BaseController
{
    public UnloadReportController(MdpSession session, Vector outParameters)
    {
        super(session, outParameters);
    }

    protected boolean checkSessionState(StatusCode rval)
    {
        int isReportAvailable = getSession().isReportAvailable();
        // The actual availability code is not returned; every rejected value becomes 2027.
        if ( isReportAvailable!= 0 && isReportAvailable != 8002)
        {
            rval.setCode(2027);
            getLogger().error("checkSessionState: No report active in session. Session State: " + getSession().toString() + " Return Code: " + rval.getCode());
            return false;
        }

        return super.checkSessionState(rval);
    }

    protected boolean doWork(StatusCode rval)
    {
        // The same rval is passed on, so a failure code from the nested controller, such as 1719,
        // is what this call reports.
        UnloadContentController controller = new UnloadContentController(getSession(), (ContentPart) getSession().getResponse().getSubParts()[getSession().getActiveReportSubpart()], getOutParameters());
        controller.execute(rval);
        return rval.getCode() == 0;
    }
}
