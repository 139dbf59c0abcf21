package au.gov.welberel.hiconline.adaptor.core;

import au.gov.welberel.hiconline.adaptor.pki.PkiSessionAdaptor;
import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerContext;
import au.gov.welberel.hiconline.handler.api.UniqueIdGenerator;
import au.gov.welberel.hiconline.lib.logging.LoggingObject;
import au.gov.welberel.hiconline.lib.utility.DataMapper;
import au.gov.welberel.hiconline.lib.utility.DataMapperMapAdaptor;
import au.gov.welberel.hiconline.lib.utility.StringUtil;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.logic.core.LogicPack;
import au.gov.welberel.hiconline.logic.core.LogicPackException;
import au.gov.welberel.hiconline.logic.core.LogicPackManager;
import au.gov.welberel.hiconline.logic.core.LogicPackSource;
import au.gov.welberel.hiconline.protocol.message.OuterPart;
import au.gov.welberel.hiconline.protocol.message.SoftwareInfo;
import au.gov.welberel.hiconline.software.version.SoftwareVersion;
import au.gov.welberel.hiconline.software.version.SoftwareVersionReader;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * This class is the main value add layer between the consuming application and
 * the basic services provided by services providers, such as the
 * {@link PkiSessionAdaptor} interface.
 * <p>
 * The framework provides for extensibility through Java's inheritance model
 * - sub-class this class. Services are kept in the runtime data mapper, so the
 * integration points can be configured at runtime.
 * <p>
 * All services are taking from the framework, not the DataMapper passed to the
 * constructor. This makes it more explicit which bits of the codebase depend
 * on which bits of the environment (if all things come from one knob, the code
 * looks potentially dependent on the DataMapper as a whole).
 */
public abstract class AdaptorFramework extends LoggingObject implements MessageHandlerContext {
	/** Property that fully qualifies this software. */
	public static final String PROPERTY_ADAPTOR = "hiconline.protocol.adaptor";
	/** Metadata describing the version of the framework. */
	public static SoftwareVersion adaptorVersion = new SoftwareVersionReader(PROPERTY_ADAPTOR,
		"AdaptorFrameworkVersion.properties").getSoftwareVersion();

	/** This data mapper drives the functioning of the class. */
	protected DataMapper m_runtime;
	/** Timestamp recording the time when the object was created. */
	private long m_startTime;

	/**
	 * Creates a new client adaptor based on the values of the specified data
	 * mapper.
	 * <p>
	 * The constructor puts the adaptor and the adaptor description into the
	 * runtime variable, under specified keys. The following values are used by
	 * the class and alternative implementations of the class.
	 * <p>
	 * <i>Adaptor private data</i>
	 * <dl>
	 * <dt>hiconline.protocol.adaptor</dt>
	 * <dd>The adaptor it self (this objects).</dd>
	 * </dl>
	 * <i>Common public data</i>
	 * <dl>
	 * <dt>hiconline.protocol.local.from</dt>
	 * <dd>The name of this participant in the B2B system.</dd>
	 * <dt>hiconline.protocol.local.adaptor</dt>
	 * <dd>The fully qualified names of the content handler (a
	 * {@link SoftwareInfo} object). Set by the implementing class.</dd>
	 * <dt>hiconline.protocol.secure.session</dt>
	 * <dd>Pki session interface </dd>
	 * </dl>
	 * <p>
	 * <i>Optional public data</i>
	 * <dl>
	 * <dt>hiconline.protocol.logicPackSource</dt>
	 * <dd>Source of business logic, set by {@link #setLogicPackSource}.</dd>
	 * <dt>hiconline.protocol.logicPackManager</dt>
	 * <dd>Logic pack instance published inside the framework for subsequent
	 * use. Created by {@link #setLogicPackSource}.</dd>
	 * </dl>
	 * 
	 * @param mapper Data mapper holding configuration information.
	 */
	public AdaptorFramework(DataMapper mapper) {
		// A null mapper is replaced by an empty in-memory mapper, so m_runtime is never null after
		// construction and every later get or put can go straight to it.
		m_runtime = (mapper == null) ? new DataMapperMapAdaptor() : mapper;
		
		// The framework publishes itself under PROPERTY_ADAPTOR so code holding only the mapper
		// can find it; destructor removes just this entry and leaves every other key in place.
		m_runtime.put(PROPERTY_ADAPTOR, this);
		// doGetAdaptor is abstract and runs here before any subclass field initialisers or
		// constructor body, so an override must not depend on subclass state set up in its own
		// constructor.
		m_runtime.put("hiconline.protocol.local.adaptor", doGetAdaptor());
		m_startTime = System.currentTimeMillis();
	}
	
	public void destructor() {
		m_runtime.remove(PROPERTY_ADAPTOR);
	}
	
