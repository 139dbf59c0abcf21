/*
 * Patient-claim logic for Medicare. It makes MedicarePersonDetails for the claimant and checks
 * that claimant first, when there is one, mapping some of the claimant's codes to a claim-level
 * code before it passes on to PatientClaimLogic's own checks.
 */
package au.gov.welberel.mecpms.bom.medicare;

import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.MedicarePersonDetails;
import au.gov.welberel.mecpms.bom.claim.PatientClaimDetails;
import au.gov.welberel.mecpms.bom.claim.PatientClaimLogic;
import au.gov.welberel.mecpms.bom.support.PersonDetails;
import au.gov.welberel.mecpms.bom.support.PersonLogic;
import au.gov.welberel.mecpms.lib.business.BaseDetails;

/**
    Business logic for Medicare Patient Claims
*/

public class MedicarePatientClaimLogic extends PatientClaimLogic
{

    public static final String DEFAULT_NAME="MedicarePatientClaimLogic";

    /**
     * All arguments, including the claimant logic and the flags for mandatory payment claimant and
     * reason code, go unchanged to PatientClaimLogic.
     */
    public MedicarePatientClaimLogic(String name,int minVoucher,int maxVoucher,int minSvc,int maxSvc,MedicalEventDetails medicalEventDetails,
                                     PersonLogic claimantLogic,boolean mandatoryPaymentClaimant,boolean mandatoryReasonCode)
    {
        super(name,minVoucher,maxVoucher,minSvc,maxSvc,medicalEventDetails,claimantLogic,mandatoryPaymentClaimant,mandatoryReasonCode);
    }

    // *** Extensibility Methods ***
    // -------------------------------------------------------------------

    @Override
    public PersonDetails createClaimant()
    {
        // Claimants created through this logic are MedicarePersonDetails bound to the claimant
        // logic.
        return new MedicarePersonDetails(getClaimantLogic());
    } // createClaimant

    /** Checks the claimant, if any, before the rest of the claim. */
    @Override
    public int isConsistent(BaseDetails pDetails)
    {
        PatientClaimDetails laclaimDetails=(PatientClaimDetails)pDetails;

        if(laclaimDetails.getClaimant()!=null)
        {
            // The claimant is checked by its own logic. For example, 9302 comes back as 9312,
            // while any other non-zero code such as 9305 is returned as it is.
            int ret=laclaimDetails.getClaimant().getLogic().isConsistent(laclaimDetails.getClaimant());
            if(ret!=0)
            {
                // claimant errors 9301 and 9302 are reported as 9312
                if(ret==9301||ret==9302)
                    ret=9312;

                log.error("isConsistentPatientClaim;Claimant Incomplete. Return code "+ret);
                return ret;
            }
        }
        // When there is no claimant, or the claimant is consistent, the result comes entirely from
        // PatientClaimLogic.
        return super.isConsistent(pDetails);
    }

} // MedicarePatientClaimLogic
