package au.gov.welberel.hiconline.adaptor.servant;

import au.gov.welberel.hiconline.adaptor.core.AdaptorFramework;
import au.gov.welberel.hiconline.handler.api.DefaultMessageServiceFactory;
import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerContext;
import au.gov.welberel.hiconline.handler.api.MessageService;
import au.gov.welberel.hiconline.handler.api.MessageServiceException;
import au.gov.welberel.hiconline.lib.logging.LoggingObject;
import au.gov.welberel.hiconline.lib.utility.DataMapper;
import au.gov.welberel.hiconline.lib.utility.Startable;

import java.net.URL;
import java.util.Properties;

/**
 * A MessageService that delegates to a service created from a configured resource
 * and can be managed through the Startable interface.
 * 
 * @see au.gov.welberel.hiconline.handler.api.MessageService
 * 
 */

public class GenericStartableService extends LoggingObject implements MessageService, Startable
{
    private String m_name;
    private AdaptorFramework m_server;
    private Properties m_initialValues;
    private DataMapper m_runtime;
    private boolean m_started;
    private MessageService m_service;
    private static final String DEFAULT_RESOURCE_OUTBOUND_SERVICE = "OutboundService.xml";
    
    public String getName()
    {
        return m_name;
    }

    /**
     * See MessageService.getProperties
     * @return the configuration Properties belonging to this MessageService
     */
    public Properties getProperties()
    {
        return m_service.getProperties();
    }

    /**
     * See MessageService.getStage
     * @return the stage for this MessageService
     */
    public int getStage()
    {
        return m_service.getStage();
    }

    /**
     * See MessageService.handleMessage
     * @param in - the message context for the message being handled
     */
    public void handleMessage(MessageContext in)
    {
        m_service.handleMessage(in);
    }

    /**
     * This overload only forwards to the delegate, so the delegate must already exist through
     * init(Properties, DataMapper) or setService.
     */
    public void init(MessageHandlerContext context, int stage, String name, Properties props) throws MessageServiceException 
    {
        m_service.init(context, stage, name, props);
    }
    

    /**
     * 
     * Create the service with the supplied logical name.
     * 
     */
    public GenericStartableService(String name)
    {
        m_name = name;
    }
    
    /**
     * 
     * Initialise the service from the supplied configuration and runtime.
     */
    public void init(Properties config, DataMapper rt)
    {
        m_initialValues = config;
        m_runtime = rt;

        // Looked up under a fixed runtime key and may be null if nothing was registered there; the
        // factory below receives it as it is.
        m_server = (AdaptorFramework) m_runtime.get("hiconline.protocol.adaptor");
        
        try
        {
            // Any failure while building the resource URL or the delegate is caught below.
            // m_service then stays null, and every delegating method needs either a successful
            // init or a call to setService.
            m_service = new DefaultMessageServiceFactory(getResourceLocation()).create(m_server);
            
            // The service registers itself in the runtime under its own name only after the
            // delegate has been created.
            m_runtime.put(getName(), this);
            m_started = true;
        }
        catch (Exception e)
        {
            getLogger().warn("Error occured setting up service", e);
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
        if ( (m_service == null) && (m_initialValues != null) )
        {
            init(m_initialValues, m_runtime);
        }
        else
        {
            m_started = true;
        }
    }

    /**
     * See Startable.stop
     */
    public void stop()
    {
        m_started = false;
        m_server = null;
        m_service = null;
        // After stop the delegate is gone. start rebuilds it from the configuration given to init.
    }

    private URL getResourceLocation() throws Exception
    {

       String location = m_initialValues.getProperty(getName() + ".resource");
       if ( (location == null) || (location.equals("")) )
       {
           throw new Exception(getName() + ".resource value not specifed'");
          
       }
       
       // The URL is real.path followed directly by the resource value, with no separator added.
       // For example, "file:/app/" plus "Out.xml" gives "file:/app/Out.xml".
       StringBuffer sb = new StringBuffer().append(m_initialValues.getProperty("real.path"));       
       sb.append(location);
       location = sb.toString();
       // A malformed result throws MalformedURLException, which init catches.
       URL url  =  new URL(location);
        
       return url;
    }

    /**
     * See the documentation for: public MessageService getService().<br>
     * 
     * @return the underlying MessageService object belonging to this implementation which delegates calls to it
     */
    public MessageService getService()
    {
        return m_service;
    }
    
    /**
     * See the documentation for: public void setService(MessageService service).<br>
     * 
     * @param service - the MessageService object set as the service on this object.
     */
    public void setService(MessageService service)
    {
        this.m_service = service;
    }
}
