package au.gov.welberel.hiconline.client.core;

import au.gov.welberel.hiconline.lib.business.StatusCode;

/**
 * Controller to send content for claiming.
 * 
 */
public class SendContentController extends BaseController {

    private String m_hciPassphrase;

    private String m_transmissionType;

    private boolean m_isReportRequest;

    /**
     * C'tor for SendconrentController class
     * 
     * @param session
     *            Medicare Online Session Object
     * @param hciPassphrase
     *            Passphrase used to authorise the content.
     * @param transmissionType
     *            Tranmission mode, should be "B" or "P"
     */
    public SendContentController(MdpSession session, String hciPassphrase,
        String transmissionType) {
        // Defaults to a non-report request.
        this(session, hciPassphrase, transmissionType, false);

    }

    /**
     * C'tor for SendContentController class, this constructor isntiate
     * m_isReportRequest flag.
     * 
     * @param session
     *            Medicare Online Session Object
     * @param hciPassphrase
     *            Passphrase used to authorise the content.
     * @param transmissionType
     *            Tranmission mode, should be "B" or "P"
     * @param isReportRequest
     *            Indicator flag for report request
     */

    public SendContentController(MdpSession session, String hciPassphrase,
        String transmissionType, boolean isReportRequest) {
        super(session);
        m_hciPassphrase = hciPassphrase;
        m_transmissionType = transmissionType;
        m_isReportRequest = isReportRequest;
    }

    /**
     * Overrides superclass method to provide specific implementation for this
     * type of controller i.e. Authoriser Controller, Create Transmission
     * Controller, Inlcude Content Controller, Send Transmission Controller.
     * 
     * @return true if status code return 0. Otherwise return false.
     * @see au.gov.welberel.hiconline.client.core.BaseController#doWork(StatusCode)
     */
    protected boolean doWork(StatusCode code) {

        // The steps short-circuit. Each controller runs only when the previous one returned true,
        // so code holds the first failing step's value. The send step's result is read only
        // through the code below.
        if (new AuthoriseContentController(getSession(), m_hciPassphrase, null)
            .execute(code)
            && new CreateTransmissionController(getSession(),
                m_transmissionType).execute(code)) {
            if (new IncludeContentController(getSession()).execute(code)) {
                new SendTransmissionController(getSession(), m_isReportRequest)
                    .execute(code);
            }
        }

        return (code.getCode() == 0);
    }

    /**
     * Extends functioning of super.checkSessionState to fulfill requirements of
     * this type of controller. This method overrides super.checkSessionState
     * and write errror log if active content session is unobtainable.
     * 
     * @return the result of super.checkSessionState after the active content
     *         check.
     * @see au.gov.welberel.hiconline.client.core.BaseController#checkSessionState(StatusCode)
     */
    protected boolean checkSessionState(StatusCode code) {

        // The code is set to 2008 before the base check runs. The value returned is the base
        // check's result.
        if (getSession().getActiveContentInfo() == null) {
            code.setCode(2008);
            getLogger().error(
                new StringBuffer().append(
                    "checkSessionState: No active content in session. "
                        + "Session State - ").append(getSession().toString())
                    .append(" Return Code: ").append(code.getCode())
                    .toString());
        }
        return super.checkSessionState(code);
    }
}
