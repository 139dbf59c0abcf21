package au.gov.welberel.hiconline.lib.java;

import au.gov.welberel.hiconline.lib.logging.LoggingObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Properties;

/**
 *
 * A utility  class that can be used  to load services
 * implemented  in resources  supplied  in  jar  files and  which
 * follow a certain pattern.
 *
 *
 */

public class ServiceLoader extends LoggingObject
{
    /**
     * Load the service defined by the  supplied resource
     * @param serviceType is the interface a service type
     * @param serviceLocation is a URL that locates a resource to  this service
     * @exception ServiceLoaderException if the service cannot be loaded
     * @exception InvocationTargetException if the service has thrown an exception
     * @return the service instances defined by the service location
     */

    public Object[] loadService(Class serviceType, URL serviceLocation) throws ServiceLoaderException, InvocationTargetException
    {
        // Resources and classes are looked up through the given URL, with the service type's own
        // loader as parent, so the implementations see the same interface class as the caller.
        URLClassLoader loader = new URLClassLoader(new URL[]{serviceLocation}, serviceType.getClassLoader());
        String[] serviceImpls = locateServiceImpls(serviceType,loader);
        // The array is created with the service type as its component type, so callers can cast
        // the result to an array of that interface.
        Object[] services = (Object[])Array.newInstance(serviceType,serviceImpls.length);
        for (int i=0; i< serviceImpls.length; i++)
        {
            // Implementations are instantiated in the order they come out of the properties key
            // set, which is not the order they appear in the resource.
            services[i] = loadServiceImpl(serviceType,loader,serviceImpls[i]);
        }
        return services;
    }

    /**
     * Locate the service implementation classes refered  to by the resource
     * @param serviceType is the interface a service type
     * @param loader is the class loader
     * @exception ServiceLoaderException if the resource cannot be resolved
     * @return the list of service implementation names from the resource
     */

    protected String[] locateServiceImpls(Class serviceType, ClassLoader loader) throws ServiceLoaderException
    {
        String serviceResourceName = getServiceResourceName(serviceType);
        String[] serviceImpls;
        // The lookup goes through the whole loader chain, so a resource of the same name visible
        // to the parent loader is found before the one at the service location.
        InputStream resourceStream = loader.getResourceAsStream(serviceResourceName);
        if (resourceStream == null)
            throw new ServiceLoaderException("Cannot locate service resource '"+serviceResourceName+"'");
        try
        {
            final Properties  props = new Properties ();
            // The resource is read as a properties file; only the keys are used, so each
            // implementation class name must sit before any '=' or ':' on its line.
            props.load(resourceStream);
            // An empty resource is an error rather than an empty result, so loadService never
            // returns an empty array.
            if (props.size()<1)
                throw new ServiceLoaderException("Service not properly defined in resource '"+serviceResourceName+"' as no entries"+ "found");
            serviceImpls  = new String[props.size()];
            props.keySet().toArray(serviceImpls);
        }
        catch (IOException e)
        {
            throw new ServiceLoaderException("Cannot parse service resource '"+serviceResourceName+"'", e);
        }
        finally
        {
            try
            {
                // The stream is closed on every path, including when an exception is already
                // leaving the method; a close failure is only logged so it cannot hide that
                // exception.
                resourceStream.close();
            }
            catch (IOException e)
            {
                getLogger().warn("cannot close resource stream for '"+serviceResourceName+"'",
                    e);
            }
        }
        return serviceImpls;
    }

    /**
     * Load the service implementation class referred to by the resource
     * @param serviceType is the interface a service type
     * @param loader is the class loader
     * @param className is the name of the class to be used as the service
     * @exception ServiceLoaderException if the service cannot be loaded
     * @exception InvocationTargetException if the service has thrown an exception
     * @return the service instance
     */

    protected Object loadServiceImpl(Class serviceType, ClassLoader loader, String className)  throws ServiceLoaderException, InvocationTargetException
    {
        try
        {
            // The class is loaded through the given loader, so it may come from the service
            // location or from any parent loader.
            final Class clazz = loader.loadClass(className);
            // A class that does not implement the service type is rejected before construction, so
            // no constructor code runs for it.
            if (!serviceType.isAssignableFrom(clazz))
                throw new ServiceLoaderException ("Service implementation is inconsistent with type '"+serviceType.getName()+"'");
            final Constructor  ctor = clazz.getConstructor(null);
            if (ctor==null)
                throw new ServiceLoaderException ("Service implementation does not have default constructor - class is '"+ className+"'");
            // Exceptions thrown by the implementation's constructor come back wrapped in
            // InvocationTargetException and are passed through unchanged by the catch below.
            return ctor.newInstance(null);
        }
        catch (InvocationTargetException e)
        {
            throw e ;
        }
        catch (Exception e)
        {
            // Every other failure (class not found, no public no-argument constructor, abstract
            // class, access denied) is wrapped with the class name.
            throw new ServiceLoaderException("Cannot load service implementation class '"+className+"'", e);
        }
    }

    /**
     * Generate the name of a resource that represents the service implementation
     * @param serviceType is the interface a service type
     * @return the resource name
     */

    protected String getServiceResourceName(Class serviceType)
    {
        // For example, a service type a.b.Service gives the resource name
        // META-INF/services/a.b.Service.
        return "META-INF/services/"+serviceType.getName();
    }
}
