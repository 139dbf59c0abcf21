/*
 * Drives each part of the MdpSession API against the bulk-bill pack in target/logicpacks. An
 * HttpServer on the loopback address acts as the counterpart: it records what it receives and
 * replies with a report for the transaction id, provider number and transmission id found in the
 * request. A crypto store is built once with keytool and CreateCryptostore to test the login and
 * signing paths. Each test records the sessions it creates in m_sessions, and destroySessions ends
 * them after each test. The request helpers build on each other: session, then withRequest, then
 * sent.
 */
package au.gov.welberel.hiconline.client.core;

import static au.gov.welberel.hiconline.adaptor.servant.RunningGateway.keytool;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import au.gov.welberel.hiconline.adaptor.esig.EsigAdaptor;
import au.gov.welberel.hiconline.adaptor.pki.PkiResult;
import au.gov.welberel.hiconline.lib.utility.Base64;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs of the client session, each through MdpSession, with the bulk-bill pack of
 * target/logicpacks and a loopback counterpart that answers a report request from what it got.
 */
public class MdpSessionTest
{
    /**
     * The request type and its response type; the counterpart's reply names RESPONSE as its
     * contents type.
     */
    private static final String REQUEST = "/Medicare/BulkBillIntegratedReportRequest@2";
    private static final String RESPONSE = "/Medicare/BulkBillIntegratedReportResponse@2";

    @ClassRule
    public static TemporaryFolder s_folder = new TemporaryFolder();

    private static HttpServer s_server;
    private static String s_store;
    /**
     * The last request the counterpart received, as "path location body"; it is overwritten by
     * each send.
     */
    private static String s_received;

    /**
     * An instance field, so each test starts with an empty list.
     */
    private List m_sessions = new ArrayList();

    /** The counterpart: replies to the transmission with a report of the transaction it asked for. */
    @BeforeClass
    public static void startCounterpart() throws Exception
    {
        // Port 0 lets the system pick a free port, and session reads it back from getAddress; a
        // backlog of 0 uses the system default.
        s_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s_server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The request path and the hiconline.protocol.remote.location header come first, so
            // sendGoesToTheServerAndItsReplyIsRead can check them with startsWith.
            s_received = exchange.getRequestURI().getPath() + " "
                + exchange.getRequestHeaders().getFirst("hiconline.protocol.remote.location") + " " + body;
            byte[] reply = reply(body).getBytes(StandardCharsets.UTF_8);
            // The response length is the exact byte count of the UTF-8 reply, and closing the body
            // stream completes the exchange.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        s_server.start();
    }

    /** A crypto store made as the README says, with the passphrase "newpass". */
    @BeforeClass
    public static void makeCryptoStore() throws Exception
    {
        File dir = s_folder.getRoot();
        String[][] keys = { {"pci.p12", "practice", "CN=Practice,EMAILADDRESS=practice@example.com", "oldpass"},
            {"location.p12", "location", "CN=Location", "locpass"}, {"hic.p12", "hic", "CN=Gateway", "hicpass"} };
        for (int i = 0; i < keys.length; i++) {
            // Generates three PKCS12 key pairs, each with its own alias, subject and store
            // passphrase, valid for 30 days.
            keytool(dir, "-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-storetype", "PKCS12", "-validity", "30",
                "-keystore", keys[i][0], "-alias", keys[i][1], "-dname", keys[i][2], "-storepass", keys[i][3]);
        }
        // Exports the hic certificate in PEM form (-rfc); it is given to createCryptoStore twice.
        keytool(dir, "-exportcert", "-rfc", "-alias", "hic", "-keystore", "hic.p12", "-storepass", "hicpass", "-file", "hic.cer");
        s_store = s_folder.newFolder("store").getPath();
        // Combines the practice key (oldpass), the location key (locpass) and the hic certificate
        // into the folder s_store, protected by the new passphrase newpass; a return of 0 means
        // success.
        assertEquals(0, CreateCryptostore.createCryptoStore(new File(dir, "pci.p12").getPath(),
            new File(dir, "location.p12").getPath(), "locpass", new File(dir, "hic.cer").getPath(),
            new File(dir, "hic.cer").getPath(), "oldpass", s_store, "newpass"));
    }

    @AfterClass
    public static void stopCounterpart()
    {
        // Stops the server with no delay for exchanges still in progress.
        s_server.stop(0);
    }

    private static String find(String pattern, String text)
    {
        Matcher matcher = Pattern.compile(pattern).matcher(text);
        // Returns the first capture group of the first match, or "" when the pattern is not found,
        // so a reply can still be built from a request that lacks a value.
        return matcher.find() ? matcher.group(1) : "";
    }

