/*
 * Describes the DPY report request for its logic pack: a request named Dpy, known also as DPY and
 * DBPaymentReport, built by DpyRequestFactory, with both sides reporting through a DBPaymentReport
 * on the DBPaymentReportLogic name.
 */
package au.gov.welberel.hiconline.biz.r2.pack;

import au.gov.welberel.hiconline.biz.r2.logic.spi.R2AbstractContentInfo;
import au.gov.welberel.hiconline.biz.r2.logic.spi.R2ReportContentInfo;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.logic.core.LogicPack;
import au.gov.welberel.mecpms.bom.xml.DpyTransmissionVisitor;
import au.gov.welberel.mecpms.lib.xml.XmlGenerator;

/**
 * Information about the DPY report request message type.
 */
public class DpyRequestInfo extends R2ReportContentInfo
{
    public static final String REQUEST_NAME = "Dpy";
    public final static String[] knownNames = new String[]{"DPY", "DBPaymentReport"};

    /**
     * Unlike DPR and DVR, the single DpyResp response is built in place as an
     * R2AbstractContentInfo with SIGN_NONE and PaymentReportResponseFactory, not through a
     * dedicated response info class.
     */
    public DpyRequestInfo(LogicPack owner)
    {
        // The request and its response each get their own report instance.
        super(true, true, true, REQUEST_NAME, knownNames,
            new DpyRequestFactory(), owner,
            new ContentInfo[]{new R2AbstractContentInfo(SIGN_NONE, true, true, false, "DpyResp", null, new PaymentReportResponseFactory(), owner,
                null, new DBPaymentReport("DBPaymentReportLogic"), null)},
            new DBPaymentReport("DBPaymentReportLogic"), new DpyTransmissionVisitor(new XmlGenerator()));
    }
}