	/**
	 * Validates that this adaptor is properly configured and throws an exception
	 * if anything is missing. Called before any message is created.
	 * 
	 * @throws IllegalStateException Thrown when some configuration is missing.
	 */
	public void assertConfigured() throws IllegalStateException {
		if (m_runtime == null) {
			throw new IllegalStateException("Adaptor not configured: runtime is not set");
		} else if (isPkiRequired() && getPkiSession() == null) {
			throw new IllegalStateException("Adaptor not configured: PkiSession is not set");
		} else if (getLogicPackManager() == null) {
			throw new IllegalStateException("Adaptor not configured: logic pack manager is not set");
		} else if (getLocation() == null && getUniqueIdGenerator() == null) {	
			throw new IllegalStateException("Adaptor not configured: location is not set");
		}
		
		// The subclass check runs last, after the shared checks have passed, so it can rely on
		// runtime, logic pack manager and location or generator being present.
		doAssertConfigured();
	}
	
	/**
	 * Returns the data mapper used by the class as it runtime property as
	 * passed on the constructor.
	 * 
	 * @return Data mapper passed in on the contructor.
	 */
	public DataMapper getRuntime() {
		return m_runtime;
	}
	
	/**
	 * Returns the time when this object was instantiated.
	 * 
	 * @return Time object was instantiated.
	 */
	public long getStartTime() {
		return m_startTime;
	}

	/**
	 * Returns the PKI session adaptor that provides access to cryptographic
	 * services and the organisation's certificate.
	 * 
	 * @return PKI session adaptor, or null.
	 */
	public PkiSessionAdaptor getPkiSession() {
		return (PkiSessionAdaptor) m_runtime.get("hiconline.protocol.secure.session");
	}

	/**
	 * Sets the PKI session adaptor used by the business layer to ecrypt and
	 * digitally sign messages
	 * 
	 * @param pkiSession
	 *          PKI session adaptor. May be null.
	 */
	public void setPkiSession(PkiSessionAdaptor pkiSession) {
		m_runtime.put("hiconline.protocol.secure.session", pkiSession);
	}

	/**
	 * Returns the content data, as it was specified when the framework was
	 * started.
	 * 
	 * @return Data pack, or null, if none was specified.
	 */
	public LogicPackSource getLogicPackSource() {
		return (LogicPackSource) m_runtime
			.get("hiconline.protocol.logicPackSource");
	}

	/**
	 * Sets the source of content handlers being used by this framework.
	 * <p>
	 * This function replaces any current logic pack manager with a new one
	 * loaded from the given source.
	 * 
	 * @throws LogicPackException
	 *           Indicates a problem preparing the logic packs as objects.
	 */
	public void setLogicPackSource(LogicPackSource dataSource)
		throws LogicPackException {
		// The new manager is loaded fully before anything is stored, so if load throws
		// LogicPackException the previous source and manager stay in the mapper unchanged.
		LogicPackManager manager = new LogicPackManager();

		manager.load(dataSource.getLogicPacks());

		// Source and manager are written as a pair; a failure between the two puts cannot leave a
		// manager without its matching source because load has already finished.
		m_runtime.put("hiconline.protocol.logicPackSource", dataSource);
		m_runtime.put("hiconline.protocol.logicPackManager", manager);
	}

	/**
	 * Returns the object who exposes all the handers received from the
	 * {@link LogicPackSource}, or null if none were provided.
	 * 
	 * @return Logic pack manager housing logic packs, or null if none.
	 */
	public LogicPackManager getLogicPackManager() {
		return (LogicPackManager) m_runtime.get("hiconline.protocol.logicPackManager");
	}

	public String getName() {
		String hostName;
		//get the current host name
		try {
			// The host name is looked up on every call rather than cached, so a name change on the
			// machine shows up on the next call.
			hostName = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException unke) {
			// An unresolvable local host yields this fixed text instead of an exception, so
			// getName never fails.
			hostName =  "Host Unknown";
		}

		return hostName;
	}

	public SoftwareVersion getAdaptorVersion() {
		return adaptorVersion;
	}
	
	/**
	 * Returns the name value if the local location (the fully qualified name of
	 * the B2B participant).
	 * 
	 * @return Fully qualified name of the B2B participant hosted by this server,
	 *         or null.
	 */
	public String getLocation() {
		return (String) m_runtime.get("hiconline.protocol.local.from");
	}

	/**
	 * Sets the name of the B2B participant this adaptor implements.
	 * 
	 * @param from
	 *          Fully qualified name of the local location. The name of this user.
	 */
	public void setLocation(String from) {
		// A null location is stored as given; the generator is still replaced and assertConfigured
		// then sees a non-null generator.
		m_runtime.put("hiconline.protocol.local.from", from);
		
		// Also ensure we have a mechanism to generate from this location
		UniqueIdGenerator generator = new UniqueIdGenerator(from);
		m_runtime.put("hiconline.protocol.local.generator", generator);
	}

