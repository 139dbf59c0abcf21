package au.gov.welberel.hiconline.adaptor.servant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import au.gov.welberel.claims.ClaimsSystem;
import au.gov.welberel.hiconline.adaptor.pki.PkiSessionFactory;
import au.gov.welberel.hiconline.client.core.CreateCryptostore;
import au.gov.welberel.hiconline.client.core.MdpSession;

import java.io.File;
import java.util.Properties;

/**
 * The running gateway (GatewayHost) of the end to end tests: key pairs in a folder, the gateway's store trusting the
 * practice, the practice's crypto store as the README makes it, and the claims system stand-in behind the gateway.
 */
public class RunningGateway
{
    private final String m_store;
    private final ClaimsSystem m_claims;
    private final GatewayHost m_host;

    /** Makes the stores in the folder and starts the stand-in and the gateway, its database in memory by that name. */
    public RunningGateway(File dir, String database) throws Exception
    {
        // The address here is the recipient that the gateway tests put on hand-built messages.
        keyPair(dir, "hic", "CN=HIC Gateway,EMAILADDRESS=messages@claims-service.example");
        keyPair(dir, "practice", "CN=Practice,EMAILADDRESS=practice@example.com");
        keyPair(dir, "location", "CN=Location");
        // The gateway's store trusts only the practice. A sender not imported here is not trusted.
        trust(dir, "hic", "practice");
        File store = new File(dir, "store");
        // The folder must not yet hold a store, so each folder serves one RunningGateway.
        assertTrue(store.mkdir());
        m_store = store.getPath();
        String hic = new File(dir, "hic.cer").getPath();
        // The crypto store's passphrase is "newpass"; sessions log in and authorise with it.
        assertEquals(0, CreateCryptostore.createCryptoStore(new File(dir, "practice.p12").getPath(),
            new File(dir, "location.p12").getPath(), "secret", hic, hic, "secret", m_store, "newpass"));

        // the client sessions share the factory's PKI session; the host has its own
        PkiSessionFactory.getInstance().destroyCachedSession();
        m_claims = new ClaimsSystem(0);
        Properties config = GatewayHost.getDefaultConfiguration();
        // Tests read the port taken through getHost().getPort().
        config.setProperty("gateway.port", "0");
        config.setProperty("gateway.pki.store", new File(dir, "hic.p12").getPath());
        config.setProperty("gateway.pki.passphrase", "secret");
        config.setProperty("gateway.backend.url", "http://127.0.0.1:" + m_claims.getPort() + "/claims");
        // a database of its own: a gateway started from the README may hold target/gatewaydb
        config.setProperty("gatewaydb.database", "jdbc:derby:memory:" + database + ";create=true");
        m_host = new GatewayHost(config);
        m_host.start();
    }

    public void stop()
    {
        m_host.stop();
        m_claims.stop();
        PkiSessionFactory.getInstance().destroyCachedSession();
    }

    public GatewayHost getHost()
    {
        return m_host;
    }

    /** the practice's crypto store, passphrase "newpass" */
    public String getStore()
    {
        return m_store;
    }

    /** a session of the practice software, logged in with the crypto store (or nopki:), sending to the gateway */
    public MdpSession session(String login)
    {
        MdpSession session = new MdpSession();
        // The login is either a crypto store path or "nopki:".
        assertEquals(0, session.pkiLogin(login, "newpass"));
        assertEquals(0, session.setSessionElement("LogicPackDir", "target/logicpacks"));
        assertEquals(0, session.setSessionElement("LocationID", "LOC12345"));
        assertEquals(0, session.setSessionElement("Server", "127.0.0.1:" + m_host.getPort()));
        assertEquals(0, session.setSessionElement("PmsProduct", "Tests"));
        assertEquals(0, session.setSessionElement("PmsVersion", "1"));
        return session;
    }

    /** runs keytool in the folder */
    public static void keytool(File dir, String... args) throws Exception
    {
        String[] command = new String[args.length + 1];
        // keytool comes from the running JDK, so it needs no keytool on the path.
        command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        System.arraycopy(args, 0, command, 1, args.length);
        // Errors are merged into the output, and the output is read to the end before waitFor, so
        // keytool can't block on a full pipe.
        Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        assertEquals(0, process.waitFor());
    }

    /** a key pair in its own store (passphrase "secret"), its certificate exported */
    public static void keyPair(File dir, String name, String dname) throws Exception
    {
        // The store is written as name.p12 in the folder, the alias is the name, and the key is
        // valid for 30 days.
        keytool(dir, "-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-storetype", "PKCS12", "-validity", "30",
            "-keystore", name + ".p12", "-storepass", "secret", "-alias", name, "-dname", dname);
        keytool(dir, "-exportcert", "-alias", name, "-keystore", name + ".p12", "-storepass", "secret", "-file", name + ".cer");
    }

    /** the store trusts the certificate of the name */
    public static void trust(File dir, String store, String name) throws Exception
    {
        // -noprompt stops keytool waiting on stdin to confirm the certificate.
        keytool(dir, "-importcert", "-noprompt", "-alias", name, "-file", name + ".cer", "-keystore", store + ".p12",
            "-storepass", "secret");
    }
}
