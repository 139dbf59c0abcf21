package au.gov.welberel.hiconline.client.core;

import au.gov.welberel.hiconline.client.business.TransmissionDetails;
import au.gov.welberel.hiconline.lib.business.StatusCode;
import au.gov.welberel.hiconline.lib.utility.DateTimeFormatter;
import au.gov.welberel.hiconline.lib.utility.StringUtil;
import au.gov.welberel.hiconline.logic.core.LegacyContentInfo;
import au.gov.welberel.hiconline.protocol.message.ContentPart;
import au.gov.welberel.hiconline.protocol.message.OuterPart;
import au.gov.welberel.hiconline.protocol.message.SoftwareInfo;

import java.util.Date;

/**
 * This class is controller that used to send MDP transmission to HIC server.
 * After a transmission is sent successfully, it handles the reply.
 */
public class SendTransmissionController extends BaseController {

    /**
     * Flag to indicate whether the active content is report request message
     */
    private boolean m_isReportRequest;

    /**
     * This is constructor of SendTransmissionController that provide MDP
     * Session information.
     * 
     * @param session
     *            Instantiated MdpSession object, which will be used to send MDP
     *            transmission
     */
    public SendTransmissionController(MdpSession session) {
        this(session, false);
    }

    /**
     * This is constructor of SendTransmissionController class that
     * provide MDP Session and the boolean flag that indicate when it is a
     * report request message.
     * 
     * @param session
     *            Instantiated MdpSession object, which will be used to send MDP
     *            transmission
     * @param isReportRequest
     *            Boolean flag. Default is false.
     */
    public SendTransmissionController(MdpSession session,
        boolean isReportRequest) {
        super(session);
        m_isReportRequest = isReportRequest;
    }

    /**
     * Main routine of controller to handle mdp transmission runner.
     * 
     * @param code
     *            Instantiated StatusCode object to provide return code from the
     *            operation
     * @return true if operation is executed successfully. Otherwise it return
     *         false.
     * @see au.gov.welberel.hiconline.client.core.BaseController#doWork(au.gov.welberel.hiconline.lib.business.StatusCode)
     */
    protected boolean doWork(StatusCode code) {
        // Prevents consumer sending same. Only Blocks once transmission
        // is sent and reply is received. Due to the rules set up in
        // the check session state only report type messages can be
        // sent after this point.
        if (getSession().isSuccessfulSend()) {
            // Once a send has succeeded, any further send through this session is refused with
            // 2035.
            code.setCode(2035);
            getLogger().error(
                new StringBuffer().append(
                    "doWork: Transmission has been sent successfully,"
                        + "should not send again.").append(getSession())
                    .append("  Return Code: ").append(code.getCode())
                    .toString());

            getLogger().debug(
                new StringBuffer().append(
                    "In report related use cases, error code "
                        + "2013 has been replaced by ").append(
                    code.getCode()).append(
                    " in this situation").toString());
            return false;
        }
        // Defaults must be filled before the completeness check, which reads the location id and
        // the use-financial-institution flag they set.
        setDefaultTransmissionElements();
        if (isTransmissionComplete(code)) {
            // Request fields are copied only after the transmission passes the completeness check.
            setupRequest();

            // set up timer controller
            new RemoteTimerController(getSession()).execute(code);

            // The start time is taken after the timer controller has run, so the recorded times
            // cover only the send and its reply.
            Date startDate = new Date();

            send(code);

            // execute remote write controller
            new RemoteWriteController(getSession(), startDate, new Date())
                .execute(code);

            // A reply is handled only when the send itself returned 0.
            if (code.getCode() == 0) {
                // Decide action based on legacy or new Content
                if (getSession().isRelease2CompatibleContent()) {
                    handleReply(code);
                } else {
                    handleRelease3Reply(code);
                }
            } else {
                getLogger().info(
                    "doWork: Send return code: " + code.getCode());
            }

            // Prevents consumer sending same transmission.
            // Only Block once transmission is sent and reply is
            // received. Due to the rules set up in the check session
            // state only report type messages can be sent after this
            // point. Code 9501 and 9502 are also successful status code.
            if (code.getCode() == 0 || code.getCode() == 9501
                || code.getCode() == 9502)

                getSession().setSuccessfulSend(true);
        }
        // 9501 and 9502 mark the session as sent, yet this still returns false for them.
        return (code.getCode() == 0);
    }

    /**
     * Handles a reply for content that is not release-2 compatible. The outer status is checked
     * first, then the first subpart's report. On success the code becomes 9502 for more than one
     * subpart, 9501 for exactly one, and stays 0 for none.
     */
    protected void handleRelease3Reply(StatusCode code) {

        getLogger().debug("handleRelease3Reply: invoked");
        OuterPart reply = getSession().getResponse();
        if (reply != null) {
            code.setCode(reply.getStatusCode());
            if (code.getCode() == 0) {
                // Extract the status code of the part rather than the 
                // number of subparts
                new ReportCreatorController(getSession(), reply, 0,
                    m_isReportRequest).execute(code);
                if (code.getCode() == 0) {
                    int messageCount = reply.getSubParts().length;
                    // The nubmer of records returned placed into 
                    // the transmission 
                    // as the active report rows day have other records 
                    // returned at the internal data level
                    if (messageCount > 1) {
                        code
                            .setCode(9502);
                    } else if (messageCount == 1) {
                        code
                            .setCode(9501);
                    }
                }
            }
        }
    }

