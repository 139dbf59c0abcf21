package au.gov.welberel.hiconline.adaptor.servant;

import au.gov.welberel.hiconline.lib.logging.LoggingObject;
import au.gov.welberel.hiconline.lib.utility.DataMapper;
import au.gov.welberel.hiconline.lib.utility.PropertyUtil;
import au.gov.welberel.hiconline.lib.utility.Startable;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * A runtime DataMapper configurator that provides access via Startable interface
 *
 */
public class RuntimeConfiguratorStartable extends LoggingObject implements Startable
{
    private String m_name;
    private Properties m_initialValues;
    private DataMapper m_runtime;
    private boolean m_started;

    /**
     * See Startable.getName
     * @return - the name of the Startable
     */
    public String getName()
    {
        return m_name;
    }        

    /**
     * Create an RuntimeConfiguratorStartable with the supplied logical name
     * @param name - the logical name
     */
    public RuntimeConfiguratorStartable(String name)
    {
        m_name = name;
    }

    /**
     * 
     * Initialise the RuntimeConfiguratorStartable
     */
    public void init(Properties config, DataMapper rt) 
    {
        m_initialValues = config;
        m_runtime = rt;

        try
        {
            // sort the properties for <name>.configuration.XX subgroups by key (XX)
            Map subGroups = PropertyUtil.sort(PropertyUtil.select(config, null, 
                    m_name + ".configuration.", true), true);
            
            for (Iterator i = subGroups.keySet().iterator(); i.hasNext(); )
            {
               String key = (String) i.next();
               Properties p = (Properties) subGroups.get(key);    
               // Only one value is taken from each subgroup, and it is stored in the runtime under
               // itself as both key and value.
               String name = (String) p.elements().nextElement();    
               m_runtime.put(name, name);    
            } 
           
            // Self-registration happens after all entries. If an exception occurs partway, the
            // earlier entries remain in the runtime.
            m_runtime.put(getName(), this);
            m_started = true;
        }
        catch (Exception e)
        {
            getLogger().warn("Error occured setting up runtime configuration", e);
            m_started = false;
        }
    }

    /**
     * See Startable.isStarted
     * @retrun - true if currently started
     */
    public boolean isStarted()
    {
        return m_started;
    }

    /**
     * see Startable.start
     */
    public void start()
    {
        m_started = true;
    }

    /**
     * See Startable.stop
     */
    public void stop()
    {
        m_started = false;
        if (m_runtime != null)
        {
            // stop removes only this object's own entry; the configured names stay in the runtime.
            m_runtime.remove(getName());
        }    
        m_name = null;
    }
    
}
