/*
 * Checks the service block of a Medicare claim. The boolean isValid… methods each check one field
 * value, write a code into the given StatusResponseDetails on every return path (0 on success) and
 * log any failure. isComplete and isConsistent take the whole service, return 0 or the code of the
 * first failed rule, and read related values by walking up the parent chain: service, then medical
 * event, then provider or patient claim. isConsistent picks its pathology rules from the thread's
 * API major version, applies patient-claim amount rules, and then hands over to the superclass.
 * The only instance state is the TypesMapper that both date-time validators share.
 */
package au.gov.welberel.mecpms.bom.medicare;

import au.gov.welberel.hiconline.lib.business.StatusCode;
import au.gov.welberel.hiconline.lib.utility.DateTimeUtil;
import au.gov.welberel.hiconline.lib.utility.TypesMapper;
import au.gov.welberel.hiconline.logic.spi.ThreadVersion;
import au.gov.welberel.mecpms.bom.claim.ClaimDetails;
import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.PatientClaimDetails;
import au.gov.welberel.mecpms.bom.claim.ProviderClaimDetails;
import au.gov.welberel.mecpms.bom.claim.RequestDetails;
import au.gov.welberel.mecpms.bom.claim.ServiceLogic;
import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.IndicatorCodes;
import au.gov.welberel.mecpms.lib.utility.StringUtil;

import java.text.ParseException;
import java.util.Calendar;

/**
 *  This class extends ServiceLogic to implement Medicare specific validation of
 *  MedicareServiceDetails data objects.
 */
public class MedicareServiceLogic extends ServiceLogic {
	/**
	 * Name used by the no-argument constructor and whenever a null name is passed. Its first three
	 * letters, "MED", are the prefix that isConsistent compares with "DBS".
	 */
	public final static String DEFAULT_NAME = "MedicareServiceLogic";
	/**
	 * Pattern strings passed to StringUtil.hasPatternStart or hasPattern. The failure messages tie
	 * each pattern's length to the field's maximum width; for example, this one goes with charge
	 * amounts of up to 7 digits.
	 */
	public final static String SERVICE_CHARGE_PATTERN = "NNNNNNN";
	public final static String PATIENT_CONTRIB_PATTERN = "NNNNNNN";
	public final static String EQUIPMENT_ID_PATTERN = "NNNNN";
	public final static String FIELD_QUANTITY_PATTERN = "NN";
	public final static String PATIENT_QUANTITY_PATTERN = "NN";
	/**
	 * Checked with StringUtil.hasPattern in isValidServiceId, not with hasPatternStart like the
	 * other patterns.
	 */
	public final static String SERVICE_ID_PATTERN = "XXXX";
	/**
	 * Used with hasPatternStart mode 3 in isValidSpecimenCollectionPointId, unlike the mode 1
	 * numeric checks.
	 */
	public final static String SPECIMEN_COLLECTION_POINT_ID = "XXXXX";
	public final static String TIME_DURATION = "NNN";
	public final static String MEDICARE_ITEM_NUM_PATTERN = "NNNNN";
	public final static String SERVICE_QTY_PATTERN = "NN";
	public final static String LSPN_PATTERN = "NNNNNN";
	public final static String SELF_DEEMED_IND_PATTERN = "XX";
    /**
     * Twelve-character day, month, year, hour, minute layout. Its first eight characters follow
     * DATE_PATTERN, which is why isConsistent compares substring(0, 8) of collection and accession
     * values against plain dates.
     */
    public final static String DATE_TIME_PATTERN = "ddMMyyyyHHmm";
    public final static String DATE_PATTERN = "ddMMyyyy";
    /**
     * Converts collection and accession date-time strings to Calendar purely to detect parse
     * errors; the converted value is discarded and only the StatusCode is read.
     */
    private TypesMapper m_mapper = new TypesMapper();

    /**
     *  Create a MedicareServiceLogic object with default name.
     */
    public MedicareServiceLogic()
    {
        this(DEFAULT_NAME);
    } //end-constructor


    /**
     *  Create a MedicareServiceLogic object with specified name.
     *
     *  @param  name    name used to identify this object
     */
    public MedicareServiceLogic(String name)
    {
        // A null name falls back to DEFAULT_NAME, so getName() is never null for this logic. The
        // "DBS" check in isConsistent takes substring(0, 3) of the name, so the name must be at
        // least three characters long.
        super(name == null ? DEFAULT_NAME : name);
    } //end-constructor


	/**
	 *  Gets information about whether the Object is a complete element of a
	 *  valid Medicare Claim.
	 *  This method is to check whether a Service block object
	 *  contains the valid values for completeness of a Medicare claim.
	 *
	 *  @param  aDetails the MedicareServiceDetails to check.
	 *  @return  0 if the details pass completeness checks, otherwise the
	 *         error code of the failed check.
	 */
    public int isComplete(BaseDetails aDetails)
    {
		// Throws ClassCastException if handed any other BaseDetails. The checks run in a fixed
		// order and the first failure returns, so a block missing both id and item reports only
		// 2016.
		MedicareServiceDetails service = (MedicareServiceDetails) aDetails;
        int result = 0;

		//must have a value for ID
		if ((service.getId() == null) ||
			(service.getId().trim().length() == 0)) {
			// A value that is blank after trimming counts as missing, so "  " fails the same way
			// null does.
			result = 2016;
			log.error("isCompleteMedicareService;service id missing. Return code " + result);
			return	result;
		}

		//must have an item
		if ((service.getItem() == null) ||
			(service.getItem().trim().length() == 0)) {
			// An item of "MISC" passes here; its format is checked separately by
			// isValidMedicareItemNum.
			result = 9307;
			log.error("isCompleteMedicareService;item number missing. Return code " + result);
			return	result;
		}

		//must contain charge amount
		if ((service.getCharge() == null) ||
			(service.getCharge().trim().length() == 0 )) {
			// Only presence is tested here; isValidCharge checks the format and the minimum
			// amount, and isConsistent compares the charge with the patient contribution.
			result = 9338;
			log.error("isCompleteMedicareService; charge amount missing. Return code " + result);
			return	result;
		}

		//if overriding multiple procedure validation, must enter a comment
		if (service.getMultipleProcedureOverrideInd().equalsIgnoreCase("Y") &&
		   (service.getComment() == null || service.getComment().length() == 0)) {
			// The override indicator is dereferenced without a null test, so its getter must
			// return a non-null value. The comment's length is taken untrimmed, so a comment of
			// only spaces satisfies this rule.
			result = 9341;
			log.error("isCompleteMedicareService:No text for NotMultipleProcedure. Return code " + result);
			return	result;
		}

		//if overriding duplicated service validation, must enter a comment
		//or time of service
		MedicalEventDetails med = (MedicalEventDetails)service.getParent();
		// Casts the parent to MedicalEventDetails before the indicator test, so a service must
		// always sit under a medical event. A duplicate-service override passes if either a
		// comment or a medical event time is present; it fails with the same 9341 as the
		// multiple-procedure rule only when both are empty.
		if (service.getDuplicateServiceOverrideInd().equalsIgnoreCase("Y") &&
		   (service.getComment() == null || service.getComment().length() == 0) &&
		   (med.getMedicalEventTime() == null || med.getMedicalEventTime().length() == 0)) {
			result = 9341;
			log.error("isCompleteMedicareService:No text or time for NotDuplicateService. Return code " + result);
			return	result;
			}

		// Reached only when every rule passed, so result is still 0.
		return result;
	}


