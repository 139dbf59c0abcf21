package au.gov.welberel.mecpms.bom.report;

import au.gov.welberel.mecpms.bom.claim.ProviderClaimDetails;
import au.gov.welberel.mecpms.lib.utility.VisitableObject;
import au.gov.welberel.mecpms.lib.utility.Visitor;

/**
 *  Retrieval Response Details
 * <P>
 *   Class implements detail obtained from a report retrieval response
 *
 */
public class RetrievalResponseDetails extends ReportResponseDetails
  implements VisitableObject
{
  /**
   * The claim may stay null; visitChildren then visits nothing.
   */
  private ProviderClaimDetails m_claim = null;
  /**
   * Starts empty, but the setter stores null as given.
   */
  private String m_transmissionId = "";

  /**
   * Gets the claim
   *
   * @return ProviderClaimDetails claim
   */
  public ProviderClaimDetails getClaim()
  {
    return m_claim;
  }

  /**
   * Gets the transmissionId
   *
   * @return String transmissionId
   */
  public String getTransmissionId()
  {
    return m_transmissionId;
  }

  /**
   * sets the claim.
   *
   * @param <code>ProviderClaimDetails</code> the claim
   */
  public void setClaim(ProviderClaimDetails details)
  {
    m_claim = details;
  }

  /**
   * sets the transmission Id.
   *
   * @param <code>String</code> the transmissionId
   */
  public void setTransmissionId(String transmissionId)
  {
    m_transmissionId = transmissionId;
  }

  /**
   * Allows a visitor to visit the children of this visitable object
   * @param visitor  the visitor to allow acess to this visitable object
   */
  public void visitChildren(Visitor visitor)
     throws Exception
  {
    // Only the claim is visited, and only when one has been set.
    if ( m_claim != null ) visitor.visit(m_claim);
  }
}
