/*
 * Supplies an empty medical-event visit callback on top of AbstractVisitor, so a subclass
 * overrides it only if it needs it.
 */
package au.gov.welrono.biz.mol.logic;

import au.gov.welberel.hiconline.lib.utility.AbstractVisitor;
import au.gov.welrono.biz.mol.model.MedicalEventAssessmentDetails;

public abstract class AbstractBBeProcessingReportResponseVisitor
    extends AbstractVisitor
    implements BBeProcessingReportResponseVisitor
{

public AbstractBBeProcessingReportResponseVisitor() {
	super();
}

public void visitMedicalEventDetails(MedicalEventAssessmentDetails value,
							Object arg, boolean collect, boolean leaf) {
	//nothing
}

}
