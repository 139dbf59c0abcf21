/*
 * Writes SDD patient claims as a PatientClaim element whose lodgement, registration and reason
 * values appear as attributes, using the same start and end flags as the other visitors.
 */
package au.gov.welberel.mecpms.bom.xml;

import au.gov.welberel.mecpms.bom.claim.ClaimDetails;
import au.gov.welberel.mecpms.bom.claim.PatientClaimDetails;

import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Visitor class used to write SDD Transmissions in XML format.
 */
public class SddTransmissionVisitor extends DefaultTransmissionVisitor{

	public SddTransmissionVisitor(DefaultHandler handler) {
		super(handler);
	}

	/**
	 * Appends four attributes in fixed order to the given list, passing null values through
	 * unchecked.
	 */
	public void populatePatientClaimAttributes(PatientClaimDetails details, AttributesImpl attributes) {
		attributes.addAttribute(null, null, "lodgementDate", null, details.getLodgementDate());
		attributes.addAttribute(null, null, "lodgementTime", null, details.getLodgementTime());
		attributes.addAttribute(null, null, "registrationId", null, details.getRegistrationId());
		attributes.addAttribute(null, null, "reasonCode", null, details.getReasonCode());
	}

	public void visitClaim(ClaimDetails claim, boolean start, boolean end) throws Exception {
		// Only PatientClaimDetails can be visited; other claim types throw ClassCastException at
		// this cast, even on an end-only call.
		PatientClaimDetails details = (PatientClaimDetails) claim;
		AttributesImpl attributes = new AttributesImpl();
		if (start) {
			populatePatientClaimAttributes(details, attributes);
			getHandler().startElement(null, null, "PatientClaim", attributes);
			attributes.clear();
		}
		if (end) {
			getHandler().endElement(null, null, "PatientClaim");
		}
	}

}
