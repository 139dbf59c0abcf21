package au.gov.welberel.hiconline.adaptor.pki;

/** Result of a verify or decrypt.
  *
  */
public class PkiResult
{
   /** Decrypt certificates */
   private PkiCertificateHolder[] m_certificates;

   /** Decrypted payload */
   private byte[] m_data;

   /**
    * The arrays are held as given, not copied, so later changes by the caller show through the
    * getters.
    */
   public PkiResult(
      PkiCertificateHolder[] certificates,
      byte[] data)
   {
      m_certificates = certificates;
      m_data = data;
   }

   /** Access to the certificates of the result.
     * @returns Array of certificate holders.
     */
   public PkiCertificateHolder[] getCertificates()
   {
      return m_certificates;
   }

   /** Access to the data of the result.
     * @returns Byte array of data.
     */
   public byte[] getData()
   {
      return m_data;
   }
}
