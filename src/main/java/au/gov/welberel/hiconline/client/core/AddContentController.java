package au.gov.welberel.hiconline.client.core;

import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.lib.business.StatusCode;
import au.gov.welberel.hiconline.lib.business.VersionedName;
import au.gov.welberel.hiconline.logic.core.LogicPack;
import au.gov.welberel.hiconline.protocol.message.ContentPart;
import au.gov.welberel.hiconline.protocol.message.OuterPart;
import au.gov.welberel.hiconline.protocol.message.SoftwareInfo;

/**
 * Performs the work to add another content to the transmission.
 */
public class AddContentController extends BaseController {
	/**
	 * The content to be added.
	 */
	private ContentPart m_content;
	/**
	 * The string form of the content to be added, if supplied.
	 */
	private String m_stringContent;
	
	private boolean m_signedContent;
	
	/**
	 * Creates an instance of the controller to AddContent to a particular session. 
	 * 
	 * @param session The session in which to perform the work.
	 * @param stringContent The string content version of the content to be added.  
	 */
	public AddContentController(MdpSession session, String stringContent) {
		this(session, stringContent, null);
	}
	
	/**
	 * Creates an instance of the controller to AddContent to a particular session. 
	 * 
	 * @param session The session in which to perform the work.
	 * @param stringContent The string content version of the content to be added.  
	 * @param content The content to be added.  
	 */
	public AddContentController(MdpSession session, String stringContent, ContentPart content) {
		super(session);
		
		
		m_stringContent = stringContent;
		m_content = content;
	}
	
	/**
	 * Performs the work to add the transmission.
	 * 
	 * @param code The status code to hold any error messages.
	 * @return True if successful, false otherwise.
	 */
	protected boolean doWork(StatusCode code) {
		// A string, when given, is parsed into m_content and replaces any ContentPart passed to
		// the constructor; a parse failure stops here with its code already set.
		if (m_stringContent != null && !createContentPartFromString(code)) {
			return false;
		}
		
		// Only the name parts of the two versioned names are compared, so content of a different
		// version but the same name is accepted. The active type is taken from the first known
		// name.
		VersionedName name = new VersionedName(m_content.getType());
		VersionedName activeName = new VersionedName(getSession().getActiveContentInfo().getKnownNames()[0]);
		
		if (!name.getName().equals(activeName.getName())) {
			code.setCode(9327);
			getLogger().error("doWork: Content to add does notmatch the type of active session content. Return Code: " + code.getCode());
			getLogger().debug("In report related use cases, error code 2013 has been replaced by " + code.getCode() + " in this situation");
			return false;
		}
		
		// The content is added only while the request holds fewer than getMaxMessages sub-parts.
		// For example, with a maximum of 5 and 5 already present, the call fails with 9328.
		if (getSession().getRequest().getSubParts().length < getSession().getActiveContentInfo().getMaxMessages()) {
			getSession().getRequest().addSubPart(m_content);
		} else {
			code.setCode(9328);
			getLogger().error("doWork: Maximum number messages in tranmission for type of content exceed. Max Content: " + getSession().getActiveContentInfo().getMaxMessages() + " Return Code: " + code.getCode());
			getLogger().debug("In report related use cases, error code 2013 has been replaced by " + code.getCode() + " in this situation");
		}
		
		return code.getCode() == 0;
	}

	/**
	 * Parses a string and creates a ContentPart object from it.
	 * 
	 * @param code The status code to hold any error messages.
	 * @return True if the content was created, false otherwise.
	 */
	private boolean createContentPartFromString(StatusCode code) {
		OuterPart outerPart = new OuterPart();
		// The string is placed as clear external data so that the add-content handler chain can
		// turn it back into a request.
		outerPart.getData().put("hiconline.protocol.external.clear", m_stringContent);
		
		MessageContext context = getSession().getAdaptor().createMessage(getSession().getActiveContentInfo(),
				outerPart, 
				null);
		
		GetAddContentHandlers.getAddContentHandlerChain().handleMessage(context);

		// The handler's status is copied even on success, so a non-zero status from the chain
		// fails the final check.
		code.setCode(context.getStatusCode());
	
		if (context.isFaulty()) {
			getLogger().error("createContentPartFromString: Could not turn content XML back into content.", context.getFaults()[0]);
			return false;
		}
		
		SoftwareInfo logic = context.getRequest().getLogic();
		LogicPack pack = getSession().getActiveContentInfo().getLogicPack();
		
		// Only the major versions must match; a different minor version is still accepted. The
		// added content is the first sub-part of the parsed request.
		if (logic.getMajorVersion().equals(pack.getMajorVersion())) {
			m_content = (ContentPart) context.getRequest().getSubParts()[0];
		} else {
			code.setCode(1715);
			getLogger().error("createContentPartFromString: Logic Pack version for added content and current loaded pack do not match. Loaded Major '" + 
					pack.getMajorVersion() + 
					"' Minor: " + 
					pack.getMinorVersion() + 
					" Added Major '" +
					logic.getMajorVersion() +
					"' Minor: " +
					logic.getMinorVersion() + 
					" Return Code: " +
					code.getCode());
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
		// Sets 2003 when there is no request, and the base check then returns false.
		if (getSession().getRequest() == null) {
			code.setCode(2003);
			getLogger().error("checkSessionState: No transmission in session. Session State" + getSession().toString() + " Return Code: " + code.getCode());
		}
		
		return super.checkSessionState(code);
	}
	
}
