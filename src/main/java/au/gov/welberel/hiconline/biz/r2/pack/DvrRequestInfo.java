/*
 * Describes the DVR report request for its logic pack: a request named Dvr, known also as DVR and
 * DvaProcessingReport, built by DvrRequestFactory, with one response type DvrResp.
 */
package au.gov.welberel.hiconline.biz.r2.pack;

import au.gov.welberel.hiconline.biz.r2.logic.spi.R2ReportContentInfo;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.logic.core.LogicPack;
import au.gov.welberel.mecpms.bom.xml.DprTransmissionVisitor;
import au.gov.welberel.mecpms.lib.xml.XmlGenerator;

/**
 * Information about the DVR report request message type.
 */
public class DvrRequestInfo extends R2ReportContentInfo
{
    public static final String REQUEST_NAME = "Dvr";
    public final static String[] knownNames = new String[]{"DVR", "DvaProcessingReport"};

    /**
     * Both report instances use the DvaProcessingReportLogic name, and the transmission visitor is
     * the same DprTransmissionVisitor class that the DPR request uses.
     */
    public DvrRequestInfo(LogicPack owner)
    {
        // The request and its response each get their own report instance.
        super(true, true, true, REQUEST_NAME, knownNames,
            new DvrRequestFactory(), owner,
            new ContentInfo[]{new ProcessingReportResponseInfo(owner, "DvrResp", new ProcessingReport("DvaProcessingReportLogic"))},
            new ProcessingReport("DvaProcessingReportLogic"), new DprTransmissionVisitor(new XmlGenerator()));
    }
}
