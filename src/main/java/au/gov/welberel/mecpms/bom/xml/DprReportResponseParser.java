/*
 * Reads a DPR report response by declaring one factory per element, each built with the element
 * name and the factory of its enclosing element. The static fields form a tree: DPRReportResponse
 * under the inherited root, then DirectBillClaim, then MedicalEvent. Patient, ServiceProvider and
 * Service sit under MedicalEvent, and AssessmentExplanation sits under Service. The two factory
 * classes defined here take the enclosing MedicalEventDetails as their object argument and return
 * the patient or service they fill in. Each reuses a matching object already on the event and
 * creates one through the event's logic only when none is found.
 */
package au.gov.welberel.mecpms.bom.xml;

import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.MedicarePersonDetails;
import au.gov.welberel.mecpms.bom.claim.ProviderClaimLogic;
import au.gov.welberel.mecpms.bom.claim.ServiceDetails;
import au.gov.welberel.mecpms.bom.medicare.DbsTransmissionLogic;
import au.gov.welberel.mecpms.bom.medicare.MedicareServiceDetails;
import au.gov.welberel.mecpms.bom.support.PersonDetails;
import au.gov.welberel.mecpms.lib.xml.XmlParserHandler;

import org.xml.sax.Attributes;

/**
 * Parses XML documents representing a DPR ReportReponse.
 */
public class DprReportResponseParser extends DefaultReportResponseParser {

    /**
     * Handle the Service element of a DPR report response.
     */
    public static class MedicareServiceResponseFactory extends XmlParserHandler.DefaultFactory {

        /**
         * qName is the element this factory handles, and parent is the factory of its enclosing
         * element.
         */
        public MedicareServiceResponseFactory(String qName, XmlParserHandler.DefaultFactory parent) {
            super(qName, parent);
        }

        /**
         * Looks for the service whose id matches the element's id attribute, skipping null slots
         * and non-Medicare services. For example, with services "1" and "2" and id="2", the second
         * is updated in place rather than duplicated.
         */
        public Object create(String s, Object obj, Attributes attributes) {
            MedicalEventDetails medicaleventdetails = (MedicalEventDetails) obj;
            MedicareServiceDetails medicareservicedetails = null;
            String id = attributes.getValue("id");
            ServiceDetails aservicedetails[] = medicaleventdetails.getServices();
            for (int i = 0; i < aservicedetails.length; i++)
                if (aservicedetails[i] != null && (aservicedetails[i] instanceof MedicareServiceDetails)
                        && aservicedetails[i].getId().equals(id)) {
                    medicareservicedetails = (MedicareServiceDetails) aservicedetails[i];
                    break;
                }

            // With no match, a new service comes from the event's logic and is added to the event
            // before the id and the other attributes are set.
            if (medicareservicedetails == null) {
                medicareservicedetails = (MedicareServiceDetails) medicaleventdetails.getLogic().createService();
                medicaleventdetails.addService(medicareservicedetails);
                medicareservicedetails.setId(id);
            }
            // SAX getValue returns null for an absent attribute, so a missing item, charge,
            // benefit or patientQty overwrites the field with null.
            medicareservicedetails.setItem(attributes.getValue("item"));
            medicareservicedetails.setCharge(attributes.getValue("charge"));
            medicareservicedetails.setAssessedBenefit(attributes.getValue("benefit"));
            medicareservicedetails.setPatientQuantity(attributes.getValue("patientQty"));
            return medicareservicedetails;
        }
    }

    /**
     * Handle the Patient element of a DPR transmission.
     */
    public static class MedicarePatientResponseFactory extends XmlParserHandler.DefaultFactory {

        public MedicarePatientResponseFactory(String qName, XmlParserHandler.DefaultFactory parent) {
            super(qName, parent);
        }

        /**
         * Reuses the event's patient when it is already a MedicarePersonDetails. A missing patient
         * or one of another type is replaced with a new one from the event's logic, so the
         * attributes below land on the object the event holds.
         */
        public Object create(String s, Object obj, Attributes attributes) {
            MedicalEventDetails medicalEvent = (MedicalEventDetails) obj;
            PersonDetails personDetails = medicalEvent.getPatient();
            MedicarePersonDetails patient;
            if (personDetails != null && (personDetails instanceof MedicarePersonDetails))
                patient = (MedicarePersonDetails) personDetails;
            else {
                patient = (MedicarePersonDetails) medicalEvent
                        .getLogic().createPatient();
                medicalEvent.setPatient(patient);
            }
            // As with services, any absent attribute sets its field to null.
            patient.setFirstName(attributes.getValue("firstName"));
            patient.setLastName(attributes.getValue("lastName"));
            patient.setCurrentMedicareCardStatusCode(attributes.getValue("medicareCardStatusCode"));
            patient.setCurrentMedicareCardIssue(attributes.getValue("currentMedicareCardIssueNum"));
            patient.setCurrentMedicareCardNum(attributes.getValue("currentMedicareCardNum"));
            patient.setCurrentMedicareCardSubnumerate(attributes.getValue("currentSubnumerate"));
            return patient;
        }
    }

    /**
     * Static fields initialise in textual order, so each parent factory must be declared above the
     * children that use it, or a child would be built with a null parent.
     */
    public static final XmlParserHandler.DefaultFactory FACTORY_REPORT_RESPONSE = new ReportResponseFactory(
            "DPRReportResponse", FACTORY_ROOT);

    /**
     * Claims are built with the content logic of the DbsTransmissionLogic singleton, cast to
     * ProviderClaimLogic.
     */
    public static final XmlParserHandler.DefaultFactory FACTORY_DIRECT_BILL_CLAIM_RESPONSE = new ProviderClaimResponseFactory(
            "DirectBillClaim", FACTORY_REPORT_RESPONSE, (ProviderClaimLogic) DbsTransmissionLogic
                    .getInstance().getContentLogic());

    public static final XmlParserHandler.DefaultFactory FACTORY_MEDICAL_EVENT_RESPONSE = new MedicalEventResponseFactory(
            "MedicalEvent", FACTORY_DIRECT_BILL_CLAIM_RESPONSE);

    public static final XmlParserHandler.DefaultFactory FACTORY_PATIENT_RESPONSE = new MedicarePatientResponseFactory(
            "Patient", FACTORY_MEDICAL_EVENT_RESPONSE);

    /**
     * ServiceProvider and Service share MedicalEvent as parent, so both are siblings of Patient.
     */
    public static final XmlParserHandler.DefaultFactory FACTORY_SERVICE_PROVIDER_RESPONSE = new ServiceProviderFactory(
            "ServiceProvider", FACTORY_MEDICAL_EVENT_RESPONSE);

    public static final XmlParserHandler.DefaultFactory FACTORY_SERVICE_RESPONSE = new MedicareServiceResponseFactory(
            "Service", FACTORY_MEDICAL_EVENT_RESPONSE);

    /**
     * AssessmentExplanation is recognised only inside Service.
     */
    public static final XmlParserHandler.DefaultFactory FACTORY_SERVICE_ASSESSMENT_EXPLANATION = new ServiceAssessmentExplanationFactory(
            "AssessmentExplanation", FACTORY_SERVICE_RESPONSE);

}
