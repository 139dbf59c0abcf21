/*
 * Writes a DPR report response as SAX events, using the element and attribute names
 * DprReportResponseParser reads. Each visit method takes startElement and endElement flags: the
 * first writes the opening tag plus any children the method emits itself, and the second writes
 * the closing tag. A caller can therefore open an element, visit its children, then close it.
 * Patient and ServiceProvider are written at open time and AssessmentExplanation at close time,
 * which fixes where they fall among their parent's children.
 */
package au.gov.welberel.mecpms.bom.xml;

import au.gov.welberel.mecpms.bom.claim.ClaimDetails;
import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.MedicarePersonDetails;
import au.gov.welberel.mecpms.bom.claim.ProviderClaimDetails;
import au.gov.welberel.mecpms.bom.claim.ServiceDetails;
import au.gov.welberel.mecpms.bom.medicare.MedicareServiceDetails;
import au.gov.welberel.mecpms.bom.report.ReportResponseDetails;
import au.gov.welberel.mecpms.bom.support.PersonDetails;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

/**
 * @see ReportVisitor
 */
public class DprReportResponseVisitor extends DefaultReportTransmissionVisitor {

    public DprReportResponseVisitor(DefaultHandler handler) {
        super(handler);
    }

    /**
     * Sets the attributes for Patient in DPR
     */
    public void populatePatientAttributes(PersonDetails personDetails,
            AttributesImpl atts) {

        // The cast fails for any PersonDetails that is not a MedicarePersonDetails. All six
        // attributes are added even when null.
        MedicarePersonDetails patientDetails = (MedicarePersonDetails) personDetails;
        atts.addAttribute(null, null, "firstName", null,
                patientDetails.getFirstName());
        atts.addAttribute(null, null, "lastName", null,
                patientDetails.getLastName());
        atts.addAttribute(null, null, "medicareCardStatusCode", null,
                patientDetails.getCurrentMedicareCardStatusCode());
        atts.addAttribute(null, null, "currentSubnumerate", null,
                patientDetails.getCurrentMedicareCardSubnumerate());
        atts.addAttribute(null, null, "currentMedicareCardNum", null,
                patientDetails.getCurrentMedicareCardNum());
        atts.addAttribute(null, null, "currentMedicareCardIssueNum", null,
                patientDetails.getCurrentMedicareCardIssue());
    }

    /**
     * Generates the DirectBillClaim element
     */
    public void visitClaim(ClaimDetails claims, boolean startElement, boolean endElement)
            throws SAXException {

        AttributesImpl atts = new AttributesImpl();
        ProviderClaimDetails claimDetails =  (ProviderClaimDetails) claims;
        // Claim attributes are built only when opening; the closing call needs none.
        if (startElement) {
            populateProcessingReportClaimAttributes(claimDetails, atts);
            getHandler().startElement(null, null, "DirectBillClaim", atts);
            atts.clear();
        }
        if (endElement) {
            getHandler().endElement(null, null, "DirectBillClaim");
        }
    }

    /**
     * Generates MedicalEvent and Patient elements
     */
    public void visitMedicalEvent(MedicalEventDetails medicalEventDetails, boolean startElement,
            boolean endElement) throws Exception {

        AttributesImpl atts = new AttributesImpl();

        if (startElement) {
            // medicalEventDate is omitted when null or empty, while id is always written.
            String medicalEventDate = medicalEventDetails.getMedicalEventDate();
            if ((medicalEventDate != null) && (medicalEventDate.length() > 0)) {
                atts.addAttribute(null, null, "medicalEventDate", null,
                        medicalEventDate);
            }
            atts.addAttribute(null, null, "id", null,
                    medicalEventDetails.getId());

            getHandler().startElement(null, null, "MedicalEvent", atts);
            atts.clear();

            // if there is a patient, generate an element for it
            PersonDetails patient = medicalEventDetails.getPatient();
            // Patient is written as an empty element right after MedicalEvent opens, so it comes
            // before the service provider and before anything visited ahead of the end call.
            if (patient != null) {
                atts.clear();
                populatePatientAttributes(patient, atts);
                getHandler().startElement(null, null, "Patient", atts);
                atts.clear();
                getHandler().endElement(null, null, "Patient");
            }

            // generate serviceProvider
            generateServiceProvider(medicalEventDetails.getServiceProvider());
        }
        if (endElement) {
            // Closing is separate so that elements written between the two calls fall inside
            // MedicalEvent.
            getHandler().endElement(null, null, "MedicalEvent");
        }
    }

    /**
     * Generates the DPRReportResponse element
     */
    public void visitReportResponse(ReportResponseDetails reportResponse, boolean startElement,
            boolean endElement) throws SAXException {
        if (startElement) {
            // The root element carries no attributes.
            getHandler().startElement(null, null, "DPRReportResponse", null);
        }
        if (endElement) {
            getHandler().endElement(null, null, "DPRReportResponse");
        }
    }

    /**
     * Generates the Service element
     */
    public void visitService(ServiceDetails services, boolean startElement, boolean endElement)
            throws Exception {
        
        // The cast requires a MedicareServiceDetails. id, item, benefit and charge are always
        // written, while patientQty is written only when non-empty; a quantity of "" leaves it
        // out.
        MedicareServiceDetails medicareServices = (MedicareServiceDetails) services; 
        /*
         * Generate AssessmentExplanation and Service elements
         */

        AttributesImpl atts = new AttributesImpl();
        if (startElement) {
            atts.addAttribute(null, null, "id", null,
                    medicareServices.getId());
            atts.addAttribute(null, null, "item", null,
                    medicareServices.getItem());
            atts.addAttribute(null, null, "benefit", null,
                    medicareServices.getAssessedBenefit());
            atts.addAttribute(null, null, "charge", null,
                    medicareServices.getCharge());
            if ((medicareServices.getPatientQuantity() != null) && (medicareServices.getPatientQuantity().length() > 0)) {
                atts.addAttribute(null, null, "patientQty", null,
                        medicareServices.getPatientQuantity());
            }
            getHandler().startElement(null, null, "Service", atts);
            atts.clear();
        }
        if (endElement) {
            // The explanation is written just before Service closes, so it follows anything
            // emitted between the start and end calls. It is skipped when the code is null or
            // empty.
            generateAssessmentExplanation(medicareServices.getAssessmentExplanation());
            getHandler().endElement(null, null, "Service");
        }
    }
}
