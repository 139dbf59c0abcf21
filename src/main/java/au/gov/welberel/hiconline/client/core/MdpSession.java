/*
 * Holds the state of one client session (the active content info and content part, the conditions
 * set on it, the transmission request and reply with their context keys, and the report rows with
 * their cursor) and gives the int-returning API over that state, where 0 means success. Most calls
 * create a new StatusCode, pass it with this session to a controller's execute and return the code
 * the controller set. Controllers read and change the session through the public getters and
 * setters near the end. The remaining calls work on the state directly. Element, condition and
 * cancel calls need active content first, or they give 2008.
 */
package au.gov.welberel.hiconline.client.core;

import au.gov.welberel.hiconline.adaptor.pki.PkiAdaptorException;
import au.gov.welberel.hiconline.adaptor.pki.PkiSessionAdaptor;
import au.gov.welberel.hiconline.adaptor.pki.PkiSessionFactory;
import au.gov.welberel.hiconline.client.api.ReleaseThreeSession;
import au.gov.welberel.hiconline.client.api.ReleaseTwoSession;
import au.gov.welberel.hiconline.client.business.TransmissionDetails;
import au.gov.welberel.hiconline.handler.api.UniqueIdGenerator;
import au.gov.welberel.hiconline.lib.business.Path;
import au.gov.welberel.hiconline.lib.business.StatusCode;
import au.gov.welberel.hiconline.lib.logging.LoggingObject;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.logic.core.DynamicLogicPackSourceFactory;
import au.gov.welberel.hiconline.logic.core.LegacyContentInfo;
import au.gov.welberel.hiconline.logic.core.LogicPackException;
import au.gov.welberel.hiconline.protocol.message.ContentPart;
import au.gov.welberel.hiconline.protocol.message.OuterPart;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

/**
 * The client session that practice software creates and calls. Each API call runs the controller
 * named after it; the few calls with no controller are done here. The session sends through its
 * own ClientAdaptor.
 */
public class MdpSession extends LoggingObject implements ReleaseTwoSession, ReleaseThreeSession {
	/**
	 * Created in the constructor with this session, so the adaptor and the session refer to each
	 * other; it also holds the PKI session, the logic pack source and the runtime values written
	 * by the unique-id setters below.
	 */
	private ClientAdaptor m_adaptor;
	private SessionData m_sessionData;

	/**
	 * Null while no content is active; isSignatureRequired, getReportContentInfo and
	 * checkForActiveContent all test it before use.
	 */
	private ContentInfo m_activeContentInfo;
	/**
	 * Never null: resetContentPart replaces it with a new empty part, and the internal content is
	 * read from its data under "hiconline.protocol.internal".
	 */
	private ContentPart m_contentPart = new ContentPart();
	/**
	 * Stays null until set through setExternalAtuhorisedData, and every resetContentPart clears
	 * it; getContent gives 2005 while it is null.
	 */
	private String m_externalAuthorisedData;
	private boolean m_replaceableContent;
	/** Conditions set on business objects, as "object|condition". */
	private Set m_conditions = new HashSet();

	/**
	 * The five transmission fields are cleared together by cancelTransmission.
	 */
	private TransmissionDetails m_transmission;
	/**
	 * A TreeMap, so ClientAdaptor.send copies these entries into the message context in sorted key
	 * order; the keys must be mutually comparable, as Strings are.
	 */
	private Map m_transmissionKeys = new TreeMap();
	private OuterPart m_request;
	private OuterPart m_response;
	private boolean m_successfulSend;

	/**
	 * The rows, their iterator and the active row are replaced together by setReportRows and
	 * cleared by clearReport.
	 */
	private List m_reportRows;
	private Iterator m_reportRowIterator;
	private Object m_activeReportRow;
	/**
	 * -1 means no subpart is selected; clearReport puts it back to -1, but setReportRows leaves it
	 * as it is.
	 */
	private int m_activeReportSubpart = -1;

	/**
	 * Creates a session with its own adaptor and default session elements.
	 */
	public MdpSession() {
		super();
		// The adaptor receives this session before m_sessionData is assigned; its constructor only
		// stores the reference and reads the session data only later, in send.
		m_adaptor = new ClientAdaptor(this);
		m_sessionData = new SessionData(this);
	}

