/*
 * Builds the tree of element factories used to read PCI transmissions. Each static factory pairs
 * an XML element name with the factory of its enclosing element, so one name can map to different
 * factories by context, as "Address" does under Claimant and under Patient. Each parent is
 * declared above its children, because a static initializer may only name, by simple name, fields
 * declared earlier in the class. The PCS, DBS and UEC entries at the end attach new transmission
 * roots to branches of this same tree rather than repeating them.
 */
package au.gov.welberel.mecpms.bom.xml;

import au.gov.welberel.mecpms.bom.medicare.DbsTransmissionLogic;
import au.gov.welberel.mecpms.bom.medicare.PciTransmissionLogic;
import au.gov.welberel.mecpms.bom.medicare.PcsTransmissionLogic;
import au.gov.welberel.mecpms.bom.medicare.UecTransmissionLogic;
import au.gov.welberel.mecpms.lib.xml.XmlParserHandler;

/**
 * Used to parse PCI Transmissions.
 */
public class PciTransmissionParser extends MedicareTransmissionParser {

	/**
	 * Root of the PCI tree, hung under FACTORY_ROOT and given the PCI transmission logic
	 * singleton; every other PCI factory here descends from it through PatientClaim.
	 */
	public static final XmlParserHandler.DefaultFactory FACTORY_TRANSMISSION = 
		new TransmissionFactory("PCITransmission", FACTORY_ROOT, PciTransmissionLogic.getInstance());
	
	public static final XmlParserHandler.DefaultFactory FACTORY_PATIENT_CLAIM = 
		new PatientClaimFactory("PatientClaim", FACTORY_TRANSMISSION);

	public static final XmlParserHandler.DefaultFactory FACTORY_MEDICAL_EVENT = 
		new MedicalEventFactory("MedicalEvent", FACTORY_PATIENT_CLAIM);


	// for payments
	public static final XmlParserHandler.DefaultFactory FACTORY_PAYMENT =
		new XmlParserHandler.DefaultFactory("Payment", FACTORY_PATIENT_CLAIM);
	/**
	 * Claimant sits beside Payment under PatientClaim and has its own Address child. The Payment
	 * factory above is a plain DefaultFactory that serves only as parent for the four
	 * payment-method elements further down.
	 */
	public static final XmlParserHandler.DefaultFactory FACTORY_CLAIMANT =
		new MedicareClaimantFactory("Claimant", FACTORY_PATIENT_CLAIM);
	
	public static final XmlParserHandler.DefaultFactory FACTORY_CLAIMANT_ADDRESS =
		new AddressFactory("Address", FACTORY_CLAIMANT);
	
	/**
	 * Patient, Service, ServiceProvider, PayeeProvider, Referral and Request all hang under
	 * MedicalEvent, so they are matched only inside a MedicalEvent element.
	 */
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
	
	public static final XmlParserHandler.DefaultFactory FACTORY_PAYMENT_CHEQUE_CLAIMANT =
		new PaymentChequeClaimantFactory("PaymentChequeClaimant", FACTORY_PAYMENT);
	
	public static final XmlParserHandler.DefaultFactory FACTORY_PAYMENT_CHEQUE_PROVIDER =
		new PaymentChequeProviderFactory("PaymentChequeProvider", FACTORY_PAYMENT);
	
	public static final XmlParserHandler.DefaultFactory FACTORY_PAYMENT_EFT_CLAIMANT = 
		new PaymentEftClaimantFactory("PaymentEFTClaimant", FACTORY_PAYMENT);
	
	public static final XmlParserHandler.DefaultFactory FACTORY_PAYMENT_EFTPOS_CLAIMANT = 
		new PaymentEftposClaimantFactory("PaymentEFTPOSClaimant", FACTORY_PAYMENT);
	
	public static final XmlParserHandler.DefaultFactory FACTORY_REQUEST_DIAGNOSTIC_IMAGING =
		new DiagnosticImagingRequestFactory("DiagnosticImagingRequest", FACTORY_REQUEST);
	
	public static final XmlParserHandler.DefaultFactory FACTORY_REQUEST_PATHOLOGY =
		new PathologyRequestFactory("PathologyRequest", FACTORY_REQUEST);
	
	/**
	 * Three factories share the element name "Provider"; which one handles a Provider element
	 * depends on whether it sits in a DiagnosticImagingRequest, a PathologyRequest or a Referral.
	 */
	public static final XmlParserHandler.DefaultFactory FACTORY_REQUEST_DIAGNOSTIC_IMAGING_PROVIDER =
		new RequestProviderFactory("Provider", FACTORY_REQUEST_DIAGNOSTIC_IMAGING);
	
	public static final XmlParserHandler.DefaultFactory FACTORY_REQUEST_PATHOLOGY_PROVIDER =
		new RequestProviderFactory("Provider", FACTORY_REQUEST_PATHOLOGY);
	
	public static final XmlParserHandler.DefaultFactory FACTORY_REFERRAL_PROVIDER = 
		new ReferralProviderFactory("Provider", FACTORY_REFERRAL);
	
	public static final XmlParserHandler.DefaultFactory FACTORY_PATIENT_ADDRESS =
		new AddressFactory("Address", FACTORY_PATIENT);

	/**
	 * PCS claims share the PatientClaim tree above; DBS (DirectBillClaim) and UEC (ProviderClaim)
	 * claims share its MedicalEvent tree.
	 */
	public static final XmlParserHandler.DefaultFactory FACTORY_PCS_TRANSMISSION =
		new TransmissionFactory("PCSTransmission", FACTORY_ROOT, PcsTransmissionLogic.getInstance(), "PatientClaim", FACTORY_PATIENT_CLAIM);

	/**
	 * The DBS transmission factory is built inline and kept in no field. It is reachable only as
	 * the parent of this DirectBillClaim factory, which links onward to the shared MedicalEvent
	 * factory.
	 */
	public static final XmlParserHandler.DefaultFactory FACTORY_DBS_CLAIM = new ProviderClaimFactory("DirectBillClaim",
		new TransmissionFactory("DBSTransmission", FACTORY_ROOT, DbsTransmissionLogic.getInstance()), "MedicalEvent", FACTORY_MEDICAL_EVENT);

	/**
	 * Same shape as DBS, with a ProviderClaim element under a UECTransmission root.
	 */
	public static final XmlParserHandler.DefaultFactory FACTORY_UEC_CLAIM = new ProviderClaimFactory("ProviderClaim",
		new TransmissionFactory("UECTransmission", FACTORY_ROOT, UecTransmissionLogic.getInstance()), "MedicalEvent", FACTORY_MEDICAL_EVENT);
}
