package au.gov.welberel.hiconline.biz.r2.pack;

import static org.junit.Assert.assertEquals;

import au.gov.welberel.claims.ClaimsSystem;
import au.gov.welberel.hiconline.adaptor.pki.PkiSessionFactory;
import au.gov.welberel.hiconline.adaptor.servant.GatewayHost;
import au.gov.welberel.hiconline.client.core.CreateCryptostore;
import au.gov.welberel.hiconline.client.core.MdpSession;
import au.gov.welberel.mecpms.bom.Claims;

import java.io.File;
import java.util.Properties;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The classic pack's content types end to end: built through MdpSession, sent through the running
 * gateway (GatewayHost) to the claims system stand-in, and read back.
 */
public class ClassicPackEndToEndTest
{
    @ClassRule
    public static TemporaryFolder s_folder = new TemporaryFolder();

    private static ClaimsSystem s_claims;
    private static GatewayHost s_host;

    private static String s_store;

    private static void keytool(String... args) throws Exception
    {
        String[] command = new String[args.length + 1];
        command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        System.arraycopy(args, 0, command, 1, args.length);
        Process process = new ProcessBuilder(command).directory(s_folder.getRoot()).redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        assertEquals(0, process.waitFor());
    }

    private static void keyPair(String name, String dname) throws Exception
    {
        keytool("-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-storetype", "PKCS12", "-validity", "30",
            "-keystore", name + ".p12", "-storepass", "secret", "-alias", name, "-dname", dname);
        keytool("-exportcert", "-alias", name, "-keystore", name + ".p12", "-storepass", "secret", "-file", name + ".cer");
    }

    @BeforeClass
    public static void start() throws Exception
    {
        // the gateway's store trusts the practice; the practice's crypto store is made as the README makes it
        keyPair("hic", "CN=HIC Gateway,EMAILADDRESS=messages@claims-service.example");
        keyPair("practice", "CN=Practice,EMAILADDRESS=practice@example.com");
        keyPair("location", "CN=Location");
        keytool("-importcert", "-noprompt", "-alias", "practice", "-file", "practice.cer", "-keystore", "hic.p12",
            "-storepass", "secret");
        s_store = s_folder.newFolder("store").getPath();
        String hic = new File(s_folder.getRoot(), "hic.cer").getPath();
        assertEquals(0, CreateCryptostore.createCryptoStore(new File(s_folder.getRoot(), "practice.p12").getPath(),
            new File(s_folder.getRoot(), "location.p12").getPath(), "secret", hic, hic, "secret", s_store, "newpass"));

        PkiSessionFactory.getInstance().destroyCachedSession();
        s_claims = new ClaimsSystem(0);
        Properties config = GatewayHost.getDefaultConfiguration();
        config.setProperty("gateway.port", "0");
        config.setProperty("gateway.pki.store", new File(s_folder.getRoot(), "hic.p12").getPath());
        config.setProperty("gateway.pki.passphrase", "secret");
        config.setProperty("gateway.backend.url", "http://127.0.0.1:" + s_claims.getPort() + "/claims");
        config.setProperty("gatewaydb.database", "jdbc:derby:memory:classicpack;create=true");
        s_host = new GatewayHost(config);
        s_host.start();
    }

    @AfterClass
    public static void stop()
    {
        s_host.stop();
        s_claims.stop();
        PkiSessionFactory.getInstance().destroyCachedSession();
    }

    /** a session of the practice software, sending to the gateway */
    private static MdpSession session()
    {
        MdpSession session = new MdpSession();
        assertEquals(0, session.pkiLogin(s_store, "newpass"));
        assertEquals(0, session.setSessionElement("LogicPackDir", "target/logicpacks"));
        assertEquals(0, session.setSessionElement("LocationID", "LOC12345"));
        assertEquals(0, session.setSessionElement("Server", "127.0.0.1:" + s_host.getPort()));
        assertEquals(0, session.setSessionElement("PmsProduct", "Tests"));
        assertEquals(0, session.setSessionElement("PmsVersion", "1"));
        return session;
    }

    private static String element(MdpSession session, String name)
    {
        Vector value = new Vector();
        assertEquals(name, 0, session.getReportElement(name, value));
        return (String) value.get(0);
    }

    /**
     * Sends a claim of one medical event and one service, with the elements given; returns its
     * transaction id. The claims system keeps it whatever it answers.
     */
    private static String sendClaim(String type, String[][]... elements)
    {
        MdpSession session = session();
        String[][] patient = { {"./'01'", "MedicalEventDate", Claims.TODAY}, {"./'01'", "ServiceProviderNum", "2429591L"},
            {"./'01'", "PatientFirstName", "JOHN"}, {"./'01'", "PatientLastName", "CITIZEN"},
            {"./'01'", "PatientDateOfBirth", "01011980"}, {"./'01'", "PatientGender", "M"} };
        assertEquals(0, session.createBusinessObject(type, "", "", new Vector()));
        assertEquals(0, session.createBusinessObject("MedicalEvent", ".", "01", new Vector()));
        assertEquals(0, session.createBusinessObject("Service", "./'01'", "0001", new Vector()));
        set(session, patient);
        for (int i = 0; i < elements.length; i++)
        {
            set(session, elements[i]);
        }
        assertEquals(0, session.setBusinessObjectCondition("./'01'", "BenefitAssignmentAuthorised"));
        assertEquals(0, session.authoriseContent(null, new Vector()));
        assertEquals(0, session.createTransmission(type));
        assertEquals(0, session.includeContent());
        session.sendTransmission();
        return element(session, "../TransactionId");
    }

