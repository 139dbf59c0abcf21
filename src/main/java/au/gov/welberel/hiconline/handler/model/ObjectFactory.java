/*
 * Builds the JAXB context and instance factory for the handler model. A static block fills a map
 * from each model interface to its impl class, loading each class by name through classForName and
 * caching it in a static field. The constructor hands the base context a GrammarInfoImpl that
 * answers lookups from that map. Each create method passes the cached interface to newInstance and
 * casts the result. The only root element recognised is serviceInfo in the model namespace.
 */
package au.gov.welberel.hiconline.handler.model;

import com.sun.xml.bind.DefaultJAXBContextImpl;
import com.sun.xml.bind.GrammarInfo;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;

public class ObjectFactory extends DefaultJAXBContextImpl {

  /**
   * Interface-to-implementation map read by GrammarInfoImpl; the static block fills it once and
   * this class never changes it afterwards.
   */
  private static HashMap defaultImplementations = null;
  /**
   * Each class field is null until first use and then holds the loaded class; every access site
   * loads and stores it while it is still null, so later uses skip the lookup.
   */
  static java.lang.Class propertyDetailsClass;
  static java.lang.Class propertyDetailsImplClass;
  static java.lang.Class serviceInfoClass;
  static java.lang.Class serviceInfoImplClass;
  static java.lang.Class handlerDetailsClass;
  static java.lang.Class handlerDetailsImplClass;
  static java.lang.Class chainDetailsClass;
  static java.lang.Class chainDetailsImplClass;
  static java.lang.Class serviceDetailsClass;
  static java.lang.Class serviceDetailsImplClass;

  static {
    // All five pairs are loaded during class initialization, so the lazy checks elsewhere normally
    // find the fields already set; if any class is missing, the NoClassDefFoundError escapes the
    // initializer and ObjectFactory cannot be used.
    ObjectFactory.defaultImplementations = new HashMap();
    ObjectFactory.defaultImplementations.put((propertyDetailsClass == null ? (propertyDetailsClass = classForName("au.gov.welberel.hiconline.handler.model.PropertyDetails")) : propertyDetailsClass),
        (propertyDetailsImplClass == null ? (propertyDetailsImplClass = classForName("au.gov.welberel.hiconline.handler.model.impl.PropertyDetailsImpl")) : propertyDetailsImplClass));
    ObjectFactory.defaultImplementations.put((serviceInfoClass == null ? (serviceInfoClass = classForName("au.gov.welberel.hiconline.handler.model.ServiceInfo")) : serviceInfoClass),
        (serviceInfoImplClass == null ? (serviceInfoImplClass = classForName("au.gov.welberel.hiconline.handler.model.impl.ServiceInfoImpl")) : serviceInfoImplClass));
    ObjectFactory.defaultImplementations.put((handlerDetailsClass == null ? (handlerDetailsClass = classForName("au.gov.welberel.hiconline.handler.model.HandlerDetails")) : handlerDetailsClass),
        (handlerDetailsImplClass == null ? (handlerDetailsImplClass = classForName("au.gov.welberel.hiconline.handler.model.impl.HandlerDetailsImpl")) : handlerDetailsImplClass));
    // These inverted ternaries work like the ones above: reuse the cached class, otherwise load it
    // and cache it.
    ObjectFactory.defaultImplementations.put((chainDetailsClass != null ? chainDetailsClass : (chainDetailsClass = classForName("au.gov.welberel.hiconline.handler.model.ChainDetails"))), (chainDetailsImplClass != null ? chainDetailsImplClass : (chainDetailsImplClass = classForName("au.gov.welberel.hiconline.handler.model.impl.ChainDetailsImpl"))));
    ObjectFactory.defaultImplementations.put((serviceDetailsClass != null ? serviceDetailsClass : (serviceDetailsClass = classForName("au.gov.welberel.hiconline.handler.model.ServiceDetails"))), (serviceDetailsImplClass != null ? serviceDetailsImplClass : (serviceDetailsImplClass = classForName("au.gov.welberel.hiconline.handler.model.impl.ServiceDetailsImpl"))));
  }

