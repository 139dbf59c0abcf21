package au.gov.welberel.hiconline.biz.r2.pack;

import au.gov.welberel.hiconline.biz.r2.logic.spi.R2ContentFactory;
import au.gov.welberel.mecpms.bom.report.ReportRequestDetails;
import au.gov.welberel.mecpms.bom.report.ReportRequestLogic;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.BaseLogic;

/**
 * Creates a new ReportRequestDetails() object to be used to request the
 * DVA report.
 */
public class DvrRequestFactory extends R2ContentFactory
{

    /**
     * creates a new ReportRequestLogic() for this request - since its XmlTransmit
     * interface type is known; it is not much use creating any other type of Logic.
     *
     * @return new BaseLogic object
     */
    public BaseLogic createLogic()
    {
        // The logic type name picks the DVA processing report; DprRequestFactory differs only in
        // this name.
        return new ReportRequestLogic("DvaProcessingReportLogic");
    }

    /**
     * creates a new ReportRequestDetails() object with its logic set.
     *
     * @return a new BaseDetails object.
     */
    public BaseDetails createDetails()
    {
        final BaseLogic l = createLogic();
        return new ReportRequestDetails((ReportRequestLogic) l);
    }

    public Class getDetailsClass()
    {
        return ReportRequestDetails.class;
    }
}
