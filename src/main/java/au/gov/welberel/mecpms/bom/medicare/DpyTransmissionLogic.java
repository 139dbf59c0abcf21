/*
 * Holds one shared DPY transmission logic, whose content logic is a PaymentReportRequestLogic with
 * a Medicare provider logic. createContent makes empty PaymentReportRequestDetails bound to it.
 */
package au.gov.welberel.mecpms.bom.medicare;

import au.gov.welberel.mecpms.bom.report.PaymentReportRequestDetails;
import au.gov.welberel.mecpms.bom.report.PaymentReportRequestLogic;
import au.gov.welberel.mecpms.bom.transmission.TransmissionContent;
import au.gov.welberel.mecpms.bom.transmission.TransmissionLogic;
import au.gov.welberel.mecpms.lib.business.BaseLogic;

/**
 * Business Logic Class for DPY Transmission
 */
public class DpyTransmissionLogic extends TransmissionLogic
{

    public static final String DEFAULT_NAME="DpyTransmissionLogic";

    /**
     * Built once at class load. getInstance returns this same object every time.
     */
    private static TransmissionLogic s_instance=new DpyTransmissionLogic(new PaymentReportRequestLogic(new MedicareProviderLogic()));

    public DpyTransmissionLogic(BaseLogic contentLogic)
    {
        super(DEFAULT_NAME,contentLogic);
    }

    // *** TransmissionLogic Methods ***
    // -------------------------------------------------------------------
    @Override
    public TransmissionContent createContent()
    {
        // The cast requires the content logic passed to the constructor to be a
        // PaymentReportRequestLogic. A different BaseLogic gives a ClassCastException when content
        // is created.
        PaymentReportRequestDetails content=new PaymentReportRequestDetails((PaymentReportRequestLogic)getContentLogic());
        return content;
    } // createContent

    public static TransmissionLogic getInstance()
    {
        return s_instance;
    }

} // DpyTransmissionLogic
