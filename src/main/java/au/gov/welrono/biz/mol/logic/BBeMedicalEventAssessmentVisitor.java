package au.gov.welrono.biz.mol.logic;

import au.gov.welberel.hiconline.lib.utility.Visitor;
import au.gov.welrono.biz.mol.model.MedicarePersonDetails;
import au.gov.welrono.biz.mol.model.ServiceAssessmentDetails;

/**
 * Visits the service assessments and the patient of a medical event assessment.
 */
public interface BBeMedicalEventAssessmentVisitor
    extends Visitor
{

void visitServiceAssessmentDetails(ServiceAssessmentDetails value,
							Object arg, boolean collect, boolean leaf);

/**
 * The patient hangs off the processing report in this model, not off the medical event assessment.
 */
void visitMedicarePersonDetails(MedicarePersonDetails value,
							Object arg, boolean collect, boolean leaf);

}
