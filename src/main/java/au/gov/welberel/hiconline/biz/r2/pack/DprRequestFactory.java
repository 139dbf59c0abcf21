package au.gov.welberel.hiconline.biz.r2.pack;

import au.gov.welberel.hiconline.biz.r2.logic.spi.R2ContentFactory;
import au.gov.welberel.mecpms.bom.report.ReportRequestDetails;
import au.gov.welberel.mecpms.bom.report.ReportRequestLogic;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.BaseLogic;

/**
 * Creates a new ReportRequestDetails() object to be used to request the
 * DP report.
 */
public class DprRequestFactory extends R2ContentFactory
{
    /**
     * creates a new ReportRequestLogic() for this request - since its XmlTransmit
     * interface type is known; it is not much use creating any other type of Logic.
     *
     * @return new BaseLogic object
     */
    public BaseLogic createLogic()
    {
        // The logic type name picks the database provider processing report; DvrRequestFactory
        // differs only in this name.
        return new ReportRequestLogic("DBProcessingReportLogic");
    }

    /**
     * creates a new ReportRequestDetails() object with its logic set.
     *
     * @return a new BaseDetails object.
     */
    public BaseDetails createDetails()
    {
        // The logic is created before the details because the details are built around it.
        final BaseLogic l = createLogic();
        return new ReportRequestDetails((ReportRequestLogic) l);
    }

    public Class getDetailsClass()
    {
        return ReportRequestDetails.class;
    }
}