	/**
	 *  This method is to determine if a serviceblock
	 *  details has consistent values for treatment location, referral
	 *  override, pathology fields and patient contribution.
	 *
	 *  @param  aDetails the MedicareServiceDetails to check.
	 *  @return 0 if the details are consistent, otherwise the error code
	 *  of the failed check
	 */
	public int isConsistent(BaseDetails aDetails)
	{

		int validityStatus = 0;

		MedicareServiceDetails medicareDetails = (MedicareServiceDetails) aDetails;
		// The service's parent is the medical event, and its parent is the claim. Later code
		// reaches the claim through either path and treats both as the same object.
		MedicalEventDetails med = (MedicalEventDetails)medicareDetails.getParent();

		//if treatment location specified and related account is pcs then
		//return error
		String treatmentLoc = medicareDetails.getTreatmentLocation();
		// A non-empty treatment location fails with 2030 only on a provider claim whose service
		// type is exactly "P". Patient claims, and provider claims of any other type, pass this
		// rule.
		if (treatmentLoc != null && treatmentLoc.length() > 0) {
			if (med.getParent() instanceof ProviderClaimDetails) {
				ProviderClaimDetails providerClaim = (ProviderClaimDetails)medicareDetails.getParent().getParent();
				String serviceType = providerClaim.getServiceType();
				if (serviceType != null && serviceType.equals("P")) {
					log.error("setTreatmentLocation: treatment location inconsistent with service type. Return code 2030");
					return 2030;
				}
			}
		}

		//ensure referralOverrideType and selfDeemedInd not set at same time.
		//be permissive if values = N...
		String referralOverride = med.getReferralOverrideType();
		// Both values must be non-empty for this rule to apply, and a value of exactly "N" on
		// either side disarms it. For example, self-deemed "SD" with any override type other than
		// "N" gives 9207, while self-deemed "N" passes.
		if (medicareDetails.getSelfDeemedInd() != null &&
			medicareDetails.getSelfDeemedInd().length() > 0 &&
			referralOverride != null &&
			referralOverride.length() > 0) {
			if (!medicareDetails.getSelfDeemedInd().equals("N") &&
				!referralOverride.equals("N")) {
				log.error("DvaServiceLogic::isConsistent ReferralOverrideType and SelfDeemedInd cannot both be set. Return code 9207");
				return 9207;
			}
		}

		//add pathology error checks...

		//set some tags for missing data
		boolean missingServiceType						= false;
		// The flags below are computed once and then combined by every later rule. The missing…
		// flags start false and are set on absence; the has… flags start true and are cleared on
		// absence.
		boolean missingS4b3ExemptInd					= false;	//service block element
		boolean missingRule3ExemptInd					= false;	//service block element
		boolean missingMedicalEventTime					= false;	//medical event block element
		boolean missingRequest							= false;
		boolean hasSelfDeemedIndValue					= true;		//service block element
		boolean hasHospitalIndValue						= true;		//service block element
		boolean missingCollectionDateTime				= false;	//service block element
		boolean missingAccessionDateTime				= false;	//service block element
		boolean missingRestrictiveOverrideCde			= false;	//service block element

		//check correct assignments of missing data
		RequestDetails reqDtls = med.getRequest();
		// A medical event without a request counts as missing. Later rules call
		// reqDtls.getRequestType() only after testing this flag, and they assume that getter
		// returns non-null.
		if (reqDtls == null)
			missingRequest = true;

		//check for missing service type
		if ((! (med.getParent() instanceof ProviderClaimDetails)) ||
			(((ProviderClaimDetails)med.getParent()).getServiceType() == null)) {
			// Counts as missing when the claim is not a provider claim or its service type is
			// null. An empty service type string does not count as missing.
			missingServiceType = true;
		}

		// A null or empty event time is treated as absent; this feeds the rule that requires an
		// event time when the rule 3 exemption is claimed.
		String medicalEventTime = med.getMedicalEventTime();
		if (medicalEventTime == null || medicalEventTime.length() <= 0)
			missingMedicalEventTime = true;

		//check for empty pathology fields; exempt indicators only count when set to y.
		if (medicareDetails.getRule3ExemptInd() == null ||
			medicareDetails.getRule3ExemptInd().length() <= 0) {
			// An exemption counts as claimed only when the indicator equals "y" in any case. Null,
			// empty and "N" all leave missingRule3ExemptInd true.
			missingRule3ExemptInd = true;
			}
		else if (!medicareDetails.getRule3ExemptInd().equalsIgnoreCase("y")) {
			missingRule3ExemptInd = true;
			}

		if (medicareDetails.getS4b3ExemptInd() == null ||
			medicareDetails.getS4b3ExemptInd().length() <= 0) {
			// Uses the same claimed-only-when-"y" rule as the rule 3 indicator.
			missingS4b3ExemptInd = true;
			}
		else if (!medicareDetails.getS4b3ExemptInd().equalsIgnoreCase("y")) {
			missingS4b3ExemptInd = true;
			}

		if (medicareDetails.getSelfDeemedInd() == null ||
			medicareDetails.getSelfDeemedInd().length() <= 0) {
			// Any non-empty self-deemed value counts, including "N", unlike the exemption
			// indicators.
			hasSelfDeemedIndValue = false;
			}

		if (medicareDetails.getHospitalInd() == null ||
			medicareDetails.getHospitalInd().length() <= 0) {
			hasHospitalIndValue = false;
			}

		if (medicareDetails.getCollectionDateTime() == null ||
			medicareDetails.getCollectionDateTime().length() <= 0) {
			missingCollectionDateTime = true;
			}

		if (medicareDetails.getAccessionDateTime() == null ||
			medicareDetails.getAccessionDateTime().length() <= 0) {
			missingAccessionDateTime = true;
			}

		if (medicareDetails.getRestrictiveOverrideCde() == null ||
			medicareDetails.getRestrictiveOverrideCde().length() <= 0) {
			missingRestrictiveOverrideCde = true;
			}

		//a service cannot be exempt under both S4b3 and rule 3
		if (!missingS4b3ExemptInd && !missingRule3ExemptInd) {
			// Applies to every API version and runs before the version-specific blocks, so
			// claiming both exemptions always gives 2030.
			return 2030;
		}

		// The thread's API major version picks the rule set: -1 or 5 and above run this block, 4
		// runs the shorter block below, and any other value skips both and goes on to the fund
		// rules.
		if (ThreadVersion.getApiMajorVersion() == -1 || ThreadVersion.getApiMajorVersion() >= 5) {
			ClaimDetails claim = (ClaimDetails) medicareDetails.getParent().getParent();
			// Built from the logic object's own name. With DEFAULT_NAME the prefix is "MED", so
			// the two DBS-only rules below do not fire for a default-named instance.
			String prefix = medicareDetails.getLogic().getName().substring(0, 3).toUpperCase();

			//hospital claims (PMS claim id starting with #) must have the hospital indicator set
			if ("DBS".equals(prefix)) {
				// For DBS logic the claim is cast to ProviderClaimDetails without an instanceof
				// test. A claim id whose first character is '#' needs a hospital indicator of
				// exactly "Y"; the comparison is case-sensitive, so "y" fails with 2030.
				String pmsClaimId = ((ProviderClaimDetails) medicareDetails.getParent().getParent()).getPmsClaimId();
				if (pmsClaimId != null && pmsClaimId.trim().length() > 0 && pmsClaimId.substring(0, 1).equals("#")
						&& !"Y".equals(medicareDetails.getHospitalInd())) {
					log.error("HospitalInd must be Y for all Release 5 DBS Hospital claims.");
					return 2030;
				}
			}

			log.debug("R5+ PATHOLOGY CHECKS: ApiMajorVersion = "+ThreadVersion.getApiMajorVersion());

			//Ensure selfdeemedCde or request object is set for service if rule3ExemptInd or S4b3ExemptInd is set
			if (!missingRule3ExemptInd || !missingS4b3ExemptInd) {
				// Runs only when an exemption is claimed, and only the first matching branch
				// applies. For example, rule 3 "Y" with request type "P" and self-deemed "SD"
				// gives 9417; rule 3 "Y" with self-deemed "SD" and any request gives 9417; no
				// self-deemed value and no request also gives 9417.
				if (!missingRequest && reqDtls.getRequestType().equalsIgnoreCase("P")) {
					if (hasSelfDeemedIndValue) {
						validityStatus = 9417;
						log.error("selfDeemedCde is mutually exclusive to requestType = P. Return code " + validityStatus);
						return validityStatus;
					}
				}
				else if (hasSelfDeemedIndValue &&
						 medicareDetails.getSelfDeemedInd().equalsIgnoreCase("SD")) {
					if (!missingRequest) {
						validityStatus = 9417;
						log.error("selfDeemedCde = SD is mutually exclusive to requestType. Return code " + validityStatus);
						return validityStatus;
					}
				}
				else if (!hasSelfDeemedIndValue & missingRequest) {
					validityStatus = 9417;
					log.error("selfDeemedCde or requestType must be set. Return code " + validityStatus);
					return validityStatus;
				}
				else if (!hasSelfDeemedIndValue && !missingRequest &&
						 reqDtls.getRequestType().equalsIgnoreCase("P")) {
					log.error("R5+ PATHOLOGY CHECKS: Selfdeemed or RequestTypeCde P must be set.");
					return 9417;
				}
			}

			// Ensure MedicalEventTime is set for service if rule3ExemptInd is set
			if (!missingRule3ExemptInd && missingMedicalEventTime) {
				// Rule 3 "Y" with an empty medical event time gives 2030.
				validityStatus = 2030;
				log.error("If rule3ExemptInd = Y then timeOfService must be set. Return code " + validityStatus);
				return validityStatus;
			}

			//Ensure hospital indicator is set for service if S4B3ExemptInd is set
			if (!missingS4b3ExemptInd &&
				 (!hasHospitalIndValue ||
				 (hasHospitalIndValue && !medicareDetails.getHospitalInd().equalsIgnoreCase("y")))) {
					// S4b3 "y" needs a hospital indicator equal to "y" in any case; an empty
					// indicator or "N" gives 9416.
					return 9416;
			}

			//If S4B3ExemptInd is set then CollectionDateTime and AccessionDateTime are expected
			if (!missingS4b3ExemptInd && (missingCollectionDateTime || missingAccessionDateTime)) {
				// Checked before the pairing rule below, so an S4b3 exemption with either
				// date-time absent reports 9412 rather than 9414.
				return 9412;
			}

			//Check CollectionDateTime and AccessionDateTime are set together
			if (((!missingCollectionDateTime) && missingAccessionDateTime) ||
				(missingCollectionDateTime && (!missingAccessionDateTime))) {
				log.error("CollectionDateTime and AccessionDateTime must be either both present or both absent. Error: 9414");
				return 9414;
			}

			//CollectionDateTime and AccessionDateTime may only be set for pathology claims
			if (!missingAccessionDateTime || !missingCollectionDateTime) {
				// The dates pass if the request type is P, or the provider service type is P, or
				// there is no service type and self-deemed is "SD". For example, no request, a
				// service type other than P and self-deemed "SD" still gives 2030, because the
				// "SD" allowance applies only when no service type is present.
				if ((missingRequest || (!missingRequest && !reqDtls.getRequestType().equalsIgnoreCase("P"))) &&
					(missingServiceType || (!missingServiceType && !((ProviderClaimDetails)med.getParent()).getServiceType().equalsIgnoreCase("P"))) &&
					(!missingServiceType || !hasSelfDeemedIndValue || (!missingServiceType && !hasSelfDeemedIndValue || !medicareDetails.getSelfDeemedInd().equalsIgnoreCase("SD")))) {
					validityStatus = 2030;
					log.error("CollectionDateTime and AccessionDateTime can only be set for pathology claims - error: "+validityStatus);
					return validityStatus;
				}
			}

			//Check CollectionDateTime must be earlier than AccessionDateTime
			try {
				// Runs only when both values are present. The check accepts only a
				// compareDateTimes result of -1, and a value that will not parse with
				// DATE_TIME_PATTERN also returns 9413.
				if ((!missingAccessionDateTime && !missingCollectionDateTime) &&
					DateTimeUtil.compareDateTimes(medicareDetails.getCollectionDateTime(), medicareDetails.getAccessionDateTime(), DATE_TIME_PATTERN) != -1) {
					validityStatus = 9413;
					log.error("CollectionDateTime must be earlier than AccessionDateTime - error: "+validityStatus);
					return validityStatus;
				}
			} catch (ParseException exc) {
				log.error("ParseException comparing CollectionDateTime and AccessionDateTime."+exc);
				return 9413;
			}

			//Ensure RequestTypeCde not set to P if SelfDeemedCde is set
			if (hasSelfDeemedIndValue) {
				// A self-deemed value of any kind, even "N", conflicts with request type P and
				// gives 2030. When an exemption is claimed, the earlier branch has already
				// returned 9417 for this case.
				if (!missingRequest && reqDtls.getRequestType().equalsIgnoreCase("P")) {
					validityStatus = 2030;
					log.error("If getSelfDeemedInd is set to anything then RequestTypeCde must not be P - error: "+validityStatus);
					return validityStatus;
				}
				//Ensure that self deemed indicator is not set to Self Service for pathology claims
				if (medicareDetails.getSelfDeemedInd().equalsIgnoreCase("SS") &&
					"DBS".equals(prefix) &&
					!missingServiceType && ((ProviderClaimDetails) medicareDetails.getParent().getParent()).getServiceType().equalsIgnoreCase("P")) {
					validityStatus = 2030;
					log.error("SelfDeemedInd cannot be \"SS\" for pathology claims - error: "+validityStatus);
					return validityStatus;
				}
			}

			//Ensure that Collection date time is not earlier than birth date
			if (!missingCollectionDateTime && med.getPatient().getDateOfBirth() != null
					&& med.getPatient().getDateOfBirth().trim().length() > 0) {

				// The birth date is compared with the first eight characters of the collection
				// value, so the collection value must be at least eight characters long. A
				// positive compareDates result, or a parse failure, returns 9413.
				String birthDate = med.getPatient().getDateOfBirth();

				try {
					if (DateTimeUtil.compareDates(birthDate, medicareDetails.getCollectionDateTime().substring(0, 8), DATE_PATTERN) > 0) {
						validityStatus = 9413;
						log.error("Collection Date Time is greater than date of birth - error: "+validityStatus);
						return validityStatus;
					}
				} catch (ParseException exc) {
					log.error("ParseException comparing Date of birth and CollectionDate."+exc);
					return 9413;
				}
			}

			if (!missingAccessionDateTime) {
				// Only the date part of the accession value is used; a positive result of
				// comparing it with the medical event date returns 9413. An empty event date skips
				// this rule.
				String medicalEventDate = med.getMedicalEventDate().trim();
				if (medicalEventDate != null
						&& medicalEventDate.length() > 0) {
					try {
						if (DateTimeUtil.compareDates(medicareDetails.getAccessionDateTime().substring(0, 8), medicalEventDate, DATE_PATTERN) > 0) {
							validityStatus = 9413;
							log.error("AccessionDate must not be later than date-of-service (MedicalEventDate) - error: "+validityStatus);
							return validityStatus;
						}
					} catch (ParseException exc) {
						log.error("ParseException comparing Accession date and MedicalEventDate."+exc);
						return 9413;
					}
				}
			}

			// A restrictive override code fails with 2030 when either the request type or the
			// provider service type is P, in any case.
			if (!missingRestrictiveOverrideCde && ((!missingRequest && "P".equalsIgnoreCase(reqDtls.getRequestType())) ||
				(!missingServiceType && "P".equalsIgnoreCase(((ProviderClaimDetails)med.getParent()).getServiceType())))) {
				validityStatus = 2030;
				log.error("RestrictiveOverrideCde cannot be set when RequestTypeCde is set to P - error: "+validityStatus);
				return validityStatus;
			}
		}

		// API version 4 has only this pathology rule: any claimed exemption needs a request of
		// type P, otherwise 9329.
		if (ThreadVersion.getApiMajorVersion() == 4) {
			log.debug("R4 PATHOLOGY CHECKS: ApiMajorVersion="+ThreadVersion.getApiMajorVersion());

			if (!missingRule3ExemptInd || !missingS4b3ExemptInd) {
				if (missingRequest || (!missingRequest && !reqDtls.getRequestType().equalsIgnoreCase("P"))) {
					return 9329;
				}
			}
		}

		// Fund rules for patient claims
		BaseDetails parent = aDetails.getParent().getParent();
		if (parent instanceof PatientClaimDetails) {
			// Account fully paid ("Y", case-sensitive) allows only an empty contribution or
			// exactly "0". The comparison is on strings, so "100" gives 2055.
			if ((((PatientClaimDetails)parent).getAccountPaidInd() != null) &&
				(((PatientClaimDetails)parent).getAccountPaidInd().length()  > 0) &&
				(((PatientClaimDetails)parent).getAccountPaidInd().equals("Y"))) {
				// If account is fully paid ...
				if ((medicareDetails.getPatientContribAmt() != null) &&
					(medicareDetails.getPatientContribAmt().length()  > 0) &&
					!(medicareDetails.getPatientContribAmt().equals("0"))) {
					// Patient contribution is not zero then error
					validityStatus = 2055;
					log.error("isConsistentMedicareService: Patient contribution amount does not apply when account fully paid. Return Code: "+validityStatus);
					return validityStatus;
				}

			}

			// Parse failures become -1. The comparison below is reached only after both strings
			// are non-empty and not "0".
			int charge = StringUtil.parseInt(medicareDetails.getCharge(), -1);
			int contrib = StringUtil.parseInt(medicareDetails.getPatientContribAmt(), -1);
			// For an account marked "N", the contribution must be strictly less than the charge.
			// For example, charge 5000 with contribution 5000 gives 2053, while 4999 passes.
			if ((((PatientClaimDetails)parent).getAccountPaidInd() != null) &&
				(((PatientClaimDetails)parent).getAccountPaidInd().length()  > 0) &&
				(((PatientClaimDetails)parent).getAccountPaidInd().equals("N"))) {
				// If account is not marked as fully paid ...
				if ((medicareDetails.getPatientContribAmt() != null) &&
					(medicareDetails.getPatientContribAmt().length()  > 0) &&
					!(medicareDetails.getPatientContribAmt().equals("0")) &&
					(medicareDetails.getCharge() != null) &&
					(medicareDetails.getCharge().length() > 0) &&
					!(medicareDetails.getCharge().equals("0")) &&
					(contrib >= charge)) {
					// Not fully paid and contribution not less than charge
					validityStatus = 2053;
					log.error("isConsistentMedicareService: Patient contribution amount must be less than the amount charged. " +
							"Charge=" + charge + " PatientContribAmount=" + contrib + "  Return Code: "+validityStatus);
					return validityStatus;
				}
			}
		}

		// Chain to super for additional validations
		return super.isConsistent(medicareDetails);
	}


