/*
 * Runs end-to-end transmissions from practice-software sessions through one gateway started for
 * the whole class, then checks status codes, report rows and the gateway's message log. start
 * creates the gateway inside the class-scoped temporary folder and adds a second key pair,
 * stranger. It also prepares a minimal AdaptorFramework client and an outbound MessageService,
 * which are used for a transmission built by hand without MdpSession. The helpers build on each
 * other: session, then sendClaim or sendReport, then send. In every send the steps run in the same
 * order: authorise, create, include, send. All tests share the gateway, its runtime map and its
 * database, so withFlags removes its flags in a finally block.
 */
package au.gov.welberel.hiconline.adaptor.servant;

import static org.junit.Assert.assertEquals;

import au.gov.welberel.hiconline.adaptor.core.AdaptorFramework;
import au.gov.welberel.hiconline.adaptor.esig.EsigAdaptor;
import au.gov.welberel.hiconline.adaptor.secure.SecurityHandler;
import au.gov.welberel.hiconline.client.core.MdpSession;
import au.gov.welberel.hiconline.handler.api.DefaultMessageServiceFactory;
import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.handler.api.MessageService;
import au.gov.welberel.hiconline.lib.business.Path;
import au.gov.welberel.hiconline.lib.business.VersionedName;
import au.gov.welberel.hiconline.lib.dataaccess.ConnectionSource;
import au.gov.welberel.hiconline.lib.dataaccess.PooledConnectionSource;
import au.gov.welberel.hiconline.lib.utility.SimpleDataHolder;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.logic.core.DynamicLogicPackSourceFactory;
import au.gov.welberel.hiconline.protocol.message.ContentPart;
import au.gov.welberel.hiconline.protocol.message.OuterPart;
import au.gov.welberel.hiconline.protocol.message.SoftwareInfo;
import au.gov.welberel.hiconline.protocol.message.TransmissionPart;
import au.gov.welberel.mecpms.bom.Claims;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Transmissions through the running gateway (GatewayHost) to the claims system stand-in and back.
 */
public class GatewayTest
{
    /**
     * As a class rule, the folder exists before start runs and is deleted after stop, so the
     * gateway's files and stranger.p12 live only for this class.
     */
    @ClassRule
    public static TemporaryFolder s_folder = new TemporaryFolder();

    private static RunningGateway s_gateway;
    private static AdaptorFramework s_client;
    private static MessageService s_send;

    /**
     * The content type name carries its version after the @; it is used both to create the root
     * business object and as the transmission type.
     */
    private static final String REPORT = "/Medicare/BulkBillIntegratedReportRequest@2";
    /**
     * Login value for sessions that sign with the gateway's own crypto store; the sessions made
     * from it and from "nopki:" are compared in the refusal test.
     */
    private static String s_store;

    @BeforeClass
    public static void start() throws Exception
    {
        s_gateway = new RunningGateway(s_folder.getRoot(), "gatewaytest");
        s_store = s_gateway.getStore();
        // Writes stranger.p12 under the folder root with alias stranger;
        // unsecuredTransmissionAndUnauthorisedSenderAreRefused opens it later with passphrase
        // "secret".
        RunningGateway.keyPair(s_folder.getRoot(), "stranger", "CN=Stranger,EMAILADDRESS=stranger@example.com");
        RunningGateway.trust(s_folder.getRoot(), "stranger", "hic");

        // The empty doAssertConfigured lets this bare client pass whatever configuration check the
        // framework makes through that hook, since only location, logic packs and software info
        // are set.
        s_client = new AdaptorFramework(null) {
            protected void doAssertConfigured()
            {
            }

            protected SoftwareInfo doGetAdaptor()
            {
                return new SoftwareInfo(null, "HIC", "Test", "1", 0);
            }
        };
        s_client.setLocation("ABCD1234");
        // Loads the same packs from target/logicpacks that the tests look up content types in,
        // such as REPORT.
        s_client.setLogicPackSource(DynamicLogicPackSourceFactory.getDynamicPackSource(new File("target/logicpacks"), true));
        // The outbound service chain is built from OutboundService.xml for s_client; it is used
        // only for the hand-built secured transmission.
        s_send = new DefaultMessageServiceFactory("OutboundService.xml").create(s_client);
    }

