/*
 * Builds one fixed table of aliases for the AliasManager base, and getInstance hands out the
 * single instance made when the class loads. The constructor first links logic names into a tree
 * with setParent. It then files BOT, BOE and CON aliases under each grouping name, and finally the
 * REP columns of three groups of report logics. The private addPerson helper expands one person
 * name into a fixed block of BOE aliases, so the patient of a medical event and the claimant of a
 * patient claim share one layout.
 */
package au.gov.welberel.mecpms.client.core;

import au.gov.welberel.hiconline.logic.spi.AliasManager;

/**
 * Aliases of the classic logic pack: business object types (BOT), elements (BOE), conditions
 * (CON) and report columns (REP), filed under the names of the logics that hold them. A path
 * element ending in "+" is created when a value is set; "=value" gives the value a condition
 * writes.
 */
public class MdpAliasManager extends AliasManager {

    /**
     * These are the grouping names that the setParent calls nest concrete logics under; claim,
     * event and service aliases are filed under these names, never under a concrete logic such as
     * PciClaimLogic.
     */
    private static final String CLAIM = "ClaimLogic";
    private static final String PATIENT_CLAIM = "PatientClaimLogic";
    private static final String PROVIDER_CLAIM = "ProviderClaimLogic";
    private static final String MEDICAL_EVENT = "MedicalEventLogic";
    private static final String DVA_MEDICAL_EVENT = "DvaMedicalEventLogic";
    private static final String IMMUNISATION_MEDICAL_EVENT = "ImmunisationMedicalEventLogic";
    private static final String SERVICE = "ServiceLogic";
    private static final String MEDICARE_SERVICE = "MedicareServiceLogic";
    private static final String IMMUNISATION_SERVICE = "ImmunisationServiceLogic";

    /** Report logics whose rows are services. */
    private static final String[] SERVICE_REPORTS = { "PCIAssessmentResponseReportLogic", "DBProcessingReportLogic",
        "DvaProcessingReportLogic", "ImmunisationReportLogic" };

    /** Report logics whose rows are the claims of a payment report. */
    private static final String[] PAYMENT_REPORTS = { "DBPaymentReportLogic", "DvaPaymentReportLogic" };

    /**
     * This report's five columns are its own row fields, so none of its paths has a Parent/ step.
     */
    private static final String ROW_REPORT = "ImmunisationProcessedReportLogic";

    /**
     * The instance is built eagerly at class load, so the whole constructor runs then. The
     * constructor is public, so other instances can still be built, and each repeats every
     * registration.
     */
    private static MdpAliasManager s_instance = new MdpAliasManager();

    public static MdpAliasManager getInstance() {
        return s_instance;
    }

