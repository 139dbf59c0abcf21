package au.gov.welberel.mecpms.bom.xml;

import au.gov.welberel.mecpms.bom.claim.AssessmentResponseDetails;
import au.gov.welberel.mecpms.bom.claim.ClaimLogic;
import au.gov.welberel.mecpms.bom.claim.PatientClaimDetails;
import au.gov.welberel.mecpms.bom.medicare.PciTransmissionLogic;
import au.gov.welberel.mecpms.lib.xml.XmlParserHandler;

import org.xml.sax.Attributes;

/**
 * Root of the assessment response parsers: the AssessmentResponse element, under which each
 * response parser registers its claim responses. The patient claim (PCI) response is registered
 * here, with the element names of the DVA response.
 */
public class AssessmentResponseParser extends TransmissionParser {

    /**
     * The assessment response of a root element; the parent node is used when there is one.
     */
    public static class AssessmentResponseFactory extends XmlParserHandler.DefaultFactory {

        public AssessmentResponseFactory(String qName, XmlParserHandler.DefaultFactory parent) {
            super(qName, parent);
        }

        @Override
        public Object create(String qName, Object parent, Attributes attrs) {
            // A nested AssessmentResponse reuses the parent node, so only a root element starts a
            // new response.
            return parent == null ? new AssessmentResponseDetails() : parent;
        }
    }

    /**
     * The claim of a patient claim assessment response: the claim that was sent (the handler's
     * reference node) when there is one, else a new claim of the given logic.
     */
    public static class PatientClaimResponseFactory extends AbstractClaimFactory {

        private ClaimLogic m_logic;

        public PatientClaimResponseFactory(String qName, XmlParserHandler.DefaultFactory parent, ClaimLogic logic) {
            super(qName, parent);
            m_logic = logic;
        }

        @Override
        public Object create(String qName, Object parent, Attributes attrs, Object reference) {
            // Reusing the sent claim lets the response fill in the claim that was lodged; without
            // a reference a new claim is built.
            PatientClaimDetails details = reference instanceof PatientClaimDetails
                ? (PatientClaimDetails) reference : new PatientClaimDetails(m_logic);
            readAttributes(details, attrs);
            ((AssessmentResponseDetails) parent).setClaim(details);
            return details;
        }
    }

    /**
     * Each factory names an earlier field as its parent, and static fields initialise in text
     * order, so moving one above its parent would pass null.
     */
    public static final XmlParserHandler.DefaultFactory FACTORY_ASSESSMENT_RESPONSE =
        new AssessmentResponseFactory("AssessmentResponse", FACTORY_ROOT);

    /**
     * Evaluated when the class loads, so the PCI content logic must already be a ClaimLogic, or
     * the cast fails and the class cannot initialise.
     */
    public static final XmlParserHandler.DefaultFactory FACTORY_PATIENT_CLAIM_RESPONSE =
        new PatientClaimResponseFactory("PatientClaimResponse", FACTORY_ASSESSMENT_RESPONSE,
            (ClaimLogic) PciTransmissionLogic.getInstance().getContentLogic());
    /**
     * AssessmentError is registered under three parents; the enclosing element decides which
     * factory reads it.
     */
    public static final XmlParserHandler.DefaultFactory FACTORY_CLAIM_ASSESSMENT_ERROR =
        new ClaimAssessmentErrorFactory("AssessmentError", FACTORY_PATIENT_CLAIM_RESPONSE);
    /**
     * These factories come from the Medicare and report parsers and are only given a new parent
     * here.
     */
    public static final XmlParserHandler.DefaultFactory FACTORY_CLAIMANT_RESPONSE =
        new MedicareTransmissionParser.MedicareClaimantResponseFactory("ClaimantResponse", FACTORY_PATIENT_CLAIM_RESPONSE);
    public static final XmlParserHandler.DefaultFactory FACTORY_MEDICAL_EVENT_RESPONSE =
        new DefaultReportResponseParser.MedicalEventResponseFactory("MedicalEventResponse", FACTORY_PATIENT_CLAIM_RESPONSE);
    public static final XmlParserHandler.DefaultFactory FACTORY_MEDICAL_EVENT_ASSESSMENT_ERROR =
        new MedicalEventAssessmentErrorFactory("AssessmentError", FACTORY_MEDICAL_EVENT_RESPONSE);
    public static final XmlParserHandler.DefaultFactory FACTORY_PATIENT_RESPONSE =
        new MedicareTransmissionParser.MedicarePatientResponseFactory("PatientResponse", FACTORY_MEDICAL_EVENT_RESPONSE);
    public static final XmlParserHandler.DefaultFactory FACTORY_SERVICE_RESPONSE =
        new MedicareTransmissionParser.MedicareServiceFactory("ServiceResponse", FACTORY_MEDICAL_EVENT_RESPONSE);
    public static final XmlParserHandler.DefaultFactory FACTORY_SERVICE_ASSESSMENT_EXPLANATION =
        new ServiceAssessmentExplanationFactory("AssessmentExplanation", FACTORY_SERVICE_RESPONSE);
    public static final XmlParserHandler.DefaultFactory FACTORY_SERVICE_ASSESSMENT_ERROR =
        new ServiceAssessmentErrorFactory("AssessmentError", FACTORY_SERVICE_RESPONSE);
}
