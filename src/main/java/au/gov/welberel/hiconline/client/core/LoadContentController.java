package au.gov.welberel.hiconline.client.core;

import au.gov.welberel.hiconline.lib.business.StatusCode;
import au.gov.welberel.hiconline.lib.business.VersionedName;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.logic.core.ContentInfoException;

/**
 * Controller for loading content from an external form
 */
public class LoadContentController extends BaseController {
	private VersionedName m_businessObjectType;
	private String m_id;
	private String m_externalForm;
	
	/**
	 * Constructor takes in required parameters for create content (root business object)
	 * @param session
	 * @param businessObjectType The versioned name of the business object type
	 * @param id Identifier of the content
	 * @param externalForm The complete external form of the data
	 */
	public LoadContentController(MdpSession session, String businessObjectType, String id, String externalForm) {
		super(session);
		this.m_businessObjectType = new VersionedName(businessObjectType);
		this.m_id = id;
		this.m_externalForm = externalForm;
	
		getLogger().debug("LoadContentController: constructor values:  businessObjectType '" + businessObjectType + "'  id '" + id + "'  externalForm '" + externalForm + "'");
	}
	
	
	/**
	 * Creates the root business object from the external form and makes it the session's active content.
	 * @param status
	 * @return true if the status code is 0
	 */
	protected boolean doWork(StatusCode status) {
		// Existing content is only reset if it was marked replaceable, for example by an include;
		// otherwise loading fails with 2001.
		if (getSession().getContentPart().getData().get("hiconline.protocol.internal") != null) {
			if (getSession().isReplaceableContent()) {
				getSession().resetContentPart();
			}
			else {
			   status.setCode(2001);
			   getLogger().error("doWorkWhenBusinessPathAbsent: Cannot create root content as one already exits. Return code: " + 
			   					status.getCode() +
			   					" SessionState: " + getSession().toString()); 
			   return false;
			}
		}
		
	    //Get, if possible, the ContentInfo object for the active content
	    ContentInfo contentInfo;
	    // doResolveContentType is expected to set the status itself when it returns null, since
	    // nothing here sets a code.
	    if ((contentInfo = doResolveContentType(m_businessObjectType, status)) != null) {
	    	//Attempt to create the business object from the external form.
	    	try {
	    		
	    	  //Attempt to create the business object
	    	  Object rootObject;
   	      	  rootObject = contentInfo.fromExternalForm(m_externalForm);
   	      
	      	  //Make the business object into the active content
	          getSession().getContentPart().getData().put("hiconline.protocol.internal", rootObject); 
	          // The root object is stored before the content info is switched, so both refer to
	          // the same loaded content after this block.
	          getSession().setActiveContentInfo(contentInfo);
	          
	          //Now set the content type to the first known name of the content
	          getSession().getContentPart().setType(contentInfo.getKnownNames()[0]);
	    	}
	    	catch (ContentInfoException e) {
	    		// On a parse failure the session content is left as it was after any reset above.
	    		status.setCode(1702);
	    		getLogger().error("doWork: ContentInfoExcpetion calling fromExternalForm.  externalForm '" + m_externalForm + "'" +
	    				          " ReturnCode: " + status.getCode(), e);
	    	}
	    }
	    else {
	    	return false;
	    }
	    return status.getCode() == 0;
	} 

	/**
	 * This method is present on the BaseController. This version here will be called after this sub-controller 
	 * returns (recursively) with an indication as to whether the execute was a success or not.
	 */
	protected boolean adjustState(StatusCode status) {
	     
	    // Newly loaded content is not replaceable, so a second load without an include fails with
	    // 2001.
	    getSession().setReplaceableContent(false);
	    return super.adjustState(status);
	}

}
