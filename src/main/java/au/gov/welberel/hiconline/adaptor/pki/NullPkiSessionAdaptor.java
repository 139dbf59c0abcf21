package au.gov.welberel.hiconline.adaptor.pki;

/** Represents a 'null' implementation of a PKI Session.
  *
  */
public class NullPkiSessionAdaptor
   extends PkiSessionAdaptor
{
   /**
    * Used when the store path carries the "nopki:" protocol; only the descriptive getters and
    * getActualStatusCode work.
    */
   public NullPkiSessionAdaptor()
   {}

   /** Identifies the PKI vendor through a developer recognisable name.
     * @return String representing generic vendor name.
     */
   public String getVendor()
   {
      // These fixed strings identify the no-PKI adaptor in logs and diagnostics.
      return "HIC";
   }

   /** Identifies the adaptor type through a developer recognisable name.
     * @return String representing generic product type.
     */
   public String getName()
   {
      return "NO PKI";
   }

   /** Identifies the PKI product version through a developer recognisable number.
     * @return String representing product version.
     */
   public String getVersion()
   {
      // The version is reported as "0" because this adaptor has no underlying product.
      return "0";
   }

   /** Determine the right status code based on the non-specific status code and source exception.
     * @param  cause       Source exception that may indicate the status of the request.
     * @param  code        Non-specific status code.
     * @param  defaultCode Do not check if we default the code.
     */
   public int getActualStatusCode(
      Throwable cause,
      int code,
      boolean defaultCode)
   {
      // No PKI api means we just return the default status
      return code;
   }

   /** Retrieve the default signing certificate encapsulation as held by the PKI.
     * @returns PKI certificate holder representing the default signer.
     */
   public PkiCertificateHolder getDefaultSigner()
   {
      // Every cryptographic operation throws UnsupportedOperationException, an unchecked
      // exception, so callers that catch only PkiAdaptorException will not catch it.
      throw new UnsupportedOperationException("Attempt to use NO PKI: getDefaultSigner()");
   }

   /** Sign a blob of data according to the requested signing certificate.
     * @param  signingCertificate        The certificate to use to sign the data (e.g. a service certificate).
     * @param  blob                      The data to sign.
     * @returns                          Byte array representing signed blob.
     */
   public byte[] sign(
      PkiCertificateHolder signingCertificate,
      byte[] blob)
      throws PkiAdaptorException
   {
      throw new UnsupportedOperationException("Attempt to use NO PKI: sign()");
   }

   /** Encrypt a blob of data according to the requested recipients.
     * @param  certificates              The certificates specifing what recipients the data should be encrypted for.
     * @param  blob                      The data to encrypt.
     * @returns                          Byte array representing encrypted blob.
     */
   public byte[] encrypt(
      PkiCertificateHolder[] certificates,
      byte[] blob)
      throws PkiAdaptorException
   {
      throw new UnsupportedOperationException("Attempt to use NO PKI: encrypt()");
   }

   /** Verify a blob of data according to the blob signing certificates.
     * @param  blob                      The data to be verified.
     * @returns                          PkiResult containing the verifying certificates.
     */
   public PkiResult verify(
      byte[] blob)
      throws PkiAdaptorException
   {
      throw new UnsupportedOperationException("Attempt to use NO PKI: verify()");
   }

   /** Decrypt a blob of data according to the blob receiving certificates.
     * @param  blob                      The data to be decrypted.
     * @returns                          PkiResult containing the verifying certificates, and the decrypted data.
     */
   public PkiResult decrypt(
      byte[] blob)
      throws PkiAdaptorException
   {
      throw new UnsupportedOperationException("Attempt to use NO PKI: decrypt()");
   }

   /** Validate if the given encryption certificates are correct.
     */
   public PkiCertificateHolder[] resolveForEncryption(
      PkiCertificateHolder[] recipients)
      throws PkiAdaptorException
   {
      throw new UnsupportedOperationException("Attempt to use NO PKI: resolveForEncryption()");
   }

   /**
    * Signing resolution is not supported without a PKI.
    */
   public PkiCertificateHolder resolveForSigning(
      PkiCertificateHolder sender)
      throws PkiAdaptorException
   {
      throw new UnsupportedOperationException("Attempt to use NO PKI: resolveForSigning()");
   }

   /**
    * Like the other operations, releasing a store throws even though there is nothing to release,
    * so callers must not call it on this adaptor.
    */
   public void releaseCryptoStore(
      Object closeStore)
   {
      throw new UnsupportedOperationException("Attempt to use NO PKI: releaseCryptoStore()");
   }

   /**
    * The message names releaseCryptoStore even though this is validateSigner, so the message alone
    * does not show which method threw.
    */
   public void validateSigner(
      PkiCertificateHolder certificateHolder)
      throws PkiAdaptorException
   {
      throw new UnsupportedOperationException("Attempt to use NO PKI: releaseCryptoStore()");
   }
}
