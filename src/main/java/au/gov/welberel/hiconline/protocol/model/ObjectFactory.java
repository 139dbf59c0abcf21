/*
 * Builds the JAXB context for the protocol model: a static table ties each of five model
 * interfaces to its implementation class, and a nested grammar info passes that table and the one
 * root element to the context. The static block fills the table when the class is initialised, so
 * the cached Class fields are already set before any factory method runs. Each create method asks
 * the context for a new instance of an interface, and the context resolves it to the
 * implementation through the grammar info. A class that cannot be loaded surfaces as
 * NoClassDefFoundError rather than as a checked exception.
 */
package au.gov.welberel.hiconline.protocol.model;

import com.sun.xml.bind.DefaultJAXBContextImpl;
import com.sun.xml.bind.GrammarInfo;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;

public class ObjectFactory extends DefaultJAXBContextImpl {

  /**
   * Raw map from model interface Class to implementation Class, read only through
   * GrammarInfoImpl.getDefaultImplementation, which returns null for any interface not put here.
   */
  private static HashMap defaultImplementations = null;
  /**
   * Class handles cached on first lookup; the static block sets all ten, and the ternaries
   * elsewhere call classForName only while a field is still null.
   */
  static java.lang.Class transmissionMessageClass;
  static java.lang.Class transmissionMessageImplClass;
  static java.lang.Class contentPartDetailsClass;
  static java.lang.Class contentPartDetailsImplClass;
  static java.lang.Class attachmentPartDetailsClass;
  static java.lang.Class attachmentPartDetailsImplClass;
  static java.lang.Class softwareInfoDetailsClass;
  static java.lang.Class softwareInfoDetailsImplClass;
  static java.lang.Class propertyDetailsClass;
  static java.lang.Class propertyDetailsImplClass;

  static {
    ObjectFactory.defaultImplementations = new HashMap();
    // Each put pairs an interface with its implementation, such as TransmissionMessage with
    // TransmissionMessageImpl; a new model type needs both a pair of Class fields and a put here,
    // or getDefaultImplementation returns null for it.
    ObjectFactory.defaultImplementations.put((transmissionMessageClass == null ? (transmissionMessageClass = classForName("au.gov.welberel.hiconline.protocol.model.TransmissionMessage")) : transmissionMessageClass),
        (transmissionMessageImplClass == null ? (transmissionMessageImplClass = classForName("au.gov.welberel.hiconline.protocol.model.impl.TransmissionMessageImpl")) : transmissionMessageImplClass));
    ObjectFactory.defaultImplementations.put((contentPartDetailsClass == null ? (contentPartDetailsClass = classForName("au.gov.welberel.hiconline.protocol.model.ContentPartDetails")) : contentPartDetailsClass),
        (contentPartDetailsImplClass == null ? (contentPartDetailsImplClass = classForName("au.gov.welberel.hiconline.protocol.model.impl.ContentPartDetailsImpl")) : contentPartDetailsImplClass));
    ObjectFactory.defaultImplementations.put((attachmentPartDetailsClass == null ? (attachmentPartDetailsClass = classForName("au.gov.welberel.hiconline.protocol.model.AttachmentPartDetails")) : attachmentPartDetailsClass),
        (attachmentPartDetailsImplClass == null ? (attachmentPartDetailsImplClass = classForName("au.gov.welberel.hiconline.protocol.model.impl.AttachmentPartDetailsImpl")) : attachmentPartDetailsImplClass));
    ObjectFactory.defaultImplementations.put((softwareInfoDetailsClass == null ? (softwareInfoDetailsClass = classForName("au.gov.welberel.hiconline.protocol.model.SoftwareInfoDetails")) : softwareInfoDetailsClass),
        (softwareInfoDetailsImplClass == null ? (softwareInfoDetailsImplClass = classForName("au.gov.welberel.hiconline.protocol.model.impl.SoftwareInfoDetailsImpl")) : softwareInfoDetailsImplClass));
    ObjectFactory.defaultImplementations.put((propertyDetailsClass == null ? (propertyDetailsClass = classForName("au.gov.welberel.hiconline.protocol.model.PropertyDetails")) : propertyDetailsClass),
        (propertyDetailsImplClass == null ? (propertyDetailsImplClass = classForName("au.gov.welberel.hiconline.protocol.model.impl.PropertyDetailsImpl")) : propertyDetailsImplClass));
  }

