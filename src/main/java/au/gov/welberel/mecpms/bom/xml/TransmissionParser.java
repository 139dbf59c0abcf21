/*
 * Builds the claim, report and assessment objects of a transmission from SAX attributes, with one
 * factory class per element. Each create receives the object its parent element produced and casts
 * it to the type it expects. It makes the new object, usually through that parent's logic,
 * attaches it to the parent and returns it, so the factories of child elements receive it in turn.
 * Each factory is built with its element name and the factory above it, and some also take one
 * child factory to register beneath them. The medical event factory looks events up by id, and the
 * claim, event and error readers keep current values for absent attributes, so a repeated element
 * updates an existing object instead of adding a duplicate.
 */
package au.gov.welberel.mecpms.bom.xml;

import au.gov.welberel.mecpms.bom.claim.AssessmentErrorDetails;
import au.gov.welberel.mecpms.bom.claim.AssessmentResponseDetails;
import au.gov.welberel.mecpms.bom.claim.ClaimDetails;
import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.PatientClaimDetails;
import au.gov.welberel.mecpms.bom.claim.PaymentChequeDetails;
import au.gov.welberel.mecpms.bom.claim.PaymentEftDetails;
import au.gov.welberel.mecpms.bom.claim.PaymentEftLogic;
import au.gov.welberel.mecpms.bom.claim.PaymentEftposDetails;
import au.gov.welberel.mecpms.bom.claim.PaymentEftposLogic;
import au.gov.welberel.mecpms.bom.claim.PaymentLogic;
import au.gov.welberel.mecpms.bom.claim.ProviderClaimDetails;
import au.gov.welberel.mecpms.bom.claim.ProviderClaimLogic;
import au.gov.welberel.mecpms.bom.claim.ProviderDetails;
import au.gov.welberel.mecpms.bom.claim.ReferralDetails;
import au.gov.welberel.mecpms.bom.claim.RequestDetails;
import au.gov.welberel.mecpms.bom.claim.ServiceDetails;
import au.gov.welberel.mecpms.bom.report.PaymentReportRequestDetails;
import au.gov.welberel.mecpms.bom.report.ReportRequestDetails;
import au.gov.welberel.mecpms.bom.support.AddressDetails;
import au.gov.welberel.mecpms.bom.support.PersonDetails;
import au.gov.welberel.mecpms.bom.transmission.TransmissionDetails;
import au.gov.welberel.mecpms.bom.transmission.TransmissionLogic;
import au.gov.welberel.mecpms.lib.xml.XmlParserHandler;

import org.xml.sax.Attributes;

/**
 * Root of the transmission parsers. FACTORY_ROOT holds one factory per root element; each parser
 * subclass registers its roots there when its class is initialised (TransmissionXml.initialiseXml
 * loads them all). The nested factories build the business objects of the elements that the
 * transmission visitors write, each one through the logic of its parent.
 */
public class TransmissionParser {

    /**
     * The factory that an XmlParserHandler starts from; it creates nothing itself.
     */
    public static final XmlParserHandler.DefaultFactory FACTORY_ROOT = new XmlParserHandler.DefaultFactory();

    /**
     * Copies the value of an attribute that is present, empty included.
     */
    private static String value(Attributes attrs, String name, String current) {
        // SAX returns null for an absent attribute, and only that case keeps current. For a claim
        // holding "A1", a missing claimId gives "A1", and claimId="B2" gives "B2".
        String str = attrs.getValue(name);
        return str != null ? str : current;
    }

    /**
     * Creates the TransmissionDetails of a transmission element and reads the wrapper attributes.
     * The optional child factory is registered under this one, so a transmission can share the
     * content tree of another parser.
     */
    public static class TransmissionFactory extends XmlParserHandler.DefaultFactory {

        /**
         * Given to each TransmissionDetails this factory creates. The content factories below cast
         * what the transmission's logic creates, so this logic must produce the content type they
         * expect.
         */
        private TransmissionLogic m_logic;

