package au.gov.welberel.hiconline.client.core;

import au.gov.welberel.hiconline.lib.business.StatusCode;
import au.gov.welberel.hiconline.protocol.message.ContentPart;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class writes remote controller details to a text file. It requires the
 * ability to write to the file system. It also writes out all remote timer
 * information returned by the remote controller.
 */
public class RemoteWriteController extends BaseController {

    private String m_startTime;

    private String m_endTime;

    /**
     * Constructs instance of RemoteWriteController
     * 
     * @param session
     *            current MDP Session
     * @param startTime -
     *            Time of when message was sent to remote controller
     * @param endTime -
     *            Time recieved back from remote controller
     */
    public RemoteWriteController(MdpSession session, Date startTime,
        Date endTime) {

        super(session);

        // This is the same pattern writeProcessingTime parses, so the local start and end times
        // round-trip through it.
        SimpleDateFormat sdf = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss.SSS");

        m_startTime = sdf.format(startTime);
        m_endTime = sdf.format(endTime);
    }

    /**
     * Gets the processing time from local and remote arguments, provides and
     * and output in a text file
     * 
     * @param code
     *            related Status code
     * @return true if status code returns as zero, false if not.
     */
    protected boolean doWork(StatusCode code) {

        int statusCode = code.getCode();

        // This reads the request's first subpart, so the request must hold at least one
        // ContentPart. Otherwise the exception is caught and logged in execute.
        ContentPart contentPart = (ContentPart) getSession().getRequest()
            .getSubParts()[0];

        // The local timer is always written first, whatever the status code.
        writeProcessingTime(m_startTime, m_endTime, String
            .valueOf(statusCode), contentPart.getType(), contentPart
            .getTransactionId());

        /*
         * Retrieving timer info from remote controller
         */
        if (statusCode == 3001 || statusCode == 3002 || statusCode == 3030) {

            // return processing time also for report messages from remote MDP
            // server
            if (getSession().getTransmissionKeys().containsKey(
                "hiconline.protocol.http.header.hiconline.protocol.remote.prevtransactionid")
                && getSession().getTransmissionKeys().containsKey(
                    "hiconline.protocol.http.header.hiconline.protocol.remote.prevstarttime")
                && getSession().getTransmissionKeys().containsKey(
                    "hiconline.protocol.http.header.hiconline.protocol.remote.prevendtime")
                && getSession().getTransmissionKeys().containsKey(
                    "hiconline.protocol.http.header.hiconline.protocol.remote.prevclaimtype")
                && getSession().getTransmissionKeys().containsKey(
                    "hiconline.protocol.http.header.hiconline.protocol.remote.prevstatuscode")) {

                // Remote timers are written only for status codes 3001, 3002 and 3030, and only
                // when all five headers are present. Each header holds "~"-separated values; split
                // drops trailing empty strings, which can shorten one list.
                String[] prevTransactionIds = getSession()
                    .getTransmissionKeys().get(
                        "hiconline.protocol.http.header.hiconline.protocol.remote.prevtransactionid")
                    .toString().split("~");
                String[] prevStartTimes = getSession().getTransmissionKeys()
                    .get(
                        "hiconline.protocol.http.header.hiconline.protocol.remote.prevstarttime")
                    .toString().split("~");
                String[] prevEndTimes = getSession().getTransmissionKeys()
                    .get(
                        "hiconline.protocol.http.header.hiconline.protocol.remote.prevendtime")
                    .toString().split("~");
                String[] prevClaimTypes = getSession().getTransmissionKeys()
                    .get(
                        "hiconline.protocol.http.header.hiconline.protocol.remote.prevclaimtype")
                    .toString().split("~");
                String[] prevStatusCodes = getSession().getTransmissionKeys()
                    .get(
                        "hiconline.protocol.http.header.hiconline.protocol.remote.prevstatuscode")
                    .toString().split("~");

                // Entries are paired by position across the five lists, and the loop stops at the
                // shortest list. Extra entries in longer lists are never written. split never
                // returns null, so only the length tests limit the loop.
                for (int i = 0; prevTransactionIds != null
                    && prevStartTimes != null && prevEndTimes != null
                    && prevStatusCodes != null && prevClaimTypes != null
                    && i < prevTransactionIds.length
                    && i < prevStartTimes.length && i < prevEndTimes.length
                    && i < prevStatusCodes.length && i < prevClaimTypes.length; ++i) {

                    writeProcessingTime(prevStartTimes[i],
                        prevEndTimes[i], prevStatusCodes[i],
                        prevClaimTypes[i], prevTransactionIds[i]);
                }
            }
        }

        // execute ignores this value and recomputes it from the code.
        return (code.getCode() == 0);
    }

