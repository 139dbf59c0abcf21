/*
 * Holds a processing report response that wraps at most one provider claim, and visits that claim
 * only when one has been set.
 */
package au.gov.welberel.mecpms.bom.report;

import au.gov.welberel.mecpms.bom.claim.ProviderClaimDetails;
import au.gov.welberel.mecpms.lib.utility.Visitor;

public class ProcessingReportResponseDetails extends ReportResponseDetails {
  private ProviderClaimDetails m_claim = null;

  public ProcessingReportResponseDetails() { super(); }

  public ProviderClaimDetails getClaim() {
    return m_claim;
  }

  public void setClaim(ProviderClaimDetails claim) {
    m_claim = claim;
  }

  /**
   * With no claim set, the visitor gets no child call.
   */
  public void visitChildren(Visitor visitor) throws Exception {
    if (m_claim != null) {
      visitor.visit(m_claim);
    }
  }
}
