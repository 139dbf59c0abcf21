/*
 * Tests the signing adaptor with key material that keytool writes into a temporary folder: a key
 * pair per store, the gateway certificate exported to a file, and one store whose certificate has
 * already expired. One test builds a cryptostore with CreateCryptostore, opens it through the
 * session factory, signs and verifies a payload, and checks that changing one byte makes
 * verification fail. It also checks that a certificate without a private key can be used to
 * encrypt but not to sign. Other tests check where a store named by a bare file name is written,
 * that a wrong passphrase gives code 9103, and that an expired signer gives 9102.
 */
package au.gov.welberel.hiconline.adaptor.esig;

import static au.gov.welberel.hiconline.adaptor.servant.RunningGateway.keytool;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import au.gov.welberel.hiconline.adaptor.pki.PkiAdaptorException;
import au.gov.welberel.hiconline.adaptor.pki.PkiCertificateHolder;
import au.gov.welberel.hiconline.adaptor.pki.PkiResult;
import au.gov.welberel.hiconline.adaptor.pki.PkiSessionAdaptor;
import au.gov.welberel.hiconline.adaptor.pki.PkiSessionFactory;
import au.gov.welberel.hiconline.adaptor.secure.AccessControlHandler;
import au.gov.welberel.hiconline.client.core.CreateCryptostore;
import au.gov.welberel.hiconline.handler.api.MessageContext;

