package au.gov.welberel.hiconline.client.core;

import au.gov.welberel.hiconline.adaptor.pki.PkiAdaptorException;
import au.gov.welberel.hiconline.adaptor.pki.PkiCertificateHolder;
import au.gov.welberel.hiconline.adaptor.pki.PkiSessionAdaptor;
import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.lib.business.StatusCode;
import au.gov.welberel.hiconline.lib.utility.Base64;
import au.gov.welberel.hiconline.lib.utility.StringUtil;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.logic.core.ContentInfoException;
import au.gov.welberel.hiconline.logic.core.LegacyContentInfo;
import au.gov.welberel.hiconline.protocol.message.ContentPart;
import au.gov.welberel.hiconline.protocol.message.OuterPart;

import java.util.Vector;

/**
 * Performs the work to authorise content.
 */
public class AuthoriseContentController extends BaseController {
	/**
	 * The passphrase to use if a digital signature is required.  
	 */
	private String m_pkiPassphrase;
	
	
	/**
	 * Creates an instance of the controller to Authorise Content for a  
	 * particular session. 
	 * 
	 * @param session The session in which to perform the work.
	 * @param pki The passphrase to use if a digital signature is required.
	 * @param outParameters A vector to stash the 'external authorised data' 
	 * 						for passing back to the client.
	 */
	public AuthoriseContentController(MdpSession session, String pki, Vector outParameters) {
		super(session, outParameters);
		
		m_pkiPassphrase = pki;
	}
	
