package au.gov.welberel.hiconline.biz.r2.pack;

import au.gov.welberel.hiconline.biz.r2.logic.spi.R2ContentFactory;
import au.gov.welberel.mecpms.bom.report.RetrievalRequestDetails;
import au.gov.welberel.mecpms.bom.report.RetrievalRequestLogic;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.BaseLogic;

/**
 * Creates a new RetrievalRequestDetails object.
 */
public class ImeRequestFactory extends R2ContentFactory
{
    /**
     * creates a new RetrievalRequestLogic() for this request - since its XmlTransmit
     * interface type is known; it is not much use creating any other type of Logic.
     *
     * @return new BaseLogic object
     */
    public BaseLogic createLogic()
    {
        // The logic type name picks the immunisation report retrieval.
        return new RetrievalRequestLogic("ImmunisationReportLogic");
    }

    /**
     * creates a new RetrievalRequestDetails() object with its logic set.
     *
     * @return a new BaseDetails object.
     */
    public BaseDetails createDetails()
    {
        final BaseLogic l = createLogic();
        // Unlike the report factories, the logic is set after construction rather than passed to
        // the constructor.
        final RetrievalRequestDetails det = new RetrievalRequestDetails();
        det.setLogic((RetrievalRequestLogic) l);
        return det;
    }

    public Class getDetailsClass()
    {
        return RetrievalRequestDetails.class;
    }
}
