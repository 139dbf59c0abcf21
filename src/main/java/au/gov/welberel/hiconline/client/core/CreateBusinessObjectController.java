/*
 * Creates a business object through the session's logic, and the route depends on whether a parent
 * path was given. With a parent path, doWorkDefault asks the session's active content info to
 * create the object under that path in the existing content data. Without one,
 * doWorkWhenBusinessPathAbsent creates root content: it replaces existing content only when the
 * session allows it, resolves a content info from the type, and makes that content info the
 * session's active one. Both routes add the created object's path as an out parameter, and
 * adjustState then clears the session's replaceable-content flag.
 */
package au.gov.welberel.hiconline.client.core;

import au.gov.welberel.hiconline.lib.business.Path;
import au.gov.welberel.hiconline.lib.business.StatusCode;
import au.gov.welberel.hiconline.lib.business.VersionedName;
import au.gov.welberel.hiconline.lib.utility.DataHolder;
import au.gov.welberel.hiconline.lib.utility.DataHolderDataMapperAdaptor;
import au.gov.welberel.hiconline.logic.core.ContentInfo;

import java.util.Vector;

/**
* CreateBusinessObjectController:
the controller of CreateBusinessObject
*
*/

public class CreateBusinessObjectController extends BaseController
{
	/**
	 * Parent path for the new object; null or empty selects the root-content route.
	 */
	private String 		m_businessObjectPath	;
	/**
	 * The type string is parsed into a VersionedName so the root route can resolve a content info
	 * by it, but only its plain name is passed to createBusinessObject.
	 */
	private VersionedName 	m_businessObjectType	;
	private String 		m_id			;
	/**
	 * Adaptor over the content part's data under the protocol key. It is rebuilt when the content
	 * part is reset, so getDataHolder returns the fresh data after that reset.
	 */
	private DataHolder	m_dataHolder		;

	public CreateBusinessObjectController(MdpSession session, String businessObjectPath, String businessObjectType, String id, Vector parameters)
	{
		super(session, parameters);

		m_businessObjectPath	= businessObjectPath;  
		m_businessObjectType	= new VersionedName(businessObjectType);
		m_id 			= id;
		m_dataHolder = new DataHolderDataMapperAdaptor(getSession().getContentPart().getData(), 
				"hiconline.protocol.internal");

		getLogger().debug("CreateBusinessObjectController: constructor values: "
+"ParentPath '"+businessObjectPath+"'  businessObjectType '"+businessObjectType+"'  id '"+m_id+"'");
	}

	protected boolean doWork(StatusCode errorCode) 
	{
		// Reset first because the root route returns whatever code createBusinessObject sets, and
		// the default route returns true without setting a code.
		errorCode.setCode(0);
		if (m_businessObjectPath == null || m_businessObjectPath.length() == 0)
			{return doWorkWhenBusinessPathAbsent(errorCode);}
		else
		 	{return doWorkDefault(errorCode);}
	}

	protected boolean doWorkDefault(StatusCode errorCode)
	{
		// Need to check for valid existing model as activeContentInfo
		if ((getSession().getContentPart() == null)
		||(getSession().getContentPart().getData().get("hiconline.protocol.internal") == null))
		{
			errorCode.setCode(2008);
			getLogger().error("doWork: Content not present in session. Return code: " + 
				errorCode.getCode() + 
				"\r\n  SessionState: " + getSession().toString());
			return false;
		}
		if (getSession().getActiveContentInfo() == null)
		{
			errorCode.setCode(2008);
			getLogger().error("doWork: No activeContentInfo in session. Return code: " + 
				errorCode.getCode() + 
				"\r\n  SessionState: " + getSession().toString());
			return false;
		}

		// Left empty here; createBusinessObject fills it with the new object's path, which becomes
		// the out parameter.
		Path businessObjectPath = new Path();
		int innerCode =
		getSession().getActiveContentInfo().createBusinessObject(
			getDataHolder() , 
							new Path(m_businessObjectPath) , 
							m_businessObjectType.getName(), 
							m_id , 
							businessObjectPath );
		// Note: isReplaceableContent not set in this method

		if (innerCode != 0)
		{
			errorCode.setCode(innerCode);
			getLogger().error("doWork: createBusinessObject failed. Return code: " + 
				errorCode.getCode() + 
				"\r\n  businessObject: " + m_businessObjectType.getName() +
				"id: " + m_id);
			return false;
		}

		addOutParameter(businessObjectPath.getPath());

		getLogger().debug("doWorkDefault: In R2 PCI clients are not allowed "
		+"to perform this function after report is available."
		+" In R3 it is not enforced anymore.");

		return true;
	}

	/**
	 * If protocol data already exists, it is discarded only when the session marks content
	 * replaceable. The data holder is then rebuilt over the new content part, so the object is
	 * created there and not in the old data.
	 */
	protected boolean doWorkWhenBusinessPathAbsent(StatusCode errorCode) 
	{
		if (getSession().getContentPart().getData().get("hiconline.protocol.internal") != null)
		{
			if ( ! getSession().isReplaceableContent())
			{
				errorCode.setCode(2001);
				getLogger().error("doWorkWhenBusinessPathAbsent: Cannot create root content"
					+" as one already exits. Return code: "
					+ errorCode.getCode() +
				" SessionState: " + getSession().toString());
				return false;
			}
			getSession().resetContentPart();
			m_dataHolder = new DataHolderDataMapperAdaptor(getSession().getContentPart().getData(), 
					"hiconline.protocol.internal");
		}

		// find a logicPack from the pool that can support this content type. Note m_businessObjectType is a VersionedName
		ContentInfo contentInfo = doResolveContentType(m_businessObjectType , errorCode);

		// When it returns null, doResolveContentType has already put its error in errorCode.
		if (contentInfo == null)
			return false;

		Path businessObjectPath = new Path();
		errorCode.setCode(
			contentInfo.createBusinessObject(
			getDataHolder() , 
							new Path(m_businessObjectPath) , 
							m_businessObjectType.getName(), 
							m_id , 
							businessObjectPath ));

		if (errorCode.getCode() == 0)
		{
			// On success the resolved content info becomes active and the content part takes its
			// first known name as its type, the same name CreateReportController reads back.
			getSession().setActiveContentInfo(contentInfo);

			getSession().getContentPart().setType(contentInfo.getKnownNames()[0]);
			addOutParameter(businessObjectPath.getPath());
		}
		return errorCode.getCode() == 0;
	}

	protected DataHolder getDataHolder()
	{
		return m_dataHolder;
	}

	protected boolean adjustState(StatusCode errorCode) 
	{
		// Clearing the flag means a later root creation over existing content is refused with 2001
		// until something sets the flag again.
		getSession().setReplaceableContent(false);
		return super.adjustState(errorCode);
	}
}
