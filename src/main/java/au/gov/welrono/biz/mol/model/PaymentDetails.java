/*
 * One payment run of a payment report: run number and date, deposit amount as a string, and the
 * account the money went to.
 */
package au.gov.welrono.biz.mol.model;

import au.gov.welberel.hiconline.lib.business.BaseDetails;

import java.util.Calendar;

public interface PaymentDetails
    extends BaseDetails
{

    String getPaymentRunNum();

    void setPaymentRunNum(String value);

    boolean isSetPaymentRunNum();

    void unsetPaymentRunNum();

    Calendar getPaymentRunDate();

    void setPaymentRunDate(Calendar value);

    boolean isSetPaymentRunDate();

    void unsetPaymentRunDate();

    String getDepositAmount();

    void setDepositAmount(String value);

    boolean isSetDepositAmount();

    void unsetDepositAmount();

    /**
     * BBeIntegratedReportRowDetails.getAccountReport returns this, or null when the payment report
     * or the payment is missing.
     */
    AccountInfoDetails getAccount();

    void setAccount(AccountInfoDetails value);

    boolean isSetAccount();

    void unsetAccount();

}
