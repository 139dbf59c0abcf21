/*
 * Processes a batch request: each content sub-part of the request goes to a content handler, and
 * the response sub-part at the same index gets the handler's status code, type, ids and output.
 * init creates one handler for each property group under 'hiconline.protocol.content.', loaded by
 * the class name in its 'type' key, keeps the group named 'default' as the fallback, and reads the
 * batch limits. doHandleMessage walks the sub-parts in order and stops early when the record or
 * time limit is hit. When it stops, it marks the remaining response parts with the batch error
 * code. It skips parts already answered and sleeps between items when a delay is set. If init gets
 * null props the limits stay 0, so the first item already marks every part incomplete.
 */
package au.gov.welberel.hiconline.adaptor.servant;

import au.gov.welberel.hiconline.handler.api.DefaultPivotHandler;
import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerException;
import au.gov.welberel.hiconline.handler.api.MessageServiceException;
import au.gov.welberel.hiconline.lib.business.VersionedName;
import au.gov.welberel.hiconline.lib.utility.PropertyUtil;
import au.gov.welberel.hiconline.lib.utility.SimpleDataHolder;
import au.gov.welberel.hiconline.logic.core.LogicPack;
import au.gov.welberel.hiconline.protocol.message.ContentPart;
import au.gov.welberel.hiconline.protocol.message.OuterPart;
import au.gov.welberel.hiconline.protocol.message.SoftwareInfo;
import au.gov.welberel.hiconline.protocol.message.TransmissionPart;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Reads transmissions and routes to a handler.
 */
public class ServantHandler extends DefaultPivotHandler
{
    public static final String PROPERTY_LOGIC_PACK_MANAGER = "hiconline.protocol.logicPackManager";
    public static final String PROPERTY_LOGIC_PACK_SOURCE = "hiconline.protocol.logicPackSource";
    /**
     * Properties are grouped by the name that follows this prefix, and each group must hold a
     * 'type' class name.
     */
    public static final String PROPERTY_CONTENT_HANDLER_PREFIX = "hiconline.protocol.content.";
    public static final String PROPERTY_HANDLER_TYPE = "type";
    public static final String PROPERTY_PROCESS_ERROR = "hiconline.protocol.batch.error";
    public static final String PROPERTY_SLEEP_ITERATION = "hiconline.protocol.batch.delayms";
    public static final String PROPERTY_PROCESS_MAX_RECORDS = "hiconline.protocol.batch.maxrecords";
    public static final String PROPERTY_PROCESS_MAX_TIME = "hiconline.protocol.batch.maxtimems";
    public static final String DEFAULT_HANDLER_NAME = "default";

    /**
     * Map (Sorted) of ContentHandler with name as key.
     */
    private Map m_handlersByType = new TreeMap();

    /**
     * The default Handler to be used if content has no specific handler.
     */
    private ContentHandler m_defaultHandler;
    
    /**
     * Time limit in milliseconds for the whole batch; it defaults to Integer.MAX_VALUE, which in
     * practice means no limit.
     */
    private int m_maxTime;
    
    /**
     * Maximum number of sub-parts handled; it defaults to Integer.MAX_VALUE.
     */
    private int m_maxRecord;
    
    /**
     * Sleep in milliseconds after each item; it defaults to Integer.MIN_VALUE, so nothing sleeps
     * unless a positive value is configured.
     */
    private int m_delay;
    
    /**
     * Status code written to parts left unprocessed by a limit; it defaults to 3004, the same code
     * given when a handler throws.
     */
    private int m_batchError;

