package au.gov.welberel.hiconline.biz.r2.pack;

import au.gov.welberel.hiconline.biz.r2.logic.spi.R2AbstractContentInfo;
import au.gov.welberel.hiconline.biz.r2.logic.spi.R2ReportDescriptor;
import au.gov.welberel.hiconline.lib.utility.StringUtil;
import au.gov.welberel.hiconline.logic.core.LogicPack;
import au.gov.welberel.mecpms.bom.medicare.MedicareServiceDetails;

public class ProcessingReportResponseInfo extends R2AbstractContentInfo {
	// **********************************
	// STATIC
	// **********************************
	public static final String DEFAULTNAME = "ProcessingReportResponse";
	// **********************************
	// CONSTRUCTORS
	// **********************************

	public ProcessingReportResponseInfo(LogicPack pack, String descriptor, R2ReportDescriptor r) {
		// The signing rule is SIGN_NONE; the descriptor and the report descriptor are passed
		// through unchanged.
		super(SIGN_NONE, true, true, false, descriptor, null,  new ProcessingReportResponseFactory(), pack, null, r, null);	
	}

	/**
	 * If the response is a MedicareServiceDetails with an empty id the
	 * return code is 8002, otherwise 0.
	 */
	public int getResponseReturnCode(final Object response) {
		int code = 0;
		if (response != null & response instanceof MedicareServiceDetails) {
			if (StringUtil.isEmptyString(((MedicareServiceDetails) response).getId())) {
				// 8002 is the code ProcessingReport still accepts, so a service with no id still
				// yields a report.
				code = 8002;
			} else {
				code = 0;
			}
		}
		getLogger().debug("getResponseReturnCode: return code: " + code + "  response object:" + response);
		return code;
	}
}
