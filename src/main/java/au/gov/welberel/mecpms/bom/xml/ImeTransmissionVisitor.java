package au.gov.welberel.mecpms.bom.xml;

import au.gov.welberel.mecpms.bom.report.RetrievalRequestDetails;

import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Writes IME retrieval requests: a RetrievalRequest element with the action and, when there is
 * one, the id of the transmission to retrieve.
 */
public class ImeTransmissionVisitor extends DefaultReportTransmissionVisitor {

    public ImeTransmissionVisitor(final DefaultHandler handler) {
        super(handler);
    }

    /**
     * Writes the opening tag when start is true and the closing tag when end is true, so a caller
     * can put children between two calls. With both true, the element is empty.
     */
    public void visitReportRequest(final RetrievalRequestDetails details, final boolean start,
                                   final boolean end) throws Exception {
        if (start) {
            AttributesImpl attrs = new AttributesImpl();
            addAttribute(attrs, "action", details.getAction());
            addAttribute(attrs, "transmissionId", details.getTransmissionId());
            // Passes no namespace URI or local name; only the qualified name identifies the
            // element.
            this.getHandler().startElement(null, null, "RetrievalRequest", attrs);
        }
        if (end) {
            this.getHandler().endElement(null, null, "RetrievalRequest");
        }
    }
}
