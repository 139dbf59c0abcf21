package au.gov.welberel.hiconline.client.core;

import au.gov.welberel.hiconline.adaptor.core.AdaptorFramework;
import au.gov.welberel.hiconline.adaptor.pki.NullPkiSessionAdaptor;
import au.gov.welberel.hiconline.adaptor.secure.SecurityHandler;
import au.gov.welberel.hiconline.handler.api.DefaultMessageServiceFactory;
import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.handler.api.MessageService;
import au.gov.welberel.hiconline.lib.business.StatusCode;
import au.gov.welberel.hiconline.lib.net.DataMapperAuthenticator;
import au.gov.welberel.hiconline.lib.utility.DataMapperMapAdaptor;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.protocol.message.OuterPart;
import au.gov.welberel.hiconline.protocol.message.SoftwareInfo;

import java.util.Iterator;
import java.util.Map;

/**
 * The adaptor of a client session: it sends the session's transmission through the outbound
 * message service defined in the resource OutboundService.xml, to the session's Server.
 */
public class ClientAdaptor extends AdaptorFramework {
	/** Service definition of the outbound message service. */
	public static final String DEFAULT_RESOURCE_OUTBOUND_SERVICE = "OutboundService.xml";
	/** Prefix of the context keys that are sent as HTTP headers. */
	public static final String HTTP_HEADER = "hiconline.protocol.http.header.";

	private MdpSession m_session;
	private MessageService m_service;

	/**
	 * @param session the session this adaptor sends for
	 */
	public ClientAdaptor(MdpSession session) {
		// The adaptor is built with no parent; what it needs comes from the session it is given.
		super(null);
		m_session = session;
		// The originator starts with unspecified codes for every field and version 0.
		setOriginator(new SoftwareInfo(null, SessionData.CODE_NOT_SPECIFIED, SessionData.CODE_NOT_SPECIFIED,
			SessionData.CODE_NOT_SPECIFIED, 0));
	}

	/**
	 * Sends a transmission and returns the reply; the code is set from the reply or the failure.
	 *
	 * @param request the transmission to send; null sends the session's request
	 * @param code status of the send
	 * @return the reply
	 */
	public OuterPart send(OuterPart request, StatusCode code) {
		// A null request falls back to the session's request. That is also null after
		// cancelTransmission, and it is sent as it stands.
		if (request == null) {
			request = m_session.getRequest();
		}
		ContentInfo contentInfo = m_session.getActiveContentInfo();
		MessageContext context = createMessage(contentInfo, request, null);

		SessionData data = m_session.getSessionData();
		// A "Recipient" session element takes precedence over the logic pack's default recipient.
		String recipient = data.get("Recipient") != null ? data.get("Recipient") : contentInfo.getLogicPack().getDefaultRecipient();
		context.put("hiconline.protocol.http.url", contentInfo.getServerUrl(data.getServerName()));
		context.put("hiconline.protocol.recipient.location", recipient);
		// The recipient goes both into the context and, under the HTTP_HEADER prefix, into a
		// request header.
		context.put(HTTP_HEADER + "hiconline.protocol.recipient.location", recipient);
		context.put(HTTP_HEADER + "hiconline.protocol.remote.location", getLocation());
		// the outer part is encrypted for the recipient; a session without PKI cannot secure it
		context.put(SecurityHandler.PROPERTY_RECIPIENT, recipient);
		if (getPkiSession() instanceof NullPkiSessionAdaptor) {
			context.put(SecurityHandler.PROPERTY_OVERRIDE_SECURE, Boolean.TRUE);
		}
		// The transmission keys are put after the keys above, so a key of the same name is put
		// last. They come in TreeMap order, sorted by key.
		Iterator keys = m_session.getTransmissionKeys().entrySet().iterator();
		while (keys.hasNext()) {
			Map.Entry key = (Map.Entry) keys.next();
			context.put((String) key.getKey(), key.getValue());
		}
		// proxy credentials are the session's AUTHPROXYUSERID / AUTHPROXYPASSWD elements
		DataMapperAuthenticator.getInstance().setDataMapper(new DataMapperMapAdaptor(data.getElementsMap(), String.class));

		MessageService service = getService(code);
		// A null service means the build failed; code is already 1711 and there is no reply.
		if (service == null) {
			return null;
		}
		service.handleMessage(context);
		code.setCode(context.checkStatusCode(0));
		return context.getResponse();
	}

	/**
	 * Builds the outbound message service on first use.
	 */
	private synchronized MessageService getService(StatusCode code) {
		// Only a successful build is kept. After a failure, m_service stays null and the next send
		// tries again and sets 1711 again.
		if (m_service == null) {
			try {
				m_service = new DefaultMessageServiceFactory(DEFAULT_RESOURCE_OUTBOUND_SERVICE).create(this);
			} catch (Exception e) {
				code.setCode(1711);
				getLogger().error("getService: cannot build the outbound service '" + DEFAULT_RESOURCE_OUTBOUND_SERVICE + "'. Return code 1711", e);
			}
		}
		return m_service;
	}

	protected void doAssertConfigured() throws IllegalStateException {
		if (m_session == null) {
			throw new IllegalStateException("Client Adaptor session does not exist");
		}
	}

	protected SoftwareInfo doGetAdaptor() {
		// The version comes from adaptorVersion. The vendor and product codes are fixed.
		return new SoftwareInfo(null, "HIC", "ClientAdaptor", adaptorVersion.getMajorVersion(), adaptorVersion.getMinorVersion());
	}
}
