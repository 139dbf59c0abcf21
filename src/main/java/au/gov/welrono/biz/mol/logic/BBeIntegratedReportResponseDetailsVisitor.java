/*
 * Turns a walked integrated report response into report rows. When collect is true, visitResponse
 * keeps the response, and each later visitServiceAssessment pairs that kept response with one
 * service assessment in a new BBeIntegratedReportRowDetails. The kept response is shared state, so
 * a response must be visited before its assessments.
 */
package au.gov.welrono.biz.mol.logic;

import au.gov.welrono.biz.mol.model.BbeIntegratedReportResponse;
import au.gov.welrono.biz.mol.model.ServiceAssessmentDetails;

import java.util.Collection;

public class BBeIntegratedReportResponseDetailsVisitor
    extends AbstractBBeIntegratedReportResponseVisitor
{

private BbeIntegratedReportResponse m_response;

public BBeIntegratedReportResponseDetailsVisitor() {
	super();
}

	/**
	 * Keeps the response whose service assessments are visited next.
	 */
	@Override
	public void visitResponse(BbeIntegratedReportResponse value,
							Object arg, boolean collect, boolean leaf) {
		if(collect)
			m_response = value;
	}

	/**
	 * Collects one report row for each service assessment.
	 */
	@Override
	public void visitServiceAssessment(ServiceAssessmentDetails value,
							Object arg, boolean collect, boolean leaf) {
		// When collect is false, or arg is not a Collection, no row is added.
		if(collect && arg != null && arg instanceof Collection)
			((Collection)arg).add(new BBeIntegratedReportRowDetails(m_response, value));
	}

}
