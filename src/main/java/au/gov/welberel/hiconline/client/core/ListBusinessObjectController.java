package au.gov.welberel.hiconline.client.core;

import au.gov.welberel.hiconline.lib.business.Path;
import au.gov.welberel.hiconline.lib.business.StatusCode;
import au.gov.welberel.hiconline.lib.utility.SimpleDataHolder;

import java.util.Vector;

/**
 * Controller to support the ListBusinessObject command.
 *
 */
public class ListBusinessObjectController extends BaseController {
  private String m_businessObjectPath;
  private String m_access;
  
	/**
	 * Constructor with the path of the business object to list and the access to list with.
	 * @param session
	 * @param businessObjectPath
	 * @param access The access passed on to the list operation.
	 * @param outParameters
	 */
	public ListBusinessObjectController(MdpSession session,
			                                String businessObjectPath,
			                                String access,
			                                Vector outParameters) {
		super(session, outParameters);
	    this.m_businessObjectPath = businessObjectPath;
	    this.m_access = access;
	    
	    getLogger().debug("ListBusinessObjectController: constructor businessObjectPath '" + m_businessObjectPath + "'");
	}
	
	protected boolean doWork(StatusCode status) {
	    // Lists from the active report row when one exists; otherwise it lists from the root
	    // business object of the content part.
	    status.setCode( getSession().getActiveContentInfo().listBusinessObject(
	    										                            (getSession().getActiveReportRow() != null ? 
	    										                            	getSession().getActiveReportRow() :
	    										                            	getSession().getContentPart().getData().get("hiconline.protocol.internal")),
	    										                            new Path(m_businessObjectPath), m_access, new SimpleDataHolder(getOutParameters())));
        
	    for (int i = 0; i < getOutParameters().size(); ++i) {
	    	// Assumes every out parameter is a String; any other type would throw a
	    	// ClassCastException here.
	    	getLogger().info("Parameter " + i + " = " + (String)getOutParameters().get(i));
	    }
	    return status.getCode() == 0;
	}

	/**
	 * This method is present on the BaseController. This version here will be called 
	 * before this sub-controller is executed to form part of a checkSessionState recursion.
	 */
 protected boolean checkSessionState(StatusCode status) {
      
    //Check whether or not there is something to list from
    getSession().checkForActiveContent(status);
    return super.checkSessionState(status);
  }
}
