/*
 * Collecting visitor. When collect is true and arg is a Collection, each visited request node and
 * transaction descriptor is added to arg. Otherwise a visit does nothing, and leaf is never used.
 */
package au.gov.welrono.biz.mol.logic;

import au.gov.welrono.biz.mol.model.BBeIntegratedReportRequestDetails;
import au.gov.welrono.biz.mol.model.TransactionDescriptorDetails;

import java.util.Collection;

public class BBeIntegratedReportRequestDetailsVisitor
    extends AbstractBBeReportRequestVisitor
{

public BBeIntegratedReportRequestDetailsVisitor() {
	super();
}

@Override
	public void visitBBeReportRequestDetais(BBeIntegratedReportRequestDetails value,
							Object arg, boolean collect, boolean leaf) {
		if(collect && arg != null && arg instanceof Collection)
			((Collection)arg).add(value);
	}

	@Override	
	public void visitRequestTransaction(TransactionDescriptorDetails value,
							Object arg, boolean collect, boolean leaf) {
		if(collect && arg != null && arg instanceof Collection)
			((Collection)arg).add(value);
	}

}