    private static String reply(String request)
    {
        // The report copies the request's transactionId and providerNum. For a T1 request the
        // report carries transactionId="T1" and two rows, items 23 and 36.
        String report = "<m:bbeIntegratedReportResponse xmlns:m=\"http://medicareaustralia.gov.au/mcaonline\""
            + " transactionId=\"" + find("transactionId transactionId=\"([^\"]*)\"", request) + "\" claimId=\"C1\">"
            + "<bbeProcessingReportResponse><medicalEventAssessment medicalEventDate=\"2024-02-28\">"
            + "<payeeProvider providerNum=\"" + find("providerNum=\"([^\"]*)\"", request) + "\"/>"
            + "<serviceAssessment serviceId=\"01\" itemNum=\"23\"/><serviceAssessment serviceId=\"02\" itemNum=\"36\"/>"
            + "</medicalEventAssessment></bbeProcessingReportResponse></m:bbeIntegratedReportResponse>";
        // The envelope copies the request's transmissionId and its content's transactionId. The
        // report goes inside partData with < and > escaped, so it travels as text rather than as
        // nested XML.
        return "<ns1:transmissionMessage xmlns:ns1=\"http://welberel.gov.au/hiconline/protocol/model\""
            + " transmissionId=\"" + find("transmissionId=\"([^\"]*)\"", request) + "\" statusCode=\"0\" from=\"GATEWAY\""
            + " mode=\"T\" action=\"REPORT\" contentsType=\"" + RESPONSE + "\" contentsSigned=\"false\">"
            + "<content type=\"" + RESPONSE + "\" dataRef=\"1\" signed=\"false\" requestId=\"1\" role=\"RESPONSE\""
            + " transactionId=\"" + find("content [^>]*transactionId=\"([^\"]*)\"", request) + "\" sendCount=\"1\" statusCode=\"0\"/>"
            + "<partData>" + report.replace("<", "&lt;").replace(">", "&gt;") + "</partData></ns1:transmissionMessage>";
    }

    @After
    public void destroySessions()
    {
        // Every session a test created is destroyed, even when the test failed partway.
        for (int i = 0; i < m_sessions.size(); i++) {
            ((MdpSession) m_sessions.get(i)).destroySessionEasyclaim(0);
        }
    }

    private MdpSession session()
    {
        // The session is added to m_sessions before any assertion, so it is still destroyed if a
        // later step fails.
        MdpSession session = new MdpSession();
        m_sessions.add(session);
        assertEquals(0, session.pkiLogin("nopki:", null));
        assertEquals(0, session.setSessionElement("LogicPackDir", "target/logicpacks"));
        assertEquals(0, session.setSessionElement("LocationID", "LOC12345"));
        // Sends go to the counterpart as host:port.
        assertEquals(0, session.setSessionElement("Server", "127.0.0.1:" + s_server.getAddress().getPort()));
        assertEquals(0, session.setSessionElement("PmsProduct", "Tests"));
        assertEquals(0, session.setSessionElement("PmsVersion", "1"));
        // production mode only: keeps the timer files of sends out of the home directory
        assertEquals(0, session.setSessionElement("TransmissionType", "T"));
        return session;
    }

    /** a report request for transaction T1, built by alias names */
    private MdpSession withRequest()
    {
        MdpSession session = session();
        // The root is created at the empty path with an empty key; TransactionId is a child object
        // keyed T1, not an element.
        assertEquals(0, session.createBusinessObject(REQUEST, "", "", new Vector()));
        assertEquals(0, session.setBusinessObjectElement(".", "PayeeProviderNumber", "2447781L"));
        assertEquals(0, session.createBusinessObject("TransactionId", ".", "T1", new Vector()));
        return session;
    }

    /** the request of withRequest, sent to the counterpart */
    private MdpSession sent()
    {
        MdpSession session = withRequest();
        assertEquals(0, session.authoriseContent(null, new Vector()));
        assertEquals(0, session.createTransmission(REQUEST));
        assertEquals(0, session.includeContent());
        // The send returns 9501 even though the counterpart's reply carries statusCode 0; the
        // report in the reply can still be read afterwards.
        assertEquals(9501, session.sendTransmission());
        return session;
    }

    private static String first(Vector values)
    {
        // Returns null for an empty Vector, so an assertion on a value that was never filled fails
        // visibly.
        return values.isEmpty() ? null : String.valueOf(values.get(0));
    }

