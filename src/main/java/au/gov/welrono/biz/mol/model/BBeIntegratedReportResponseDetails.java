/*
 * Content of a bulk bill integrated report response: claim amounts held as strings, the lodgement
 * date, the transaction id, and the processing and payment reports. BBeIntegratedReportRowDetails
 * reads parts of these for each row.
 */
package au.gov.welrono.biz.mol.model;

import au.gov.welberel.hiconline.lib.business.BaseDetails;

import java.util.Calendar;

public interface BBeIntegratedReportResponseDetails
    extends BaseDetails
{

    String getClaimBenefitPaid();

    void setClaimBenefitPaid(String value);

    boolean isSetClaimBenefitPaid();

    void unsetClaimBenefitPaid();

    String getClaimId();

    void setClaimId(String value);

    boolean isSetClaimId();

    void unsetClaimId();

    String getClaimChargeAmount();

    void setClaimChargeAmount(String value);

    boolean isSetClaimChargeAmount();

    void unsetClaimChargeAmount();

    Calendar getDateOfLodgement();

    void setDateOfLodgement(Calendar value);

    boolean isSetDateOfLodgement();

    void unsetDateOfLodgement();

    String getTransactionId();

    void setTransactionId(String value);

    boolean isSetTransactionId();

    void unsetTransactionId();

    /**
     * BBeIntegratedReportResponseLogic visits no assessments when this is null, and rows read the
     * patient from it without a check, so rows only come from responses that have it.
     */
    BBeProcessingReportResponseDetails getBbeProcessingReportResponse();

    void setBbeProcessingReportResponse(BBeProcessingReportResponseDetails value);

    boolean isSetBbeProcessingReportResponse();

    void unsetBbeProcessingReportResponse();

    /**
     * This may be null for a row, and the row's account lookup then gives null.
     */
    BBePaymentReportResponseDetails getBbePaymentReportResponse();

    void setBbePaymentReportResponse(BBePaymentReportResponseDetails value);

    boolean isSetBbePaymentReportResponse();

    void unsetBbePaymentReportResponse();

}