        public TransmissionFactory(String qName, XmlParserHandler.DefaultFactory parent, TransmissionLogic logic) {
            // No child factory is registered in this form.
            this(qName, parent, logic, null, null);
        }

        public TransmissionFactory(String qName, XmlParserHandler.DefaultFactory parent, TransmissionLogic logic,
                String childQName, XmlParserHandler.DefaultFactory child) {
            super(qName, parent);
            m_logic = logic;
            // childQName is ignored when no child factory is given.
            if (child != null) {
                registerFactory(childQName, child);
            }
        }

        @Override
        public Object create(String qName, Object parent, Attributes attrs) {
            // A new transmission object is made for every element; no existing one is looked up.
            TransmissionDetails details = new TransmissionDetails(m_logic);
            // These attributes are read directly rather than through value, so absent ones set
            // null.
            details.setAction(attrs.getValue("action"));
            details.setContentType(attrs.getValue("contentType"));
            details.setLocationId(attrs.getValue("locationId"));
            details.setTransmissionDate(attrs.getValue("transmissionDate"));
            // The XML names differ from the setters here: transmissionMode goes to mode, and
            // below, transmissionVersion goes to apiVersion.
            details.setMode(attrs.getValue("transmissionMode"));
            details.setTransmissionTime(attrs.getValue("transmissionTime"));
            details.setApiVersion(attrs.getValue("transmissionVersion"));
            details.setRegistrationId(attrs.getValue("registrationId"));
            return details;
        }
    }

    /**
     * Base of the claim factories: reads the attributes that every claim element carries.
     */
    public static class AbstractClaimFactory extends XmlParserHandler.DefaultFactory {

        public AbstractClaimFactory(String qName, XmlParserHandler.DefaultFactory parent) {
            super(qName, parent);
        }

        /**
         * Attributes that are missing leave the values the claim already holds.
         */
        public void readAttributes(ClaimDetails claim, Attributes attrs) {
            // Each field goes through value, so a claim that is reused, as the response factory
            // does with the sent claim, keeps any field the element omits.
            claim.setPmsClaimId(value(attrs, "claimId", claim.getPmsClaimId()));
            claim.setLodgementDate(value(attrs, "lodgementDate", claim.getLodgementDate()));
            claim.setLodgementTime(value(attrs, "lodgementTime", claim.getLodgementTime()));
            claim.setRegistrationId(value(attrs, "registrationId", claim.getRegistrationId()));
            claim.setBenefit(value(attrs, "benefit", claim.getBenefit()));
            claim.setCharge(value(attrs, "charge", claim.getCharge()));
            claim.setAssessmentStatus(value(attrs, "assessmentStatus", claim.getAssessmentStatus()));
        }
    }

    /**
     * Adds a patient claim, made by the transmission's logic, to the parent transmission.
     */
    public static class PatientClaimFactory extends AbstractClaimFactory {

        public PatientClaimFactory(String qName, XmlParserHandler.DefaultFactory parent) {
            super(qName, parent);
        }

        @Override
        public Object create(String qName, Object parent, Attributes attrs) {
            // The parent element must have produced a TransmissionDetails, or this cast fails.
            TransmissionDetails transmission = (TransmissionDetails) parent;
            // The transmission's logic must create a PatientClaimDetails. The claim is added to
            // the transmission before its attributes are read.
            PatientClaimDetails details = (PatientClaimDetails) transmission.getLogic().createContent();
            transmission.addContent(details);
            readAttributes(details, attrs);
            // Only patient claims carry accountPaidInd and reasonCode; both keep their current
            // value when absent.
            details.setAccountPaidInd(value(attrs, "accountPaidInd", details.getAccountPaidInd()));
            details.setReasonCode(value(attrs, "reasonCode", details.getReasonCode()));
            return details;
        }
    }

    /**
     * Adds a provider claim, made by the transmission's logic, to the parent transmission. The
     * optional child factory is registered under this one.
     */
    public static class ProviderClaimFactory extends AbstractClaimFactory {

