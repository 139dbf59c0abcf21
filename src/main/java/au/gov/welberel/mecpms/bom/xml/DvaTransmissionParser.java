/*
 * Builds a DVA claim from an incoming DVATransmission document through a tree of element factories
 * rooted at DVATransmission, with ProviderClaim below it and MedicalEvent below that. Under each
 * medical event, the DvaPatient, Service, ServiceProvider, PayeeProvider, Referral and Request
 * elements each have a factory. Deeper levels handle the patient address and the request and
 * referral providers. Only the medical-event and DVA-patient factories are defined here; the rest
 * come from the Medicare and generic transmission parsers. Each create method receives the object
 * produced for its enclosing element and attaches or updates its own object on it.
 */
package au.gov.welberel.mecpms.bom.xml;

import au.gov.welberel.mecpms.bom.claim.ClaimDetails;
import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.dva.DvaMedicalEventDetails;
import au.gov.welberel.mecpms.bom.dva.DvaPersonDetails;
import au.gov.welberel.mecpms.bom.dva.DvaTransmissionLogic;
import au.gov.welberel.mecpms.bom.support.PersonDetails;
import au.gov.welberel.mecpms.lib.xml.XmlParserHandler;

import org.xml.sax.Attributes;

public class DvaTransmissionParser extends MedicareTransmissionParser
{

	public static class DvaPatientFactory extends XmlParserHandler.DefaultFactory
	{

		public DvaPatientFactory(String qName, XmlParserHandler.DefaultFactory parent)
		{

			super(qName, parent);

		}

		/**
		 * Reuses the medical event's patient when it is already a DvaPersonDetails, so repeated
		 * DvaPatient elements update one patient. Otherwise it asks the event's logic for a new
		 * patient and sets it, which means a patient of any other PersonDetails type is replaced,
		 * not converted.
		 */
		public Object create(String qName, Object parent, Attributes attributes)
		{

			MedicalEventDetails medicalEvent = (MedicalEventDetails) parent;

			PersonDetails existingPatient = medicalEvent.getPatient();
			DvaPersonDetails patient = null;
			if (existingPatient != null
					&& existingPatient instanceof DvaPersonDetails)
			{
				patient = (DvaPersonDetails) existingPatient;
			}
			else
			{
				// The cast requires the event's logic to create DvaPersonDetails.
				patient = (DvaPersonDetails) medicalEvent.getLogic().createPatient();
				medicalEvent.setPatient(patient);
			}

			// Every attribute is copied unconditionally. SAX returns null for an absent attribute,
			// so a missing field clears any earlier value instead of keeping it.
			patient.setFirstName(attributes
					.getValue("firstName"));
			patient.setLastName(attributes
					.getValue("lastName"));
			patient.setQuotedMedicareCardSubnumerate(attributes
					.getValue("quotedSubnumerate"));
			patient.setQuotedMedicareCardNum(attributes
					.getValue("quotedMedicareCardNum"));
			patient.setQuotedMedicareCardIssue(attributes
					.getValue("quotedMedicareCardIssueNum"));
			patient.setSecondInitial(attributes
					.getValue("secondInitial"));
			patient.setDateOfBirth(attributes
					.getValue("dateOfBirth"));
			patient.setGender(attributes
					.getValue("gender"));
			patient.setContactPhone(attributes
					.getValue("PhoneNum"));
			patient.setPmsPatientReference(attributes
					.getValue("pmsReference"));
			patient.setFileNum(attributes
					.getValue("fileNum"));

			return patient;

		}

	}

	public static class MedicalEventFactory extends XmlParserHandler.DefaultFactory
	{

		public MedicalEventFactory(String qName, XmlParserHandler.DefaultFactory parent)
		{

			super(qName, parent);

		}

		/**
		 * Finds the claim's medical event with a matching id, or creates, adds and identifies a
		 * new one, then copies the event attributes onto it. Example: for a claim already holding
		 * event "01", MedicalEvent id="01" updates that event, while id="02" adds a second.
		 */
		public Object create(String qName, Object parent, Attributes attributes)
		{

			ClaimDetails claim = (ClaimDetails) parent;

			DvaMedicalEventDetails medicalEvent = null;

			// Attempt to locate the existing medical event, based on ID.
			// If no existing medical event could be found then one will
			// be created.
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

			// The date and the submission authority indicator are always assigned, so an absent
			// attribute sets them to null. The optional fields below are assigned only when
			// present and otherwise keep their prior values.
			medicalEvent.setMedicalEventDate(attributes
					.getValue("medicalEventDate"));

			String medicalEventTime = attributes
					.getValue("medicalEventTime");
			if (medicalEventTime != null)
			{
				medicalEvent.setMedicalEventTime(medicalEventTime);
			}

			String referralOverrideType = attributes
					.getValue("referralOverrideType");
			if (referralOverrideType != null)
			{
				medicalEvent.setReferralOverrideType(referralOverrideType);
			}

			String submissionAuthorityInd = attributes
					.getValue("submissionAuthorityInd");
			medicalEvent.setSubmissionAuthorityInd(submissionAuthorityInd);

			String clinicCode = attributes
					.getValue("clinicCode");
			if (clinicCode != null)
			{
				medicalEvent.setClinicCode(clinicCode);
			}

			String followUpDate = attributes
					.getValue("followUpDate");
			if (followUpDate != null)
			{
				medicalEvent.setFollowUpDate(followUpDate);
			}

			String distanceKms = attributes
					.getValue("distanceKms");
			if (distanceKms != null)
			{
				medicalEvent.setDistanceKms(distanceKms);
			}

			return medicalEvent;

		}

	}

