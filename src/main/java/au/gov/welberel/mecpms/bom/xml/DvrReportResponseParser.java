/*
 * Reads a DVR report response into DVA claim objects through a factory tree rooted at
 * DVRReportResponse. ProviderClaim sits under the root, MedicalEvent under ProviderClaim, then
 * DvaPatient, ServiceProvider and Service under MedicalEvent, with AssessmentExplanation under
 * Service. The claim factory is bound to the DVA transmission's content logic, and patients and
 * services are created through each medical event's logic. Unlike the assessment response parser,
 * services here are never matched by id: each Service element adds a new service.
 */
package au.gov.welberel.mecpms.bom.xml;

import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.MedicarePersonDetails;
import au.gov.welberel.mecpms.bom.claim.ProviderClaimLogic;
import au.gov.welberel.mecpms.bom.dva.DvaTransmissionLogic;
import au.gov.welberel.mecpms.bom.medicare.MedicareServiceDetails;
import au.gov.welberel.mecpms.bom.support.PersonDetails;
import au.gov.welberel.mecpms.lib.xml.XmlParserHandler;

import org.xml.sax.Attributes;

public class DvrReportResponseParser extends DefaultReportResponseParser {

	/**
	 * Fields are declared parent first, because static fields initialise in textual order and each
	 * one passes its parent to its constructor.
	 */
	static public final XmlParserHandler.DefaultFactory FACTORY_REPORT_RESPONSE = new ReportResponseFactory(
			"DVRReportResponse", FACTORY_ROOT);

	static public final XmlParserHandler.DefaultFactory FACTORY_PROVIDER_CLAIM_RESPONSE = new ProviderClaimResponseFactory(
			"ProviderClaim", FACTORY_REPORT_RESPONSE,
			(ProviderClaimLogic) DvaTransmissionLogic.getInstance().getContentLogic());

	static public final XmlParserHandler.DefaultFactory FACTORY_MEDICAL_EVENT_RESPONSE = new MedicalEventResponseFactory(
			"MedicalEvent", FACTORY_PROVIDER_CLAIM_RESPONSE);

	static public final XmlParserHandler.DefaultFactory FACTORY_PATIENT_RESPONSE = new DvaPatientResponseFactory(
			"DvaPatient", FACTORY_MEDICAL_EVENT_RESPONSE);

	static public final XmlParserHandler.DefaultFactory FACTORY_SERVICE_PROVIDER_RESPONSE = new TransmissionParser.ServiceProviderFactory(
			"ServiceProvider", FACTORY_MEDICAL_EVENT_RESPONSE);

	static public final XmlParserHandler.DefaultFactory FACTORY_SERVICE_RESPONSE = new MedicareServiceResponseFactory(
			"Service", FACTORY_MEDICAL_EVENT_RESPONSE);

	static public final XmlParserHandler.DefaultFactory FACTORY_SERVICE_ASSESSMENT_EXPLANATION = new TransmissionParser.ServiceAssessmentExplanationFactory(
			"AssessmentExplanation", FACTORY_SERVICE_RESPONSE);

	static public class DvaPatientResponseFactory extends XmlParserHandler.DefaultFactory {

		public DvaPatientResponseFactory(String qName, XmlParserHandler.DefaultFactory parent) {
			super(qName, parent);
		}

		/**
		 * Reuses the event's patient when it is a MedicarePersonDetails; otherwise it creates one
		 * through the event's logic and attaches it. Only first name, card status code, PMS
		 * reference and file number are read. Each is assigned even when absent, so a missing
		 * attribute sets that field to null.
		 */
		public Object create(String qName, Object parent, Attributes attributes) {
			MedicalEventDetails medicalEvent = (MedicalEventDetails) parent;

			PersonDetails existingPatient = medicalEvent.getPatient();
			MedicarePersonDetails patient = null;
			if ( existingPatient != null
					&& existingPatient instanceof MedicarePersonDetails ) {
				patient = (MedicarePersonDetails) existingPatient;
			}
			else {
				patient = (MedicarePersonDetails) medicalEvent.getLogic().createPatient();
				medicalEvent.setPatient(patient);
			}

			patient.setFirstName(attributes.getValue("firstName"));
			patient.setCurrentMedicareCardStatusCode(attributes
					.getValue("medicareCardStatusCode"));
			patient.setPmsPatientReference(attributes
					.getValue("pmsReference"));
			patient.setFileNum(attributes
					.getValue("fileNum"));

			return patient;
		}

	}

	static public class MedicareServiceResponseFactory extends XmlParserHandler.DefaultFactory {

		public MedicareServiceResponseFactory(String qName, XmlParserHandler.DefaultFactory parent) {
			super(qName, parent);

		}

		/**
		 * Always creates and adds a new service with no id lookup, so two Service elements with
		 * the same id produce two services. The cast requires the event's logic to create
		 * MedicareServiceDetails. All seven attributes are assigned unconditionally and are null
		 * when absent.
		 */
		public Object create(String qName, Object parent, Attributes attributes) {

			MedicalEventDetails medicalEvent = (MedicalEventDetails) parent;

			MedicareServiceDetails service = (MedicareServiceDetails) medicalEvent.getLogic()
					.createService();
			medicalEvent.addService(service);

			service.setId(attributes.getValue("id"));
			service.setItem(attributes.getValue("item"));
			service.setCharge(attributes.getValue("charge"));
			service.setAssessedBenefit(
					attributes.getValue("benefit"));
			service.setPatientQuantity(attributes.getValue("patientQty"));
			service.setAccountRefNum(attributes.getValue("accountRefNum"));
			service.setServiceQty(
					attributes.getValue("serviceQty"));

			return service;

		}

	}

}
