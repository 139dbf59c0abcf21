package au.gov.welberel.hiconline.adaptor.utility;

import au.gov.welberel.hiconline.adaptor.core.AdaptorFramework;
import au.gov.welberel.hiconline.adaptor.servant.ContentInfoFinder;
import au.gov.welberel.hiconline.adaptor.servant.DefaultContentHandler;
import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerContext;
import au.gov.welberel.hiconline.handler.api.MessageServiceException;
import au.gov.welberel.hiconline.handler.http.HttpClientHandler;
import au.gov.welberel.hiconline.lib.utility.DataHolder;
import au.gov.welberel.hiconline.lib.utility.DataMapper;
import au.gov.welberel.hiconline.lib.utility.StringUtil;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.logic.core.LogicPack;
import au.gov.welberel.hiconline.protocol.message.ContentPart;
import au.gov.welberel.hiconline.protocol.message.OuterPart;
import au.gov.welberel.hiconline.protocol.message.SoftwareInfo;
import au.gov.welberel.hiconline.protocol.message.TransmissionPart;

import java.util.Enumeration;
import java.util.Properties;

/**
 * This content handler makes HTTP calls.
 *
 * The target for these calls is typically dependent on configuration.
 *
 * Supported Properties:
 *  - defaultUrl -- the default URL to send to
 */
public class HttpContentHandler extends DefaultContentHandler {
    
    public static final String PROPERTY_HTTP_URL = "defaultUrl";
    public static final String PROPERTY_CONTENT_NAME = "hiconline.protocol.content.name";
    public static final String PROPERTY_CONTENT_REQUEST_ID = "hiconline.protocol.content.requestid";
    public static final String PROPERTY_CONTENT_SEND_COUNT = "hiconline.protocol.content.sendcount";
    public static final String PROPERTY_CONTENT_ROLE = "hiconline.protocol.content.role";
    public static final String PROPERTY_CONTENT_ORIGIN = "hiconline.protocol.content.origin";
    public static final String PROPERTY_CONTENT_TRANSACTIONID = "hiconline.protocol.content.transactionid";
    
    /**
     * HTTP header carrying the return URL of the request
     */
    public static final String PROPERTY_RETURN_URL = "hiconline.protocol.returnurl";
    
    /**
     * Finds the content info of a message
     */
    protected ContentInfoFinder m_contentInfoFinder;
    
    /**
     * Sends the wrapped sub message over HTTP
     */
    protected HttpClientHandler m_httpSender;
    
    /**
     * Configured default URL
     */
    protected String m_defaultUrl;
    
    public HttpContentHandler() {
        super(null, false);
    }
    
    /**
     * Just allocate defaults
     */
    @Override
    public void init(MessageHandlerContext context, String name, Properties properties) throws MessageServiceException {
        super.init(context, name, properties);
        
        // The handler context must be an AdaptorFramework, otherwise this cast throws
        // ClassCastException.
        m_contentInfoFinder = new ContentInfoFinder(((AdaptorFramework) context)
                .getRuntime());
        m_httpSender = new HttpClientHandler(context, name + ".httpclient", properties);
        
        m_defaultUrl = properties.getProperty(PROPERTY_HTTP_URL);
        if (m_defaultUrl != null) {
            getLogger().debug("default URL set to '"+m_defaultUrl+"'");
        }
    }
    
    /**
     * No content info is resolved from a logic pack here
     */
    protected ContentInfo resolveContentInfo(LogicPack pack) {
        return null;
    }
    
    @Override
    public int handleContent(MessageContext msgCtx,
            ContentPart contentPart, ContentPart innerContent,
            Object handlerData, DataHolder holder) 
    {
        // Get the content info for the MessageContext (request stage), this is
        // used later to construct the MessageContext that will pass through the
        // child HttpClientHandler
        ContentInfo info = m_contentInfoFinder.getContentInfo(msgCtx,
                -1);
        // When response messages are declared, the first one describes the remote reply. Otherwise
        // the request info is reused. A null info throws here.
        ContentInfo remoteInfo = info.getResponseMessages() == null ? info
                : info.getResponseMessages()[0];
        
        // Create wrapper for child message to pass through HttpClientHandler
        MessageContext wrapper = null;
        wrapper = subMessageWrite(msgCtx, contentPart, info);
        
        // Send
        m_httpSender.handleMessage(wrapper);
        
        // Read the response
        return subMessageRead(msgCtx, innerContent, remoteInfo, wrapper);
    }
    
