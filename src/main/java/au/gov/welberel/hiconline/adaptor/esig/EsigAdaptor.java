package au.gov.welberel.hiconline.adaptor.esig;

import au.gov.welberel.hiconline.adaptor.pki.PkiAdaptorException;
import au.gov.welberel.hiconline.adaptor.pki.PkiCertificateHolder;
import au.gov.welberel.hiconline.adaptor.pki.PkiResult;
import au.gov.welberel.hiconline.adaptor.pki.PkiSessionAdaptor;
import au.gov.welberel.hiconline.lib.utility.StringUtil;
import au.gov.welberel.psi.crypto.Certificate;
import au.gov.welberel.psi.crypto.Session;
import au.gov.welberel.psi.crypto.Store;

import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.security.auth.x500.X500Principal;

/** PKI adaptor on the psi crypto store: signs, verifies, encrypts and decrypts with the keys and
  * certificates of the store that the session was opened on.
  *
  * @see PkiSessionAdaptor
  */
public class EsigAdaptor
   extends PkiSessionAdaptor
{
   /** Store failure: wrong passphrase or unreadable store. */
   public static final int CODE_STORE_FAILURE = 9103;

   /** Certificate outside its validity period, badly signed or revoked. */
   public static final int CODE_INVALID_CERTIFICATE = 9102;

   /** No certificate found. */
   public static final int CODE_CERT_NOT_FOUND = 9127;

   /** Path of the crypto store */
   private String m_storeFile;

   /** Alias of the signing certificate; empty for the registered signer */
   private String m_alias;

   /** Store opened by the session */
   private Store m_store;

   /** Open the crypto store of the session.
     * @param storeFile Path of the crypto store.
     * @param alias Alias of the signing certificate, or null for the registered signer.
     * @param passphrase Passphrase of the crypto store.
     * @throws PkiAdaptorException when the store cannot be opened.
     */
   public EsigAdaptor(
      String storeFile,
      String alias,
      String passphrase)
      throws PkiAdaptorException
   {
      // The store path must be set first, because openStore reads it.
      m_storeFile = storeFile;
      m_alias = alias;
      m_store = openStore(passphrase);
   }

   /** Close the crypto store of the session. */
   public void destroy()
   {
      // A second call does nothing, because the field is cleared after the first disconnect.
      if (m_store != null) {
         m_store.disconnect();
         m_store = null;
      }
   }

   public String getVendor()
   {
      return "HIC";
   }

   public String getName()
   {
      return "ESIG";
   }

   public String getVersion()
   {
      return "1";
   }

   public int getActualStatusCode(
      Throwable cause,
      int code,
      boolean defaultCode)
   {
      // The given code is returned unchanged; the cause and the defaultCode flag are not
      // consulted.
      return code;
   }

   /** The signer named by the alias of the session, else the registered signer of the store.
     * @returns Resolved certificate holder, or null if the store has no such signer.
     */
   public PkiCertificateHolder getDefaultSigner()
   {
      try {
         // An empty holder has no e-mail or subject, so the session alias decides, else the
         // registered signer.
         return resolveForSigning(new PkiCertificateHolder());
      } catch (PkiAdaptorException e) {
         // A missing signer is logged and reported as null rather than thrown.
         getLogger().error("No default signer in '" + m_storeFile + "'", e);
         return null;
      }
   }

   public byte[] sign(
      PkiCertificateHolder signingCertificate,
      byte[] blob)
      throws PkiAdaptorException
   {
      // Only holders built by createHolder qualify, because the certificate is cast to the store's
      // Certificate type.
      assertResolved(signingCertificate);
      try {
         // Signs with the store the holder carries, which is a reopened store when
         // resolveForSigning was given a passphrase.
         return getStore(signingCertificate).sign((Certificate) signingCertificate.getCertificate(), blob);
      } catch (Exception e) {
         throw new PkiAdaptorException("Cannot sign", e);
      }
   }

   public byte[] encrypt(
      PkiCertificateHolder[] certificates,
      byte[] blob)
      throws PkiAdaptorException
   {
      // Every recipient must be resolved, and the first unresolved one aborts before anything is
      // encrypted; encryption always uses the store of the session.
      Certificate[] recipients = new Certificate[certificates.length];
      for (int i = 0; i < certificates.length; i++) {
         assertResolved(certificates[i]);
         recipients[i] = (Certificate) certificates[i].getCertificate();
      }
      try {
         return m_store.encrypt(recipients, blob);
      } catch (Exception e) {
         throw new PkiAdaptorException("Cannot encrypt", e);
      }
   }

   /** The signer of the blob comes back with the check results of its certificate; it need not
     * be held in the store.
     */
   public PkiResult verify(
      byte[] blob)
      throws PkiAdaptorException
   {
      Map.Entry verified;
      try {
         // The entry holds the signer certificate as key and the signed content as value.
         verified = m_store.verify(blob);
      } catch (Exception e) {
         throw new PkiAdaptorException("Cannot verify", e);
      }
      // The signer is checked against the store of the session, so its issued flag is false when
      // the session store did not issue it.
      return new PkiResult(new PkiCertificateHolder[] {createHolder((Certificate) verified.getKey(), m_store)},
                           (byte[]) verified.getValue());
   }

   public PkiResult decrypt(
      byte[] blob)
      throws PkiAdaptorException
   {
      Map.Entry decrypted;
      try {
         // The entry holds the certificate the blob was decrypted for as key and the clear content
         // as value.
         decrypted = m_store.decrypt(blob);
      } catch (Exception e) {
         throw new PkiAdaptorException("Cannot decrypt", e);
      }
      return new PkiResult(new PkiCertificateHolder[] {createHolder((Certificate) decrypted.getKey(), m_store)},
                           (byte[]) decrypted.getValue());
   }

   /** Resolves each recipient by e-mail, subject or alias against the certificates of the store;
     * a recipient that is not found is returned unresolved.
     */
   public PkiCertificateHolder[] resolveForEncryption(
      PkiCertificateHolder[] recipients)
      throws PkiAdaptorException
   {
      PkiCertificateHolder[] resolved = new PkiCertificateHolder[recipients.length];
      try {
         for (int i = 0; i < recipients.length; i++) {
            // The recipient is preset as given, so one with no match comes back unchanged; the
            // first matching certificate wins.
            resolved[i] = recipients[i];
            for (Iterator iterator = m_store.getCertificates().iterator(); iterator.hasNext();) {
               Certificate certificate = (Certificate) iterator.next();
               if (matches(recipients[i], certificate)) {
                  resolved[i] = createHolder(certificate, m_store);
                  break;
               }
            }
         }
      } catch (Exception e) {
         throw new PkiAdaptorException("Cannot resolve recipients", e);
      }
      return resolved;
   }

   /** Finds the signing certificate with its private key: the one the sender names by e-mail or
     * subject, else the alias of the session, else the registered signer of the store. A passphrase
     * given as the crypto store of the sender opens the store again with it; the returned holder
     * then carries that store, which releaseCryptoStore closes.
     */
   public PkiCertificateHolder resolveForSigning(
      PkiCertificateHolder sender)
      throws PkiAdaptorException
   {
      // A String crypto store is a passphrase for reopening the same store file; any other value
      // uses the store of the session.
      Store store = (sender.getCryptoStore() instanceof String)
                    ? openStore((String) sender.getCryptoStore())
                    : m_store;
      try {
         Iterator candidates = store.getCertificates().iterator();
         // With no e-mail, subject or alias to match, only the registered certificates are
         // candidates; otherwise all certificates of the store are searched.
         if (StringUtil.isEmptyString(sender.getEmail()) && StringUtil.isEmptyString(sender.getSubject())
             && StringUtil.isEmptyString(m_alias)) {
            candidates = store.getRegisteredCertificates().iterator();
         }
         while (candidates.hasNext()) {
            Certificate certificate = (Certificate) candidates.next();
            // E-mail or subject take precedence over the alias, and the alias is compared ignoring
            // case. With none of the three, every registered certificate passes this test.
            boolean named = (!StringUtil.isEmptyString(sender.getEmail()) || !StringUtil.isEmptyString(sender.getSubject()))
                            ? matches(sender, certificate)
                            : StringUtil.isEmptyString(m_alias) || m_alias.equalsIgnoreCase(certificate.getAlias());
            // The first candidate that is named, marked for signing and has its private key is
            // returned, together with the store it came from.
            if (named && certificate.isSigningCertificate() && store.isPrivateKeyAvailable(certificate)) {
               return createHolder(certificate, store);
            }
         }
      } catch (Exception e) {
         // A reopened store is closed on every failure path; releaseCryptoStore leaves the session
         // store open.
         releaseCryptoStore(store);
         throw new PkiAdaptorException("Cannot resolve signer", CODE_CERT_NOT_FOUND, e);
      }
      releaseCryptoStore(store);
      throw new PkiAdaptorException("No signing certificate for " + sender, CODE_CERT_NOT_FOUND);
   }

   /** Closes a store opened by resolveForSigning; the store of the session stays open until
     * destroy.
     */
   public void releaseCryptoStore(
      Object closeStore)
   {
      // The identity comparison keeps the session store open, whatever holder store the caller
      // passes.
      if ((closeStore instanceof Store) && (closeStore != m_store)) {
         ((Store) closeStore).disconnect();
      }
   }

   /** The signer must be a resolved signing certificate, within its validity period, issued by a
     * certificate of the store and not revoked.
     */
   public void validateSigner(
      PkiCertificateHolder sender)
      throws PkiAdaptorException
   {
      assertResolved(sender);
      // The checks run in order (resolved, signing, validity, then issuer and revocation), and the
      // first one that fails throws.
      if (!sender.isSigning()) {
         throw new PkiAdaptorException("Not a signing certificate " + sender, CODE_STORE_FAILURE);
      }
      if (sender.isUsedBefore() || sender.isUsedAfter()) {
         throw new PkiAdaptorException("Certificate used outside its validity period " + sender,
                                       CODE_INVALID_CERTIFICATE);
      }
      if (sender.isBadlySigned() || sender.isRevoked()) {
         throw new PkiAdaptorException("Certificate badly signed or revoked " + sender,
                                       CODE_INVALID_CERTIFICATE);
      }
   }

   private Store openStore(String passphrase) throws PkiAdaptorException
   {
      try {
         // A null passphrase is passed as an empty one.
         return Session.getInstance().openStore(m_storeFile, passphrase == null ? "" : passphrase);
      } catch (Exception e) {
         throw new PkiAdaptorException("Cannot open crypto store '" + m_storeFile + "'", CODE_STORE_FAILURE, e);
      }
   }

   private Store getStore(PkiCertificateHolder holder)
   {
      // Holders from resolveForSigning carry their own store; any other holder falls back to the
      // session store.
      return (holder.getCryptoStore() instanceof Store) ? (Store) holder.getCryptoStore() : m_store;
   }

   private void assertResolved(PkiCertificateHolder holder) throws PkiAdaptorException
   {
      if ((holder == null) || !holder.isResolved()) {
         throw new PkiAdaptorException("Certificate not resolved " + holder, CODE_CERT_NOT_FOUND);
      }
   }

   /** Builds a resolved holder with the results of the checks of its certificate as of now. */
   private PkiCertificateHolder createHolder(Certificate certificate, Store store) throws PkiAdaptorException
   {
      X509Certificate x509 = certificate.getX509Certificate();
      Date now = new Date();
      // Index 2 of the key usage array is keyEncipherment. A null array, meaning no key usage
      // extension, counts as usable for encryption.
      boolean[] usage = x509.getKeyUsage();
      boolean issued;
      try {
         issued = store.isIssuedByStore(certificate);
      } catch (Exception e) {
         throw new PkiAdaptorException("Cannot check certificate " + certificate, e);
      }
      // The validity flags are fixed as of this call and do not change as time passes; revoked is
      // always false here.
      PkiCertificateHolder holder = new PkiCertificateHolder(
         getSubject(x509),
         getEmail(x509),
         null,
         certificate,
         (usage == null) || usage[2],
         certificate.isSigningCertificate(),
         now.after(x509.getNotAfter()),
         now.before(x509.getNotBefore()),
         !issued,
         false);
      holder.setCryptoStore(store);
      return holder;
   }

   private boolean matches(PkiCertificateHolder holder, Certificate certificate)
   {
      X509Certificate x509 = certificate.getX509Certificate();
      // An empty e-mail or subject never matches. Both compare ignoring case, and the subject is
      // tried against both the RFC 2253 name and the alias.
      return (!StringUtil.isEmptyString(holder.getEmail()) && holder.getEmail().equalsIgnoreCase(getEmail(x509)))
             || (!StringUtil.isEmptyString(holder.getSubject())
                 && (holder.getSubject().equalsIgnoreCase(getSubject(x509))
                     || holder.getSubject().equalsIgnoreCase(certificate.getAlias())));
   }

   /** The subject name, with its e-mail address (if any) under the keyword EMAILADDRESS. */
   private static String getSubject(X509Certificate x509)
   {
      // Without this map the e-mail attribute would appear as a dotted OID with a hex value, and
      // the EMAILADDRESS lookups in getEmail and matches would find nothing.
      return x509.getSubjectX500Principal().getName(X500Principal.RFC2253,
                                                    Collections.singletonMap("1.2.840.113549.1.9.1", "EMAILADDRESS"));
   }

   /** The e-mail address of the subject name, else the first of the subject alternative names. */
   private String getEmail(X509Certificate x509)
   {
      try {
         for (Iterator rdns = new LdapName(getSubject(x509)).getRdns().iterator(); rdns.hasNext();) {
            Rdn rdn = (Rdn) rdns.next();
            if ("EMAILADDRESS".equalsIgnoreCase(rdn.getType())) {
               return rdn.getValue().toString();
            }
         }
         Collection names = x509.getSubjectAlternativeNames();
         // getSubjectAlternativeNames returns null when the certificate has no such extension.
         for (Iterator iterator = (names == null) ? Collections.EMPTY_LIST.iterator() : names.iterator(); iterator.hasNext();) {
            List entry = (List) iterator.next();
            // Each entry is a list of type and value, and type 1 is rfc822Name, an e-mail address.
            if (((Integer) entry.get(0)).intValue() == 1) {
               return (String) entry.get(1);
            }
         }
      } catch (Exception e) {
         // Any parse failure is logged at debug level and the result is null.
         getLogger().debug("No e-mail in " + x509.getSubjectX500Principal(), e);
      }
      return null;
   }
}
