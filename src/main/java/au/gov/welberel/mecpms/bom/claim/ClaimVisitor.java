/*
 * Callbacks a visitor receives for each kind of node in a claim tree. Each node's visitNode casts
 * the visitor to this interface and calls the matching method with two flags.
 */
package au.gov.welberel.mecpms.bom.claim;

import au.gov.welberel.mecpms.lib.utility.Visitor;

public interface ClaimVisitor extends Visitor
{
	/**
	 * Implementations receive the two flags in the same positions that visitNode passes
	 * explicitSelection and impliedSelection.
	 */
	public void visitAssessmentResponse(AssessmentResponseDetails assessmentResponse, boolean selected, boolean expanded) throws Exception;
	public void visitClaim(ClaimDetails claim, boolean selected, boolean expanded) throws Exception;
	public void visitMedicalEvent(MedicalEventDetails medicalEvent, boolean selected, boolean expanded) throws Exception;
	public void visitService(ServiceDetails service, boolean selected, boolean expanded) throws Exception;
}