	/**
	 * Performs the work to authorise the transmission.
	 * 
	 * @param code The status code to hold any error messages.
	 * @return True if successful, false otherwise.
	 */
	protected boolean doWork(StatusCode code) {
		// Validation runs first, so content that fails isValid is never converted, signed or sent.
		if (!isContentValidForProcessing(getSession().getContentPart(), code)) {
			return false;
		}

		ContentInfo ci = getSession().getActiveContentInfo();
		if (ci instanceof LegacyContentInfo) {
			LegacyContentInfo lci = (LegacyContentInfo)ci;
			// Legacy content gets its authorisation date set before the external form is made, so
			// the date is part of the clear text that is signed.
			lci.setAuthorisationDate(getSession().getContentPart().getData().get("hiconline.protocol.internal"));
		}
		
		String clear = null;
		try {
			clear = getSession().getActiveContentInfo().toExternalForm(getSession().getContentPart().getData().get("hiconline.protocol.internal"));
			getSession().getContentPart().getData().put("hiconline.protocol.external.clear", clear);
		} catch (ContentInfoException e) {
			code.setCode(1999);
			getLogger().error("doWork: Exception turning content into external form. Return Code: " +
							code.getCode(),
					e);
			
			return false;
		}
		
		String secured = null;
	
		// If we have to digitally sign the message...
		int rc = getSession().getActiveContentInfo().isSigned();
		// Signing is done when isSigned returns 0, or when it returns 9114 and a passphrase was
		// supplied. Because of the check below, a 0 result with no passphrase fails with 9101.
		if (rc == ContentInfo.SIGN_MANDATORY || (rc == ContentInfo.SIGN_OPTIONAL && !StringUtil.isEmptyString(m_pkiPassphrase))) {
			if (m_pkiPassphrase == null || m_pkiPassphrase.trim().length() == 0) {
				code.setCode(9101);
				getLogger().error("isContentValidForProcessing:Passphrase missing. Return code " + code.getCode());
				return false;
			}
			
			// Get the signature.
			secured = signContent(clear, m_pkiPassphrase, code);
			
			// On a signing failure secured is null and the code is non-zero, so the block below is
			// skipped.
			getSession().getContentPart().getData().put("hiconline.protocol.external.secured", secured);
		}

		if (code.getCode() == 0) {
			ContentPart content = getSession().getContentPart();
	
			// Fails when there is neither a location nor a unique id generator. The generator is
			// used below only when the transaction id is empty.
			if (StringUtil.isEmptyString(getSession().getAdaptor().getLocation()) && getSession().getAdaptor().getUniqueIdGenerator() == null) {
				code.setCode(9321);
				getLogger().error("Location ID not supplied. Return code: " + code.getCode());
				return false;
			}
			
			// determine uniqueId
			if (StringUtil.isEmptyString(content.getTransactionId())) {
				content.setTransactionId(getSession().getAdaptor().getUniqueIdGenerator().getUniqueId());
				getLogger().info("doWork: TransactionId not set. UniquieId generated and set to: '" + content.getTransactionId() + "'");
			}
			
			// determine request id
			if (StringUtil.isEmptyString(content.getRequestId())) {
				// Missing ids get defaults so that the handler chain always receives a request id.
				content.setRequestId("1");
				getLogger().info("doWork: RequestId set to default value of " + content.getRequestId() + " as not set");
				
			}
			
			
			if (content.getRole() == null) {
				content.setRole("");
			}
			
			OuterPart outerPart = new OuterPart();
			outerPart.setMode("FIXME");
			outerPart.addSubPart(content);
		
		
			MessageContext context = getSession().getAdaptor().createMessage(getSession().getActiveContentInfo(),
					outerPart, 
					null);
			
			GetAddContentHandlers.getGetContentHandlerChain().handleMessage(context);

			code.setCode(context.getStatusCode());
		
			// If all went well
			if (code.getCode() == 0) {
				// store the external authorised data
				getSession().setExternalAtuhorisedData((String)(context.getRequest().getData().get("hiconline.protocol.external.clear")));
				// Only the length of the authorised data is returned as an out parameter, not the
				// data.
				addOutParameter(String.valueOf(getSession().getExternalAuthorisedData().length()));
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
		// Unlike the other controllers, this check returns directly and does not call the base
		// check.
		if (getSession().getActiveContentInfo() == null) {
			code.setCode(2008);
			getLogger().error("checkSessionState: No active content so assuming no claim in session. Session State " + getSession().toString() + "  Return code: " + code.getCode());
			return false;
		}
		
		return true;
	}

	
	/**
	 * Signs the clear content and returns the Base64 encoded signature, or null on failure.
	 */
	private String signContent(String clear, String password, StatusCode code) {
		getLogger().debug("signContent:");
		
		// PKI may be turned off by system property
		if ("N".equals(System.getProperty("mdp.usePki", "Y"))) {
			code.setCode(9103);
			getLogger().error(
					"PKI explicitly turned off by mdp.usePki - return code " + code.getCode());
			return null;
		}
	
		
		PkiSessionAdaptor adaptor = getSession().getAdaptor().getPkiSession();
	
		PkiCertificateHolder information = new PkiCertificateHolder();
				
		String email = null;
		
		// When session data holds "MdpAuthCert", that certificate is looked up by email and no
		// crypto store is used; otherwise the passphrase opens the crypto store.
		if ((email = getSession().getSessionData().get("MdpAuthCert")) != null) {
			information.setEmail(email);
			information.setCryptoStore(null);
		} else {
			information.setEmail("");
			information.setCryptoStore(password);
		}
	
		PkiCertificateHolder certHolder = null;
			
		try {
			certHolder = adaptor.resolveForSigning(information);
			
			adaptor.validateSigner(certHolder);
	
		} catch (PkiAdaptorException e) {
			
			// The adaptor's own code is used when it is positive; otherwise the general PKI
			// failure code 9103 is used.
			if (e.getCode() > 0) {
				code.setCode(e.getCode());
			} else {
				code.setCode(9103);
			}
			
			Throwable cause = e.getCause() == null ? e : e.getCause();
			getLogger().error("authoriseContent: PKI password mismatch or token missing. Return code "
					+ code.getCode() + " " + e, 
					cause);
			
			return null;
		}
	
		byte[] signature = null;
		String b64SignedData = null;
		
		try {
			// The bytes are taken from the clear text using the platform default charset.
			signature = adaptor.sign(certHolder, clear.getBytes());
			
			b64SignedData = Base64.encode(signature);
		} catch (PkiAdaptorException e) {
			code.setCode(9103);
			Throwable cause = e.getCause() == null ? e : e.getCause();
			getLogger().error("authoriseContent: Signature invalid. Return code "
					+ code.getCode() + " " + e, 
					cause);
			return null;
		} finally {
			// The crypto store is released whether signing succeeds or fails. certHolder is never
			// null here, because a lookup failure has already returned.
			adaptor.releaseCryptoStore(certHolder.getCryptoStore());
		}
		
		try {
			// Test the signature.
			adaptor.verify(signature);
			return b64SignedData;
		} catch (PkiAdaptorException e) {
			code.setCode(1722);
			Throwable cause = e.getCause() == null ? e : e.getCause();
			getLogger().error("authoriseContent: HCI generated signature corrupt. Return code "
					+ code.getCode() + " " + e, 
					cause);
			return null;
		}
	}

}