    @Test
    public void loginOpensTheCryptoStoreOnlyWithItsPassphrase() throws Exception
    {
        MdpSession session = new MdpSession();
        m_sessions.add(session);
        // A wrong passphrase and a folder that does not exist both return 1006, and a failed login
        // leaves no PKI session behind.
        assertEquals(1006, session.pkiLogin(s_store, "wrong"));
        assertNull(session.getAdaptor().getPkiSession());
        assertEquals(1006, session.pkiLogin(new File(s_folder.getRoot(), "none").getPath(), "newpass"));
        assertEquals(0, session.pkiLogin(s_store, "newpass"));
        assertTrue(session.getAdaptor().getPkiSession() instanceof EsigAdaptor);
    }

    @Test
    public void financialInstitutionIdWithoutEClaimingTransactionIdKeepsGeneratedIds()
    {
        MdpSession session = new MdpSession();
        m_sessions.add(session);
        // "N" is refused, so an empty value is how a caller declines its own transaction id
        assertEquals(0, session.setSessionElement("UseEClaimingTransactionId", ""));
        assertEquals(0, session.setSessionElement("UseFinancialInstitutionId", "Y"));
        Vector id = new Vector();
        // With those settings the generated id is 24 characters long.
        assertEquals(0, session.getUniqueId(id));
        assertEquals(24, first(id).length());
    }

    @Test
    public void sessionElementsAreCheckedAndReadBack()
    {
        MdpSession session = new MdpSession();
        m_sessions.add(session);
        Vector value = new Vector();
        // The element name is matched without regard to case, and the location value is stored
        // upper-cased: "loc12345" reads back as LOC12345, on the session and on its adaptor.
        assertEquals(0, session.setSessionElement("locationid", "loc12345"));
        assertEquals(0, session.getSessionElement("LocationID", value));
        assertEquals("LOC12345", first(value));
        assertEquals("LOC12345", session.getAdaptor().getLocation());

        // A location that fails the format check returns 9201.
        assertEquals(9201, session.setSessionElement("LocationID", "BAD"));
        // The temporary folder root holds key files and the store, not logic packs, and is refused
        // with 1717.
        assertEquals(1717, session.setSessionElement("LogicPackDir", s_folder.getRoot().getPath()));
        assertEquals(2004, session.setSessionElement("NoSuchElement", "x"));
        assertEquals(2004, session.getSessionElement("NoSuchElement", new Vector()));
    }

    @Test
    public void contentIsBuiltAndReadBackByAlias()
    {
        MdpSession session = session();
        Vector key = new Vector();
        // Setting an element before any content exists returns 2008.
        assertEquals(2008, session.setBusinessObjectElement(".", "PayeeProviderNumber", "2447781L"));
        assertEquals(2051, session.createBusinessObject("/Medicare/NoSuchType@2", "", "", key));
        assertEquals(0, session.createBusinessObject(REQUEST, "", "", key));
        // A second root in a session that already holds content returns 2001.
        assertEquals(2001, session.createBusinessObject(REQUEST, "", "", new Vector()));
        assertEquals(0, session.setBusinessObjectElement(".", "PayeeProviderNumber", "2447781L"));
        assertEquals(2004, session.setBusinessObjectElement(".", "NoSuchElement", "x"));
        key.clear();
        assertEquals(0, session.createBusinessObject("TransactionId", ".", "T1", key));
        // The key Vector receives the new child's path: key T1 under "." is "./'T1'".
        assertEquals("./'T1'", first(key));

        Vector value = new Vector();
        assertEquals(0, session.getBusinessObjectElement(".", "PayeeProviderNumber", value));
        assertEquals("2447781L", first(value));

        assertEquals(0, session.cancelBusinessObject("."));
        // cancelBusinessObject on the root drops the content, so reading from it returns 2008
        // again.
        assertEquals(2008, session.getBusinessObjectElement(".", "PayeeProviderNumber", new Vector()));
    }

