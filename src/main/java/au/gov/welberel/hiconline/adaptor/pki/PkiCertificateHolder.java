package au.gov.welberel.hiconline.adaptor.pki;

import au.gov.welberel.hiconline.lib.logging.LoggingObject;
import au.gov.welberel.hiconline.lib.utility.StringUtil;
import au.gov.welberel.psi.crypto.Certificate;

/** Represents a certificate.  The adaptor it envelopes represents the actual certificate
  * object that may be vendor specific.
  *
  * @see PKIAdaptorException.java PKIAdaptorException
  * @see PKISessionAdaptor.java PKISessionAdaptor
  *
  */
public class PkiCertificateHolder
   extends LoggingObject
{
   /** Expiry indicator */
   public static final String ATTR_EXPIRY_DATE = "Not After";

   /** Activation indicator */
   public static final String ATTR_ACTIVATION_DATE = "Not Before";

   /** Crypto certificates store */
   private Object m_cryptoStore;

   /** The subject associated with this certificate */
   private String m_subject;

   /** The email associated with this certificate */
   private String m_email;

   /** The RA number associated with this certificate */
   private String m_raNumber;

   /** The PKI implementation may provide extended information in this field */
   private Object m_certificate;

   /** Indicate if this certificate is encryption */
   private boolean m_encryption = false;

   /** Indicate if this certificate is signing */
   private boolean m_signing = false;

   /** Indicate if this certificate has passed expiry */
   private boolean m_usedBefore = false;

   /** Indicate if this certificate has not yet started */
   private boolean m_usedAfter = false;

   /** Indicate if this certificate has not been correctly signed */
   private boolean m_badlySigned = false;

   /** Indicate if this certificate has been revoked */
   private boolean m_revoked = false;

   /** Create an unresolved certificate holder from an identifier.
     * An identifier containing '@' is taken as an e-mail, one matching a ten digit
     * pattern as an RA number, anything else as a subject.
     * @param identifier E-mail, RA number or subject.
     * @returns Certificate holder, or null if the identifier is null.
     */
   public static PkiCertificateHolder create(
      String identifier)
   {
      // A null identifier yields null rather than an empty holder.
      PkiCertificateHolder certificate = null;

      if (identifier != null) {
         certificate = new PkiCertificateHolder();
         int index = identifier.indexOf("@");

         // Any '@' marks an e-mail and takes precedence over the other checks.
         if (index >= 0) {
            certificate.setEmail(identifier);
         } else if (StringUtil.hasPattern("NNNNNNNNNN", identifier)) {
            certificate.setRaNumber(identifier);
         } else {
            certificate.setSubject(identifier);
         }
      }

      // The holder starts unresolved because no vendor certificate has been attached yet.
      return certificate;
   }

   public PkiCertificateHolder()
   {
   }

   /**
    * This builds a holder in one step; when a non-null certificate is passed, it is already
    * resolved.
    */
   public PkiCertificateHolder(
      String subject,
      String email,
      String RaNumber,
      Object certificate,
      boolean encrypt,
      boolean sign,
      boolean usedBefore,
      boolean usedAfter,
      boolean badlySigned,
      boolean revoked)
   {
      m_subject = subject;
      m_email = email;
      m_raNumber = RaNumber;
      m_certificate = certificate;
      m_encryption = encrypt;
      m_signing = sign;
      m_usedBefore = usedBefore;
      m_usedAfter = usedAfter;
      m_badlySigned = badlySigned;
      m_revoked = revoked;
   }

   /** Indicate if this certificate is resolved (contains all information required to effectively utilise it).
     * @returns True or False.
     */
   public boolean isResolved()
   {
      // Resolution means only that a vendor object is attached; it says nothing about expiry,
      // revocation or signature state.
      return m_certificate != null;
   }

   /** Retrieve the vendor specific certificate object (if applicable).
     * @returns Opaque object.
     */
   public Object getCertificate()
   {
      return m_certificate;
   }

   /** Access the e-mail associated with this certificate.
     * @returns E-mail.
     */
   public String getEmail()
   {
      return m_email;
   }

   /** Access the subject associated with this certificate.
     * @returns Subject.
     */
   public String getSubject()
   {
      return m_subject;
   }

   /** Resolve certificate with actual PKI object.
     * @param certificate Certificate an opaque object that provides the actual vendor specific certificate object.
     * @param encrypt Indicate if this is an encryption certificate.
     * @param sign Indicate if this is a signing certificate.
     * @param usedBefore Has this certificate passed its expiry date
     * @param usedAfter Is this certificate not yet active
     * @param badlySigned Is this certificate badly signed
     * @param revoked Is this certificate revoked
     */
   public void setCertificate(
      Object certificate,
      boolean encrypt,
      boolean sign,
      boolean usedBefore,
      boolean usedAfter,
      boolean badlySigned,
      boolean revoked)
   {
      // Resolving overwrites every status flag at once, so values from an earlier resolution are
      // not kept.
      m_certificate = certificate;
      m_encryption = encrypt;
      m_signing = sign;
      m_usedBefore = usedBefore;
      m_usedAfter = usedAfter;
      m_badlySigned = badlySigned;
      m_revoked = revoked;
   }

   /** Update e-mail associated with certificate.
     * @param email E-mail.
     */
   public void setEmail(
      String email)
   {
      m_email = email;
   }

   /** Update subject associated with certificate.
     * @param subject Subject.
     */
   public void setSubject(
      String subject)
   {
      m_subject = subject;
   }

   /** Validate if this is marked as an encryption certificate.
     * @returns True if encryption.
     */
   public boolean isEncryption()
   {
      return m_encryption;
   }

   /** Validate if this is marked as a signing certificate.
     * @returns True if signing.
     */
   public boolean isSigning()
   {
      return m_signing;
   }

   public boolean isUsedBefore()
   {
      return m_usedBefore;
   }

   public boolean isUsedAfter()
   {
      return m_usedAfter;
   }

   public boolean isBadlySigned()
   {
      return m_badlySigned;
   }

   public boolean isRevoked()
   {
      return m_revoked;
   }

   /** Access to the crypto store associated with certificate.
     * @returns Crypto store.
     */
   public Object getCryptoStore()
   {
      return m_cryptoStore;
   }

   /** Update the crypto store associated with certificate.
     * @param cryptoStore Crypto store.
     */
   public void setCryptoStore(
      Object cryptoStore)
   {
      m_cryptoStore = cryptoStore;
   }

   /** Access the RA Number associated with this certificate.
     * @returns RA Number.
     */
   public String getRaNumber()
   {
      return m_raNumber;
   }

   /** Update RA Number associated with certificate.
     * @param raNumber raNumber.
     */
   public void setRaNumber(
      String raNumber)
   {
      m_raNumber = raNumber;
   }

   /** Retrieve a sensible representation of this certificate holder
     * @returns String representing this certificate.
     */
   public String toString()
   {
      String resolved = "";

      if (m_certificate != null) {
         try {
            // The cast assumes the attached object is a psi Certificate; any failure is logged and
            // the dates are left out of the text rather than thrown.
            resolved = ATTR_EXPIRY_DATE + " : " + ((Certificate) m_certificate).getAttributeValue(ATTR_EXPIRY_DATE) +
                       "; " + ATTR_ACTIVATION_DATE + " : " + ((Certificate) m_certificate).getAttributeValue(ATTR_ACTIVATION_DATE);
         }
         catch (Exception exception) {
            getLogger().error("Exception in resolving encryption certificates", exception);
         }
      }

      // The date text is appended directly after the RA value without a separator.
      return "[subject='" + m_subject + "',email='" + m_email + "," + "RA='" + m_raNumber + "'" + resolved + "]";
   }
}
