/*
 * Declares the factories for reading DPY transmissions. DPYTransmission sits under the inherited
 * root and is bound to the DpyTransmissionLogic singleton, with DPYReportRequest handled by a
 * payment request factory and Provider nested in it. DVYTransmission uses DvyTransmissionLogic but
 * is given the DPYReportRequest name and the same request factory, so both share request and
 * provider parsing.
 */
package au.gov.welberel.mecpms.bom.xml;

import au.gov.welberel.mecpms.bom.medicare.DpyTransmissionLogic;
import au.gov.welberel.mecpms.bom.medicare.DvyTransmissionLogic;
import au.gov.welberel.mecpms.lib.xml.XmlParserHandler;

/**
 * Parses XML transmission documents.
 */
public class DpyTransmissionParser extends MedicareTransmissionParser {

    public static final XmlParserHandler.DefaultFactory FACTORY_TRANSMISSION = new TransmissionFactory("DPYTransmission", FACTORY_ROOT, DpyTransmissionLogic
            .getInstance());

    /**
     * Static fields initialise in order, so the transmission factory must be declared above this
     * one.
     */
    public static final XmlParserHandler.DefaultFactory FACTORY_REPORT_REQUEST = new PaymentReportRequestFactory("DPYReportRequest", FACTORY_TRANSMISSION);
    public static final XmlParserHandler.DefaultFactory FACTORY_REPORT_REQUEST_PROVIDER = new ReportRequestProviderFactory("Provider", FACTORY_REPORT_REQUEST);

    /**
     * DVY payment report requests are written as DPYReportRequest and share its factories.
     */
    public static final XmlParserHandler.DefaultFactory FACTORY_DVY_TRANSMISSION = new TransmissionFactory("DVYTransmission", FACTORY_ROOT,
            DvyTransmissionLogic.getInstance(), "DPYReportRequest", FACTORY_REPORT_REQUEST);

}