    /**
     * Allows any characters; the only rule is at most 8 characters after trimming, so "12345678  "
     * passes and "123456789" gives 9201.
     */
    public boolean isValidAccountRefNum(
        MedicareServiceDetails theMedicareService,
        String value,
		StatusResponseDetails	statusDetails)
    {
        if ((value == null) || (value.trim().length() == 0))
        {
            //can be null
			statusDetails.setCode(0);
        	return true;
        }

        if (value.trim().length() > 8)
        {
			statusDetails.setCode(9201);
			log.error("AccountReferenceNum cannot be greater than 8 characters (AccountReferenceNum='" + value + "'). Return code " + statusDetails.getCode());
            return false;
        } //end-if

		statusDetails.setCode(0);
        return true;
    } //end-isValidAccountRefNum


    /**
     * Legal values come from IndicatorCodes.isValidCode; an empty string is accepted before that
     * lookup.
     */
    public boolean isValidAftercareOverrideInd(
        MedicareServiceDetails theMedicareService,
        String value,
		StatusResponseDetails	statusDetails)
    {
        if ((value == null) || (value.length() == 0))
        {
            //can be null
 			statusDetails.setCode(0);
            return true;
        } //end-if

        if (! IndicatorCodes.isValidCode(value))
        {
 			statusDetails.setCode(9202);
			log.error("AftercareOverrideInd must be Y, N, or null (aftercareOverrideInd='" + value + "'). Return code " + statusDetails.getCode());
            return false;
        } //end-if

		statusDetails.setCode(0);
        return true;
    } //end-isValidAftercareOverrideInd


