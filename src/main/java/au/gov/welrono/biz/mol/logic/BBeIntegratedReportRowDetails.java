package au.gov.welrono.biz.mol.logic;

import au.gov.welberel.hiconline.lib.business.BaseDetailsImpl;
import au.gov.welrono.biz.mol.model.AccountInfoDetails;
import au.gov.welrono.biz.mol.model.BBeIntegratedReportResponseDetails;
import au.gov.welrono.biz.mol.model.BBePaymentReportResponseDetails;
import au.gov.welrono.biz.mol.model.MedicarePersonDetails;
import au.gov.welrono.biz.mol.model.ServiceAssessmentDetails;

/**
 * One row of the bulk bill integrated report: a service assessment with the response, patient,
 * payment report and account it belongs to, as the REP_ aliases name them (Response,
 * ServiceAssessment, MedicarePerson, PaymentReport, AccountReport). It carries the response's logic.
 */
public class BBeIntegratedReportRowDetails extends BaseDetailsImpl {

    private BBeIntegratedReportResponseDetails m_response;
    private ServiceAssessmentDetails m_serviceAssessment;

    /**
     * The row takes the response's raw logic, so response must not be null.
     */
    public BBeIntegratedReportRowDetails(BBeIntegratedReportResponseDetails response, ServiceAssessmentDetails serviceAssessment) {
        super(response.getRawLogic());
        m_response = response;
        m_serviceAssessment = serviceAssessment;
    }

    public BBeIntegratedReportResponseDetails getResponse() {
        return m_response;
    }

    public ServiceAssessmentDetails getServiceAssessment() {
        return m_serviceAssessment;
    }

    public MedicarePersonDetails getMedicarePerson() {
        // The patient comes from the processing report, which is read without a null check, so the
        // response must carry one.
        return m_response.getBbeProcessingReportResponse().getPatient();
    }

    public BBePaymentReportResponseDetails getPaymentReport() {
        return m_response.getBbePaymentReportResponse();
    }

    public AccountInfoDetails getAccountReport() {
        BBePaymentReportResponseDetails report = getPaymentReport();
        // Null when there is no payment report or the report has no payment; otherwise the
        // payment's account, which may itself be unset.
        return (report == null || report.getPayment() == null) ? null : report.getPayment().getAccount();
    }
}
