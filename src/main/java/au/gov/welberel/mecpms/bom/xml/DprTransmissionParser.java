/*
 * Declares the factories for reading DPR transmissions. DPRTransmission sits under the inherited
 * root and is bound to the DprTransmissionLogic singleton, with DPRReportRequest inside it and
 * Provider inside that. DVRTransmission uses DvrTransmissionLogic but is given the
 * DPRReportRequest name and the same request factory, so both transmission types share request and
 * provider parsing.
 */
package au.gov.welberel.mecpms.bom.xml;

import au.gov.welberel.mecpms.bom.medicare.DprTransmissionLogic;
import au.gov.welberel.mecpms.bom.medicare.DvrTransmissionLogic;
import au.gov.welberel.mecpms.lib.xml.XmlParserHandler;

/**
 * Parses XML transmission documents.
 */
public class DprTransmissionParser extends MedicareTransmissionParser {
    
    public static final XmlParserHandler.DefaultFactory FACTORY_TRANSMISSION = new TransmissionFactory("DPRTransmission", FACTORY_ROOT, 
            DprTransmissionLogic.getInstance());
    public static final XmlParserHandler.DefaultFactory FACTORY_REPORT_REQUEST = new ReportRequestFactory("DPRReportRequest",FACTORY_TRANSMISSION);
    public static final XmlParserHandler.DefaultFactory FACTORY_REPORT_REQUEST_PROVIDER = new ReportRequestProviderFactory("Provider",FACTORY_REPORT_REQUEST);

    /**
     * DVR processing report requests are written as DPRReportRequest and share its factories.
     */
    public static final XmlParserHandler.DefaultFactory FACTORY_DVR_TRANSMISSION = new TransmissionFactory("DVRTransmission", FACTORY_ROOT,
            DvrTransmissionLogic.getInstance(), "DPRReportRequest", FACTORY_REPORT_REQUEST);

}
