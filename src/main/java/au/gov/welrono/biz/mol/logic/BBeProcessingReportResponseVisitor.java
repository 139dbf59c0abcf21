package au.gov.welrono.biz.mol.logic;

import au.gov.welberel.hiconline.lib.utility.Visitor;
import au.gov.welrono.biz.mol.model.MedicalEventAssessmentDetails;

/**
 * Visits the medical event assessments of a processing report response.
 */
public interface BBeProcessingReportResponseVisitor
    extends Visitor
{

/**
 * Receives a medical event assessment, which holds its own list of service assessments.
 */
void visitMedicalEventDetails(MedicalEventAssessmentDetails value,
							Object arg, boolean collect, boolean leaf);

}
