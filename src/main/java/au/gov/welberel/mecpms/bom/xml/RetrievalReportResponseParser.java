/*
 * Reads a retrieval report response into a RetrievalReportResponseDetails that holds one row
 * object for each ReportRow child element. The response factory supplies or reuses the holder, and
 * the row factory appends to it.
 */
package au.gov.welberel.mecpms.bom.xml;

import au.gov.welberel.mecpms.bom.report.RetrievalReportResponseDetails;
import au.gov.welberel.mecpms.bom.report.RetrievalReportRowDetails;
import au.gov.welberel.mecpms.lib.xml.XmlParserHandler;

import org.xml.sax.Attributes;

/**
 * Parser class used to parse Retrieval Report Responses.
 */
public class RetrievalReportResponseParser extends DefaultReportResponseParser {

	public static final XmlParserHandler.DefaultFactory FACTORY_RETRIEVAL_REPORT_RESPONSE = 
		new RetrievalReportResponseFactory("RetrievalReportResponse", FACTORY_ROOT);
	
	public static final XmlParserHandler.DefaultFactory FACTORY_REPORT_ROW =
		new ReportRowFactory("ReportRow", FACTORY_RETRIEVAL_REPORT_RESPONSE);


	public static class RetrievalReportResponseFactory extends XmlParserHandler.DefaultFactory {

		public RetrievalReportResponseFactory(String element, XmlParserHandler.DefaultFactory parent) {
			super(element, parent);
		}

		/**
		 * Reuses a parent object when one is passed, which must then be a
		 * RetrievalReportResponseDetails or the cast throws; with no parent, a fresh holder starts
		 * the parse. Element attributes are not read here.
		 */
		public Object create(String qName, Object parent, Attributes attributes) {
			RetrievalReportResponseDetails details;
			if (parent == null) {
				details = new RetrievalReportResponseDetails();
			} else {
				details = (RetrievalReportResponseDetails) parent;
			}
			return details;
		}
	}
	
	public static class ReportRowFactory extends XmlParserHandler.DefaultFactory {

		public ReportRowFactory(String element, XmlParserHandler.DefaultFactory parent) {
			super(element, parent);
		}

		public Object create(String qName, Object parent, Attributes attributes) {
			RetrievalReportResponseDetails details = (RetrievalReportResponseDetails) parent;
			RetrievalReportRowDetails row = new RetrievalReportRowDetails();
			// The row joins the response before its fields are set, so it stays in the list even
			// if a later setter throws.
			details.addRow(row);
			row.setTransmissionId(attributes.getValue("transmissionId"));
			row.setLastRetrievedDate(attributes.getValue("lastRetrievedDate"));
			row.setLastRetrievedTime(attributes.getValue("lastRetrievedTime"));
			try {
				// For example, retrievalCount="3" sets 3, while "3a" leaves the row's count
				// untouched.
				row.setRetrievalCount(Integer.parseInt(attributes.getValue("retrievalCount")));
			} catch (NumberFormatException e) {
				// missing or non-numeric count is ignored
			}
			row.setRetrievalStatus(attributes.getValue("retrievalStatus"));
			return row;
		}
	}
}