    public boolean isValidCharge(
        MedicareServiceDetails theMedicareService,
        String value,
		StatusResponseDetails	statusDetails)
    {
        if ((value == null) || (value.length() == 0))
        {
            //can be null
			statusDetails.setCode(0);
            return true;
        } //end-if

        // Format errors give 9201, and range errors from the next check give 9202.
        if (! StringUtil.hasPatternStart(SERVICE_CHARGE_PATTERN, 1, value))
        {
			statusDetails.setCode(9201);
			log.error("ChargeAmount must be a valid integer not greater than 7 digits in length (chargeAmount='" + value + "'). Return code " + statusDetails.getCode());
            return false;
        } //end-if

		int amount = StringUtil.parseInt(value, -1);
		// Zero is allowed, but a non-zero charge must be at least 100, so "50" gives 9202 and
		// "100" passes. The -1 parse default also lands here and gives 9202.
		if (amount < 0 || (amount > 0 && amount < 100)) {
			statusDetails.setCode(9202);
			log.error("ChargeAmount must be at least 100 cents if non zero (chargeAmount='" + value + "'). Return code " + statusDetails.getCode());
            return false;
		}


		statusDetails.setCode(0);
        return true;
    } //end-isValidCharge


    /**
     * Uses the same format and range rules as isValidCharge. The comparison with the charge
     * happens later, in isConsistent.
     */
    public boolean isValidPatientContribAmt(
        MedicareServiceDetails theMedicareService,
        String value,
		StatusResponseDetails	statusDetails)
    {
        if ((value == null) || (value.length() == 0))
        {
            //can be null
			statusDetails.setCode(0);
            return true;
        } //end-if

        if (! StringUtil.hasPatternStart(PATIENT_CONTRIB_PATTERN, 1, value))
        {
			statusDetails.setCode(9201);
			log.error("PatientContribAmt must be a valid integer not greater than 7 digits in length (patientContribAmt='" + value + "'). Return code: " + statusDetails.getCode());
            return false;
        } //end-if
		int amount = StringUtil.parseInt(value, -1);
		// For example, "0" and "250" pass, while "99" gives 9202.
		if (amount < 0 || (amount > 0 && amount < 100)) {
			statusDetails.setCode(9202);
			log.error("isValidPatientContribAmt: Patient contribution amount must be at least 100 cents (patientContribAmt='" + value + "').  Return Code: "+statusDetails.getCode());
			return false;
		}


		statusDetails.setCode(0);
        return true;
    } //end-isValidPatientContribAmt


