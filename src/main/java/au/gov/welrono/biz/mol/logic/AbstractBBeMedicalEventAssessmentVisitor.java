/*
 * Supplies empty implementations of the service-assessment and Medicare-person visit callbacks on
 * top of AbstractVisitor. A subclass overrides only the node types it needs, and the rest are
 * ignored.
 */
package au.gov.welrono.biz.mol.logic;

import au.gov.welberel.hiconline.lib.utility.AbstractVisitor;
import au.gov.welrono.biz.mol.model.MedicarePersonDetails;
import au.gov.welrono.biz.mol.model.ServiceAssessmentDetails;

public abstract class AbstractBBeMedicalEventAssessmentVisitor
    extends AbstractVisitor
    implements BBeMedicalEventAssessmentVisitor
{

public AbstractBBeMedicalEventAssessmentVisitor() {
	super();
}

public void visitServiceAssessmentDetails(ServiceAssessmentDetails value,
							Object arg, boolean collect, boolean leaf) {
	//nothing
}

public void visitMedicarePersonDetails(MedicarePersonDetails value,
							Object arg, boolean collect, boolean leaf) {
	//nothing
}

}
