package au.gov.welberel.hiconline.adaptor.pki;

import au.gov.welberel.hiconline.lib.logging.LoggingObject;

/** Represents adaptor API to all PKI implementations.
  * This implements common PKI functions to all adaptors so that a developer can
  * utilise ANY PKI solution in the same way.  This should cover the common functions
  * that a developer would need.
  *
  * Normally these methods will be called from the handlers of the dispatcher
  * The handlers will hold a vendor specific implementation of this class
  * and only use these methods
  * Therefore new implementations may be added later for different VEnDOrs
  * Without changing the reoughtines calling these methods.  
  *
  * @see PKIAdaptorException.java PKIAdaptorException
  * @see PkiCertificateHolder.java PkiCertificateHolder
  *
  */
public abstract class PkiSessionAdaptor
   extends LoggingObject
{
   /** Identifies the PKI vendor through a developer recognisable name.
     * @return String representing generic vendor name.
     */
   public abstract String getVendor();

   /** Identifies the PKI product through a developer recognisable name.
     * @return String representing generic product name.
     */
   public abstract String getName();

   /** Identifies the PKI product version through a developer recognisable number.
     * @return String representing product version.
     */
   public abstract String getVersion();

   /** Determine the right status code based on the non-specific status code and source exception.
     * @param  cause       Source exception that may help determine the status of the request.
     * @param  code        Non-specific status code.
     * @param  defaultCode Do not check if we use is only being asked for a default.
     * @returns The proper status code based on the non-specific value.
     */
   public abstract int getActualStatusCode(
      Throwable cause,
      int code,
      boolean defaultCode);

   /** Retrieve the default signing certificate encapsulation as held by the PKI.
     * @returns PKI certificate holder representing the default signer.
     */
   public abstract PkiCertificateHolder getDefaultSigner();

   /** Sign a blob of data according to the requested signing certificate.
     * @param  signingCertificate        The certificate to use to sign the data (e.g. a service certificate).
     * @param  blob                      The data to sign.
     * @returns                          Byte array representing signed blob or null if not applicable.
     */
   public abstract byte[] sign(
      PkiCertificateHolder signingCertificate,
      byte[] blob)
      throws PkiAdaptorException;

   /** Encrypt a blob of data according to the requested recipients.
     * @param  certificates              The certificates specifing what recipients the data should be encrypted for.
     * @param  blob                      The data to encrypt.
     * @returns                          Byte array representing encrypted blob or null if not applicable.
     */
   public abstract byte[] encrypt(
      PkiCertificateHolder[] certificates,
      byte[] blob)
      throws PkiAdaptorException;

   /** Verify a blob of data according to the blob signing certificates.
     * @param  blob                      The data to be verified.
     * @returns                          PkiResult containing the verifying certificates and the verified data.
     */
   public abstract PkiResult verify(
      byte[] blob)
      throws PkiAdaptorException;

   /** Decrypt a blob of data according to the blob receiving certificates.
     * @param  blob                      The data to be decrypted.
     * @returns                          PkiResult containing the verifying certificates, and the decrypted data.
     */
   public abstract PkiResult decrypt(
      byte[] blob)
      throws PkiAdaptorException;

   /** Resolve encryption certificates.
     */
   public abstract PkiCertificateHolder[] resolveForEncryption(
      PkiCertificateHolder[] recipients)
      throws PkiAdaptorException;

   /** Resolve signing certificate.
     */
   public abstract PkiCertificateHolder resolveForSigning(
      PkiCertificateHolder sender)
      throws PkiAdaptorException;

   /** Close down the crypto store.
     * @param closeStore      Crypt Store to be closed.
     */
   public abstract void releaseCryptoStore(
      Object closeStore);

   /** Validate sender certificate is authenticated.
     * @param  sender      Certificate selected to be verified
     */
   public abstract void validateSigner(
      PkiCertificateHolder sender)
      throws PkiAdaptorException;
}
