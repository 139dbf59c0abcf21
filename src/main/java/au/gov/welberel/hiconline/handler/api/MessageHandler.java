package au.gov.welberel.hiconline.handler.api;

import java.util.Properties;

/**
 * This interface provides the basic operations performed to process message.
 *<p>
 * A 'message handler' is responsible for completing a small atomic operation as
 * part of the overall message processing chain (This chain represents 
 * a service). For instances, individual business rules are completed in message 
 * handlers.  Common operations such as authentication or 
 * authorisation should be handled at the container level.
 * </p>
 * <p>
 * Each handler in a chain is passed a message and a state object. Either the 
 * message or the state recording object is modified and the result is passed 
 * on to the next step in the processing chain.
 * </p>
 * <p>
 * Input and output to a message handler is a message context. Each context can 
 * provide information that can aid in the resolving the message; it is used  
 * primarily to provide access to the messages.
 * </p>
 */
public interface MessageHandler {
    /**
     * indicates if the request is being invoked.
     */
    public static final int STAGE_REQUEST = -1;
    /**
     * indicates the pivot point of the service.
     */
    public static final int STAGE_PIVOT = 0;
    /**
     * indicates if the response is being processed.
     */
    public static final int STAGE_RESPONSE = 1;
    
    /** Returns the unique handler name
     * @return the unique handler name
     */
    public String getName();
    
    /**
     * Returns the stage that the handler is in.
     * @return  {@link #STAGE_REQUEST} to indicate if the request is being 
     * invoked, {@link #STAGE_PIVOT} to indicate the pivot point of the service 
     * or {@link #STAGE_RESPONSE} to indicate if the response is being processed.
     */
    public int getStage();

    /**
     * Retrieves the properties for this handler.
     * @return the properties used at initialisation.
     */
    public Properties getProperties();

    /**
     * Initialisation method for the handler instance. Each instance has a
     * {@link #getName name} and might interact with one or more services via a 
     * {@link MessageHandlerContext context} and {@link #getProperties() properties}. 
     * The stage determines when the handler should be invoked.
     * @param handlerContext context for the handler - gives access to 
     * the run-time environment.
     * @param stage an indicator of when this handler method should be invoked: 
     *            {@link #STAGE_REQUEST}, 
     * {@link #STAGE_PIVOT} or {@link #STAGE_RESPONSE}
     * @param name  a unique name for the handler 
     * @param properties configuration properties for the handler
     * @exception MessageServiceException  if a problem occurs during the 
     *                       initialisation 
     */
    public void init(MessageHandlerContext handlerContext, int stage, 
        String name,Properties properties) throws MessageServiceException;

     /**
     * Allows the MessageHandler to handle a message and its context.
     * <p>
     * The MessageHandler implementations need to be &quot;thread 
     * safe&quot;, that is, the handler needs to be able to correctly handle 
     * concurrent calls to <code>handleMessage()</code> since the same instance 
     * of the handler may be used to process messages in different threads.
     * </p>
     * <p>
     * The actual message in the <code>OuterPart</code> and the correct 
     * <code>ContentPart</code> need to be determined from the 
     * <code>MessageContext</code>.
     * </p>
     * @param messageContext  a message context.
     */
    public void handleMessage(MessageContext messageContext);
}
