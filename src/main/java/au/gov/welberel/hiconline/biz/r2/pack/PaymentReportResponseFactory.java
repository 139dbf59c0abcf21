/*
 * Builds empty payment report responses, each bound to a PaymentReportResponseLogic.
 */
package au.gov.welberel.hiconline.biz.r2.pack;

import au.gov.welberel.hiconline.biz.r2.logic.spi.R2ContentFactory;
import au.gov.welberel.mecpms.bom.report.PaymentReportResponseDetails;
import au.gov.welberel.mecpms.bom.report.PaymentReportResponseLogic;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.BaseLogic;

public class PaymentReportResponseFactory extends R2ContentFactory {

	/**
	 * Creates the <CODE>PaymentReportResponseFactory</CODE>.
	 */
	public PaymentReportResponseFactory() {
		super();
	}


	public BaseLogic createLogic() {
		return new PaymentReportResponseLogic();
	}


	public BaseDetails createDetails() {
		// This constructs its own PaymentReportResponseLogic instead of calling createLogic, so
		// the details never share a logic object with a createLogic result.
		return new PaymentReportResponseDetails(new PaymentReportResponseLogic());
	}


	public Class getDetailsClass() {
		return PaymentReportResponseDetails.class;
	}

}