    public boolean isValidDuplicateServiceOverrideInd(
        MedicareServiceDetails theMedicareService,
        String value,
		StatusResponseDetails	statusDetails)
    {
        if ((value == null) || (value.length() == 0))
        {
            //can be null
			statusDetails.setCode(0);
            return true;
        } //end-if

        if (! IndicatorCodes.isValidCode(value))
        {
			statusDetails.setCode(9202);
			log.error("duplicateServiceOverrideInd must be either Y, N, or null (duplicateServiceOverrideInd='" + value + "').  Return Code: "+statusDetails.getCode());
            return false;
        } //end-if

		statusDetails.setCode(0);
        return true;
    } //end-isValidDuplicateServiceOverrideInd


    public boolean isValidEquipmentId(MedicareServiceDetails theMedicareService, String value, StatusResponseDetails	statusDetails)
    {
        if ((value == null) || (value.length() == 0))
        {
            //can be null
			statusDetails.setCode(0);
            return true;
        } //end-if

        // After the pattern test, the value must also parse to at least 1, so "0" gives 9202
        // rather than 9201.
        if (! StringUtil.hasPatternStart(EQUIPMENT_ID_PATTERN, 1, value))
        {
			statusDetails.setCode(9201);
			log.error("EquipmentId must be a numeric between 1 and 99999 (equipmentId='" + value + "').  Return Code: "+statusDetails.getCode());
            return false;
        } //end-if
		int eqpId = StringUtil.parseInt(value, -1);
		if (eqpId < 1) {
			statusDetails.setCode(9202);
			log.error("EquipmentId must be a valid integer value (equipmentId='" + value + "').  Return Code: "+statusDetails.getCode());
            return false;
		} //end-if

		statusDetails.setCode(0);
		return true;
    } //end-isValidEquipmentId


