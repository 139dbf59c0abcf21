/*
 * Base for report response payloads. It routes every visit to ReportVisitor.visitReportResponse,
 * and leaves each subclass to supply its own children.
 */
package au.gov.welberel.mecpms.bom.report;

import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.BaseLogic;
import au.gov.welberel.mecpms.lib.utility.VisitableObject;
import au.gov.welberel.mecpms.lib.utility.Visitor;

public abstract class ReportResponseDetails
    extends BaseDetails
    implements VisitableObject {

    public ReportResponseDetails () {
        super();
    }


    public ReportResponseDetails(BaseLogic logic) {
     super(logic);
    }

    /**
     * Casts the visitor, so walking a response with any other visitor type throws
     * ClassCastException.
     */
    public void visitNode(
        Visitor visitor, boolean visitProtected, boolean preTraverse) throws Exception {
        ((ReportVisitor) visitor).visitReportResponse(
          this, visitProtected, preTraverse);
    }

}
