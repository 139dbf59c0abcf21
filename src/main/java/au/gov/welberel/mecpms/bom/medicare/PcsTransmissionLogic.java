package au.gov.welberel.mecpms.bom.medicare;

import au.gov.welberel.hiconline.lib.utility.VersionComparator;
import au.gov.welberel.mecpms.bom.claim.ClaimLogic;
import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.MedicarePersonNewLogic;
import au.gov.welberel.mecpms.bom.claim.PatientClaimDetails;
import au.gov.welberel.mecpms.bom.support.AddressLogic;
import au.gov.welberel.mecpms.bom.transmission.TransmissionContent;
import au.gov.welberel.mecpms.bom.transmission.TransmissionLogic;
import au.gov.welberel.mecpms.lib.business.BaseLogic;

/**
 * Transmission definition for PCS claims, with one shared instance for version 2.7 and later and
 * one for earlier versions.
 */
public class PcsTransmissionLogic extends TransmissionLogic {
    public static final String DEFAULT_NAME = "PcsTransmissionLogic";
    public static final String CLAIM_LOGIC_NAME = "PcsClaimLogic";
    public static final String MEDICAL_EVENT_LOGIC_NAME = "PcsMedicalEventLogic";
    public static final String SERVICE_LOGIC_NAME = "PcsServiceLogic";
    /**
     * MAX_SERVICES_PER_CLAIM is not passed to either instance; each voucher is capped by
     * MAX_SERVICES_PER_VOUCHER instead.
     */
    public static final int MAX_SERVICES_PER_CLAIM = 16;
    public static final int MAX_SERVICES_PER_VOUCHER = 14;
    public static final int MAX_VOUCHER_COUNT = 16;
    public static final int MIN_SERVICE_COUNT = 1;
    public static final int MIN_VOUCHER_COUNT = 1;

    /**
     * Built once when the class loads; every caller of getInstance shares this object.
     */
    private static TransmissionLogic s_instance =
      createInstance();

    private static TransmissionLogic s_instanceR2 =
      createInstanceR2();

    /**
     * MIN_VOUCHER_COUNT and 30 are passed straight to TransmissionLogic; their meaning is defined
     * there.
     */
    public PcsTransmissionLogic (BaseLogic contentLogic) {
        super(DEFAULT_NAME,
              contentLogic,
              MIN_VOUCHER_COUNT,
              30
             );
    }


    /**
     * Each call gives a fresh, empty claim bound to this transmission's claim logic; the cast
     * fails if the content logic is not a ClaimLogic.
     */
    public TransmissionContent createContent() {
      return new PatientClaimDetails((ClaimLogic) getContentLogic());
    }


  // for version 2.7
  public static TransmissionLogic createInstance() {
    return
      new PcsTransmissionLogic(
        new MedicarePatientClaimLogic(
          PcsTransmissionLogic.CLAIM_LOGIC_NAME,
          MIN_VOUCHER_COUNT,
          MAX_VOUCHER_COUNT,
          MIN_VOUCHER_COUNT,
          MAX_VOUCHER_COUNT,
          new MedicalEventDetails(
            new MedicareMedicalEventLogic(
              PcsTransmissionLogic.MEDICAL_EVENT_LOGIC_NAME,
              MIN_SERVICE_COUNT,
              MAX_SERVICES_PER_VOUCHER,
              new MedicareServiceDetails(
                new MedicareServiceLogic(
                  PcsTransmissionLogic.SERVICE_LOGIC_NAME
                )
              ),
              new MedicarePersonNewLogic(
                new AddressLogic(),
                new AddressLogic(),
                true, // provide concessional code
                false // expect Ambulance Flag
              ),
              new MedicareProviderLogic(),
              true,  // allow inpatient only codes
              false, // allow medicare default qualification
              true,  // expect concessional card details
              true,  // expect war card details
              true   // expect DVA referral details
            )
          ),
          new MedicarePersonNewLogic(
            new AddressLogic(
              true, // patient address is mandatory
              true  // patient address can be a proxy
            ),
            new AddressLogic(),
            true,
            true,
            false
          ),
          true,  // allow multiple vouchers per claim
          false  // do not expect ambulance details
        )
      );
    }


    // for versions before 2.7
    public static TransmissionLogic createInstanceR2() {
      // Same tree as createInstance, except both MedicarePersonNewLogic objects use the shorter
      // constructor without the ambulance flag.
      return
        new PcsTransmissionLogic(
          new MedicarePatientClaimLogic(
            PcsTransmissionLogic.CLAIM_LOGIC_NAME,
            MIN_VOUCHER_COUNT,
            MAX_VOUCHER_COUNT,
            MIN_VOUCHER_COUNT,
            MAX_VOUCHER_COUNT,
            new MedicalEventDetails(
              new MedicareMedicalEventLogic(
                PcsTransmissionLogic.MEDICAL_EVENT_LOGIC_NAME,
                MIN_SERVICE_COUNT,
                MAX_SERVICES_PER_VOUCHER,
                new MedicareServiceDetails(
                  new MedicareServiceLogic(
                    PcsTransmissionLogic.SERVICE_LOGIC_NAME
                  )
                ),
                new MedicarePersonNewLogic(
                  new AddressLogic(),
                  new AddressLogic(),
                  true
                ),
                new MedicareProviderLogic(),
                true,  // allow inpatient only codes
                false, // allow medicare default qualification
                true,  // expect concessional card details
                true,  // expect war card details
                true   // expect DVA referral details
              )
            ),
            new MedicarePersonNewLogic(
              new AddressLogic(
                true, // patient address is mandatory
                true  // patient address can be a proxy
              ),
              new AddressLogic(),
              true
            ),
            true,  // allow multiple vouchers per claim
            false  // do not expect ambulance details
          )
        );
    }

    public static TransmissionLogic getInstance () {
      return s_instance;
    }

    public static TransmissionLogic getInstanceR2() {
      return s_instanceR2;
    }

    /**
     * Versions below "2.7" get the pre-2.7 tree; "2.7" itself and later get the current one.
     */
    public TransmissionLogic getLogicForVersion(
      String version,
      boolean createFlag) {

      // Compared with VersionComparator rather than as strings, so the order follows the
      // comparator's rules and not plain alphabetical order.
      if (VersionComparator.DEFAULT_INSTANCE.compare(version, "2.7") < 0) {
        // When createFlag is true a new tree is built on each call, so changes to it do not
        // touch the shared instance.
        return createFlag ? createInstanceR2() : getInstanceR2();
      }
      else {
        return createFlag ? createInstance() : getInstance();
      }
    }
}