        public ProviderClaimFactory(String qName, XmlParserHandler.DefaultFactory parent) {
            // No child factory is registered in this form.
            this(qName, parent, null, null);
        }

        public ProviderClaimFactory(String qName, XmlParserHandler.DefaultFactory parent, String childQName,
                XmlParserHandler.DefaultFactory child) {
            super(qName, parent);
            if (child != null) {
                registerFactory(childQName, child);
            }
        }

        @Override
        public Object create(String qName, Object parent, Attributes attrs) {
            TransmissionDetails transmission = (TransmissionDetails) parent;
            // The transmission's logic must create a ProviderClaimDetails here. This is the same
            // creation path as for patient claims, with a different cast.
            ProviderClaimDetails details = (ProviderClaimDetails) transmission.getLogic().createContent();
            transmission.addContent(details);
            readAttributes(details, attrs);
            // serviceType is the one attribute that provider claims add to the common claim
            // attributes.
            details.setServiceType(value(attrs, "serviceType", details.getServiceType()));
            return details;
        }
    }

    /**
     * The claim of an assessment response: the claim that was sent (the handler's reference node)
     * when there is one, else a new claim of the given logic. The optional child factory is
     * registered under this one.
     */
    public static class ProviderClaimResponseFactory extends AbstractClaimFactory {

        private ProviderClaimLogic m_logic;

        public ProviderClaimResponseFactory(String qName, XmlParserHandler.DefaultFactory parent, ProviderClaimLogic logic,
                String childQName, XmlParserHandler.DefaultFactory child) {
            super(qName, parent);
            m_logic = logic;
            if (child != null) {
                registerFactory(childQName, child);
            }
        }

        /**
         * This overload takes the handler's reference node as a fourth argument, which the other
         * factories do not use.
         */
        @Override
        public Object create(String qName, Object parent, Attributes attrs, Object reference) {
            // Reusing the sent claim merges the response into it, so a response without a benefit
            // attribute keeps the benefit that was sent. Any reference that is not a
            // ProviderClaimDetails, null included, gives a new claim with m_logic.
            ProviderClaimDetails details = reference instanceof ProviderClaimDetails
                ? (ProviderClaimDetails) reference : new ProviderClaimDetails(m_logic);
            readAttributes(details, attrs);
            // With any other parent the claim is attached to nothing, but it is still returned for
            // its child elements.
            if (parent instanceof AssessmentResponseDetails) {
                ((AssessmentResponseDetails) parent).setClaim(details);
            }
            return details;
        }
    }

    /**
     * Finds the medical event of the parent claim with the element's id, or adds a new one made by
     * the claim's logic.
     */
    public static class MedicalEventFactory extends XmlParserHandler.DefaultFactory {

        public MedicalEventFactory(String qName, XmlParserHandler.DefaultFactory parent) {
            super(qName, parent);
        }

        @Override
        public Object create(String qName, Object parent, Attributes attrs) {
            // The parent must be a ClaimDetails, patient or provider.
            ClaimDetails claim = (ClaimDetails) parent;
            String id = attrs.getValue("id");
            MedicalEventDetails details = null;
            MedicalEventDetails[] list = claim.getMedicalEvents();
            // Stops at the first event whose id equals the element's id, and skips null entries.
            // For example, with events "01" and "02" and an element with id="02", the second event
            // is reused.
            for (int i = 0; i < list.length && details == null; i++) {
                if (list[i] != null && list[i].getId().equals(id)) {
                    details = list[i];
                }
            }
            // No match, including an empty list, creates an event through the claim's logic, adds
            // it and gives it the element's id.
            if (details == null) {
                details = claim.getLogic().createMedicalEvent();
                claim.addMedicalEvent(details);
                details.setId(id);
            }
            // Through value, a repeated event element only overwrites the attributes it carries
            // and keeps the rest.
            details.setMedicalEventDate(value(attrs, "medicalEventDate", details.getMedicalEventDate()));
            details.setMedicalEventTime(value(attrs, "medicalEventTime", details.getMedicalEventTime()));
            details.setReferralOverrideType(value(attrs, "referralOverrideType", details.getReferralOverrideType()));
            details.setSubmissionAuthorityInd(value(attrs, "submissionAuthorityInd", details.getSubmissionAuthorityInd()));
            details.setClinicCode(value(attrs, "clinicCode", details.getClinicCode()));
            details.setFollowUpDate(value(attrs, "followUpDate", details.getFollowUpDate()));
            return details;
        }
    }

