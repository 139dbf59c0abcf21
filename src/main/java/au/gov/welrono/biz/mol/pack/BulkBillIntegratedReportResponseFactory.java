package au.gov.welrono.biz.mol.pack;

import au.gov.welberel.hiconline.lib.business.BaseDetails;
import au.gov.welberel.hiconline.lib.business.BaseLogic;
import au.gov.welberel.hiconline.logic.spi.ContentFactory;
import au.gov.welrono.biz.mol.logic.BBeIntegratedReportResponseLogic;
import au.gov.welrono.biz.mol.model.BBeIntegratedReportResponseDetails;
import au.gov.welrono.biz.mol.model.impl.BbeIntegratedReportResponseImpl;

/**
 * Factory for the bulk bill integrated report response
 */
public class BulkBillIntegratedReportResponseFactory extends ContentFactory {

    /**
     * The default logic
     */
    public static final String DEFAULT_LOGIC = "BBeIntegratedReportResponseLogic";



    /**
     *  Create a default details object for use
     *
     * @return a BbeIntegratedReportResponseImpl object
     */
    public BaseDetails createDetails() {
        return new BbeIntegratedReportResponseImpl();
    }


    /**
     *  Create the logic for processing
     *
     * @return a <tt>BBeIntegratedReportResponseLogic</tt> object
     */
    public BaseLogic createLogic() {

        return new BBeIntegratedReportResponseLogic();

    }


    /**
     * Get the Details class
     *
     * @return the class object
     */
    public Class getDetailsClass() {
        return BBeIntegratedReportResponseDetails.class;
    }
}