	// ------------------------------------------------------------------
	// Session
	// ------------------------------------------------------------------

	/**
	 * Opens the PKI session of the crypto store at the given path ("nopki:" for none).
	 * @see au.gov.welberel.hiconline.client.api.BaseSession#pkiLogin(java.lang.String, java.lang.String)
	 */
	public int pkiLogin(String pliCertificateId, String pin) {
		try {
			// A null result and a PkiAdaptorException both give 1006, and in both cases the
			// adaptor keeps the PKI session it had before.
			PkiSessionAdaptor pki = PkiSessionFactory.getInstance().createSession(pliCertificateId, null, pin, false);
			if (pki == null) {
				getLogger().error("pkiLogin: no crypto store at '" + pliCertificateId + "'. Return code 1006");
				return 1006;
			}
			// ClientAdaptor.send checks this PKI session: a NullPkiSessionAdaptor makes it set the
			// override-secure property on the message.
			m_adaptor.setPkiSession(pki);
			return 0;
		} catch (PkiAdaptorException e) {
			getLogger().error("pkiLogin: PKI login failed. Return code 1006", e);
			return 1006;
		}
	}

	public int setSessionElement(String property, String value) {
		StatusCode code = new StatusCode();
		new SetSessionElementController(this, m_sessionData, property, value).execute(code);
		return code.getCode();
	}

	/**
	 * Names are matched ignoring case; a name with no value is reported as 2004.
	 */
	public int getSessionElement(String elementName, Vector elementValue) {
		// Checked before the map, so this name is always answered, with the Boolean from
		// isTimeZoneLocalising rather than a stored string.
		if ("TimeZoneLocalise".equalsIgnoreCase(elementName)) {
			elementValue.add(m_sessionData.isTimeZoneLocalising());
			return 0;
		}
		// Linear scan with equalsIgnoreCase, so a key stored as "LocationID" is found by
		// "locationid". The first key that matches wins, and 2004 is returned only when no key
		// matches.
		Iterator names = m_sessionData.getElementsMap().keySet().iterator();
		while (names.hasNext()) {
			String name = (String) names.next();
			if (name.equalsIgnoreCase(elementName)) {
				elementValue.add(m_sessionData.get(name));
				return 0;
			}
		}
		getLogger().error("getSessionElement: no session element '" + elementName + "'. Return code 2004");
		return 2004;
	}

	/**
	 * Drops the content, transmission and report; login, session elements and logic packs stay.
	 */
	public int resetSession() {
		// The content part is replaced before the info is cleared, so checkForActiveContent gives
		// 2008 afterwards. The adaptor, its PKI session and the logic packs are not touched.
		resetContentPart();
		m_activeContentInfo = null;
		m_replaceableContent = false;
		cancelTransmission();
		clearReport();
		return 0;
	}

	/**
	 * Logs out: resets the session and releases its PKI session.
	 */
	public int destroySessionEasyclaim(int flags) {
		resetSession();
		// The cached session is destroyed in the factory instance from getInstance, not only
		// detached from this adaptor.
		PkiSessionFactory.getInstance().destroyCachedSession();
		m_adaptor.setPkiSession(null);
		return 0;
	}

	/**
	 * Logs out and releases the loaded logic packs.
	 */
	public int unloadEasyclaim() {
		destroySessionEasyclaim(0);
		// Static call: it releases the cache of the factory itself, not a cache that belongs to
		// this session.
		DynamicLogicPackSourceFactory.releaseCache();
		return 0;
	}

	public int getUniqueId(Vector results) {
		UniqueIdGenerator generator = m_adaptor.getUniqueIdGenerator();
		// Gives 9321 when the adaptor has no generator.
		if (generator == null) {
			getLogger().error("getUniqueId: no location set. Return code 9321");
			return 9321;
		}
		results.add(generator.getUniqueId());
		return 0;
	}

	public int getErrorText(String errorCode, Vector errorText) {
		StatusCode code = new StatusCode();
		new GetErrorTextController(this, errorCode, errorText).execute(code);
		return code.getCode();
	}