    public boolean isValidFieldQuantity(MedicareServiceDetails theMedicareService, String value, StatusResponseDetails	statusDetails)
    {
        if ((value == null) || (value.length() == 0))
        {
            //can be null
			statusDetails.setCode(0);
            return true;
        } //end-if

        // Uses the same two-step rule as equipment id: 9201 for format, then 9202 when the value
        // parses below 1.
        if (! StringUtil.hasPatternStart(FIELD_QUANTITY_PATTERN, 1, value))
        {
			statusDetails.setCode(9201);
			log.error("FieldQuantity must be a a number between 1 and 99 (fieldQuantity='" + value + "').  Return Code: "+statusDetails.getCode());
            return false;
        } //end-if
		int eqpId = StringUtil.parseInt(value, -1);
		if (eqpId < 1) {
			statusDetails.setCode(9202);
			log.error("FieldQuantity must be a valid integer value (fieldQuantity='" + value + "').  Return Code: "+statusDetails.getCode());
            return false;
		} //end-if

		statusDetails.setCode(0);
        return true;
    } //end-isValidFieldQuantity


    public boolean isValidHospitalInd(MedicareServiceDetails theMedicareService, String value, StatusResponseDetails	statusDetails)
    {

        if ((value == null) || (value.length() == 0))
        {
            //can be null
			statusDetails.setCode(0);
            return true;
        } //end-if

        if (! IndicatorCodes.isValidCode(value))
        {
			statusDetails.setCode(9202);
			log.error("HospitalInd must be either Y, N, or null (HospitalInd='" + value + "').  Return Code: "+statusDetails.getCode());
            return false;
        } //end-if

		statusDetails.setCode(0);
        return true;
    } //end-isValidHospitalInd


    public boolean isValidId(MedicareServiceDetails theMedicareService, String value, StatusResponseDetails	statusDetails)
    {
		// Any failure in isValidServiceId is reported here as 9202, replacing the 9201 that method
		// wrote. Because isValidServiceId is protected, a subclass override of it changes this
		// check too.
		if (!isValidServiceId(theMedicareService, value, statusDetails)) {
			statusDetails.setCode(9202);
			log.error("ServiceId invalid value (serviceId='" + value + "').  Return Code: "+statusDetails.getCode());
            return false;
        } //end-if

		statusDetails.setCode(0);
        return true;
    } //end-isValidId


    public boolean isValidItem(MedicareServiceDetails theMedicareService, String value, StatusResponseDetails	statusDetails)
    {
        if ((value == null) || (value.length() == 0))
        {
            //can be null
			statusDetails.setCode(0);
            return true;
        } //end-if

		// Delegates completely, including the status code it writes.
		return isValidMedicareItemNum(theMedicareService, value, statusDetails);

    } //end-isValidItem


    public boolean isValidLspNum(MedicareServiceDetails theMedicareService, String value, StatusResponseDetails	statusDetails)
    {
        if ((value == null) || (value.length() == 0))
        {
            //can be null
			statusDetails.setCode(0);
            return true;
        } //end-if

        if (! StringUtil.hasPatternStart(LSPN_PATTERN, 1, value))
        {
			statusDetails.setCode(9201);
			log.error("LspNum must be a numeric between 1 and 999999 (lspNum='" + value + "').  Return Code: " + statusDetails.getCode());
            return false;
        } //end-if

		// "0" matches the pattern but gives 9202 here.
		int lspNum = StringUtil.parseInt(value, -1);
		if (lspNum < 1) {
			statusDetails.setCode(9202);
			log.error("LspNum must be not be zero when specified (lspNum='" + value + "').  Return Code: "+statusDetails.getCode());
            return false;
		}

		statusDetails.setCode(0);
        return true;
    } //end-isValidLspNum


    public boolean isValidMedicareItemNum(MedicareServiceDetails theMedicareService, String value, StatusResponseDetails	statusDetails)
    {
        if ((value == null) || (value.length() == 0))
        {
            //can be null
			statusDetails.setCode(0);
            return true;
        } //end-if


       // "MISC" is accepted in any case and with surrounding spaces, before any numeric test.
       if (value.trim().toUpperCase().equals("MISC")) {
			statusDetails.setCode(0);
            return true;
       }

        if (!StringUtil.hasPatternStart(MEDICARE_ITEM_NUM_PATTERN, 1, value))
        {
			statusDetails.setCode(9201);
			log.error("ItemNum must be a numeric between 1 and 99999, or 'MISC' (itemNum='" + value + "').  Return Code: "+statusDetails.getCode());
            return false;
        } //end-if

		// Unlike the other checks, this parses with Integer.parseInt, which throws on unparseable
		// text instead of returning a default value.
		int eqpId = Integer.parseInt(value);
		if (eqpId <= 0) {
			statusDetails.setCode(9202);
			log.error("ItemNum must be a numeric between 1 and 99999, or 'MISC' (itemNum='" + value + "').  Return Code: "+statusDetails.getCode());
            return false;
		} //end-if


		statusDetails.setCode(0);
        return true;
    } //end-isValidMedicareItemNum