    /**
     * Constructs a new MessageContext wrapping the given content part
     */
    protected MessageContext subMessageWrite(MessageContext msgCtx,
            ContentPart contentPart, ContentInfo info) {
        MessageContext result = new MessageContext(null, null, msgCtx
                .getRuntimeContext());

        // copy required headers as HTTP headers
        result.put("hiconline.protocol.trackingid", contentPart
                .getTransactionId());
        if (contentPart.getName() != null) {
            result.put("hiconline.protocol.http.header." + PROPERTY_CONTENT_NAME, contentPart
                    .getName());
        }
        if (contentPart.getOrigin() != null) {
            result.put("hiconline.protocol.http.header." + PROPERTY_CONTENT_ORIGIN, contentPart
                    .getOrigin());
        }
        if (!StringUtil.isEmptyString(msgCtx.getRequest().getReturnUrl()))
        {
         result.put("hiconline.protocol.http.header." + PROPERTY_RETURN_URL, msgCtx.getRequest().getReturnUrl());   
        }
        result.put("hiconline.protocol.http.header." + PROPERTY_CONTENT_SEND_COUNT, "" + contentPart
                .getSendCount());
        
        result.put("hiconline.protocol.http.header." + PROPERTY_CONTENT_REQUEST_ID,
                contentPart.getRequestId());
        
        result.put("hiconline.protocol.http.header." + PROPERTY_CONTENT_ROLE, contentPart.getRole());
        result.put("hiconline.protocol.http.header." + PROPERTY_CONTENT_TRANSACTIONID,
                contentPart.getTransactionId());
        result.put("hiconline.protocol.http.header.hiconline.protocol.remote.contenttype", contentPart.getType());
        
        // copy all properties. anything that makes it in here
        // will be placed out as a HTTP header.
        this.putProperties(contentPart, result);
        
        // use the configured default URL
        if (m_defaultUrl != null) {
            // The URL is written to the parent context, not to the wrapper. It reaches the wrapper
            // through copyDataMapper below, so it must be set before that copy.
            msgCtx.put("hiconline.protocol.http.url", m_defaultUrl);
        }
        
        // Copy configuration opts
        copyDataMapper(msgCtx, result);
        
        // copy some stuff from the parent request
        copyDataMapper(msgCtx.getRequest().getData(), result.getRequest()
                .getData());
        
        // copy our established metadata over to the prepared request
        OuterPart destination = result.getRequest();
        OuterPart source = msgCtx.getRequest();
        destination.setAction(source.getAction());
        destination.setFrom(source.getFrom());
        destination.setTo(getTo(msgCtx));
        destination.setMode(source.getMode());
        destination.setTransmissionGmt(source.getTransmissionGmt());
        destination.getData().put("hiconline.protocol.external.clear",
                contentPart.getData().get(
                        "hiconline.protocol.external.clear"));
        
        // This is an identity comparison. Only the first sub part keeps the parent transmission
        // id; every other part gets a fresh one.
        if (contentPart == msgCtx.getRequest().getSubParts()[0]) {
            // keep the transmission id
            destination.setTransmissionId(msgCtx
                    .getRequest().getTransmissionId());
        } else {
            // generate a new transmission id
            MessageHandlerContext handlerContext = this.getHandlerContext();
            destination.setTransmissionId(
                    (handlerContext != null &&
                    handlerContext instanceof AdaptorFramework)
                    ? ((AdaptorFramework)handlerContext).getUniqueIdGenerator().getUniqueId()
                    : "FIXME");
        }
        
        // Ultimately, we add this ContentPart to the 'wrapper' MessageContext
        // as a sub part
        destination.addSubPart(contentPart);

        return result;
    }
    
