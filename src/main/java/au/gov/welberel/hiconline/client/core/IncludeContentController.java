package au.gov.welberel.hiconline.client.core;

import au.gov.welberel.hiconline.lib.business.StatusCode;

/**
 * Supports the include content command.
 */
public class IncludeContentController extends BaseController {

	public IncludeContentController(MdpSession session) {
		super(session);
	}

	protected boolean doWork(StatusCode status) {
		
		// Adds the session's current content part; the null argument is passed through to
		// AddContentController as its second parameter.
		return new AddContentController(  getSession(), 
				   						  null,
				                          getSession().getContentPart()).execute(status);
	}
	/**
	 * This method is present on the BaseController. This version here will be called 
	 * before this sub-controller is executed to form part of a checkSessionState recursion.
	 */
	protected boolean checkSessionState(StatusCode status) {
		// The error code is set but the check continues into the base class, which is expected to
		// act on the nonzero status.
		if (getSession().getExternalAuthorisedData() == null || getSession().getContentPart().getData().get("hiconline.protocol.internal") == null) {
			status.setCode(2005);
			getLogger().error("checkSessionState: No authorised content in session. Session State: " + getSession().toString() + " Return Code: " + status.getCode());
		}
		return super.checkSessionState(status);
	}

	/**
	 * This method is present on the BaseController. This version here will be called after this sub-controller 
	 * returns (recursively) with an indication as to whether the execute was a success or not.
	 */
	protected boolean adjustState(StatusCode status) {
	     
	    // Marks the included content as replaceable, so a later LoadContentController may reset it
	    // rather than fail with 2001.
	    getSession().setReplaceableContent(true);
	    return super.adjustState(status);
	}

	
}
