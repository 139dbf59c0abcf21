/*
 * Holds one shared DVR transmission logic, whose content logic is a ReportRequestLogic with a
 * Medicare provider logic. createContent makes empty ReportRequestDetails bound to it.
 */
package au.gov.welberel.mecpms.bom.medicare;

import au.gov.welberel.mecpms.bom.report.ReportRequestDetails;
import au.gov.welberel.mecpms.bom.report.ReportRequestLogic;
import au.gov.welberel.mecpms.bom.transmission.TransmissionContent;
import au.gov.welberel.mecpms.bom.transmission.TransmissionLogic;
import au.gov.welberel.mecpms.lib.business.BaseLogic;

/**
 * Business Logic Class for DVR Transmission
 */
public class DvrTransmissionLogic extends TransmissionLogic
{

    public static final String DEFAULT_NAME="DvrTransmissionLogic";

    /**
     * Built once at class load and returned by every getInstance call.
     */
    private static TransmissionLogic s_instance=new DvrTransmissionLogic(new ReportRequestLogic(new MedicareProviderLogic()));

    /**
     * Unlike the other constructor, it gives the superclass neither DEFAULT_NAME nor a content
     * logic. createContent therefore has only whatever content logic the superclass supplies.
     */
    public DvrTransmissionLogic()
    {
        super();
    }

    public DvrTransmissionLogic(BaseLogic contentLogic)
    {
        super(DEFAULT_NAME,contentLogic);
    }

    // *** TransmissionLogic Methods ***
    // -------------------------------------------------------------------
    @Override
    public TransmissionContent createContent()
    {
        // The cast requires the content logic to be a ReportRequestLogic. Any other BaseLogic
        // gives a ClassCastException.
        ReportRequestDetails content=new ReportRequestDetails((ReportRequestLogic)getContentLogic());
        return content;
    } // createContent

    public static TransmissionLogic getInstance()
    {
        return s_instance;
    }

} // DvrTransmissionLogic
