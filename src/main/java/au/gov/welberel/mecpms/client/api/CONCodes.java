package au.gov.welberel.mecpms.client.api;

/**
 * Contains the set of constants for the contract note codes.
 */
public class CONCodes
{
    /** The medical practitioner, hospital authority or other person collected the account in full. */
    public static final String  ACCOUNT_PAID = "AccountPaid";
    
    /** The medical practitioner, hospital authority or other person did not collect the account in full. */
    public static final String  ACCOUNT_UNPAID = "AccountUnpaid";
    
    /** Assignment of benefit has been authorised. */
    public static final String  BENEFIT_ASSIGNMENT_AUTHORISED = "BenefitAssignmentAuthorised";
    
    /** Submission of claim authorised (i.e. eligible claimant has assigned his or her benefit under a medical service in favour of the medical practitioner). */
    public static final String  CLAIM_SUBMISSION_AUTHORISED = "ClaimSubmissionAuthorised";
    
    /** Request for diagnostic imaging services. */
    public static final String  DIAGNOSTIC_IMAGING_REQUEST = "DiagnosticImagingRequest";
    
    /** Service duplicates another service reported on this claim. */
    public static final String  DUPLICATE_SERVICE = "DuplicateService";
    
    /** Request is indefinite (i.e. future services are provided pursuant to the referral). */
    public static final String  INDEFINITE_REFERRAL = "IndefiniteReferral";
    
    /** Multiple procedures. */
    public static final String  MULTIPLE_PROCEDURE = "MultipleProcedure";
    
    /** Non-standard specialist referral. */
    public static final String  NON_STANDARD_REFERRAL = "NonStandardReferral";
    
    /** Normal recovery care fees apply. */
    public static final String  NORMAL_AFTER_CARE = "NormalAfterCare";
    
    /** General practitioner is not certifying that the service duplicates another service reported on this claim. */
    public static final String  NOT_DUPLICATE_SERVICE = "NotDuplicateService";
    
    /** No additional multiple procedures. */
    public static final String  NOT_MULTIPLE_PROCEDURE = "NotMultipleProcedure";
    
    /** Normal recovery care fees do not apply. */
    public static final String  NOT_NORMAL_AFTER_CARE = "NotNormalAfterCare";
    
    /** Non-Rule 3 exempt referral (i.e. referral that includes a paragraph from the list of paragraphs to which the No Rule 3 Exempt Item Numbers apply). */
    public static final String  NOT_RULE_3_EXEMPT = "NotRule3Exempt";
 
    /** Practice is not certifying that services were medically necessary and were performed by the practice. */
    public static final String  NOT_SELF_DEEMED = "NotSelfDeemed";
    
    /** Request for pathology services. */
    public static final String  PATHOLOGY_REQUEST = "PathologyRequest";
        
    /** Medical practitioner, hospital authority or other person did not collect account in full due to an emergency. */
    public static final String  REFERRAL_EMERGENCY = "ReferralEmergency";
    
    /** Medical practitioner, hospital authority or other person did not collect account in full due to hospitalisation.  */
    public static final String  REFERRAL_IN_HOSPITAL = "ReferralInHospital";
    
    /** Medical practitioner, hospital authority or other person did not collect account in full due to loss of referral. */
    public static final String  REFERRAL_LOST = "ReferralLost";
    
    /** Medical practitioner, hospital authority or other person did not collect account in full because a referral was not required. */
    public static final String  REFERRAL_NOT_REQUIRED = "ReferralNotRequired";
    
    /** Rule 3 exempt referral (i.e. referral that does not include a paragraph from the list of paragraphs to which the No Rule 3 Exempt Item Numbers apply). */
    public static final String  RULE_3_EXEMPT = "Rule3Exempt";
    
    /** Practice is certifying that services were medically necessary and were performed by the practice. */
    public static final String  SELF_DEEMED = "SelfDeemed";
    
    /** Service occurred in a hospital and was paid by the hospital.  */
    public static final String  SERVICE_IN_HOSPITAL = "ServiceInHospital";
    
    /** Service occurred outside a hospital.  */
    public static final String  SERVICE_NOT_IN_HOSPITAL = "ServiceNotInHospital";
    
    /** Standard specialist referral. */
    public static final String  SPECIALIST_REFERRAL = "SpecialistReferral";
    
    /** Non-standard short referral or initial standard referral. */
    public static final String  STANDARD_REFERRAL = "StandardReferral";
    
    /**
     * Private so the class is only used through its static constants and isValidCode.
     */
    private CONCodes()
    {
        // Prevent this class from being instantiated.
    }
    
    /**
     * Returns true only when code exactly matches one of the constants above, so a new constant
     * must also be added to this chain or it will be reported as invalid.
     */
    public static boolean isValidCode(String code)
    {
        // Each comparison calls equals on the constant rather than on the argument, so a null code
        // returns false instead of throwing. Matching is case-sensitive, so "accountpaid" or
        // "AccountPaid " with a trailing space returns false.
        return ACCOUNT_PAID.equals(code) || ACCOUNT_UNPAID.equals(code) || BENEFIT_ASSIGNMENT_AUTHORISED.equals(code)
                        || CLAIM_SUBMISSION_AUTHORISED.equals(code) || DIAGNOSTIC_IMAGING_REQUEST.equals(code)
                        || DUPLICATE_SERVICE.equals(code) || INDEFINITE_REFERRAL.equals(code)
                        || MULTIPLE_PROCEDURE.equals(code) || NON_STANDARD_REFERRAL.equals(code)
                        || NORMAL_AFTER_CARE.equals(code) || NOT_DUPLICATE_SERVICE.equals(code)
                        || NOT_MULTIPLE_PROCEDURE.equals(code) || NOT_NORMAL_AFTER_CARE.equals(code)
                        || NOT_RULE_3_EXEMPT.equals(code) || NOT_SELF_DEEMED.equals(code)
                        || PATHOLOGY_REQUEST.equals(code) || REFERRAL_EMERGENCY.equals(code)
                        || REFERRAL_IN_HOSPITAL.equals(code) || REFERRAL_LOST.equals(code)
                        || REFERRAL_NOT_REQUIRED.equals(code) || RULE_3_EXEMPT.equals(code)
                        || SELF_DEEMED.equals(code) || SERVICE_IN_HOSPITAL.equals(code)
                        || SERVICE_NOT_IN_HOSPITAL.equals(code) || SPECIALIST_REFERRAL.equals(code)
                        || STANDARD_REFERRAL.equals(code);
    }
}
