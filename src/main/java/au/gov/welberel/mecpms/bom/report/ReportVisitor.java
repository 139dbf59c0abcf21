package au.gov.welberel.mecpms.bom.report;

import au.gov.welberel.mecpms.lib.utility.Visitor;

/**
 * Visitor of report requests, report responses and retrieval report rows; each is called once
 * before the children of the node and once after them.
 */
public interface ReportVisitor extends Visitor {

    /**
     * The writers in this package test each flag on its own, so an implementation should not
     * assume exactly one is set.
     */
    public void visitReportRequest(ReportRequestDetails reportRequest, boolean startElement,
        boolean endElement) throws Exception;

    public void visitReportResponse(ReportResponseDetails reportResponse, boolean startElement,
        boolean endElement) throws Exception;

    public void visitRetrievalReportRow(RetrievalReportRowDetails row, boolean startElement,
        boolean endElement) throws Exception;
}
