/*
 * Describes the DVY report request to the R2 logic pack. The request is registered under
 * REQUEST_NAME and both knownNames, is built by DvyRequestFactory, and has a PaymentReport. It has
 * one response, DvyResp, which uses SIGN_NONE, PaymentReportResponseFactory and a PaymentReport of
 * its own. Transmissions go through a DpyTransmissionVisitor over a new XmlGenerator.
 */
package au.gov.welberel.hiconline.biz.r2.pack;

import au.gov.welberel.hiconline.biz.r2.logic.spi.R2AbstractContentInfo;
import au.gov.welberel.hiconline.biz.r2.logic.spi.R2ReportContentInfo;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.logic.core.LogicPack;
import au.gov.welberel.mecpms.bom.xml.DpyTransmissionVisitor;
import au.gov.welberel.mecpms.lib.xml.XmlGenerator;

/**
 * Information about the DVY report request message type.
 */
public class DvyRequestInfo extends R2ReportContentInfo
{
    public static final String REQUEST_NAME = "Dvy";
    /**
     * Both names are passed to the superclass alongside REQUEST_NAME.
     */
    public final static String[] knownNames = new String[]{"DVY", "DvaPaymentReport"};

    public DvyRequestInfo(LogicPack owner)
    {
        // The request and its response each get their own report instance.
        super(true, true, true, REQUEST_NAME, knownNames,
            new DvyRequestFactory(), owner,
            new ContentInfo[]{new R2AbstractContentInfo(SIGN_NONE, true, true, false, "DvyResp", null, new PaymentReportResponseFactory(), owner,
                null, new PaymentReport("DvaPaymentReportLogic"), null)},
            new PaymentReport("DvaPaymentReportLogic"), new DpyTransmissionVisitor(new XmlGenerator()));
    }
}
