/*
 * Supplies the shared SAX-writing helpers for the DPR and DPY report visitors. The visit methods
 * for report requests, responses and retrieval rows do nothing here, and subclasses override them.
 * Other methods fill an AttributesImpl for payments, EFT details, claims and report requests, and
 * one writes an AssessmentExplanation element. Subclasses call a populate method, then pass the
 * filled list to startElement on the handler from getHandler(). Two populate methods clear the
 * list first; the other four append to it, so callers hand those an empty list.
 */
package au.gov.welberel.mecpms.bom.xml;

import au.gov.welberel.mecpms.bom.claim.ClaimDetails;
import au.gov.welberel.mecpms.bom.claim.PaymentEftDetails;
import au.gov.welberel.mecpms.bom.claim.ProviderClaimDetails;
import au.gov.welberel.mecpms.bom.report.PaymentReportRequestDetails;
import au.gov.welberel.mecpms.bom.report.PaymentReportResponseDetails;
import au.gov.welberel.mecpms.bom.report.ReportRequestDetails;
import au.gov.welberel.mecpms.bom.report.ReportResponseDetails;
import au.gov.welberel.mecpms.bom.report.ReportVisitor;
import au.gov.welberel.mecpms.bom.report.RetrievalReportRowDetails;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

/**
 * @see ReportVisitor
 */