	// ------------------------------------------------------------------
	// Content
	// ------------------------------------------------------------------

	public int createBusinessObject(String type, String org, String objectKey, Vector generatedKey) {
		StatusCode code = new StatusCode();
		// The controller takes org before type, which is the reverse of this method's parameter
		// order.
		new CreateBusinessObjectController(this, org, type, objectKey, generatedKey).execute(code);
		return code.getCode();
	}

	public int setBusinessObjectElement(String objectName, String elementName, String value) {
		StatusCode code = new StatusCode();
		// The flag true with a null result vector makes the controller set the element; the get
		// call below passes false and the caller's vector.
		new GetSetBusinessObjectController(this, objectName, elementName, value, true, null).execute(code);
		return code.getCode();
	}

	public int getBusinessObjectElement(String objectName, String elementName, Vector elementValue) {
		StatusCode code = new StatusCode();
		new GetSetBusinessObjectController(this, objectName, elementName, null, false, elementValue).execute(code);
		return code.getCode();
	}

	/**
	 * Empties an element: the same as setting it to no value.
	 */
	public int resetBusinessObjectElement(String objectName, String property) {
		StatusCode code = new StatusCode();
		checkForActiveContent(code);
		if (code.getCode() == 0) {
			// Emptying is a set with a null value, done directly through the content info and the
			// internal content.
			code.setCode(m_activeContentInfo.setBusinessObjectElement(getInternalContent(), new Path(objectName), property, null));
		}
		return code.getCode();
	}

	public int setBusinessObjectCondition(String objectName, String property) {
		StatusCode code = new StatusCode();
		checkForActiveContent(code);
		if (code.getCode() == 0) {
			// Conditions are supported only by LegacyContentInfo; other content gives 2009.
			if (!isRelease2CompatibleContent()) {
				code.setCode(2009);
			} else {
				code.setCode(((LegacyContentInfo) m_activeContentInfo).setBusinessObjectCondition(getInternalContent(), new Path(objectName), property));
			}
		}
		// Recorded only after a successful set, as "object|property", e.g.
		// "./'01'|ClaimSubmissionAuthorised", so the get call below can answer without asking the
		// content.
		if (code.getCode() == 0) {
			m_conditions.add(objectName + "|" + property);
		}
		return code.getCode();
	}

	/**
	 * Gives "Y" when the condition was set on the object in this content, otherwise "N".
	 */
	public int getBusinessObjectCondition(String objectId, String property, Vector value) {
		StatusCode code = new StatusCode();
		checkForActiveContent(code);
		if (code.getCode() == 0) {
			// The lookup is an exact string match, so the object path must be written exactly as
			// it was when the condition was set; "./'01'" and "./'01' " do not match.
			value.add(m_conditions.contains(objectId + "|" + property) ? "Y" : "N");
		}
		return code.getCode();
	}

	/**
	 * Cancelling the root object (path empty or ".") drops the content; any other object is
	 * removed through the content info.
	 */
	public int cancelBusinessObject(String objectId) {
		StatusCode code = new StatusCode();
		checkForActiveContent(code);
		if (code.getCode() != 0) {
			return code.getCode();
		}
		// A null id, a blank id and "." (after trimming) all mean the root.
		if (objectId == null || objectId.trim().length() == 0 || ".".equals(objectId.trim())) {
			resetContentPart();
			// While a request exists the content info stays active. Otherwise it is cleared as
			// well, so later content calls give 2008.
			if (m_request == null) {
				m_activeContentInfo = null;
			}
			return 0;
		}
		// Other content gives 2050, which is logged before returning.
		if (!isRelease2CompatibleContent()) {
			getLogger().error("cancelBusinessObject: only the root of this content can be cancelled. Return code 2050");
			return 2050;
		}
		return ((LegacyContentInfo) m_activeContentInfo).cancelBusinessObject(getInternalContent(), new Path(objectId));
	}

	public int listBusinessObject(String element, String criteria, Vector payload) {
		StatusCode code = new StatusCode();
		new ListBusinessObjectController(this, element, criteria, payload).execute(code);
		return code.getCode();
	}

