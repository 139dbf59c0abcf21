package au.gov.welberel.hiconline.client.core;

import au.gov.welberel.hiconline.lib.business.StatusCode;
import au.gov.welberel.hiconline.logic.core.LegacyContentInfo;
import au.gov.welberel.hiconline.protocol.message.ContentPart;
import au.gov.welberel.hiconline.protocol.message.OuterPart;

import java.util.ArrayList;

/**
 * This is a class which creates a report and handle various status code related
 * to controller process.
 * 
 */
public class ReportCreatorController extends BaseController {

    private OuterPart m_reportableDetails;

    private int m_subPartIndex;

    private boolean m_errorIfNoRow;

    /**
     * C'tor for ReportCreatorController class.
     * 
     * @param session
     *            Medicare Online Session Object
     * @param part
     *            OuterPart Object
     * @param index
     *            Value of argument index, minimum value should be 0.
     * @param errorIfNoRow
     *            Flag that indicate errors if no row. If this flag is set to
     *            true, the 8002 return code for a missing row is returned.
     */
    public ReportCreatorController(MdpSession session, OuterPart part,
        int index, boolean errorIfNoRow) {
        super(session);
        m_reportableDetails = part;
        m_errorIfNoRow = errorIfNoRow;
        m_subPartIndex = index;
    }

    /**
     * Overrides superclass method to provide specific implementation for this
     * type of controller
     * 
     * @return true if subpart index is invalid or the resulting status code is
     *         zero, otherwise false.
     * @see au.gov.welberel.hiconline.client.core.BaseController#doWork(StatusCode)
     */
    protected boolean doWork(StatusCode code) {

        // Clear any previous report rows before reading the reply from the
        // outer part.
        getLogger().debug(
            "doWork: report ContentInfo:"
                + getSession().getReportContentInfo());

        // Rows are cleared first, so rows from an earlier reply never survive, even on the early
        // return below.
        getSession().setReportRows(null);
        if (m_reportableDetails.getSubParts().length <= m_subPartIndex) {
            // invalid subpart index passed therefore can't get the reply
            // details
            getLogger().warn(
                new StringBuffer().append(
                    "doWork: Invalid subpart index passed."
                        + " Subpart index: ").append(m_subPartIndex)
                    .append("  Number of subparts: ").append(
                        m_reportableDetails.getSubParts().length)
                    .toString());
            // An index beyond the subparts returns true without touching the code, so a missing
            // reply part does not fail the caller by itself.
            return true;
        }
        // The active subpart is recorded before the part is read, so later row access uses this
        // index.
        getSession().setActiveReportSubpart(m_subPartIndex);
        ContentPart reportContentPart = (ContentPart) m_reportableDetails
            .getSubParts()[m_subPartIndex];
        // Only release-2 content takes the subpart's status as the code. Otherwise the code keeps
        // its incoming value, while the subpart's own status still decides whether rows are
        // parsed.
        if (getSession().isRelease2CompatibleContent()) {
            code.setCode(reportContentPart.getStatusCode());
        }
        if (reportContentPart.getStatusCode() == 0) {
            if (reportContentPart.getData().get(
                "hiconline.protocol.internal") != null) {

                ArrayList reportRows = new ArrayList();
                // Rows are parsed into reportRows and stored in the session only when parsing
                // returns 0.
                code.setCode(getSession().getReportContentInfo()
                    .getReportRowObjects(
                        m_reportableDetails.getSubParts()[m_subPartIndex]
                            .getData().get(
                                "hiconline.protocol.internal"),
                        "", reportRows));
                if (code.getCode() == 0) {
                    getSession().setReportRows(reportRows);
                    int rc = getSession().getNextReportRow();
                    getLogger().debug("dowork: getNextReport Rc" + rc);
                    // 8002 (no next row) is only passed on when an error is
                    // wanted if there is no row
                    if (getSession().isRelease2CompatibleContent()) {
                        // A nonzero rc other than 8002 always replaces the code. 8002 replaces it
                        // only when m_errorIfNoRow is set, so an empty report can still succeed.
                        if (rc != 8002
                            || m_errorIfNoRow) {
                            code.setCode(rc);
                        }
                        // Need to handle the legacy return codes
                        if (rc == 0
                            && getSession().getReportContentInfo() instanceof LegacyContentInfo) {

                            // If there is just one record, return the
                            // response code.
                            getLogger()
                                .debug(
                                    "dowork: LegacyContentInfo and "
                                        + "report rows size="
                                        + getSession()
                                            .getReportRows().size());
                            // With exactly one legacy row, that row's response return code becomes
                            // the final code. With several rows the code stays 0.
                            if (getSession().getReportRows().size() == 1) {
                                getLogger()
                                    .debug(
                                        "doWork: is LegacyContentInfo and "
                                            + "calling getResponeCode()");
                                code
                                    .setCode(((LegacyContentInfo) getSession()
                                        .getReportContentInfo())
                                        .getResponseReturnCode(getSession()
                                            .getActiveReportRow()));
                            }
                        }
                    }
                }
            } else {
                // There is no return object from reply, therefore just
                // returning
                // the value we have already retrieved from the subpart.
                getLogger()
                    .debug(
                        "doWork: Assuming simply status code reply "
                            + "as no internal data object in reply.");
            }
        } else {
            getLogger().info(
                "doWork: Content part has non zero status code. "
                    + "Return Code: " + code.getCode());
        }
        // The code can be left nonzero by the release-2 status, row parsing or the next-row and
        // legacy codes above.
        return (code.getCode() == 0);
    }

}
