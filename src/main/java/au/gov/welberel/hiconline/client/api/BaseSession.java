package au.gov.welberel.hiconline.client.api;

/**
 * Session contract for certificate login; pkiLogin returns an int status code rather than
 * throwing.
 */
public interface BaseSession
{
	/**
	 * Log in using a digital certificate held by the client security library.
	 *
	 * @param pliCertificateId
	 *            the digital certificate's ID.
	 * @param pin
	 *            the user's PIN which unlocks the certificate.
	 * @return code
	 */
	public int pkiLogin(String pliCertificateId, String pin);
}