    /**
     * Sets the servicing provider of the parent medical event.
     */
    public static class ServiceProviderFactory extends XmlParserHandler.DefaultFactory {

        public ServiceProviderFactory(String qName, XmlParserHandler.DefaultFactory parent) {
            super(qName, parent);
        }

        @Override
        public Object create(String qName, Object parent, Attributes attrs) {
            MedicalEventDetails medicalEvent = (MedicalEventDetails) parent;
            // A new provider replaces any servicing provider the event held; only providerNum is
            // read.
            ProviderDetails details = medicalEvent.getLogic().createServiceProvider();
            details.setProviderNum(attrs.getValue("providerNum"));
            medicalEvent.setServiceProvider(details);
            return details;
        }
    }

    /**
     * Sets the payee provider of the parent medical event.
     */
    public static class PayeeProviderFactory extends XmlParserHandler.DefaultFactory {

        public PayeeProviderFactory(String qName, XmlParserHandler.DefaultFactory parent) {
            super(qName, parent);
        }

        @Override
        public Object create(String qName, Object parent, Attributes attrs) {
            MedicalEventDetails medicalEvent = (MedicalEventDetails) parent;
            // The payee provider follows the same pattern as the servicing provider, through the
            // logic's payee creator.
            ProviderDetails details = medicalEvent.getLogic().createPayeeProvider();
            details.setProviderNum(attrs.getValue("providerNum"));
            medicalEvent.setPayeeProvider(details);
            return details;
        }
    }

    /**
     * Sets the referral of the parent medical event.
     */
    public static class ReferralFactory extends XmlParserHandler.DefaultFactory {

        public ReferralFactory(String qName, XmlParserHandler.DefaultFactory parent) {
            super(qName, parent);
        }

        @Override
        public Object create(String qName, Object parent, Attributes attrs) {
            MedicalEventDetails medicalEvent = (MedicalEventDetails) parent;
            // Fields are set directly, so absent attributes become null. The attribute issueDate
            // goes to issuedDate.
            ReferralDetails details = medicalEvent.getLogic().createReferral();
            details.setIssuedDate(attrs.getValue("issueDate"));
            details.setFromDate(attrs.getValue("fromDate"));
            details.setToDate(attrs.getValue("toDate"));
            details.setPeriodType(attrs.getValue("periodType"));
            medicalEvent.setReferral(details);
            return details;
        }
    }

    /**
     * Sets the request of the parent medical event; its type comes from the child element.
     */
    public static class RequestFactory extends XmlParserHandler.DefaultFactory {

        public RequestFactory(String qName, XmlParserHandler.DefaultFactory parent) {
            super(qName, parent);
        }

        @Override
        public Object create(String qName, Object parent, Attributes attrs) {
            MedicalEventDetails medicalEvent = (MedicalEventDetails) parent;
            // Created with no type or date. The diagnostic imaging or pathology child factory sets
            // requestType and issuedDate on this same object.
            RequestDetails details = medicalEvent.getLogic().createRequest();
            medicalEvent.setRequest(details);
            return details;
        }
    }

    /**
     * Marks the parent request as a diagnostic imaging request and reads its issue date.
     */
    public static class DiagnosticImagingRequestFactory extends XmlParserHandler.DefaultFactory {

        public DiagnosticImagingRequestFactory(String qName, XmlParserHandler.DefaultFactory parent) {
            super(qName, parent);
        }