	public int addContent(String resource) {
		StatusCode code = new StatusCode();
		new AddContentController(this, resource).execute(code);
		return code.getCode();
	}

	public int includeContent() {
		StatusCode code = new StatusCode();
		new IncludeContentController(this).execute(code);
		return code.getCode();
	}

	/**
	 * Loads content from its external form in a file: contentPath, or contentName within the
	 * directory contentPath.
	 */
	public int loadContent(String contentName, String contentType, String contentPath) {
		File file = new File(contentPath);
		// Example: contentName "claim.xml" with the directory "/tmp/out" reads
		// "/tmp/out/claim.xml". When contentPath is a file, it is read as it is and contentName
		// only goes to the controller.
		if (file.isDirectory()) {
			file = new File(file, contentName);
		}
		String externalForm;
		try {
			// The whole file is read into memory as UTF-8; any IOException, including a missing
			// file, gives 9109 before a controller runs.
			externalForm = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			getLogger().error("loadContent: cannot read '" + file + "'. Return code 9109", e);
			return 9109;
		}
		StatusCode code = new StatusCode();
		new LoadContentController(this, contentType, contentName, externalForm).execute(code);
		return code.getCode();
	}

	public int unloadContent(Vector payload) {
		StatusCode code = new StatusCode();
		// The current content part is handed to the controller at the time of this call.
		new UnloadContentController(this, getContentPart(), payload).execute(code);
		return code.getCode();
	}

	/**
	 * Gives the authorised content in external form, as addContent takes it.
	 */
	public int getContent(Vector results) {
		if (m_externalAuthorisedData == null) {
			getLogger().error("getContent: no authorised content in session. Return code 2005");
			return 2005;
		}
		results.add(m_externalAuthorisedData);
		return 0;
	}

	public int authoriseContent(String resource, Vector authorisationID) {
		StatusCode code = new StatusCode();
		new AuthoriseContentController(this, resource, authorisationID).execute(code);
		return code.getCode();
	}

	public int acceptContent(String resource) {
		StatusCode code = new StatusCode();
		new AcceptContentController(this, resource).execute(code);
		return code.getCode();
	}

	/**
	 * @return the active content's signing rule: 0 mandatory, 9113 none, 9114 optional
	 */
	public int isSignatureRequired() {
		if (m_activeContentInfo == null) {
			getLogger().error("isSignatureRequired: no active content. Return code 2008");
			return 2008;
		}
		// The content info's value is returned as the return code itself.
		return m_activeContentInfo.isSigned();
	}

	// ------------------------------------------------------------------
	// Transmission
	// ------------------------------------------------------------------

	public int createTransmission(String transmitType) {
		StatusCode code = new StatusCode();
		new CreateTransmissionController(this, transmitType).execute(code);
		return code.getCode();
	}

	public int setTransmissionElement(String property, String value) {
		StatusCode code = new StatusCode();
		new GetSetTransmissionElementController(this, property, value, true, null).execute(code);
		return code.getCode();
	}

	public int getTransmissionElement(String elementName, Vector value) {
		StatusCode code = new StatusCode();
		new GetSetTransmissionElementController(this, elementName, null, false, value).execute(code);
		return code.getCode();
	}

	public int sendTransmission() {
		StatusCode code = new StatusCode();
		new SendTransmissionController(this).execute(code);
		return code.getCode();
	}

	public int sendContent(String name, String PLIi) {
		StatusCode code = new StatusCode();
		new SendContentController(this, PLIi, name).execute(code);
		return code.getCode();
	}

	/**
	 * Drops the transmission, its keys and its reply.
	 */
	public int cancelTransmission() {
		// Clears only the transmission state; the content and the report stay.
		m_transmission = null;
		m_transmissionKeys.clear();
		m_request = null;
		m_response = null;
		m_successfulSend = false;
		return 0;
	}

	// ------------------------------------------------------------------
	// Reports
	// ------------------------------------------------------------------

	public int createReport(String reportName, String linkName) {
		StatusCode code = new StatusCode();
		new CreateReportController(this, reportName, linkName).execute(code);
		return code.getCode();
	}

