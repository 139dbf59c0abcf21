/*
 * Writes a retrieval report response as SAX events to a supplied handler: one
 * RetrievalReportResponse element wrapping one ReportRow element per row, with each row's fields
 * carried as attributes.
 */
package au.gov.welberel.mecpms.bom.xml;

import au.gov.welberel.mecpms.bom.report.ReportResponseDetails;
import au.gov.welberel.mecpms.bom.report.RetrievalReportRowDetails;

import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Visitor class used to write Retrieval Report Responses in XML format.
 */
public class RetrievalReportResponseVisitor extends DefaultReportTransmissionVisitor {

	public RetrievalReportResponseVisitor(DefaultHandler handler) {
		super(handler);
	}
	
	/**
	 * The start and end flags are independent, so one call can open the element, close it, or
	 * both; rows appear inside it only if they are visited between an opening call and a closing
	 * call.
	 */
	public void visitReportResponse(ReportResponseDetails details, boolean start, boolean end) throws Exception {
		if (start) {
			DefaultHandler h = getHandler();
			h.startElement(null, null, "RetrievalReportResponse", null);
		}
		if (end) {
			DefaultHandler h = getHandler();
			h.endElement(null, null, "RetrievalReportResponse");
		}
	}
	
	public void visitRetrievalReportRow(RetrievalReportRowDetails details, boolean start, boolean end) throws Exception {
		AttributesImpl attributes = new AttributesImpl();
		if (start) {
			DefaultHandler h = getHandler();
			attributes.addAttribute(null, null, "transmissionId", null, details.getTransmissionId());
			attributes.addAttribute(null, null, "lastRetrievedDate", null, details.getLastRetrievedDate());
			attributes.addAttribute(null, null, "lastRetrievedTime", null, details.getLastRetrievedTime());
			// Attribute values go to the handler in this fixed order, and no value is checked for
			// null or empty.
			attributes.addAttribute(null, null, "retrievalCount", null, details.getRetrievalCount());
			attributes.addAttribute(null, null, "retrievalStatus", null, details.getRetrievalStatus());
			h.startElement(null, null, "ReportRow", attributes);
			attributes.clear();
		}
		if (end) {
			DefaultHandler h = getHandler();
			h.endElement(null, null, "ReportRow");
		}
	}
}
