/*
 * Builds the factory tree that reads a retrieval response, in which a RetrievalResponse element
 * holds one ProviderClaim whose MedicalEvent carries patient, immunisation service, provider,
 * referral and request details. The root and claim factories, defined below, build a
 * RetrievalResponseDetails and attach a single ProviderClaimDetails to it. The GEN, HST and NDD
 * entries add ordinary transmission roots that reuse the same MedicalEvent subtree.
 */
package au.gov.welberel.mecpms.bom.xml;

import au.gov.welberel.mecpms.bom.acir.GenTransmissionLogic;
import au.gov.welberel.mecpms.bom.acir.HstTransmissionLogic;
import au.gov.welberel.mecpms.bom.acir.NddTransmissionLogic;
import au.gov.welberel.mecpms.bom.claim.ClaimLogic;
import au.gov.welberel.mecpms.bom.claim.ProviderClaimDetails;
import au.gov.welberel.mecpms.bom.claim.ProviderClaimLogic;
import au.gov.welberel.mecpms.bom.report.RetrievalResponseDetails;
import au.gov.welberel.mecpms.lib.xml.XmlParserHandler;

import org.xml.sax.Attributes;

/**
 * Parser class used to parse Retrieval Responses.
 */
public class RetrievalResponseParser extends ImmunisationTransmissionParser {

	public static final XmlParserHandler.DefaultFactory FACTORY_RETRIEVAL_RESPONSE =
		new RetrievalResponseFactory("RetrievalResponse", FACTORY_ROOT);
	
	/**
	 * The claim logic is fetched from the GEN transmission logic singleton once, when the class
	 * initializes, and cast to ProviderClaimLogic. Every claim this factory creates shares that
	 * one logic object.
	 */
	public static final XmlParserHandler.DefaultFactory FACTORY_PROVIDER_CLAIM = 
		new ProviderClaimResponseFactory("ProviderClaim", FACTORY_RETRIEVAL_RESPONSE,
				(ProviderClaimLogic) GenTransmissionLogic.getInstance().getContentLogic());

	public static final XmlParserHandler.DefaultFactory FACTORY_MEDICAL_EVENT = 
		new MedicalEventFactory("MedicalEvent", FACTORY_PROVIDER_CLAIM);

	public static final XmlParserHandler.DefaultFactory FACTORY_PATIENT = 
		new MedicarePatientFactory("Patient", FACTORY_MEDICAL_EVENT);
	
	public static final XmlParserHandler.DefaultFactory FACTORY_PATIENT_ADDRESS =
		new AddressFactory("Address", FACTORY_PATIENT);
	
	/**
	 * Services here use the ImmunisationService element and factory rather than the plain Service
	 * pair.
	 */
	public static final XmlParserHandler.DefaultFactory FACTORY_SERVICE = 
		new ImmunisationServiceFactory("ImmunisationService", FACTORY_MEDICAL_EVENT);
	
	public static final XmlParserHandler.DefaultFactory FACTORY_SERVICE_PROVIDER =
		new ServiceProviderFactory("ServiceProvider", FACTORY_MEDICAL_EVENT);
	
	public static final XmlParserHandler.DefaultFactory FACTORY_PAYEE_PROVIDER =
		new PayeeProviderFactory("PayeeProvider", FACTORY_MEDICAL_EVENT);
	
	public static final XmlParserHandler.DefaultFactory FACTORY_REFERRAL =
		new ReferralFactory("Referral", FACTORY_MEDICAL_EVENT);
	
	public static final XmlParserHandler.DefaultFactory FACTORY_REQUEST =
		new RequestFactory("Request", FACTORY_MEDICAL_EVENT);
	
	public static final XmlParserHandler.DefaultFactory FACTORY_REQUEST_DIAGNOSTIC_IMAGING =
		new DiagnosticImagingRequestFactory("DiagnosticImagingRequest", FACTORY_REQUEST);
	
	public static final XmlParserHandler.DefaultFactory FACTORY_REQUEST_PATHOLOGY =
		new PathologyRequestFactory("PathologyRequest", FACTORY_REQUEST);
	
