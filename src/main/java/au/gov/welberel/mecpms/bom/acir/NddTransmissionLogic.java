/*
 * Builds the shared transmission logic whose content is a provider claim made up of immunisation
 * medical events. When the class loads, createInstance wires the chain: a claim logic allowing 1
 * to 99 events, and a prototype event whose logic checks patients with ImmunisationPersonLogic,
 * using two separate AddressLogic objects, and checks providers with AncillaryProviderLogic.
 * createContent then makes each new claim from that claim logic.
 */
package au.gov.welberel.mecpms.bom.acir;

import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.ProviderClaimDetails;
import au.gov.welberel.mecpms.bom.claim.ProviderClaimLogic;
import au.gov.welberel.mecpms.bom.support.AddressLogic;
import au.gov.welberel.mecpms.bom.transmission.TransmissionContent;
import au.gov.welberel.mecpms.bom.transmission.TransmissionLogic;
import au.gov.welberel.mecpms.lib.business.BaseLogic;

public class NddTransmissionLogic extends TransmissionLogic {

    public final static int MIN_MEDICAL_EVENT_COUNT = 1;
    public final static int MAX_MEDICAL_EVENT_COUNT = 99;
    /**
     * Both service bounds are 0, and the event logic receives the same values; with a minimum of
     * 0, the service-count rule in ImmunisationMedicalEventLogic.isComplete never fails.
     */
    public final static int MIN_SERVICE_COUNT = 0;
    public final static int MAX_SERVICE_COUNT = 0;
    public final static String DEFAULT_NAME = "NddTransmissionLogic";
    public final static String CLAIM_LOGIC_NAME = "NddClaimLogic";
    public final static String MEDICAL_EVENT_LOGIC_NAME = "NddMedicalEventLogic";
    public final static String SERVICE_LOGIC_NAME = "NddServiceLogic";
    /**
     * Initialised by createInstance when the class loads; the constants above are compile-time
     * constants, so they are already set by then.
     */
    private static TransmissionLogic s_instance = createInstance();

    public NddTransmissionLogic(BaseLogic contentLogic) {
        super(DEFAULT_NAME, contentLogic);
    }

    public TransmissionContent createContent() {
        // Each call builds a new claim around the shared content logic, and the cast requires that
        // logic to be a ProviderClaimLogic.
        return new ProviderClaimDetails((ProviderClaimLogic) getContentLogic());
    }

    public static TransmissionLogic createInstance() {
        // The event flags follow the order of ImmunisationMedicalEventLogic's constructor:
        // servicing provider not required, payee provider required, next due date required, event
        // date not required. The prototype service passed to it is null.
        return new NddTransmissionLogic(
                new ImmunisationClaimLogic(
                CLAIM_LOGIC_NAME,
                MIN_MEDICAL_EVENT_COUNT,
                MAX_MEDICAL_EVENT_COUNT,
                MIN_SERVICE_COUNT,
                MAX_SERVICE_COUNT,
                new MedicalEventDetails(
                new ImmunisationMedicalEventLogic(
                MEDICAL_EVENT_LOGIC_NAME,
                MIN_SERVICE_COUNT,
                MAX_SERVICE_COUNT,
                null,
                new ImmunisationPersonLogic(
                new AddressLogic(),
                new AddressLogic()),
                new AncillaryProviderLogic(),
                false,
                true,
                true,
                false)),
                false));
    }

    public static TransmissionLogic getInstance() {
        return s_instance;
    }
}
