/*
 * Holds one handler's name, Java class name and list of properties, and rebuilds them from XML
 * events or writes them back as XML. Reading runs as a state machine in the nested Unmarshaller.
 * The parent pushes the handler element's attributes, and consumeFirstAttribute feeds them in one
 * at a time, name before javaClass. Each property child element goes to a PropertyDetailsImpl
 * unmarshaller, and the result is added through doAdd so a BaseDetails child gets this object as
 * parent. Writing emits the two attributes, then one property element per list entry, in list
 * order.
 */
package au.gov.welberel.hiconline.handler.model.impl;

import au.gov.welberel.hiconline.handler.model.HandlerDetails;
import au.gov.welberel.hiconline.handler.model.PropertyDetails;
import au.gov.welberel.hiconline.lib.business.BaseDetails;
import au.gov.welberel.hiconline.lib.business.BaseDetailsImpl;

import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.unmarshaller.UnmarshallableObject;
import com.sun.xml.bind.unmarshaller.UnmarshallingContext;
import com.sun.xml.bind.unmarshaller.UnreportedException;

import org.xml.sax.Attributes;

public class HandlerDetailsImpl extends BaseDetailsImpl implements HandlerDetails, com.sun.xml.bind.unmarshaller.UnmarshallableObject, com.sun.xml.bind.serializer.XMLSerializable, com.sun.xml.bind.validator.ValidatableObject {

  /**
   * the attributes of a handler, in the order they are consumed
   */
  final static java.lang.String[] ATTRIBUTES = { "name", "javaClass" };

  /**
   * The live list of PropertyDetails entries, in the order they were read or added; getProperty
   * copies it into a new array, while addProperty and the unmarshaller append through doAdd.
   */
  protected com.sun.xml.bind.util.ListImpl _Property;
  protected java.lang.String _JavaClass;
  protected java.lang.String _Name;
  private final static com.sun.msv.grammar.Grammar schemaFragment = null; // no grammar is shipped; nothing validates
  /**
   * Cache of the HandlerDetails Class, empty until the first getPrimaryInterface call.
   */
  static java.lang.Class handlerDetailsClass;

  public HandlerDetailsImpl () {
    this._Property = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
  }

  /**
   * Appends obj even when it is null, so the length still grows by one; only a BaseDetails entry
   * is given this object as its parent.
   */
  private void doAdd(com.sun.xml.bind.util.ListImpl list, Object obj) {
    list.add(obj);
    if (obj != null && obj instanceof BaseDetails) {
      ((BaseDetails) obj).setParent(this);
    }
  }

  /**
   * Returns a new array sized to the list; an entry that is not a PropertyDetails makes toArray
   * throw ArrayStoreException.
   */
  public PropertyDetails[] getProperty () {
    return ((PropertyDetails[]) this._Property.toArray(new PropertyDetails[this._Property.size()]));
  }

  public PropertyDetails getProperty (int idx) {
    return ((PropertyDetails) this._Property.get(idx));
  }

  public int getPropertyLength () {
    return (this._Property.size());
  }

  public void setProperty (PropertyDetails[] values) {
    // The list is cleared before values is read, so a null array throws NullPointerException after
    // the old entries are already gone.
    this._Property.clear();
    for (int idx = 0, limit = values.length; idx < limit; idx++)
      doAdd(this._Property, values[idx]);
  }

  public PropertyDetails setProperty (int idx, PropertyDetails value) {
    // Replaces the entry through the list's own set and returns the old one; unlike doAdd it does
    // not call setParent on the new value.
    return ((PropertyDetails) this._Property.set(idx, value));
  }

  public java.lang.String getJavaClass () {
    return this._JavaClass;
  }

  public void setJavaClass (java.lang.String value) {
    this._JavaClass = value;
  }

  public java.lang.String getName () {
    return this._Name;
  }

  public void setName (java.lang.String value) {
    this._Name = value;
  }

