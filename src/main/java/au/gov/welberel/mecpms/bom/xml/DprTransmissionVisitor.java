/*
 * Writes the DPRReportRequest element of a DPR transmission, with claimId and date attributes set
 * when it opens.
 */
package au.gov.welberel.mecpms.bom.xml;

import au.gov.welberel.mecpms.bom.report.ReportRequestDetails;

import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

/**
 * @see TransmissionVisitor
 */
public class DprTransmissionVisitor extends DefaultReportTransmissionVisitor {

    public DprTransmissionVisitor(DefaultHandler handler) {
        super(handler);
    }
    
    /**
     * When a provider is present, it is written just before the request closes, so it follows
     * anything emitted between the start and end calls. A request without a provider closes with
     * no Provider child.
     */
    public void visitReportRequest(ReportRequestDetails details, boolean startElement, boolean endElement) throws Exception {
        AttributesImpl atts = new AttributesImpl();
        if (startElement) {
            populateReportRequestAttributes(details, atts);
            getHandler().startElement(null, null, "DPRReportRequest", atts);
        }
        if (endElement) {
            if (details.getProvider() != null) {
                generateProvider(details.getProvider());
            }
            getHandler().endElement(null, null, "DPRReportRequest");
        }
    }

}
