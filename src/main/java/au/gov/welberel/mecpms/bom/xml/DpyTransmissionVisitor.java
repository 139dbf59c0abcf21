/*
 * Writes the DPYReportRequest element of a DPY transmission, including the provider when one is
 * set.
 */
package au.gov.welberel.mecpms.bom.xml;

import au.gov.welberel.mecpms.bom.report.PaymentReportRequestDetails;
import au.gov.welberel.mecpms.bom.report.ReportRequestDetails;

import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

/**
 * @see TransmissionVisitor
 */
public class DpyTransmissionVisitor extends DefaultReportTransmissionVisitor {

    public DpyTransmissionVisitor(DefaultHandler handler) {
        super(handler);
    }

    /**
     * The request must be a PaymentReportRequestDetails. claimId, paymentRunNum and date are each
     * written only when non-empty, so a request with only a date gets a single date attribute. A
     * present provider is written just before the element closes.
     */
    public void visitReportRequest(ReportRequestDetails reportRequest, boolean startElement, boolean endElement) throws Exception {
        AttributesImpl atts = new AttributesImpl();
        PaymentReportRequestDetails paymentRequest = (PaymentReportRequestDetails)reportRequest;
        if (startElement) {
            populatePaymentReportRequestAttributes(paymentRequest, atts);
            getHandler().startElement(null, null, "DPYReportRequest", atts);
        }
        if (endElement) {
            if (paymentRequest.getProvider() != null) {
                generateProvider(paymentRequest.getProvider());
            }
            getHandler().endElement(null, null, "DPYReportRequest");
        }
    }

}
