/*
 * Starts a transmission by resolving the content type to a content info, then storing new
 * transmission details, an empty request and that content info in the session. If resolution
 * fails, the session is left unchanged and the resolver's code stays in errorCode.
 */
package au.gov.welberel.hiconline.client.core;

import au.gov.welberel.hiconline.client.business.TransmissionDetails;
import au.gov.welberel.hiconline.client.business.TransmissionLogic;
import au.gov.welberel.hiconline.lib.business.StatusCode;
import au.gov.welberel.hiconline.lib.business.VersionedName;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.protocol.message.OuterPart;

/**
* Controller used by CreateTransmission.
*/

public class CreateTransmissionController extends BaseController
{
	private VersionedName 	m_contentType;

	public CreateTransmissionController(MdpSession session, String contentType)
	{
		super(session);
		// Parsed once here so that doWork resolves the versioned form.
		m_contentType = new VersionedName(contentType);
		getLogger().debug("CreateTransmissionController: constructor values: "
+"contentType '"+contentType+"'");
	}

	protected boolean doWork(StatusCode errorCode) 
	{
		ContentInfo contentInfo = doResolveContentType(m_contentType , errorCode);
		if (contentInfo == null)
			return false;
		TransmissionDetails transDetails = new TransmissionDetails(TransmissionLogic.getInstance());
		getSession().setTransmission(transDetails);
		getSession().setRequest(new OuterPart());
		getSession().setActiveContentInfo(contentInfo);
		return true;
	}
}
