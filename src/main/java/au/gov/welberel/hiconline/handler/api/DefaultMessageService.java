package au.gov.welberel.hiconline.handler.api;

import au.gov.welberel.hiconline.lib.logging.MemoryLoggingObject;
import au.gov.welberel.hiconline.lib.utility.PropertyUtil;

import java.util.Properties;

import org.apache.log4j.NDC;

/**
 * DefaultMessageService works with a request, pivot and response chains to implement
 * the Message Service assoicated with a particular message.
 */
public class DefaultMessageService
        extends
            MessageHandlerChain
        implements
            MessageService {

    private String m_direction;

    /**
     * The identifier that is used for the tracking number associated with the inbound and outbound message for a
     * specific MessageContext.
     */
    public static final String PROPERTY_TRACKING = "hiconline.protocol.trackingid";

    public static final String PROPERTY_CHAIN_DIRECTION = "hiconline.protocol.chainDirection";

    public static final String PROPERTY_OUTBOUND = "outBound";

    public static final String PROPERTY_INBOUND = "inBound";

    public static final String PROPERTY_FORCE_NEW_TRACKING_ID = "hiconline.protocol.forcenewtrackingid";

    private boolean m_forceNewTrackingId;

    private MemoryLoggingObject memLogger = null;

    public DefaultMessageService(MessageHandlerContext handlerContext, String name,
            MessageHandler requestChain, MessageHandler pivotChain,
            MessageHandler responseChain) throws MessageServiceException {
        this(handlerContext, name, null, null, requestChain, pivotChain, responseChain);
    }

    /**
     * The three chains become handlers 0, 1 and 2 of this chain, in that order; the getters below
     * depend on that order.
     */
    public DefaultMessageService(MessageHandlerContext handlerContext, String name,
            String direction, Properties properties, MessageHandler requestChain,
            MessageHandler pivotChain, MessageHandler responseChain) throws MessageServiceException {
        super(handlerContext, 0, name, new MessageHandler[]{
                requestChain, pivotChain, responseChain}, properties);

        m_direction = direction;

        memLogger = new MemoryLoggingObject(getClass());
    }

    public MessageHandler getRequestChain() {
        return getHandlers()[0];
    }

    public MessageHandler getPivotChain() {
        return getHandlers()[1];
    }

    public MessageHandler getResponseChain() {
        return getHandlers()[2];
    }

    /**
     * The tracking number is pushed onto the log4j NDC so every log line for this message carries
     * it. The finally block pops it and removes the NDC for the thread.
     */
    @Override
    public void handleMessage(MessageContext messageContext) {

        NDC.push(getName() + "."
                + getTrackingNumber(messageContext, m_forceNewTrackingId) + " ");

        long startMemory = calcStartMemory();

        String chainDirection = null;

        try {
            // Remember the previous direction and set ours while the chains run
            chainDirection = (String) messageContext.get(PROPERTY_CHAIN_DIRECTION);
            messageContext.put(PROPERTY_CHAIN_DIRECTION, m_direction);

            super.handleMessage(messageContext);
        } catch (Exception ex) {
            // Exceptions from the chains are logged and not rethrown, so callers never see a
            // failure from this method.
            getLogger().error(ex);
        } finally {
            if (chainDirection != null) {
                messageContext.put(PROPERTY_CHAIN_DIRECTION, chainDirection);
            }

            calcEndMemory(startMemory);
            NDC.pop();
            NDC.remove();
        }
    }

    protected void calcEndMemory(long startMemory) {
        if (memLogger.isMemEnabled()) {
            //
            // Get the amount of memory free at the end of the message service processing
            long fmemory = Runtime.getRuntime().freeMemory();

            //
            // Work out the different between the amount of memory that we started with (skipping
            // the initialisation cost) of the handler to this finish and print it out
            memLogger.mem("Free Memory Now >" + fmemory
                    + "< Free Memory at handler service start >" + startMemory
                    + "< Difference >" + (fmemory - startMemory)
                    + "< Total memory less free memory >"
                    + (Runtime.getRuntime().totalMemory() - fmemory) + "<");
        }
    }

    /**
     * Returns 0 when memory logging is off; calcEndMemory only uses the value when logging is on.
     */
    protected long calcStartMemory() {
        long result = 0;

        if (memLogger.isMemEnabled()) {
            //
            // Get the amount of memory free at the start of the message service processing
            result = Runtime.getRuntime().freeMemory();
        }

        return result;
    }

    @Override
    public void init(MessageHandlerContext handlerContext, int stage, String name,
            Properties properties) throws MessageServiceException {
        super.init(handlerContext, stage, name, properties);

        // A null properties object means no forced new tracking id.
        m_forceNewTrackingId = properties == null ? false
                : PropertyUtil.getBoolean(properties,
                        PROPERTY_FORCE_NEW_TRACKING_ID, false);
    }

    public String getDirection() {
        return m_direction;
    }

    public void setDirection(String direction) {
        m_direction = direction;
    }
}
