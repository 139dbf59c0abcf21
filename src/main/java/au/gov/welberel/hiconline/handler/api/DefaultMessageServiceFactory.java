/*
 * Builds DefaultMessageService instances from a service definition, given directly or bound from
 * XML read from a classpath resource or a URL. Loading first validates handler definitions,
 * resolving each class and its public no-argument constructor. It then loads chain definitions
 * that refer to handlers by name, the three chains the service names for request, pivot and
 * response, and the service-level properties. Each create call instantiates fresh handlers through
 * the stored constructors, so services share configuration but not handler objects. Any loading
 * failure throws MessageServiceException, so no factory is returned.
 */
package au.gov.welberel.hiconline.handler.api;

import au.gov.welberel.hiconline.handler.model.ChainDetails;
import au.gov.welberel.hiconline.handler.model.HandlerDetails;
import au.gov.welberel.hiconline.handler.model.PropertyDetails;
import au.gov.welberel.hiconline.handler.model.ServiceInfo;
import au.gov.welberel.hiconline.lib.logging.LoggingObject;
import au.gov.welberel.hiconline.lib.xml.BindManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.xml.bind.JAXBException;

/**
 * DefaultMessageServiceFactory implements the MessageServiceFactory interface
 * using an XML
 * based service definition file.
 */