    public boolean isValidMultipleProcedureOverrideInd(
        MedicareServiceDetails theMedicareService,
        String value,
		StatusResponseDetails	statusDetails)
    {
        if ((value == null) || (value.length() == 0))
        {
            //can be null
			statusDetails.setCode(0);
            return true;
        } //end-if

        if (! IndicatorCodes.isValidCode(value))
        {
			statusDetails.setCode(9202);
			log.error("MultipleProcedureOverrideInd must be either Y, N, or null (multipleProcedureOverrideInd='" + value + "').  Return Code: "+statusDetails.getCode());
            return false;
        } //end-if
		statusDetails.setCode(0);
        return true;
    } //end-isValidMultipleProcedureOverrideInd


    public boolean isValidPatientQuantity(
        MedicareServiceDetails theMedicareService,
        String value,
		StatusResponseDetails	statusDetails)
    {
        if ((value == null) || (value.length() == 0))
        {
            //can be null
			statusDetails.setCode(0);
            return true;
        } //end-if

        // Only the pattern is checked; unlike equipment id or LSP number, no test for a value of
        // at least 1 follows.
        if (! StringUtil.hasPatternStart(PATIENT_QUANTITY_PATTERN, 1, value))
        {
			statusDetails.setCode(9201);
			log.error("NoOfPatientsSeen must be a numeric between 1 and 99, or null (NoOfPatientsSeen='" + value + "').  Return Code: "+statusDetails.getCode());
            return false;
        } //end-if

		statusDetails.setCode(0);
        return true;
    } //end-isValidPatientQuantity


    public boolean isValidRule3ExemptInd(
        MedicareServiceDetails theMedicareService,
        String value,
		StatusResponseDetails	statusDetails)
    {
        if ((value == null) || (value.length() == 0))
        {
            //can be null
			statusDetails.setCode(0);
            return true;
        } //end-if

        // Any code IndicatorCodes accepts passes here, but isConsistent treats the exemption as
        // claimed only when the value is "y".
        if (! IndicatorCodes.isValidCode(value))
        {
			statusDetails.setCode(9202);
			log.error("Rule3ExemptInd is an invalid value (rule3ExemptInd='" + value + "').  Return Code: "+statusDetails.getCode());
            return false;
        } //end-if

		statusDetails.setCode(0);
        return true;
    } //end-isValidRule3ExemptInd


    public boolean isValidS4b3ExemptInd(MedicareServiceDetails theMedicareService, String value, StatusResponseDetails	statusDetails)
    {
        if ((value == null) || (value.length() == 0))
        {
            //can be null
			statusDetails.setCode(0);
            return true;
        } //end-if

        // Like Rule3ExemptInd, any IndicatorCodes value passes here, while isConsistent counts
        // only "y" as claiming the exemption.
        if (! IndicatorCodes.isValidCode(value))
        {
			statusDetails.setCode(9202);
			log.error("S4b3ExemptInd is an invalid value (s4b3ExemptInd='" + value + "').  Return Code: "+statusDetails.getCode());
            return false;
        } //end-if

		statusDetails.setCode(0);
        return true;
    } //end-isValidS4b3ExemptInd


    public boolean isValidSelfDeemedInd(
        MedicareServiceDetails theMedicareService,
        String value,
		StatusResponseDetails	statusDetails)
    {
        if ((value == null) || (value.length() == 0))
        {
            //can be null
			statusDetails.setCode(0);
            return true;
        } //end-if

        // Legal values come from SelfDeemedCodes, not IndicatorCodes; isConsistent handles "SD"
        // and "SS" specially.
        if (! SelfDeemedCodes.isValidCode(value))
        {
			statusDetails.setCode(9202);
			log.error("SelfDeemedInd is an invalid value (SelfDeemedInd='" + value + "').  Return Code: "+statusDetails.getCode());
            return false;
        } //end-if

		statusDetails.setCode(0);
        return true;
    } //end-isValidSelfDeemedInd


	protected boolean isValidServiceId(MedicareServiceDetails theMedicareService, String value, StatusResponseDetails	statusDetails) {
		if (value == null || value.length() == 0)
		{
			//can be null
			statusDetails.setCode(0);
			return true;
		}

		// service IDs must match the service ID pattern
		if (!StringUtil.hasPattern(SERVICE_ID_PATTERN, value)) {
			statusDetails.setCode(9201);
			log.error("ServiceId invalid value (ServiceId='" + value + "').  Return Code: "+statusDetails.getCode());
			return false;
		}

		statusDetails.setCode(0);
		return true;
	} //end-isValidServiceId


	public boolean isValidServiceQty(
        MedicareServiceDetails theMedicareService,
        String value,
		StatusResponseDetails	statusDetails)
    {
		if (value == null || value.length() == 0) {
			//can be null
			statusDetails.setCode(0);
			return true;
		}

		// Only the pattern is checked, with no lower bound on the parsed value.
		if (!StringUtil.hasPatternStart(SERVICE_QTY_PATTERN, 1, value)) {
			statusDetails.setCode(9201);
			log.error("ServiceQty invalid value (ServiceId='" + value + "').  Return Code: "+statusDetails.getCode());
			return false;
        }

		statusDetails.setCode(0);
		return true;
    }


    public boolean isValidSpecimenCollectionPointId(MedicareServiceDetails theMedicareService, String value, StatusResponseDetails	statusDetails)
    {

		if (value == null || value.length() == 0) {
			//can be null
			statusDetails.setCode(0);
			return true;
		}

		//an all-numeric SCP id must not be zero
		String temp;
		// The raw value is tested against the X pattern. A trimmed value that also matches the
		// all-N pattern must parse to at least 1, so "00000" gives 9134. Values that fail the N
		// pattern need no numeric check and pass.
		if (StringUtil.hasPatternStart(SPECIMEN_COLLECTION_POINT_ID, 3, value)) {
			temp = value.trim();
			if (StringUtil.hasPatternStart("NNNNN", 3, temp)) {
				int scpNum = StringUtil.parseInt(temp, -1);
				if (scpNum < 1) {
					statusDetails.setCode(9134);
					log.error("SCPId must not be zero (SCPId='" + value + "').  Return Code: "+statusDetails.getCode());
					return false;
				}
			}
		}
		else {
			statusDetails.setCode(9134);
			log.error("SCPId invalid value (SCPId='" + value + "').  Return Code: "+statusDetails.getCode());
            return false;
        }

		statusDetails.setCode(0);
		return true;

	} //end-isValidSpecimenCollectionPointId


