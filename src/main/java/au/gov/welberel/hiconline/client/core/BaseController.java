package au.gov.welberel.hiconline.client.core;

import au.gov.welberel.hiconline.lib.business.BaseDetails;
import au.gov.welberel.hiconline.lib.business.PathTool;
import au.gov.welberel.hiconline.lib.business.StatusCode;
import au.gov.welberel.hiconline.lib.business.ValidatorException;
import au.gov.welberel.hiconline.lib.business.VersionedName;
import au.gov.welberel.hiconline.lib.logging.LoggingObject;
import au.gov.welberel.hiconline.lib.utility.DataHolder;
import au.gov.welberel.hiconline.lib.utility.DataHolderVectorAdaptor;
import au.gov.welberel.hiconline.lib.utility.JavaUtil;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.protocol.message.ContentPart;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Base class for a controller that performs all the work for a particular segment of 
 * functionality. 
 */
public abstract class BaseController extends LoggingObject {
	/**
	 * The session in which to perform the work.
	 */
	private MdpSession m_session;
	/** TODO Not used at the moment - is it still needed? */
	private PathTool m_pathTool = new PathTool();
	/**
	 * Vector that contains any out parameters.
	 */
	private Vector m_outParameters;
	
	/**
	 * The list of business objects to be serialised into the content part.
	 */
	private BaseDetails[] m_targetBusinessObjects = null;


	/**
	 * Alias constant for a business object type, shared by concrete implementations.
	 */
	public static final String ALIAS_BUSINESS_OBJECT_TYPE = "BOT";

	/**
	 * Alias constant for a business object element, shared by concrete implementations.
	 */
	public static final String ALIAS_BUSINESS_OBJECT_ELEMENT = "BOE";

	/**
	 * Alias constant for a report, shared by concrete implementations.
	 */
	public static final String ALIAS_REPORT = "REP";

	/**
	 * Alias constant for a business object condition, shared by concrete implementations.
	 */
	public static final String ALIAS_BUSINESS_OBJECT_CONDITION = "CON";

	

	/**
	 * Convenience constructor.
	 * 
	 * @param session The session in which to perform the work.
	 */
	public BaseController(MdpSession session) {
		this(session, null);
	}


	/**
	 * Creates an instance of the controller for a particular session. 
	 * 
	 * @param session The session in which to perform the work.
	 * @param outParameters Vector that contains any out parameters.
	 */
	public BaseController(MdpSession session, Vector outParameters) {
		// A null out-parameter vector is replaced with an empty one, so addOutParameter never
		// meets a null vector.
		super();
		
		m_session = session;
		
		if (outParameters == null) {
			outParameters = new Vector();
		}
		
		m_outParameters = outParameters;
	}

	/**
	 * Adds an object to the list of parameters being sent back to the client.
	 * 
	 * @param param The object to be added.
	 */
	protected void addOutParameter(Object param) {
		// When the caller passed in a vector, values added here go straight into that same vector,
		// which is how results reach the client.
		m_outParameters.add( param);
	}
	
	/**
	 * Let session move to next state. This assumes that the work has completed 
	 * succesfully. 
	 * 
	 * @param code The status code to contain any error message(s).
	 * @return True if valid; false otherwise.
	 */
	protected boolean adjustState(StatusCode code) {
		return true;
	}
	
	/**
	 * Performs the actual work of the controller.
	 * 
	 * @param code The status code to hold any error messages.
	 * @return True if successful, false otherwise.
	 */
	protected abstract boolean doWork(StatusCode code);
	
	/**
	 * Performs the work of the controller based on the state of the session.
	 * The following methods are called in order...
	 * <ol>
	 * <li>{@link #checkSessionState(StatusCode)}</li>
	 * <li>{@link #doWork(StatusCode)}</li>
	 * <li>{@link #adjustState(StatusCode)}</li>
	 * </ol>
	 * 
	 * @param code The status code to hold any error messages.
	 * @return True if successful, false otherwise.
	 */
	public boolean execute(StatusCode code) {
		// The code is reset first, so a value left over from an earlier call cannot cause a
		// failure.
		code.setCode(0);
		
		try {
			if (!checkSessionState(code)) {
				getLogger().warn("execute: checkSessionState indicates invalid state. Return code " + code.getCode() + " SessionInfo: " + getSession().toString());
			} else if (doWork(code) && !adjustState(code)) {
				getLogger().warn("execute: adjustState indicates problem. Return code " + code.getCode());
			}
		} catch (Exception e) {
			// Any exception becomes code 1999, so execute never throws an Exception to its caller.
			e.printStackTrace();
			code.setCode(1999);
			getLogger().error("execute: Unexpected exception occured. Return code " + code.getCode(), e);
		}
		
		return code.getCode() == 0;
	}
	
	/**
	 * Convienience method for controllers to find Methods on Sessions. You 
	 * generally don't call this method but concrete implementations use it 
	 * to find methods on sessions. 
	 * 
	 * @param clazz The class to find method on (usually a session class).
	 * @param name The name of the method.
	 * @param mainTypes The parameter types of the method.
	 * @return The method found. 
	 * @throws NoSuchMethodException if the method cannot be found.
	 */
	protected Method getMethod(Class clazz, String name, Class[] mainTypes) throws NoSuchMethodException {
		return JavaUtil.getMethod(clazz, name, mainTypes);
	}
	