    /**
     * puts all properties into the message context
     */
    protected void putProperties(ContentPart contentPart, MessageContext subMsg) {
        
        if (contentPart == null || subMsg == null) {
            return;
        }
        
        Properties properties = contentPart.getProperties();
        
        Object key = null;
        String subKey = null;
        for (Enumeration e = properties.propertyNames(); e.hasMoreElements();) {
            key = e.nextElement();
            // Keys take the HTTP header prefix followed by the content property prefix, so each
            // property leaves as a header. For example key "x" becomes
            // "hiconline.protocol.http.header.hiconline.protocol.content.property.x".
            subKey = "hiconline.protocol.http.header.hiconline.protocol.content.property." + key;
            subMsg.put(subKey, properties.get(key));
        }
    }
    
    protected String getTo(MessageContext msgCtx) {
        // The recipient location found in the context takes precedence over the request's own To
        // value.
        String result = (String) msgCtx.findData("hiconline.protocol.recipient.location");
        if (result == null) {
            result = msgCtx.getRequest().getTo();
        }
        return result;
    }
    
    /**
     * called to transform the subMessage into a ContentPart
     */
    protected int subMessageRead(MessageContext parent,
            ContentPart contentPart, ContentInfo contentInfo,
            MessageContext subMsg) {
        
        // do this before doing anything to initiate the parent MessageContext
        LogicPack pack = contentInfo.getLogicPack();
        // The response logic is set before any status check, so it is recorded even when the sub
        // message failed.
        SoftwareInfo logic = new SoftwareInfo(null, pack.getVendor(), pack
                .getProduct(), pack.getMajorVersion(), pack.getMinorVersion());
        parent.getResponse().setLogic(logic);
        
        // do this to annotate the content part return as the right format
        contentPart.setType(contentInfo.getKnownNames()[0]);
        
        // A transport-level status other than 0 is returned as-is, and the remote status header is
        // not read.
        int result = subMsg.getStatusCode();
        if (result != 0) {
            return result;
        }
        
        // if the transport layer is saying 'OK', then we have a chance to say
        // something
        String statusCodeStr = (String) subMsg.getResponse().getData()
                .get(
                        "hiconline.protocol.remote.statuscode");
        // A missing or unparsable remote status counts as 0, meaning success, and the clear data
        // is then processed.
        result = StringUtil.parseInt(statusCodeStr, 0);
        if (result == 0) {
            // check if we have received some clear text report
            String clear = (String) subMsg.getResponse().getData()
                    .get(
                            "hiconline.protocol.external.clear");
            result = subMessageProcessReadData(parent, contentPart, contentInfo,
                    subMsg, clear);
        }
        
        return result;
    }
    
    /**
     * base case: stores the clear text in the content part; subclasses may
     * override this
     */
    protected int subMessageProcessReadData(MessageContext parent,
            ContentPart contentPart, ContentInfo contentInfo,
            MessageContext subMsg, String clear) {
        // An empty or null reply leaves the content part's clear data untouched and still returns
        // success.
        if (StringUtil.isEmptyString(clear)) {
            // nothing was done here!
            return 0;
        }
        // store the received document
        contentPart.getData().put("hiconline.protocol.external.clear", clear);
        return 0;
    }
    
    /**
     * copies the protocol entries of one data mapper to another
     */
    protected void copyDataMapper(DataMapper source, DataMapper dest) {
        Comparable[] list = source.getKeys();
        int size = list.length;
        Object key = null;
        String keyStr = null;
        for (int i = 0; i < size; i++) {
            // copy only protocol keys, skipping pivot markers and data
            // properties
            key = list[i];
            keyStr = key.toString();
            // Only protocol keys are copied. Pivot-done markers and data properties are skipped so
            // they are not carried into the sub message.
            if (keyStr.startsWith("hiconline.protocol.")
                    && !keyStr
                            .startsWith("hiconline.protocol.pivotdone")
                    && !TransmissionPart.isDataProperty(keyStr)) {
                dest.put(list[i], source.get(list[i]));
            }
        }
    }
}
