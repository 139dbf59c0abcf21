package au.gov.welberel.hiconline.adaptor.servant;

import au.gov.welberel.hiconline.handler.api.DefaultPivotHandler;
import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerException;
import au.gov.welberel.hiconline.handler.api.MessageService;
import au.gov.welberel.hiconline.handler.api.MessageServiceException;
import au.gov.welberel.hiconline.lib.utility.PropertyUtil;

import java.util.Properties;

/**
 * This class takes the 'pivot-point' handler behavior and instead of actually
 * doing transport work, it 'bridges' the work to another configured
 * service, which is looked up by name in the runtime context.<br>
 * <br>
 * The implementation of the bridge handler is to <ul>
 * <li>Keep track of which service has been requested to bridge to during the 
 *      init() step.
 * <li>As each message passes through this handler, look up the configured 
 *      service (using the property), change the bridged depth and invoke 
 *      the handleMessage
 * <li>Once this returns, change the depth back to the original (as long as the
 *      depth is greater than 1)
 * </ul>
 * To configure this handler:
 * <pre>
 *  &lt;servant name="BridgeDepth01" class="au.gov.welberel.hiconline.adaptor.servant.ServiceBridgeHandler" stage="1" cached="false"&gt;
 *      &lt;property name="hiconline.protocol.runtime.bridgeto" value="BridgeService01"/&gt;
 *  &lt;/servant&gt;
 * </pre>
 */
public class ServiceBridgeHandler extends DefaultPivotHandler
{
	/**
	 * The service name that this handler is to bridge to
	 */
	private String m_bridgeName = null;

	/**
	 * A property that is to contain the name of the service that 
	 * this handler is to 'wrap'. This will be used during the 
	 * initialisation phase to select the correct configuration elements. 
	 */
	public static final String PROPERTY_BRIDGE_TO = "hiconline.protocol.runtime.bridgeto";

	/**
	 * The main handle message. At this point the following occurs : 
	 * <ol>
	 * <li>get the bridged service
	 * <li>increase the depth since we are about to jump up a copy of the 
	 * 		protocol stack for the service that is configured.
	 * <li>call handleMessage on the service
	 * <li>decrease the pivot counter - so we can restore to 'pre-pivot'
	 * <li>return status of not done
	 * </ol> 
	 */
	protected int doHandleMessage(MessageContext context) throws MessageHandlerException
		 {
		// The bridge target is resolved on every message rather than cached at init, so it
		// reflects whatever the runtime context holds at the time of the call.
		MessageService nextService = (MessageService)context.getRuntimeContext().get(m_bridgeName);
		
		// A missing service is reported as error 1999 rather than letting a null call fail further
		// down.
		if(nextService==null)
			{
			//the service to bridge to is not present in the runtime
				throw new MessageHandlerException(this,
										"Configuration error - Service to bridge to '" + m_bridgeName+"' was not found in the runtime ",
										null,1999);
			}
		
		if(getLogger().isDebugEnabled())
			getLogger().debug("About to handle bridged service '" + m_bridgeName+"'. Current depth is "+getCurrentDepth(context));
		
		// The decrement is in a finally block, so the depth is restored on this context even
		// if the bridged service throws.
		changeCurrentDepth(context, true);
		try
			{
			nextService.handleMessage(context);
			}
		finally
			{
			changeCurrentDepth(context, false);
			}
		
	   if(getLogger().isDebugEnabled())
		   getLogger().debug("Returned from bridged service. '" 
		   		+ m_bridgeName+"'. "
		   		+ "Current depth is now "+getCurrentDepth(context));
	    // Zero is returned whatever the bridged service did; its outcome is only seen through the
	    // shared context.
	    return 0;
		 }


	/**
	 * Initialises the <b>single</b> bridging service name to pivot on
	 */
	public void init(MessageHandlerContext context, int stage, String selector, Properties p) throws MessageServiceException
		{
		super.init(context, stage, selector, p);
		
		// With no properties, the bridge name stays null and the failure only shows up at message
		// time, as the 1999 error.
		if(p!=null)
			{
			//select only the bridge-to property
	        Properties props = PropertyUtil.select(p, null, PROPERTY_BRIDGE_TO, false);
	        
	        m_bridgeName = (String) props.get(PROPERTY_BRIDGE_TO);
	        
	        // An empty string is rejected in the same way as an absent value.
	        if(m_bridgeName==null || m_bridgeName.equals(""))
	        		{
	        			throw new MessageServiceException(
	        							"No 'bridge-to service' specified for pivot handler. '"+selector+"' is not properly configured", null);
	        		}

	        // Selecting on the bridge-to key can match more than one entry, and a handler may
	        // bridge to only one service. This check runs after the empty check, so a blank value
	        // is reported first.
	        if(props.size()>1)
			{
				throw new MessageServiceException(
								"More than one 'to-service' specified for pivot handler. '"+selector+"' is not properly configured", null);
			}
			}
		
		}

	/**
	 * Simple method for managing the depth of pivoting that a request has performed. 
	 * <pre>
	 * <ul>
	 * <li>If it the active flag is <b>true</b> then we add one
	 * <li>If the active is <b>false</b> then remove one from the current value
	 * </ul>
	 * </pre>
	 * 
	 * @param mctx the message context holding the depth counter
	 * @param active true to increase the depth, false to decrease it
	 */
	protected void changeCurrentDepth(MessageContext mctx, boolean active)
		{
		// Reads and writes "hiconline.protocol.pivotdepth"; this method is the only place in this
		// class that writes that key.
		int currentDepth = getCurrentDepth(mctx);
					
		if(active)
			mctx.put("hiconline.protocol.pivotdepth", new Integer(++currentDepth));
		else
			//Since decrement relies on increment being called previously, we will allow a depth of 1 as
		    //this is the normal - unchanged depth.
			if(currentDepth>1 && !active) mctx.put("hiconline.protocol.pivotdepth", new Integer(--currentDepth));
		}
}
