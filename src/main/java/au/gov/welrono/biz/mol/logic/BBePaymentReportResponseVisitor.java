package au.gov.welrono.biz.mol.logic;

import au.gov.welberel.hiconline.lib.utility.Visitor;
import au.gov.welrono.biz.mol.model.AccountInfoDetails;
import au.gov.welrono.biz.mol.model.PaymentDetails;

/**
 * Visits the payment and the account of a payment report response.
 */
public interface BBePaymentReportResponseVisitor
    extends Visitor
{

void visitPaymentDetails(PaymentDetails value,
							Object arg, boolean collect, boolean leaf);

/**
 * The account belongs to the payment, not directly to the payment report.
 */
void visitAccountInfoDetails(AccountInfoDetails value,
							Object arg, boolean collect, boolean leaf);

}