    @Test
    public void contentGoesOutAndComesBackInExternalForm() throws Exception
    {
        MdpSession session = withRequest();
        // Unloading content before authorisation returns 1719.
        assertEquals(1719, session.unloadContent(new Vector()));
        assertEquals(0, session.authoriseContent(null, new Vector()));
        Vector content = new Vector();
        assertEquals(0, session.unloadContent(content));
        Vector authorised = new Vector();
        assertEquals(0, session.getContent(authorised));
        // The authorised data is wrapped in a transmissionMessage envelope, while unloadContent
        // gives only the content's own external form, which is what gets written to request.xml.
        assertTrue(first(authorised), first(authorised).contains("transmissionMessage"));

        File file = new File(s_folder.getRoot(), "request.xml");
        Files.write(file.toPath(), first(content).getBytes(StandardCharsets.UTF_8));
        MdpSession other = session();
        // loadContent takes a file name, a type and a folder; a file that is not in the folder
        // returns 9109.
        assertEquals(9109, other.loadContent("missing.xml", REQUEST, s_folder.getRoot().getPath()));
        assertEquals(0, other.loadContent("request.xml", REQUEST, s_folder.getRoot().getPath()));
        Vector value = new Vector();
        assertEquals(0, other.getBusinessObjectElement(".", "PayeeProviderNumber", value));
        assertEquals("2447781L", first(value));
        // Loading again into a session that already holds content returns 2001.
        assertEquals(2001, other.loadContent("request.xml", REQUEST, file.getPath()));

        // Adding authorised data before a transmission exists returns 2003; after
        // createTransmission it becomes the transmission's one subpart.
        assertEquals(2003, other.addContent(first(authorised)));
        assertEquals(0, other.createTransmission(REQUEST));
        assertEquals(0, other.addContent(first(authorised)));
        assertEquals(1, other.getRequest().getSubParts().length);
    }

    /** a direct bill claim of the classic pack, whose signature is optional */
    private MdpSession dbsClaim(String login, String passphrase)
    {
        // This session has no Server element because it never sends; the passphrase is used only
        // for the crypto-store login.
        MdpSession session = new MdpSession();
        m_sessions.add(session);
        assertEquals(0, session.pkiLogin(login, passphrase));
        assertEquals(0, session.setSessionElement("LogicPackDir", "target/logicpacks"));
        assertEquals(0, session.setSessionElement("LocationID", "LOC12345"));
        String today = new SimpleDateFormat("ddMMyyyy").format(new Date());
        String[][] elements = { {".", "PmsClaimId", "A1234@"}, {".", "ServiceType", "O"}, {"./'01'", "MedicalEventDate", today},
            {"./'01'", "ServiceProviderNum", "2429591L"}, {"./'01'", "PatientFirstName", "JOHN"},
            {"./'01'", "PatientLastName", "CITIZEN"}, {"./'01'", "PatientDateOfBirth", "01011980"},
            {"./'01'", "PatientGender", "M"}, {"./'01'", "PatientQuotedMedicareCardNum", "295123457"},
            {"./'01'", "PatientQuotedMedicareCardIssue", "1"}, {"./'01'", "PatientQuotedMedicareCardSubnumerate", "1"},
            {"./'01'/'0001'", "Item", "23"}, {"./'01'/'0001'", "Charge", "5000"} };
        assertEquals(0, session.createBusinessObject("DBS@2", "", "", new Vector()));
        assertEquals(0, session.createBusinessObject("MedicalEvent", ".", "01", new Vector()));
        assertEquals(0, session.createBusinessObject("Service", "./'01'", "0001", new Vector()));
        for (int i = 0; i < elements.length; i++) {
            assertEquals(elements[i][1], 0, session.setBusinessObjectElement(elements[i][0], elements[i][1], elements[i][2]));
        }
        // The claim is authorised through the medical event's BenefitAssignmentAuthorised
        // condition, not the AccountPaid and ClaimSubmissionAuthorised pair used for PCI.
        assertEquals(0, session.setBusinessObjectCondition("./'01'", "BenefitAssignmentAuthorised"));
        return session;
    }

    @Test
    public void authoriseSignsWithThePassphraseOnly() throws Exception
    {
        MdpSession session = session();
        // Authorising with no content returns 2008.
        assertEquals(2008, session.authoriseContent(null, new Vector()));

        session = dbsClaim("nopki:", null);
        // isSignatureRequired returns 9114 rather than 0 for this type, and authorisation still
        // succeeds without PKI.
        assertEquals(9114, session.isSignatureRequired());
        Vector length = new Vector();
        assertEquals(0, session.authoriseContent(null, length));
        // The Vector receives the length of the external authorised data as a decimal string.
        assertEquals(String.valueOf(session.getExternalAuthorisedData().length()), first(length));
        // Without PKI no secured entry is added to the content part.
        assertNull(session.getContentPart().getData().get("hiconline.protocol.external.secured"));

        session = dbsClaim(s_store, "newpass");
        // The signing passphrase must match the crypto store's passphrase: "wrong" returns 9103.
        assertEquals(9103, session.authoriseContent("wrong", new Vector()));
        assertEquals(0, session.authoriseContent("newpass", new Vector()));
        String secured = (String) session.getContentPart().getData().get("hiconline.protocol.external.secured");
        // The secured entry is the Base64 of the signed data; verifying it returns exactly the
        // clear external form.
        PkiResult signed = session.getAdaptor().getPkiSession().verify(Base64.decodeBuffer(secured));
        assertEquals(session.getContentPart().getData().get("hiconline.protocol.external.clear"),
            new String(signed.getData(), StandardCharsets.UTF_8));
        assertTrue(session.getExternalAuthorisedData(), session.getExternalAuthorisedData().contains("signed=\"true\""));
    }

