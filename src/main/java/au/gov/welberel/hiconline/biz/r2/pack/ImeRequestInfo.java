/*
 * Describes the IME report request to the R2 logic pack. The request is registered under
 * REQUEST_NAME and both knownNames, is built by ImeRequestFactory and has an ImmunisationReport.
 * Its one response, ImeResp, uses SIGN_NONE, RetrievalResponseFactory and a separate
 * ImmunisationReport. Transmissions are written by an ImeTransmissionVisitor.
 */
package au.gov.welberel.hiconline.biz.r2.pack;

import au.gov.welberel.hiconline.biz.r2.logic.spi.R2AbstractContentInfo;
import au.gov.welberel.hiconline.biz.r2.logic.spi.R2ReportContentInfo;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.logic.core.LogicPack;
import au.gov.welberel.mecpms.bom.xml.ImeTransmissionVisitor;
import au.gov.welberel.mecpms.lib.xml.XmlGenerator;

/**
 * Information about the IME report request message type.
 */
public class ImeRequestInfo extends R2ReportContentInfo
{
    public static final String REQUEST_NAME = "Ime";
    /**
     * Passed to the superclass with REQUEST_NAME.
     */
    public final static String[] knownNames = new String[]{"IME", "ImmunisationReport"};

    public ImeRequestInfo(LogicPack owner)
    {
        // The request and its response each get their own report instance.
        super(true, true, true, REQUEST_NAME, knownNames,
            new ImeRequestFactory(), owner,
            new ContentInfo[]{new R2AbstractContentInfo(SIGN_NONE, true, true, false, "ImeResp", null, new RetrievalResponseFactory(), owner,
                null, new ImmunisationReport("ImmunisationReportLogic"), null)},
            new ImmunisationReport("ImmunisationReportLogic"), new ImeTransmissionVisitor(new XmlGenerator()));
    }
}
