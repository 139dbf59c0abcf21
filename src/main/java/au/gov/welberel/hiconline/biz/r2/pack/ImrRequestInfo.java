/*
 * Describes the IMR report request to the R2 logic pack. The request is registered under
 * REQUEST_NAME and both knownNames, is built by ImrRequestFactory and has an
 * ImmunisationProcessedReport. Its one response, ImrResp, uses SIGN_NONE and its own report but,
 * unlike ImeResp and DvyResp, is given a null response factory.
 */
package au.gov.welberel.hiconline.biz.r2.pack;

import au.gov.welberel.hiconline.biz.r2.logic.spi.R2AbstractContentInfo;
import au.gov.welberel.hiconline.biz.r2.logic.spi.R2ReportContentInfo;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.logic.core.LogicPack;
import au.gov.welberel.mecpms.bom.xml.ImrTransmissionVisitor;
import au.gov.welberel.mecpms.lib.xml.XmlGenerator;

/**
 * Information about the IMR report request message type.
 */
public class ImrRequestInfo extends R2ReportContentInfo
{
    public static final String REQUEST_NAME = "Imr";
    /**
     * Passed to the superclass with REQUEST_NAME.
     */
    public final static String[] knownNames = new String[]{"IMR", "ImmunisationProcessedReport"};

    public ImrRequestInfo(LogicPack owner)
    {
        // The request and its response each get their own report instance.
        super(true, true, true, REQUEST_NAME, knownNames,
            new ImrRequestFactory(), owner,
            new ContentInfo[]{new R2AbstractContentInfo(SIGN_NONE, true, true, false, "ImrResp", null, null, owner,
                null, new ImmunisationProcessedReport("ImmunisationProcessedReportLogic"), null)},
            new ImmunisationProcessedReport("ImmunisationProcessedReportLogic"), new ImrTransmissionVisitor(new XmlGenerator()));
    }
}