    /** sets elements: path, alias name, value */
    private static void set(MdpSession session, String[][] elements)
    {
        for (int i = 0; i < elements.length; i++)
        {
            assertEquals(elements[i][1], 0, session.setBusinessObjectElement(elements[i][0], elements[i][1], elements[i][2]));
        }
    }

    /**
     * Sends a direct bill claim A1234@ of provider 2429591L, or a DVA claim A1235@ of provider
     * 2447781L, of item 23 charged 50.00.
     */
    private static void sendProviderClaim(String type)
    {
        boolean dbs = type.equals("DBS@2");
        String[][] medicare = { {"./'01'", "PatientQuotedMedicareCardNum", "295123457"},
            {"./'01'", "PatientQuotedMedicareCardIssue", "1"}, {"./'01'", "PatientQuotedMedicareCardSubnumerate", "1"} };
        String[][] dva = { {"./'01'", "PatientFileNum", "NX901669"} };
        String[][] claim = { {".", "PmsClaimId", dbs ? "A1234@" : "A1235@"}, {".", "ServiceType", "O"},
            {"./'01'", "ServiceProviderNum", dbs ? "2429591L" : "2447781L"}, {"./'01'/'0001'", "Item", "23"},
            {"./'01'/'0001'", "Charge", "5000"} };
        sendClaim(type, dbs ? medicare : dva, claim);
    }

    /** Sends an immunisation claim (GEN) of one vaccine; returns its transaction id. */
    private static String sendImmunisationClaim()
    {
        return sendClaim("GEN@2", new String[][] { {".", "PmsClaimId", "A123456+"}, {"./'01'", "PayeeProviderNum", "2429591L"},
            {"./'01'", "PatientResidentialAddressLocality", "CANBERRA"}, {"./'01'", "PatientResidentialAddressPostcode", "2600"},
            {"./'01'", "PatientQuotedMedicareCardNum", "295123457"}, {"./'01'", "PatientQuotedMedicareCardIssue", "1"},
            {"./'01'", "PatientQuotedMedicareCardSubnumerate", "1"}, {"./'01'/'0001'", "VaccineCode", "IPV"},
            {"./'01'/'0001'", "VaccineDose", "1"} });
    }

    /** creates (and so sends) a report and reads the columns of the row that the session is on */
    private static String report(MdpSession session, String type, String key, String[] columns)
    {
        assertEquals(0, session.createReport(type, key));
        return row(session, columns);
    }

    private static String row(MdpSession session, String[] columns)
    {
        StringBuffer row = new StringBuffer();
        for (int i = 0; i < columns.length; i++)
        {
            row.append(i == 0 ? "" : " ").append(element(session, columns[i]));
        }
        return row.toString();
    }

    /** the processing reports (DPR, DVR): the services of the claim of a provider, claim id and day */
    @Test
    public void processingReportsReportTheServicesOfAStoredClaim()
    {
        String[] columns = {"ClaimId", "ServicingProviderNum", "ItemNum", "ChargeAmount", "ServiceBenefitAmount"};
        String[][] types = { {"DBS@2", "DPR@2", "2429591LA1234@"}, {"DVA@2", "DVR@2", "2447781LA1235@"} };
        for (int i = 0; i < types.length; i++)
        {
            sendProviderClaim(types[i][0]);
            assertEquals(types[i][1], types[i][2].substring(8) + " " + types[i][2].substring(0, 8) + " 23 5000 5000",
                report(session(), types[i][1], types[i][2] + Claims.TODAY, columns));
        }
    }

    /** the payment reports (DPY by run number, DVY by claim): the claims of a provider paid in a run */
    @Test
    public void paymentReportsReportTheClaimsOfTheirPaymentRun()
    {
        String[] columns = {"ClaimId", "ClaimBenefitPaid", "PaymentRunNum", "PaymentRunDate", "DepositAmount"};
        String[][] types = { {"DBS@2", "DPY@2", "2429591L0001", "A1234@"}, {"DVA@2", "DVY@2", "2447781LA1235@" + Claims.TODAY, "A1235@"} };
        for (int i = 0; i < types.length; i++)
        {
            sendProviderClaim(types[i][0]);
            MdpSession session = session();
            assertEquals(types[i][1], types[i][3] + " 5000 0001 " + Claims.TODAY + " ",
                report(session, types[i][1], types[i][2], columns).replaceFirst(" \\d+$", " "));
        }
    }

    /** IME: the immunisation claim of a transmission id, retrieved */
    @Test
    public void immunisationReportRetrievesAStoredClaim()
    {
        String transactionId = sendImmunisationClaim();
        assertEquals("A123456+ IPV 1", report(session(), "IME@2", "R" + transactionId,
            new String[] {"ClaimId", "VaccineCode", "VaccineDose"}));
    }

    /** IMR: a row a transmission of immunisation claims lodged between two hours, with its retrievals */
    @Test
    public void immunisationProcessedReportListsTheStoredTransmissions()
    {
        String transactionId = sendImmunisationClaim();
        String hour = new java.text.SimpleDateFormat("ddMMyyyyHH").format(new java.util.Date());
        MdpSession session = session();
        String[] columns = {"TransmissionId", "RetrievalCount", "RetrievalStatus"};
        String row = report(session, "IMR@2", Claims.TODAY + "00" + hour, columns);
        while (!row.startsWith(transactionId))
        {
            assertEquals(0, session.getNextReportRow());
            row = row(session, columns);
        }
        assertEquals(transactionId + " 0 N", row);
    }

    @Test
    public void reportWithABadKeyIsRefusedBeforeSending()
    {
        // provider and claim id without the claim's date
        assertEquals(9201, session().createReport("DPR@2", "2429591LA1234@"));
    }
}