    @Test
    public void transmissionIsCreatedAndItsElementsSet()
    {
        MdpSession session = withRequest();
        // Sending before any transmission exists returns 2003.
        assertEquals(2003, session.sendTransmission());
        // A response type cannot be the type of a transmission, which returns 2012.
        assertEquals(2012, session.createTransmission("/Medicare/BulkBillIntegratedReportResponse@2"));
        assertEquals(0, session.createTransmission(REQUEST));
        // Lower-case "t" is accepted and read back unchanged, while "X" returns 9202.
        assertEquals(0, session.setTransmissionElement("TransmissionMode", "t"));
        Vector value = new Vector();
        assertEquals(0, session.getTransmissionElement("TransmissionMode", value));
        assertEquals("t", first(value));
        // A path with ../ and Property. stores a free-form property on the transmission, and it
        // reads back unchanged.
        assertEquals(0, session.setTransmissionElement("../Property.note", "n"));
        value.clear();
        assertEquals(0, session.getTransmissionElement("../Property.note", value));
        assertEquals("n", first(value));
        assertEquals(9202, session.setTransmissionElement("TransmissionMode", "X"));
        assertEquals(2004, session.setTransmissionElement("NoSuchElement", "1"));
        // includeContent was never called, so the send returns 2007.
        assertEquals(2007, session.sendTransmission());
    }

    @Test
    public void sendGoesToTheServerAndItsReplyIsRead()
    {
        MdpSession session = sent();
        // The counterpart received the protocol path and the session's LocationID in its location
        // header.
        assertTrue(s_received, s_received.startsWith("/mecpms/external/protocol/3 LOC12345 "));
        assertTrue(s_received, s_received.contains("contentsType=\"" + REQUEST + "\""));
        // Sending the same transmission a second time returns 2035.
        assertEquals(2035, session.sendTransmission());
    }

    @Test
    public void reportRowsAndElementsComeFromTheReply()
    {
        MdpSession session = session();
        // A session with no report returns 2027, both for reading an element and for moving to the
        // next row.
        assertEquals(2027, session.getReportElement("ItemNum", new Vector()));
        assertEquals(2027, session.getNextReportRow());

        session = sent();
        Vector value = new Vector();
        // T1 comes back because the counterpart copied it from the request.
        assertEquals(0, session.getReportElement("TransactionId", value));
        assertEquals("T1", first(value));
        value.clear();
        assertEquals(0, session.getReportElement("ItemNum", value));
        assertEquals("23", first(value));
        // The first move goes to the second row (item 36); moving past the last row returns 8002.
        assertEquals(0, session.getNextReportRow());
        value.clear();
        assertEquals(0, session.getReportElement("ItemNum", value));
        assertEquals("36", first(value));
        assertEquals(8002, session.getNextReportRow());
        assertEquals(2004, session.getReportElement("NoSuchColumn", new Vector()));

        Vector report = new Vector();
        assertEquals(0, session.unloadReport(report));
        assertTrue(first(report), first(report).contains("bbeIntegratedReportResponse"));
        assertEquals(0, session.clearReport());
        // After clearReport the session behaves as if it never had a report.
        assertEquals(2027, session.getNextReportRow());
    }

    @Test
    public void errorTextForKnownAndUnknownCodes()
    {
        MdpSession session = new MdpSession();
        m_sessions.add(session);
        Vector text = new Vector();
        assertEquals(0, session.getErrorText("2027", text));
        assertEquals("No report exists in the session", first(text));
        text.clear();
        assertEquals(0, session.getErrorText("9321", text));
        assertEquals("Location ID is missing", first(text));
        text.clear();
        // An unknown code returns 2060, and the Vector still receives a first entry, "".
        assertEquals(2060, session.getErrorText("123456", text));
        assertEquals("", first(text));
        // the error list joins the system properties rather than replacing them
        assertNotNull(System.getProperty("java.home"));
    }
}
