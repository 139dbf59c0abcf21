package au.gov.welberel.mecpms.bom.xml;

import au.gov.welberel.mecpms.bom.claim.ClaimDetails;

import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Writes DBS (direct bill) claims: a DirectBillClaim element around the medical events that the
 * default visitor writes.
 */
public class DbsTransmissionVisitor extends DefaultTransmissionVisitor {

    public DbsTransmissionVisitor(DefaultHandler handler) {
        super(handler);
    }

    /**
     * Generates the DirectBillClaim element
     */
    @Override
    public void visitClaim(ClaimDetails claim, boolean startElement, boolean endElement) throws Exception {
        // Same claim attributes as the default writer, under the DirectBillClaim name; the end
        // call writes no payment or claimant.
        if (startElement) {
            AttributesImpl atts = new AttributesImpl();
            populateClaimAttributes(claim, atts);
            getHandler().startElement(null, null, "DirectBillClaim", atts);
        }
        if (endElement) {
            getHandler().endElement(null, null, "DirectBillClaim");
        }
    }
}
