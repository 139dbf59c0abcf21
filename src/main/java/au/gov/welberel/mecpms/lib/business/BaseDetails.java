package au.gov.welberel.mecpms.lib.business;

import java.io.PrintWriter;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;

/**
 * <p>
 * Base business details class used to ensure the details classes derived from this base are serializable and
 * cloneable.
 * </p>
 */
public abstract class BaseDetails implements ValueObject, Cloneable, Comparable, Serializable
{
    /**
     * Transient, so it is not serialized and not written by dumpDetails. It must be set again
     * after deserialization.
     */
    private transient BaseLogic m_logic = null;
    private BaseDetails         m_parent = null;

    /**
     * Create a default instance.
     */
    public BaseDetails()
    {
    }

    /**
     * Create an instance with the specified logic set.
     * 
     * @param logic attach a specific logic.
     */
    public BaseDetails(BaseLogic logic)
    {
        m_logic = logic;
    }

    /**
     * Return a shallow copy of the details, or null if cloning is not supported.
     */
    public Object clone()
    {
        // super.clone copies field references, so the clone shares its parent, logic and any
        // nested collections with the original.
        BaseDetails clone = null;

        try
        {
            clone = (BaseDetails) super.clone();
        }
        catch (CloneNotSupportedException clone_error)
        {
            clone = null;
        }

        return clone;
    }
    
    /**
     * Throws ClassCastException if object is not a BaseDetails. Objects without a Comparable key
     * sort before those with one. Two keyless objects compare as 0 even when equals treats them as
     * different.
     */
    public int compareTo(Object object)
    {
        BaseDetails obj1 = this;
        BaseDetails obj2 = (BaseDetails) object;

        Comparable key1 = (obj1.getPrimaryKey() instanceof Comparable) ? (Comparable) obj1.getPrimaryKey() : null;
        Comparable key2 = (obj2.getPrimaryKey() instanceof Comparable) ? (Comparable) obj2.getPrimaryKey() : null;
        int comparison = 0;

        if (key1 == null)
            comparison = (key2 == null) ? 0 : -1;
        else
            comparison = (key2 == null) ? 1 : key1.compareTo(key2);

        return comparison;
    }

    /**
     * Dump the details for an object instance out to a writer.
     * 
     * @param writer output writer for the details dump.
     */
    public void dumpDetails(PrintWriter writer)
    {
        try
        {
            // Reflection failures are caught and written to the writer, so this method never
            // throws for them. The writer is always flushed.
            Class clazz = this.getClass();

            writer.println("**** start dump of " + clazz.getName() + " ****");
            dumpDetails(writer, "this", clazz);
            writer.println("**** end dump of " + clazz.getName() + " ****");

        }
        catch (Exception e)
        {
            writer.println("**** dump failed - " + e.toString() + " ****");
        }

        writer.flush();
    }

    /**
     * Dump the details for a specified class of this object instance to a writer.
     * 
     * @param writer an instance of the PrintWriter.
     * @param path - The path into the details structure.
     * @param clazz - The details class.
     * @throws Exception - unhandled exception.
     */
    protected void dumpDetails(PrintWriter writer, String path, Class clazz) throws Exception
    {
        String newPath;
        // Superclass fields are written first, under a ".super" path segment, working up to the
        // first ancestor that is not a BaseDetails.
        Class superClass = clazz.getSuperclass();

        if (BaseDetails.class.isAssignableFrom(superClass))
            dumpDetails(writer, path + ".super", superClass);

        Field[] fields = clazz.getDeclaredFields();
        for (int i = 0; i < fields.length; ++i)
        {
            // Only fields following the m_ naming convention are written. Fields named any other
            // way are silently left out.
            if (!fields[i].getName().startsWith("m_"))
                continue;

            if (Modifier.isTransient(fields[i].getModifiers()))
                continue;

            fields[i].setAccessible(true);

            newPath = path + "." + fields[i].getName();
            Object value = fields[i].get(this);
            if (value == null)
            {
                writer.println(newPath + "=null");
            }
            else
            {
                Class type = fields[i].getType();

                boolean array = type.isArray();
                if (Collection.class.isAssignableFrom(type))
                {
                    // Collections are written as Object arrays. Object has no component type, so
                    // null is passed to dumpField, which then uses each element's own class.
                    type = Object.class;
                    Collection collection = (Collection) value;
                    value = collection.toArray(new Object[collection.size()]);
                    array = true;
                }

                if (array)
                {
                    Class elementType = type.getComponentType();
                    Object[] array_list = (Object[]) value;
                    for (int j = 0; j < array_list.length; ++j)
                        dumpField(writer, newPath + "[" + j + "]", elementType, array_list[j]);
                }
                else
                {
                    dumpField(writer, newPath, type, value);
                }
            }
        }
    }