	/**
	 * This is the root factory, given the DVA transmission logic singleton.
	 */
	static public final XmlParserHandler.DefaultFactory FACTORY_TRANSMISSION = new TransmissionParser.TransmissionFactory(
			"DVATransmission", FACTORY_ROOT,
			DvaTransmissionLogic.getInstance());

	/**
	 * Each following field names its parent, so a field must be declared after its parent: static
	 * fields initialise in textual order, and an earlier reference would pass null.
	 */
	static public final XmlParserHandler.DefaultFactory FACTORY_PROVIDER_CLAIM = new TransmissionParser.ProviderClaimFactory(
			"ProviderClaim", FACTORY_TRANSMISSION);
	static public final XmlParserHandler.DefaultFactory FACTORY_MEDICAL_EVENT = new MedicalEventFactory(
			"MedicalEvent", FACTORY_PROVIDER_CLAIM);
	static public final XmlParserHandler.DefaultFactory FACTORY_DVA_PATIENT = new DvaPatientFactory(
			"DvaPatient", FACTORY_MEDICAL_EVENT);
	static public final XmlParserHandler.DefaultFactory FACTORY_SERVICE = new MedicareTransmissionParser.MedicareServiceFactory(
			"Service", FACTORY_MEDICAL_EVENT);
	static public final XmlParserHandler.DefaultFactory FACTORY_SERVICE_PROVIDER = new TransmissionParser.ServiceProviderFactory(
			"ServiceProvider", FACTORY_MEDICAL_EVENT);
	static public final XmlParserHandler.DefaultFactory FACTORY_PAYEE_PROVIDER = new TransmissionParser.PayeeProviderFactory(
			"PayeeProvider", FACTORY_MEDICAL_EVENT);
	static public final XmlParserHandler.DefaultFactory FACTORY_REFERRAL = new TransmissionParser.ReferralFactory(
			"Referral", FACTORY_MEDICAL_EVENT);
	static public final XmlParserHandler.DefaultFactory FACTORY_REQUEST = new TransmissionParser.RequestFactory(
			"Request", FACTORY_MEDICAL_EVENT);
	static public final XmlParserHandler.DefaultFactory FACTORY_REQUEST_DIAGNOSTIC_IMAGING = new TransmissionParser.DiagnosticImagingRequestFactory(
			"DiagnosticImagingRequest", FACTORY_REQUEST);
	static public final XmlParserHandler.DefaultFactory FACTORY_REQUEST_PATHOLOGY = new TransmissionParser.PathologyRequestFactory(
			"PathologyRequest", FACTORY_REQUEST);
	/**
	 * Provider appears under three parents (diagnostic imaging request, pathology request and
	 * referral) and is told apart by its enclosing element. Both request providers share one
	 * factory class, while the referral provider uses another.
	 */
	static public final XmlParserHandler.DefaultFactory FACTORY_REQUEST_DIAGNOSTIC_IMAGING_PROVIDER = new TransmissionParser.RequestProviderFactory(
			"Provider", FACTORY_REQUEST_DIAGNOSTIC_IMAGING);
	static public final XmlParserHandler.DefaultFactory FACTORY_REQUEST_PATHOLOGY_PROVIDER = new TransmissionParser.RequestProviderFactory(
			"Provider", FACTORY_REQUEST_PATHOLOGY);
	static public final XmlParserHandler.DefaultFactory FACTORY_REFERRAL_PROVIDER = new TransmissionParser.ReferralProviderFactory(
			"Provider", FACTORY_REFERRAL);
	/**
	 * The address factory hangs off DvaPatient, matching the Address element that
	 * DvaTransmissionVisitor writes inside it.
	 */
	static public final XmlParserHandler.DefaultFactory FACTORY_DVA_PATIENT_ADDRESS = new TransmissionParser.AddressFactory(
			"Address", FACTORY_DVA_PATIENT);

}