import java.io.File;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EsigAdaptorTest
{
    /**
     * A class rule, so the folder and its keys are shared by every test and deleted after the last
     * one.
     */
    @ClassRule
    public static TemporaryFolder s_folder = new TemporaryFolder();

    /**
     * Set in makeKeys; keyPair and the tests resolve every key file against it.
     */
    private static File s_dir;

    private static void keyPair(String file, String alias, String dname, String pass, String... extra) throws Exception
    {
        // The fixed part holds 15 arguments. The extras are appended after it, so two extras give
        // 17.
        String[] args = {"-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-storetype", "PKCS12",
            "-keystore", file, "-storepass", pass, "-alias", alias, "-dname", dname};
        String[] all = new String[args.length + extra.length];
        System.arraycopy(args, 0, all, 0, args.length);
        System.arraycopy(extra, 0, all, args.length, extra.length);
        keytool(s_dir, all);
    }

    @BeforeClass
    public static void makeKeys() throws Exception
    {
        s_dir = s_folder.getRoot();
        // This store password is the one later passed to createCryptoStore as the old passphrase
        // and to the EsigAdaptor constructor.
        keyPair("pci.p12", "practice", "CN=Practice,EMAILADDRESS=practice@example.com", "oldpass", "-validity", "30");
        keyPair("location.p12", "location", "CN=Location", "locpass", "-validity", "30");
        keyPair("hic.p12", "hic", "CN=Gateway", "hicpass", "-validity", "30");
        // Exports the gateway certificate in PEM text form. It is passed to createCryptoStore in
        // two positions, and it is later found by its name "CN=Gateway".
        keytool(s_dir, "-exportcert", "-rfc", "-alias", "hic", "-keystore", "hic.p12", "-storepass", "hicpass", "-file", "hic.cer");
        // valid from three days ago for one day
        keyPair("expired.p12", "old", "CN=Expired", "exppass", "-startdate", "-3d", "-validity", "1");
    }

    @Test
    public void createdStoreSignsAndVerifies() throws Exception
    {
        File storeDir = s_folder.newFolder("store");
        assertEquals(0, CreateCryptostore.createCryptoStore(new File(s_dir, "pci.p12").getPath(),
            new File(s_dir, "location.p12").getPath(), "locpass", new File(s_dir, "hic.cer").getPath(),
            new File(s_dir, "hic.cer").getPath(), "oldpass", storeDir.getPath(), "newpass"));

        // a directory gets hic.psi appended, as the session's pkiLogin does
        PkiSessionAdaptor esig = PkiSessionFactory.getInstance().createSession(storeDir.getPath(), null, "newpass", false);
        try {
            // The factory must return an EsigAdaptor for this store, or the rest of the test would
            // not exercise it.
            assertTrue(esig instanceof EsigAdaptor);

            // as AuthoriseContentController signs: the passphrase comes with the sender
            PkiCertificateHolder sender = new PkiCertificateHolder();
            // The passphrase travels in the sender's crypto store field, and the email is left
            // empty.
            sender.setEmail("");
            sender.setCryptoStore("newpass");
            PkiCertificateHolder signer = esig.resolveForSigning(sender);
            esig.validateSigner(signer);
            byte[] payload = "<claim>1</claim>".getBytes("UTF-8");
            byte[] signed = esig.sign(signer, payload);
            // Releases the store after signing, before the verification checks.
            esig.releaseCryptoStore(signer.getCryptoStore());

            PkiResult result = esig.verify(signed);
            assertArrayEquals(payload, result.getData());
            // The certificate on the signature must be the practice key, whose email comes from
            // its dname.
            assertEquals("practice@example.com", result.getCertificates()[0].getEmail());
            assertFalse(result.getCertificates()[0].isBadlySigned());

            // change one byte of the payload inside the signed data
            int at = new String(signed, "ISO-8859-1").indexOf("<claim>1");
            // ISO-8859-1 maps each byte to one char, so the string index equals the byte index.
            // "<claim>" is 7 chars long, so at + 7 is the '1', which becomes '2'.
            signed[at + 7] = '2';
            try {
                esig.verify(signed);
                fail();
            } catch (PkiAdaptorException e) {
                // refused
            }

            // the gateway's certificate came in as a trusted certificate, with no key to sign with
            PkiCertificateHolder gateway = PkiCertificateHolder.create("CN=Gateway");
            assertTrue(esig.resolveForEncryption(new PkiCertificateHolder[] {gateway})[0].isResolved());
            try {
                esig.resolveForSigning(gateway);
                fail();
            } catch (PkiAdaptorException e) {
                // Signing with a certificate that has no private key must fail with code 9127.
                assertEquals(9127, e.getCode());
            }
        } finally {
            // Runs in finally, so the factory's session is dropped even when an assertion fails.
            PkiSessionFactory.getInstance().destroyCachedSession();
        }
    }

    @Test
    public void storeGivenByABareFileNameIsMadeInTheWorkingDirectory() throws Exception
    {
        // The time value gives each run its own name. With no directory in the path, the name
        // resolves against the working directory, which is the location the assertion checks.
        File store = new File("bare-" + System.nanoTime() + ".psi");
        try {
            assertEquals(0, CreateCryptostore.createCryptoStore(new File(s_dir, "pci.p12").getPath(),
                new File(s_dir, "location.p12").getPath(), "locpass", new File(s_dir, "hic.cer").getPath(),
                new File(s_dir, "hic.cer").getPath(), "oldpass", store.getPath(), "newpass"));
            assertTrue(store.getAbsoluteFile().isFile());
        } finally {
            // Deleted in finally, because the file is outside the temporary folder and would
            // otherwise be left behind.
            store.delete();
        }
    }

    @Test
    public void wrongPassphraseDoesNotOpenTheStore() throws Exception
    {
        String store = new File(s_dir, "pci.p12").getPath();
        try {
            // A wrong store password must already fail in the constructor.
            new EsigAdaptor(store, "practice", "wrong");
            fail();
        } catch (PkiAdaptorException e) {
            assertEquals(9103, e.getCode());
        }

        EsigAdaptor esig = new EsigAdaptor(store, "practice", "oldpass");
        PkiCertificateHolder sender = new PkiCertificateHolder();
        // With the right store password, a wrong passphrase on the sender fails at
        // resolveForSigning with the same code.
        sender.setCryptoStore("wrong");
        try {
            esig.resolveForSigning(sender);
            fail();
        } catch (PkiAdaptorException e) {
            assertEquals(9103, e.getCode());
        } finally {
            esig.destroy();
        }
    }

    @Test
    public void expiredCertificateIsRefused() throws Exception
    {
        EsigAdaptor esig = new EsigAdaptor(new File(s_dir, "expired.p12").getPath(), "old", "exppass");
        try {
            PkiCertificateHolder signer = esig.getDefaultSigner();
            // The expired store still opens and gives a default signer; only validateSigner below
            // refuses it.
            assertTrue(signer.isUsedBefore());
            try {
                esig.validateSigner(signer);
                fail();
            } catch (PkiAdaptorException e) {
                assertEquals(9102, e.getCode());
            }

            // the gateway's access control check on the sender of a verified message
            PkiCertificateHolder sender = esig.verify(esig.sign(signer, new byte[] {1})).getCertificates()[0];
            AccessControlHandler access = new AccessControlHandler();
            // Initialised with empty properties, so the check runs with no extra settings.
            access.init(null, -1, "access", new Properties());
            MessageContext context = new MessageContext(null, null, null);
            context.put("hiconline.protocol.secure.remote.sender", sender);
            access.handleMessage(context);
            // The handler reports an expired sender through the context's status code, which is
            // the same 9102 that validateSigner throws.
            assertEquals(9102, context.getStatusCode());
        } finally {
            esig.destroy();
        }
    }
}