	/**
	 * Three factories share the element name "Provider" and are told apart only by their parent
	 * element.
	 */
	public static final XmlParserHandler.DefaultFactory FACTORY_REQUEST_DIAGNOSTIC_IMAGING_PROVIDER = 
		new RequestProviderFactory("Provider", FACTORY_REQUEST_DIAGNOSTIC_IMAGING);
	
	public static final XmlParserHandler.DefaultFactory FACTORY_REQUEST_PATHOLOGY_PROVIDER =
		new RequestProviderFactory("Provider", FACTORY_REQUEST_PATHOLOGY);
	
	public static final XmlParserHandler.DefaultFactory FACTORY_REFERRAL_PROVIDER =
		new ReferralProviderFactory("Provider", FACTORY_REFERRAL);

	/**
	 * GEN, HST and NDD immunisation claims share the MedicalEvent tree above.
	 */
	public static final XmlParserHandler.DefaultFactory FACTORY_GEN_CLAIM = new ProviderClaimFactory("ProviderClaim",
		new TransmissionFactory("GENTransmission", FACTORY_ROOT, GenTransmissionLogic.getInstance()), "MedicalEvent", FACTORY_MEDICAL_EVENT);
	/**
	 * All three claim factories use the element name "ProviderClaim", so the enclosing
	 * transmission element alone decides which transmission logic applies.
	 */
	public static final XmlParserHandler.DefaultFactory FACTORY_HST_CLAIM = new ProviderClaimFactory("ProviderClaim",
		new TransmissionFactory("HSTTransmission", FACTORY_ROOT, HstTransmissionLogic.getInstance()), "MedicalEvent", FACTORY_MEDICAL_EVENT);
	public static final XmlParserHandler.DefaultFactory FACTORY_NDD_CLAIM = new ProviderClaimFactory("ProviderClaim",
		new TransmissionFactory("NDDTransmission", FACTORY_ROOT, NddTransmissionLogic.getInstance()), "MedicalEvent", FACTORY_MEDICAL_EVENT);

	
	public static class RetrievalResponseFactory extends XmlParserHandler.DefaultFactory {

		public RetrievalResponseFactory(String element, XmlParserHandler.DefaultFactory parent) {
			super(element, parent);
		}

		/**
		 * Reuses the response holder when a parent is passed and creates one otherwise. Either
		 * way, transmissionId is copied from the element and becomes null when the attribute is
		 * absent, because SAX getValue returns null for a missing name.
		 */
		public Object create(String qName, Object parent, Attributes attributes) {
			RetrievalResponseDetails details;
			if (parent == null) {
				details = new RetrievalResponseDetails();
			} else {
				details = (RetrievalResponseDetails) parent;
			}
			details.setTransmissionId(attributes.getValue("transmissionId"));
			return details;
		}
	}
	
	public static class ProviderClaimResponseFactory extends AbstractClaimFactory {

		/**
		 * Logic handed to each ProviderClaimDetails this factory creates.
		 */
		private ClaimLogic m_claimLogic;

		public ProviderClaimResponseFactory(String element, XmlParserHandler.DefaultFactory parent, ProviderClaimLogic logic) {
			super(element, parent);
			m_claimLogic = logic;
		}

		public Object create(String qName, Object parent, Attributes attributes) {
			ProviderClaimDetails details = null;
			RetrievalResponseDetails patientClaim = (RetrievalResponseDetails) parent;
			// A new claim is made when there is no response or the response holds no claim yet. It
			// is attached to the response only if a response exists; otherwise it stands alone.
			if (patientClaim == null || patientClaim.getClaim() == null) {
				details = new ProviderClaimDetails(m_claimLogic);
				if (patientClaim != null) {
					patientClaim.setClaim(details);
				}
			}
			// The base class reads the shared claim attributes first, then serviceType and
			// authorisationDate are set, each null when absent.
			super.readAttributes(details, attributes);
			details.setServiceType(attributes.getValue("serviceType"));
			details.setAuthorisationDate(attributes.getValue("authorisationDate"));
			return details;
		}
	}


}
