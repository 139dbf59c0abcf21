/*
 * Maps a DVA assessment response onto claim objects through a tree of element factories. Each
 * factory is built with an element name and the factory of its enclosing element. Its create
 * method is handed a parent object, which the casts take to be the result of the enclosing
 * element's factory; for example, ServiceResponse gets the DvaMedicalEventDetails returned for
 * MedicalEventResponse. Medical events and services are matched on their id attribute, so results
 * update existing objects, and a new object is made only when no id matches.
 */
package au.gov.welberel.mecpms.bom.xml;

import au.gov.welberel.mecpms.bom.claim.ClaimDetails;
import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.ProviderClaimLogic;
import au.gov.welberel.mecpms.bom.claim.ServiceDetails;
import au.gov.welberel.mecpms.bom.dva.DvaMedicalEventDetails;
import au.gov.welberel.mecpms.bom.dva.DvaServiceDetails;
import au.gov.welberel.mecpms.bom.dva.DvaTransmissionLogic;
import au.gov.welberel.mecpms.lib.xml.XmlParserHandler;

import org.xml.sax.Attributes;

public class DvaAssessmentResponseParser extends AssessmentResponseParser
{

	static public class DvaServiceResponseFactory extends XmlParserHandler.DefaultFactory
	{

		public DvaServiceResponseFactory(String qName, XmlParserHandler.DefaultFactory parent)
		{

			super(qName, parent);

		}

		/**
		 * Looks up the service whose id equals the element's id attribute and, when none matches,
		 * creates one through the medical event's logic and attaches it. The element's assessment
		 * attributes are then copied onto that service. Example: with services "01" and "02",
		 * id="02" updates the second in place, while id="03" appends a third. A missing id
		 * attribute is null, matches nothing, and yields a new service with a null id.
		 */
		public Object create(String qName, Object parent, Attributes attributes)
		{

			// The parent must be a DvaMedicalEventDetails, which holds when this factory sits
			// under the DVA medical-event response factory.
			DvaMedicalEventDetails medicalEvent = (DvaMedicalEventDetails) parent;

			ServiceDetails service = null;

			// Attempt to locate the existing service, based on ID. If
			// no existing service could be found then one will be
			// created.
			String id = attributes.getValue("id");
			ServiceDetails[] services = medicalEvent.getServices();
			for (int i = 0; i < services.length; i++)
			{
				if (services[i] != null
						&& services[i] instanceof ServiceDetails
						&& services[i].getId().equals(id))
				{
					service = services[i];
					break;
				}
			}
			if (service == null)
			{
				// The service is added and given its id before returning, so a later
				// ServiceResponse with the same id finds it instead of creating another.
				service = medicalEvent.getLogic().createService();
				medicalEvent.addService(service);
				service.setId(id);
			}

			DvaServiceDetails dvaService = null;
			// Benefit and account reference are set only on DVA services; a plain ServiceDetails
			// gets just the assessment status.
			if (service instanceof DvaServiceDetails)
			{
				dvaService = (DvaServiceDetails) service;

				// Attributes absent from the element leave the values already on the service
				// untouched rather than clearing them.
				String assessedBenefit = attributes.getValue("benefit");
				if (assessedBenefit != null)
				{
					dvaService.setAssessedBenefit(assessedBenefit);
				}

				String accountRefNum = attributes.getValue("accountRefNum");
				if (accountRefNum != null)
				{
					dvaService.setAccountRefNum(accountRefNum);
				}

			}

			String statusStr = attributes.getValue("assessmentStatus");
			if (statusStr != null)
			{
				service.setAssessmentStatus(statusStr);
			}

			return service;

		}

	}

	static public class DvaMedicalEventResponseFactory extends XmlParserHandler.DefaultFactory
	{

		public DvaMedicalEventResponseFactory(String qName, XmlParserHandler.DefaultFactory parent)
		{

			super(qName, parent);

		}

