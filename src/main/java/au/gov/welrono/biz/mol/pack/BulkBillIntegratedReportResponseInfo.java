package au.gov.welrono.biz.mol.pack;

import au.gov.welberel.hiconline.logic.core.LogicPack;
import au.gov.welberel.hiconline.logic.spi.AbstractContentInfo;
import au.gov.welberel.hiconline.logic.spi.ReportDescriptor;
import au.gov.welberel.hiconline.logic.spi.ReturnLogicSpiCodes;
import au.gov.welrono.biz.mol.logic.BBeIntegratedReportResponseDetailsVisitor;

/**
 * Information about the bulk bill integrated report response: a report with one row for each
 * service assessment.
 */
public class BulkBillIntegratedReportResponseInfo extends AbstractContentInfo {

    public BulkBillIntegratedReportResponseInfo(LogicPack owner, String name) {
        // The name comes from the caller; report rows are built by the visitor through the
        // ReportDescriptor.
        super(ReturnLogicSpiCodes.CODE_SIGNATURE_NOT_REQUIRED, true, true, false, name, null,
              new BulkBillIntegratedReportResponseFactory(), owner, null,
              new ReportDescriptor(new BBeIntegratedReportResponseDetailsVisitor()));
    }
}
