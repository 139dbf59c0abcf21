/*
 * Builds empty retrieval report requests for an immunisation file. createDetails gets a fresh
 * RetrievalReportRequestLogic from createLogic and attaches it to a new
 * RetrievalReportRequestDetails. As a result, every request built this way carries its own logic
 * instance.
 */
package au.gov.welberel.hiconline.biz.r2.pack;

import au.gov.welberel.hiconline.biz.r2.logic.spi.R2ContentFactory;
import au.gov.welberel.mecpms.bom.report.ReportRequestDetails;
import au.gov.welberel.mecpms.bom.report.RetrievalReportRequestDetails;
import au.gov.welberel.mecpms.bom.report.RetrievalReportRequestLogic;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.BaseLogic;

/**
 * Factory to create a report request for an immunisation file 
 * 
 * @see RetrievalReportRequestDetails
 * @see RetrievalReportRequestLogic
 * 
 *
 */
public class ImrRequestFactory extends R2ContentFactory {

	
	public ImrRequestFactory() {
		super();
	}

	
	public BaseLogic createLogic() {
		// A new logic object is created on every call, under the given name.
		return new RetrievalReportRequestLogic("ImmunisationProcessedReportLogic");
	}


	public BaseDetails createDetails() {
		BaseLogic requestLogic = createLogic();
		RetrievalReportRequestDetails request = new RetrievalReportRequestDetails();
		request.setLogic((RetrievalReportRequestLogic) requestLogic);
		return request;
	}

	
	/**
	 * This returns the broader ReportRequestDetails type rather than the
	 * RetrievalReportRequestDetails that createDetails actually builds.
	 */
	public Class getDetailsClass() {
		return ReportRequestDetails.class;
	}

}
