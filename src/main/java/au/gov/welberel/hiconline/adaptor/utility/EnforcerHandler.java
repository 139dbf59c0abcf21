package au.gov.welberel.hiconline.adaptor.utility;

import au.gov.welberel.hiconline.adaptor.core.AdaptorFramework;
import au.gov.welberel.hiconline.adaptor.servant.CannedResponseHelper;
import au.gov.welberel.hiconline.adaptor.servant.ContentInfoFinder;
import au.gov.welberel.hiconline.handler.api.DefaultMessageHandler;
import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerException;
import au.gov.welberel.hiconline.handler.api.MessageServiceException;
import au.gov.welberel.hiconline.lib.utility.DataMapper;
import au.gov.welberel.hiconline.lib.utility.IoUtil;
import au.gov.welberel.hiconline.lib.utility.PropertyUtil;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.protocol.message.OuterPart;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * <p>
 * Enforcer handler is responsible for enforcing (at runtime) the security
 * policies. Namely if something needs securing it will make sure it is
 * secured. Failure to secure data when data requires it will result in a fault.
 * </p>
 * <p>
 * Handler can be configured at request stage or response stage.
 * </p>
 * <p>
 * Algorithm: Handler operates on the outer part of the current stage
 * </p>
 * <ol>
 * <li>If the outer part carries secured data, nothing is enforced.</li>
 * <li>If the outer part has neither secured nor clear data then status code
 * 1713 (request) or 3031 (response) is used.</li>
 * <li>Otherwise policy is enforced unless the content info of the message says
 * it does not need to be secured; the status code is then 3011 (request) or
 * 3015 (response).</li>
 * <li>On a violation a canned response is placed in the outer part.</li>
 * </ol>
 */
public class EnforcerHandler extends DefaultMessageHandler {
    
    public static final String PROPERTY_CANNED_RESPONSE = "hiconline.protocol.enforcer.cannedResponseFile";
    public static final String PROPERTY_CONF_OVERRIDE_SECURE = "hiconline.protocol.enforcer.override.secure";
    
    private boolean m_overrideSecure = false;
    
    private ContentInfoFinder m_contentInfoFinder;
    private CannedResponseHelper m_cannedResponseHelper;
    
    public EnforcerHandler() {
        super();
    }
    
    public EnforcerHandler(MessageHandlerContext context, int stage,
            String handlerName, Properties properties)
            throws MessageServiceException {
        super(context, stage, handlerName, properties);
    }
    
    public void init(MessageHandlerContext context, int stage,
            String handlerName, Properties properties)
            throws MessageServiceException {
        super.init(context, stage, handlerName, properties);
        
        // Without an AdaptorFramework context the finder gets a null runtime.
        DataMapper runtime = context != null
                && context instanceof AdaptorFramework ? ((AdaptorFramework) context)
                        .getRuntime()
                : null;
        m_contentInfoFinder = new ContentInfoFinder(runtime);
        m_overrideSecure = PropertyUtil.getBoolean(properties,
                PROPERTY_CONF_OVERRIDE_SECURE, false);
        getLogger().info(
                "Handler override configure to: " + m_overrideSecure);
        
        // check important concepts (-1 is the request stage, 1 the response stage)
        if (stage == STAGE_REQUEST
                && isQuiet()) {
            getLogger()
                    .debug(
                            "Handler is in request stage but quiet mode is on, are you sure about this?");
        }
        if (stage == STAGE_RESPONSE
                && !isQuiet()) {
            getLogger()
                    .debug(
                            "Handler is in response stage but quiet mode is off, are you sure about this?");
        }
        
        // Canned responses are loaded only for the response stage. insertCannedResponse uses the
        // helper, so enforcing in the request stage would hit a null helper.
        if (stage == STAGE_RESPONSE) {
            // load canned responses from a file
            String cannedResourceName = properties.getProperty(
                    PROPERTY_CANNED_RESPONSE,
                    "CannedR2.xml");
            String cannedContents = null;
            InputStream cannedInput = EnforcerHandler.class.getClassLoader()
                    .getResourceAsStream(
                            cannedResourceName);
            try {
                // A missing resource becomes a MessageServiceException, so init fails instead of
                // leaving the helper unset.
                if (cannedInput == null) {
                    throw new IOException("File '" + cannedResourceName
                            + "' not found");
                }
                cannedContents = IoUtil.readToString(cannedInput);
            } catch (IOException ex) {
                throw new MessageServiceException(
                        "Cannot find canned response contents", ex);
            }
            m_cannedResponseHelper = new CannedResponseHelper(
                    cannedContents);
        }
        
    }
    
