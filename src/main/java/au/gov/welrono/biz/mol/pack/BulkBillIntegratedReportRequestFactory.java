/*
 * Supplies the three pieces the content framework asks for on a bulk bill integrated report
 * request: a new BbeIntegratedReportRequestImpl details object, a new
 * BBeIntegratedReportRequestLogic, and the BBeIntegratedReportRequestDetails interface as the
 * details type.
 */
package au.gov.welrono.biz.mol.pack;

import au.gov.welberel.hiconline.lib.business.BaseDetails;
import au.gov.welberel.hiconline.lib.business.BaseLogic;
import au.gov.welberel.hiconline.logic.spi.ContentFactory;
import au.gov.welrono.biz.mol.logic.BBeIntegratedReportRequestLogic;
import au.gov.welrono.biz.mol.model.BBeIntegratedReportRequestDetails;
import au.gov.welrono.biz.mol.model.impl.BbeIntegratedReportRequestImpl;

public class BulkBillIntegratedReportRequestFactory extends ContentFactory {


    public BaseDetails createDetails() {
        return new BbeIntegratedReportRequestImpl();
    }

    public BaseLogic createLogic() {
        return new BBeIntegratedReportRequestLogic();
    }

    public Class getDetailsClass() {
        return BBeIntegratedReportRequestDetails.class;
    }
}
