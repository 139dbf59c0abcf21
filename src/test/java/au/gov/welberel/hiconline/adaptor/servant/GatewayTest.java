package au.gov.welberel.hiconline.adaptor.servant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import au.gov.welberel.claims.ClaimsSystem;
import au.gov.welberel.hiconline.adaptor.core.AdaptorFramework;
import au.gov.welberel.hiconline.adaptor.esig.EsigAdaptor;
import au.gov.welberel.hiconline.adaptor.pki.PkiCertificateHolder;
import au.gov.welberel.hiconline.adaptor.pki.PkiSessionFactory;
import au.gov.welberel.hiconline.adaptor.secure.SecurityHandler;
import au.gov.welberel.hiconline.handler.api.DefaultMessageServiceFactory;
import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerException;
import au.gov.welberel.hiconline.handler.api.MessageService;
import au.gov.welberel.hiconline.lib.business.Path;
import au.gov.welberel.hiconline.lib.dataaccess.ConnectionSource;
import au.gov.welberel.hiconline.lib.utility.SimpleDataHolder;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.logic.core.DynamicLogicPackSourceFactory;
import au.gov.welberel.hiconline.logic.core.LegacyContentInfo;
import au.gov.welberel.hiconline.protocol.message.ContentPart;
import au.gov.welberel.hiconline.protocol.message.OuterPart;
import au.gov.welberel.hiconline.protocol.message.SoftwareInfo;
import au.gov.welberel.hiconline.protocol.message.TransmissionPart;
import au.gov.welberel.mecpms.bom.Claims;
import au.gov.welberel.mecpms.bom.claim.AssessmentResponseDetails;
import au.gov.welberel.mecpms.bom.claim.ServiceDetails;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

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
    @ClassRule
    public static TemporaryFolder s_folder = new TemporaryFolder();

    private static ClaimsSystem s_claims;
    private static GatewayHost s_host;
    private static AdaptorFramework s_client;
    private static MessageService s_send;

    /** Secures the outer part as DesecureOuterHandler undoes it; the result is the body posted. */
    public static class SecureOuter extends SecurityHandler
    {
        protected int doHandleMessage(MessageContext context) throws MessageHandlerException
        {
            processPart(getSession(context), context, context.getRequest());
            return 0;
        }

        protected Object getInputData(TransmissionPart part)
        {
            return part.getData().get(TransmissionPart.DATA_EXTERNAL_CLEAR);
        }

        protected void setOutputData(TransmissionPart part, Object output)
        {
            part.getData().put(TransmissionPart.DATA_EXTERNAL_CLEAR, output);
        }

        protected MessageFilter[] getDefaultFilters()
        {
            return new MessageFilter[] {FILTER_DEFLATE, FILTER_ENCRYPT, FILTER_SIGN, FILTER_BASE64_ENCODE};
        }

        protected MessageFilter[] getFilters(MessageContext message)
        {
            return getDefaultFilters();
        }
    }

    private static void keytool(String... args) throws Exception
    {
        String[] command = new String[args.length + 1];
        command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        System.arraycopy(args, 0, command, 1, args.length);
        Process process = new ProcessBuilder(command).directory(s_folder.getRoot()).redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        assertEquals(0, process.waitFor());
    }

    /** a key pair in its own store, its certificate exported */
    private static void keyPair(String name, String dname) throws Exception
    {
        keytool("-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-storetype", "PKCS12", "-validity", "30",
            "-keystore", name + ".p12", "-storepass", "secret", "-alias", name, "-dname", dname);
        keytool("-exportcert", "-alias", name, "-keystore", name + ".p12", "-storepass", "secret", "-file", name + ".cer");
    }

    private static void trust(String store, String name) throws Exception
    {
        keytool("-importcert", "-noprompt", "-alias", name, "-file", name + ".cer", "-keystore", store + ".p12",
            "-storepass", "secret");
    }

    @BeforeClass
    public static void start() throws Exception
    {
        keyPair("hic", "CN=HIC Gateway");
        keyPair("practice", "CN=Practice,EMAILADDRESS=practice@example.com");
        keyPair("stranger", "CN=Stranger,EMAILADDRESS=stranger@example.com");
        trust("hic", "practice");
        trust("practice", "hic");
        trust("stranger", "hic");

        // the host takes its PKI session from the factory, which keeps one a JVM
        PkiSessionFactory.getInstance().destroyCachedSession();
        s_claims = new ClaimsSystem(0);
        Properties config = GatewayHost.getDefaultConfiguration();
        config.setProperty("gateway.port", "0");
        config.setProperty("gateway.pki.store", new File(s_folder.getRoot(), "hic.p12").getPath());
        config.setProperty("gateway.pki.passphrase", "secret");
        config.setProperty("gateway.backend.url", "http://127.0.0.1:" + s_claims.getPort() + "/claims");
        s_host = new GatewayHost(config);
        s_host.start();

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
        s_client.setLogicPackSource(DynamicLogicPackSourceFactory.getDynamicPackSource(new File("target/logicpacks"), true));
        s_send = new DefaultMessageServiceFactory("au/gov/welberel/hiconline/adaptor/servant/ClientService.xml").create(s_client);
    }

    @AfterClass
    public static void stop()
    {
        s_host.stop();
        s_claims.stop();
    }

    private static ContentInfo find(String type)
    {
        return s_client.getLogicPackManager().findContentInfo(type, "2");
    }

    /** a bulk-bill integrated report request for a transaction id */
    private static Object report(String transactionId)
    {
        ContentInfo info = find("/Medicare/BulkBillIntegratedReportRequest");
        SimpleDataHolder root = new SimpleDataHolder();
        root.setValue(info.createRootObject());
        info.setBusinessObjectElement(root.getValue(), new Path("."), "PayeeProviderNumber", "2447781L");
        info.createBusinessObject(root, new Path("."), "TransactionId", transactionId, new Path());
        return root.getValue();
    }

    /** a patient claim with one service of item 23 charged 50.00 */
    private static Object claim()
    {
        ContentInfo info = find("PCI");
        SimpleDataHolder root = new SimpleDataHolder();
        info.createBusinessObject(root, new Path(""), "PCI", "", new Path());
        String[][] values = { {".", "PmsClaimId", "A00001"}, {".", "LodgementDate", Claims.TODAY},
            {".", "LodgementTime", "101500"}, {"./'01'", "MedicalEventDate", Claims.TODAY},
            {"./'01'", "ServiceProviderNum", "2429591L"}, {"./'01'", "PatientFirstName", "JOHN"},
            {"./'01'", "PatientLastName", "CITIZEN"}, {"./'01'", "PatientDateOfBirth", "01011980"},
            {"./'01'", "PatientGender", "M"}, {"./'01'", "PatientQuotedMedicareCardNum", "295123457"},
            {"./'01'", "PatientQuotedMedicareCardIssue", "1"}, {"./'01'", "PatientQuotedMedicareCardSubnumerate", "1"},
            {"./'01'/'0001'", "Item", "23"},
            {"./'01'/'0001'", "Charge", "5000"} };
        ((LegacyContentInfo) info).setBusinessObjectCondition(root.getValue(), new Path("."), "AccountPaid");
        info.createBusinessObject(root, new Path("."), "MedicalEvent", "01", new Path());
        ((LegacyContentInfo) info).setBusinessObjectCondition(root.getValue(), new Path("./'01'"), "ClaimSubmissionAuthorised");
        info.createBusinessObject(root, new Path("./'01'"), "Service", "0001", new Path());
        for (int i = 0; i < values.length; i++)
        {
            assertEquals(values[i][1], 0, info.setBusinessObjectElement(root.getValue(), new Path(values[i][0]), values[i][1], values[i][2]));
        }
        return root.getValue();
    }

    /** Sends a content of a type under a transaction id, the outer part secured or not. */
    private static MessageContext send(String type, Object root, String transactionId, String signer, boolean secure)
        throws Exception
    {
        ContentInfo info = find(type);
        ContentPart content = new ContentPart();
        content.setType(info.getKnownNames()[0]);
        content.setTransactionId(transactionId);
        content.setRequestId("1");
        content.getData().put(TransmissionPart.DATA_EXTERNAL_CLEAR, info.toExternalForm(root));
        OuterPart request = new OuterPart();
        request.setMode("P");
        request.addSubPart(content);

        EsigAdaptor pki = new EsigAdaptor(new File(s_folder.getRoot(), signer + ".p12").getPath(), signer, "secret");
        s_client.setPkiSession(pki);
        MessageContext context = s_client.createMessage(info, request, null);
        context.put("hiconline.protocol.http.url", "http://127.0.0.1:" + s_host.getPort() + "/mecpms/external/protocol/3");
        if (secure)
        {
            context.put("secure", "Y");
            context.put(SecurityHandler.PROPERTY_RECIPIENT,
                pki.resolveForEncryption(new PkiCertificateHolder[] {PkiCertificateHolder.create("CN=HIC Gateway")}));
        }
        try
        {
            s_send.handleMessage(context);
        }
        finally
        {
            pki.destroy();
        }
        return context;
    }

    private static MessageContext sendReport(String transactionId, String signer, boolean secure) throws Exception
    {
        return send("/Medicare/BulkBillIntegratedReportRequest", report(transactionId), transactionId, signer, secure);
    }

    /** the report rows of the first content of the reply, as "ItemNum:ServiceBenefitAmount" */
    private static List rows(MessageContext context)
    {
        ContentPart reply = (ContentPart) context.getResponse().getSubParts()[0];
        ContentInfo info = find("/Medicare/BulkBillIntegratedReportResponse");
        List rows = new ArrayList();
        assertEquals(0, info.getReportRowObjects(reply.getData().get(TransmissionPart.DATA_INTERNAL), null, rows));
        List values = new ArrayList();
        for (int i = 0; i < rows.size(); i++)
        {
            SimpleDataHolder item = new SimpleDataHolder();
            SimpleDataHolder benefit = new SimpleDataHolder();
            info.getReportElement(rows.get(i), "ItemNum", item);
            info.getReportElement(rows.get(i), "ServiceBenefitAmount", benefit);
            values.add(item.getValue() + ":" + benefit.getValue());
        }
        return values;
    }

    @Test
    public void claimIsAssessedAndReportedByTheClaimsSystemAndLogged() throws Exception
    {
        MessageContext context = send("PCI", claim(), "T0000001", "practice", true);
        assertEquals(0, context.getStatusCode());
        ContentPart assessment = (ContentPart) context.getResponse().getSubParts()[0];
        assertEquals(0, assessment.getStatusCode());
        ServiceDetails service = ((AssessmentResponseDetails) assessment.getData().get(TransmissionPart.DATA_INTERNAL))
            .getClaim().getMedicalEvents()[0].getServices()[0];
        assertEquals("5000 OK", service.getAssessedBenefit() + " " + service.getAssessmentStatus());

        assertEquals("[23:50.00]", rows(sendReport("T0000001", "practice", true)).toString());
        // the claims system holds no claim of that transaction
        assertEquals(3010, ((ContentPart) sendReport("T0000009", "practice", true).getResponse().getSubParts()[0]).getStatusCode());

        ConnectionSource source = (ConnectionSource) s_host.getRuntime().get("gatewaydb");
        Connection connection = source.getConnection();
        try
        {
            PreparedStatement select = connection.prepareStatement("SELECT log_msg_direction_cde, log_msg_encrypted_ind,"
                + " log_message_content FROM Tbl_simp_bill_msg_log WHERE log_transmission_id = ? ORDER BY log_msg_direction_cde");
            select.setString(1, context.getRequest().getTransmissionId());
            ResultSet rows = select.executeQuery();
            assertTrue(rows.next());
            assertEquals("I CLEAR", rows.getString(1) + " " + rows.getString(2));
            assertTrue(rows.getString(3).contains("PatientClaim"));
            assertTrue(rows.next());
            assertEquals("O", rows.getString(1));
            assertTrue(rows.getString(3).contains("PatientClaimResponse"));
            select.close();
        }
        finally
        {
            source.releaseConnection(connection);
        }
    }

    @Test
    public void unsignedAndUnauthorisedSendersAreRefused() throws Exception
    {
        assertEquals(3011, sendReport("T0000002", "practice", false).getStatusCode());
        assertEquals(9001, sendReport("T0000003", "stranger", true).getStatusCode());
    }

    @Test
    public void developmentPivotAnswersFromItsDevelopmentContent() throws Exception
    {
        s_host.getRuntime().put("hiconline.protocol.pivot.dev", "hiconline.protocol.pivot.dev");
        try
        {
            MessageContext context = sendReport("T0000004", "practice", true);
            assertEquals(0, context.getStatusCode());
            assertEquals("[23:50.00]", rows(context).toString());
        }
        finally
        {
            s_host.getRuntime().remove("hiconline.protocol.pivot.dev");
        }
    }
}