	/**
	 * @return 0 with report rows, 8002 with an empty report, 2027 with no report
	 */
	public int isReportAvailable() {
		// A null list (2027) is kept apart from an empty one (8002).
		if (m_reportRows == null) {
			return 2027;
		}
		return m_reportRows.isEmpty() ? 8002 : 0;
	}

	public int getNextReportRow() {
		StatusCode code = new StatusCode();
		new GetNextReportRowController(this).execute(code);
		return code.getCode();
	}

	public int getNextReport() {
		StatusCode code = new StatusCode();
		new GetNextReportController(this).execute(code);
		return code.getCode();
	}

	public int getReportElement(String elementName, Vector results) {
		StatusCode code = new StatusCode();
		new GetReportElementController(this, elementName, results).execute(code);
		return code.getCode();
	}

	public int unloadReport(Vector payload) {
		StatusCode code = new StatusCode();
		new UnloadReportController(this, payload).execute(code);
		return code.getCode();
	}

	/**
	 * Discards the report.
	 */
	public int clearReport() {
		m_reportRows = null;
		m_reportRowIterator = null;
		m_activeReportRow = null;
		m_activeReportSubpart = -1;
		return 0;
	}

	/**
	 * Goes back to the first row of the report.
	 */
	public int resetReport() {
		// Without report rows there is nothing to rewind, so this gives 2027.
		if (m_reportRows == null) {
			getLogger().error("resetReport: no report in session. Return code 2027");
			return 2027;
		}
		// setReportRows starts a new iterator with no active row, and getNextReportRow then moves
		// to the first row, so its code is returned. The active subpart is left unchanged.
		setReportRows(m_reportRows);
		return getNextReportRow();
	}

	// ------------------------------------------------------------------
	// State used by the controllers
	// ------------------------------------------------------------------

	/**
	 * Sets 2008 when there is no active content in the session.
	 */
	public void checkForActiveContent(StatusCode code) {
		// Both the info and the internal content are needed; the code is changed only when one is
		// missing, so callers compare it with 0 afterwards.
		if (m_activeContentInfo == null || getInternalContent() == null) {
			code.setCode(2008);
			getLogger().error("checkForActiveContent: no active content in session. Return code 2008 " + this);
		}
	}

	public ClientAdaptor getAdaptor() { return m_adaptor; }

	public SessionData getSessionData() { return m_sessionData; }

	public ContentInfo getActiveContentInfo() { return m_activeContentInfo; }
	public void setActiveContentInfo(ContentInfo contentInfo) { m_activeContentInfo = contentInfo; }

	/**
	 * @return the content info of the reply to the active content
	 */
	public ContentInfo getReportContentInfo() {
		if (m_activeContentInfo == null) {
			return null;
		}
		ContentInfo[] responses = m_activeContentInfo.getResponseMessages();
		// Uses the first response message's info, or the active info itself when it has no
		// response messages.
		return (responses != null && responses.length > 0) ? responses[0] : m_activeContentInfo;
	}

	public boolean isRelease2CompatibleContent() {
		return m_activeContentInfo instanceof LegacyContentInfo;
	}

	public ContentPart getContentPart() { return m_contentPart; }

	/**
	 * Starts a new, empty content part; conditions set on the old content go with it.
	 */
	public void resetContentPart() {
		// A new part replaces the old one, so it has no internal content until a controller fills
		// it.
		m_contentPart = new ContentPart();
		m_externalAuthorisedData = null;
		// The conditions belong to the old content, so they are cleared with it; otherwise a new
		// claim would report "Y" for them.
		m_conditions.clear();
	}

	public String getExternalAuthorisedData() { return m_externalAuthorisedData; }
	public void setExternalAtuhorisedData(String data) { m_externalAuthorisedData = data; }

	public boolean isReplaceableContent() { return m_replaceableContent; }
	public void setReplaceableContent(boolean replaceable) { m_replaceableContent = replaceable; }

	public TransmissionDetails getTransmission() { return m_transmission; }
	public void setTransmission(TransmissionDetails transmission) { m_transmission = transmission; }

	/**
	 * @return context keys (such as HTTP headers) to send with the transmission
	 */
	public Map getTransmissionKeys() { return m_transmissionKeys; }