    /**
     * Validate whether transmission is completed
     * 
     * @param code
     *            Instantiated StatusCode object to provide return code from the
     *            transmission process.
     * @return boolean true if transmission is completed, otherwise false.
     */
    private boolean isTransmissionComplete(StatusCode code) {
        // For example, a content needing 2 messages with only 1 subpart in the request fails with
        // 2007.
        if (getSession().getActiveContentInfo().getMinMessages() > getSession()
            .getRequest().getSubParts().length) {
            code.setCode(2007);
            getLogger()
                .error(
                    new StringBuffer()
                        .append(
                            "isTransmissionComplete: Transmission contains less than minimum "
                                + "contents required by Content. Contains: ")
                        .append(
                            getSession().getRequest().getSubParts().length)
                        .append(" Minimum: ").append(
                            getSession().getActiveContentInfo()
                                .getMinMessages()).toString());

            return false;
        }
        TransmissionDetails txdetails = getSession().getTransmission();
        String locationId = txdetails.getLocationId();
        String useFinancialInstitutionalId = txdetails
            .getUseFinancialInstitutionId();
        // A blank location id fails only when session data has no LocationID and the
        // use-financial-institution flag is not "Y".
        if (locationId == null || locationId.trim().length() == 0) {
            if (getSession().getSessionData().get(
                "LocationID") == null
                && !useFinancialInstitutionalId.equalsIgnoreCase("Y")) {

                code.setCode(9321);
                getLogger()
                    .error(
                        new StringBuffer()
                            .append(
                                "isCompleteTransmission: LocationId missing. Return code ")
                            .append(code.getCode()).toString());
                return false;
            }
        }
        SoftwareInfo originator = getSession().getAdaptor().getOriginator();
        // "NOT SPECIFIED" is rejected just like an empty product or major version.
        if (originator == null
            || StringUtil.isEmptyString(originator.getProduct())
            || StringUtil.isEmptyString(originator.getMajorVersion())
            || "NOT SPECIFIED".equals(originator
                .getProduct())
            || "NOT SPECIFIED".equals(originator
                .getMajorVersion())) {
            code.setCode(9374);

            getLogger()
                .error(
                    new StringBuffer()
                        .append(
                            "isCompleteTransmission: PMS product and version are not set. "
                                + "Return code ").append(code.getCode())
                        .toString());

            return false;
        }
        // This passes only if the code was already 0 on entry, so an earlier nonzero code still
        // fails the check.
        return (code.getCode() == 0);
    }

    /**
     * Set transmission default elements such as transmission mode, financial
     * institutional ID, use financial institutional ID and location ID.
     * 
     */
    private void setDefaultTransmissionElements() {
        TransmissionDetails transmissionDetails = getSession()
            .getTransmission();
        SessionData data = getSession().getSessionData();
        // Each field is taken from session data only when it is null or blank, so values set by
        // the caller win.
        if (transmissionDetails.getMode() == null
            || transmissionDetails.getMode().trim().length() == 0) {
            transmissionDetails.setMode(data
                .get("TransmissionType"));
        }
        if (transmissionDetails.getFinancialInstitutionId() == null
            || transmissionDetails.getFinancialInstitutionId().trim()
                .length() == 0) {
            transmissionDetails.setFinancialInstitutionId(data
                .get("FinancialInstitutionId"));
        }
        if (transmissionDetails.getUseFinancialInstitutionId() == null
            || transmissionDetails.getUseFinancialInstitutionId().trim()
                .length() == 0) {
            transmissionDetails.setUseFinancialInstitutionId(data
                .get("UseFinancialInstitutionId"));
        }
        // When the flag is "Y", the location id is always replaced by the financial institution
        // id, even if one was already set.
        if (transmissionDetails.getUseFinancialInstitutionId()
            .equalsIgnoreCase("Y")) {
            transmissionDetails.setLocationId(data
                .get("FinancialInstitutionId"));
        }

        // LocationID is used only if no location id has been set by now.
        if (transmissionDetails.getLocationId() == null
            || transmissionDetails.getLocationId().trim().length() == 0) {
            transmissionDetails.setLocationId(data
                .get("LocationID"));
        }
    }

