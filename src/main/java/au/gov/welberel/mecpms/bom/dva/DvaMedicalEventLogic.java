/*
 * Extends the Medicare medical-event rules for DVA claims. Patients are built as DvaPersonDetails.
 * Referral and distance consistency checks run before the parent checks. The distance and referral
 * override validators are replaced with DVA versions. The consistency checks run in a fixed order
 * and return the first non-zero code, so each call reports only one error. Each field validator
 * writes its code into the supplied response and also returns a boolean, with 0 meaning the value
 * is accepted.
 */
package au.gov.welberel.mecpms.bom.dva;

import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.ProviderClaimDetails;
import au.gov.welberel.mecpms.bom.claim.ProviderLogic;
import au.gov.welberel.mecpms.bom.claim.ReferralDetails;
import au.gov.welberel.mecpms.bom.claim.ServiceDetails;
import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.bom.medicare.MedicareMedicalEventLogic;
import au.gov.welberel.mecpms.bom.support.DateTimeLogic;
import au.gov.welberel.mecpms.bom.support.PersonDetails;
import au.gov.welberel.mecpms.bom.support.PersonLogic;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.utility.StringUtil;

public class DvaMedicalEventLogic extends MedicareMedicalEventLogic
{
   public static final String DEFAULT_NAME = "DvaMedicalEventLogic";

   public DvaMedicalEventLogic(String name, int minServices, int maxServices, ServiceDetails serviceTemplate,
                             PersonLogic patientLogic, ProviderLogic providerLogic, boolean mandatoryServicingProvider, boolean mandatoryPayeeProvider, boolean mandatoryDateOfMedicalEvent,
                             boolean mandatorySubmissionAuthorityInd, boolean mandatoryPeriodType)
   {
      super(name, minServices, maxServices, serviceTemplate, patientLogic, providerLogic, mandatoryServicingProvider,
         mandatoryPayeeProvider, mandatoryDateOfMedicalEvent, mandatorySubmissionAuthorityInd, mandatoryPeriodType);
   }

   /** {@inheritDoc} */
   public PersonDetails createPatient()
   {
      return new DvaPersonDetails(getPatientLogic());
   }

   /** {@inheritDoc} */
   public int isConsistent(BaseDetails baseDetails)
   {
      String fn = "isConsistentReferral:";
      int rc = 0;

      // Both casts are unchecked, so details of another type, or a parent that is not a
      // ProviderClaimDetails, throws ClassCastException.
      DvaMedicalEventDetails details = (DvaMedicalEventDetails) baseDetails;
      ProviderClaimDetails parent = (ProviderClaimDetails) details.getParent();
      String serviceType = parent.getServiceType();
      // Referral fields are checked only for service type S, in any case. A null service type
      // skips this block, and a missing referral object is accepted.
      if (serviceType != null && serviceType.equalsIgnoreCase("S"))
      {
         ReferralDetails referral = details.getReferral();
         if (referral != null)
         {
            // vetAffairsReferralIssueDate
            if (referral.getIssuedDate() == null || referral.getIssuedDate().trim().length() == 0)
            {
               // The checks run in order: issue date, from date, period type, then to date. The
               // first blank field decides the code, so a referral with both issue and from dates
               // blank returns 9309.
               rc = 9309;
               log.error(fn + "Referral issue date missing. Return code " + rc);
               return rc;
            }

            // vetaffairsReferralFromDate
            if (referral.getFromDate() == null || referral.getFromDate().trim().length() == 0)
            {
               rc = 9366;
               log.error(fn + "Referral from date missing. Return code " + rc);
               return rc;
            }

            // vetaffairsReferralPeriod
            if (referral.getPeriodType() == null || referral.getPeriodType().trim().length() == 0)
            {
               rc = 9322;
               log.error(fn + "Referral period type missing. Return code " + rc);
               return rc;
            }

            // Only period type N needs an end date and an ordering check. Any other non-blank
            // period type goes straight on to the distance check.
            if (referral.getPeriodType().equalsIgnoreCase("N"))
            {
               // vetAffairsReferralToDate
               if (referral.getToDate() == null || referral.getToDate().length() == 0)
               {
                  rc = 9365;
                  log.error(fn + "Referral date to missing. Return code " + rc);
                  return rc;
               }

               // Check fromDate < toDate
               DateTimeLogic dateTimeLogic = new DateTimeLogic();
               // A false result from DateTimeLogic.compareDates is reported as the from date being
               // after the to date, code 9367.
               if (!dateTimeLogic.compareDates(referral.getFromDate(), referral.getToDate()))
               {
                  rc = 9367;
                  log.error(fn + "Referral date from is greater than date to. Return code " + rc);
                  return rc;
               }
            }
         }
      }

      // Distance is allowed only with service types O or S. With any other non-null type, a
      // non-blank distance gives 2030, while a null service type lets any distance through.
      if (details.getDistanceKms() != null && details.getDistanceKms().trim().length() > 0
         && (serviceType != null
         && !serviceType.equalsIgnoreCase("O") && !serviceType.equalsIgnoreCase("S")))
      {
         rc = 2030;
         log.error("setDistanceKms: Distance kms inconsistent with service type. Return code " + rc);
         return rc;
      }

      // The parent rules run only after every DVA-specific check has passed.
      return super.isConsistent(details);
   }

   /** {@inheritDoc} */
   public boolean isValidDistanceKms(MedicalEventDetails me, String distanceKms, StatusResponseDetails response)
   {
      // An empty distance is accepted, but a string of spaces is not treated as empty and goes on
      // to the pattern check.
      if (distanceKms == null || distanceKms.length() == 0) // allow empty field
      {
         response.setCode(0);
         return true;
      }
      else if (!StringUtil.hasPatternStart("NNN", 1, distanceKms))
      {
         // A distance that fails the start-pattern check gets code 9201.
         response.setCode(9201);
         return false;
      }
      else
      {
         response.setCode(0);
         return true;
      }
   }

   /** {@inheritDoc} */
   public boolean isValidReferralOverrideType(MedicalEventDetails me, String referralOverride, StatusResponseDetails response)
   {
      // A null or empty override means no override and is accepted.
      if (referralOverride == null || referralOverride.length() == 0) // allow empty field
      {
         response.setCode(0);
         return true;
      }
      else if (!ReferralOverrideCodes.isValidCode(referralOverride.trim().toUpperCase()))
      {
         // The code is trimmed and upper-cased before the lookup, so " e " passes as E, while an
         // unknown code such as X gives 9202.
         response.setCode(9202);
         return false;
      }
      else
      {
         response.setCode(0);
         return true;
      }
   }
}