    public boolean isValidText(
        MedicareServiceDetails theMedicareService,
        String value,
		StatusResponseDetails	statusDetails)
    {
        if ((value == null) || (value.length() == 0))
        {
            //can be null
			statusDetails.setCode(0);
            return true;
        } //end-if

		// The length is counted after trimming, so trailing spaces do not count toward the
		// 50-character limit.
		String temp = value.trim();
		if (temp.length() > 50 ) {
			statusDetails.setCode(9201);
			log.error("ServiceText must not be greater than 50 characters (serviceText='" + temp + "').  Return Code: "+statusDetails.getCode());
			return false;
        }

		statusDetails.setCode(0);
        return true;
    } //end-isValidText


    public boolean isValidTimeDuration(MedicareServiceDetails theMedicareService, String value, StatusResponseDetails	statusDetails) {
        if ((value == null) || (value.length() == 0))
        {
            //can be null
			statusDetails.setCode(0);
            return true;
        } //end-if

		String temp = value.trim();

		// Unlike most validators, the value is trimmed before the pattern and numeric checks, so "
		// 15" is checked as "15".
		if (!StringUtil.hasPatternStart(TIME_DURATION, 1, temp))
        {
			statusDetails.setCode(9201);
			log.error("TimeDuration must be a numeric between 1 and 999, or null (timeDuration='" + temp + "').  Return Code: "+statusDetails.getCode());
            return false;
        } //end-if
		int durationNum = StringUtil.parseInt(temp, -1);
		if (durationNum < 1) {
			statusDetails.setCode(9202);
			log.error("TimeDuration must be a numeric between 1 and 999, or null (timeDuration='" + temp + "').  Return Code: "+statusDetails.getCode());
            return false;
		}

		statusDetails.setCode(0);
        return true;
    } //end-isValidTimeDuration


    public boolean isValidTreatmentLocation(MedicareServiceDetails theMedicareService, String value, StatusResponseDetails	statusDetails) {
        if ((value == null) || (value.trim().length() == 0))
        {
            //can be null
			statusDetails.setCode(0);
            return true;
        } //end-if

		// Blank-after-trim input was accepted above, so only non-blank values reach
		// TreatmentLocationCodes.
		if (!TreatmentLocationCodes.isValidCode(value)) {
			statusDetails.setCode(9202);
			log.error("TreatmentLocation is an invalid value (treatmentLocation='" + value + "').  Return Code: "+statusDetails.getCode());
            return false;
        } //end-if

		statusDetails.setCode(0);
        return true;
    } //end-isValidTreatmentLocation


	public boolean isValidCollectionDateTime(MedicareServiceDetails theMedicareService, String value, StatusResponseDetails	statusDetails)
    {
        if ((value == null) || (value.trim().length() == 0))
        {
            //can be null
			statusDetails.setCode(0);
            return true;
        } //end-if

		StatusCode sc = new StatusCode();
		// The mapper reports parse errors through sc. A non-zero mapper code is copied straight
		// into statusDetails, so the caller sees the mapper's own code rather than one chosen
		// here.
		m_mapper.toInternal("CollectionDateTime", Calendar.class, value, sc);
		if (sc.getCode() != 0) {
			statusDetails.setCode(sc.getCode());
			log.error("CollectionDateTime is invalid (collectionDateTime='" + value + "').  Return Code: "+statusDetails.getCode());
            return false;
		} //end-if

		// Runs only after a successful parse. A value later than the current time gives 9211;
		// consistency with the accession time is checked in isConsistent.
		if (DateTimeUtil.isDateTimeInFuture(value, DATE_TIME_PATTERN)) {
			statusDetails.setCode(9211);
			log.error("CollectionDateTime cannot be in the future (collectionDateTime='" + value + "').  Return Code: "+statusDetails.getCode());
            return false;
		}

		statusDetails.setCode(0);
        return true;
    } //end-isValidCollectionDateTime


	public boolean isValidAccessionDateTime(MedicareServiceDetails theMedicareService, String value, StatusResponseDetails	statusDetails)
    {
        if ((value == null) || (value.trim().length() == 0))
        {
            //can be null
			statusDetails.setCode(0);
            return true;
        } //end-if

		StatusCode sc = new StatusCode();
		// Uses the same two steps as CollectionDateTime: the mapper's parse code is passed through
		// unchanged, then a future value gives 9211.
		m_mapper.toInternal("AccessionDateTime", Calendar.class, value, sc);
		if (sc.getCode() != 0) {
			statusDetails.setCode(sc.getCode());
			log.error("AccessionDateTime is invalid (accessionDateTime='" + value + "').  Return Code: "+statusDetails.getCode());
            return false;
		} //end-if

		if (DateTimeUtil.isDateTimeInFuture(value, DATE_TIME_PATTERN)) {
			statusDetails.setCode(9211);
			log.error("AccessionDateTime cannot be in the future (accessionDateTime='" + value + "').  Return Code: "+statusDetails.getCode());
            return false;
		}

		statusDetails.setCode(0);
        return true;
    } //end-isValidAccessionDateTime


	public boolean isValidRestrictiveOverrideCde(MedicareServiceDetails theMedicareService, String value, StatusResponseDetails	statusDetails)
    {
        if ((value == null) || (value.trim().length() == 0))
        {
            //can be null
			statusDetails.setCode(0);
            return true;
        } //end-if

		// Failures give 9142, which differs from the 9202 used by the other code-list checks.
		if (! RestrictiveOverrideCodes.isValidCode(value)) {
			statusDetails.setCode(9142);
			log.error("RestrictiveOverrideCde is an invalid value (restrictiveOverrideCde='" + value + "').  Return Code: "+statusDetails.getCode());
            return false;
        } //end-if

		statusDetails.setCode(0);
        return true;
    } //end-isValidRestrictiveOverrideCde


} //end-class MedicareServiceLogic