    @AfterClass
    public static void stop()
    {
        s_gateway.stop();
    }

    /** a session of the practice software, logged in with its crypto store (or nopki:), sending to the gateway */
    private static MdpSession session(String login)
    {
        // Each helper asserts a 0 status at each step, so a failure points at the call that went
        // wrong instead of at a later send.
        MdpSession session = s_gateway.session(login);
        assertEquals(0, session.setSessionElement("TransmissionType", "T"));
        return session;
    }

    /** Authorises and sends the session's content as a transmission of its type. */
    private static int send(MdpSession session, String type)
    {
        // The null passphrase and empty Vector mean no passphrase is given; the steps must run in
        // this order because a transmission can include only content that is already authorised.
        // The send's code is returned rather than asserted, because callers expect different
        // codes, such as 0, 9501 or 3011.
        assertEquals(0, session.authoriseContent(null, new Vector()));
        assertEquals(0, session.createTransmission(type));
        assertEquals(0, session.includeContent());
        return session.sendTransmission();
    }

    /** Sends a patient claim with one service of item 23 charged 50.00. */
    private static MdpSession sendClaim()
    {
        // The claim tree is PCI@2 at ".", one MedicalEvent keyed 01 at "./'01'", and one Service
        // keyed 0001 at "./'01'/'0001'"; each element below is set at the path of its level.
        MdpSession session = session(s_store);
        // Charge is given in cents, so "5000" is the 50.00 of the javadoc; dates are ddMMyyyy,
        // such as 01011980.
        String[][] values = { {".", "PmsClaimId", "A00001"}, {".", "LodgementDate", Claims.TODAY},
            {".", "LodgementTime", "101500"}, {"./'01'", "MedicalEventDate", Claims.TODAY},
            {"./'01'", "ServiceProviderNum", "2429591L"}, {"./'01'", "PatientFirstName", "JOHN"},
            {"./'01'", "PatientLastName", "CITIZEN"}, {"./'01'", "PatientDateOfBirth", "01011980"},
            {"./'01'", "PatientGender", "M"}, {"./'01'", "PatientQuotedMedicareCardNum", "295123457"},
            {"./'01'", "PatientQuotedMedicareCardIssue", "1"}, {"./'01'", "PatientQuotedMedicareCardSubnumerate", "1"},
            {"./'01'/'0001'", "Item", "23"}, {"./'01'/'0001'", "Charge", "5000"} };
        // Each object must exist before its elements are set; the second argument is the parent
        // path and the third is the new object's key.
        assertEquals(0, session.createBusinessObject("PCI@2", "", "", new Vector()));
        assertEquals(0, session.createBusinessObject("MedicalEvent", ".", "01", new Vector()));
        assertEquals(0, session.createBusinessObject("Service", "./'01'", "0001", new Vector()));
        for (int i = 0; i < values.length; i++)
        {
            // The alias name is the assertion message, so a refused element is named in the
            // failure.
            assertEquals(values[i][1], 0, session.setBusinessObjectElement(values[i][0], values[i][1], values[i][2]));
        }
        // Conditions are set at their own level: AccountPaid on the claim and
        // ClaimSubmissionAuthorised on the medical event.
        assertEquals(0, session.setBusinessObjectCondition(".", "AccountPaid"));
        assertEquals(0, session.setBusinessObjectCondition("./'01'", "ClaimSubmissionAuthorised"));
        assertEquals(0, send(session, "PCI@2"));
        return session;
    }

