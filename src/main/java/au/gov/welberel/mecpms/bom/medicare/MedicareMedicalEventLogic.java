/*
 * Checks a Medicare medical event for consistency before the base MedicalEventLogic rules run. The
 * checks go in a fixed order: patient birth date, referral override, referral, request, payee,
 * claim service type, and then the services. The first failure returns its code at once, and only
 * an event that passes them all reaches super.isConsistent. The rules look at the event itself, at
 * its referral and request and their own logic, and at its parent claim when that is a
 * ProviderClaimDetails. It also makes Medicare-specific patient details for new events.
 */
package au.gov.welberel.mecpms.bom.medicare;

import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.MedicalEventLogic;
import au.gov.welberel.mecpms.bom.claim.MedicarePersonDetails;
import au.gov.welberel.mecpms.bom.claim.ProviderClaimDetails;
import au.gov.welberel.mecpms.bom.claim.ProviderLogic;
import au.gov.welberel.mecpms.bom.claim.ServiceDetails;
import au.gov.welberel.mecpms.bom.support.DateTimeLogic;
import au.gov.welberel.mecpms.bom.support.PersonDetails;
import au.gov.welberel.mecpms.bom.support.PersonLogic;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.utility.StringUtil;

/**
 * Medicare medical event business logic (PCI and DBS).
 */
public class MedicareMedicalEventLogic extends MedicalEventLogic
{
    public static final String DEFAULT_NAME="MedicareMedicalEventLogic";

    /**
     * Set only by the constructor. When true, an event with a referral needs a non-blank referral
     * period type, or it fails with 9322.
     */
    protected boolean m_mandatoryPeriodType=false;

    /**
     * Passes every argument except mandatoryPeriodType to MedicalEventLogic, then keeps that last
     * flag here.
     */
    public MedicareMedicalEventLogic(String name,int minServices,int maxServices,ServiceDetails serviceTemplate,PersonLogic patientLogic,
                                     ProviderLogic providerLogic,boolean mandatoryServicingProvider,boolean mandatoryPayeeProvider,boolean mandatoryDateOfMedicalEvent,
                                     boolean mandatorySubmissionAuthorityInd,boolean mandatoryPeriodType)
    {
        super(name,minServices,maxServices,serviceTemplate,patientLogic,providerLogic,mandatoryServicingProvider,mandatoryPayeeProvider,mandatoryDateOfMedicalEvent,mandatorySubmissionAuthorityInd);
        m_mandatoryPeriodType=mandatoryPeriodType;
    }

    // *** Extensibility Methods ***
    // -------------------------------------------------------------------
    @Override
    public PersonDetails createPatient()
    {
        // New events get MedicarePersonDetails bound to the patient logic given to the
        // constructor.
        return new MedicarePersonDetails(getPatientLogic());
    } // createPatient

