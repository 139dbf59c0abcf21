/*
 * Supplies empty implementations of the response and service-assessment visit callbacks on top of
 * AbstractVisitor. A subclass then overrides only the node types it cares about, and every other
 * node is ignored.
 */
package au.gov.welrono.biz.mol.logic;

import au.gov.welberel.hiconline.lib.utility.AbstractVisitor;
import au.gov.welrono.biz.mol.model.BbeIntegratedReportResponse;
import au.gov.welrono.biz.mol.model.ServiceAssessmentDetails;

public abstract class AbstractBBeIntegratedReportResponseVisitor
    extends AbstractVisitor
    implements BBeIntegratedReportResponseVisitor
{

public AbstractBBeIntegratedReportResponseVisitor() {
	super();
}

public void visitResponse(BbeIntegratedReportResponse value,
							Object arg, boolean collect, boolean leaf) {
	//nothing
}

public void visitServiceAssessment(ServiceAssessmentDetails value,
							Object arg, boolean collect, boolean leaf) {
	//nothing
}

}