public class DefaultMessageServiceFactory
        extends
            LoggingObject
        implements
            MessageServiceFactory {
    private String m_name;

    private Properties m_serviceProps;

    /**
     * Resolved in loadService from m_chains using the names the definition gives; non-null once a
     * constructor returns.
     */
    private ChainInfo m_requestChain;

    private ChainInfo m_pivotChain;

    private ChainInfo m_responseChain;

    /**
     * Handler definitions keyed by name, filled by loadHandlers and read by loadChains to detect
     * duplicates and resolve references.
     */
    private Map m_handlers = new TreeMap();

    private Map m_chains = new TreeMap();

    /**
     * Set from the definition, defaulting to inBound when absent, and passed to every service
     * created.
     */
    private String m_direction;

    private static final String PROPERTY_INBOUND = "inBound";

    public DefaultMessageServiceFactory(ServiceInfo serviceInfo) throws MessageServiceException {
        super();

        loadService(serviceInfo);
    }

    public DefaultMessageServiceFactory(String serviceFile)
            throws MessageServiceException, JAXBException, IOException {
        super();

        // Looked up through the class loader, so the name is resolved from the classpath root
        // rather than relative to this class's package.
        InputStream ins = getClass()
                .getClassLoader()
                .getResourceAsStream(serviceFile);

        if (ins == null) {
            throw new MessageServiceException("Cannot load service definition resource '"
                    + serviceFile + "'", null);
        }

        // The stream is closed whether binding and loading succeed or fail.
        try {
            // The ServiceInfo class is looked up once and cached in the static field; later calls
            // reuse it.
            ServiceInfo info = (ServiceInfo) BindManager.getInstance().fromXml(ins,
                    serviceInfoClass == null
                            ? (serviceInfoClass = classForName("au.gov.welberel.hiconline.handler.model.ServiceInfo"))
                            : serviceInfoClass);

            loadService(info);
        } finally {
            ins.close();
        }
    }

    public DefaultMessageServiceFactory(URL serviceUrl)
            throws MessageServiceException, JAXBException, IOException {
        super();

        InputStream ins = serviceUrl.openStream();

        try {
            ServiceInfo info = (ServiceInfo) BindManager.getInstance().fromXml(ins,
                    serviceInfoClass == null
                            ? (serviceInfoClass = classForName("au.gov.welberel.hiconline.handler.model.ServiceInfo"))
                            : serviceInfoClass);

            loadService(info);
        } finally {
            ins.close();
        }
    }

    /**
     * Each call builds new chains and handler instances with stages -1, 0 and 1, so services from
     * one factory hold no handler objects in common. Every service does receive the same service
     * Properties object.
     */
    @Override
    public MessageService create(MessageHandlerContext context)
            throws MessageServiceException {
        // Stages: -1 request, 0 pivot, 1 response
        return new DefaultMessageService(context, m_name, m_direction, m_serviceProps,
                createChain(context, m_requestChain, -1),
                createChain(context, m_pivotChain, 0),
                createChain(context, m_responseChain, 1));

    }

    /**
     * The chain gets null properties at construction and again at init, so only the handlers
     * receive configured properties. Handlers are added in the order the chain definition lists
     * them.
     */
    protected MessageHandlerChain createChain(MessageHandlerContext context,
            ChainInfo chainInfo, int stage)
            throws MessageServiceException {
        MessageHandlerChain chain = new MessageHandlerChain(context, stage,
                chainInfo.m_name, null);

        //
        // Initialise the chain
        chain.init(context, stage, chainInfo.m_name, null);

        for (int index = 0; index < chainInfo.m_handlers.length; index++) {
            chain.addHandler(createHandler(context, chainInfo.m_handlers[index], stage));
        }

        return chain;
    }

    /**
     * Instantiates through the stored no-argument constructor, where passing null means no
     * arguments. After the checks, init receives the stage, the name and the Properties object
     * from the definition, which every instance of that handler shares.
     */
    protected MessageHandler createHandler(MessageHandlerContext context,
            HandlerInfo info, int stage)
            throws MessageServiceException {
        MessageHandler handler = null;

        try {
            handler = (MessageHandler) info.m_constructor.newInstance(null);

            // Stage 0 is the pivot stage
            if ((stage == 0)
                    && (handler instanceof DefaultPivotHandler == false)) {
                // Raised inside the try, so the catch for Exception below wraps it again as a
                // cannot-create error, with this pivot message as its cause.
                throw new MessageServiceException(
                        "Cannot create pivot handler '" + info.m_name + "'. "
                                + "It does not extend from DefaultPivotHandler", null);
            }
        } catch (InvocationTargetException ex) {
            // Unwraps the constructor's own exception, so the cause is the handler's failure
            // rather than the reflection wrapper.
            throw new MessageServiceException("Cannot create handler '" + info.m_name
                    + "'", ex.getTargetException());
        } catch (Exception ex) {
            throw new MessageServiceException("Cannot create handler '" + info.m_name
                    + "'", ex);
        }

        //
        // Initialise the handler
        handler.init(context, stage, info.m_name, info.m_properties);

        return handler;
    }

    protected void loadService(ServiceInfo serviceInfo) throws MessageServiceException {
        // Handlers should come before chains
        loadHandlers(serviceInfo);
        // loadChains looks up handler names in m_handlers, so loadHandlers must have run first; a
        // chain naming an unknown handler fails there.
        loadChains(serviceInfo);

        //
        // Set the details for the service
        //
        m_name = serviceInfo.getName();
        m_direction = serviceInfo.getDirection();

        if (m_direction == null) {
            m_direction = PROPERTY_INBOUND;
        }

        // Each chain name must be present and match a loaded chain. The assignment inside the
        // condition stores the match, and the same chain name may be given for more than one
        // stage.
        if ((serviceInfo.getRequestChain() == null)
                || ((m_requestChain = (ChainInfo) m_chains.get(serviceInfo.getRequestChain())) == null)) {
            throw new MessageServiceException("Cannot locate request chain '"
                    + serviceInfo.getRequestChain() + "'", null);
        }

        if ((serviceInfo.getPivotChain() == null)
                || ((m_pivotChain = (ChainInfo) m_chains.get(serviceInfo.getPivotChain())) == null)) {
            throw new MessageServiceException("Cannot locate pivot chain '"
                    + serviceInfo.getPivotChain() + "'", null);
        }

        if ((serviceInfo.getResponseChain() == null)
                || ((m_responseChain = (ChainInfo) m_chains.get(serviceInfo.getResponseChain())) == null)) {
            throw new MessageServiceException("Cannot locate response chain '"
                    + serviceInfo.getResponseChain() + "'", null);
        }

        m_serviceProps = loadProperties(serviceInfo.getProperty());
    }

    protected void loadHandlers(ServiceInfo serviceInfo) throws MessageServiceException {
        // Load handler definitions first
        for (int index = 0; index < serviceInfo.getHandlerLength(); index++) {
            HandlerDetails handlerInfo = serviceInfo.getHandler(index);

            if ((handlerInfo.getName() == null) || (handlerInfo.getName().length() == 0)) {
                throw new MessageServiceException("Invalid handler name '"
                        + handlerInfo.getName() + "'", null);
            }

            // Names must be unique across the definition; the TreeMap lookup catches a repeat
            // before the class is loaded.
            if (m_handlers.containsKey(handlerInfo.getName())) {
                throw new MessageServiceException("Duplicate handler name '"
                        + handlerInfo.getName() + "'", null);
            }

            Class handlerClass = null;
            Constructor handlerCt = null;

            try {
                // getConstructor finds only a public constructor with no parameters, which
                // createHandler later relies on.
                handlerClass = Class.forName(handlerInfo.getJavaClass());
                handlerCt = handlerClass.getConstructor();
            } catch (NoSuchMethodException ex) {
                throw new MessageServiceException(
                        "No default constructor for handler '" + handlerInfo.getName()
                                + "'", null);
            } catch (ClassNotFoundException ex) {
                throw new MessageServiceException("Cannot load class for handler '"
                        + handlerInfo.getName() + "'", ex);
            }

            // Checks the type when the factory is built, so a class that is not a MessageHandler
            // fails here rather than in create.
            if ((messageHandlerClass == null
                    ? (messageHandlerClass = classForName("au.gov.welberel.hiconline.handler.api.MessageHandler"))
                    : messageHandlerClass).isAssignableFrom(handlerClass) == false) {
                throw new MessageServiceException("Handler class '"
                        + handlerInfo.getName() + "' does not implement MessageHandler",
                        null);
            }

            //
            // Load any properties from the configuration file for the particular
            // handler
            Properties props = loadProperties(handlerInfo.getProperty());

            // The Properties built here are stored once and handed to every instance created from
            // this definition.
            HandlerInfo myHandlerInfo = new HandlerInfo(handlerInfo.getName(),
                    handlerCt, props);

            m_handlers.put(handlerInfo.getName(), myHandlerInfo);
        }
    }

    protected void loadChains(ServiceInfo serviceInfo) throws MessageServiceException {
        // Load chain definitions second
        for (int index = 0; index < serviceInfo.getChainLength(); index++) {
            ChainDetails chainInfo = serviceInfo.getChain(index);

            if ((chainInfo.getName() == null) || (chainInfo.getName().length() == 0)) {
                throw new MessageServiceException("Invalid chain name '"
                        + chainInfo.getName() + "'", null);
            }

            if (m_chains.containsKey(chainInfo.getName())) {
                throw new MessageServiceException("Duplicate chain name '"
                        + chainInfo.getName() + "'", null);
            }

            // The array follows the definition's order. A handler name may appear in several
            // chains or repeat within one, and each use later becomes its own instance.
            HandlerInfo[] handlerInfos = new HandlerInfo[chainInfo.getHandlerLength()];

            for (int handlerIndex = 0; handlerIndex < chainInfo.getHandlerLength(); handlerIndex++) {
                HandlerInfo handlerInfo = (HandlerInfo) m_handlers.get(chainInfo.getHandler(handlerIndex));

                if (handlerInfo == null) {
                    throw new MessageServiceException("For chain '"
                            + chainInfo.getName() + "' cannot locate handler '"
                            + chainInfo.getHandler(handlerIndex) + "'", null);
                }

                handlerInfos[handlerIndex] = handlerInfo;
            }

            ChainInfo myChainInfo = new ChainInfo(chainInfo.getName(), handlerInfos);

            m_chains.put(chainInfo.getName(), myChainInfo);
        }
    }

    /**
     * An empty array yields an empty Properties object, and a repeated name keeps the later value.
     */
    protected Properties loadProperties(PropertyDetails[] props) {
        // Copy the property details into a Properties object
        Properties propsObj = new Properties();

        for (int index = 0; index < props.length; index++) {
            propsObj.setProperty(props[index].getName(), props[index].getValue());
        }

        return propsObj;
    }

    /**
     * Holds what createHandler needs for each definition; the enclosing factory reads its private
     * fields directly.
     */
    public static class HandlerInfo {
        private String m_name;

        private Constructor m_constructor;

        private Properties m_properties;

        public HandlerInfo(String name, Constructor ct, Properties properties) {
            super();

            m_name = name;
            m_constructor = ct;
            m_properties = properties;
        }
    }

    /**
     * Holds a chain's handler definitions in the order the definition lists them.
     */
    public static class ChainInfo {
        private String m_name;

        private HandlerInfo[] m_handlers;

        public ChainInfo(String name, HandlerInfo[] handlers) {
            super();

            m_name = name;
            m_handlers = handlers;
        }
    }

    /**
     * Filled on first use by the constructors and reused afterwards.
     */
    static Class serviceInfoClass;

    static Class messageHandlerClass;

    /**
     * Converts the checked ClassNotFoundException to NoClassDefFoundError, so the lookup can sit
     * inside expressions without a checked exception.
     */
    static Class classForName(String name) {

        try {
            return Class.forName(name);
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }
}
