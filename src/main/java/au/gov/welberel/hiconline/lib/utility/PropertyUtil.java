package au.gov.welberel.hiconline.lib.utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.TreeMap;

/**
 * Utility for Properties
 */
public class PropertyUtil 
{
	/**
	 * @param src contains properties from which are to be selected
	 * @param opt is an otional target to populate. may be null. 
	 * In which case returns a new Properties.
	 * @param prefix selection criteria
	 * @param strip strip the prefix from the results
	 * @return the populated target
	 */
	public static Properties select(Properties src,Properties opt,String prefix, boolean strip)
	{
		Properties p = opt == null ? new Properties() : opt;
		
		Enumeration keys = src.keys();
		String key;
		while(keys.hasMoreElements())
		{
			key = (String) keys.nextElement();
			if (key.startsWith(prefix))
			{
				// With strip set, a key equal to the prefix becomes the empty key. Entries already
				// in opt are overwritten by matching entries from src.
				p.setProperty(strip?key.substring(prefix.length()):key,src.getProperty(key));
			}
		}	
		return p;
	}
	/**
	 * @param props properties from which the property value is resolved
	 * @param key to the property to obtain value for
	 * @param def default value use if the property cannot be resolved or is invalid
	 * @return def if the property is invalid. Else return the value of key.
	 */
	public static int getInteger(Properties props,String key,int def)
	{
		String val = props.getProperty(key);
		int newval = def;
		if (val!=null)
		{
			try
            {
                // A value that cannot be parsed, including one with surrounding spaces, falls back
                // to def.
                newval = Integer.parseInt(val);
            } catch (NumberFormatException e)
            {
                // Nothing to do
    		}
		}
		return newval;
	}
	
	/**
	 * @param props properties from which the property value is resolved
	 * @param key to the property to obtain value for
	 * @param def default value use if the property cannot be resolved or is invalid
	 * @return def if the property is invalid. Else true if the first character of the value is any of YyTt else return flase
	 */
	public static boolean getBoolean(Properties props,String key,boolean def)
	{
		String val = props.getProperty(key);
		if (val == null || val.length()==0)
		{
		  return def;
		}
		// Any other non-empty value, such as "1", gives false rather than def.
		return ("YyTt".indexOf(val.charAt(0))>=0);
	}
	/**
	 * copy the contents of the src into target.
	 * @param target copy into
	 * @param src lhs
	 */
	public static void mergeProperties( Properties target, Properties src )
	{		
		Enumeration keys = src.keys();
		String key ;
		while(keys.hasMoreElements())
		{
			key = (String)keys.nextElement();
			// Uses getProperty, so values inherited from src's defaults are copied as well.
			target.setProperty(key, src.getProperty(key));
		}
	}
	
    /**
	 * The map parameter's keys are used to determine what's picked from the vals.
     * Only those keys which are present in the vals parameter are replaced in the map.
     * @param vals source
     * @param map which is populated 
	 */
	public static void populateFrom(Properties vals, Properties map)
	{
		String key ;
		String val;
		Enumeration keys = map.keys();
		
		while (keys.hasMoreElements())
		{
			key = (String) keys.nextElement();
			// Only keys already present in map are considered; other keys in vals are ignored.
			val = vals.getProperty(key);
			// if it's missing don't insert otherwise non required will overwite
			// default and non overwites become null
			if (val!=null)
			{
				map.setProperty(key, val);
			}	
		}
	}
	
	   
	/**
	 * Read properties from a resource
	 * @param loader used to load the resource
	 * @param resource to read
	 * @return the properties instance
	 * @throws IOException if any error occurs
	 */
     public static Properties readFromResource(ClassLoader loader, String resource) throws IOException
		{
            InputStream is = loader
                    .getResourceAsStream(resource);
            if (is == null)
                throw new IOException(
                        "In loading properties cannot locate resource "
                                + resource);
            Properties superProperties = new Properties();
            try
            {
                superProperties.load(is);
            } finally
            {
                // The stream is closed even if load fails, and the IOException still reaches the
                // caller.
                is.close();
            }
            
            return superProperties;
        }
	
	 /**
     * Sort the keys
     * @param props properties to sort
     * @param strip if true and the key begins with the group, then the group is discarded. 
     * eg group1.key1 -> group1, key1
     * @return the sorted map
     */
    public static Map sort(Properties props, boolean strip)
        {
            Properties p ;
            Map ps = new TreeMap();
            Enumeration keys = props.keys();
            String key;
            String value;
            String group;
            String skey;
            
            while (keys.hasMoreElements())
            {
                key = (String)keys.nextElement();
                value = props.getProperty(key);
                // The key is split only at its first dot. For example, "a.b.c" goes into group "a"
                // under key "b.c", and a key with no dot is stored under the empty key.
                int ddex = key.indexOf('.');
                group = ddex >=0 ? key.substring(0,ddex) : key;
                skey = ddex>=0 ? (strip ? key.substring(ddex+1) : key) : "";
                p = (Properties)ps.get(group);
                if (p == null)
                {
                    p = new Properties();
                    ps.put(group,p);
                }    
                // Two keys that strip to the same sub-key within a group overwrite each other.
                p.setProperty(skey,value);
            }
            
            return ps;
        }
	
    /**
     * Sort the keys. The group is discarded from each key.
     * eg group1.key1 -> group1, key1
     * @param props properties to sort
     * @return the sorted map
     */
    public static Map sort(PropertyResourceBundle props)
        {
            Properties p ;
            Map ps = new TreeMap();
            Enumeration keys = props.getKeys();
            String key;
            String value;
            String group;
            String skey;
            
            while (keys.hasMoreElements())
            {
                key = (String)keys.nextElement();
                value = props.getString(key);
                int ddex = key.indexOf('.');
                group = ddex >=0 ? key.substring(0,ddex) : key;
                // Unlike the Properties version, the group part is always stripped here.
                skey = ddex>=0 ? key.substring(ddex+1) : "";
                p = (Properties)ps.get(group);
                if (p == null)
                {
                    p = new Properties();
                    ps.put(group,p);
                }    
                p.setProperty(skey,value);
            }
            
            return ps;
        }
    
    /**
     * Resolve the importAll properties. This processing understands values that are n diemsnion.
     * <BR/>
     * What this means is that a parameter has can have multiple values. In this instance there
     * exists a family of keys. The first key is the same as the name of the property. Subsequent keys
     * are built from the name. To this name the sequence [Property name].[index] is appended, where index
     * varies from 1 on upwards.
     * 
     * @param importAll the properties from which to pull the values.
     * @param keyName the name to search for
     * @param def a default value for the name. May be null
     * @return all the values for that particular key. If there are no values then null is returned.
     */
    public static String[] getProperties(Properties importAll,String keyName,String def)
        {
            ArrayList list = new ArrayList();
	        String value = null;
	        String name = null;
	        int multiValueIndex = 0;
	        // Lookups stop at the first missing index. For example, with keyName, keyName.1 and
	        // keyName.3 present, only the first two values are returned.
	        do
	        {
                name = multiValueIndex==0 ? keyName : keyName+"."+Integer.toString(multiValueIndex);                    
                value = importAll.getProperty(name);
                if (value != null)
                	list.add(value);
                multiValueIndex++;
	        } while (value!= null);

	        // def is used only when keyName itself is absent.
	        if (list.isEmpty() && def != null)
	           list.add(def);

	        String []al = list.isEmpty() ? null : new String[list.size()];
            if (al != null)
                list.toArray(al);
            return al;
        }
}
