/*
 * STAND-IN for the maker's native crypto library (au.gov.welberel.psi.crypto), which can't be had.
 * A small working replacement on java.security: a certificate of a crypto store is an X.509
 * certificate held under an alias of the PKCS#12 key store.
 */
package au.gov.welberel.psi.crypto;

import java.security.cert.X509Certificate;

/**
 * A certificate held in a crypto store.
 */
public class Certificate
{
    /** alias of the certificate in its store */
    private final String m_alias;

    /** the certificate */
    private final X509Certificate m_certificate;

    Certificate(String alias, X509Certificate certificate)
    {
        m_alias = alias;
        m_certificate = certificate;
    }

    /**
     * @return alias of the certificate in its store
     */
    public String getAlias()
    {
        return m_alias;
    }

    /**
     * @return the X.509 certificate
     */
    public X509Certificate getX509Certificate()
    {
        return m_certificate;
    }

    /**
     * A certificate without a key usage extension may be used for anything; otherwise the digital
     * signature or non-repudiation usage must be set.
     *
     * @return true if the certificate may sign
     */
    public boolean isSigningCertificate()
    {
        boolean[] usage = m_certificate.getKeyUsage();
        return (usage == null) || usage[0] || usage[1];
    }

    /**
     * @param name "Not After", "Not Before" or "Subject"
     * @return the value of the attribute, or null for any other name
     */
    public String getAttributeValue(String name)
    {
        if ("Not After".equals(name))
        {
            return m_certificate.getNotAfter().toString();
        }
        if ("Not Before".equals(name))
        {
            return m_certificate.getNotBefore().toString();
        }
        if ("Subject".equals(name))
        {
            return m_certificate.getSubjectX500Principal().getName();
        }
        return null;
    }

    public boolean equals(Object other)
    {
        return (other instanceof Certificate)
            && m_certificate.equals(((Certificate) other).m_certificate);
    }

    public int hashCode()
    {
        return m_certificate.hashCode();
    }

    public String toString()
    {
        return m_alias + " " + m_certificate.getSubjectX500Principal().getName();
    }
}
