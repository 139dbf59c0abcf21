/*
 * STAND-IN for the maker's native crypto library (au.gov.welberel.psi.crypto), which can't be had.
 * A small working replacement on java.security: the store is a PKCS#12 key store kept at the store
 * path and locked by its passphrase. It really imports keys and certificates, lists them, signs,
 * verifies, encrypts (RSA recipients) and decrypts. Its signed and enveloped data use a plain format
 * of its own, not PKCS#7; signed data is a text envelope, so signed text stays whole when it is
 * read as text. A PKCS#11 module is a device that this stand-in has not got: addModule
 * keeps the name and does nothing more. Revocation lists are not kept.
 */
package au.gov.welberel.psi.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * A connected crypto store.
 */
public class Store
{
    /** alias prefix of the entries that mark a registered signing certificate */
    private static final String REGISTERED = "registered.";

    /** first line of signed data */
    public static final String SIGNED = "PSI SIGNED DATA";

    /** first word of enveloped data */
    private static final int ENVELOPED = 0x50534945;

    /** file of the store */
    private final String m_path;

    /** passphrase of the store, which also protects its keys */
    private final char[] m_passphrase;

    /** the key store; null once disconnected */
    private KeyStore m_keyStore;

    /** names of the PKCS#11 modules added; kept only */
    private final List m_modules = new ArrayList();

    Store(String path, String passphrase, boolean create)
        throws IOException, GeneralSecurityException
    {
        m_path = path;
        m_passphrase = passphrase.toCharArray();
        m_keyStore = KeyStore.getInstance("PKCS12");
        if (create)
        {
            m_keyStore.load(null, null);
            save();
        }
        else
        {
            InputStream in = new FileInputStream(path);
            try
            {
                // a wrong passphrase fails the integrity check of the file here
                m_keyStore.load(in, m_passphrase);
            }
            finally
            {
                in.close();
            }
        }
    }

    /**
     * Imports the keys and certificates of a PKCS#12 file.
     *
     * @param path the PKCS#12 file
     * @param passphrase its passphrase
     */
    public void importP12(String path, String passphrase) throws IOException, GeneralSecurityException
    {
        KeyStore p12 = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(path);
        try
        {
            p12.load(in, passphrase.toCharArray());
        }
        finally
        {
            in.close();
        }
        for (Enumeration aliases = p12.aliases(); aliases.hasMoreElements();)
        {
            String alias = (String) aliases.nextElement();
            if (p12.isKeyEntry(alias))
            {
                Key key = p12.getKey(alias, passphrase.toCharArray());
                getKeyStore().setKeyEntry(alias, key, m_passphrase, p12.getCertificateChain(alias));
            }
            else
            {
                getKeyStore().setCertificateEntry(alias, p12.getCertificate(alias));
            }
        }
        save();
    }

    /**
     * Imports an X.509 certificate file (DER or PEM) as a trusted certificate.
     *
     * @param file the certificate file
     */
    public void importCertificate(String file) throws IOException, GeneralSecurityException
    {
        InputStream in = new FileInputStream(file);
        try
        {
            X509Certificate certificate = (X509Certificate)
                CertificateFactory.getInstance("X.509").generateCertificate(in);
            getKeyStore().setCertificateEntry(certificate.getSubjectX500Principal().getName(), certificate);
        }
        finally
        {
            in.close();
        }
        save();
    }

    /**
     * @return every certificate of the store, registration marks left out
     */
    public Collection getCertificates() throws GeneralSecurityException
    {
        List certificates = new ArrayList();
        for (Enumeration aliases = getKeyStore().aliases(); aliases.hasMoreElements();)
        {
            String alias = (String) aliases.nextElement();
            if (!alias.startsWith(REGISTERED))
            {
                certificates.add(new Certificate(alias, (X509Certificate) getKeyStore().getCertificate(alias)));
            }
        }
        return certificates;
    }

    /**
     * @return true if the store holds the private key of the certificate
     */
    public boolean isPrivateKeyAvailable(Certificate certificate) throws GeneralSecurityException
    {
        return getKeyStore().isKeyEntry(certificate.getAlias());
    }

