/*
 * Describes the DPR report request for its logic pack: a request named Dpr, with the known names
 * DPR and DBProcessingReport, built by DprRequestFactory, with a single response type DprResp;
 * both sides use a ProcessingReport on the DBProcessingReportLogic name.
 */
package au.gov.welberel.hiconline.biz.r2.pack;

import au.gov.welberel.hiconline.biz.r2.logic.spi.R2ReportContentInfo;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.logic.core.LogicPack;
import au.gov.welberel.mecpms.bom.xml.DprTransmissionVisitor;
import au.gov.welberel.mecpms.lib.xml.XmlGenerator;

/**
 * Information about the DPR report request message type.
 */
public class DprRequestInfo extends R2ReportContentInfo
{
    public static final String REQUEST_NAME = "Dpr";
    public final static String[] knownNames = new String[]{"DPR", "DBProcessingReport"};

    /**
     * The owner pack is passed both to the superclass and to the response info.
     */
    public DprRequestInfo(LogicPack owner)
    {
        // The request and its response each get their own report instance.
        super(true, true, true, REQUEST_NAME, knownNames,
            new DprRequestFactory(), owner,
            new ContentInfo[]{new ProcessingReportResponseInfo(owner, "DprResp", new ProcessingReport("DBProcessingReportLogic"))},
            new ProcessingReport("DBProcessingReportLogic"), new DprTransmissionVisitor(new XmlGenerator()));
    }
}
