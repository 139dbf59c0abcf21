/*
 * Provides the base behaviour for message handlers. It stores the context, stage, name and
 * properties given to init. For each message it uses configured if and unless keys to decide
 * whether to run, calls the overridable doHandleMessage, and records a nonzero result or any
 * exception on the MessageContext. It finishes with timing output, where timing keys let one
 * handler store its start time in the context for a later handler to read as an end-time marker.
 * Static helpers pick the request or response part for a stage and find or create the tracking
 * number shared by the message.
 */
package au.gov.welberel.hiconline.handler.api;

import au.gov.welberel.hiconline.lib.logging.LoggingObject;
import au.gov.welberel.hiconline.lib.logging.PerformanceLoggingObject;
import au.gov.welberel.hiconline.lib.utility.PropertyUtil;
import au.gov.welberel.hiconline.protocol.message.OuterPart;

import java.util.Properties;

/**
 * DefaultMessageHandler is an utility class that is used as a base class for implementions
 * of the MessageHandler interface.
 */
public class DefaultMessageHandler
        extends
            LoggingObject
        implements
            MessageHandler {
    /**
     * When true, handleNoData logs and returns 0 instead of rethrowing; it is read with a default
     * of true, but only when init receives non-null properties.
     */
    public static final String PROPERTY_QUIET_KEY = "hiconline.protocol.quiet";

    /**
     * Names keys of which at least one must be present in the context or in the stage's part data
     * for the handler to run.
     */
    public static final String PROPERTY_IF_KEY = "hiconline.protocol.if";

    /**
     * Names keys of which any one being present, in the context or the stage's part data, skips
     * the handler.
     */
    public static final String PROPERTY_UNLESS_KEY = "hiconline.protocol.unless";

    /**
     * Names the context key under which calcTiming stores this handler's start time as a Long.
     */
    public static final String PROPERTY_START_KEY = "hiconline.protocol.startTime";

    /**
     * Names the context key whose stored Long start time calcTiming subtracts from this handler's
     * end time.
     */
    public static final String PROPERTY_END_KEY = "hiconline.protocol.endTime";

    /**
     * The identifier that is used for a UniqueIdGenerator when creating tracking numbers in the incoming object
     * under this identifier.
     */
    public static final String PROPERTY_LOCAL_GENERATOR = "hiconline.protocol.local.generator";

    /**
     * The identifier that is used for a string object that defines the source location of tracking number
     * information.
     */
    public static final String PROPERTY_LOCAL_FROM = "hiconline.protocol.local.from";

    private MessageHandlerContext m_handlerContext;

    /**
     * Selects the part used for the if/unless checks: the response stage uses the response, and
     * any other value uses the request.
     */
    private int m_stage;

    private String m_name;

    private Properties m_properties;

    private String[] m_ifKeys;

    private String[] m_unlessKeys;

    private String m_startTimeKey;

    private String m_endTimeKey;

    /**
     * Stays false when init gets null properties, because the field is then never assigned.
     */
    private boolean m_quietKey;

    /**
     * Created in the no-argument constructor, so every constructor path has it before calcTiming
     * uses it.
     */
    private PerformanceLoggingObject perfLogger = null;

    public DefaultMessageHandler() {
        perfLogger = new PerformanceLoggingObject(getClass());
    }

    /**
     * Runs the no-argument constructor first so the performance logger exists, then applies the
     * same settings that a reflective creation followed by init would.
     */
    public DefaultMessageHandler(MessageHandlerContext handlerContext, int stage, String name,
            Properties properties) throws MessageServiceException {
        this();

        init(handlerContext, stage, name, properties);
    }

    public int getStage() {
        return m_stage;
    }

    public String getName() {
        return m_name;
    }

    public Properties getProperties() {
        return m_properties;
    }

    public void init(MessageHandlerContext handlerContext, int stage, String name,
            Properties properties) throws MessageServiceException {
        //
        // Initialise our handler
        // This is necessary as the Class.newInstance code assumes a parameterless
        // constructor
        //
        m_handlerContext = handlerContext;
        m_stage = stage;
        m_name = name;
        m_properties = properties;

        // With null properties the key arrays and timing keys stay null, so isCallable accepts
        // every message and calcTiming skips both key-based steps.
        if (m_properties != null) {
            //
            // Get our keys that we are checking for the pre and post conditions
            m_ifKeys = PropertyUtil
                    .getProperties(m_properties, PROPERTY_IF_KEY, null);
            m_unlessKeys = PropertyUtil.getProperties(m_properties,
                    PROPERTY_UNLESS_KEY, null);
            m_startTimeKey = m_properties.getProperty(PROPERTY_START_KEY);
            m_endTimeKey = m_properties.getProperty(PROPERTY_END_KEY);
            m_quietKey = PropertyUtil.getBoolean(m_properties, PROPERTY_QUIET_KEY,
                    true);
        }
    }

    public MessageHandlerContext getHandlerContext() {
        return m_handlerContext;
    }

    /**
     * Exceptions from doHandleMessage are not rethrown. A MessageHandlerException is added to the
     * context as a fault, and any other exception is first wrapped in one carrying code 1711. A
     * zero return leaves the status code untouched.
     */
    public void handleMessage(MessageContext context) {
        if (isCallable(context) == false) {
            return;
        }

        long startTime = System.currentTimeMillis();

        try {
            int rcode = doHandleMessage(context);

            if (rcode != 0) {
                //
                // Set the return code in the context
                context.setStatusCode(rcode);
            }
        } catch (MessageHandlerException ex) {
            getLogger().error("exception in handler '" + getName() + "'", ex);

            //
            // Make sure the fault is detected
            context.addFault(ex);
        } catch (Exception ex) {
            getLogger().error(
                    "unexpected exception in handler '" + getName()
                            + "' Return Code: " + 1711, ex);

            context.addFault(new MessageHandlerException(this,
                    "unexpected exception", ex, 1711));
        } finally {
            // Runs on success and failure alike, so the start-time key is set even when the
            // handler faults.
            calcTiming(context, startTime);
        }
    }

    protected boolean isQuiet() {
        return m_quietKey;
    }

    /**
     * Lets subclasses treat missing input as success. In quiet mode the message is logged at debug
     * level and 0 is returned, which handleMessage treats as no status change. Otherwise the
     * exception propagates to handleMessage, which records it as a fault.
     */
    protected int handleNoData(MessageHandlerException ex) throws MessageHandlerException {
        if (isQuiet()) {
            getLogger().debug("No data to process. Message: '" + ex.getMessage() + "'");
            return 0;
        } else {
            throw ex;
        }
    }

    protected boolean isCallable(MessageContext context) {
        OuterPart part = getPartForStage(context, getStage());
        boolean callable = true;

        if ((m_ifKeys != null) && (m_ifKeys.length > 0)) {
            //
            // Check that at least one key exists in the context
            //
            boolean isOk = false;

            // Stops at the first key found; the part data is consulted only when the context lacks
            // the key.
            for (int index = 0; (index < m_ifKeys.length) && (isOk == false); index++) {
                isOk = context.hasKey(m_ifKeys[index])
                        || part.getData().containsKey(m_ifKeys[index]);
            }

            if (isOk == false) {
                //
                // Only reported at debug level as pre and post conditions
                // aren't available everytime
                if (getLogger().isDebugEnabled()) {
                    getLogger().debug(
                            "skipping handler '" + getName() + "' as no if keys exist ");
                }
                callable = false;
            }
        }

        // Unless keys are checked only when the if test passed, and the first one present ends the
        // loop. For example, with if keys a and b and unless key c, a context holding b and c is
        // skipped.
        if (callable && (m_unlessKeys != null) && (m_unlessKeys.length > 0)) {
            for (int index = 0; callable && (index < m_unlessKeys.length); index++) {
                if (context.hasKey(m_unlessKeys[index])
                        || part.getData().containsKey(m_unlessKeys[index])) {
                    if (getLogger().isDebugEnabled()) {
                        getLogger().debug(
                                "skipping handler '" + getName() + "' as unless key '"
                                        + m_unlessKeys[index] + "' exists");
                    }
                    callable = false;
                }
            }
        }

        return callable;
    }

    /**
     * The default body does nothing and returns 0; subclasses override it and return a nonzero
     * code to have it set as the context status.
     */
    protected int doHandleMessage(MessageContext messageContext)
            throws MessageHandlerException {
        return 0;
    }

    /**
     * Compares against another handler's stored start time. If handler A stores its start 1000
     * under key t, and this handler, with end-time key t, finishes at 1250, the perf log shows 250
     * ms. That step runs only with info logging enabled and warns when the key holds no value.
     */
    protected void calcTiming(MessageContext context, long startTime) {
        long endTime = System.currentTimeMillis();

        if ((m_endTimeKey != null) && getLogger().isInfoEnabled()) {
            Long lastTimeObj = (Long) context.get(m_endTimeKey);

            if (lastTimeObj == null) {
                getLogger().warn(
                        "handler '" + getName() + "' cannot find end time key '"
                                + m_endTimeKey + "'");
            } else {
                if (perfLogger.isPerfEnabled()) {
                    perfLogger.perf("handler >" + getName()
                            + "< has measured time >" + m_endTimeKey + "< as >"
                            + (endTime - lastTimeObj.longValue()) + "< ms");
                }
            }
        }

        // Stored after the end-time check, so a handler whose start and end keys are the same
        // reads the previous handler's value, not its own.
        if (m_startTimeKey != null) {
            context.put(m_startTimeKey, new Long(startTime));
        }
        // Writes a comma-separated line of name, elapsed milliseconds and remote content type,
        // using an empty string when no content type is in the context.
        if (perfLogger.isPerfEnabled()) {
            String contentType = null;
            contentType = context.get("hiconline.protocol.remote.contenttype") == null ? "" : (String) context.get("hiconline.protocol.remote.contenttype");

            perfLogger.perf(getName() + "," + (endTime - startTime) + "," + contentType);
        }
    }

    public static OuterPart getPartForStage(MessageContext context, int stage) {
        OuterPart part = null;

        // Stage 1 is the response stage
        if (stage == STAGE_RESPONSE) {
            part = context.getResponse();
        } else {
            part = context.getRequest();
        }

        return part;
    }

    /**
     * Resolution order is the tracking id already in the context, then the request's transmission
     * id, then a new id from a UniqueIdGenerator; forceNew skips both stored values. The result is
     * written back to the context, and a generated id also becomes the request's transmission id,
     * so later calls without forceNew return the same value.
     */
    public static String getTrackingNumber(MessageContext context, boolean forceNew) {
        String trackingId = (String) context.get(DefaultMessageService.PROPERTY_TRACKING);

        if ((trackingId == null) || forceNew) {
            trackingId = context.getRequest().getTransmissionId();

            if ((trackingId == null) || forceNew) {
                //
                //Get from or create a UniqueIdGenerator that to create the tracking number
                //
                UniqueIdGenerator uniqueIdGen = (UniqueIdGenerator) context.findData(PROPERTY_LOCAL_GENERATOR);

                // Without a generator in the context data, one is built for this call from the
                // configured source string or, if none is set, from a string that includes the
                // current thread's hash code.
                if (uniqueIdGen == null) {
                    String localFrom = (String) context.findData(PROPERTY_LOCAL_FROM);

                    if (localFrom != null) {
                        uniqueIdGen = new UniqueIdGenerator(localFrom);
                    } else {
                        uniqueIdGen = new UniqueIdGenerator("FIXME"
                                + Thread.currentThread().hashCode());
                    }
                }

                trackingId = uniqueIdGen.getUniqueId();
                context.getRequest().setTransmissionId(trackingId);
            }
        }

        context.put(DefaultMessageService.PROPERTY_TRACKING, trackingId);

        return trackingId;
    }

    public static String getTrackingNumber(MessageContext context) {
        return getTrackingNumber(context, false);
    }
}
