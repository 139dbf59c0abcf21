package au.gov.welberel.hiconline.protocol.message;

/**
 * A class that provides the foundation for the parts that sit inside
 * an outer part: content and attachments. Each inner part carries a
 * name and a type.
 *
 * @see AttachmentPart
 * @see ContentPart
 * @see OuterPart
 * @see TransmissionPart
 */
public abstract class InnerPart extends TransmissionPart
{
    /**
     * A private field that holds the part name.
     */
    private String m_name;

    /**
     * A private field that holds the part type.
     */
    private String m_type;

    /**
     * Method returning the name of the part.
     *
     * @return A String representing the name of the part.
     */
    public String getName() { return m_name; }

    /**
     * Method called to set the name of the part.
     *
     * @param value a String representing the name.
     */
    public void setName(String value)
    { this.m_name = value; }

    /**
     * Method returning the type of the part.
     *
     * @return A String representing the type of the part.
     */
    public String getType() { return m_type; }

    /**
     * Method called to set the type of the part.
     *
     * @param value a String representing the type.
     */
    public void setType(String value)
    { this.m_type = value; }
}
