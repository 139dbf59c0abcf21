package au.gov.welberel.hiconline.software.version;

/**
 * The version of a piece of software: a major version name and a minor version number.
 */
public class SoftwareVersion
{
    /**
     * Not checked for null; a null major name prints as "null" in toString.
     */
    private final String m_majorVersion;
    /**
     * A plain int, so a minor version has no leading zeros: "07" can't be held, only 7.
     */
    private final int m_minorVersion;

    public SoftwareVersion(String majorVersion, int minorVersion)
    {
        m_majorVersion = majorVersion;
        m_minorVersion = minorVersion;
    }

    public String getMajorVersion()
    {
        return m_majorVersion;
    }

    public int getMinorVersion()
    {
        return m_minorVersion;
    }

    /**
     * Major name, a dot, then the minor number: "2" and 5 give "2.5".
     */
    public String toString()
    {
        return m_majorVersion + "." + m_minorVersion;
    }
}
