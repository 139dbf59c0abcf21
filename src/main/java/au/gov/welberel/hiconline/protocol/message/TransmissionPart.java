package au.gov.welberel.hiconline.protocol.message;

import au.gov.welberel.hiconline.lib.logging.LoggingObject;
import au.gov.welberel.hiconline.lib.utility.DataMapper;
import au.gov.welberel.hiconline.lib.utility.DataMapperMapAdaptor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Properties;
import java.util.TreeMap;

/**
 * A class that provides the foundation for the classes that represent
 * a hiconline message. In addition it allows the declaration of
 * related system properties and message data requirements.
 * <p>
 * A <b>transmission part</b> can contain any number of sub parts and also
 * contain any number of properties and each part is free to use
 * any of the pre-defined data slots associated with it.
 * </p>
 * <p>
 * The following types of parts are supported at the moment:
 * </p>
 * <ul>
 *  <li><b>OuterPart</b> The wrapper class used to represent an
 *  hiconline message</li>
 *  <li><b>ContentPart</b> The core message part containing the
 *  message content</li>
 *  <li><b>AttachmentPart</b> An attachment to the content part</li>
 * </ul>
 *
 * @see OuterPart
 * @see InnerPart
 * @see ContentPart
 * @see AttachmentPart
 */
public abstract class TransmissionPart extends LoggingObject
                                       implements Serializable
{
    /**
     * Data slot name for the internal representation of the data.
     */
    public static final String DATA_INTERNAL           = "hiconline.protocol.internal";

    /**
     * Data slot name for the external clear representation of the data.
     */
    public static final String DATA_EXTERNAL_CLEAR     = "hiconline.protocol.external.clear";

    /**
     * Data slot name for the translated clear representation of the data.
     */
    public static final String DATA_TRANSLATED_CLEAR   = "hiconline.protocol.translated.clear";

    /**
     * Data slot name for the external secured representation of the data.
     */
    public static final String DATA_EXTERNAL_SECURED   = "hiconline.protocol.external.secured";

    /**
     * Data slot name for the authoriser.
     */
    public static final String DATA_AUTHORISER         = "hiconline.protocol.authoriser";
    
    /**
     * A private Properties instance that contains all of the properties 
     * associated with the message part.
     */
    private Properties m_properties = new Properties();
    
    /**
     * A private DataMapper interface used to access the message data.
     */
    private DataMapper m_data       = 
        new DataMapperMapAdaptor(new TreeMap(), String.class);

    /**
     * A private list of sub parts.
     */
    private ArrayList  m_subParts   = new ArrayList();

    /**
     * Method returning true if the name specified represents
     * the name of a data property, such properties are associated
     * with the objects data collection and can be fetched from
     * the data collection instead.
     *
     * @param name A String representing the name of the property
     *        to be tested.
     *
     * @return true if the specified property name is associated
     *         with the objects data
     */
    public static boolean isDataProperty(String name)
    {
        // DATA_AUTHORISER is deliberately absent from this set, so it returns false for the
        // authoriser slot. A null name is never a data property.
        return (name == null) ? false :
            (name.equals(DATA_EXTERNAL_CLEAR) ||
             name.equals(DATA_EXTERNAL_SECURED) ||
             name.equals(DATA_INTERNAL) ||
             name.equals(DATA_TRANSLATED_CLEAR));
    }

    /**
     * Method returning the properties associated with the transmission part.
     *
     * @return Properties instance containing all properties associated
     *         with the transmission part.
     */
    public Properties getProperties()
    { return m_properties; }

    /**
     * Method called to set the properties associated with the transmission
     * part.
     *
     * @param properties a Properties instance representing data
     *        properties.
     */
    public void setProperties(Properties properties)
    { this.m_properties = properties; }

    /**
     * Method which returns the data associated with the part.
     *
     * @return A DataMapper instance containing the data
     *         associated with the part.
     */
    public DataMapper getData()
    { return m_data; }

    /**
     * Method which returns the sub parts associated with the part.
     *
     * @return TransmissionPart array containing sub parts associated
     *         with the part.
     */
    public TransmissionPart[] getSubParts()
    {
        // Returning a fresh array means callers cannot add to or remove from the internal list
        // through it. The parts themselves are shared, not copied.
        TransmissionPart[] temp = new TransmissionPart[m_subParts.size()];
        m_subParts.toArray(temp);
        return temp;
    }

    /**
     * Method which adds the specified part to the list of sub parts.
     * Attempting to add an invalid part throws a IllegalArgumentException
     * exception. Note that attempting to add a null part has no effect on
     * the state of the collection.
     *
     * @param subPart A TransmissionPart to be added to the list of sub parts.
     */
    public void addSubPart(TransmissionPart subPart)
    {
        // A null part is ignored silently, before validation runs, so subclass checks never see a
        // null from this path.
        if (subPart != null)
        {
            // Validation runs before the add, so a rejected part is never stored. The base
            // implementation rejects everything, so a part type that does not override it can hold
            // no sub-parts.
            assertValidSubPart(subPart);
            m_subParts.add(subPart);
        }
        else
        {
            // do nothing
        }
    }

    /**
     * Method which add all of the sub part elements in the specified array
     * to the list of sub parts.
     *
     * @param subParts TransmissionPart array whos elements are to be added to
     *        the collection of sub parts.
     */
    public void addSubParts(TransmissionPart[] subParts)
    {
        // A null array is treated as empty. Null elements are not skipped but handed to the
        // validator, which throws for every part type shown.
        for (int i = 0; ((subParts != null) && (i < subParts.length)); i++)
        {
            // Each element is validated just before being added. A failure part-way leaves the
            // earlier elements added, so the add is not all-or-nothing.
            assertValidSubPart(subParts[i]);
            m_subParts.add(subParts[i]);
        }
    }

    /**
     * Method which removes the specified part from the list of sub parts.
     *
     * @param subPart A TransmissionPart to be removed from the list of sub parts.
     */
    public void removeSubPart(TransmissionPart subPart)
    {
        // As with add, a null part is ignored before any validation.
        if (subPart != null)
        {
            // Removal is validated like insertion, so removing a disallowed type throws instead of
            // being a no-op.
            assertValidSubPart(subPart);
            // ArrayList.remove uses equals and removes only the first match, so a part added twice
            // needs two removals.
            m_subParts.remove(subPart);
        }
        else
        {
            // do nothing
        }
    }

    /**
     * Method which removes all of the sub part elements in the specified
     * array from the list of sub parts.
     *
     * @param subParts TransmissionPart array whos elements are to be removed
     *        from the collection of sub parts.
     */
    public void removeSubParts(TransmissionPart[] subParts)
    {
        // A null array does nothing. A failure on one element leaves earlier elements already
        // removed.
        for (int i = 0; ((subParts != null) && (i < subParts.length)); i++)
        {
            assertValidSubPart(subParts[i]);
            // Removing an element that was never present is a silent no-op.
            m_subParts.remove(subParts[i]);
        }
    }

    /**
     * Method that checks whether a class is suitable for insertion
     * into the subparts collection. Sub part handling methods
     * call this method, which throws an exception when
     * the sub part is not permitted.
     * <br>
     * The default implementation throws an exception, a subclass
     * must override it to define the rules.
     *
     * @param subPart TransmissionPart whos validity is to tested.
     *
     * @throws IllegalArgumentException thrown if the sub part provided is
     *         invalid.
     */
    protected void assertValidSubPart(TransmissionPart subPart)
        throws IllegalArgumentException
    { throw new IllegalArgumentException("Cannot add sub-parts to this part");}
}
