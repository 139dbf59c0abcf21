/*
 * Creates payment report request content for a DVY request: a PaymentReportRequestLogic named
 * "DvaPaymentReportLogic" wrapped in a new PaymentReportRequestDetails.
 */
package au.gov.welberel.hiconline.biz.r2.pack;

import au.gov.welberel.hiconline.biz.r2.logic.spi.R2ContentFactory;
import au.gov.welberel.mecpms.bom.report.PaymentReportRequestDetails;
import au.gov.welberel.mecpms.bom.report.PaymentReportRequestLogic;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.BaseLogic;

/**
 * creates a PaymentReportRequestDetails object for a DVY request.
 */
public class DvyRequestFactory extends R2ContentFactory
{
    public BaseLogic createLogic()
    {
        // The logic type string passed here is the one this factory's requests carry.
        return new PaymentReportRequestLogic("DvaPaymentReportLogic");
    }

    public BaseDetails createDetails()
    {
        // createLogic makes a new logic on each call, so every details object gets its own.
        final BaseLogic l = createLogic();
        return new PaymentReportRequestDetails((PaymentReportRequestLogic) l);
    }

    public Class getDetailsClass()
    {
        return PaymentReportRequestDetails.class;
    }
}
