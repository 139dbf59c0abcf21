/*
 * Payment report of a response, holding one payment; rows reach the account through it.
 */
package au.gov.welrono.biz.mol.model;

import au.gov.welberel.hiconline.lib.business.BaseDetails;

public interface BBePaymentReportResponseDetails
    extends BaseDetails
{

    PaymentDetails getPayment();

    void setPayment(PaymentDetails value);

    boolean isSetPayment();

    void unsetPayment();

}
