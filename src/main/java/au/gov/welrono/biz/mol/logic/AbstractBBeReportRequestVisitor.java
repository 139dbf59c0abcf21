/*
 * Supplies empty implementations of the request-details and request-transaction visit callbacks on
 * top of AbstractVisitor. A concrete visitor overrides only the callbacks it needs.
 */
package au.gov.welrono.biz.mol.logic;

import au.gov.welberel.hiconline.lib.utility.AbstractVisitor;
import au.gov.welrono.biz.mol.model.BBeIntegratedReportRequestDetails;
import au.gov.welrono.biz.mol.model.TransactionDescriptorDetails;

public abstract class AbstractBBeReportRequestVisitor
    extends AbstractVisitor
    implements BBeIntegratedReportRequestVisitor
{

public AbstractBBeReportRequestVisitor() {
	super();
}

public void visitBBeReportRequestDetais(BBeIntegratedReportRequestDetails value,
							Object arg, boolean collect, boolean leaf) {
	//nothing
}

public void visitRequestTransaction(TransactionDescriptorDetails value,
							Object arg, boolean collect, boolean leaf) {
	//nothing
}

}
