/*
 * Looks up the text for a numeric error code by trying sources in turn until one gives text. The
 * sources are the active content's logic pack, the client adaptor mapper, the session adaptor's
 * loaded logic packs, and finally system properties loaded from ErrorList.properties. A failure at
 * any source, including a code that is not an integer, is logged and the next source is tried. If
 * no source gives non-empty text, an empty string becomes the out parameter and the code is set to
 * 2060.
 */
package au.gov.welberel.hiconline.client.core;

import au.gov.welberel.hiconline.lib.business.StatusCode;
import au.gov.welberel.hiconline.lib.utility.StringUtil;

import java.util.Properties;
import java.util.Vector;

/**
* GetErrorTextController:
this class get error or warning text description of the given code
 */

public class GetErrorTextController extends BaseController
{
	private String	m_errorCode 	;

	public GetErrorTextController(MdpSession session, String errorCode, Vector parameters)
	{
		super(session, parameters);
		m_errorCode = errorCode;
	}
	
	protected boolean doWork(StatusCode errorCode) 
	{
		errorCode.setCode(0);
		String errorText = null;
		boolean isObtained = false;

		getLogger().info("GetErrorTextController : Getting text description for error code "+ m_errorCode);
		
		if(getSession().getActiveContentInfo() != null)
		{
			/* Trying to find match in contentInfo */
			try{
				// Set before the call so that a lookup returning null without an exception still
				// moves on to the next source through the errorText check.
				isObtained = true;
				errorText =
				    getSession().getActiveContentInfo().getLogicPack().
					getCodeText(Integer.parseInt(m_errorCode));
			}
			catch(Exception e)
			{
				isObtained = false;
				getLogger().error("GetErrorTextController : Error finding a match in active content\n"+e);
			}
		}
		
		if(errorText == null || !isObtained) {
		
			try {
				/* Trying to find match in ClientAdaptor */	
				isObtained = true;
				errorText =	ReturnClientAdaptorMapper.getInstance().
					mapCode(Integer.parseInt(m_errorCode));
			}
			catch(Exception logicPackException)
			{
				isObtained = false;
				getLogger().error("GetErrorTextController : Error finding a match in the client adaptor\n"+logicPackException);
			}
		}

		if(errorText == null || !isObtained) {
			try {
				/* Trying to find match in Logic Pack Maintained in Client Adaptor */
				isObtained = true;
				errorText = getSession().getAdaptor().getLogicPackManager().searchErrorCode(
					Integer.parseInt(m_errorCode));
			}
			catch(Exception clientAdaptorException)
			{
				isObtained = false;
				getLogger().error("GetErrorTextController : Error finding a match in loaded " +
					"logic packs\n"+clientAdaptorException);
			}
		}
		
		if(errorText == null || !isObtained) {
			isObtained = true;
			/* Trying to find match in ErrorList.properties */
			String elp = System.getProperty("error.list.properties");
			
                        if(!StringUtil.isEmptyString(elp) || elp!="Y") {
                                try {
					getLogger().info("GetErrorTextController : " +
							"Loading ErrorList.properties");
                                        Properties ep = new Properties();
                                        ep.load(ClassLoader.getSystemResourceAsStream("ErrorList.properties"));
                                        // The loaded entries are merged into the system properties
                                        // and a marker property is set, so the code's text is then
                                        // read by key directly from the system properties.
                                        System.getProperties().putAll(ep);
					System.setProperty("error.list.properties","Y");	
				}
				catch(Exception e)
				{
					getLogger().error("GetErrorTextController : Error reading from ErrorList.properties\n"+e);
					isObtained = false;
				}
                        }
                        // Returns null when the code is not a key, which leads to the empty-text
                        // case below.
                        errorText = System.getProperty(m_errorCode);
			
                }

		if (StringUtil.isEmptyString(errorText))
		{
			errorText = new String("");

			getLogger().info("GetErrorTextController : Could not find a match for the " +
				"error code : "+ m_errorCode +" : Return Code : "+
				2060 + "\n");

			errorCode.setCode(2060);
			isObtained = false;
		}

		// Added in both outcomes, so callers get an out parameter even when no text was found.
		addOutParameter(errorText);
		
		// Reflects the last source tried, and is false when no text was found.
		return isObtained;
	}
}