    /**
     * Dump the details on a field within the specified path of the object.
     * 
     * @param writer an instance of the PrintWriter.
     * @param path - The path to the field value in the details structure.
     * @param type - The type of field at the path specified - may be null if the value is non-null.
     * @param value - The value itself - may be null, and in this case we use the passed type instead.
     * @throws Exception - unhandled exception.
     */
    protected void dumpField(PrintWriter writer, String path, Class type, Object value) throws Exception
    {
        // Values that are not ValueObjects, and null values, are written with their toString.
        // ValueObjects are cast to BaseDetails and walked recursively.
        if (value == null || !ValueObject.class.isAssignableFrom(value.getClass()))
        {
            writer.println(path + "=" + value);
        }
        else
        {
            if (type == null)
                type = value.getClass();

            ((BaseDetails) value).dumpDetails(writer, path, type);
        }
    }

    /**
     * Determine if an object is equal to this instance by comparing its primary key for equality with this one.
     * 
     * @param obj the other object to compare primary keys.
     * @return true if both objects have the same primary key.
     */
    public boolean equals(Object obj)
    {
        // The instanceof test already rejects null, so the null check never changes the result.
        if (!(obj instanceof BaseDetails) || (obj == null))
            return false;

        BaseDetails vo = (BaseDetails) obj;

        boolean equal;
        Object key1 = this.getPrimaryKey();
        Object key2 = vo.getPrimaryKey();

        // Don't include null keys in equality test.
        if (key1 != null && key2 != null)
            equal = key1.equals(key2);
        else
            equal = super.equals(obj);

        return equal;
    }

    /**
     * Return the parent details, if any.
     * 
     * @return the parent details object, or null if there is no known parent.
     */
    public BaseDetails getParent()
    {
        return m_parent;
    }
    
    /**
     * Return the primary key value for the details. Note this may be null in the case where the object has no primary
     * key, or where the user has not supplied a primary key value yet.
     * 
     * @return the primary key for the details.
     */
    public Object getPrimaryKey()
    {
        // Subclasses override this. The base returns null, so by default equals, hashCode and
        // compareTo work without a key.
        return null;
    }
    
    /**
     * Return the raw logic attached to these details by reference through setRawLogic().
     * 
     * @return the attached logic, or null if none has been set.
     */
    public BaseLogic getRawLogic()
    {
        return m_logic;
    }

    /**
     * Hash code of details.
     * 
     * @return hash code of the details
     */
    public int hashCode()
    {
        Object key = getPrimaryKey();
        return (key == null ? super.hashCode() : key.hashCode());
    }

    /**
     * Remove the details from its parent. Only details types capable of having a parent need to implement this,
     * otherwise a value of false will be returned.
     * 
     * @return true if the details object was removed from its current parent.
     */
    public boolean removeFromParent()
    {
        return false;
    }
    
    /**
     * Set the reference to the parent of the details object.
     * 
     * @param parent the parent of the object, or null if there is none.
     */
    public void setParent(BaseDetails parent)
    {
        m_parent = parent;
    }
    
    /**
     * Associate a primary key value with the details at an implementation level - not needed in this implementation.
     * 
     * @param key the primary key value to associate with this details object.
     */
    public void setPrimaryKey(Object key)
    {
    }
    
    /**
     * Set the logic reference.
     * 
     * @param logic incoming logic reference. It can be null.
     */
    public void setRawLogic(BaseLogic logic)
    {
        m_logic = logic;
    }
}