    /** Sends a bulk-bill integrated report request for a transaction id. */
    private static MdpSession sendReport(String login, String transactionId, int expected)
    {
        MdpSession session = session(login);
        assertEquals(0, session.createBusinessObject(REPORT, "", "", new Vector()));
        assertEquals(0, session.setBusinessObjectElement(".", "PayeeProviderNumber", "2447781L"));
        // The transaction id is not an element: it is created as a child object whose key is the
        // id, such as "T1".
        assertEquals(0, session.createBusinessObject("TransactionId", ".", transactionId, new Vector()));
        // The expected code comes from the caller: 9501 for a report that answers from the
        // gateway's store, and 3011 for an unsecured "nopki:" session.
        assertEquals(expected, send(session, REPORT));
        return session;
    }

    private static String element(MdpSession session, String name)
    {
        // getReportElement fills the Vector with the value from the session's current report row;
        // only its first entry is read.
        Vector value = new Vector();
        assertEquals(name, 0, session.getReportElement(name, value));
        return (String) value.get(0);
    }

    /** Sets a runtime flag of the gateway while the block runs, as its runtime configuration would. */
    private static void withFlags(String[] flags, Runnable block)
    {
        for (int i = 0; i < flags.length; i++)
        {
            // Each flag's name is stored as both key and value in the runtime map the gateway
            // reads.
            s_gateway.getHost().getRuntime().put(flags[i], flags[i]);
        }
        try
        {
            block.run();
        }
        finally
        {
            // Removal in finally keeps a flag from reaching later tests on the shared gateway even
            // when an assertion inside the block fails.
            for (int i = 0; i < flags.length; i++)
            {
                s_gateway.getHost().getRuntime().remove(flags[i]);
            }
        }
    }

    @Test
    public void claimIsAssessedAndReportedByTheClaimsSystemAndLogged()
    {
        MdpSession claim = sendClaim();
        // The assessed benefit matches the full charge of 5000 cents.
        assertEquals("5000", element(claim, "ServiceBenefitAmount"));
        // "../" reads the transaction id one level above the service-level report row.
        String transactionId = element(claim, "../TransactionId");

        MdpSession report = sendReport(s_store, transactionId, 9501);
        assertEquals("23 50.00", element(report, "ItemNum") + " " + element(report, "ServiceBenefitAmount"));
        // There is exactly one row, so moving past it returns 8002 instead of 0.
        assertEquals(8002, report.getNextReportRow());

        assertEquals("[I CLEAR, O CLEAR]", logRows("%transactionId=\"" + transactionId + "\"%PatientClaim%").toString());
    }

    /**
     * the gateway's pooled source with a low mark of 0 still creates a connection when asked; once it holds its high
     * mark, a connection released to it is closed
     */
    @Test(timeout = 30000)
    public void poolWithLowMarkZeroGivesAConnectionAndClosesOneReleasedPastItsHighMark() throws Exception
    {
        // Each property is prefixed with the source name passed as the second constructor
        // argument, "zerodb"; the in-memory Derby database is created on first connect.
        Properties properties = new Properties();
        properties.setProperty("zerodb.driver", "org.apache.derby.jdbc.EmbeddedDriver");
        properties.setProperty("zerodb.database", "jdbc:derby:memory:zerodb;create=true");
        properties.setProperty("zerodb.max", "1");
        properties.setProperty("zerodb.min", "0");
        properties.setProperty("zerodb.init", "false");
        properties.setProperty("zerodb.backoff", "1");
        PooledConnectionSource source = new PooledConnectionSource(properties, "zerodb");
        // With a low mark of 0 and init false, the pool starts empty, so this call has to open a
        // new connection rather than take one from the pool.
        Connection connection = source.getConnection();
        assertEquals(false, connection.isClosed());
        // After this release the pool holds one connection, which equals its max of 1.
        source.releaseConnection(connection);
        // This connection is opened directly through DriverManager rather than taken from the
        // pool; releasing it while the pool is already full must close it.
        Connection extra = DriverManager.getConnection("jdbc:derby:memory:zerodb");
        source.releaseConnection(extra);
        assertEquals(true, extra.isClosed());
    }