    /**
     * Returns the code of the first rule broken. If none is broken, it returns the result of the
     * base class checks.
     */
    @Override
    public int isConsistent(BaseDetails pDetails)
    {
        int err=0;
        MedicalEventDetails medicalEventDetails=(MedicalEventDetails)pDetails;

        // A new DateTimeLogic is used on each call, only for the compareDates checks below.
        DateTimeLogic dteLogic=new DateTimeLogic();

        // Runs only when both dates are present and not blank. Identical strings skip
        // compareDates, so an event on the birth date passes. Otherwise a false from
        // compareDates(birth date, event date) gives 2054.
        if(medicalEventDetails.getPatient().getDateOfBirth()!=null&&medicalEventDetails.getPatient().getDateOfBirth().trim().length()>0
                &&medicalEventDetails.getMedicalEventDate()!=null&&medicalEventDetails.getMedicalEventDate().trim().length()>0)
            if(!medicalEventDetails.getPatient().getDateOfBirth().equals(medicalEventDetails.getMedicalEventDate()))
                if(!dteLogic.compareDates(medicalEventDetails.getPatient().getDateOfBirth(),medicalEventDetails.getMedicalEventDate()))
                {
                    err=2054;
                    log.error("isConsistentMedicareMedicalEvent:Service date before patient Date of Birth. Return code "+err);
                    return err;
                }

        // Having a referral or a request needs the override type to be exactly "N". A null
        // override gives 2999 and any other value gives 2011. This comes before the referral's own
        // check, so these codes win.
        if(medicalEventDetails.getReferral()!=null||medicalEventDetails.getRequest()!=null)
        {
            if(medicalEventDetails.getReferralOverrideType()==null)
            {
                err=2999;
                log.error("isConsistentMedicalEvent:referral override type shouldn't be able to be set to null. Return code "+err);
                return err;
            }
            else if(!medicalEventDetails.getReferralOverrideType().equals("N"))
            {
                err=2011;
                log.error("isConsistentMedicalEvent:Inconsistency between referral override and referral/request. Return code "+err);
                return err;
            }
        }

        // Set when the referral period type is "N". It is used only at the end: with no service
        // comment it gives 9318.
        boolean nonStandardReferral=false;
        // Check Referral
        if(medicalEventDetails.getReferral()!=null)
        {
            String referralPeriod=medicalEventDetails.getReferral().getPeriodType();
            if(referralPeriod!=null&&referralPeriod.equals("N"))
                nonStandardReferral=true;

            // The referral checks itself with its own logic, and any non-zero code is returned
            // unchanged before the date and provider rules below.
            err=medicalEventDetails.getReferral().getRawLogic().isConsistent(medicalEventDetails.getReferral());

            if(err!=0)
                return err;

            // The issued date is trimmed before use. If it is blank, the date check is skipped.
            // Equal strings also pass without calling compareDates.
            String refDate=medicalEventDetails.getReferral().getIssuedDate().trim();

            if(refDate!=null&&refDate.length()>0)
            {
                if(medicalEventDetails.getMedicalEventDate()!=null&&medicalEventDetails.getMedicalEventDate().length()>0)
                {
                    if(!refDate.equals(medicalEventDetails.getMedicalEventDate()))
                    {
                        if(!dteLogic.compareDates(refDate,medicalEventDetails.getMedicalEventDate()))
                        {
                            err=9309;
                            log.error(
                                    "isConsistentMedicareMedicalEvent:Referral issue date before medical event date. Return code "+err);
                            return err;
                        }
                    }
                }
            }

            // Uses the same blank test as the other fields: for example, a period type of "  "
            // counts as missing and gives 9322.
            if(m_mandatoryPeriodType&&(medicalEventDetails.getReferral().getPeriodType()==null||medicalEventDetails.getReferral().getPeriodType().trim().length()==0))
            {
                err=9322;
                log.error("isCompleteReferral:Referral period type missing. Return code "+err);
                return err;
            }
            // A referring provider equal to the servicing provider, as
            // ProviderLogic.compareProviders judges it, gives 9316. The request check below uses
            // the same code.
            if(ProviderLogic.compareProviders(medicalEventDetails.getServiceProvider(),medicalEventDetails.getReferral().getProvider()))
            {
                err=9316;
                log.error("isConsistentMedicalEvent:Referral Prov = Svc Prov. Return code "+err);
                return err;
            }
        }
        // Check request
        if(medicalEventDetails.getRequest()!=null)
        {
            // The request is checked the same way as the referral: its own logic runs first, then
            // the issue date and the provider.
            err=medicalEventDetails.getRequest().getRawLogic().isConsistent(medicalEventDetails.getRequest());

            if(err!=0)
                return err;

            // A request issued after the event gives 9311, checked just as the referral date is.
            String reqDate=medicalEventDetails.getRequest().getIssuedDate().trim();

            if(reqDate!=null&&reqDate.length()>0)
            {
                if(medicalEventDetails.getMedicalEventDate()!=null&&medicalEventDetails.getMedicalEventDate().length()>0)
                {
                    if(!reqDate.equals(medicalEventDetails.getMedicalEventDate()))
                    {
                        if(!dteLogic.compareDates(reqDate,medicalEventDetails.getMedicalEventDate()))
                        {
                            err=9311;
                            log.error(
                                    "isConsistentMedicareMedicalEvent:Request issue date before medical event date. Return code "+err);
                            return err;
                        }
                    }
                }
            }

            if(ProviderLogic.compareProviders(medicalEventDetails.getServiceProvider(),medicalEventDetails.getRequest().getProvider()))
            {
                err=9316;
                log.error("isConsistentMedicalEvent:Request Prov = Svc Prov. Return code "+err);
                return err;
            }
        }
        // Runs only when a payee is set. A payee equal to the servicing provider gives 2017.
        if(medicalEventDetails.getPayeeProvider()!=null)
        {
            if(ProviderLogic.compareProviders(medicalEventDetails.getServiceProvider(),medicalEventDetails.getPayeeProvider()))
            {
                err=2017;
                log.error("isConsistentMedicalEvent:payee Prov = Svc Prov. Return code "+err);
                return err;
            }
        }

        // The service-type rules need the parent's service type, so for any parent that is not a
        // ProviderClaimDetails they are skipped entirely.
        if(medicalEventDetails.getParent() instanceof ProviderClaimDetails)
        {
            String claimServiceType=((ProviderClaimDetails)medicalEventDetails.getParent()).getServiceType();

            // With a referral, any non-null service type other than "S" gives 2038. This includes
            // an empty string, because no length test is made here.
            if(medicalEventDetails.getReferral()!=null)
            {
                if(claimServiceType!=null)
                    if(!claimServiceType.equals("S"))
                    {
                        err=2038;
                        log.error(
                                "isConsistentMedicalEvent:Inconsistency between referral type and service type. Return code "+err);
                        return err;
                    }
            }
            else
            // only checked when no referral is given; a referral is covered by the check above
            {
                // For example, service type "P" with override "H" gives 2038, while override "n"
                // or "N" passes. A blank or null service type never fails this check.
                if(claimServiceType!=null&&claimServiceType.length()>0)
                    if(!claimServiceType.equals("S"))
                        if(medicalEventDetails.getReferralOverrideType()!=null
                                &&!medicalEventDetails.getReferralOverrideType()
                                        .equalsIgnoreCase("N"))
                        {
                            err=2038;
                            log.error(
                                    "isConsistentMedicalEvent:Inconsistency between referral type and service type. Return code "+err);
                            return err;
                        }
            }

            // The request type decides which service type is needed: "P" needs "P" and "D" needs
            // "S". Any other request type, or a null service type, passes.
            if(medicalEventDetails.getRequest()!=null)
            {
                String requestType=medicalEventDetails.getRequest().getRequestType();

                if(requestType!=null&&requestType.trim().length()>0)
                {
                    if(requestType.equals("P"))
                    {
                        if(claimServiceType!=null&&!claimServiceType.equals("P"))
                        {
                            err=2038;
                            log.error(
                                    "isConsistentMedicalEvent:Inconsistency between referral type and service type. Return code "+err);
                            return err;
                        }
                    }
                    else if(requestType.equals("D"))
                    {
                        if(claimServiceType!=null&&!claimServiceType.equals("S"))
                        {
                            err=2038;
                            log.error("isConsistentMedicalEvent:Inconsistency between request type and service type. Return code "+err);
                            return err;
                        }
                    }
                }
            }
        }
        // The loop runs only when minServices is positive and there are at least that many
        // services. Otherwise the comment, time and charge rules are skipped and the base checks
        // decide.
        ServiceDetails[] serviceDetailsArray=medicalEventDetails.getServices();
        if(getMinServices()>0&&serviceDetailsArray.length>=getMinServices())
        {
            // Two flags are gathered across all services, because the comment and charge rules
            // apply to the event as a whole, not to each service.
            boolean foundComment=false;
            // A service counts as charged when StringUtil.parseInt, given -1 as its fallback,
            // returns at least 1. For example, "0" or "" leaves the flag false.
            boolean foundCharge=false;

            for(int i=0;i<serviceDetailsArray.length;i++)
            {
                // Each service must be a MedicareServiceDetails, or the cast throws
                // ClassCastException.
                MedicareServiceDetails medicareServiceDetails=(MedicareServiceDetails)serviceDetailsArray[i];

                // A multiple-procedure override of "Y" needs either a comment on that same service
                // or a medical event time, or it gives 9341.
                if(medicareServiceDetails.getMultipleProcedureOverrideInd()!=null&&
                        // 'No multi procedure' checkbox set
                        medicareServiceDetails.getMultipleProcedureOverrideInd().equals("Y"))
                    // no text
                    if((medicareServiceDetails.getComment()==null||medicareServiceDetails.getComment().trim().length()==0))
                        // no time
                        if((medicalEventDetails.getMedicalEventTime()==null||medicalEventDetails.getMedicalEventTime().trim().length()==0))
                        {
                            err=9341;
                            log.error("isConsistentMedicalEvent:No text  for NotMultipleProcedure. Return code "+err);
                            return err;
                        }

                // The duplicate-service override follows the same rule with the same code 9341. A
                // single comment or an event time satisfies both overrides.
                if(medicareServiceDetails.getDuplicateServiceOverrideInd()!=null&&
                        // 'No duplicate service' checkbox set
                        medicareServiceDetails.getDuplicateServiceOverrideInd().equals("Y"))
                    // no text
                    if((medicareServiceDetails.getComment()==null||medicareServiceDetails.getComment().trim().length()==0))
                        // no time
                        if((medicalEventDetails.getMedicalEventTime()==null||medicalEventDetails.getMedicalEventTime().trim().length()==0))
                        {
                            err=9341;
                            log.error("isConsistentMedicalEvent:No text or time for NotDuplicateService. Return code "+err);
                            return err;
                        }
                // Now check if we've found a comment
                if(!foundComment&&medicareServiceDetails.getComment()!=null&&medicareServiceDetails.getComment().trim().length()>0)
                {
                    // Only a comment that is not blank counts. The first one found stops later
                    // services from being tested.
                    foundComment=true;
                }
                // And check if we've found a charge
                if(!foundCharge&&StringUtil.parseInt(medicareServiceDetails.getCharge(),-1)>=1)
                    foundCharge=true;
            }

            // No service carries a comment
            if(!foundComment)
            {
                // With no comment on any service, the in-hospital override "H" gives 9336 first.
                // Only when that does not apply does a non-standard referral give 9318.
                if(medicalEventDetails.getReferralOverrideType()!=null&&
                        // in hospital
                        medicalEventDetails.getReferralOverrideType().equals("H"))
                {
                    err=9336;
                    log.error("isConsistentMedicalEvent:No text for in hospital referral. Return code "+err);
                    return err;
                }
                else if(nonStandardReferral)
                {
                    err=9318;
                    log.error("isConsistentMedicalEvent:No text for non-standard referral period. Return code "+err);
                    return err;
                }
            }
            // If we did not find charge then error
            if(!foundCharge)
            {
                // The charge rule runs after the comment rules. For example, an event whose only
                // charge is "0" fails here with 9337 unless a comment error was already returned.
                err=9337;
                log.error("isConsistentMedicalEvent:Charge missing. Return code "+err);
                return err;
            }
        }

        // Reached only when every Medicare rule above passes. The base class result, zero or an
        // error code, is returned as it is.
        err=super.isConsistent(medicalEventDetails);

        return err;
    } // isConsistent

} // MedicareMedicalEventLogic
