package au.gov.welberel.hiconline.client.core;

import au.gov.welberel.hiconline.lib.business.StatusCode;
import au.gov.welberel.hiconline.lib.utility.DataHolderVectorAdaptor;
import au.gov.welberel.hiconline.protocol.message.ContentPart;

import java.util.Vector;

/**
 * Sub-controller for reading one element of the active report row, or a content header attribute
 * when the name starts with "../".
 */
public class GetReportElementController extends BaseController {
	private String m_elementName;
	
	public GetReportElementController(MdpSession session, String elementName, Vector outParameters) {
		super(session, outParameters);
		this.m_elementName = elementName;
	}
	
	/**
	 * This method is present on the BaseController. This version here will be called when this sub-controller
	 * has been successfully (as per checkSessionState) executed.
	 */
	protected boolean doWork(StatusCode status) {
		String message = "";
		// A "../" prefix reads from the active response subpart's header instead of the report
		// row, so the report row checks below are skipped for it.
		if (m_elementName.startsWith(GetSetBusinessObjectController.PATH_CONTENT_HEADER)) {
			doWorkContentHeaderElements(status);
		}
		else {
			//Do not have an active report or report row in our session, indicate this with a return code of 2027
			if (getSession().getReportRows() == null) {
				status.setCode(2027);
				getLogger().error("doWork: No report exists in session. Session State: " + getSession().toString()  + "  Return Code: " + status.getCode());
				return false;
			}
			else if (getSession().getActiveReportRow() == null) {
				status.setCode(2027);
				getLogger().error("doWork: No active report row in session. Session State: " + getSession().toString()  + "  Return Code: " + status.getCode());
				return false;
			}
			else {
				// The status becomes whatever code the report lookup returns; only 0 counts as
				// success at the end of this method.
				status.setCode(getSession().getReportContentInfo().getReportElement(
															  	getSession().getActiveReportRow() , 
               							  				  		m_elementName, new DataHolderVectorAdaptor(getOutParameters())));
			}
		}
		
		//Use first out parameter value if it exists
		if (getOutParameters() != null && getOutParameters().size() > 0) {
			// Only the first out parameter is logged; the cast assumes it is a String, which holds
			// for the header values added as strings.
			message = (String)getOutParameters().get(0);
		}

		getLogger().info("doWork: Report Element name: " + (m_elementName != null ? m_elementName : "") + ",  Report Element Value: " + message);
		return status.getCode() == 0;
	}

	/**
	 * Processes the required attribute from the content part header 
	 * @param status
	 */
	private void doWorkContentHeaderElements(StatusCode status) {
		// For example "../TransactionId" gives "TransactionId"; the match is case sensitive here,
		// and any other name adds nothing and leaves the status unchanged.
		String name = m_elementName.substring(GetSetBusinessObjectController.PATH_CONTENT_HEADER.length());

		if (name.equals(GetSetBusinessObjectController.CODE_TRANSACTION_ID)) {
			ContentPart part = (ContentPart) getSession().getResponse().getSubParts()[getSession().getActiveReportSubpart()];
			getOutParameters().add(part.getTransactionId());
		}
		else if (name.equals(GetSetBusinessObjectController.CODE_STATUS_CODE)) {
			ContentPart part = (ContentPart) getSession().getResponse().getSubParts()[getSession().getActiveReportSubpart()];
			getOutParameters().add(String.valueOf(part.getStatusCode()));
		}
	}

	/**
	 * This method is present on the BaseController. This version here will be called 
	 * before this sub-controller is executed to form part of a checkSessionState recursion.
	 */
	protected boolean checkSessionState(StatusCode status) {
		// Validates the subpart index up front so doWorkContentHeaderElements can index the
		// subparts array without bounds errors.
		if (getSession().getActiveReportSubpart() == -1 || 
			getSession().getActiveReportSubpart() >= getSession().getResponse().getSubParts().length) {
			status.setCode(2027);
			getLogger().error("checkSessionState: The active report subpart index is invalid. Session State: " + getSession().toString()  + " Return Code: " + status.getCode());
			return false;
		}
		return super.checkSessionState(status);
	}

}
