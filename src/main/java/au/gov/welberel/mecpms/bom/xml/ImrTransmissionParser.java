/*
 * Builds transmission content objects from parsed XML through element factories, each registered
 * under the factory of its parent element. An IMRTransmission element yields a transmission driven
 * by ImrTransmissionLogic, and its RetrievalReportRequest child becomes a single report request
 * holding date and time bounds. An IMETransmission element yields one driven by
 * ImeTransmissionLogic, and each of its RetrievalRequest children becomes a new retrieval request.
 * Each factory receives the object built for the enclosing element, attaches its content to that
 * transmission and returns the content.
 */
package au.gov.welberel.mecpms.bom.xml;

import au.gov.welberel.mecpms.bom.acir.ImeTransmissionLogic;
import au.gov.welberel.mecpms.bom.acir.ImrTransmissionLogic;
import au.gov.welberel.mecpms.bom.report.RetrievalReportRequestDetails;
import au.gov.welberel.mecpms.bom.report.RetrievalRequestDetails;
import au.gov.welberel.mecpms.bom.transmission.TransmissionContent;
import au.gov.welberel.mecpms.bom.transmission.TransmissionDetails;
import au.gov.welberel.mecpms.lib.xml.XmlParserHandler;

import org.xml.sax.Attributes;

public class ImrTransmissionParser extends MedicareTransmissionParser {

    public static class RetrievalReportRequestFactory extends XmlParserHandler.DefaultFactory {

        public RetrievalReportRequestFactory(final String tag, final XmlParserHandler.DefaultFactory parent) {
            super(tag, parent);
        }

        /**
         * @see au.gov.welberel.mecpms.lib.xml.XmlParserHandler.DefaultFactory#create(java.lang.String,
         * java.lang.Object, org.xml.sax.Attributes)
         */
        @Override
        public Object create(final String qName, final Object parent, final Attributes attrs) {
            // The parent must be a TransmissionDetails. The first RetrievalReportRequestDetails
            // already in its contents is reused, so repeated RetrievalReportRequest elements
            // update one object instead of adding several; null slots and other content types are
            // skipped.
            TransmissionDetails transmission = (TransmissionDetails)parent;
            TransmissionContent[] list = transmission.getContents();
            RetrievalReportRequestDetails details = null;
            for (int i = 0; i < list.length; i++) {
                if (list[i] != null && list[i] instanceof RetrievalReportRequestDetails) {
                    details = (RetrievalReportRequestDetails)list[i];
                    break;
                }
            }
            // A new request is made through the transmission's logic only when none was found; the
            // cast assumes that logic creates RetrievalReportRequestDetails.
            if (details == null) {
                details = (RetrievalReportRequestDetails)transmission.getLogic().createContent();
                transmission.addContent(details);
            }

            // Attributes.getValue returns null for a missing attribute, so an absent bound is
            // stored as null and overwrites any value set by an earlier element.
            details.setFromDate(attrs.getValue("fromDate"));
            details.setToDate(attrs.getValue("toDate"));
            details.setFromTime(attrs.getValue("fromTime"));
            details.setToTime(attrs.getValue("toTime"));

            return details;
        }
    }

    public static final XmlParserHandler.DefaultFactory FACTORY_TRANSMISSION
            = new TransmissionParser.TransmissionFactory("IMRTransmission", FACTORY_ROOT,
            ImrTransmissionLogic.getInstance());
    /**
     * Nested under the IMRTransmission factory, so its create receives that transmission as the
     * parent object.
     */
    public static final XmlParserHandler.DefaultFactory FACTORY_REPORT_REQUEST
            = new ImrTransmissionParser.RetrievalReportRequestFactory("RetrievalReportRequest", FACTORY_TRANSMISSION);

    /**
     * Adds the retrieval request, made by the transmission's logic, to the parent transmission
     * (IMETransmission).
     */
    public static class RetrievalRequestFactory extends XmlParserHandler.DefaultFactory {

        public RetrievalRequestFactory(final String tag, final XmlParserHandler.DefaultFactory parent) {
            super(tag, parent);
        }

        @Override
        public Object create(final String qName, final Object parent, final Attributes attrs) {
            TransmissionDetails transmission = (TransmissionDetails)parent;
            // Unlike the report request factory there is no lookup, so every RetrievalRequest
            // element adds another content entry; action and transmissionId are stored as null
            // when absent.
            RetrievalRequestDetails details = (RetrievalRequestDetails)transmission.getLogic().createContent();
            transmission.addContent(details);
            details.setAction(attrs.getValue("action"));
            details.setTransmissionId(attrs.getValue("transmissionId"));
            return details;
        }
    }

    public static final XmlParserHandler.DefaultFactory FACTORY_IME_TRANSMISSION
            = new TransmissionParser.TransmissionFactory("IMETransmission", FACTORY_ROOT,
            ImeTransmissionLogic.getInstance());
    public static final XmlParserHandler.DefaultFactory FACTORY_RETRIEVAL_REQUEST
            = new RetrievalRequestFactory("RetrievalRequest", FACTORY_IME_TRANSMISSION);
}