        @Override
        public Object create(String qName, Object parent, Attributes attrs) {
            RequestDetails details = (RequestDetails) parent;
            // The parent request itself is returned rather than a new object, so the children of
            // this element, such as the requesting provider, still receive the request.
            details.setRequestType("D");
            details.setIssuedDate(attrs.getValue("issueDate"));
            return details;
        }
    }

    /**
     * Marks the parent request as a pathology request and reads its issue date.
     */
    public static class PathologyRequestFactory extends XmlParserHandler.DefaultFactory {

        public PathologyRequestFactory(String qName, XmlParserHandler.DefaultFactory parent) {
            super(qName, parent);
        }

        @Override
        public Object create(String qName, Object parent, Attributes attrs) {
            RequestDetails details = (RequestDetails) parent;
            // This is the same flow as diagnostic imaging, with request type "P" instead of "D".
            details.setRequestType("P");
            details.setIssuedDate(attrs.getValue("issueDate"));
            return details;
        }
    }

    /**
     * Sets the requesting provider of the parent request.
     */
    public static class RequestProviderFactory extends XmlParserHandler.DefaultFactory {

        public RequestProviderFactory(String qName, XmlParserHandler.DefaultFactory parent) {
            super(qName, parent);
        }

        @Override
        public Object create(String qName, Object parent, Attributes attrs) {
            RequestDetails request = (RequestDetails) parent;
            // Made through the request's logic, and it replaces any provider the request already
            // holds.
            ProviderDetails details = request.getLogic().createProvider();
            details.setProviderNum(attrs.getValue("providerNum"));
            request.setProvider(details);
            return details;
        }
    }

    /**
     * Sets the referring provider of the parent referral.
     */
    public static class ReferralProviderFactory extends XmlParserHandler.DefaultFactory {

        public ReferralProviderFactory(String qName, XmlParserHandler.DefaultFactory parent) {
            super(qName, parent);
        }

        @Override
        public Object create(String qName, Object parent, Attributes attrs) {
            ReferralDetails referral = (ReferralDetails) parent;
            // Made through the referral's logic, and it replaces any referring provider already
            // set.
            ProviderDetails details = referral.getLogic().createProvider();
            details.setProviderNum(attrs.getValue("providerNum"));
            referral.setProvider(details);
            return details;
        }
    }

    /**
     * Sets the residential address of the parent person.
     */
    public static class AddressFactory extends XmlParserHandler.DefaultFactory {

        public AddressFactory(String qName, XmlParserHandler.DefaultFactory parent) {
            super(qName, parent);
        }

        @Override
        public Object create(String qName, Object parent, Attributes attrs) {
            PersonDetails person = (PersonDetails) parent;
            // A person with no logic still gets a plain AddressDetails rather than failing on a
            // null logic.
            AddressDetails details = person.getLogic() != null
                ? person.getLogic().createResidentialAddress() : new AddressDetails();
            // The four fields are set directly, so absent ones become null. The new address
            // replaces any earlier one.
            details.setLineOne(attrs.getValue("lineOne"));
            details.setLineTwo(attrs.getValue("lineTwo"));
            details.setLocality(attrs.getValue("locality"));
            details.setPostcode(attrs.getValue("postcode"));
            person.setResidentialAddress(details);
            return details;
        }
    }

    /**
     * Cheque payment to the claimant of the parent claim.
     */
    public static class PaymentChequeClaimantFactory extends XmlParserHandler.DefaultFactory {

        public PaymentChequeClaimantFactory(String qName, XmlParserHandler.DefaultFactory parent) {
            super(qName, parent);
        }

        @Override
        public Object create(String qName, Object parent, Attributes attrs) {
            // Payments get a new PaymentLogic instead of going through the claim's logic. Setting
            // one replaces any payment the claim already holds.
            PaymentChequeDetails details = new PaymentChequeDetails(new PaymentLogic());
            details.setAccountReference(attrs.getValue("accountReference"));
            ((ClaimDetails) parent).setPayment(details);
            return details;
        }
    }

