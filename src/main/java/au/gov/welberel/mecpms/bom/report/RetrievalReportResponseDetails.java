/*
 * Holds a retrieval report response as an ordered list of row objects. visitChildren visits those
 * rows in the order they were added.
 */
package au.gov.welberel.mecpms.bom.report;

import au.gov.welberel.mecpms.lib.utility.VisitableObject;
import au.gov.welberel.mecpms.lib.utility.Visitor;

import java.util.Vector;

public class RetrievalReportResponseDetails
    extends ReportResponseDetails
    implements VisitableObject {

    private Vector m_rows = new Vector();

    public RetrievalReportResponseDetails() {
        super();
    }

  /**
   * Null rows are dropped without any signal.
   */
  public void addRow(RetrievalReportRowDetails row) {
    if (row != null) {
      m_rows.add(row);
    }
  }

  /**
   * A new array each call; the row objects themselves are shared.
   */
  public RetrievalReportRowDetails[] getRows() {
    return (RetrievalReportRowDetails[])
      m_rows.toArray(new RetrievalReportRowDetails[m_rows.size()]);
  }

  /**
   * Each element is cast to VisitableObject before it is visited.
   */
  public void visitChildren(Visitor visitor) throws Exception {
      for (int rowIndex = 0; rowIndex < m_rows.size(); rowIndex++) {
        visitor.visit((VisitableObject) m_rows.get(rowIndex));
      }
    }
}
