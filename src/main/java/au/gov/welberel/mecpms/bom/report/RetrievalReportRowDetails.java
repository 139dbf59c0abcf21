/*
 * One row of a retrieval report: a transmission id, the last retrieval date and time, a retrieval
 * count and a status, all held as plain values with no checks. The string setters store null as
 * given, so the getters can return null after such a call. As a leaf node it has no children and
 * passes itself to the report visitor.
 */
package au.gov.welberel.mecpms.bom.report;

import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.BaseLogic;
import au.gov.welberel.mecpms.lib.utility.VisitableObject;
import au.gov.welberel.mecpms.lib.utility.Visitor;

public class RetrievalReportRowDetails
    extends BaseDetails
    implements VisitableObject {
  private String m_transmissionId = "";
  private String m_lastRetrievedDate = "";
  private String m_lastRetrievedTime = "";
  /**
   * Held as an int, starting at 0, but read back as text.
   */
  private int m_retrievalCount = 0;
  private String m_retrievalStatus = "";

  public RetrievalReportRowDetails() {
    super();
  }

  public RetrievalReportRowDetails(BaseLogic logic) {
    super(logic);
  }

  public String getLastRetrievedDate() {
    return m_lastRetrievedDate;
  }

  public String getLastRetrievedTime() {
    return m_lastRetrievedTime;
  }

  /**
   * Turns the count into decimal text by string concatenation: 3 gives "3", and a negative count
   * keeps its minus sign.
   */
  public String getRetrievalCount() {
    return "" + m_retrievalCount;
  }

  public String getRetrievalStatus() {
    return m_retrievalStatus;
  }

  public String getTransmissionId() {
    return m_transmissionId;
  }

  public void setLastRetrievedDate(String lastRetrievedDate) {
    m_lastRetrievedDate = lastRetrievedDate;
  }

  public void setLastRetrievedTime(String lastRetrievedTime) {
    m_lastRetrievedTime = lastRetrievedTime;
  }

  public void setRetrievalCount(int retrievalCount) {
    m_retrievalCount = retrievalCount;
  }

  public void setRetrievalStatus(String retrievalStatus) {
    m_retrievalStatus = retrievalStatus;
  }

  public void setTransmissionId(String transmissionId) {
    m_transmissionId = transmissionId;
  }

  /**
   * The body is empty, so visiting this row never reaches any other node.
   */
  public void visitChildren(Visitor visitor) throws Exception {
    // no children
  }

  /**
   * The visitor must be a ReportVisitor, or the cast throws ClassCastException.
   */
  public void visitNode(
      Visitor visitor, boolean visitProtected, boolean preTraverse) throws Exception {
      ((ReportVisitor) visitor).visitRetrievalReportRow(
        this, visitProtected, preTraverse);
  }
}
