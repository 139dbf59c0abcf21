package au.gov.welberel.hiconline.adaptor.servant;

import au.gov.welberel.hiconline.adaptor.core.AdaptorFramework;
import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerContext;
import au.gov.welberel.hiconline.handler.api.MessageServiceException;
import au.gov.welberel.hiconline.lib.business.BaseDetails;
import au.gov.welberel.hiconline.lib.dataaccess.ConnectionSource;
import au.gov.welberel.hiconline.lib.logging.LoggingObject;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.logic.core.LogicPack;

import java.util.Properties;

/**
 * Default implementation of ContentHandler.
 * @see ContentHandler
 */
public abstract class DefaultContentHandler extends LoggingObject
    implements ContentHandler
{
    /**
     * Name of property specifying the symbolic name of the connection source.
     */
    public static final String PROPERTY_CONNECTION_SOURCE = "connectionSource";

    /**
     * Logic pack impl class linked to this handler.
     */
    private Class m_logicPackClass;

    /**
     * ContentInfo describes content type to generate.
     */
    private ContentInfo m_responseInfo;

    /**
     * Handler context.
     */
    private MessageHandlerContext m_handlerContext;

    /**
     * Name of this content handler.
     */
    private String m_name;

    /**
     * Symbolic name of the default data source.
     */
    private String m_connectionSource;

    /**
     * Flag indicating if this content handler provides response content.
     */
    private boolean m_generatesResponse;

    /**
     * Constructor storing logic pack class.
     * @param logicPackClass the logic pack class associated with this handler
     * @param generatesResponse flag indicating if this content handler provides
     * response content.
     */
    public DefaultContentHandler(Class logicPackClass, boolean generatesResponse) {
        super();

        // A null class matches no pack in init, so a response generator built with one always
        // fails to initialise.
        m_logicPackClass = logicPackClass;
        m_generatesResponse = generatesResponse;
    }

    /**
     * Initialises this content handler and, for response generators, resolves
     * the response ContentInfo from the logic pack of the configured class.
     * @param context the handler context, which must be an AdaptorFramework.
     * @param name the name of this content handler.
     * @param setup the configuration for this handler.
     * @throws MessageServiceException if no response info could be located.
     */
    public void init(MessageHandlerContext context,
        String name,
        Properties setup)
        throws MessageServiceException {
        m_name = name;
        m_handlerContext = context;

        if (setup != null) {
            // A missing property leaves the default source null, which gives the lookup key suffix
            // "null".
            m_connectionSource = setup.getProperty(PROPERTY_CONNECTION_SOURCE);
        }

        // resolve logic pack
        AdaptorFramework adaptor = (AdaptorFramework)context;
        if (isResponseGenerator()) {
            LogicPack[] knownPacks = adaptor.getLogicPackManager().getPacks();

            // The loop body is empty on purpose. The condition assigns m_responseInfo and stops at
            // the first pack of the exact class whose resolveContentInfo is non-null; packs of
            // other classes are never resolved.
            for (int i = 0;
                i < knownPacks.length
                    && (!knownPacks[i].getClass().equals(m_logicPackClass)
                        || (m_responseInfo = resolveContentInfo(knownPacks[i]))
                            == null);
                i++) {
                // NO-OP
            }

            // Response generators fail init if no pack yields response info, so createResponse can
            // rely on it afterwards.
            if (m_responseInfo == null) {
                throw new MessageServiceException(
                    "Cannot locate response info for content handler",
                    null);
            }
        }
    }

    /**
     * Provides access to the handler context.
     * @see ContentHandler#getHandlerContext()
     */
    public MessageHandlerContext getHandlerContext() {
        return m_handlerContext;
    }

    /**
     * @return the response ContentInfo for response content.
     */
    public ContentInfo getResponseInfo() {
        return m_responseInfo;
    }

    /**
     * @return true if this content handler provides response content.
     */
    public boolean isResponseGenerator() {
        return m_generatesResponse;
    }
    
    /**
     * Returns a connection source with the name provided or the default
     * connection source defined by configuration.
     * @param context the data available during the operation.
     * @param name the name of the connection source wanted.
     * @return the connection source.
     */
    protected ConnectionSource getConnectionSource(MessageContext context,
        String name) {
        // A null name selects the configured default source. The lookup key is the name appended
        // to a fixed prefix, and a missing entry returns null.
        String source = (name == null) ? m_connectionSource : name;

        return (ConnectionSource)context.get(
            "hiconline.protocol.dataaccess.source." + source);
    }

    /**
     * Creates a response instance for return contents. The handler needs to
     * cast this to its own known type.
     * @return the response instance or null if the response is not generated.
     */
    protected BaseDetails createResponse() {
        BaseDetails response = null;

        if (m_responseInfo == null) {
            getLogger().warn("call to createResponse() when no response type set");
        } else {
            // Callers cast the root object to their own type; the cast to BaseDetails fails if the
            // root object is of another type.
            response = (BaseDetails)m_responseInfo.createRootObject();
        }

        return response;
    }

    /**
     * Resolves a ContentInfo from a LogicPack. This method is
     * invoked to populate a response type. The class must implement this.
     * @param pack the logic pack which may have a response identified
     * @return ContentInfo if it exists, null otherwise
     */
    protected abstract ContentInfo resolveContentInfo(LogicPack pack);
}
