/*
 * Builds report response objects from parsed XML, one factory per element, each handed the object
 * its parent factory returned. The root factories reuse a parent node when given one, else make a
 * new processing or payment report response. Child factories fill that response with its claim,
 * medical events found or added by id, payment run values, the EFT account and the paid claims.
 * The payment run and EFT factories write straight into the parent response and return null, while
 * the claim and event factories return their object as the node for the elements nested under
 * them.
 */
package au.gov.welberel.mecpms.bom.xml;

import au.gov.welberel.mecpms.bom.claim.ClaimDetails;
import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.PaymentEftDetails;
import au.gov.welberel.mecpms.bom.claim.PaymentEftLogic;
import au.gov.welberel.mecpms.bom.claim.ProviderClaimDetails;
import au.gov.welberel.mecpms.bom.claim.ProviderClaimLogic;
import au.gov.welberel.mecpms.bom.medicare.DbsTransmissionLogic;
import au.gov.welberel.mecpms.bom.report.PaymentReportResponseDetails;
import au.gov.welberel.mecpms.bom.report.PaymentReportResponseLogic;
import au.gov.welberel.mecpms.bom.report.ProcessingReportResponseDetails;
import au.gov.welberel.mecpms.lib.xml.XmlParserHandler;

import org.xml.sax.Attributes;

/**
 * Factories of the report responses, reading the elements that DefaultReportTransmissionVisitor
 * and the report response visitors write.
 */
public class DefaultReportResponseParser extends TransmissionParser {

    /**
     * The processing report response of a root element; the parent node is used when there is
     * one.
     */
    public static class ReportResponseFactory extends XmlParserHandler.DefaultFactory {

        public ReportResponseFactory(String qName, XmlParserHandler.DefaultFactory parent) {
            super(qName, parent);
        }

        @Override
        public Object create(String qName, Object parent, Attributes attrs) {
            // A root element gets a fresh response; nested under another node, this element adds
            // no object of its own and its children attach to that parent.
            return parent == null ? new ProcessingReportResponseDetails() : parent;
        }
    }

    /**
     * The claim of a processing report response (claimId, claimBenefit, claimCharge).
     */
    public static class ProviderClaimResponseFactory extends AbstractClaimFactory {

        /**
         * Logic given to every claim this factory makes; fixed when the factory is built.
         */
        private ProviderClaimLogic m_logic;

        public ProviderClaimResponseFactory(String qName, XmlParserHandler.DefaultFactory parent, ProviderClaimLogic logic) {
            super(qName, parent);
            m_logic = logic;
        }

        @Override
        public Object create(String qName, Object parent, Attributes attrs) {
            // A new claim on each call; there is no reference claim to reuse, unlike the patient
            // claim factory. The parent must be a ProcessingReportResponseDetails, otherwise the
            // cast below throws ClassCastException.
            ProviderClaimDetails details = new ProviderClaimDetails(m_logic);
            readAttributes(details, attrs);
            // Set after readAttributes, so if that call also set benefit or charge, the
            // claimBenefit and claimCharge values take their place.
            details.setBenefit(attrs.getValue("claimBenefit"));
            details.setCharge(attrs.getValue("claimCharge"));
            ((ProcessingReportResponseDetails) parent).setClaim(details);
            return details;
        }
    }

    /**
     * Finds the medical event of the parent claim with the element's id, or adds a new one made by
     * the claim's logic.
     */
    public static class MedicalEventResponseFactory extends XmlParserHandler.DefaultFactory {

        public MedicalEventResponseFactory(String qName, XmlParserHandler.DefaultFactory parent) {
            super(qName, parent);
        }

