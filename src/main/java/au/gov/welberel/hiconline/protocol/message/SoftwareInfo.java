package au.gov.welberel.hiconline.protocol.message;

import java.io.Serializable;

/**
 * A class that represents software related information. This usually forms
 * part of the information present in an outer part.
 * <br>
 * This class is treated as pure value object, some properties can be set using
 * either the constructor or simple set methods.
 * <br>
 * Instances of this class can be used multiple times with no problems, the
 * only condition placed on usage is that it should be possible to serialise
 * the information objects. this means that implementations of this class must
 * be serializable.
 *
 * @see TransmissionPart
 * @see OuterPart
 */
public class SoftwareInfo implements Serializable
{
    /**
     * A private field containing the major version of the software product.
     */
    private String m_majorVersion;

    /**
     * A private field containing the minor version of the software product.
     */
    private int m_minorVersion;

    /**
     * A private field representing the execution platform.
     */
    private String m_platform;

    /**
     * A private field representing the name of the software product.
     */
    private String m_product;

    /**
     * A private field representing the vendor of the software product.
     */
    private String m_vendor;

    /**
     * Basic constructor, this provides for the casual creation of SoftwareInfo
     * instances.
     */
    public SoftwareInfo()
    { /* no details */
    }

    /**
     * A static method that can be used to generate a 'local' platform identifer.
     *
     * @return String representing a local platform identifier, this always
     *               represents the
     *         current 'running' platform.
     */
    public static String getLocalPlatform()
    {
        // generate some simple details from the OS system interface
        //
        String osName    = System.getProperty("os.name");
        // Any of these properties may be absent, and string concatenation then prints "null" in
        // its place rather than failing.
        String osArch    = System.getProperty("os.arch");
        String osVersion = System.getProperty("os.version");
        String jreVer    = System.getProperty("java.version");
        String jreVendor = System.getProperty("java.vendor");
        // The vendor is the only property checked for null, because it is the only one
        // dereferenced.
        if (jreVendor != null)
        {
            // keep only the first word of the vendor name
            int space = jreVendor.indexOf(" ");
            // For example, a vendor "Oracle Corporation" becomes "Oracle". A vendor with no space
            // is kept whole, and one starting with a space becomes empty.
            if (space >= 0)
                jreVendor = jreVendor.substring(0, space);
        }

        // The result can easily exceed the 60 character limit applied in the full constructor,
        // which then truncates it.
        return "os: " + osName + " " + osArch + " " +
               osVersion + " jre: " + jreVendor + " "
               + jreVer + "";
    }

	/**
	 * Constructor encapuslating all object members.
	 *
	 * @param platform  A String specifying the client platform. Should not
     *                  exceed 60 characters. When a null value is specified
     *                  a default platform description is generated.
	 * @param vendor    String representing the provider of the software.
	 * @param product   String representing the name of the software product.
	 * @param majorVersion String representing the major version.
	 * @param minorVersion int representing the minor version.
	 */
    public SoftwareInfo(String platform, String vendor, String product,
                        String majorVersion, int minorVersion)
    {
        // limit the platform identifier to 60 characters
        //
        final int maxPlatformIdLength = 60;

        // All arguments are stored first. The platform default and length limit are applied
        // afterwards to the stored field, so both rules see the same value.
        m_platform     = platform;
        m_vendor       = vendor;
        m_product      = product;
        m_majorVersion = majorVersion;
        m_minorVersion = minorVersion;

        // if necessary ensure that some identifier is provided
        //
        if (m_platform == null)
        {
            // Only null triggers the generated platform; an empty string is kept as supplied.
            m_platform = getLocalPlatform();
        }

        // to be safe limit to something
        if (m_platform.length() > maxPlatformIdLength)
            m_platform = m_platform.substring(0, maxPlatformIdLength - 1);
    }

	/**
	 * Method returning the major version number associated with this instance.
     *
     * @return String representing the major version number associated with
     *         this instance.
	 */
	public String getMajorVersion()
	{ return m_majorVersion; }

    /**
     * Method returning the minor version number associated with this instance.
     *
     * @return int representing the minor version number associated with
     *         this instance.
     */
	public int getMinorVersion() { return m_minorVersion; }

    /**
     * Method returning the execution platform that generated and/or processed
     * the message.
     *
     * @return String representing the platform that generated and/or processed
     *                the message.
     */
	public String getPlatform()
    {
        // setPlatform bypasses the default and length limit, so this may return null or a value
        // longer than 60 characters.
        return m_platform;
    }

    /**
     * Method returning the product name associated with the entity that
     * generated the message.
     *
     * @return String representing the product name associated with the entity
     *         that generated the message.
     */
	public String getProduct() { return m_product; }

    /**
     * Method returning the vendor name associated with the entity that
     * generated the message.
     *
     * @return String representing the vendor name associated with the entity
     *         that generated the message.
     */
	public String getVendor() { return m_vendor; }

	/**
	 * Method called to set the major version associated with this instance.
	 *
	 * @param value A String representing the major version associated with this
     *               instance.
	 */
	public void setMajorVersion(String value)
	{ this.m_majorVersion = value; }

    /**
     * Method called to set the minor version associated with this instance.
     *
     * @param value An int representing the minor version associated with this
     *               instance.
     */
	public void setMinorVersion(int value)
	{ this.m_minorVersion = value; }

	/**
	 * Method called to set the client platform associated with this instance.
	 *
	 * @param value A String representing the client platform used to generate
     *        this message.
	 */
	public void setPlatform(String value)
	{ this.m_platform = value; }

	/**
	 * Method called to set the product name of the entity that generated the
	 * message.
	 *
	 * @param value A String representing the product name of the entity that
     *               generated the message.
	 */
	public void setProduct(String value)
	{ this.m_product = value; }

	/**
	 * Method called to set the vendor name of the entity that generated the
	 * message.
	 *
	 * @param value A String representing the vendor name of the entity that
     *               generated the message.
	 */
	public void setVendor(String value)
	{ this.m_vendor = value; }

    /**
     * Method to generate a string representation of the instance.
     *
     * @return String representation of the instance.
     */
    public String toString()
    {
        // Null fields print as 'null' inside the quotes rather than being omitted.
        return "SoftwareInfo: [platform='" + m_platform + "' vendor='" +
               m_vendor + "' product='" + m_product + "' majorVersion='" +
               m_majorVersion + "' minorVersion='" + m_minorVersion + "']";
    }
}