    /**
     * Claim and service logics sit two levels down, e.g. PciClaimLogic under PatientClaimLogic
     * under ClaimLogic. The Pci, Pcs, Sdd, Dbs and Uec medical event logics and
     * DvaMedicalEventLogic sit directly under MedicalEventLogic. The Gen, Hst and Ndd ones sit
     * under ImmunisationMedicalEventLogic.
     */
    public MdpAliasManager() {

        // Logics of each content type, under the maps of their kind
        setParent(PATIENT_CLAIM, "PciClaimLogic");
        setParent(PATIENT_CLAIM, "PcsClaimLogic");
        setParent(PATIENT_CLAIM, "SddClaimLogic");
        setParent(CLAIM, PATIENT_CLAIM);
        setParent(PROVIDER_CLAIM, "DbsClaimLogic");
        setParent(PROVIDER_CLAIM, "DvaClaimLogic");
        setParent(PROVIDER_CLAIM, "UecClaimLogic");
        setParent(PROVIDER_CLAIM, "GenClaimLogic");
        setParent(PROVIDER_CLAIM, "HstClaimLogic");
        setParent(PROVIDER_CLAIM, "NddClaimLogic");
        setParent(CLAIM, PROVIDER_CLAIM);
        setParent(MEDICAL_EVENT, "PciMedicalEventLogic");
        setParent(MEDICAL_EVENT, "PcsMedicalEventLogic");
        setParent(MEDICAL_EVENT, "SddMedicalEventLogic");
        setParent(MEDICAL_EVENT, "DbsMedicalEventLogic");
        setParent(MEDICAL_EVENT, "UecMedicalEventLogic");
        // DvaMedicalEventLogic gets no children of its own, so BOE_DistanceKms further down is
        // filed under that one name alone.
        setParent(MEDICAL_EVENT, DVA_MEDICAL_EVENT);
        setParent(IMMUNISATION_MEDICAL_EVENT, "GenMedicalEventLogic");
        setParent(IMMUNISATION_MEDICAL_EVENT, "HstMedicalEventLogic");
        setParent(IMMUNISATION_MEDICAL_EVENT, "NddMedicalEventLogic");
        setParent(MEDICAL_EVENT, IMMUNISATION_MEDICAL_EVENT);
        setParent(MEDICARE_SERVICE, "PciServiceLogic");
        setParent(MEDICARE_SERVICE, "PcsServiceLogic");
        setParent(MEDICARE_SERVICE, "DbsServiceLogic");
        setParent(MEDICARE_SERVICE, "DvaServiceLogic");
        setParent(SERVICE, MEDICARE_SERVICE);
        setParent(IMMUNISATION_SERVICE, "GenServiceLogic");
        setParent(IMMUNISATION_SERVICE, "HstServiceLogic");
        setParent(IMMUNISATION_SERVICE, "NddServiceLogic");
        setParent(SERVICE, IMMUNISATION_SERVICE);

        // Claims
        addAliasN(CLAIM, "BOT_MedicalEvent", "MedicalEvent", ACCESS_DEFAULT);
        // Identity and lodgement fields use ACCESS_DEFAULT, while the assessment results from
        // AuthorisationDate down use ACCESS_GET. The mode is given per map and alias, not per
        // path: Charge is ACCESS_GET here but ACCESS_DEFAULT under MedicareServiceLogic.
        addAliasN(CLAIM, "BOE_PmsClaimId", "PmsClaimId", ACCESS_DEFAULT);
        addAliasN(CLAIM, "BOE_LodgementDate", "LodgementDate", ACCESS_DEFAULT);
        addAliasN(CLAIM, "BOE_LodgementTime", "LodgementTime", ACCESS_DEFAULT);
        addAliasN(CLAIM, "BOE_AuthorisationDate", "AuthorisationDate", ACCESS_GET);
        addAliasN(CLAIM, "BOE_Charge", "Charge", ACCESS_GET);
        addAliasN(CLAIM, "BOE_Benefit", "Benefit", ACCESS_GET);
        addAliasN(CLAIM, "BOE_AssessmentStatus", "AssessmentStatus", ACCESS_GET);
        addAliasN(CLAIM, "BOE_AcceptanceStatus", "AcceptanceStatus", ACCESS_GET);

        addAliasN(PATIENT_CLAIM, "BOE_AccountPaidInd", "AccountPaidInd", ACCESS_DEFAULT);
        addAliasN(PATIENT_CLAIM, "BOE_ReasonCode", "ReasonCode", ACCESS_DEFAULT);
        // This pair writes opposite values into the same AccountPaidInd element that
        // BOE_AccountPaidInd sets directly.
        addAliasN(PATIENT_CLAIM, "CON_AccountPaid", "AccountPaidInd=Y", ACCESS_RESET);
        addAliasN(PATIENT_CLAIM, "CON_AccountUnpaid", "AccountPaidInd=N", ACCESS_RESET);
        // The six payment elements from here on are single-name paths.
        // PatientClaimAbnormalSetHandler has get and set methods under these same names, and those
        // methods hold the values in a payment object.
        addAliasN(PATIENT_CLAIM, "BOE_AccountReference", "AccountReference", ACCESS_DEFAULT);
        addAliasN(PATIENT_CLAIM, "BOE_BsbCode", "BsbCode", ACCESS_DEFAULT);
        addAliasN(PATIENT_CLAIM, "BOE_AccountNum", "AccountNum", ACCESS_DEFAULT);
        addAliasN(PATIENT_CLAIM, "BOE_AccountName", "AccountName", ACCESS_DEFAULT);
        addAliasN(PATIENT_CLAIM, "BOE_PaymentMode", "PaymentMode", ACCESS_DEFAULT);
        addAliasN(PATIENT_CLAIM, "BOE_FinancialInstitutionId", "FinancialInstitutionId", ACCESS_DEFAULT);
        addPerson(PATIENT_CLAIM, "Claimant");

        // ServiceType is the only alias filed directly under ProviderClaimLogic.
        addAliasN(PROVIDER_CLAIM, "BOE_ServiceType", "ServiceType", ACCESS_DEFAULT);

        // Medical events
        addAliasN(MEDICAL_EVENT, "BOT_Service", "Service", ACCESS_DEFAULT);
        // BOE_Id is filed again under ServiceLogic, and BOE_AssessmentStatus under ServiceLogic
        // and ClaimLogic, each with ACCESS_GET and a path of the same name.
        addAliasN(MEDICAL_EVENT, "BOE_Id", "Id", ACCESS_GET);
        addAliasN(MEDICAL_EVENT, "BOE_MedicalEventDate", "MedicalEventDate", ACCESS_DEFAULT);
        addAliasN(MEDICAL_EVENT, "BOE_MedicalEventTime", "MedicalEventTime", ACCESS_DEFAULT);
        addAliasN(MEDICAL_EVENT, "BOE_ReferralOverrideType", "ReferralOverrideType", ACCESS_DEFAULT);
        addAliasN(MEDICAL_EVENT, "BOE_SubmissionAuthorityInd", "SubmissionAuthorityInd", ACCESS_DEFAULT);
        addAliasN(MEDICAL_EVENT, "BOE_ClinicCode", "ClinicCode", ACCESS_DEFAULT);
        addAliasN(MEDICAL_EVENT, "BOE_FollowUpDate", "FollowUpDate", ACCESS_DEFAULT);
        addAliasN(MEDICAL_EVENT, "BOE_AssessmentStatus", "AssessmentStatus", ACCESS_GET);
        // Provider numbers sit one level down, on a ServiceProvider or PayeeProvider child.
        // Referrals and requests go two levels, Referral+/Provider+/ProviderNum, so the referring
        // provider is nested under the referral next to its dates and period type.
        addAliasN(MEDICAL_EVENT, "BOE_ServiceProviderNum", "ServiceProvider+/ProviderNum", ACCESS_DEFAULT);
        addAliasN(MEDICAL_EVENT, "BOE_PayeeProviderNum", "PayeeProvider+/ProviderNum", ACCESS_DEFAULT);
        addAliasN(MEDICAL_EVENT, "BOE_ReferringProviderNum", "Referral+/Provider+/ProviderNum", ACCESS_DEFAULT);
        addAliasN(MEDICAL_EVENT, "BOE_ReferralIssuedDate", "Referral+/IssuedDate", ACCESS_DEFAULT);
        addAliasN(MEDICAL_EVENT, "BOE_ReferralFromDate", "Referral+/FromDate", ACCESS_DEFAULT);
        addAliasN(MEDICAL_EVENT, "BOE_ReferralToDate", "Referral+/ToDate", ACCESS_DEFAULT);
        addAliasN(MEDICAL_EVENT, "BOE_ReferralPeriodType", "Referral+/PeriodType", ACCESS_DEFAULT);
        addAliasN(MEDICAL_EVENT, "BOE_RequestingProviderNum", "Request+/Provider+/ProviderNum", ACCESS_DEFAULT);
        addAliasN(MEDICAL_EVENT, "BOE_RequestIssuedDate", "Request+/IssuedDate", ACCESS_DEFAULT);
        addAliasN(MEDICAL_EVENT, "BOE_RequestType", "Request+/RequestType", ACCESS_DEFAULT);
        // Both authorisation conditions write Y to the same element, so setting either has the
        // same effect on the event.
        addAliasN(MEDICAL_EVENT, "CON_ClaimSubmissionAuthorised", "SubmissionAuthorityInd=Y", ACCESS_RESET);
        addAliasN(MEDICAL_EVENT, "CON_BenefitAssignmentAuthorised", "SubmissionAuthorityInd=Y", ACCESS_RESET);
        // Each referral override condition writes a one-letter code into ReferralOverrideType (E,
        // H, L, N). The three period conditions below do the same for Referral+/PeriodType with S,
        // N and I.
        addAliasN(MEDICAL_EVENT, "CON_ReferralEmergency", "ReferralOverrideType=E", ACCESS_RESET);
        addAliasN(MEDICAL_EVENT, "CON_ReferralInHospital", "ReferralOverrideType=H", ACCESS_RESET);
        addAliasN(MEDICAL_EVENT, "CON_ReferralLost", "ReferralOverrideType=L", ACCESS_RESET);
        addAliasN(MEDICAL_EVENT, "CON_ReferralNotRequired", "ReferralOverrideType=N", ACCESS_RESET);
        addAliasN(MEDICAL_EVENT, "CON_StandardReferral", "Referral+/PeriodType=S", ACCESS_RESET);
        addAliasN(MEDICAL_EVENT, "CON_NonStandardReferral", "Referral+/PeriodType=N", ACCESS_RESET);
        addAliasN(MEDICAL_EVENT, "CON_IndefiniteReferral", "Referral+/PeriodType=I", ACCESS_RESET);
        addAliasN(MEDICAL_EVENT, "CON_PathologyRequest", "Request+/RequestType=P", ACCESS_RESET);
        addAliasN(MEDICAL_EVENT, "CON_DiagnosticImagingRequest", "Request+/RequestType=D", ACCESS_RESET);
        // addPerson gives 20 Patient aliases; BOE_PatientFileNum on the same Patient+ path makes
        // 21 for the medical event, against 20 for the claimant.
        addPerson(MEDICAL_EVENT, "Patient");
        addAliasN(MEDICAL_EVENT, "BOE_PatientFileNum", "Patient+/FileNum", ACCESS_DEFAULT);

        addAliasN(DVA_MEDICAL_EVENT, "BOE_DistanceKms", "DistanceKms", ACCESS_DEFAULT);

        addAliasN(IMMUNISATION_MEDICAL_EVENT, "BOE_PatientHepBBirthDoseInd", "Patient+/HepBBirthDoseInd", ACCESS_DEFAULT);
        addAliasN(IMMUNISATION_MEDICAL_EVENT, "BOE_PatientHepBBirthDoseDate", "Patient+/HepBBirthDoseDate", ACCESS_DEFAULT);

        // Services
        addAliasN(SERVICE, "BOE_Id", "Id", ACCESS_GET);
        addAliasN(SERVICE, "BOE_Comment", "Comment", ACCESS_DEFAULT);
        addAliasN(SERVICE, "BOE_AssessedBenefit", "AssessedBenefit", ACCESS_GET);
        addAliasN(SERVICE, "BOE_AssessmentExplanation", "AssessmentExplanation", ACCESS_GET);
        addAliasN(SERVICE, "BOE_AssessmentStatus", "AssessmentStatus", ACCESS_GET);

        // Each name here becomes BOE_ plus the name, with the bare name as path, e.g. BOE_Item
        // with path Item. The loop files all 22 under MedicareServiceLogic with ACCESS_DEFAULT.
        String[] medicareService = { "Item", "Charge", "PatientContribAmt", "EquipmentId", "FieldQuantity",
            "HospitalInd", "PatientQuantity", "Rule3ExemptInd", "S4b3ExemptInd", "CollectionDateTime",
            "AccessionDateTime", "SelfDeemedInd", "SpecimenCollectionPointId", "TimeDuration",
            "DuplicateServiceOverrideInd", "MultipleProcedureOverrideInd", "AftercareOverrideInd", "AccountRefNum",
            "ServiceQty", "TreatmentLocation", "LspNum", "RestrictiveOverrideCde" };
        for (int i = 0; i < medicareService.length; i++) {
            addAliasN(MEDICARE_SERVICE, "BOE_" + medicareService[i], medicareService[i], ACCESS_DEFAULT);
        }
        addAliasN(MEDICARE_SERVICE, "CON_DuplicateService", "DuplicateServiceOverrideInd=Y", ACCESS_RESET);
        addAliasN(MEDICARE_SERVICE, "CON_NotDuplicateService", "DuplicateServiceOverrideInd=N", ACCESS_RESET);
        addAliasN(MEDICARE_SERVICE, "CON_MultipleProcedure", "MultipleProcedureOverrideInd=Y", ACCESS_RESET);
        addAliasN(MEDICARE_SERVICE, "CON_NotMultipleProcedure", "MultipleProcedureOverrideInd=N", ACCESS_RESET);
        // The aftercare pair runs the other way round: CON_NotNormalAfterCare writes Y to
        // AftercareOverrideInd and CON_NormalAfterCare writes N.
        addAliasN(MEDICARE_SERVICE, "CON_NotNormalAfterCare", "AftercareOverrideInd=Y", ACCESS_RESET);
        addAliasN(MEDICARE_SERVICE, "CON_NormalAfterCare", "AftercareOverrideInd=N", ACCESS_RESET);
        addAliasN(MEDICARE_SERVICE, "CON_Rule3Exempt", "Rule3ExemptInd=Y", ACCESS_RESET);
        addAliasN(MEDICARE_SERVICE, "CON_NotRule3Exempt", "Rule3ExemptInd=N", ACCESS_RESET);
        // CON_SelfDeemed writes the two-letter value SD, not Y, while its negation writes N.
        addAliasN(MEDICARE_SERVICE, "CON_SelfDeemed", "SelfDeemedInd=SD", ACCESS_RESET);
        addAliasN(MEDICARE_SERVICE, "CON_NotSelfDeemed", "SelfDeemedInd=N", ACCESS_RESET);
        addAliasN(MEDICARE_SERVICE, "CON_ServiceInHospital", "HospitalInd=Y", ACCESS_RESET);
        addAliasN(MEDICARE_SERVICE, "CON_ServiceNotInHospital", "HospitalInd=N", ACCESS_RESET);

        addAliasN(IMMUNISATION_SERVICE, "BOE_VaccineCode", "VaccineCode", ACCESS_DEFAULT);
        addAliasN(IMMUNISATION_SERVICE, "BOE_VaccineDose", "VaccineDose", ACCESS_DEFAULT);
        addAliasN(IMMUNISATION_SERVICE, "BOE_VaccineBatch", "VaccineBatch", ACCESS_DEFAULT);
        addAliasN(IMMUNISATION_SERVICE, "BOE_BirthDoseInd", "BirthDoseInd", ACCESS_DEFAULT);

        // Report columns of the reports whose rows are services
        for (int i = 0; i < SERVICE_REPORTS.length; i++) {
            // Each service report gets the same 24 columns, 96 aliases over the four reports, all
            // ACCESS_GET with no + in any path. Paths start at the service row: Parent/ climbs to
            // the medical event and Parent/Parent/ to the claim, e.g. REP_ClaimId reads
            // Parent/Parent/PmsClaimId. Item and VaccineCode columns are both filed on every
            // report.
            String report = SERVICE_REPORTS[i];
            addAliasN(report, "REP_ServiceId", "Id", ACCESS_GET);
            addAliasN(report, "REP_ItemNum", "Item", ACCESS_GET);
            addAliasN(report, "REP_ChargeAmount", "Charge", ACCESS_GET);
            addAliasN(report, "REP_VaccineCode", "VaccineCode", ACCESS_GET);
            addAliasN(report, "REP_VaccineDose", "VaccineDose", ACCESS_GET);
            addAliasN(report, "REP_ServiceBenefitAmount", "AssessedBenefit", ACCESS_GET);
            addAliasN(report, "REP_ExplanationCode", "AssessmentExplanation", ACCESS_GET);
            addAliasN(report, "REP_ServiceAssessmentStatus", "AssessmentStatus", ACCESS_GET);
            // Error codes come from AssessmentError/ErrorId at three levels: the service, the
            // event (Parent/) and the claim (Parent/Parent/).
            addAliasN(report, "REP_ServiceErrorCode", "AssessmentError/ErrorId", ACCESS_GET);
            addAliasN(report, "REP_MedicalEventId", "Parent/Id", ACCESS_GET);
            addAliasN(report, "REP_DateOfService", "Parent/MedicalEventDate", ACCESS_GET);
            addAliasN(report, "REP_ServicingProviderNum", "Parent/ServiceProvider/ProviderNum", ACCESS_GET);
            addAliasN(report, "REP_PayeeProviderNum", "Parent/PayeeProvider/ProviderNum", ACCESS_GET);
            addAliasN(report, "REP_PatientFirstName", "Parent/Patient/FirstName", ACCESS_GET);
            addAliasN(report, "REP_PatientFamilyName", "Parent/Patient/LastName", ACCESS_GET);
            addAliasN(report, "REP_PatientMedicareCardNum", "Parent/Patient/CurrentMedicareCardNum", ACCESS_GET);
            addAliasN(report, "REP_PatientReferenceNum", "Parent/Patient/CurrentMedicareCardSubnumerate", ACCESS_GET);
            addAliasN(report, "REP_VeteranFileNum", "Parent/Patient/FileNum", ACCESS_GET);
            addAliasN(report, "REP_MedicalEventErrorCode", "Parent/AssessmentError/ErrorId", ACCESS_GET);
            addAliasN(report, "REP_ClaimId", "Parent/Parent/PmsClaimId", ACCESS_GET);
            addAliasN(report, "REP_ClaimAssessmentStatus", "Parent/Parent/AssessmentStatus", ACCESS_GET);
            addAliasN(report, "REP_ClaimBenefitPaid", "Parent/Parent/Benefit", ACCESS_GET);
            addAliasN(report, "REP_ClaimChargeAmount", "Parent/Parent/Charge", ACCESS_GET);
            addAliasN(report, "REP_ClaimErrorCode", "Parent/Parent/AssessmentError/ErrorId", ACCESS_GET);
        }

        // Report columns of the payment reports, whose rows are claims
        for (int i = 0; i < PAYMENT_REPORTS.length; i++) {
            // Rows here are claims, so claim fields need no prefix. Parent/ reaches the
            // payment-run level, with bank details one step further in Parent/Payment/; that is 10
            // columns per report, 20 in all.
            String report = PAYMENT_REPORTS[i];
            addAliasN(report, "REP_ClaimId", "PmsClaimId", ACCESS_GET);
            addAliasN(report, "REP_ClaimBenefitPaid", "Benefit", ACCESS_GET);
            addAliasN(report, "REP_ClaimChargeAmount", "Charge", ACCESS_GET);
            addAliasN(report, "REP_DateOfLodgement", "LodgementDate", ACCESS_GET);
            addAliasN(report, "REP_PaymentRunNum", "Parent/PaymentRunNum", ACCESS_GET);
            addAliasN(report, "REP_PaymentRunDate", "Parent/PaymentRunDate", ACCESS_GET);
            addAliasN(report, "REP_DepositAmount", "Parent/PaymentAmount", ACCESS_GET);
            addAliasN(report, "REP_BsbCode", "Parent/Payment/BsbCode", ACCESS_GET);
            addAliasN(report, "REP_BankAccountNum", "Parent/Payment/AccountNum", ACCESS_GET);
            addAliasN(report, "REP_BankAccountName", "Parent/Payment/AccountName", ACCESS_GET);
        }

        // Report columns of the retrieval report, whose rows are retrieval rows
        addAliasN(ROW_REPORT, "REP_TransmissionId", "TransmissionId", ACCESS_GET);
        addAliasN(ROW_REPORT, "REP_RetrievalCount", "RetrievalCount", ACCESS_GET);
        addAliasN(ROW_REPORT, "REP_RetrievalStatus", "RetrievalStatus", ACCESS_GET);
        addAliasN(ROW_REPORT, "REP_LastRetrievedDate", "LastRetrievedDate", ACCESS_GET);
        addAliasN(ROW_REPORT, "REP_LastRetrievedTime", "LastRetrievedTime", ACCESS_GET);
    }