    /** direction and encryption of the message log rows whose content is like the pattern */
    private static List logRows(String pattern)
    {
        List rows = new ArrayList();
        // The gateway's runtime map holds its database source under "gatewaydb"; the connection is
        // taken from it and given back.
        ConnectionSource source = (ConnectionSource) s_gateway.getHost().getRuntime().get("gatewaydb");
        try
        {
            Connection connection = source.getConnection();
            try
            {
                PreparedStatement select = connection.prepareStatement("SELECT log_msg_direction_cde, log_msg_encrypted_ind"
                    + " FROM Tbl_simp_bill_msg_log WHERE log_message_content LIKE ? ORDER BY log_msg_direction_cde");
                select.setString(1, pattern);
                ResultSet result = select.executeQuery();
                while (result.next())
                {
                    // Each row becomes "direction encrypted", such as "I CLEAR".
                    rows.add(result.getString(1) + " " + result.getString(2));
                }
                select.close();
            }
            finally
            {
                // The connection goes back to the pool even when the query fails.
                source.releaseConnection(connection);
            }
        }
        catch (Exception e)
        {
            // Checked exceptions are wrapped in AssertionError, so a database failure fails the
            // calling test and callers need no throws clause.
            throw new AssertionError(e);
        }
        return rows;
    }

    @Test
    public void unsecuredTransmissionAndUnauthorisedSenderAreRefused() throws Exception
    {
        // a session without PKI sends its transmissions unsecured
        sendReport("nopki:", "T1", 3011);

        // a secured transmission signed by a sender not on the list
        ContentInfo info = s_client.getLogicPackManager().findContentInfo(new VersionedName(REPORT));
        // The request is built directly through ContentInfo, without MdpSession; the holder
        // carries the root object so that createBusinessObject can add the TransactionId child
        // under it.
        SimpleDataHolder root = new SimpleDataHolder();
        root.setValue(info.createRootObject());
        info.setBusinessObjectElement(root.getValue(), new Path("."), "PayeeProviderNumber", "2447781L");
        info.createBusinessObject(root, new Path("."), "TransactionId", "T1", new Path());
        ContentPart content = new ContentPart();
        content.setType(info.getKnownNames()[0]);
        content.setRequestId("1");
        // The content's clear external form goes under DATA_EXTERNAL_CLEAR; signing is left to the
        // client's PKI session, which is set on the next lines.
        content.getData().put(TransmissionPart.DATA_EXTERNAL_CLEAR, info.toExternalForm(root.getValue()));
        OuterPart request = new OuterPart();
        request.setMode("P");
        request.addSubPart(content);
        // The key comes from stranger.p12, written by start with RunningGateway.keyPair.
        EsigAdaptor pki = new EsigAdaptor(new File(s_folder.getRoot(), "stranger.p12").getPath(), "stranger", "secret");
        s_client.setPkiSession(pki);
        try
        {
            MessageContext context = s_client.createMessage(info, request, null);
            // Points the message at the gateway's own port and protocol path; the same path is
            // what MdpSessionTest's counterpart receives.
            context.put("hiconline.protocol.http.url",
                "http://127.0.0.1:" + s_gateway.getHost().getPort() + "/mecpms/external/protocol/3");
            context.put(SecurityHandler.PROPERTY_RECIPIENT, "messages@claims-service.example");
            s_send.handleMessage(context);
            // The gateway answers 9001 for the stranger's signed transmission, while the unsecured
            // one above got 3011.
            assertEquals(9001, context.getStatusCode());
        }
        finally
        {
            // The PKI session is destroyed even when the send or the assertion fails.
            pki.destroy();
        }
    }

    @Test
    public void developmentPivotAnswersFromItsDevelopmentContent()
    {
        // The flag is present only while the block runs.
        withFlags(new String[] {"hiconline.protocol.pivot.dev"}, () -> {
            // the claims system holds no claim of T2: the answer is the development content
            MdpSession report = sendReport(s_store, "T2", 9501);
            // The answer carries the development transaction id DEV0000001 instead of the
            // requested T2, with item 23.
            assertEquals("DEV0000001 23", element(report, "TransactionId") + " " + element(report, "ItemNum"));
        });
    }
}
