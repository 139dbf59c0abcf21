package au.gov.welrono.biz.mol.logic;

import au.gov.welberel.hiconline.lib.utility.Visitor;
import au.gov.welrono.biz.mol.model.BbeIntegratedReportResponse;
import au.gov.welrono.biz.mol.model.ServiceAssessmentDetails;

/**
 * Visits the response of a bulk bill integrated report and its service assessments.
 */
public interface BBeIntegratedReportResponseVisitor
    extends Visitor
{

void visitResponse(BbeIntegratedReportResponse value,
							Object arg, boolean collect, boolean leaf);

/**
 * BBeIntegratedReportResponseLogic calls this with collect and leaf both true for every service
 * assessment.
 */
void visitServiceAssessment(ServiceAssessmentDetails value,
							Object arg, boolean collect, boolean leaf);

}
