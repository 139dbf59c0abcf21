/*
 * Supplies empty implementations of the payment and account-info visit callbacks on top of
 * AbstractVisitor. A subclass overrides only what it needs, and other nodes are ignored.
 */
package au.gov.welrono.biz.mol.logic;

import au.gov.welberel.hiconline.lib.utility.AbstractVisitor;
import au.gov.welrono.biz.mol.model.AccountInfoDetails;
import au.gov.welrono.biz.mol.model.PaymentDetails;

public abstract class AbstractBBePaymentReportResponseVisitor
    extends AbstractVisitor
    implements BBePaymentReportResponseVisitor
{

public AbstractBBePaymentReportResponseVisitor() {
	super();
}

public void visitPaymentDetails(PaymentDetails value,
							Object arg, boolean collect, boolean leaf) {
	//nothing
}

public void visitAccountInfoDetails(AccountInfoDetails value,
							Object arg, boolean collect, boolean leaf) {
	//nothing
}

}
