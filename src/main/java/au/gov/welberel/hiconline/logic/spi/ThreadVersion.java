/*
 * Keeps a logic pack version string and an API version string for each thread in ThreadLocals, so
 * a thread reads only values it has set itself and gets null before that. getMajorVersion and
 * setMajorVersion simply forward to the logic pack getter and setter.
 */
package au.gov.welberel.hiconline.logic.spi;

import au.gov.welberel.hiconline.lib.logging.LoggingObject;

import java.util.StringTokenizer;

public class ThreadVersion extends LoggingObject
{
    private static ThreadLocal s_logicPackVersion = new ThreadLocal();
    private static ThreadLocal s_apiVersion = new ThreadLocal();
    private final static String versionDelimiters = " .-/"; // ' ', '.', '-', or '/'

    public static String getMajorVersion()
    {
        return getLogicPackMajorVersion();
    }

    public static synchronized void setMajorVersion(final String logicPackMajorVersion)
    {
        setLogicPackMajorVersion(logicPackMajorVersion);
    }

    public static String getLogicPackMajorVersion()
    {
        return (String) s_logicPackVersion.get();
    }

    public static synchronized void setLogicPackMajorVersion(final String logicPackMajorVersion)
    {
        s_logicPackVersion.set  (logicPackMajorVersion);
    }

    public static synchronized void setApiVersion(final String apiVersion)
    {
        // The argument must not be null, because trim is called on it; surrounding spaces are
        // removed before storing.
        s_apiVersion.set(apiVersion.trim());
    }

    public static String getApiVersion()
    {
        return (String) s_apiVersion.get();
    }

    /**
     * Returns -1 when no API version is set, when it is empty, or when it holds only delimiters
     * such as "..".
     */
    public static int getApiMajorVersion()
    {
        final String apiVersion = getApiVersion();
        
        if((apiVersion != null) && (apiVersion.length() > 0))
        {
            // Get the first section delimited by space, dot, dash or slash
            
            final StringTokenizer st = new StringTokenizer(apiVersion, versionDelimiters);
            
            if(st.hasMoreTokens())
            {
                final String majorVersion = st.nextToken();
                
                // For "12.3-beta" the tokens are "12", "3" and "beta", so 12 is returned. A first
                // token that is not a number, such as "v2", makes parseInt throw
                // NumberFormatException.
                return Integer.parseInt(majorVersion);
            }
            
            return -1;
        }
        
        return -1;
    }
}
