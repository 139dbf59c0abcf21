package au.gov.welberel.hiconline.client.core;

import au.gov.welberel.hiconline.lib.business.StatusCode;
import au.gov.welberel.hiconline.logic.core.LegacyContentInfo;

/**
 * Performs the work to accept the returned content of a legacy claim. Designed to be used by Interactive claims only.  
 */
public class AcceptContentController extends BaseController {
	/**
	 * The passphrase to use if a digital signature is required.  
	 */
	private String m_hciPassphrase;

	
	/**
	 * Creates an instance of the controller to Accept Content for a  
	 * particular session. 
	 * 
	 * @param session The session in which to perform the work.
	 * @param pki The passphrase to use if a digital signature is required.
	 */
	public AcceptContentController(MdpSession session, String pki) {
		super(session);
		
		m_hciPassphrase = pki;
	}

	/**
	 * Performs the work to accept the claim content and resend the transmission.
	 * 
	 * @param code The status code to hold any error messages.
	 * @return True if successful, false otherwise.
	 */
	protected boolean doWork(StatusCode code) {
		// The internal content is read before the interactive check so that it is available to the
		// null check and to isProcessed below.
		Object internal = getSession().getContentPart().getData().get("hiconline.protocol.internal");
		
		// Only content whose name is "PCI", compared ignoring case, may be accepted; any other
		// active content fails with 2052 before anything is sent.
		if ("PCI".compareToIgnoreCase(getSession().getActiveContentInfo().getName()) != 0) {
			code.setCode(2052);
			getLogger().error("doWork: AcceptContent: This operation can only be performed on interactive claims. ReturnCode:" + code.getCode());
			return false;
		}
		
		getLogger().debug("doWork: In R2 clients are not allowed to perform this function after report is available. In R3 it is not enforced anymore.");


		if (internal == null) {
			code.setCode(2008);
			getLogger().error("doWork: AcceptContent: No transmission or content exists. ReturnCode:" + code.getCode());
			return false;
		}
		
		// Always true here, since a null value has already returned with 2008.
		if (internal != null) {
			// isProcessed returns 0 when there are no errors and 2 when the errors cannot be
			// accepted; any other value lets the accept go ahead.
			int processedState = ((LegacyContentInfo)getSession().getActiveContentInfo()).isProcessed(internal);
			
			if (processedState == LegacyContentInfo.CODE_CLAIM_PROCESSED) {
				code.setCode(2035);
				getLogger().error("doWork: AcceptContent: Claim contains no errors - Invalid function call. ReturnCode:" + code.getCode());
				return false;
			}
			
			if (processedState == LegacyContentInfo.CODE_CLAIM_NOT_PENDABLE) {
				code.setCode(2018);
				getLogger().error("doWork: AcceptContent: Claim contains non-acceptable errors. ReturnCode:" + code.getCode());
				return false;
			}
		}
		
		// The transmission is marked "PEND" and the successful-send flag is cleared before
		// sending, so the send result alone sets the code.
		getSession().getTransmission().setAction("PEND");
		getSession().setSuccessfulSend(false);
		code.setCode(getSession().sendTransmission());
		
		// After a 9501 reply the content is read again, because the send may have replaced it; if
		// the new errors are not acceptable the code is reset to 0 and the call counts as a
		// success.
		if (code.getCode() == 9501) { 
			// The return code is cleared when the errors are not reported as acceptable errors
			internal = getSession().getContentPart().getData().get("hiconline.protocol.internal");
			
			if (!((LegacyContentInfo)getSession().getActiveContentInfo()).isAcceptableError(internal)) {
				code.setCode(0);
			}
		}

		
		return code.getCode() == 0;
	}

	/**
	 * This method is called before doWork; if it returns false doWork is not called.
	 * 
	 * @param code The status code to contain any error message(s).
	 * @return boolean True if valid; false otherwise.
	 * @see au.gov.welberel.hiconline.client.core.BaseController#checkSessionState(au.gov.welberel.hiconline.lib.business.StatusCode)
	 */
	protected boolean checkSessionState(StatusCode code) {
		// checkForActiveContent writes its result into code, and the legacy and request checks run
		// only when that result is 0.
		getSession().checkForActiveContent(code);

		if (code.getCode() == 0) {
			if (!(getSession().getActiveContentInfo() instanceof LegacyContentInfo)) {
				code.setCode(2052);
				getLogger().error("acceptContent: Attempted to call acceptContent on a ContentInfo not from R2 Legacy Logic Pack. Return Code: " + code.getCode());
			} else if (getSession().getRequest() == null){
				code.setCode(2035);
				getLogger().error("checkSessionState: No transmission exists in session. Session State: " + getSession().toString() + " Return Code: " +code.getCode());
			}
		}

		// The base check only returns whether code is still 0, so any code set above makes this
		// return false.
		return super.checkSessionState(code);
	}
}
