/*
 * Registers the field aliases and logic parents for the bulk bill integrated report messages in a
 * shared singleton. The constructor links each message name to a parent logic with setParent. It
 * then calls addAliasN to map short names on the request and response logic to slash-separated
 * paths into their details trees. Request aliases cover the payee provider number and the
 * transaction id. Response aliases cover the claim, patient, service assessment, payment and
 * account parts of the report. MolMedicareLogicPack passes getInstance to its superclass, so these
 * mappings exist before the pack is built.
 */
package au.gov.welrono.biz.mol.pack;

import au.gov.welberel.hiconline.logic.spi.AliasManager;
import au.gov.welrono.biz.mol.logic.BBeIntegratedReportRequestLogic;
import au.gov.welrono.biz.mol.logic.BBeIntegratedReportResponseLogic;

public class MolAliasManager extends AliasManager {

    /**
     * Built eagerly when the class loads and never reassigned, so getInstance never returns null
     * and every caller sees the same mappings.
     */
    private static MolAliasManager s_instance = new MolAliasManager();

    public static MolAliasManager getInstance() {
        return s_instance;
    }

    /**
     * Public, so callers can also build separate instances, each repeating the same registrations.
     */
    public MolAliasManager() {

        // Bulk Bill transaction query
        setParent("BaseLogic", MolMedicareLogicPack.NAME_BBE_INTEGRATED_REPORT_REQUEST);

        // The + in PayeeProvider+ is kept as part of the path string handed to the base class;
        // every other path in this constructor is plain slash-separated.
        addAliasN(BBeIntegratedReportRequestLogic.DEFAULT_NAME,
                "BOE_PayeeProviderNumber", "PayeeProvider+/ProviderNum", "");
        addAliasN(BBeIntegratedReportRequestLogic.DEFAULT_NAME,
                "BOT_TransactionId", "TransactionId", "");

        // The response message name is given BasicLogic as its parent, while the response logic's
        // DEFAULT_NAME is given BaseLogic, so the two names link to different parents.
        setParent("BasicLogic", MolMedicareLogicPack.NAME_BBE_INTEGRATED_REPORT_RESPONSE);
        setParent("BaseLogic", BBeIntegratedReportResponseLogic.DEFAULT_NAME);

        addAliasN(BBeIntegratedReportResponseLogic.DEFAULT_NAME,
                "REP_ClaimBenefitPaid", "Response/ClaimBenefitPaid", "");
        addAliasN(BBeIntegratedReportResponseLogic.DEFAULT_NAME,
                "REP_ClaimChargeAmount", "Response/ClaimChargeAmount", "");
        addAliasN(BBeIntegratedReportResponseLogic.DEFAULT_NAME,
                "", "Response/ClaimId", "");
        addAliasN(BBeIntegratedReportResponseLogic.DEFAULT_NAME,
                "REP_DateOfTransmission", "Response/DateOfLodgement", "");
        addAliasN(BBeIntegratedReportResponseLogic.DEFAULT_NAME,
                "REP_TransactionId", "Response/TransactionId", "");

        addAliasN(BBeIntegratedReportResponseLogic.DEFAULT_NAME,
                "REP_PatientMedicareCardNum", "MedicarePerson/Medicare/MemberNum", "");
        addAliasN(BBeIntegratedReportResponseLogic.DEFAULT_NAME,
                "REP_PatientFamilyName", "MedicarePerson/Identity/LastName", "");
        addAliasN(BBeIntegratedReportResponseLogic.DEFAULT_NAME,
                "REP_PatientFirstName", "MedicarePerson/Identity/FirstName", "");
        addAliasN(BBeIntegratedReportResponseLogic.DEFAULT_NAME,
                "REP_PatientReferenceNum", "MedicarePerson/Medicare/MemberRefNum", "");
        // These three paths step through Parent from ServiceAssessment, unlike the group below,
        // which reads ServiceAssessment fields directly.
        addAliasN(BBeIntegratedReportResponseLogic.DEFAULT_NAME,
                "REP_PayeeProviderNum", "ServiceAssessment/Parent/PayeeProvider/ProviderNum", "");
        addAliasN(BBeIntegratedReportResponseLogic.DEFAULT_NAME,
                "REP_DateOfService", "ServiceAssessment/Parent/MedicalEventDate", "");
        addAliasN(BBeIntegratedReportResponseLogic.DEFAULT_NAME,
                "REP_ServicingProviderNum", "ServiceAssessment/Parent/ServicingProvider/ProviderNum", "");

        // REP_DateOfService is registered a second time here, with ServiceAssessment/ServiceDate
        // after the Parent/MedicalEventDate path above; which path applies depends on how
        // addAliasN treats a repeated name.
        addAliasN(BBeIntegratedReportResponseLogic.DEFAULT_NAME,
                "REP_DateOfService", "ServiceAssessment/ServiceDate", "");
        addAliasN(BBeIntegratedReportResponseLogic.DEFAULT_NAME,
                "", "ServiceAssessment/ServiceId", "");
        addAliasN(BBeIntegratedReportResponseLogic.DEFAULT_NAME,
                "REP_ChargeAmount", "ServiceAssessment/Charge", "");
        addAliasN(BBeIntegratedReportResponseLogic.DEFAULT_NAME,
        "REP_ItemNum", "ServiceAssessment/ItemNum", "");
        // REP_SeviceBenefitAmount and the next alias, REP_ServiceBenefitAmount, both point at
        // ServiceAssessment/ServiceBenefitAmount, so either name reads the same field.
        addAliasN(BBeIntegratedReportResponseLogic.DEFAULT_NAME,
                "REP_SeviceBenefitAmount", "ServiceAssessment/ServiceBenefitAmount", "");
        addAliasN(BBeIntegratedReportResponseLogic.DEFAULT_NAME,
                "REP_ServiceBenefitAmount", "ServiceAssessment/ServiceBenefitAmount", "");
        addAliasN(BBeIntegratedReportResponseLogic.DEFAULT_NAME,
                "REP_MedicareExplanationCode", "ServiceAssessment/MedicareExplanationCode/Code", "");

        addAliasN(BBeIntegratedReportResponseLogic.DEFAULT_NAME,
                "REP_BenefitPaid", "PaymentReport/Benefit", "");
        addAliasN(BBeIntegratedReportResponseLogic.DEFAULT_NAME,
                "REP_PaymentRunDate", "PaymentReport/Payment/PaymentRunDate", "");
        addAliasN(BBeIntegratedReportResponseLogic.DEFAULT_NAME,
                "REP_PaymentRunNum", "PaymentReport/Payment/PaymentRunNum", "");
        addAliasN(BBeIntegratedReportResponseLogic.DEFAULT_NAME,
                "REP_DepositAmount", "PaymentReport/Payment/DepositAmount", "");

        addAliasN(BBeIntegratedReportResponseLogic.DEFAULT_NAME,
                "REP_BankAccountName", "AccountReport/BankAccountName", "");
        addAliasN(BBeIntegratedReportResponseLogic.DEFAULT_NAME,
                "REP_BankAccountNum", "AccountReport/BankAccountNum", "");
        addAliasN(BBeIntegratedReportResponseLogic.DEFAULT_NAME,
                "", "AccountReport/BsbCode", "");

        // Added last, after the account aliases, but it still reads under ServiceAssessment.
        addAliasN(BBeIntegratedReportResponseLogic.DEFAULT_NAME,
                "REP_NoOfPatientsSeen", "ServiceAssessment/NoOfPatientsSeen", "");


    }

}
