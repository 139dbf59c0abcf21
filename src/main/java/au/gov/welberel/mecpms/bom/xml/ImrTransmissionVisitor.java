/*
 * Writes a RetrievalReportRequest element as SAX events to the base visitor's handler, carrying
 * the requested date and time range as four attributes.
 */
package au.gov.welberel.mecpms.bom.xml;

import au.gov.welberel.mecpms.bom.report.RetrievalReportRequestDetails;

import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

public class ImrTransmissionVisitor extends DefaultReportTransmissionVisitor {

    public ImrTransmissionVisitor(final DefaultHandler handler) {
        super(handler);
    }

    public void populateRetrievalReportRequestAttributes(final RetrievalReportRequestDetails details,
                                                         final AttributesImpl attrs) {
        // The list is cleared first, so any attributes the caller left in it are discarded; all
        // four are then added even when their values are null.
        attrs.clear();
        attrs.addAttribute(null, null, "fromDate", null, details.getFromDate());
        attrs.addAttribute(null, null, "toDate", null, details.getToDate());
        attrs.addAttribute(null, null, "fromTime", null, details.getFromTime());
        attrs.addAttribute(null, null, "toTime", null, details.getToTime());
    }

    public void visitReportRequest(final RetrievalReportRequestDetails details, final boolean start,
                                   final boolean end) throws Exception {
        AttributesImpl attrs = new AttributesImpl();
        // start and end are handled independently, so a caller may open the element in one call
        // and close it in a later one.
        if (start) {
            populateRetrievalReportRequestAttributes(details, attrs);
            this.getHandler().startElement(null, null, "RetrievalReportRequest", attrs);
        }
        if (end) {
            this.getHandler().endElement(null, null, "RetrievalReportRequest");
        }
    }
}
