/*
 * Builds the factory tree for SDD transmissions, which mirrors the PCI tree under an
 * SDDTransmission root but has no payment or claimant branches. Its own PatientClaimFactory,
 * declared below, lets a PatientClaim element update a claim already in the transmission instead
 * of always adding one, matching on the claim id.
 */
package au.gov.welberel.mecpms.bom.xml;

import au.gov.welberel.mecpms.bom.claim.PatientClaimDetails;
import au.gov.welberel.mecpms.bom.medicare.SddTransmissionLogic;
import au.gov.welberel.mecpms.bom.transmission.TransmissionContent;
import au.gov.welberel.mecpms.bom.transmission.TransmissionDetails;
import au.gov.welberel.mecpms.lib.xml.XmlParserHandler;

import org.xml.sax.Attributes;

/**
 * Used to parse SDD Transmissions.
 */
public class SddTransmissionParser extends MedicareTransmissionParser {

	public static final XmlParserHandler.DefaultFactory FACTORY_TRANSMISSION = 
		new TransmissionFactory("SDDTransmission", FACTORY_ROOT, SddTransmissionLogic.getInstance());
	
	/**
	 * Within this class, the simple name PatientClaimFactory resolves to the nested class below,
	 * which hides any inherited member class of that name.
	 */
	public static final XmlParserHandler.DefaultFactory FACTORY_PATIENT_CLAIM = 
		new PatientClaimFactory("PatientClaim", FACTORY_TRANSMISSION);

	public static final XmlParserHandler.DefaultFactory FACTORY_MEDICAL_EVENT = 
		new MedicalEventFactory("MedicalEvent", FACTORY_PATIENT_CLAIM);

	
	public static final XmlParserHandler.DefaultFactory FACTORY_PATIENT = 
		new MedicarePatientFactory("Patient", FACTORY_MEDICAL_EVENT);
	
	public static final XmlParserHandler.DefaultFactory FACTORY_SERVICE =
		new MedicareServiceFactory("Service", FACTORY_MEDICAL_EVENT);
	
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
	
	public static final XmlParserHandler.DefaultFactory FACTORY_REQUEST_DIAGNOSTIC_IMAGING_PROVIDER =
		new RequestProviderFactory("Provider", FACTORY_REQUEST_DIAGNOSTIC_IMAGING);
	
	public static final XmlParserHandler.DefaultFactory FACTORY_REQUEST_PATHOLOGY_PROVIDER =
		new RequestProviderFactory("Provider", FACTORY_REQUEST_PATHOLOGY);
	
	public static final XmlParserHandler.DefaultFactory FACTORY_REFERRAL_PROVIDER = 
		new ReferralProviderFactory("Provider", FACTORY_REFERRAL);
	
	public static final XmlParserHandler.DefaultFactory FACTORY_PATIENT_ADDRESS =
		new AddressFactory("Address", FACTORY_PATIENT);

	
	public static class PatientClaimFactory extends AbstractClaimFactory {

		public PatientClaimFactory(String element, XmlParserHandler.DefaultFactory parent) {
			super(element, parent);
		}

		public Object create(String qName, Object parent, Attributes attributes) {
			PatientClaimDetails details = null;
			TransmissionDetails transmission = (TransmissionDetails) parent;
			// An absent or empty claimId makes the loop condition false at once, so no search
			// happens and a new claim is always created.
			String claimId = attributes.getValue("claimId");
			TransmissionContent[] content = transmission.getContents();
			for (int i = 0; ((claimId != null && claimId.length() > 0) && 
							 (i < content.length)); i++){
				// Null slots and other content types are skipped, and the first claim whose
				// pmsClaimId equals claimId wins; contents [A "7", B "9", C "9"] with claimId "9"
				// picks B.
				if (content[i]!= null && 
					content[i] instanceof PatientClaimDetails) {
			
					PatientClaimDetails pc = (PatientClaimDetails)content[i];

					if (pc.getPmsClaimId() != null && pc.getPmsClaimId().equals(claimId)) {
						details = (PatientClaimDetails) content[i]; //found matching claim for SDD
			
						break;
					}
				}
			}
			// With no match, the transmission's own logic creates the content, which is added
			// before attributes are read, so it belongs to the transmission from this point on.
			if (details == null) {
				details = (PatientClaimDetails) transmission.getLogic().createContent();
				transmission.addContent(details);
			}
			// On a match, the existing claim receives this element's attributes, including
			// reasonCode, instead of a fresh claim receiving them.
			super.readAttributes(details, attributes);
			details.setReasonCode(attributes.getValue("reasonCode"));
			return details;
		}
	}

}
