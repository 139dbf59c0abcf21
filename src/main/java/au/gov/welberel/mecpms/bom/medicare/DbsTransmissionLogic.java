/*
 * Builds the logic that DBS transmissions run on. At its core is a ProviderClaimLogic whose
 * medical-event template uses MedicareMedicalEventLogic with Medicare service, patient and
 * provider logic. Two shared instances are built when the class loads: one for schemas before 2.7
 * and one for 2.7 onwards. getLogicForVersion picks between the two, or builds a new graph on
 * request. createContent then gives empty ProviderClaimDetails bound to the chosen claim logic.
 */
package au.gov.welberel.mecpms.bom.medicare;

import au.gov.welberel.hiconline.lib.utility.VersionComparator;
import au.gov.welberel.mecpms.bom.claim.ClaimLogic;
import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.MedicarePersonNewLogic;
import au.gov.welberel.mecpms.bom.claim.ProviderClaimDetails;
import au.gov.welberel.mecpms.bom.claim.ProviderClaimLogic;
import au.gov.welberel.mecpms.bom.support.AddressLogic;
import au.gov.welberel.mecpms.bom.transmission.TransmissionContent;
import au.gov.welberel.mecpms.bom.transmission.TransmissionLogic;
import au.gov.welberel.mecpms.lib.business.BaseLogic;

/**
 * Business Logic Class for DBS Transmission
 */
public class DbsTransmissionLogic extends TransmissionLogic
{
    public static final String DEFAULT_NAME="DbsTransmissionLogic";
    public static final String CLAIM_LOGIC_NAME="DbsClaimLogic";
    public static final String MEDICAL_EVENT_LOGIC_NAME="DbsMedicalEventLogic";
    public static final String SERVICE_LOGIC_NAME="DbsServiceLogic";
    /**
     * Claim limits: 1 to 80 vouchers per claim and 1 to 14 services per voucher.
     */
    public static final int MIN_VOUCHER_COUNT=1;
    public static final int MAX_VOUCHER_COUNT=80;
    public static final int MIN_SERVICE_COUNT=1;
    /**
     * Written as 80*14 = 1120, so that a claim holding the largest number of full vouchers still
     * fits.
     */
    public static final int MAX_SERVICE_PER_CLAIM=80*14;
    public static final int MAX_SERVICE_PER_VOUCHER=14;
    /**
     * Both shared instances are built during class initialisation, so every caller of getInstance
     * and getInstanceR2 shares one object graph per version.
     */
    private static TransmissionLogic s_instance=createInstance();
    private static TransmissionLogic s_instanceR2=createInstanceR2();

    public DbsTransmissionLogic(BaseLogic contentLogic)
    {
        super(DEFAULT_NAME,contentLogic);
    }

    // *** TransmissionLogic Methods ***
    // ---------------------------------
    @Override
    public TransmissionContent createContent()
    {
        // The cast needs the content logic to be a ClaimLogic, which holds for both factory
        // methods below.
        ProviderClaimDetails content=new ProviderClaimDetails((ClaimLogic)getContentLogic());
        return content;
    } // createContent

    public static TransmissionLogic createInstance()
    {
        // Passes mandatoryServicingProvider true, mandatoryPayeeProvider false, and true for event
        // date, submission authority indicator and referral period type. The patient logic is
        // given two AddressLogic instances and two flags.
        ClaimLogic contentLogic=new ProviderClaimLogic(CLAIM_LOGIC_NAME,MIN_VOUCHER_COUNT,MAX_VOUCHER_COUNT,MIN_SERVICE_COUNT,MAX_SERVICE_PER_CLAIM,
                new MedicalEventDetails(new MedicareMedicalEventLogic(MEDICAL_EVENT_LOGIC_NAME,MIN_SERVICE_COUNT,MAX_SERVICE_PER_VOUCHER,
                        new MedicareServiceDetails(new MedicareServiceLogic(SERVICE_LOGIC_NAME)),
                        new MedicarePersonNewLogic(new AddressLogic(),new AddressLogic(),true,false),new MedicareProviderLogic(),true,false,true,true,true)),
                true);
        TransmissionLogic inst=new DbsTransmissionLogic(contentLogic);
        return inst;
    }

    public static TransmissionLogic createInstanceR2()
    {
        // Same graph as createInstance except that the patient logic uses MedicarePersonNewLogic's
        // no-argument constructor.
        ClaimLogic contentLogic=new ProviderClaimLogic(CLAIM_LOGIC_NAME,MIN_VOUCHER_COUNT,MAX_VOUCHER_COUNT,MIN_SERVICE_COUNT,MAX_SERVICE_PER_CLAIM,
                new MedicalEventDetails(new MedicareMedicalEventLogic(MEDICAL_EVENT_LOGIC_NAME,MIN_SERVICE_COUNT,MAX_SERVICE_PER_VOUCHER,
                        new MedicareServiceDetails(new MedicareServiceLogic(SERVICE_LOGIC_NAME)),
                        new MedicarePersonNewLogic(),new MedicareProviderLogic(),true,false,true,true,true)),
                true);
        TransmissionLogic inst=new DbsTransmissionLogic(contentLogic);
        return inst;
    }

    public static TransmissionLogic getInstance()
    {
        return s_instance;
    }

    public static TransmissionLogic getInstanceR2()
    {
        return s_instanceR2;
    }

    // *** BaseLogic Methods ***
    // -------------------------------------------------------------------

    @Override
    public TransmissionLogic getLogicForVersion(String schemaVersion,boolean createFlag)
    {
        // The schema version is compared as a version, not as text. For example, "2.6" sorts below
        // "2.7" and gets the R2 logic, while "2.7" or "2.10" gets the current logic. createFlag
        // true builds a new graph on each call; false returns the shared instance.
        if(VersionComparator.DEFAULT_INSTANCE.compare(schemaVersion,"2.7")<0)
        {
            return (createFlag ? createInstanceR2() : getInstanceR2());
        }
        else
        {
            return (createFlag ? createInstance() : getInstance());
        }
    }

} // DbsTransmissionLogic