  /**
   * The GrammarInfoImpl gives the base context its interface-to-impl mapping and its root-element
   * lookup.
   */
  public ObjectFactory() {
    super(new ObjectFactory.GrammarInfoImpl());
  }

  public Object newInstance (java.lang.Class javaContentInterface) throws JAXBException {
    return super.newInstance(javaContentInterface);
  }

  public Object getProperty (String name) throws PropertyException {
    return super.getProperty(name);
  }

  public void setProperty (String name, Object value) throws PropertyException {
    super.setProperty(name, value);
  }

  /**
   * Create a new instance of the Java class that implements
   * {@link PropertyDetails}
   * 
   */
  public PropertyDetails createPropertyDetails () throws JAXBException {
    return (PropertyDetails) this.newInstance(propertyDetailsClass == null ? (propertyDetailsClass = classForName("au.gov.welberel.hiconline.handler.model.PropertyDetails")) : propertyDetailsClass);
  }

  /**
   * Create a new instance of the Java class that implements
   * {@link ServiceInfo}
   * 
   */
  public ServiceInfo createServiceInfo () throws JAXBException {
    return (ServiceInfo) this.newInstance(serviceInfoClass == null ? (serviceInfoClass = classForName("au.gov.welberel.hiconline.handler.model.ServiceInfo")) : serviceInfoClass);
  }

  /**
   * Create a new instance of the Java class that implements
   * {@link HandlerDetails}
   * 
   */
  public HandlerDetails createHandlerDetails () throws JAXBException {
    return (HandlerDetails) this.newInstance(handlerDetailsClass == null ? (handlerDetailsClass = classForName("au.gov.welberel.hiconline.handler.model.HandlerDetails")) : handlerDetailsClass);
  }

  /**
   * Create a new instance of the Java class that implements
   * {@link ChainDetails}
   * 
   */
  public ChainDetails createChainDetails () throws JAXBException {
    return (ChainDetails) this.newInstance(chainDetailsClass == null ? (chainDetailsClass = classForName("au.gov.welberel.hiconline.handler.model.ChainDetails")) : chainDetailsClass);
  }

  /**
   * Create a new instance of the Java class that implements
   * {@link ServiceDetails}
   * 
   */
  public ServiceDetails createServiceDetails () throws JAXBException {
    return (ServiceDetails) this.newInstance(serviceDetailsClass == null ? (serviceDetailsClass = classForName("au.gov.welberel.hiconline.handler.model.ServiceDetails")) : serviceDetailsClass);
  }

  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError, which is an Error, so it
   * can be called from static initializers and field expressions without throws clauses.
   */
  static java.lang.Class classForName (java.lang.String className) {
    try {
      return java.lang.Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  private static class GrammarInfoImpl extends GrammarInfo {

    /**
     * Returns null for any interface that is not one of the five keys.
     */
    public java.lang.Class getDefaultImplementation (java.lang.Class javaInterface) {
      return (java.lang.Class) ObjectFactory.defaultImplementations.get(javaInterface);
    }

    public java.lang.Class getRootElement (java.lang.String uri, java.lang.String local) {
      // Strings are compared with ==, so a match needs the caller to pass the same interned
      // literal instances; only serviceInfo in the model namespace yields ServiceInfoImpl, and
      // every other pair yields null.
      return ("http://welberel.gov.au/hiconline/handler/model" == uri && "serviceInfo" == local ? (ObjectFactory.serviceInfoImplClass == null ? (ObjectFactory.serviceInfoImplClass = ObjectFactory.classForName("au.gov.welberel.hiconline.handler.model.impl.ServiceInfoImpl")) : ObjectFactory.serviceInfoImplClass)
          : null);
    }

    public String[] getProbePoints () {
      // Namespace and local name are laid out as consecutive pairs; the single pair here is the
      // serviceInfo root.
      return (new String[] { "http://welberel.gov.au/hiconline/handler/model", "serviceInfo" });
    }

  }

}
