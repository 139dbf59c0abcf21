/*
 * A report request that also carries a from and to date and time as separate strings.
 * RetrievalReportRequestLogic fills these only after it has checked them. Unlike the inherited
 * claim id and date setters, these setters store null as given.
 */
package au.gov.welberel.mecpms.bom.report;

import au.gov.welberel.mecpms.bom.xml.ImrTransmissionVisitor;
import au.gov.welberel.mecpms.lib.utility.VisitableObject;
import au.gov.welberel.mecpms.lib.utility.Visitor;

public class RetrievalReportRequestDetails
    extends ReportRequestDetails implements VisitableObject {
    private String m_fromDate = "";
    private String m_fromTime = "";
    private String m_toDate = "";
    private String m_toTime = "";

    public RetrievalReportRequestDetails() {
        super();
    }

    public RetrievalReportRequestDetails(RetrievalReportRequestLogic logic) {
      super(logic);
    }

    public String getFromDate() {
      return m_fromDate;
    }

    public String getFromTime() {
      return m_fromTime;
    }

    public String getToDate() {
      return m_toDate;
    }

    public String getToTime() {
      return m_toTime;
    }

    public void setFromDate(String fromDate) {
      m_fromDate = fromDate;
    }

    public void setFromTime(String fromTime) {
      m_fromTime = fromTime;
    }

    public void setToDate(String toDate) {
      m_toDate = toDate;
    }

    public void setToTime(String toTime) {
      m_toTime = toTime;
    }

    /**
     * Overrides the parent's dispatch: the visitor must be an ImrTransmissionVisitor, so a plain
     * ReportVisitor fails the cast with ClassCastException.
     */
    public void visitNode(
        Visitor visitor, boolean visitProtected, boolean preTraverse) throws Exception {
        ((ImrTransmissionVisitor) visitor).visitReportRequest(
          this, visitProtected, preTraverse);
    }
}