	public OuterPart getRequest() { return m_request; }
	public void setRequest(OuterPart request) { m_request = request; }

	public OuterPart getResponse() { return m_response; }
	public void setResponse(OuterPart response) { m_response = response; }

	public boolean isSuccessfulSend() { return m_successfulSend; }
	public void setSuccessfulSend(boolean successfulSend) { m_successfulSend = successfulSend; }

	public List getReportRows() { return m_reportRows; }

	/**
	 * Setting the rows starts their iteration again, with no active row.
	 */
	public void setReportRows(List rows) {
		m_reportRows = rows;
		// Null rows give a null iterator, and the active row is always cleared.
		m_reportRowIterator = (rows == null) ? null : rows.iterator();
		m_activeReportRow = null;
	}

	public Iterator getReportRowIterator() { return m_reportRowIterator; }

	public Object getActiveReportRow() { return m_activeReportRow; }
	public void setActiveReportRow(Object row) { m_activeReportRow = row; }

	public int getActiveReportSubpart() { return m_activeReportSubpart; }
	public void setActiveReportSubpart(int subpart) { m_activeReportSubpart = subpart; }

	/**
	 * Loads the logic packs found in the directory.
	 * @return 0, or 1717 when no logic pack could be loaded
	 */
	public int initialiseLogicPacks(String dir) {
		try {
			// The second argument, true, goes to the factory unchanged.
			m_adaptor.setLogicPackSource(DynamicLogicPackSourceFactory.getDynamicPackSource(new File(dir), true));
		} catch (LogicPackException e) {
			getLogger().error("initialiseLogicPacks: cannot load logic packs from '" + dir + "'. Return code 1717", e);
			return 1717;
		}
		// A load that succeeds but yields no packs gives the same 1717 as a failed load.
		if (m_adaptor.getLogicPackManager().getPacks() == null) {
			getLogger().error("initialiseLogicPacks: no logic packs in '" + dir + "'. Return code 1717");
			return 1717;
		}
		return 0;
	}

	/**
	 * Ids are made from the eClaiming financial institution, transmission number, claim type and
	 * entry type.
	 */
	public void setUniqueIdGenerator(String financialInstitutionId, String transmissionNum, String claimType, String entryType) {
		// Nulls become "" before joining, e.g. ("FI1", "0001", "P", null) gives the seed
		// "FI10001P". Both setters use the same runtime key, so the later call replaces the
		// earlier generator.
		m_adaptor.getRuntime().put("hiconline.protocol.local.generator",
			new UniqueIdGenerator(notNull(financialInstitutionId) + notNull(transmissionNum) + notNull(claimType) + notNull(entryType)));
	}

	/**
	 * The given eClaiming transaction id is used as the id of the content.
	 */
	public void setEClaimingTransactionId(final String transactionId) {
		m_adaptor.getRuntime().put("hiconline.protocol.local.generator", new UniqueIdGenerator(transactionId) {
			// Overridden to return the given transaction id on every call, instead of generating
			// new ids.
			public synchronized String getUniqueId() {
				return transactionId;
			}
		});
	}

	public String toString() {
		// Used in the checkForActiveContent log message; -1 for reportRows means no report.
		return new StringBuffer()
			.append("MdpSession[content=").append(m_activeContentInfo == null ? null : m_activeContentInfo.getName())
			.append(", hasContent=").append(getInternalContent() != null)
			.append(", authorised=").append(m_externalAuthorisedData != null)
			.append(", transmission=").append(m_request != null)
			.append(", sent=").append(m_successfulSend)
			.append(", reportRows=").append(m_reportRows == null ? -1 : m_reportRows.size())
			.append(", reportSubpart=").append(m_activeReportSubpart)
			.append("]").toString();
	}

	private Object getInternalContent() {
		// Returns null when the content part has no internal content, which checkForActiveContent
		// treats as no active content.
		return m_contentPart.getData().get("hiconline.protocol.internal");
	}

	private static String notNull(String value) {
		// Lets the id seed parts above be joined without the text "null".
		return (value == null) ? "" : value;
	}
}
