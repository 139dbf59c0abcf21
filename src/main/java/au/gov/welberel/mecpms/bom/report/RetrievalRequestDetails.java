/*
 * A report request that names an action code and a transmission id. It routes visits to
 * ImeTransmissionVisitor instead of the parent's ReportVisitor.
 */
package au.gov.welberel.mecpms.bom.report;

import au.gov.welberel.mecpms.bom.xml.ImeTransmissionVisitor;
import au.gov.welberel.mecpms.lib.utility.VisitableObject;
import au.gov.welberel.mecpms.lib.utility.Visitor;

public class RetrievalRequestDetails extends ReportRequestDetails implements VisitableObject{
    private String m_action = "";
    private String m_transmissionId = "";
    /**
     * These are the action codes this class defines; setAction does not check values against them.
     */
    public static final String SPECIFIC_TRANS_CODE = "R";
    public static final String UNSENT_TRANS_CODE = "S";

    public RetrievalRequestDetails() {
        super();
    }

  public RetrievalRequestDetails(RetrievalRequestLogic logic) {
    super(logic);
  }

    public String getAction() {
      return m_action;
    }

    public String getTransmissionId() {
      return m_transmissionId;
    }

    public void setAction(String action) {
      m_action = action;
    }

    public void setTransmissionId(String transmissionId) {
      m_transmissionId = transmissionId;
    }

    /**
     * A ReportVisitor that is not an ImeTransmissionVisitor fails this cast with
     * ClassCastException.
     */
    public void visitNode(
        Visitor visitor, boolean visitProtected, boolean preTraverse) throws Exception {
        ((ImeTransmissionVisitor) visitor).visitReportRequest(
          this, visitProtected, preTraverse);
    }

}
