/*
 * Checks a 20-character from/to date-time key and splits it into the four fields of a retrieval
 * report request. Failures are reported only by codes written into the status object, and the
 * request is left unchanged unless every check passes.
 */
package au.gov.welberel.mecpms.bom.report;

import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RetrievalReportRequestLogic extends ReportRequestLogic {
  public static final String DEFAULT_NAME = "RetrievalReportRequestLogic";


  public RetrievalReportRequestLogic () { super(); }


  public RetrievalReportRequestLogic (String name) {
      super (name == null ? DEFAULT_NAME : name);
  }


    public void populateRetrievalReportRequestDetails(
        String fromToDateTimes, RetrievalReportRequestDetails request, StatusResponseDetails status) {
        // A null key or any length other than 20 sets 9201.
        if (fromToDateTimes == null || fromToDateTimes.length() != 20) {
            status.setCode(9201);
            return;
        }

        // Each half is ten characters in ddMMyyyyHH form: eight for the date, then two for the
        // hour. The halves are parsed whole, and their date and hour pieces are also stored apart.
        String fromDateTime = fromToDateTimes.substring(0, 10);
        String toDateTime = fromToDateTimes.substring(10);
        String fromDate = fromToDateTimes.substring(0, 8);
        String fromTime = fromToDateTimes.substring(8, 10);
        String toDate = fromToDateTimes.substring(10, 18);
        String toTime = fromToDateTimes.substring(18);
        Date presentDateTime = new Date();
        Date firstDate = null;
        Date lastDate = null;

        // Non-lenient parsing rejects out-of-range fields such as day 32 or hour 24 instead of
        // rolling them over, and sets 9202.
        SimpleDateFormat format = new SimpleDateFormat("ddMMyyyyHH");

        try {
            format.setLenient(false);
            firstDate = format.parse(fromDateTime);
            lastDate = format.parse(toDateTime);
        }
        catch (ParseException e) {
            status.setCode(9202);
            return;
        }

        // Either bound later than the current time sets 9202.
        if (firstDate.after(presentDateTime) || lastDate.after(presentDateTime)) {
            status.setCode(9202);
            return;
        }

        // Equal bounds pass, so a one-hour window ending at the same hour is allowed.
        if (firstDate.after(lastDate)) {
            status.setCode(9202);
            return;
        }

        request.setFromDate(fromDate);
        request.setFromTime(fromTime);
        request.setToDate(toDate);
        request.setToTime(toTime);
    }

    /**
     * Any other request type is ignored without a code, so status shows no error.
     */
    public void populateReportDetails(String fromToDateTimes, ReportRequestDetails request, StatusResponseDetails status) {
        if (request instanceof RetrievalReportRequestDetails)
            populateRetrievalReportRequestDetails(fromToDateTimes, (RetrievalReportRequestDetails) request, status);
    }
}