		/**
		 * Applies the same id lookup one level up: the claim's medical events are scanned for a
		 * matching id, and a new event is created, added and given the id only when none matches.
		 * Both a found and a created event are cast to DvaMedicalEventDetails, so the claim's
		 * logic must produce DVA events.
		 */
		public Object create(String qName, Object parent, Attributes attributes)
		{

			ClaimDetails claim = (ClaimDetails) parent;

			DvaMedicalEventDetails medicalEvent = null;

			// Attempt to locate the existing medical event, based on ID. If
			// no existing medical event could be found then one will be created.
			String id = attributes.getValue("id");
			MedicalEventDetails[] medicalEvents = claim.getMedicalEvents();
			for ( int i = 0; i < medicalEvents.length; i++ )
			{
				if ( medicalEvents[i] != null && medicalEvents[i].getId().equals(id) )
				{
					medicalEvent = (DvaMedicalEventDetails) medicalEvents[i];
					break;
				}
			}
			if ( medicalEvent == null )
			{
				medicalEvent = (DvaMedicalEventDetails) claim.getLogic().createMedicalEvent();
				claim.addMedicalEvent(medicalEvent);
				medicalEvent.setId(id);
			}

			return medicalEvent;

		}

	}

	/**
	 * This field is declared before the medical-event factory so that factory has a non-null
	 * parent. The trailing argument is null because, under Java's textual static-initialisation
	 * order, FACTORY_DVA_MEDICAL_EVENT_RESPONSE has not been assigned yet at this point.
	 */
	static public final XmlParserHandler.DefaultFactory FACTORY_DVA_RESPONSE = new TransmissionParser.ProviderClaimResponseFactory(
			"ProviderClaimResponse", FACTORY_ASSESSMENT_RESPONSE,
			(ProviderClaimLogic) DvaTransmissionLogic.getInstance().getContentLogic(),
			"MedicalEventResponse", null);

	static public final XmlParserHandler.DefaultFactory FACTORY_DVA_MEDICAL_EVENT_RESPONSE = new DvaMedicalEventResponseFactory(
			"MedicalEventResponse", FACTORY_DVA_RESPONSE);

	/**
	 * AssessmentError is registered under three parents (medical event, service and claim
	 * responses), so the same element name is handled by a different factory depending on where it
	 * appears.
	 */
	static public final XmlParserHandler.DefaultFactory FACTORY_DVA_MEDICAL_EVENT_ASSESS_ERROR = new TransmissionParser.MedicalEventAssessmentErrorFactory(
			"AssessmentError", FACTORY_DVA_MEDICAL_EVENT_RESPONSE);

	/**
	 * Patient and claimant responses reuse the Medicare factories unchanged.
	 */
	static public final XmlParserHandler.DefaultFactory FACTORY_DVA_PATIENT_RESPONSE = new MedicareTransmissionParser.MedicarePatientResponseFactory(
			"PatientResponse", FACTORY_DVA_MEDICAL_EVENT_RESPONSE);

	static public final XmlParserHandler.DefaultFactory FACTORY_DVA_CLAIMANT_RESPONSE = new MedicareTransmissionParser.MedicareClaimantResponseFactory(
			"ClaimantResponse", FACTORY_DVA_RESPONSE);

	static public final XmlParserHandler.DefaultFactory FACTORY_DVA_SERVICE_RESPONSE = new DvaServiceResponseFactory(
			"ServiceResponse", FACTORY_DVA_MEDICAL_EVENT_RESPONSE);

	static public final XmlParserHandler.DefaultFactory FACTORY_DVA_SERVICE_ASSESSMENT_EXPLANATION = new TransmissionParser.ServiceAssessmentExplanationFactory(
			"AssessmentExplanation", FACTORY_DVA_SERVICE_RESPONSE);

	static public final XmlParserHandler.DefaultFactory FACTORY_DVA_SERVICE_ASSESSMENT_ERROR = new TransmissionParser.ServiceAssessmentErrorFactory(
			"AssessmentError", FACTORY_DVA_SERVICE_RESPONSE);

	/**
	 * This field repeats the claim-response construction after FACTORY_DVA_MEDICAL_EVENT_RESPONSE
	 * exists, so the medical-event factory passed here is non-null.
	 */
	static public final XmlParserHandler.DefaultFactory FACTORY_DVA_CLAIM_RESPONSE = new TransmissionParser.ProviderClaimResponseFactory(
			"ProviderClaimResponse", FACTORY_ASSESSMENT_RESPONSE,
			(ProviderClaimLogic) DvaTransmissionLogic.getInstance().getContentLogic(),
			"MedicalEventResponse", FACTORY_DVA_MEDICAL_EVENT_RESPONSE);

	static public final XmlParserHandler.DefaultFactory FACTORY_DVA_CLAIM_ASSESS_ERROR = new TransmissionParser.ClaimAssessmentErrorFactory(
			"AssessmentError", FACTORY_DVA_CLAIM_RESPONSE);

}
