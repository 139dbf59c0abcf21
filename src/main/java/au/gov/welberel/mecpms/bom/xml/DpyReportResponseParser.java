/*
 * Declares the factory chain for reading a DPY report response: DPYReportResponse under the
 * inherited root, then Payment, PaymentEFTProvider and DirectBillClaim, each nested in the one
 * before. Claims are therefore recognised only inside PaymentEFTProvider, which is the nesting
 * DpyReportResponseVisitor writes.
 */
package au.gov.welberel.mecpms.bom.xml;

import au.gov.welberel.mecpms.lib.xml.XmlParserHandler;

/**
 * Parses XML documents representing a DPY ReportReponse.
 */
public class DpyReportResponseParser extends DefaultReportResponseParser {

    public static final XmlParserHandler.DefaultFactory FACTORY_REPORT_RESPONSE = new PaymentResponseFactory("DPYReportResponse",
            FACTORY_ROOT);

    public static final XmlParserHandler.DefaultFactory FACTORY_PAYMENT = new PaymentFactory("Payment", FACTORY_REPORT_RESPONSE);

    public static final XmlParserHandler.DefaultFactory FACTORY_PAYMENT_DETAILS = new PaymentEftProviderFactory("PaymentEFTProvider", FACTORY_PAYMENT);

    public static final XmlParserHandler.DefaultFactory FACTORY_DIRECT_BILL_CLAIM = new PaymentProviderClaimResponseFactory("DirectBillClaim",
            FACTORY_PAYMENT_DETAILS);



}
