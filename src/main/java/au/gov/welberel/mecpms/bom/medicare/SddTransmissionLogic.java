/*
 * Builds and holds one prebuilt logic tree for a patient claim that carries a single medical
 * event, and makes fresh claim content from it. The static instance is built once, when the class
 * loads, by createInstance, and getInstance hands back that same object each time. createContent
 * then uses the claim logic at the root of that tree to make a claim that already holds one event.
 */
package au.gov.welberel.mecpms.bom.medicare;

import au.gov.welberel.mecpms.bom.claim.ClaimLogic;
import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.MedicarePersonNewLogic;
import au.gov.welberel.mecpms.bom.claim.PatientClaimDetails;
import au.gov.welberel.mecpms.bom.transmission.TransmissionContent;
import au.gov.welberel.mecpms.bom.transmission.TransmissionLogic;
import au.gov.welberel.mecpms.lib.business.BaseLogic;

public class SddTransmissionLogic extends TransmissionLogic {
    public static final String DEFAULT_NAME = "SddTransmissionLogic";
    public static final String CLAIM_LOGIC_NAME = "SddClaimLogic";
    public static final String MEDICAL_EVENT_LOGIC_NAME = "SddMedicalEventLogic";

    /**
     * Built during class initialisation, so every getInstance call returns this same tree.
     */
    private static TransmissionLogic s_instance =
      createInstance();

    public SddTransmissionLogic (BaseLogic contentLogic) {
        super(DEFAULT_NAME,
              contentLogic
             );
    }

    /**
     * The content logic must be a ClaimLogic, or the cast throws ClassCastException. The event is
     * made by the claim's own logic and keyed "01" before it is attached, so a new claim always
     * starts with exactly one event.
     */
    public TransmissionContent createContent() {
      PatientClaimDetails claim =
        new PatientClaimDetails((ClaimLogic) getContentLogic());
      MedicalEventDetails medicalEvent =
        claim.getLogic().createMedicalEvent();
      medicalEvent.setPrimaryKey("01");
      claim.addMedicalEvent(medicalEvent);
      return claim;
    }


    /**
     * Passes the counts 1, 1, 0, 0 where the PCS tree passes its voucher minimum and maximum
     * constants. It passes null in place of service details, 0 and 0 as the event's counts, and
     * five false flags to the event logic. The closing pair of flags is false, true.
     */
    public static TransmissionLogic createInstance() {
      return
        new SddTransmissionLogic(
          new MedicarePatientClaimLogic(
            SddTransmissionLogic.CLAIM_LOGIC_NAME,
            1,
            1,
            0,
            0,
            new MedicalEventDetails(
              new MedicareMedicalEventLogic(
                SddTransmissionLogic.MEDICAL_EVENT_LOGIC_NAME,
                0,
                0,
                null,
                new MedicarePersonNewLogic(),
                new MedicareProviderLogic(),
                false,
                false,
                false,
                false,
                false
              )
            ),
            new MedicarePersonNewLogic(),
            false,
            true
          )
        );
      }


    public static TransmissionLogic getInstance () {
      return s_instance;
    }
}