	/**
	 * Returns the holder of the parameter list to be sent back to the client.
	 * 
	 * @return The holder of the out parameter list to be sent back to the client.
	 */
	public Vector getOutParameters() {
		return m_outParameters;
	}
	
	/**
	 * Checks the state of the session object to see if it is valid for the
	 * work to be preformed. Returns true if the status code is still 0. Override
	 * to do useful work.
	 * 
	 * @param code The status code to report to the client.
	 * 
	 * @return boolean True if it's ok do to the work; false otherwise.
	 */
	protected boolean checkSessionState(StatusCode code) {
		// Subclasses set the code and then call this, so this one check turns any set code into
		// false.
		return code.getCode() == 0;
	}


	/**
	 * Convienience method to get the session object.
	 * 
	 * @return The session object.
	 */
	protected MdpSession getSession() {
		return m_session;
	}


	/**
	 * @return the targetBusinessObjects
	 */
	protected BaseDetails[] getTargetBusinessObjects() {
		return m_targetBusinessObjects;
	}


	/**
	 * This method will return a DataHolder instance backed by the out 
	 * parameter list in this controller. This is useful when out parameters
	 * are added to the list and then a large object such as the 
	 * ContentPart is serialised into the data holder. 
	 * 
	 * @return The DataHolder instance for the out parameters of this controller. 
	 */
	protected DataHolder getOutParamaterHolder() {
		// A new adaptor over the same out-parameter vector is made on each call, so writes through
		// it land in the list returned to the client.
		return new DataHolderVectorAdaptor(m_outParameters);
	}


	/**
	 * @param targetBusinessObjects the targetBusinessObjects to set
	 */
	protected void setTargetBusinessObjects(
			BaseDetails[] targetBusinessObjects) {
		m_targetBusinessObjects = targetBusinessObjects;
	}

	/**
	 * Determine the ContentInfo to use for this request. If there is currently
	 * an active ContentInfo then that one will be used and it will be checked to
	 * see if it is the same one requested.
	 * 
	 * @param vn The declared content type and version of the content to add.
	 * @param code The status code to hold any error messages.
	 * @return The ContentInfo to use or null if not found.
	 */
	protected ContentInfo doResolveContentType(VersionedName vn, StatusCode code) {
		// When there is active content, the requested type must match it in both major version and
		// name; only when there is no active content is the logic pack manager searched.
		ContentInfo ci = null;

		// was one supplied?
		if ((ci = getSession().getActiveContentInfo()) != null) {
			// yes - check version match
			if (!ci.getLogicPack().getMajorVersion().equals(vn.getVersion())) {
				code.setCode(2012);
				getLogger().error("doResolveContentType: requested Transmissions and contentType are not for version. Return code: " + code.getCode()
						+ " SessionState: "
						+ " Object Type: '"+ vn + "'"
						+ getSession().toString());
	
				return null;
			}
			
			// check names match
			String names[] = ci.getKnownNames();
			boolean found = false;
			
			for (int i = 0; i < names.length; i++){
				// Only the name part is compared; the versions were already checked above.
				if (new VersionedName(names[i]).getName().equals(vn.getName())) {
					found = true;
					break;
				}
			}
			
			if (!found) {
				code.setCode(2012);
				getLogger().error("doResolveContentType: Transmissions and new content are not for same request type. Return code: " + code.getCode()
						+ " SessionState: "
						+ getSession().toString());

				return null;
			}
			
			// all good if we get here.
			return ci;
		}
		
		// no content, see if active logic packs contain match
		if (getSession().getAdaptor().getLogicPackManager() == null) {
			code.setCode(1717);
			getLogger().error("doResolveContentType: No logicpack loaded check . Return code: " + code.getCode());
			
			return null;
		}
		
		ci = getSession().getAdaptor().getLogicPackManager().findContentInfo(vn.getName(),vn.getVersion());
		
		if (ci == null) {
			code.setCode(2051);
			getLogger().error("doResolveContentType: No matching ContentInfo found (Object Type invalid. Return code: " + code.getCode()
							+ " Object Type: '" + vn + "'");
		}
		
		return ci;
		
	}

	/**
	 * Checks that the content is Valid for processing by using the isValid method on ContentInfo
	 * 
	 * @param content The content to check.
	 * @param code The status code to report to the client.
	 * 
	 * @return boolean True if it's ok do to the work; false otherwise.
	 */
	protected boolean isContentValidForProcessing(ContentPart content, StatusCode code) {
		List validationErrors = new ArrayList();
		
		// Only the first validation error sets the returned code; any further errors are not
		// reported.
		getSession().getActiveContentInfo().isValid(content.getData().get("hiconline.protocol.internal"), ".", validationErrors);
		
		if (validationErrors.size() != 0) {
			ValidatorException exception = (ValidatorException) validationErrors.get(0);
			
			code.setCode(exception.getError());
			
			getLogger().error("isContentValidForProcessing: is valid failed. Return code: " + code.getCode());
			return false;
		}
		

		return true;
	}
	
}
