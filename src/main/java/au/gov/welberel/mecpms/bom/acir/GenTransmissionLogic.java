/*
 * Defines the ACIR generic transmission, a TransmissionLogic whose content logic is an
 * ImmunisationClaimLogic. createInstance wires service, person, ancillary provider and medical
 * event logic into that claim logic. The class keeps one instance, built at class load, for
 * getInstance, and createContent makes an empty ProviderClaimDetails on the claim logic.
 */
package au.gov.welberel.mecpms.bom.acir;

import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.ProviderClaimDetails;
import au.gov.welberel.mecpms.bom.claim.ProviderClaimLogic;
import au.gov.welberel.mecpms.bom.support.AddressLogic;
import au.gov.welberel.mecpms.bom.support.PostalAddressLogic;
import au.gov.welberel.mecpms.bom.transmission.TransmissionContent;
import au.gov.welberel.mecpms.bom.transmission.TransmissionLogic;
import au.gov.welberel.mecpms.lib.business.BaseLogic;

/** ACIR - generic transmission
 */
 public class GenTransmissionLogic extends TransmissionLogic{
	// **********************************
	// STATIC
	// **********************************
	public static final int MIN_MEDICAL_EVENT_COUNT = 1;
	/**
	 * A claim holds from 1 to 20 medical events, and each medical event holds from 1 to 5
	 * services. The claim logic's own maximum service count is 100.
	 */
	public static final int MAX_MEDICAL_EVENT_COUNT = 20;
	public static final int MIN_SERVICE_COUNT = 1;
	public static final int MAX_SERVICE_COUNT = 5;
	public static final String DEFAULT_NAME = "GenTransmissionLogic";  
	public static final String CLAIM_LOGIC_NAME = "GenClaimLogic";  
	public static final String MEDICAL_EVENT_LOGIC_NAME = "GenMedicalEventLogic";  
	public static final String SERVICE_LOGIC_NAME = "GenServiceLogic";  
	/**
	 * Built once when the class loads. Each createInstance call builds a separate logic chain, so
	 * callers that want the shared one use getInstance.
	 */
	private static TransmissionLogic s_instance = GenTransmissionLogic.createInstance();
	// **********************************
	// CONSTRUCTORS
	// **********************************
	public GenTransmissionLogic(BaseLogic logic) {
		super(DEFAULT_NAME, logic);
	}
	
	public TransmissionContent createContent() {
		// The cast holds for a claim logic from createInstance, since ImmunisationClaimLogic
		// extends ProviderClaimLogic.
		return new ProviderClaimDetails((ProviderClaimLogic) getContentLogic());
	}  
	public static TransmissionLogic createInstance(){
    ImmunisationServiceLogic serviceLogic = new ImmunisationServiceLogic(SERVICE_LOGIC_NAME);
    ImmunisationPersonLogic personLogic = new ImmunisationPersonLogic(new PostalAddressLogic(), new AddressLogic());
    AncillaryProviderLogic providerLogic = new AncillaryProviderLogic();
    ImmunisationMedicalEventLogic meLogic = new ImmunisationMedicalEventLogic(MEDICAL_EVENT_LOGIC_NAME,
				// service count
    		MIN_SERVICE_COUNT, MAX_SERVICE_COUNT, 	
    		new ImmunisationServiceDetails(serviceLogic),
    		personLogic,
    		providerLogic,
    		true, 
    		true, 
    		false, 
    		true);
    ImmunisationClaimLogic claimLogic = new ImmunisationClaimLogic(CLAIM_LOGIC_NAME, MIN_MEDICAL_EVENT_COUNT, MAX_MEDICAL_EVENT_COUNT, MIN_SERVICE_COUNT, 100, 
    		new MedicalEventDetails(meLogic), false);
  	return new GenTransmissionLogic(claimLogic);
	}
	public static TransmissionLogic getInstance(){
    return s_instance;
  }
}