    /**
     * Files the elements of the person held under the given name (Patient, Claimant) as
     * BOE_ + name + property, e.g. BOE_PatientLastName.
     */
    private void addPerson(String mapName, String person) {
        // Twelve properties plus two addresses of four lines each make 20 aliases per person. For
        // Patient, the address loop files BOE_PatientPostalAddressPostcode with path
        // Patient+/PostalAddress+/Postcode. The alias name runs the parts together, while the path
        // puts a +/ step between each.
        String[] properties = { "FirstName", "LastName", "SecondInitial", "DateOfBirth", "Gender", "ContactPhone",
            "PmsPatientReference", "AtsiIndicator", "CommunityCode", "QuotedMedicareCardNum",
            "QuotedMedicareCardIssue", "QuotedMedicareCardSubnumerate" };
        for (int i = 0; i < properties.length; i++) {
            addAliasN(mapName, "BOE_" + person + properties[i], person + "+/" + properties[i], ACCESS_DEFAULT);
        }
        String[] addresses = { "ResidentialAddress", "PostalAddress" };
        String[] lines = { "LineOne", "LineTwo", "Locality", "Postcode" };
        for (int i = 0; i < addresses.length; i++) {
            for (int j = 0; j < lines.length; j++) {
                addAliasN(mapName, "BOE_" + person + addresses[i] + lines[j],
                    person + "+/" + addresses[i] + "+/" + lines[j], ACCESS_DEFAULT);
            }
        }
    }
}