    /**
     * Cheque payment to the provider (account unpaid) of the parent claim.
     */
    public static class PaymentChequeProviderFactory extends PaymentChequeClaimantFactory {

        /**
         * Adds no behaviour: the provider variant builds the same cheque payment, so only the
         * element name it is registered under differs.
         */
        public PaymentChequeProviderFactory(String qName, XmlParserHandler.DefaultFactory parent) {
            super(qName, parent);
        }
    }

    /**
     * EFT payment to the claimant of the parent claim.
     */
    public static class PaymentEftClaimantFactory extends XmlParserHandler.DefaultFactory {

        public PaymentEftClaimantFactory(String qName, XmlParserHandler.DefaultFactory parent) {
            super(qName, parent);
        }

        @Override
        public Object create(String qName, Object parent, Attributes attrs) {
            // Builds the EFT payment with its own new logic. The bank fields are set directly, so
            // absent ones become null.
            PaymentEftDetails details = new PaymentEftDetails(new PaymentEftLogic());
            details.setAccountReference(attrs.getValue("accountReference"));
            details.setBsbCode(attrs.getValue("bsbCode"));
            details.setAccountNum(attrs.getValue("accountNum"));
            details.setAccountName(attrs.getValue("accountName"));
            ((ClaimDetails) parent).setPayment(details);
            return details;
        }
    }

    /**
     * EFTPOS payment to the claimant of the parent claim.
     */
    public static class PaymentEftposClaimantFactory extends XmlParserHandler.DefaultFactory {

        public PaymentEftposClaimantFactory(String qName, XmlParserHandler.DefaultFactory parent) {
            super(qName, parent);
        }

        @Override
        public Object create(String qName, Object parent, Attributes attrs) {
            // Builds the EFTPOS payment with its own new logic. The mode and institution id are
            // set directly, and the payment replaces any earlier one.
            PaymentEftposDetails details = new PaymentEftposDetails(new PaymentEftposLogic());
            details.setAccountReference(attrs.getValue("accountReference"));
            details.setPaymentMode(attrs.getValue("paymentMode"));
            details.setFinancialInstitutionId(attrs.getValue("financialInstitutionId"));
            ((ClaimDetails) parent).setPayment(details);
            return details;
        }
    }

    /**
     * Adds the report request, made by the transmission's logic, to the parent transmission.
     */
    public static class ReportRequestFactory extends XmlParserHandler.DefaultFactory {

        public ReportRequestFactory(String qName, XmlParserHandler.DefaultFactory parent) {
            super(qName, parent);
        }

        @Override
        public Object create(String qName, Object parent, Attributes attrs) {
            TransmissionDetails transmission = (TransmissionDetails) parent;
            // The transmission's logic must create a ReportRequestDetails, and a
            // PaymentReportRequestDetails when the payment subclass is used.
            ReportRequestDetails details = (ReportRequestDetails) transmission.getLogic().createContent();
            transmission.addContent(details);
            details.setClaimId(attrs.getValue("claimId"));
            details.setDate(attrs.getValue("date"));
            return details;
        }
    }

    /**
     * A report request that also carries a payment run number.
     */
    public static class PaymentReportRequestFactory extends ReportRequestFactory {

        public PaymentReportRequestFactory(String qName, XmlParserHandler.DefaultFactory parent) {
            super(qName, parent);
        }

        @Override
        public Object create(String qName, Object parent, Attributes attrs) {
            // The parent class creates, adds and fills the request; this cast needs the
            // transmission's logic to produce the payment subtype.
            PaymentReportRequestDetails details = (PaymentReportRequestDetails) super.create(qName, parent, attrs);
            details.setPaymentRunNum(attrs.getValue("paymentRunNum"));
            return details;
        }
    }

    /**
     * Sets the provider of the parent report request.
     */
    public static class ReportRequestProviderFactory extends XmlParserHandler.DefaultFactory {

        public ReportRequestProviderFactory(String qName, XmlParserHandler.DefaultFactory parent) {
            super(qName, parent);
        }

