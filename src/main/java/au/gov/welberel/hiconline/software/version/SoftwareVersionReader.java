package au.gov.welberel.hiconline.software.version;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads a <code>SoftwareVersion</code> from a properties resource, where it is held under
 * <code>&lt;key&gt;.majorVersion</code> and <code>&lt;key&gt;.minorVersion</code>.
 */
public class SoftwareVersionReader
{
    private final SoftwareVersion m_version;

    /**
     * Reads the resource through the loader of this class.
     */
    public SoftwareVersionReader(String key, String resource)
    {
        // Resources resolve against this class's loader, not the caller's.
        this(key, resource, SoftwareVersionReader.class.getClassLoader());
    }

    /**
     * Reads the resource through the given class loader.
     * @throws IllegalArgumentException when the resource can't be read or lacks the version
     */
    public SoftwareVersionReader(String key, String resource, ClassLoader loader)
    {
        Properties props = new Properties();
        // A null stream is legal in try-with-resources; close is simply skipped, so the null check
        // can sit inside.
        try (InputStream in = loader.getResourceAsStream(resource))
        {
            if (in == null)
            {
                // Thrown inside the try but not an IOException, so the catch below lets it pass.
                throw new IllegalArgumentException("Version resource not found: " + resource);
            }
            props.load(in);
        }
        catch (IOException e)
        {
            throw new IllegalArgumentException("Version resource not readable: " + resource, e);
        }
        // With key "app" these read "app.majorVersion" and "app.minorVersion".
        String major = props.getProperty(key + ".majorVersion");
        String minor = props.getProperty(key + ".minorVersion");
        if (major == null || minor == null)
        {
            throw new IllegalArgumentException("No version under " + key + " in " + resource);
        }
        // Both values are trimmed, so trailing spaces do no harm: "3 " and "7 " give "3.7". A
        // minor value that isn't an integer makes parseInt throw NumberFormatException, itself an
        // IllegalArgumentException.
        m_version = new SoftwareVersion(major.trim(), Integer.parseInt(minor.trim()));
    }

    /**
     * Read once, in the constructor; later changes to the resource aren't seen.
     */
    public SoftwareVersion getSoftwareVersion()
    {
        return m_version;
    }
}