    /**
     * Format transmission gmt.
     * 
     * @param strTransmissionDate
     *            Transmission date in text format.
     * @param strTransmissionTime
     *            Transmission time in text format.
     * @return a formated transmission date + time in text format. The format
     *         should be correct.
     */
    private String formatTransmisssionGmt(String strTransmissionDate,
        String strTransmissionTime) {
        String transmissionGmd;
        // A given date is expected as DDMMYYYY with at least eight characters and is reordered to
        // YYYYMMDD. Without a date, the current date is used.
        if (strTransmissionDate == null || strTransmissionDate.length() == 0) {
            transmissionGmd = DateTimeFormatter.getDateTime("yyyyMMdd");
        } else {
            // Transmisson date is DDMMYYYY, need this as YYYYMMDD to
            // valid for GMD
            transmissionGmd = strTransmissionDate.substring(4, 8)
                + strTransmissionDate.substring(2, 4)
                + strTransmissionDate.substring(0, 2);
        }
        // A given time is appended unchanged. Otherwise the current HHmmss is appended, giving 14
        // characters.
        transmissionGmd = transmissionGmd
            + (strTransmissionTime == null || strTransmissionTime.length() == 0 ? DateTimeFormatter
                .getDateTime("HHmmss")
                : strTransmissionTime);
        return transmissionGmd;
    }

    /**
     * Set up request details.
     * 
     */
    private void setupRequest() {
        OuterPart requestDetails = getSession().getRequest();
        TransmissionDetails transmissionDetails = getSession()
            .getTransmission();
        requestDetails.setMode(transmissionDetails.getMode());
        requestDetails.setAction(transmissionDetails.getAction());
        String transmissionGmd = formatTransmisssionGmt(transmissionDetails
            .getTransmissionDate(), transmissionDetails
            .getTransmissionTime());
        requestDetails.setTransmissionGmt(transmissionGmd);
        requestDetails.setFrom(transmissionDetails.getLocationId());
    }

    /**
     * Send the transmission using adaptor set in the session.
     * 
     * @param code
     *            Instantiated StatusCode object to provide return code from the
     *            transmission process.
     */
    private void send(StatusCode code) {
        // The response is stored even when null; both reply handlers check for null.
        OuterPart response = getSession().getAdaptor().send(null, code);
        getSession().setResponse(response);
    }

    /**
     * Extends functioning of super.checkSessionState to fulfill requirements of
     * this type of controller. This method overrides super.checkSessionState
     * and write errror log if request information (OuterPart) instance is
     * unobtainable.
     * 
     * @param code
     *            Instantiated StatusCode object to provide return code from the
     *            operation
     * @return false if there is any issue found. Otherwise it return true.
     * @see au.gov.welberel.hiconline.client.core.BaseController#checkSessionState(au.gov.welberel.hiconline.lib.business.StatusCode)
     */
    protected boolean checkSessionState(StatusCode code) {
        if (getSession().getRequest() == null) {
            // The code is set to 2003 before the base check runs. The value returned is the base
            // check's result.
            code.setCode(2003);
            getLogger().error(
                new StringBuffer().append(
                    "checkSessionState: No transmission exists in session."
                        + " Session State: ").append(getSession().toString())
                    .append(" Return Code: ").append(code.getCode())
                    .toString());
        }
        return super.checkSessionState(code);
    }

    /**
     * Handle the transmission response (OuterPart) from remote controller. It
     * extract reply details, sending transmission report and handles other
     * check on response object such as; associated status code and data
     * content.
     * 
     * @param code
     *            Instantiated StatusCode object to provide the return code from
     *            the operation
     */
    protected void handleReply(StatusCode code) {
        getLogger().debug("handleReply: invoked");
        OuterPart reply = getSession().getResponse();
        if (reply != null) {
            // The reply's outer status becomes the code, and the report is read only when it is 0.
            code.setCode(reply.getStatusCode());
            if (code.getCode() == 0) {

                // Extract the status code of the part rather than the
                // number of subparts
                new ReportCreatorController(getSession(), reply, 0,
                    m_isReportRequest).execute(code);

                // The legacy return code or 9501 is applied only for non-report requests, and only
                // when isReportAvailable() returns 0.
                if (code.getCode() == 0
                    && getSession().isReportAvailable() == 0
                    && !m_isReportRequest) {

                    // Manage return code/report
                    if (getSession().getActiveContentInfo() instanceof LegacyContentInfo) {

                        // Get the return code object
                        Object data = ((ContentPart) reply.getSubParts()[0])
                            .getData().get(
                                "hiconline.protocol.internal");

                        // Get the return code
                        code.setCode(((LegacyContentInfo) getSession()
                            .getActiveContentInfo().getResponseMessages()[0])
                            .getResponseReturnCode(data));

                        getLogger().info(
                            "handleReply:  getResponseReturnCode() "
                                + "Return Code: " + code.getCode());
                    } else {
                        // Non-legacy content with an available report reports 9501 instead of 0.
                        code
                            .setCode(9501);
                        getLogger().info(
                            "handleReply: Reportable content valiable:"
                                + " Return Code: " + code.getCode());
                    }
                }
            }
        }
    }
}