    /**
     * Initialise the handler.
     * @param context the context for the handler
     * @param stage the processing stage for the handler
     * @param name the logical name of the handler
     * @param props the properties required to initialise the handler.
     */
    public void init(MessageHandlerContext context, int stage, String name, Properties props)
        throws MessageServiceException
    {
        super.init(context, stage, name, props);

        if (props != null)
        {
            // sort the properties for PROPERTY_CONTENT_HANDLER_PREFIX* subgroups by key
            Map subGroups = PropertyUtil.sort(PropertyUtil.select(props, null, PROPERTY_CONTENT_HANDLER_PREFIX, true), true);

            for (Iterator i = subGroups.keySet().iterator(); i.hasNext(); )
            {
                String name2 = (String) i.next();
                // A group that cannot be turned into a handler aborts init with a
                // MessageServiceException.
                ContentHandler h = initHandler(context, name2, (Properties) subGroups.get(name2));
                if (name2.equals(DEFAULT_HANDLER_NAME))
                {
                    m_defaultHandler = h;
                }
                else
                {
                    m_handlersByType.put(name2, h);
                }
            }

            m_batchError = PropertyUtil.getInteger(props, PROPERTY_PROCESS_ERROR, 3004);
            m_maxTime = PropertyUtil.getInteger(props, PROPERTY_PROCESS_MAX_TIME, Integer.MAX_VALUE);
            m_maxRecord = PropertyUtil.getInteger(props, PROPERTY_PROCESS_MAX_RECORDS, Integer.MAX_VALUE);
            m_delay = PropertyUtil.getInteger(props, PROPERTY_SLEEP_ITERATION, Integer.MIN_VALUE);
            
            getLogger().debug("Max batch process time '"+m_maxTime+"' ms, Max batch size '"+m_maxRecord+
                "', Delay between batch items '"+m_delay+"' ms, Batch error code = '"+m_batchError+"'");
        }
    }
    
    protected int doHandleMessage(MessageContext in) throws MessageHandlerException
    {
        OuterPart p = in.getRequest();
        TransmissionPart[] tenative = p.getSubParts();
        OuterPart r = in.getResponse();
        ContentHandler h = null;
        initResponseSubParts(p, r);

        // The clock starts once, so the time limit covers the whole batch rather than each item.
        long startTime = System.currentTimeMillis();

        for (int i = 0; i < tenative.length; i++)
        {
            // The record check runs before the time check; for example with a limit of 2, items 0
            // and 1 are handled and item 2 triggers markIncomplete.
            if (i >= m_maxRecord)
            {
                getLogger().info("Stopping processing: Max number of records to process reached: "+m_maxRecord);
                markIncomplete(r, i);
                break;
            }
            // startTime is a long, so adding the Integer.MAX_VALUE default does not overflow.
            if (System.currentTimeMillis() > startTime + m_maxTime)
            {
                getLogger().info("Stopping processing: Max time to process reached: "+m_maxTime+" milliseconds");
                markIncomplete(r, i);
                break;
            }

            // Parts already answered are skipped, but they still count toward the record limit and
            // are still followed by the delay.
            if (isPreviouslySent(r, i))
            {
                getLogger().warn("Ignoring transaction id '"+((ContentPart)r.getSubParts()[i]).getTransactionId()+
                        "': A response for this subpart '"+i+"' with status code '"+
                        ((ContentPart)r.getSubParts()[i]).getStatusCode()+
                        "' has already been sent"
                        );
            }
            else
            {
                ContentPart pt = (ContentPart) tenative[i];
                
                // This call sits outside the try below, so a part with no data throws a
                // MessageHandlerException out of the whole method instead of getting its own
                // status code.
                Object data = getRequestData(pt);

                // The handler is looked up only for the first processed part and is then reused
                // for every later part in the batch, so the response logic is set at most once.
                if (h == null)
                {
                    h = findHandler(in, pt);
                }
                
                // From here pt is the response part at the same index, and request values are read
                // through tenative[i].
                pt = (ContentPart) in.getResponse().getSubParts()[i];
                if (h.getResponseInfo() != null)
                {
                    // The response type is the first known name in the handler's response info,
                    // when it has one.
                    pt.setType(h.getResponseInfo().getKnownNames()[0]);
                }
                pt.setTransactionId(((ContentPart)tenative[i]).getTransactionId());
                pt.setRequestId(((ContentPart)tenative[i]).getRequestId());
                
                try
                {

                    SimpleDataHolder output = new SimpleDataHolder();
                    // The handler's return value becomes the status code. Any output it leaves in
                    // the holder is stored under the same data key the request used: internal if
                    // the request had internal data, otherwise external clear.
                    pt.setStatusCode(h.handleContent(in, ((ContentPart)tenative[i]), pt, data, output));
                    if (output.getValue() != null)
                    {
                        pt.getData().put((((ContentPart)tenative[i]).getData().get("hiconline.protocol.internal") != null) ?  
                            "hiconline.protocol.internal" : "hiconline.protocol.external.clear", 
                            output.getValue());
                    }
                }
                catch (Exception ex)
                {
                    getLogger().error("unexpected exception in processing content", ex);
                    // Any exception from the handler becomes status 3004 for that part, and the
                    // rest of the batch continues.
                    pt.setStatusCode(3004);
                }
            }

            doIterationDelay();
        }
        return 0;
    }
    