  public void addProperty (PropertyDetails prop) {
    doAdd(this._Property, prop);
  }

  public boolean removeProperty (PropertyDetails prop) {
    // Removes the first entry equal to prop and reports whether one was found; setParent is not
    // called on the removed entry.
    return this._Property.remove(prop);
  }

  public com.sun.xml.bind.unmarshaller.ContentHandlerEx getUnmarshaller (com.sun.xml.bind.unmarshaller.UnmarshallingContext context) {
    return new Unmarshaller(this, context);
  }

  public java.lang.Class getPrimaryInterfaceClass () {
    return getPrimaryInterface();
  }

  public void serializeElements (com.sun.xml.bind.serializer.XMLSerializer context) throws org.xml.sax.SAXException {
    // Each entry has its attributes closed by endAttributes before its nested elements are
    // written; an entry that is not XMLSerializable makes the cast throw ClassCastException.
    for (int idx = 0, len = this._Property.size(); idx < len; idx++) {
      com.sun.xml.bind.serializer.XMLSerializable child = (com.sun.xml.bind.serializer.XMLSerializable) this._Property.get(idx);
      context.startElement("", "property");
      context.childAsAttributes(child);
      context.endAttributes();
      context.childAsElements(child);
      context.endElement();
    }
  }

  public void serializeAttributes (com.sun.xml.bind.serializer.XMLSerializer context) throws org.xml.sax.SAXException {
    // Both attributes are always written, name before javaClass, whatever their values.
    context.startAttribute("", "name");
    context.text(this._Name);
    context.endAttribute();
    context.startAttribute("", "javaClass");
    context.text(this._JavaClass);
    context.endAttribute();
  }

  public void serializeAttributeBodies (com.sun.xml.bind.serializer.XMLSerializer context) throws org.xml.sax.SAXException {
  }

  public java.lang.Class getPrimaryInterface () {
    // Loads the interface on the first call and stores it in handlerDetailsClass; later calls
    // return the cached Class.
    return (handlerDetailsClass == null ? (handlerDetailsClass = classForName("au.gov.welberel.hiconline.handler.model.HandlerDetails")) : handlerDetailsClass);
  }

  public DocumentDeclaration createRawValidator () {
    return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
  }

