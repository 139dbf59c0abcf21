/*
 * Holds a name and a version string. The pair is parsed from, and printed as, name@version, and
 * the version defaults to "1".
 */
package au.gov.welberel.hiconline.lib.business;

public class VersionedName
{
    public static final String CODE_DEFAULT_VERSION = "1";
    public static final String CODE_VERSION_SEPERATOR = "@";

    private String m_version = CODE_DEFAULT_VERSION;
    private String m_name = null;

    /**
     *  Empty constructor
     */
    public VersionedName()
    {
        this(null);
    }

    /**
     *  Non-empty constructor; splits "name@version" at the last separator
     */
    public VersionedName(String versionedName)
    {
        int i;

        if (versionedName == null)
        {
           i = -1;
        }
        else
        {
           // Splitting at the last separator lets the name itself contain "@". For example,
           // "a@b@2" gives the name "a@b" and the version "2".
           i = versionedName.lastIndexOf( CODE_VERSION_SEPERATOR );
        }

        // Null input, or text with no separator, keeps the whole text as the name and the default
        // version. For example, "abc" gives "abc" and "1".
        if (i == -1 )
        {
            m_name = versionedName;
        }
        else
        {
            m_name = versionedName.substring( 0, i );
            m_version = versionedName.substring( i+1 );

            // A trailing separator, as in "abc@", leaves an empty version, which is replaced by
            // the default, giving "abc" and "1".
            if (m_version.length() == 0)
            {
                m_version = CODE_DEFAULT_VERSION;
            }

        }
    }

    /**
     * set a name
     */
    public void setName( String name )
    {
        m_name = name;
    }

    /**
     * get name
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * set version
     */
    public void setVersion( String version )
    {
        m_version = version;
    }

    /**
     * get version
     */
    public String getVersion()
    {
        return m_version;
    }

    /**
     * get name and version joined by the separator
     */
    public String toString()
    {
        // String concatenation prints a null name or version as "null", so new
        // VersionedName().toString() gives "null@1".
        return m_name + CODE_VERSION_SEPERATOR + m_version ;
    }
}