    protected void markIncomplete(OuterPart part, int idx)
    {
        // Every response sub-part from idx to the end gets the batch error code; for example with
        // 5 parts and a stop at index 2, parts 2, 3 and 4 are marked.
        for (int i = idx; i < part.getSubParts().length; i++)
        {
            TransmissionPart[] p = part.getSubParts();
            if ( (p == null) || (p.length == 0) || (i >= p.length) )
            {
                part.addSubPart(new ContentPart());
            }
            ((ContentPart) part.getSubParts()[i]).setStatusCode(m_batchError);
        }
    }

    /**
     * Get the data to be processed by looking for the data in TransmissionPart.DATA_INTERNAL or TransmissionPart.DATA_EXTERNAL_CLEAR.
     * @param ts the part that the data is extracted from.
     * @return the object data to be processed.
     * @throws MessageHandlerException if there is no data to process.
     */
    protected Object getRequestData(ContentPart ts) throws MessageHandlerException
    {
        // Internal data wins over external clear data; a part with neither fails with code 2003.
        Object data = ts.getData().get("hiconline.protocol.internal");
        if (data == null)
        {
            getLogger().debug("No data to process found in 'TransmissionPart.DATA_INTERNAL', using 'TransmissionPart.DATA_EXTERNAL_CLEAR'");
            data = ts.getData().get("hiconline.protocol.external.clear");
            if (data == null)
            {
                throw new MessageHandlerException(this, "No data to process", null, 2003);
            }
        }
        return data;
    }

    /**
     * Instantiate and initialise the content handler named by the type property.
     */
    protected ContentHandler initHandler(MessageHandlerContext context, String name, Properties props)
        throws MessageServiceException
    {
        String className = props.getProperty(PROPERTY_HANDLER_TYPE);
        ContentHandler h =  null;
        try
        {
            getLogger().debug("instantiating handler '" + name + "' of type '" + className + "'");
            // The class is loaded through the context's class loader and created with its
            // no-argument constructor. Any exception while loading, creating or casting it becomes
            // a MessageServiceException naming the type.
            h = (ContentHandler) context.getClass().getClassLoader().loadClass(className).newInstance();
        }
        catch (Exception ex)
        {
            throw new MessageServiceException("Cannot instantiate handler of type '" + className + "'", ex);
        }
        getLogger().debug("initialising handler '" + name + "'");
        // The handler is initialised with getHandlerContext() rather than the context passed to
        // this method.
        h.init(getHandlerContext(), name, props);
        return h;
    }

    /**
     * Find the handler for the content type of the part, falling back to the default handler.
     */
    protected ContentHandler findHandler(MessageContext context, ContentPart cp)
        throws MessageHandlerException
    {
        VersionedName vn = new VersionedName(cp.getType());
        // The lookup key is the name VersionedName derives from the part's type, and the default
        // handler is the fallback.
        ContentHandler h = (ContentHandler) m_handlersByType.get(vn.getName());
        if ((h == null) && ((h = m_defaultHandler) == null))
        {
            throw new MessageHandlerException(this, "Cannot locate handler for content type '" +
                cp.getType() + "'", null, 2002);
        }
        // A handler that generates responses also sets the response's logic info from the logic
        // pack in its response info.
        if (h.isResponseGenerator())
        {
            LogicPack pack = h.getResponseInfo().getLogicPack();
            SoftwareInfo logic = new SoftwareInfo(null, pack.getVendor(), pack.getProduct(), pack.getMajorVersion(), pack.getMinorVersion());
            context.getResponse().setLogic(logic);
        }
        return h;
    }

    protected void doIterationDelay()
    {
        try
        {
            // Only a positive delay sleeps; an interruption ends the wait early and processing
            // continues.
            if (m_delay > 0)
            {
                Thread.sleep(m_delay);
            }
        }
        catch (InterruptedException iEx) {}
    }
    
    public ServantHandler(MessageHandlerContext context, String name, Properties props)
        throws MessageServiceException
    {
        super(context, name, props);
    }
    
    public ServantHandler()
    {}
}
