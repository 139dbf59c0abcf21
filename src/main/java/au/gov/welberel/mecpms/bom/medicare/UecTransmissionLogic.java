/*
 * Builds and holds one prebuilt logic tree for a provider claim, and makes provider claim content
 * that already holds one medical event. The static instance is made once, when the class loads,
 * and getInstance always returns it. createContent works like the patient variant, but it also
 * fills in a fixed PMS claim id before adding the event keyed "01". Person details here use
 * MedicarePersonLogic with two AddressLogic objects built with false, where the patient claim
 * trees use MedicarePersonNewLogic.
 */
package au.gov.welberel.mecpms.bom.medicare;

import au.gov.welberel.mecpms.bom.claim.ClaimLogic;
import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.MedicarePersonLogic;
import au.gov.welberel.mecpms.bom.claim.ProviderClaimDetails;
import au.gov.welberel.mecpms.bom.claim.ProviderClaimLogic;
import au.gov.welberel.mecpms.bom.support.AddressLogic;
import au.gov.welberel.mecpms.bom.transmission.TransmissionContent;
import au.gov.welberel.mecpms.bom.transmission.TransmissionLogic;
import au.gov.welberel.mecpms.lib.business.BaseLogic;

public class UecTransmissionLogic extends TransmissionLogic {
    public static final String DEFAULT_NAME = "UecTransmissionLogic";
    public static final String CLAIM_LOGIC_NAME = "UecClaimLogic";
    public static final String MEDICAL_EVENT_LOGIC_NAME = "UecMedicalEventLogic";

    private static TransmissionLogic s_instance =
      createInstance();

    public UecTransmissionLogic (BaseLogic contentLogic) {
        super(DEFAULT_NAME,
              contentLogic
             );
    }

    /**
     * The cast needs the content logic to be a ClaimLogic. The claim id is set before the event is
     * made, so that value is already on the claim when createMedicalEvent runs.
     */
    public TransmissionContent createContent() {
        ProviderClaimDetails claim =
          new ProviderClaimDetails((ClaimLogic) getContentLogic());
        claim.setPmsClaimId("A1234@");
        MedicalEventDetails medicalEvent =
          claim.getLogic().createMedicalEvent();
        medicalEvent.setPrimaryKey("01");
        claim.addMedicalEvent(medicalEvent);
        return claim;
    }

    /**
     * The claim logic gets the counts 1, 1, 0, 0 and one trailing false flag. The event logic gets
     * 0 and 0 as its counts and null in place of service details. Of its five flags, only the
     * first is true.
     */
    public static TransmissionLogic createInstance() {
        return
       new UecTransmissionLogic(
            new ProviderClaimLogic(
              UecTransmissionLogic.CLAIM_LOGIC_NAME,
              1,
              1,
              0,
              0,
              new MedicalEventDetails(
                new MedicareMedicalEventLogic(
                  UecTransmissionLogic.MEDICAL_EVENT_LOGIC_NAME,
                  0,
                  0,
                  null,
                  new MedicarePersonLogic(
                    new AddressLogic(false),
                    new AddressLogic(false),
                    true,
                    false
                  ),
                  new MedicareProviderLogic(),
                  true,
                  false,
                  false,
                  false,
                  false
                )
              ),
              false
            )
          );
    }

    public static TransmissionLogic getInstance () {
      return s_instance;
    }
}
