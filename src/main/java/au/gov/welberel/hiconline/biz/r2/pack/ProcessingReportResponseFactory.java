/*
 * Supplies the r2 content code with a plain BaseLogic, an empty ProcessingReportResponseDetails,
 * and that details class so callers can match the type that createDetails returns.
 */
package au.gov.welberel.hiconline.biz.r2.pack;

import au.gov.welberel.hiconline.biz.r2.logic.spi.R2ContentFactory;
import au.gov.welberel.mecpms.bom.report.ProcessingReportResponseDetails;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.BaseLogic;

public class ProcessingReportResponseFactory extends R2ContentFactory {
	
	public BaseLogic createLogic(){
		return new BaseLogic();
	}
	
	public BaseDetails createDetails(){
		return new ProcessingReportResponseDetails();
	}
	 
	public Class getDetailsClass() {
		return ProcessingReportResponseDetails.class;
	}
}
