/*
 * Produces a fallback XML response from the template given at construction, using DEFAULT_XML when
 * none was given. createAssembler chooses a strategy from the template's shape. An empty template
 * yields DEFAULT_XML unchanged. A template starting with <StatusResponse gets its #statusCode#
 * placeholder filled from the argument. Any other template gets the #name# placeholders of a
 * transmission message filled from the MessageContext, with per-field defaults. A RuntimeException
 * while filling gives a fixed default document instead of propagating.
 */
package au.gov.welberel.hiconline.adaptor.servant;

import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.lib.logging.LoggingObject;
import au.gov.welberel.hiconline.lib.utility.DateTimeUtil;
import au.gov.welberel.hiconline.lib.utility.StringUtil;
import au.gov.welberel.hiconline.protocol.message.ContentPart;
import au.gov.welberel.hiconline.protocol.message.SoftwareInfo;
import au.gov.welberel.hiconline.protocol.message.TransmissionPart;

public class CannedResponseHelper extends LoggingObject {
	/**
	 * Strategy for turning a status code and a message context into response XML. The three
	 * implementations here ignore both arguments, the context, or the status code respectively.
	 */
	protected static interface Assembler {
		String produceXml(int statusCode, MessageContext context);
	}

	private static final String DEFAULT_XML = "<StatusResponse statusCode=\"3031 \"></StatusResponse>";

	private static final String DEFAULT_XML_R2 = "<StatusResponse statusCode=\"3031 \"></StatusResponse>";

	private static final String DEFAULT_XML_R3 = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
			+ "<ns1:transmissionMessage contentsType=\"UNKNOWN\" statusCode=\"3031\" action=\"\" transmissionGmt=\"UNKNOWN\" transmissionId=\"UNKNOWN\" contentsSigned=\"false\" mode=\"P\" from=\"UNKNOWN\" xmlns:ns1=\"http://welberel.gov.au/hiconline/protocol/model\">"
			+ "<adaptor majorVersion=\"UNKNOWN\" product=\"server\" minorVersion=\"1\" vendor=\"http://welberel.gov.au/\" platform=\"UNKNOWN\"></adaptor>"
			+ "</ns1:transmissionMessage>";

	/**
	 * May be null, which getXml replaces with DEFAULT_XML. The assemblers substitute into this
	 * field, not into the string passed to createAssembler, which only selects the assembler.
	 */
	private String m_templateXml;

	public CannedResponseHelper(String templateXml) {
		m_templateXml = templateXml;
	}

	public synchronized String generate(int statusCode, MessageContext context) {
		String xml = createAssembler(getXml()).produceXml(statusCode, context);

		getLogger().error("Canned response is '" + xml + "'");
		return xml;
	}

	protected String getXml() {
		return m_templateXml == null ? DEFAULT_XML : m_templateXml;
	}

