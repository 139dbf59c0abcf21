/*
 * Holds one shared transmission logic whose createContent returns a new retrieval report request,
 * each bound to its own new RetrievalReportRequestLogic.
 */
package au.gov.welberel.mecpms.bom.acir;

import au.gov.welberel.mecpms.bom.report.RetrievalReportRequestDetails;
import au.gov.welberel.mecpms.bom.report.RetrievalReportRequestLogic;
import au.gov.welberel.mecpms.bom.transmission.TransmissionContent;
import au.gov.welberel.mecpms.bom.transmission.TransmissionLogic;

public class ImrTransmissionLogic extends TransmissionLogic {

    public final static String DEFAULT_NAME = "ImrTransmissionLogic";
    /**
     * Created once when the class loads and returned by every getInstance call.
     */
    private static TransmissionLogic s_instance = new ImrTransmissionLogic();

    public TransmissionContent createContent() {
        return new RetrievalReportRequestDetails(new RetrievalReportRequestLogic());
    }

    public static TransmissionLogic getInstance() {
        return s_instance;
    }
}
