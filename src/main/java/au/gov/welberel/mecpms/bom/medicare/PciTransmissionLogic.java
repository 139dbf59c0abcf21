/*
 * Builds the logic that PCI transmissions run on. At its core is a MedicarePatientClaimLogic that
 * holds a medical-event template and a claimant logic. Two shared instances are built at class
 * load, one for schemas before 2.7 and one for 2.7 onwards. getLogicForVersion picks between them
 * or builds a new graph, and createContent gives empty PatientClaimDetails bound to the chosen
 * claim logic.
 */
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
 * Business Logic Class for PCI Transmission
 */
public class PciTransmissionLogic extends TransmissionLogic
{

    public static final String DEFAULT_NAME="PciTransmissionLogic";
    public static final String CLAIM_LOGIC_NAME="PciClaimLogic";
    public static final String MEDICAL_EVENT_LOGIC_NAME="PciMedicalEventLogic";
    public static final String SERVICE_LOGIC_NAME="PciServiceLogic";
    public static final int MIN_VOUCHER_COUNT=1;
    /**
     * A claim allows 1 to 16 vouchers. It also allows at most 16 services in all, even though one
     * voucher may hold up to 14.
     */
    public static final int MAX_VOUCHER_COUNT=16;
    public static final int MIN_SERVICE_COUNT=1;
    public static final int MAX_SERVICE_PER_CLAIM=16;
    public static final int MAX_SERVICE_PER_VOUCHER=14;

    /**
     * Both instances are built during class initialisation and shared by every caller of
     * getInstance and getInstanceR2.
     */
    private static TransmissionLogic s_instance=createInstance();
    private static TransmissionLogic s_instanceR2=createInstanceR2();

    /**
     * Unlike the other constructor, it gives the superclass neither DEFAULT_NAME nor a content
     * logic.
     */
    public PciTransmissionLogic()
    {
    }

    public PciTransmissionLogic(BaseLogic contentLogic)
    {
        super(DEFAULT_NAME,contentLogic);
    }

    // *** TransmissionLogic Methods ***
    // ---------------------------------
    @Override
    public TransmissionContent createContent()
    {
        // The cast needs the content logic to be a ClaimLogic, which holds for both factory
        // methods.
        PatientClaimDetails content=new PatientClaimDetails((ClaimLogic)getContentLogic());
        return content;
    } // createContent

    public static TransmissionLogic createInstance()
    {
        // The event logic makes the servicing provider, event date, submission authority indicator
        // and referral period type mandatory, but not the payee. The claim makes the payment
        // claimant mandatory and the reason code optional.
        ClaimLogic contentLogic=new MedicarePatientClaimLogic(CLAIM_LOGIC_NAME,MIN_VOUCHER_COUNT,MAX_VOUCHER_COUNT,MIN_SERVICE_COUNT,MAX_SERVICE_PER_CLAIM,
                new MedicalEventDetails(new MedicareMedicalEventLogic(MEDICAL_EVENT_LOGIC_NAME,MIN_SERVICE_COUNT,MAX_SERVICE_PER_VOUCHER,
                        new MedicareServiceDetails(new MedicareServiceLogic(SERVICE_LOGIC_NAME)),
                        new MedicarePersonNewLogic(new AddressLogic(),new AddressLogic(),true,false),new MedicareProviderLogic(),true,false,true,true,true)),
                new MedicarePersonNewLogic(new AddressLogic(true,true),new AddressLogic(),true,true,false),true,false);
        TransmissionLogic inst=new PciTransmissionLogic(contentLogic);
        return inst;
    }

    public static TransmissionLogic createInstanceR2()
    {
        // Differs from createInstance only in the person logic. The patient is built from the two
        // addresses alone, and the claimant from its two addresses and one flag.
        ClaimLogic contentLogic=new MedicarePatientClaimLogic(CLAIM_LOGIC_NAME,MIN_VOUCHER_COUNT,MAX_VOUCHER_COUNT,MIN_SERVICE_COUNT,MAX_SERVICE_PER_CLAIM,
                new MedicalEventDetails(new MedicareMedicalEventLogic(MEDICAL_EVENT_LOGIC_NAME,MIN_SERVICE_COUNT,MAX_SERVICE_PER_VOUCHER,
                        new MedicareServiceDetails(new MedicareServiceLogic(SERVICE_LOGIC_NAME)),
                        new MedicarePersonNewLogic(new AddressLogic(),new AddressLogic()),new MedicareProviderLogic(),true,false,true,true,true)),
                new MedicarePersonNewLogic(new AddressLogic(true,true),new AddressLogic(),true),true,false);
        TransmissionLogic inst=new PciTransmissionLogic(contentLogic);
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
        // The same version split as DBS. For example, "2.6" gets the R2 logic and "2.7" gets the
        // current one. createFlag true builds a new graph each time; false returns the shared
        // instance.
        if(VersionComparator.DEFAULT_INSTANCE.compare(schemaVersion,"2.7")<0)
        {
            return (createFlag ? createInstanceR2() : getInstanceR2());
        }
        else
        {
            return (createFlag ? createInstance() : getInstance());
        }
    }

} // PciTransmissionLogic
