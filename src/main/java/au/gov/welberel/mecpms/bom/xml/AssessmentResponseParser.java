package au.gov.welberel.mecpms.bom.xml;

import au.gov.welberel.mecpms.bom.claim.AssessmentResponseDetails;
import au.gov.welberel.mecpms.lib.xml.XmlParserHandler;

import org.xml.sax.Attributes;

/**
 * Root of the assessment response parsers: the AssessmentResponse element, under which each
 * response parser registers its claim responses.
 */
public class AssessmentResponseParser extends TransmissionParser {

    /**
     * The assessment response of a root element; the parent node is used when there is one.
     */
    public static class AssessmentResponseFactory extends XmlParserHandler.DefaultFactory {

        public AssessmentResponseFactory(String qName, XmlParserHandler.DefaultFactory parent) {
            super(qName, parent);
        }

        @Override
        public Object create(String qName, Object parent, Attributes attrs) {
            return parent == null ? new AssessmentResponseDetails() : parent;
        }
    }

    public static final XmlParserHandler.DefaultFactory FACTORY_ASSESSMENT_RESPONSE =
        new AssessmentResponseFactory("AssessmentResponse", FACTORY_ROOT);
}