	public UniqueIdGenerator getUniqueIdGenerator() {
		return (UniqueIdGenerator) m_runtime.get("hiconline.protocol.local.generator");
	}
	
	/**
	 * Returns the name of this adaptor - the name of the class and its version.
	 * This value is injected by the implementing adaptors.
	 * 
	 * @return Name of the adaptor.
	 */
	public SoftwareInfo getAdaptor() {
		return (SoftwareInfo) m_runtime.get("hiconline.protocol.local.adaptor");
	}

	/**
	 * Returns the name of the system this adaptor is sending messages on behalf
	 * of.
	 * 
	 * @return System name.
	 */
	public SoftwareInfo getOriginator() {
		return (SoftwareInfo) m_runtime.get("hiconline.protocol.local.originator");
	}

	/**
	 * Injects the name of the system this adaptor is sending messages on behalf
	 * of.
	 * 
	 * @param originator
	 *          System name.
	 */
	public void setOriginator(SoftwareInfo originator) {
		m_runtime.put("hiconline.protocol.local.originator", originator);
	}

	/**
	 * Creates a message context with a single content based on the specified
	 * content info object. The request part is partially populated at the
	 * discretion of the framework. The action is defaulted to the value of the
	 * content info.
	 * 
	 * @param contentInfo
	 *          Describes what is to be sent.
	 * @param request
	 *          Request outer part.
	 * @param response
	 *          Response outer part.
	 * @return New populated message context.
	 * @throws IllegalStateException
	 */
	public MessageContext createMessage(ContentInfo contentInfo, OuterPart request, OuterPart response)
		throws IllegalStateException {
		return createMessage(contentInfo, request, response, true);
	}

	/**
	 * Creates a message context with a single content based on the specified
	 * content info object. The request part is partially populated at the
	 * discretion of the framework. The action is defaulted to the value of the
	 * content info.
	 * 
	 * @param contentInfo
	 *          Describes what is to be sent.
	 * @param request
	 *          Request outer part.
	 * @param response
	 *          Response outer part.
	 * @param populateRequest
	 *          States if the Logic, Pki and Action parts should be populated.
	 * @return New populated message context.
	 * @throws IllegalStateException
	 */
	public MessageContext createMessage(ContentInfo contentInfo, OuterPart request, OuterPart response,
		boolean populateRequest) throws IllegalStateException {
		// Configuration is checked on every message, before the context is built, so an
		// unconfigured adaptor throws without creating anything.
		assertConfigured(); // Throws an exception
		
		// Create the top level object
		MessageContext messageContext = new MessageContext(request, response,
			m_runtime);

		if (populateRequest) {
			// Inject information about the business logic used in this framework
			if (contentInfo != null) {
				// A non-null content info is expected to carry a logic pack; its vendor, product
				// and version are copied into the request's logic description.
				LogicPack logicPack = contentInfo.getLogicPack();
				SoftwareInfo logicSoftware = new SoftwareInfo(null, logicPack
					.getVendor(), logicPack.getProduct(), logicPack.getMajorVersion(),
					logicPack.getMinorVersion());
				messageContext.getRequest().setLogic(logicSoftware);
				messageContext.getRequest().getData().put(
					"hiconline.protocol.contentType", contentInfo);
				
				// If the request has no action specified, change it to the default action
				// for the content type.
				if (StringUtil.isEmptyString(messageContext.getRequest().getAction())) {
					messageContext.getRequest().setAction(contentInfo.getDefaultAction());
				}
			}
	
			// Inject information about the current PKI session component
			PkiSessionAdaptor pkiSession = getPkiSession();
			// With PKI switched off the session may be absent, in which case the request simply
			// carries no PKI description.
			if (pkiSession != null) {
				SoftwareInfo pkiPackage = new SoftwareInfo(null, pkiSession
					.getVendor(), pkiSession.getName(), pkiSession.getVersion(), 0);
				messageContext.getRequest().setPki(pkiPackage);
			}
		}
		
		return messageContext;
	}

	/**
	 * Validates that we are properly configured.
	 * 
	 * @throws IllegalStateException Thrown if some configuration is missing.
	 */
	protected abstract void doAssertConfigured() throws IllegalStateException;

	/**
	 * Returns a valid adaptor reference, which is used to answer test comms
	 * requests.
	 * 
	 * @return Adaptor for this framework.
	 */
	protected abstract SoftwareInfo doGetAdaptor();

	protected boolean isPkiRequired() {
		// A missing property compares unequal to "N", so PKI is required by default.
		return !"N".equalsIgnoreCase(System.getProperty("mdp.usePki"));
	}
}