  public ObjectFactory() {
    // Gives the context the grammar info that carries the interface table and the root element
    // mapping.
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
   * {@link TransmissionMessage}
   * 
   */
  public TransmissionMessage createTransmissionMessage () throws JAXBException {
    // The cast holds because the table maps TransmissionMessage to TransmissionMessageImpl, which
    // implements it; a JAXBException from the context passes straight to the caller.
    return (TransmissionMessage) this.newInstance(transmissionMessageClass == null ? (transmissionMessageClass = classForName("au.gov.welberel.hiconline.protocol.model.TransmissionMessage")) : transmissionMessageClass);
  }

  /**
   * Create a new instance of the Java class that implements
   * {@link ContentPartDetails}
   * 
   */
  public ContentPartDetails createContentPartDetails () throws JAXBException {
    return (ContentPartDetails) this.newInstance(contentPartDetailsClass == null ? (contentPartDetailsClass = classForName("au.gov.welberel.hiconline.protocol.model.ContentPartDetails")) : contentPartDetailsClass);
  }

  /**
   * Create a new instance of the Java class that implements
   * {@link AttachmentPartDetails}
   * 
   */
  public AttachmentPartDetails createAttachmentPartDetails () throws JAXBException {
    return (AttachmentPartDetails) this.newInstance(attachmentPartDetailsClass == null ? (attachmentPartDetailsClass = classForName("au.gov.welberel.hiconline.protocol.model.AttachmentPartDetails")) : attachmentPartDetailsClass);
  }

  /**
   * Create a new instance of the Java class that implements
   * {@link SoftwareInfoDetails}
   * 
   */
  public SoftwareInfoDetails createSoftwareInfoDetails () throws JAXBException {
    return (SoftwareInfoDetails) this.newInstance(softwareInfoDetailsClass == null ? (softwareInfoDetailsClass = classForName("au.gov.welberel.hiconline.protocol.model.SoftwareInfoDetails")) : softwareInfoDetailsClass);
  }

  /**
   * Create a new instance of the Java class that implements
   * {@link PropertyDetails}
   * 
   */
  public PropertyDetails createPropertyDetails () throws JAXBException {
    return (PropertyDetails) this.newInstance(propertyDetailsClass == null ? (propertyDetailsClass = classForName("au.gov.welberel.hiconline.protocol.model.PropertyDetails")) : propertyDetailsClass);
  }

  /**
   * Wraps Class.forName so that static initialisers and ternary expressions can use it without a
   * checked exception; a ClassNotFoundException becomes a NoClassDefFoundError carrying the same
   * message, and if that happens inside the static block the class fails to initialise.
   */
  static java.lang.Class classForName (java.lang.String className) {
    try {
      return java.lang.Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Gives the context its interface table, its root element lookup and its probe points, all taken
   * from ObjectFactory's static state.
   */
  private static class GrammarInfoImpl extends GrammarInfo {

    public java.lang.Class getDefaultImplementation (java.lang.Class javaInterface) {
      return (java.lang.Class) ObjectFactory.defaultImplementations.get(javaInterface);
    }

    public java.lang.Class getRootElement (java.lang.String uri, java.lang.String local) {
      // Only the model namespace together with the local name transmissionMessage maps to a class,
      // TransmissionMessageImpl; any other pair returns null. Both strings are compared with ==,
      // so a match needs the very same string instances as these literals, such as interned names.
      return ("http://welberel.gov.au/hiconline/protocol/model" == uri && "transmissionMessage" == local ? (ObjectFactory.transmissionMessageImplClass == null ? (ObjectFactory.transmissionMessageImplClass = ObjectFactory.classForName("au.gov.welberel.hiconline.protocol.model.impl.TransmissionMessageImpl")) : ObjectFactory.transmissionMessageImplClass)
          : null);
    }

    /**
     * Builds a new array on each call, holding the namespace and then the local name of the single
     * root element.
     */
    public String[] getProbePoints () {
      return (new String[] { "http://welberel.gov.au/hiconline/protocol/model", "transmissionMessage" });
    }

  }

}
