/*
 * Wraps one assessed claim as a node in a visitor walk. setClaim links the claim back to this
 * response as its parent, visitChildren passes the claim to the visitor, and visitNode sends this
 * response to the visitor's assessment-response callback. The cast in visitNode means only a
 * ClaimVisitor can visit this node.
 */
package au.gov.welberel.mecpms.bom.claim;

import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.BaseLogic;
import au.gov.welberel.mecpms.lib.utility.VisitableObject;
import au.gov.welberel.mecpms.lib.utility.Visitor;

/**
 * This class represents an Assessment Response, which holds
 * the assessed claim.
 */
public class
	AssessmentResponseDetails
	extends BaseDetails
	implements VisitableObject
{
	private ClaimDetails m_claim = null;

	public
		AssessmentResponseDetails()
	{
	}

	public
		AssessmentResponseDetails(BaseLogic logic)
	{
		super(logic);
	}

	/**
	 * Gets the claim specified in the Assessment Response.
	 */
	 public ClaimDetails
		getClaim()
	{
		return (m_claim);
	}

	 public void
		setClaim(ClaimDetails claim)
	{
		m_claim = claim;
		// The claim must be non-null, or this call throws NullPointerException.
		m_claim.setParent(this);
	}

	public void
		visitChildren(Visitor visitor)
	throws Exception
	{
		// A response that has no claim yet has nothing to visit.
		if (m_claim != null)
		{
			visitor.visit(m_claim);
		}
	}

	public void
		visitNode(
			Visitor visitor,
			boolean explicitSelection,
			boolean impliedSelection)
	throws Exception
	{
		((ClaimVisitor)visitor).visitAssessmentResponse(
			this,
			explicitSelection,
			impliedSelection);
	}
}