    /**
     * Registers a certificate as a signer of this store.
     */
    public void register(Certificate certificate) throws IOException, GeneralSecurityException
    {
        getKeyStore().setCertificateEntry(REGISTERED + certificate.getAlias(), certificate.getX509Certificate());
        save();
    }

    /**
     * @return the registered signing certificates
     */
    public Collection getRegisteredCertificates() throws GeneralSecurityException
    {
        List certificates = new ArrayList();
        for (Enumeration aliases = getKeyStore().aliases(); aliases.hasMoreElements();)
        {
            String alias = (String) aliases.nextElement();
            if (alias.startsWith(REGISTERED) && getKeyStore().isKeyEntry(alias.substring(REGISTERED.length())))
            {
                certificates.add(new Certificate(alias.substring(REGISTERED.length()),
                    (X509Certificate) getKeyStore().getCertificate(alias)));
            }
        }
        return certificates;
    }

    /**
     * A PKCS#11 module drives a smart card reader, a device this stand-in has not got: the name is
     * kept and nothing more is done.
     *
     * @param name name of the module
     * @param library native library of the module
     */
    public void addModule(String name, String library)
    {
        m_modules.add(name);
    }

    /**
     * Closes the connection; the store cannot be used after this. Every change has already been
     * saved.
     */
    public void disconnect()
    {
        m_keyStore = null;
    }

    /**
     * @return true if a certificate of the store (the certificate itself when self-signed) verifies
     *         the signature of the certificate
     */
    public boolean isIssuedByStore(Certificate certificate) throws GeneralSecurityException
    {
        X509Certificate subject = certificate.getX509Certificate();
        for (Enumeration aliases = getKeyStore().aliases(); aliases.hasMoreElements();)
        {
            X509Certificate issuer = (X509Certificate) getKeyStore().getCertificate((String) aliases.nextElement());
            if (issuer.getSubjectX500Principal().equals(subject.getIssuerX500Principal()))
            {
                try
                {
                    subject.verify(issuer.getPublicKey());
                    return true;
                }
                catch (GeneralSecurityException e)
                {
                    // not this issuer
                }
            }
        }
        return false;
    }

    /**
     * Signs data with the private key of a certificate of this store.
     *
     * @return the signed data: a line "PSI SIGNED DATA", a line with the signing certificate and a
     *         line with the signature (each in base64), then the data as it is
     */
    public byte[] sign(Certificate certificate, byte[] data) throws IOException, GeneralSecurityException
    {
        PrivateKey key = (PrivateKey) getKeyStore().getKey(certificate.getAlias(), m_passphrase);
        if (key == null)
        {
            throw new GeneralSecurityException("no private key for " + certificate);
        }
        Signature signature = Signature.getInstance(getSignatureAlgorithm(key.getAlgorithm()));
        signature.initSign(key);
        signature.update(data);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write((SIGNED + "\n" + Base64.getEncoder().encodeToString(certificate.getX509Certificate().getEncoded())
            + "\n" + Base64.getEncoder().encodeToString(signature.sign()) + "\n").getBytes("US-ASCII"));
        bytes.write(data);
        return bytes.toByteArray();
    }

    /**
     * Verifies signed data with the certificate it carries.
     *
     * @return the signing certificate (key) and the data (value)
     * @throws SignatureException if the signature does not match the data
     */
    public Map.Entry verify(byte[] signed) throws IOException, GeneralSecurityException
    {
        Map.Entry verified = openSigned(signed);
        X509Certificate certificate = (X509Certificate) verified.getKey();
        return new AbstractMap.SimpleEntry(new Certificate(findAlias(certificate), certificate), verified.getValue());
    }

