package au.gov.welberel.hiconline.lib.net;

import au.gov.welberel.hiconline.lib.logging.LoggingObject;
import au.gov.welberel.hiconline.lib.utility.DataMapper;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

import org.apache.log4j.Logger;

/**
 *
 * This Authenticator responds  to user credential challenges using
 * the DataMapper configuration.  Credentials are looked up per host
 * first, falling back to the default credentials.  If the same
 * credentials are requested again, authentication is considered
 * failed and no credentials are returned.
 */

public class DataMapperAuthenticator extends Authenticator
{
    /** Proxy server name property */
    public static final String PROPERTY_HOST  = "AUTHPROXYNAME";

    /** userid of the Proxy authentication  */
    public static final String PROPERTY_USER = "AUTHPROXYUSERID" ;

    /** password of the Proxy authentication */
    public static final String PROPERTY_PASSWORD= "AUTHPROXYPASSWD";

    /** Global instance of a DataMapperAuthenticator */
    private static DataMapperAuthenticator S_INSTANCE = new DataMapperAuthenticator(null, true);

    /** Reference to a logging object */
    private LoggingObject m_logger;

    /**  Reference to the DataMapper for this instance */
    private static DataMapper m_dataMapper;

    /** Credentials of the user */
    private Credentials m_lastPair;

    /**
     * Retrieve the single instance.
     */

    public static DataMapperAuthenticator getInstance()
    {
        return S_INSTANCE;
    }

    /**
     * Only allow construction within the package
     * @param dataMapper is a reference to a dataMapper object
     * @param setDefault is a flag indication whether this should be the default authenticator
     */

    protected DataMapperAuthenticator(final DataMapper dataMapper, boolean setDefault)
    {
        // The DataMapper is held in a static field, so constructing or configuring any instance
        // replaces it for all instances, including the shared one.
        m_dataMapper = dataMapper;
        m_logger = new LoggingObject(getClass());
        if (setDefault)
        {
            getLogger().debug("installing DataMapperAuthenticator as default authenticator");
            // This installs the instance process-wide through java.net.Authenticator; the static
            // instance does this during class initialisation, before any DataMapper is set.
            setDefault(this);
        }
    }

    /**
     * Retrieve the DataMapper used for this instance
     * @return the DataMapper */

    public DataMapper getDataMapper() { return m_dataMapper; }

    /**
     * Set the DataMapper used for this instance
     * @param dataMapper is a reference to a dataMapper object
     */

    public void setDataMapper(final DataMapper dataMapper) {m_dataMapper = dataMapper; }

    /**
     * Reset the state of the authenticator
     */

    public void reset()
    {
        // Clearing the last credentials lets the same pair be offered again, for example after the
        // stored password has been corrected.
        m_lastPair = null;
    }

    /**
     * This method attempts to locate and return the username and password
     * supplied  for  the site  that  is  requesting authentication.
     * The last credentials returned are remembered; a repeated request with the
     * same credentials is treated as a failed attempt.
     * @return PasswordAuthentication for the requesting site, null if there's already a failed attempt with the cached authentication info
     * @see Authenticator#getPasswordAuthentication
     */

    protected PasswordAuthentication getPasswordAuthentication()
    {
        getLogger().info("auth request for scheme='" + getRequestingScheme() + "' port='" + getRequestingPort() + "' prompt='" + getRequestingPrompt() + "' protocol='" + getRequestingProtocol() + "' site='" + getRequestingSite() + "'");
        if (m_dataMapper == null)
        {
            getLogger().warn("attempt to use unconfigured proxy authenticator");
            return null;
        }
        // The host is upper-cased to match the key form built in getCredentials, and stored under
        // AUTHPROXYNAME in the shared DataMapper.
        String host = getRequestingHost();
        if (host != null)
        {
            host = host.toUpperCase();
            m_dataMapper.put(PROPERTY_HOST,host);
        }
        Credentials pair = getCredentials(host);
        if (pair == null)
        {
            getLogger().warn("cannot locate credentials for host '" + host + "', trying default credentials");
            pair = getCredentials(null);
            if (pair == null)
            {
                getLogger().warn("cannot locate default credentials");
                return null;
            }
        }
        // The same pair requested twice in a row means the proxy rejected it. Returning null stops
        // the JDK retrying the same credentials over and over.
        if (pair.equals(m_lastPair))
        {
            getLogger().warn("proxy authentication failed with current credentials");
            return null;
        }
        m_lastPair = pair;
        return new PasswordAuthentication(pair.m_user, pair.m_password.toCharArray());
    }

    /**
     * Attempt to retrieve the credentials from the DataMapper
     * <code>PROPERTY_USER.</code><i>host</i> and <code>PROPERTY_PASSWORD.</code><i>host</i> with the host in upper case are used
     * when a host is given, otherwise <code>PROPERTY_USER</code> and <code>PROPERTY_PASSWORD</code> are used.
     * @param host is the host used to request authentication
     * @return the <code>Credentials</code> for the specified host.
     */

    protected Credentials getCredentials(final String host)
    {
        if (m_dataMapper == null)
        {
            getLogger().warn("attempt to use unconfigured proxy authenticator");
            return null;
        }
        String userName = PROPERTY_USER;
        String password = PROPERTY_PASSWORD;
        if (host != null)
        {
            // Keys take the form AUTHPROXYUSERID.HOST and AUTHPROXYPASSWD.HOST; for example, host
            // "proxy1" reads AUTHPROXYUSERID.PROXY1.
            String upper = host.toUpperCase();
            userName += "."+upper;
            password += "."+upper;
        }
        final String user = (String) m_dataMapper.get(userName);
        final String pswd = (String) m_dataMapper.get(password);
        // Both values must be present; a user without a password counts as no credentials.
        if (user == null || pswd == null)
        {
            return null;
        }
        else
        {
            return new Credentials(user,pswd);
        }
    }

    /**
     * Retrieve the attached logger.
     * @return the attached logger.
     */
    protected Logger getLogger()
    {
        return m_logger.getLogger();
    }

    /**
     * Credential data
     */
    public static class Credentials
    {
        /** userid */
        private String m_user;
        /** password */
        private String m_password;

        /**
         * Constructor
         * @param userName
         * @param password
         */
        public Credentials(final String userName, final String password)
        {
            m_user = userName;
            m_password = password;
        }

        /**
         * Compare this object with another <code>Credentials</code> instance
         * @param other is the other object that is being compared
         * @return true if the objects are the same, falses otherwise
         */
        public boolean equals(final Object other)
        {
            // Only another Credentials object may be compared; any other type throws
            // ClassCastException. No hashCode override goes with this equals.
            final Credentials credentials = (Credentials) other;
            if (other == null) return false;
            return credentials.m_user.equals(m_user) && credentials.m_password.equals(m_password);
        }
    }
}
