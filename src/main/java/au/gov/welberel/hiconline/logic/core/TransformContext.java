/*
 * Mutable holder passed to a transform: the major versions to convert between and the message text
 * to convert.
 */
package au.gov.welberel.hiconline.logic.core;

/**
 * to hold transform information used by implementor of <code>TransformableContentInfo</code>
 *
 * @see au.gov.welberel.hiconline.logic.core.TransformableContentInfo
 */

public class TransformContext {

    /**
     * Version of the pack the message currently conforms to.
     */
    private String m_fromMajorVersion;
    private String m_toMajorVersion;
    private String m_fromMessage;

    /**
     * No argument is checked; nulls are stored and later printed as null by toString.
     */
    public TransformContext(String fromMajorVersion, String toMajorVersion, String fromMessage) {
        m_fromMajorVersion = fromMajorVersion;
        m_toMajorVersion = toMajorVersion;
        m_fromMessage = fromMessage;
    }

    public String getFromMajorVersion() {
        return m_fromMajorVersion;
    }

    public String getFromMessage() {
        return m_fromMessage;
    }

    public String getToMajorVersion() {
        return m_toMajorVersion;
    }

    public void setFromMajorVersion(String m_fromMajorVersion) {
        this.m_fromMajorVersion = m_fromMajorVersion;
    }

    public void setFromMessage(String m_fromMessage) {
        this.m_fromMessage = m_fromMessage;
    }

    public void setToMajorVersion(String m_toMajorVersion) {
        this.m_toMajorVersion = m_toMajorVersion;
    }

    /**
     * Prefixes Object.toString, the class name and hash, so two contexts with equal fields still
     * print differently.
     */
    public String toString() {
        return super.toString() +
                " fromMajorVersion='" + m_fromMajorVersion + "'" +
                " toMajorVersion='" + m_toMajorVersion + "'" +
                " fromMessage='" + m_fromMessage + "'";
    }
}