    /**
     * Actually writes the Timer.
     * 
     * @param startTime
     *            start time string
     * @param endTime
     *            end time string.
     * @param statusCode
     *            - Related status code
     * @param claimType
     *            - Claim type of message
     * @param transactionId
     *            - Transaction Id of message
     */
    private void writeProcessingTime(String startTime, String endTime,
        String statusCode, String claimType, String transactionId) {

        // The formatters are created per call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss.SSS");
        SimpleDateFormat endFormatter = new SimpleDateFormat(
            "yyyyMMddHHmmssSSS");

        String outputFile = null;

        try {

        	// The file name is the end time reformatted as yyyyMMddHHmmssSSS followed by the
        	// transaction id and ".txt". endTime must parse with the "yyyy-MM-dd HH:mm:ss.SSS"
        	// pattern, remote-supplied ones included, or the ParseException is logged and nothing
        	// is written for that entry.
        	outputFile = new StringBuffer().append(
                RemoteControllerConstants.TIMER_FOLDER).append(
                endFormatter.format(sdf.parse(endTime))).append(
                transactionId).append(".txt").toString();

            // Appending "x" mimics the file name that outputFile appends to the same prefix, so
            // both paths resolve their parent the same way whether or not TIMER_FOLDER ends in a
            // separator. A transaction id containing separators or ".." therefore cannot place the
            // file outside the timer folder; such a file is logged and not written.
            File timerFolder = new File(RemoteControllerConstants.TIMER_FOLDER
                + "x").getCanonicalFile().getParentFile();
            File targetFile = new File(outputFile).getCanonicalFile();
            if (timerFolder == null
                || !timerFolder.equals(targetFile.getParentFile())) {
                throw new IOException(
                    "Output file is not located in the timer folder");
            }

            BufferedWriter out = new BufferedWriter(new FileWriter(targetFile));

            // The file holds one "~"-separated line with no trailing newline. FileWriter without
            // append overwrites an existing file with the same end time and transaction id.
            out.write(transactionId + "~" + startTime + "~" + endTime + "~"
                + claimType + "~" + statusCode);

            out.close();

        } catch (IOException e) {

            getLogger().error(
                new StringBuffer().append(
                    "Error writing to file: ").append(outputFile)
                    .toString(), e);

        } catch (ParseException e) {
            getLogger().error("Error parsing date", e);
        }
    }

    /**
     * Override of execute method, invokes this class' method doWork if
     * "TransmissionType" value from Session.getSessionData is "P".
     * 
     * Catches existance of unexpected exceptions and logs their message without
     * re-throwing the exceptions.
     * 
     * @param code
     *            return object for status code.
     * @return boolean true if code is zero, false if not.
     * @see au.gov.welberel.hiconline.client.core.BaseController#execute(StatusCode)
     */
    public boolean execute(StatusCode code) {

        try {
            String transmissionType = getSession().getSessionData()
                .get("TransmissionType");
            // Timers are written only for transmission type "P", matched ignoring case. Other
            // types leave the code untouched.
            if ("P".equalsIgnoreCase(transmissionType)) {
                doWork(code);
            }
        } catch (Exception e) {

            // Every exception is logged and swallowed, so a failure to write timers never changes
            // the status code or stops the caller.
            getLogger().error(
                new StringBuffer().append(
                    "execute: Unexpected exception occurred. "
                        + "Return code: ").append(code.getCode())
                    .toString(), e);
        }
        return code.getCode() == 0;
    }
}