public class DefaultReportTransmissionVisitor extends DefaultTransmissionVisitor
        implements ReportVisitor {

    /**
     * The handler goes to the base class; every element these methods write is sent through
     * getHandler().
     */
    public DefaultReportTransmissionVisitor(DefaultHandler handler) {
        super(handler);
    }

    /**
     * Does nothing; DprTransmissionVisitor and DpyTransmissionVisitor override it to write their
     * request elements.
     */
    @Override
    public void visitReportRequest(ReportRequestDetails reportRequest, boolean startElement,
            boolean endElement) throws Exception {
    }

    /**
     * Does nothing; the DPR and DPY response visitors override it to write their root elements.
     */
    @Override
    public void visitReportResponse(ReportResponseDetails reportResponse, boolean startElement,
            boolean endElement) throws Exception {
    }

    /**
     * Does nothing, so a visitor that doesn't override it writes no output for retrieval rows.
     */
    @Override
    public void visitRetrievalReportRow(RetrievalReportRowDetails row, boolean startElement,
            boolean endElement) throws Exception {
    }

    /**
     * Generates the AssessmentExplanation element
     */
    public void generateAssessmentExplanation(String assessmentExplanation) throws SAXException {
        // A null or empty code produces no element. Otherwise an empty element is written whose
        // only attribute is code; for example, "AB" gives <AssessmentExplanation code="AB"/>.
        if (assessmentExplanation != null && assessmentExplanation.length() > 0) {
            AttributesImpl atts = new AttributesImpl();
            // The namespace URI, local name and type are passed as null; only the qualified name
            // is given.
            atts.addAttribute(null, null, "code", null, assessmentExplanation);
            getHandler().startElement(null, null, "AssessmentExplanation", atts);
            getHandler().endElement(null, null, "AssessmentExplanation");
        }
    }

    /**
     * Sets the attributes for Payment
     */
    public void populatePaymentAttributes(PaymentReportResponseDetails paymentDetails,
            AttributesImpl atts) {
        // Clearing first lets a caller reuse one list across sibling elements without carrying
        // over the previous element's attributes.
        atts.clear();
        // All three attributes are added even when a getter returns null.
        atts.addAttribute(null, null, "paymentRunNum", null,
                paymentDetails.getPaymentRunNum());
        atts.addAttribute(null, null, "paymentRunDate", null,
                paymentDetails.getPaymentRunDate());
        atts.addAttribute(null, null, "paymentAmount", null,
                paymentDetails.getPaymentAmount());
    }

    /**
     * Sets the attributes for PaymentEFTProvider
     */
    public void populatePaymentEFTProviderAttributes(PaymentEftDetails paymentDetails,
            AttributesImpl atts) {
        // The list is cleared for the same reason as the payment attributes, and bsbCode,
        // accountNum and accountName are always added.
        atts.clear();
        atts.addAttribute(null, null, "bsbCode", null,
                paymentDetails.getBsbCode());
        atts.addAttribute(null, null, "accountNum", null,
                paymentDetails.getAccountNum());
        atts.addAttribute(null, null, "accountName", null,
                paymentDetails.getAccountName());
    }

    /**
     * Sets the attributes for the DirectBillClaim element for DPY
     */
    public void populatePaymentReportClaimAttributes(ClaimDetails claimDetails,
            AttributesImpl atts) {

        // There is no clear here: attributes are appended, so the list must be empty or hold only
        // attributes meant for the same DirectBillClaim element.
        atts.addAttribute(null, null, "claimId", null,
                claimDetails.getPmsClaimId());
        atts.addAttribute(null, null, "lodgementDate", null,
                claimDetails.getLodgementDate());
        atts.addAttribute(null, null, "claimBenefit", null,
                claimDetails.getBenefit());
        atts.addAttribute(null, null, "claimCharge", null,
                claimDetails.getCharge());
        // The two supplementary attributes are optional: each is written only when non-null and
        // non-empty. For example, totalSupplementaryAmount "" with supplementaryServiceCount "3"
        // yields only supplementaryServiceCount="3".
        if ((claimDetails.getTotalSupplementaryAmount() != null)
                && (claimDetails.getTotalSupplementaryAmount().length() > 0)) {
            atts.addAttribute(null, null, "totalSupplementaryAmount", null,
                    claimDetails.getTotalSupplementaryAmount());
        }
        if ((claimDetails.getSupplementaryServiceCount() != null)
                && (claimDetails.getSupplementaryServiceCount().length() > 0)) {
            atts.addAttribute(null, null, "supplementaryServiceCount", null,
                    claimDetails.getSupplementaryServiceCount());
        }
    }

    /**
     * Every attribute here is optional and appended without clearing. A request whose claimId,
     * paymentRunNum and date are all null or empty adds nothing.
     */
    public void populatePaymentReportRequestAttributes(PaymentReportRequestDetails paymentReportRequestDetails,
            AttributesImpl atts) {
        if ((paymentReportRequestDetails.getClaimId() != null)
                && (paymentReportRequestDetails.getClaimId().length() > 0)) {
            atts.addAttribute(null, null, "claimId", null,
                    paymentReportRequestDetails.getClaimId());
        }
        if ((paymentReportRequestDetails.getPaymentRunNum() != null)
                && (paymentReportRequestDetails.getPaymentRunNum().length() > 0)) {
            atts.addAttribute(null, null, "paymentRunNum", null,
                    paymentReportRequestDetails.getPaymentRunNum());
        }
        if ((paymentReportRequestDetails.getDate() != null)
                && (paymentReportRequestDetails.getDate().length() > 0)) {
            atts.addAttribute(null, null, "date", null,
                    paymentReportRequestDetails.getDate());
        }
    }

    /**
     * Sets the attributes for the DirectBillClaim element
     */
    public void populateProcessingReportClaimAttributes(ProviderClaimDetails claimDetails,
            AttributesImpl atts) {
        // Unlike the payment report variant, only claimId, claimBenefit and claimCharge are
        // written, with no optional fields and no clear.
        atts.addAttribute(null, null, "claimId", null,
                claimDetails.getPmsClaimId());
        atts.addAttribute(null, null, "claimBenefit", null,
                claimDetails.getBenefit());
        atts.addAttribute(null, null, "claimCharge", null,
                claimDetails.getCharge());
    }
    /**
     * Sets the attributes for a report request
     */
    public void populateReportRequestAttributes(ReportRequestDetails reportRequest,
           AttributesImpl atts) {

        // Both attributes are appended unconditionally, claimId first and then date.
        atts.addAttribute(null, null, "claimId", null,
             reportRequest.getClaimId());
        atts.addAttribute(null, null, "date", null,
             reportRequest.getDate());
    }

}
