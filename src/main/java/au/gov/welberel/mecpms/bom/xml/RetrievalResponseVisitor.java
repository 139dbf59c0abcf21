/*
 * Writes a retrieval response as SAX events: a RetrievalResponse element carrying the transmission
 * id, and each service as an empty ImmunisationService element with its vaccine details as
 * attributes.
 */
package au.gov.welberel.mecpms.bom.xml;

import au.gov.welberel.mecpms.bom.acir.ImmunisationServiceDetails;
import au.gov.welberel.mecpms.bom.claim.ServiceDetails;
import au.gov.welberel.mecpms.bom.report.ReportResponseDetails;
import au.gov.welberel.mecpms.bom.report.RetrievalResponseDetails;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Visitor class used to write Retrieval Responses in XML format.
 */
public class RetrievalResponseVisitor extends DefaultReportTransmissionVisitor{

	public RetrievalResponseVisitor(DefaultHandler handler) {
		super(handler);
	}

	public void visitReportResponse(ReportResponseDetails details, boolean start, boolean end) throws SAXException {
		if (start) {
			// The cast requires the visited response to be a RetrievalResponseDetails; any other
			// ReportResponseDetails throws ClassCastException.
			RetrievalResponseDetails response = (RetrievalResponseDetails) details;
			AttributesImpl attributes = new AttributesImpl();
			attributes.addAttribute(null, null, "transmissionId", null, response.getTransmissionId());
			getHandler().startElement(null, null, "RetrievalResponse", attributes);
		}
		if (end) {
			getHandler().endElement(null, null, "RetrievalResponse");
		}
	}
	
	public void visitService(ServiceDetails details, boolean start, boolean end) throws Exception {
		// The whole element is opened and closed in the start call, so a call with only end set
		// writes nothing, and the service never has children.
		if (start) {
			ImmunisationServiceDetails service = (ImmunisationServiceDetails) details;
			AttributesImpl attributes = new AttributesImpl();
			String id = service.getId();
			// Optional attributes are left out when null or empty; an id of "" yields no id
			// attribute. vaccineCode and vaccineDose are always written, even when null.
			if (id != null && id.length() > 0) {
				attributes.addAttribute(null, null, "id", null, id);
			}
			attributes.addAttribute(null, null, "vaccineCode", null, service.getVaccineCode());
			attributes.addAttribute(null, null, "vaccineDose", null, service.getVaccineDose());
			String batch = service.getVaccineBatch();
			if (batch != null && batch.length() > 0) {
				attributes.addAttribute(null, null, "vaccineBatch", null, batch);
			}
			getHandler().startElement(null, null, "ImmunisationService", attributes);
			attributes.clear();
			getHandler().endElement(null, null, "ImmunisationService");
		}
	}
}