    /**
     * Verifies signed data with the certificate it carries; needs no store.
     *
     * @return the signing X.509 certificate (key) and the data (value)
     * @throws SignatureException if it is no signed data or the signature does not match the data
     */
    public static Map.Entry openSigned(byte[] signed) throws GeneralSecurityException
    {
        int[] ends = new int[3];
        for (int line = 0, at = 0; line < ends.length; line++, at++)
        {
            while ((at < signed.length) && (signed[at] != '\n'))
            {
                at++;
            }
            ends[line] = at;
        }
        if ((ends[2] >= signed.length) || !SIGNED.equals(new String(signed, 0, ends[0])))
        {
            throw new SignatureException("not signed data");
        }
        X509Certificate certificate = toCertificate(Base64.getDecoder().decode(Arrays.copyOfRange(signed, ends[0] + 1, ends[1])));
        byte[] data = Arrays.copyOfRange(signed, ends[2] + 1, signed.length);
        Signature signature = Signature.getInstance(getSignatureAlgorithm(certificate.getPublicKey().getAlgorithm()));
        signature.initVerify(certificate.getPublicKey());
        signature.update(data);
        if (!signature.verify(Base64.getDecoder().decode(Arrays.copyOfRange(signed, ends[1] + 1, ends[2]))))
        {
            throw new SignatureException("signature does not match the data");
        }
        return new AbstractMap.SimpleEntry(certificate, data);
    }

    /**
     * Encrypts data for RSA recipients: an AES key encrypts the data and each recipient's public
     * key encrypts the AES key.
     *
     * @return the enveloped data
     */
    public byte[] encrypt(Certificate[] recipients, byte[] data) throws IOException, GeneralSecurityException
    {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(256);
        SecretKey secret = generator.generateKey();
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, secret, new GCMParameterSpec(128, iv));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(ENVELOPED);
        out.writeInt(recipients.length);
        for (int i = 0; i < recipients.length; i++)
        {
            Cipher wrap = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            wrap.init(Cipher.WRAP_MODE, recipients[i].getX509Certificate().getPublicKey());
            write(out, recipients[i].getX509Certificate().getEncoded());
            write(out, wrap.wrap(secret));
        }
        write(out, iv);
        write(out, cipher.doFinal(data));
        out.close();
        return bytes.toByteArray();
    }

    /**
     * Decrypts enveloped data with the private key of one of its recipients held in this store.
     *
     * @return the recipient certificate (key) and the data (value)
     */
    public Map.Entry decrypt(byte[] enveloped) throws IOException, GeneralSecurityException
    {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(enveloped));
        if (in.readInt() != ENVELOPED)
        {
            throw new GeneralSecurityException("not enveloped data");
        }
        Certificate recipient = null;
        SecretKey secret = null;
        for (int count = in.readInt(); count > 0; count--)
        {
            X509Certificate certificate = toCertificate(read(in));
            byte[] wrapped = read(in);
            String alias = getKeyStore().getCertificateAlias(certificate);
            if ((secret == null) && (alias != null) && getKeyStore().isKeyEntry(alias))
            {
                Cipher unwrap = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
                unwrap.init(Cipher.UNWRAP_MODE, getKeyStore().getKey(alias, m_passphrase));
                secret = (SecretKey) unwrap.unwrap(wrapped, "AES", Cipher.SECRET_KEY);
                recipient = new Certificate(alias, certificate);
            }
        }
        if (secret == null)
        {
            throw new GeneralSecurityException("no recipient key in the store");
        }
        byte[] iv = read(in);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, secret, new GCMParameterSpec(128, iv));
        return new AbstractMap.SimpleEntry(recipient, cipher.doFinal(read(in)));
    }

    private KeyStore getKeyStore()
    {
        if (m_keyStore == null)
        {
            throw new IllegalStateException("crypto store is disconnected: " + m_path);
        }
        return m_keyStore;
    }

    private String findAlias(X509Certificate certificate) throws GeneralSecurityException
    {
        String alias = getKeyStore().getCertificateAlias(certificate);
        return (alias == null) ? certificate.getSubjectX500Principal().getName() : alias;
    }

    private void save() throws IOException, GeneralSecurityException
    {
        OutputStream out = new FileOutputStream(m_path);
        try
        {
            getKeyStore().store(out, m_passphrase);
        }
        finally
        {
            out.close();
        }
    }

    private static String getSignatureAlgorithm(String keyAlgorithm)
    {
        return "SHA256with" + ("EC".equals(keyAlgorithm) ? "ECDSA" : keyAlgorithm);
    }

    private static X509Certificate toCertificate(byte[] encoded) throws GeneralSecurityException
    {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
            .generateCertificate(new ByteArrayInputStream(encoded));
    }

    private static void write(DataOutputStream out, byte[] bytes) throws IOException
    {
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    private static byte[] read(DataInputStream in) throws IOException
    {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return bytes;
    }
}