	protected CannedResponseHelper.Assembler createAssembler(String xml) {
		if ((xml == null) || "".equals(xml)) { return new Assembler() {
			public String produceXml(int statusCode, MessageContext context) {
				return DEFAULT_XML;
			}
		}; }

		// A negative status code leaves DEFAULT_XML. Otherwise #statusCode# is replaced, so 3005
		// turns statusCode="#statusCode#" into statusCode="3005".
		if (xml.startsWith("<StatusResponse")) { return new CannedResponseHelper.Assembler() {
			public String produceXml(int statusCode, MessageContext context) {
				String xml = DEFAULT_XML;

				try {
					if (statusCode >= 0) {
						xml = substituteAttribute(m_templateXml, "statusCode", new Integer(statusCode));
					}
				} catch (RuntimeException e) {
					xml = DEFAULT_XML;
				}

				return xml;
			}
		}; }

		// Each getter below catches its own failures and returns its default. A RuntimeException
		// escaping any substitution discards them all for DEFAULT_XML_R3.
		return new CannedResponseHelper.Assembler() {
			public String produceXml(int statusCode, MessageContext context) {
				String xml = DEFAULT_XML_R3;

				try {
					// The statusCode argument is not used here; the code comes from the response
					// in the context.
					xml = substituteAttribute(m_templateXml, "statusCode", getStatusCode(context, 3031));
					xml = substituteAttribute(xml, "contentsType", getContentsType(context, "UNKNOWN"));
					xml = substituteAttribute(xml, "action", getAction(context, ""));
					xml = substituteAttribute(xml, "transmissionGmt", getTransmissionGmt(context,
							"19700101000000"));
					xml = substituteAttribute(xml, "transmissionId", getTransmissionId(context,
							"HIC0000000000000000000000"));
					xml = substituteAttribute(xml, "from", getFrom(context, "HIC"));
					xml = substituteAttribute(xml, "majorVersion", getMajorVersion(context, "1.0"));
					xml = substituteAttribute(xml, "product", getProduct(context, "server"));
					xml = substituteAttribute(xml, "minorVersion", getMinorVersion(context, 1));
					xml = substituteAttribute(xml, "vendor", getVendor(context, "HIC"));
					xml = substituteAttribute(xml, "platform", getPlatform(context, "AIX"));
				} catch (RuntimeException e) {
					xml = DEFAULT_XML_R3;
				}

				return xml;
			}
			// Uses the response's status code only when the response reports it as set, so a
			// response without one yields "3031".
			private String getStatusCode(MessageContext context, int defaultStatusCode) {
				String value = new Integer(defaultStatusCode).toString();
				int statusCode = defaultStatusCode;
				
				try {
					statusCode = context.getResponse().isSetStatusCode() ? context.getResponse().getStatusCode() : defaultStatusCode;
					
					value = new Integer(statusCode).toString();
				} catch (RuntimeException e) {
					value = new Integer(defaultStatusCode).toString();
				}

				return value;
			}

			// Only the first sub-part of the response is read. An empty array, a null type or a
			// failed cast to ContentPart gives the default.
			private String getContentsType(MessageContext context, String defaultContentsType) {
				String contentsType = defaultContentsType;

				try {
					TransmissionPart[] parts = context.getResponse().getSubParts();
					if ((parts != null) && (parts.length > 0)) {
						ContentPart part = (ContentPart) parts[0];
						contentsType = part.getType();
					}
				} catch (RuntimeException e) {
					// ignore
				}

				return contentsType == null ? defaultContentsType : contentsType;
			}

			private String getAction(MessageContext context, String defaultAction) {
				String value = defaultAction;

				try {
					// The response action wins over the request action. If both are null, the
					// empty default is used.
					value = context.getResponse().getAction() == null ? context.getRequest().getAction() == null ? defaultAction : context.getRequest().getAction() : context.getResponse().getAction();
				} catch (RuntimeException e) {
					value = defaultAction;
				}

				return value;
			}

			private String getTransmissionGmt(MessageContext context, String defaultTransmissionGmt) {
				String transmissionGmt = defaultTransmissionGmt;

				try {
					transmissionGmt = DateTimeUtil.getCurrentDateTimeGmt();
				} catch (RuntimeException e) {
					transmissionGmt = defaultTransmissionGmt;
				}

				return transmissionGmt;
			}

			private String getTransmissionId(MessageContext context, String defaultTransmissionId) {
				String transmissionId = defaultTransmissionId;

				try {
					// The request's transmission id is preferred here, the reverse of getAction.
					// The response's id comes next, then the default.
					transmissionId = context.getRequest().getTransmissionId() == null ? context.getResponse().getTransmissionId() == null ? defaultTransmissionId : context.getResponse().getTransmissionId() : context.getRequest().getTransmissionId();
				} catch (RuntimeException e) {
					transmissionId = defaultTransmissionId;
				}

				return transmissionId;
			}

			private String getFrom(MessageContext context, String defaultFrom) {
				String from = defaultFrom;

				try {
					// LocalisationHandler.getTo is tried first. Only when it returns null are the
					// local from value in the context and then the response's from consulted.
					from = LocalisationHandler.getTo(context, -1);

					if (from == null) {
						from = context.findData("hiconline.protocol.local.from") == null ? context
								.getResponse().getFrom() == null ? defaultFrom : context.getResponse()
								.getFrom() : (String) context.findData("hiconline.protocol.local.from");
					}
				} catch (RuntimeException e) {
					// ignore
				}

				return from == null ? defaultFrom : from;
			}

			private SoftwareInfo getLocalAdaptor(MessageContext context, SoftwareInfo defaultAdaptor)
					throws RuntimeException {
				// Adaptor info stored under the local adaptor key wins, then the response's
				// adaptor, then the caller's default. Exceptions propagate to the calling getter,
				// which catches them.
				return (SoftwareInfo) context.findData("hiconline.protocol.local.adaptor") == null ? context
						.getResponse().getAdaptor() == null ? defaultAdaptor : context.getResponse()
						.getAdaptor() : (SoftwareInfo) context.findData("hiconline.protocol.local.adaptor");
			}

			private String getMajorVersion(MessageContext context, String defaultMajorVersion) {
				String majorVersion = defaultMajorVersion;

				try {
					// The default SoftwareInfo is built with this getter's default, so it applies
					// when neither a local nor a response adaptor exists. A null major version
					// still falls back on return.
					majorVersion = getLocalAdaptor(context, new SoftwareInfo(null, null, null,
							defaultMajorVersion, 0)).getMajorVersion();
				} catch (RuntimeException e) {
					// ignore
				}

				return majorVersion == null ? defaultMajorVersion : majorVersion;
			}

			private String getMinorVersion(MessageContext context, int defaultMinorVersion) {
				String value = new Integer(defaultMinorVersion).toString();
				int minorVersion = defaultMinorVersion;
				
				try {
					minorVersion = getLocalAdaptor(context,
							new SoftwareInfo(null, null, null, null, defaultMinorVersion)).getMinorVersion();
					
					// Only positive minor versions are used, so an adaptor reporting 0 gives "1".
					value = minorVersion > 0 ? new Integer(minorVersion).toString() : new Integer(defaultMinorVersion).toString(); 
				} catch (RuntimeException e) {
					value = new Integer(defaultMinorVersion).toString();
				}

				return value;
			}

			private String getProduct(MessageContext context, String defaultProduct) {
				String product = defaultProduct;

				try {
					product = getLocalAdaptor(context, new SoftwareInfo(null, null, defaultProduct,
							null, 0)).getProduct();
				} catch (RuntimeException e) {
					// ignore
				}

				return product == null ? defaultProduct : product;
			}

			private String getPlatform(MessageContext context, String defaultPlatform) {
				String platform = defaultPlatform;

				try {
					// This default SoftwareInfo carries no platform, so when no adaptor is found,
					// "AIX" comes only from the null check on return.
					platform = getLocalAdaptor(context, new SoftwareInfo(null, null, null, null, 0))
							.getPlatform();
				} catch (RuntimeException e) {
					// ignore
				}

				return platform == null ? defaultPlatform : platform;
			}

			private String getVendor(MessageContext context, String defaultVendor) {
				String vendor = defaultVendor;

				try {
					vendor = getLocalAdaptor(context, new SoftwareInfo(null, defaultVendor, null,
							null, 0)).getVendor();
				} catch (RuntimeException e) {
					// ignore
				}

				return vendor == null ? defaultVendor : vendor;
			}
		};
	}

	protected String substituteAttribute(String xml, String attribute, Object value)
			throws RuntimeException {
		// The placeholder is the attribute name between # marks, for example #vendor#. A null
		// value throws NullPointerException, which the assemblers catch and turn into their
		// default XML.
		return StringUtil.substitute(xml, "#" + attribute + "#", value.toString());
	}
}
