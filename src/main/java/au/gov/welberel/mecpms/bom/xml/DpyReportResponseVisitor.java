/*
 * Writes a DPY report response as SAX events, keeping the nesting DpyReportResponseParser expects:
 * DPYReportResponse, then Payment, then PaymentEFTProvider, with DirectBillClaim elements inside.
 */
package au.gov.welberel.mecpms.bom.xml;

import au.gov.welberel.mecpms.bom.claim.ClaimDetails;
import au.gov.welberel.mecpms.bom.claim.PaymentEftDetails;
import au.gov.welberel.mecpms.bom.report.PaymentReportResponseDetails;
import au.gov.welberel.mecpms.bom.report.ReportResponseDetails;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

/**
 * @see ReportVisitor
 */
public class DpyReportResponseVisitor extends DefaultReportTransmissionVisitor {

    public DpyReportResponseVisitor(DefaultHandler handler) {
        super(handler);
    }

    /**
     * Generates the DirectBillClaim element for DPY
     */
    public void visitClaim(ClaimDetails claims, boolean startElement, boolean endElement)
            throws SAXException {

        AttributesImpl atts = new AttributesImpl();
        // Claim attributes come from the payment report variant, which also writes the
        // supplementary amount and count when they are set.
        if (startElement) {
            populatePaymentReportClaimAttributes(claims, atts);
            getHandler().startElement(null, null, "DirectBillClaim", atts);
            atts.clear();
        }
        if (endElement) {
            getHandler().endElement(null, null, "DirectBillClaim");
        }
    }


    /**
     * Generates the DPYReportResponse, Payment and PaymentEFTProvider elements
     */
    public void visitReportResponse(ReportResponseDetails reportResponse, boolean startElement,
            boolean endElement) throws Exception {

        // The response must be a PaymentReportResponseDetails and its payment a PaymentEftDetails,
        // or the casts fail.
        PaymentReportResponseDetails paymentReportResponseDetails = (PaymentReportResponseDetails) reportResponse;
        if (startElement) {
            AttributesImpl atts = new AttributesImpl();
            // The start call opens all three wrapper elements and leaves them open, so every claim
            // visited before the end call is written inside PaymentEFTProvider.
            getHandler().startElement(null, null, "DPYReportResponse", atts);
            atts.clear();
            /*
             * Generate Payment elements
             */
            populatePaymentAttributes(paymentReportResponseDetails, atts);
            getHandler().startElement(null, null, "Payment", atts);
            PaymentEftDetails paymentDetails = (PaymentEftDetails) paymentReportResponseDetails.getPayment();
            atts.clear();
            populatePaymentEFTProviderAttributes(paymentDetails, atts);
            getHandler().startElement(null, null, "PaymentEFTProvider", atts);

        }
        if (endElement) {
            // The three elements close in reverse of their opening order, which keeps the nesting
            // well formed.
            getHandler().endElement(null, null, "PaymentEFTProvider");
            getHandler().endElement(null, null, "Payment");
            getHandler().endElement(null, null, "DPYReportResponse");
        }
    }

}
