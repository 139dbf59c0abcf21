package au.gov.welberel.hiconline.client.core;

import au.gov.welberel.hiconline.client.business.TransmissionAliasManager;
import au.gov.welberel.hiconline.lib.business.Path;
import au.gov.welberel.hiconline.lib.business.StatusCode;
import au.gov.welberel.hiconline.lib.utility.DataHolderVectorAdaptor;
import au.gov.welberel.hiconline.logic.spi.GetSetBusinessObjectElementController;

import java.util.Vector;

/**
 * Gets or sets elements of the transmission: content header keys, business object
 * elements of the transmission, or the PmsProduct and PmsVersion session elements.
 */
public class GetSetTransmissionElementController extends BaseController {
	private String m_elementName;
	private String m_elementValue;
	private boolean m_isSet;

	/**
	 * Constructor for both getting and setting a transmission element
	 * @param session
	 * @param elementName
	 * @param elementValue
	 * @param isSet
	 * @param outParameters
	 */
	public GetSetTransmissionElementController(MdpSession session, String elementName, 
			String elementValue, boolean isSet, Vector outParameters) {
		super(session, outParameters);
		this.m_elementName = elementName;
		this.m_elementValue = elementValue;
		this.m_isSet = isSet;
	}

	/**
	 * Gets or sets the element in the session data, the transmission keys or the transmission.
	 */
	protected boolean doWork(StatusCode status) {
		boolean result = false;
		
		// PmsProduct and PmsVersion are session data, not transmission data, and are matched
		// ignoring case.
		if ("PmsProduct".equalsIgnoreCase(m_elementName) || "PmsVersion".equalsIgnoreCase(m_elementName)) {
			result = (m_isSet ?
				new SetSessionElementController(getSession(), getSession().getSessionData(), 
					                                  m_elementName, m_elementValue).execute(status) :
	           0 == getSession().getSessionElement(m_elementName, getOutParameters())); 
		}
		else {
		  // A "../" name is a transmission key: a set stores the value, a get returns it.
		  if (m_elementName.startsWith(GetSetBusinessObjectController.PATH_CONTENT_HEADER)) {
			  //Strip the ../ characters to give the transmission key
			  String key = m_elementName.substring(GetSetBusinessObjectController.PATH_CONTENT_HEADER.length());
			  if (m_isSet) {
				  getSession().getTransmissionKeys().put(key, m_elementValue);
			  } else {
				  getOutParameters().add(getSession().getTransmissionKeys().get(key));
			  }
			  result = true;
		  }
		  else {
	         result = new GetSetBusinessObjectElementController(getSession().getTransmission(),
                 TransmissionAliasManager.getInstance(),
	             null, new Path("."), m_elementName, m_elementValue, m_isSet,
	             new DataHolderVectorAdaptor(getOutParameters())).execute(status);
		  }
		}
		
		//Report code 2008 as 2003 for the transmission
		if (status.getCode() == 2008) {
			// Code 2008 from the business object layer is translated so callers see 2003 for
			// transmission elements.
			status.setCode(2003);
		}
		
		return result;
	}
	
}