        @Override
        public Object create(String qName, Object parent, Attributes attrs) {
            // The parent must be a claim; any other node type makes this cast throw
            // ClassCastException.
            ClaimDetails claim = (ClaimDetails) parent;
            String id = attrs.getValue("id");
            MedicalEventDetails details = null;
            MedicalEventDetails[] list = claim.getMedicalEvents();
            // Stops at the first event whose id matches and skips null slots. With events "01" and
            // "02" and an element id of "02", the second event is reused and only its date may
            // change. A missing id attribute is null, which never equals an id, so a new event is
            // added.
            for (int i = 0; i < list.length && details == null; i++) {
                if (list[i] != null && list[i].getId().equals(id)) {
                    details = list[i];
                }
            }
            if (details == null) {
                // No match, so the claim's own logic makes the event; the id is set so a later
                // element with the same id finds this event.
                details = claim.getLogic().createMedicalEvent();
                claim.addMedicalEvent(details);
                details.setId(id);
            }
            String date = attrs.getValue("medicalEventDate");
            // The date is only overwritten when the element carries one, so a reused event keeps
            // its existing date otherwise.
            if (date != null) {
                details.setMedicalEventDate(date);
            }
            return details;
        }
    }

    /**
     * The payment report response of a root element; the parent node is used when there is one.
     */
    public static class PaymentResponseFactory extends XmlParserHandler.DefaultFactory {

        public PaymentResponseFactory(String qName, XmlParserHandler.DefaultFactory parent) {
            super(qName, parent);
        }

        @Override
        public Object create(String qName, Object parent, Attributes attrs) {
            // Each new payment response gets its own logic instance.
            return parent == null ? new PaymentReportResponseDetails(new PaymentReportResponseLogic()) : parent;
        }
    }

    /**
     * The payment run of the parent payment report response.
     */
    public static class PaymentFactory extends XmlParserHandler.DefaultFactory {

        public PaymentFactory(String qName, XmlParserHandler.DefaultFactory parent) {
            super(qName, parent);
        }

        @Override
        public Object create(String qName, Object parent, Attributes attrs) {
            // Copies only the payment run values; an absent attribute passes null to its setter.
            PaymentReportResponseDetails response = (PaymentReportResponseDetails) parent;
            response.setPaymentRunNum(attrs.getValue("paymentRunNum"));
            response.setPaymentRunDate(attrs.getValue("paymentRunDate"));
            response.setPaymentAmount(attrs.getValue("paymentAmount"));
            // Returns no node; the values live on the parent response.
            return null;
        }
    }

    /**
     * The EFT account paid into, set as the payment of the parent payment report response.
     */
    public static class PaymentEftProviderFactory extends XmlParserHandler.DefaultFactory {

        public PaymentEftProviderFactory(String qName, XmlParserHandler.DefaultFactory parent) {
            super(qName, parent);
        }

        @Override
        public Object create(String qName, Object parent, Attributes attrs) {
            // A new EFT payment with its own logic is made for each element and handed to the
            // parent response.
            PaymentEftDetails payment = new PaymentEftDetails(new PaymentEftLogic());
            payment.setBsbCode(attrs.getValue("bsbCode"));
            payment.setAccountNum(attrs.getValue("accountNum"));
            payment.setAccountName(attrs.getValue("accountName"));
            ((PaymentReportResponseDetails) parent).setPayment(payment);
            return null;
        }
    }

    /**
     * A claim paid in the payment run, added to the parent payment report response.
     */
    public static class PaymentProviderClaimResponseFactory extends AbstractClaimFactory {

        public PaymentProviderClaimResponseFactory(String qName, XmlParserHandler.DefaultFactory parent) {
            super(qName, parent);
        }

        @Override
        public Object create(String qName, Object parent, Attributes attrs) {
            // The claim logic is fetched from the DBS transmission logic singleton on every call
            // rather than passed to the constructor as in ProviderClaimResponseFactory.
            ProviderClaimDetails details = new ProviderClaimDetails(
                (ProviderClaimLogic) DbsTransmissionLogic.getInstance().getContentLogic());
            readAttributes(details, attrs);
            details.setBenefit(attrs.getValue("claimBenefit"));
            details.setCharge(attrs.getValue("claimCharge"));
            // Paid claims also carry the supplementary amount and count, which the processing
            // report claim does not read.
            details.setTotalSupplementaryAmount(attrs.getValue("totalSupplementaryAmount"));
            details.setSupplementaryServiceCount(attrs.getValue("supplementaryServiceCount"));
            ((PaymentReportResponseDetails) parent).addClaim(details);
            // Returned as the node for any elements nested under this claim.
            return details;
        }
    }
}