        @Override
        public Object create(String qName, Object parent, Attributes attrs) {
            ReportRequestDetails request = (ReportRequestDetails) parent;
            // A request with no logic gets a provider with null logic. Otherwise the provider
            // takes the provider logic of the request's logic.
            ProviderDetails details = new ProviderDetails(
                request.getLogic() == null ? null : request.getLogic().getProviderLogic());
            details.setProviderNum(attrs.getValue("providerNum"));
            request.setProvider(details);
            return details;
        }
    }

    /**
     * Adds the error code (attribute "code") and text of an assessment error to an error object.
     */
    private static AssessmentErrorDetails readError(AssessmentErrorDetails error, Attributes attrs) {
        // Reusing the error the parent already holds lets several error elements under one parent
        // build a single error object.
        AssessmentErrorDetails details = error != null ? error : new AssessmentErrorDetails();
        String code = attrs.getValue("code");
        if (code != null) {
            // Called once for each element that has a code, always on the reused object; elements
            // without a code add nothing.
            details.appendErrorId(code);
        }
        // A later error element without text keeps the earlier text, and one with text replaces
        // it.
        details.setText(value(attrs, "text", details.getText()));
        return details;
    }

    /**
     * An assessment error of the parent medical event.
     */
    public static class MedicalEventAssessmentErrorFactory extends XmlParserHandler.DefaultFactory {

        public MedicalEventAssessmentErrorFactory(String qName, XmlParserHandler.DefaultFactory parent) {
            super(qName, parent);
        }

        @Override
        public Object create(String qName, Object parent, Attributes attrs) {
            MedicalEventDetails medicalEvent = (MedicalEventDetails) parent;
            // Passes the event's current error, which may be null, and sets the result back, which
            // covers the first error element, where none existed yet.
            AssessmentErrorDetails details = readError(medicalEvent.getAssessmentError(), attrs);
            medicalEvent.setAssessmentError(details);
            return details;
        }
    }

    /**
     * An assessment error of the parent service.
     */
    public static class ServiceAssessmentErrorFactory extends XmlParserHandler.DefaultFactory {

        public ServiceAssessmentErrorFactory(String qName, XmlParserHandler.DefaultFactory parent) {
            super(qName, parent);
        }

        @Override
        public Object create(String qName, Object parent, Attributes attrs) {
            ServiceDetails service = (ServiceDetails) parent;
            // Same reuse as for medical events, applied to the service's own error.
            AssessmentErrorDetails details = readError(service.getAssessmentError(), attrs);
            service.setAssessmentError(details);
            return details;
        }
    }

    /**
     * An assessment error of the parent claim.
     */
    public static class ClaimAssessmentErrorFactory extends XmlParserHandler.DefaultFactory {

        public ClaimAssessmentErrorFactory(String qName, XmlParserHandler.DefaultFactory parent) {
            super(qName, parent);
        }

        @Override
        public Object create(String qName, Object parent, Attributes attrs) {
            ClaimDetails claim = (ClaimDetails) parent;
            // Same reuse as for medical events, applied to the claim's own error.
            AssessmentErrorDetails details = readError(claim.getAssessmentError(), attrs);
            claim.setAssessmentError(details);
            return details;
        }
    }

    /**
     * The assessment explanation code (attribute "code") of the parent service.
     */
    public static class ServiceAssessmentExplanationFactory extends XmlParserHandler.DefaultFactory {

        public ServiceAssessmentExplanationFactory(String qName, XmlParserHandler.DefaultFactory parent) {
            super(qName, parent);
        }

        @Override
        public Object create(String qName, Object parent, Attributes attrs) {
            ServiceDetails service = (ServiceDetails) parent;
            // Each element overwrites the explanation, and an absent code sets null.
            service.setAssessmentExplanation(attrs.getValue("code"));
            // Returns null rather than an object, so no object is handed on for child elements of
            // the explanation.
            return null;
        }
    }
}
