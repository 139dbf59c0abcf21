package au.gov.welrono.biz.mol.pack;

import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.logic.core.LogicPack;
import au.gov.welberel.hiconline.logic.spi.AbstractContentInfo;
import au.gov.welberel.hiconline.logic.spi.ReturnLogicSpiCodes;

/**
 * Information about the bulk bill integrated report request: a payee provider and the
 * transaction ids to report on.
 */
public class BulkBillIntegratedReportRequestInfo extends AbstractContentInfo {

    /**
     * Passed to the superclass as this content's action.
     */
    public static final String DEFAULT_ACTION = "REPORT";

    public BulkBillIntegratedReportRequestInfo(LogicPack owner, ContentInfo response) {
        // The single response type this request can be answered with is given in a one-element
        // array.
        super(ReturnLogicSpiCodes.CODE_SIGNATURE_NOT_REQUIRED, true, true, true,
              MolMedicareLogicPack.NAME_BBE_INTEGRATED_REPORT_REQUEST, null,
              new BulkBillIntegratedReportRequestFactory(), owner, new ContentInfo[] {response}, null,
              DEFAULT_MAX_MESSAGES, DEFAULT_MIN_MESSAGES, DEFAULT_ACTION);
    }
}