  /**
   * Turns a missing class into NoClassDefFoundError, an unchecked Error, so callers need no catch
   * for ClassNotFoundException.
   */
  static java.lang.Class classForName (java.lang.String className) {
    try {
      return java.lang.Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Starts the child unmarshaller of an element just entered on its first attribute, if it has
   * one; otherwise the next event of the element starts it.
   * @param context unmarshalling context holding the pushed attributes
   * @param attributes the attribute names of the child
   * @throws UnreportedException
   */
  static void consumeFirstAttribute (UnmarshallingContext context, java.lang.String[] attributes) throws UnreportedException {
    // Names are tried in array order and only the first one present is consumed; the unmarshallers
    // call this again each time an attribute ends, so the next present name is taken in turn.
    for (int i = 0; i < attributes.length; i++) {
      int ___idx = context.getAttribute("", attributes[i]);
      if (___idx >= 0) {
        context.consumeAttribute(___idx);
        return;
      }
    }
  }

  /**
   * State 0 is the content of the handler element, whose attributes its parent has pushed;
   * states 1 and 2 read one attribute; 3 and 4 hold a property element.
   */
  public static class Unmarshaller extends com.sun.xml.bind.unmarshaller.ContentHandlerEx {

    public Unmarshaller(final HandlerDetailsImpl impl,
        final UnmarshallingContext context) {
      // The string's length, five, matches the states 0 to 4 used below.
      super(context, "-----");
      this.details = impl;
    }

    final private HandlerDetailsImpl details;

    /**
     * Set in enterAttribute and read in text; it holds one of the ATTRIBUTES literals, so the
     * identity tests in text match.
     */
    private java.lang.String attribute;

    protected UnmarshallableObject owner () {
      return details;
    }

    public void enterElement (String ___uri, String ___local, Attributes __atts) throws UnreportedException {
      switch (this.state) {
      case 0:
        // Names are compared by reference, so a match needs interned strings from the context; an
        // equal but distinct String falls to the parent instead.
        if (("" == ___uri && "property" == ___local)) {
          // The property's attributes are pushed so its unmarshaller can read them;
          // consumeFirstAttribute then usually supplies the event that state 3 turns into the
          // child.
          this.context.pushAttributes(__atts);
          this.state = 3;
          consumeFirstAttribute(this.context, PropertyDetailsImpl.ATTRIBUTES);
        } else
          this.revertToParentFromEnterElement(___uri, ___local, __atts);
        return;
      case 3:
        // Builds a PropertyDetailsImpl whose unmarshaller takes this event, adds it through doAdd,
        // and resumes this machine in state 4 once the child returns.
        details.doAdd(details._Property, spawnChildFromEnterElement(PropertyDetailsImpl.class, 4, ___uri, ___local, __atts));
        return;
      default:
        super.enterElement(___uri, ___local, __atts);
        return;
      }
    }

    public void leaveElement (String ___uri, String ___local) throws UnreportedException {
      switch (this.state) {
      case 0:
        this.revertToParentFromLeaveElement(___uri, ___local);
        return;
      case 3:
        // A property element with no attributes and no content first shows up on its end tag, so
        // the child is still created and added, with nothing set.
        details.doAdd(details._Property, spawnChildFromLeaveElement(PropertyDetailsImpl.class, 4, ___uri, ___local));
        return;
      case 4:
        // The property's end tag pops its attributes, then goto0 goes back to any handler
        // attributes not yet read.
        if (("" == ___uri && "property" == ___local)) {
          this.context.popAttributes();
          goto0();
          return;
        }
        break;
      }
      super.leaveElement(___uri, ___local);
    }

    public void enterAttribute (String ___uri, String ___local) throws UnreportedException {
      switch (this.state) {
      case 0:
        // Only name and javaClass start a read; state 1 then waits for the value text.
        if ("" == ___uri && ("name" == ___local || "javaClass" == ___local)) {
          this.attribute = ___local;
          this.state = 1;
          return;
        }
        // An unknown attribute in content state 0 is handed back to the parent unmarshaller.
        this.revertToParentFromEnterAttribute(___uri, ___local);
        return;
      case 3:
        details.doAdd(details._Property, spawnChildFromEnterAttribute(PropertyDetailsImpl.class, 4, ___uri, ___local));
        return;
      default:
        super.enterAttribute(___uri, ___local);
        return;
      }
    }

    public void leaveAttribute (String ___uri, String ___local) throws UnreportedException {
      switch (this.state) {
      case 0:
        this.revertToParentFromLeaveAttribute(___uri, ___local);
        return;
      case 2:
        goto0();
        return;
      default:
        super.leaveAttribute(___uri, ___local);
        return;
      }
    }

    /**
     * Text in a state with no case below, such as 2 or 4, is dropped.
     */
    public void text (java.lang.String value) throws UnreportedException {
      switch (this.state) {
      case 0:
        this.revertToParentFromText(value);
        return;
      case 1:
        // Any state-1 attribute other than name must be javaClass, since enterAttribute lets no
        // other name reach state 1.
        if ("name" == this.attribute) {
          details._Name = value;
        } else {
          details._JavaClass = value;
        }
        this.state = 2;
        return;
      case 3:
        details.doAdd(details._Property, spawnChildFromText(PropertyDetailsImpl.class, 4, value));
        return;
      }
    }

    /**
     * For name="h" javaClass="x.Y": name is consumed and text stores "h", its leaveAttribute calls
     * goto0, which consumes javaClass; the following goto0 finds none and the state stays 0.
     */
    private void goto0 () throws UnreportedException {
      this.state = 0;
      consumeFirstAttribute(this.context, ATTRIBUTES);
    }
  }
}