    /**
     * Tests if the outer part of the current stage carries secured data. If
     * not, the policies are enforced unless an override applies.
     */
    protected int doHandleMessage(MessageContext msgCtx)
            throws MessageHandlerException {
        // this handler either reports an error through enforcePolicies or
        // does nothing; it always returns 0
        int result = 0;
        
        int stage = getStage();
        
        // get the outer part for the stage
        OuterPart outer = getPartForStage(msgCtx, stage);
        
        // The order of these branches matters. Secured data or a per-message override always skips
        // enforcement, and only then does missing data produce a fault.
        if (outer.getData().containsKey(
                "hiconline.protocol.external.secured")) {
            // all is well, done
            getLogger().debug(
                    "Not enforcing policies: Secured data was found");
        } else if (msgCtx.containsKey(
                "hiconline.protocol.secure.override.secure")) {
            getLogger().info(
                    "Not enforcing policies: Override secure property was set");
        } else if (outer.getData().containsKey("hiconline.protocol.external.clear") == false) {
            // we have an outer part but neither secured nor clear data. In the
            // request stage this is 1713, otherwise 3031
            
            enforcePolicies(msgCtx, "No DATA_EXTERNAL_SECURED or DATA_EXTERNAL_CLEAR found",
                    stage == STAGE_REQUEST ? 1713
                            : msgCtx
                                    .checkStatusCode(3031));
        } else if (stage == STAGE_RESPONSE
                && outer.getData().containsKey(
                        "hiconline.protocol.external.clear")
                && m_overrideSecure == true) {
            getLogger().info(
                    "Not enforcing policies: Override secure property was configured");
        } else {
            // the content info may advise that the data need not be secured
            ContentInfo info = m_contentInfoFinder
                    .getContentInfo(msgCtx, stage);
            // A null content info means no advice, so the policy is enforced.
            if (info != null && info.isSecured() == false) {
                if (getLogger().isDebugEnabled()) {
                    getLogger().debug(
                            "Not enforcing policies: outer part of type '"
                                    + info.getName()
                                    + "' does not need to be secured based on the advice of content info");
                }
            } else {
                // obtain the proper status code
                enforcePolicies(msgCtx, "Secured data was not found",
                        stage == STAGE_REQUEST ? 3011
                                : msgCtx
                                        .checkStatusCode(3015));
            }
        }
        
        return result;
    }
    
    /**
     * enforces a policy: reports the missing data with the given status code
     * and inserts a canned response
     */
    protected void enforcePolicies(MessageContext msgCtx, String msg,
            int statuscode) throws MessageHandlerException {
        // The error is reported before the canned response is written, and the status code goes
        // into the outer part of the current stage.
        super
                .handleNoData(new MessageHandlerException(this, msg, null,
                        statuscode));
        insertCannedResponse(msgCtx, statuscode);
    }
    
    /**
     * inserts a canned response for an outerpart
     */
    private void insertCannedResponse(MessageContext msgCtx, int statuscode) {
        // the canned response is put into the current running stage
        OuterPart current = getPartForStage(msgCtx, getStage());
        
        current.setStatusCode(statuscode);
        
        // generate a canned response using our helper
        String report = m_cannedResponseHelper.generate(statuscode, msgCtx);
        current.getData().put("hiconline.protocol.external.clear",
                report);
    }
    
}
