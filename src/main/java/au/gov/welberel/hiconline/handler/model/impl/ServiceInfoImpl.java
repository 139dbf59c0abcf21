/*
 * Reads and writes a serviceInfo element in the handler model namespace, filling or emitting the
 * inherited ServiceDetailsImpl content. serializeElements opens the serviceInfo tag, writes the
 * superclass attributes onto it, then writes the superclass elements inside it. The nested
 * Unmarshaller is a small state machine that matches the serviceInfo start tag and pushes its
 * attributes. In state 1 it hands every event to a ServiceDetailsImpl unmarshaller working on the
 * same object, then matches the closing tag. The primary interface class is looked up once and
 * cached in a static field.
 */
package au.gov.welberel.hiconline.handler.model.impl;

import au.gov.welberel.hiconline.handler.model.ServiceInfo;

import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.unmarshaller.UnmarshallableObject;
import com.sun.xml.bind.unmarshaller.UnmarshallingContext;
import com.sun.xml.bind.unmarshaller.UnreportedException;

import org.xml.sax.Attributes;

public class ServiceInfoImpl extends ServiceDetailsImpl implements ServiceInfo, com.sun.xml.bind.unmarshaller.UnmarshallableObject, com.sun.xml.bind.serializer.XMLSerializable, com.sun.xml.bind.validator.ValidatableObject {

  private final static com.sun.msv.grammar.Grammar schemaFragment = null; // no grammar is shipped; nothing validates
  /**
   * Null until the first call of getPrimaryInterfaceClass, which fills it.
   */
  static java.lang.Class serviceInfoClass;

  public ServiceInfoImpl () {
    super();
  }

  /**
   * Each call gives a new handler bound to this object and the given context.
   */
  public com.sun.xml.bind.unmarshaller.ContentHandlerEx getUnmarshaller (com.sun.xml.bind.unmarshaller.UnmarshallingContext context) {
    return new Unmarshaller(this, context);
  }

  public java.lang.Class getPrimaryInterfaceClass () {
    return (serviceInfoClass == null ? (serviceInfoClass = classForName("au.gov.welberel.hiconline.handler.model.ServiceInfo")) : serviceInfoClass);
  }

  public void serializeElements (com.sun.xml.bind.serializer.XMLSerializer context) throws org.xml.sax.SAXException {
    context.startElement("http://welberel.gov.au/hiconline/handler/model", "serviceInfo");
    // The inherited attributes belong on the serviceInfo start tag, so they must be written before
    // endAttributes and before any child element.
    super.serializeAttributes(context);
    context.endAttributes();
    super.serializeElements(context);
    context.endElement();
  }

  /**
   * Left empty because the inherited attributes are already written by serializeElements on the
   * serviceInfo tag itself.
   */
  public void serializeAttributes (com.sun.xml.bind.serializer.XMLSerializer context) throws org.xml.sax.SAXException {
  }

  public void serializeAttributeBodies (com.sun.xml.bind.serializer.XMLSerializer context) throws org.xml.sax.SAXException {
  }

  public java.lang.Class getPrimaryInterface () {
    return getPrimaryInterfaceClass();
  }

  public DocumentDeclaration createRawValidator () {
    return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
  }

  /**
   * State 0 waits for the serviceInfo element; in state 1 its content goes to the service
   * unmarshaller, which returns in state 2; state 3 is after the element.
   */
  public static class Unmarshaller extends com.sun.xml.bind.unmarshaller.ContentHandlerEx {

    public Unmarshaller(final ServiceInfoImpl impl,
        final UnmarshallingContext context) {
      super(context, "----");
      this.details = impl;
    }

    /**
     * The object being filled; it is returned as the owner and passed to every details
     * unmarshaller.
     */
    final private ServiceInfoImpl details;

    protected UnmarshallableObject owner () {
      return details;
    }

    private com.sun.xml.bind.unmarshaller.ContentHandlerEx content () {
      // A new ServiceDetailsImpl unmarshaller on each call, sharing this object and context, so
      // the inherited fields land on the same instance.
      return new ServiceDetailsImpl.Unmarshaller(details, this.context);
    }

    public void enterElement (String ___uri, String ___local, Attributes __atts) throws UnreportedException {
      switch (this.state) {
      case 0:
        // The == test compares references, so a match needs uri and local to be the same interned
        // strings as these literals.
        if (("http://welberel.gov.au/hiconline/handler/model" == ___uri && "serviceInfo" == ___local)) {
          this.context.pushAttributes(__atts);
          this.state = 1;
          HandlerDetailsImpl.consumeFirstAttribute(this.context, ATTRIBUTES);
          return;
        }
        break;
      case 1:
        // In state 1 any start tag belongs to the details content, so the event goes to a fresh
        // details unmarshaller.
        spawnSuperClassFromEnterElement(content(), 2, ___uri, ___local, __atts);
        return;
      }
      super.enterElement(___uri, ___local, __atts);
    }

    public void leaveElement (String ___uri, String ___local) throws UnreportedException {
      switch (this.state) {
      case 1:
        // An end tag in state 1 also goes to the details unmarshaller, so content with no child
        // elements is handled there too.
        spawnSuperClassFromLeaveElement(content(), 2, ___uri, ___local);
        return;
      case 2:
        if (("http://welberel.gov.au/hiconline/handler/model" == ___uri && "serviceInfo" == ___local)) {
          // Pops the attributes pushed at the start tag, keeping the context's attribute stack
          // balanced.
          this.context.popAttributes();
          this.state = 3;
          return;
        }
        break;
      }
      super.leaveElement(___uri, ___local);
    }

    public void enterAttribute (String ___uri, String ___local) throws UnreportedException {
      switch (this.state) {
      case 1:
        spawnSuperClassFromEnterAttribute(content(), 2, ___uri, ___local);
        return;
      }
      super.enterAttribute(___uri, ___local);
    }

    /**
     * Text in any state other than 1 is dropped, as nothing is passed to the base class here.
     */
    public void text (java.lang.String value) throws UnreportedException {
      switch (this.state) {
      case 1:
        spawnSuperClassFromText(content(), 2, value);
        return;
      }
    }
  }
}
