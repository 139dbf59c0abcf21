package au.gov.welberel.hiconline.protocol.model.impl;

import au.gov.welberel.hiconline.lib.business.BaseDetails;
import au.gov.welberel.hiconline.lib.business.BaseDetailsImpl;
import au.gov.welberel.hiconline.protocol.model.PropertyDetails;
import au.gov.welberel.hiconline.protocol.model.TransmissionPartDetails;

import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.unmarshaller.UnmarshallableObject;
import com.sun.xml.bind.unmarshaller.UnmarshallingContext;
import com.sun.xml.bind.unmarshaller.UnreportedException;

import org.xml.sax.Attributes;

/**
 * base of the content and attachment part impls: name, type, data reference, signed flag and
 * properties. Subclasses add their attributes and child elements through the read and write
 * methods, which the shared unmarshaller calls.
 */
public abstract class TransmissionPartDetailsImpl extends BaseDetailsImpl implements TransmissionPartDetails, com.sun.xml.bind.unmarshaller.UnmarshallableObject, com.sun.xml.bind.serializer.XMLSerializable, com.sun.xml.bind.validator.ValidatableObject {

  /**
   * the attributes of every part, in the order they are consumed
   */
  final static java.lang.String[] ATTRIBUTES = { "name", "type", "dataRef", "signed" };

  protected com.sun.xml.bind.util.ListImpl _Property;
  protected java.lang.String _Name;
  protected java.lang.String _Type;
  protected int _DataRef;
  protected boolean _Signed;
  private final static com.sun.msv.grammar.Grammar schemaFragment = null; // no grammar is shipped; nothing validates

  public TransmissionPartDetailsImpl () {
    this._Property = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
  }

  protected void doAdd(com.sun.xml.bind.util.ListImpl list, Object obj) {
    list.add(obj);
    if (obj != null && obj instanceof BaseDetails) {
      ((BaseDetails) obj).setParent(this);
    }
  }

  public java.lang.String getName () {
    return this._Name;
  }

  public void setName (java.lang.String value) {
    this._Name = value;
  }

  public java.lang.String getType () {
    return this._Type;
  }

  public void setType (java.lang.String value) {
    this._Type = value;
  }

  public PropertyDetails[] getProperty () {
    return ((PropertyDetails[]) this._Property.toArray(new PropertyDetails[this._Property.size()]));
  }

  public void addProperty (PropertyDetails property) {
    doAdd(this._Property, property);
  }

  public int getDataRef () {
    return this._DataRef;
  }

  public void setDataRef (int value) {
    this._DataRef = value;
  }

  public boolean isSigned () {
    return this._Signed;
  }

  public void setSigned (boolean value) {
    this._Signed = value;
  }

  public com.sun.xml.bind.unmarshaller.ContentHandlerEx getUnmarshaller (com.sun.xml.bind.unmarshaller.UnmarshallingContext context) {
    return new Unmarshaller(this, context);
  }

  public java.lang.Class getPrimaryInterfaceClass () {
    return getPrimaryInterface();
  }

  public void serializeElements (com.sun.xml.bind.serializer.XMLSerializer context) throws org.xml.sax.SAXException {
    // Only properties are written here; a subclass's other child lists need their own
    // serializeList call.
    serializeList(context, "property", this._Property);
  }

  protected void serializeList (com.sun.xml.bind.serializer.XMLSerializer context, java.lang.String local, com.sun.xml.bind.util.ListImpl list) throws org.xml.sax.SAXException {
    for (int idx = 0, len = list.size(); idx < len; idx++) {
      // Every list entry must be XMLSerializable, or this cast fails.
      com.sun.xml.bind.serializer.XMLSerializable child = (com.sun.xml.bind.serializer.XMLSerializable) list.get(idx);
      context.startElement("", local);
      context.childAsAttributes(child);
      context.endAttributes();
      context.childAsElements(child);
      context.endElement();
    }
  }

  public void serializeAttributes (com.sun.xml.bind.serializer.XMLSerializer context) throws org.xml.sax.SAXException {
    serializeAttribute(context, "name", this._Name);
    serializeAttribute(context, "type", this._Type);
    // dataRef and signed are primitives and always written, as "0" and "false" when never set.
    // Name and type are left out when null.
    serializeAttribute(context, "dataRef", javax.xml.bind.DatatypeConverter.printInt(this._DataRef));
    serializeAttribute(context, "signed", javax.xml.bind.DatatypeConverter.printBoolean(this._Signed));
  }

  protected void serializeAttribute (com.sun.xml.bind.serializer.XMLSerializer context, java.lang.String local, java.lang.String value) throws org.xml.sax.SAXException {
    if (value != null) {
      context.startAttribute("", local);
      context.text(value);
      context.endAttribute();
    }
  }

  public void serializeAttributeBodies (com.sun.xml.bind.serializer.XMLSerializer context) throws org.xml.sax.SAXException {
  }

  public DocumentDeclaration createRawValidator () {
    return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
  }

  /**
   * @return the names of the attributes of this part
   */
  protected java.lang.String[] getAttributeNames () {
    // This order is the order attributes are consumed. Names must be the interned literals, since
    // they are compared by reference.
    return ATTRIBUTES;
  }

  /**
   * Stores the value of one attribute.
   * @param local interned attribute name
   * @param value attribute text
   */
  protected void readAttribute (java.lang.String local, java.lang.String value) {
    // Names not listed are ignored, so an override handles its own names and passes the rest here.
    if ("name" == local) {
      this._Name = value;
    } else if ("type" == local) {
      this._Type = value;
    } else if ("dataRef" == local) {
      // A value that is not an integer throws here. The unmarshaller catches it, and the previous
      // value stays.
      this._DataRef = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
    } else if ("signed" == local) {
      this._Signed = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
    }
  }

  /**
   * @param local interned element name
   * @return the impl class of a child element, or null if the element is not a child of this part
   */
  protected java.lang.Class getChildClass (java.lang.String local) {
    // A null result makes the unmarshaller hand the element back to the parent.
    return ("property" == local ? PropertyDetailsImpl.class : null);
  }

  /**
   * @param local interned element name of a child
   * @return the attribute names of the child element
   */
  protected java.lang.String[] getChildAttributeNames (java.lang.String local) {
    // Ignores local, so every child gets the property attributes. A subclass with other children
    // must override this too.
    return PropertyDetailsImpl.ATTRIBUTES;
  }

  /**
   * Adds a child read from a child element.
   * @param local interned element name
   * @param child the child read
   */
  protected void addChild (java.lang.String local, Object child) {
    // Ignores local and adds to the property list, where doAdd sets this part as parent.
    doAdd(this._Property, child);
  }

  static java.lang.Class classForName (java.lang.String className) {
    return PropertyDetailsImpl.classForName(className);
  }

  /**
   * Starts the child unmarshaller of an element just entered on its first attribute, if it has
   * one; otherwise the next event of the element starts it.
   * @param context unmarshalling context holding the pushed attributes
   * @param attributes the attribute names of the child
   * @throws UnreportedException
   */
  static void consumeFirstAttribute (UnmarshallingContext context, java.lang.String[] attributes) throws UnreportedException {
    // Scans in list order and consumes only the first attribute present. For example, with type
    // and signed pushed, type is consumed first. With none present, nothing is consumed.
    for (int i = 0; i < attributes.length; i++) {
      int ___idx = context.getAttribute("", attributes[i]);
      if (___idx >= 0) {
        context.consumeAttribute(___idx);
        return;
      }
    }
  }

  /**
   * State 0 is the content of the part element, whose attributes its parent has pushed;
   * states 1 and 2 read one attribute; 3 and 4 hold a child element (3 until its unmarshaller
   * starts, 4 once it has returned).
   */
  public static class Unmarshaller extends com.sun.xml.bind.unmarshaller.ContentHandlerEx {

    public Unmarshaller(final TransmissionPartDetailsImpl impl,
        final UnmarshallingContext context) {
      // One character for each of the states 0 to 4.
      super(context, "-----");
      this.details = impl;
    }

    final private TransmissionPartDetailsImpl details;

    private java.lang.String attribute;

    private java.lang.String element;

    protected UnmarshallableObject owner () {
      return details;
    }

    public void enterElement (String ___uri, String ___local, Attributes __atts) throws UnreportedException {
      switch (this.state) {
      case 0:
        // Elements that getChildClass does not know end this part's handler and go back to the
        // parent.
        if ("" == ___uri && details.getChildClass(___local) != null) {
          this.context.pushAttributes(__atts);
          this.element = ___local;
          this.state = 3;
          consumeFirstAttribute(this.context, details.getChildAttributeNames(___local));
        } else
          this.revertToParentFromEnterElement(___uri, ___local, __atts);
        return;
      case 3:
        // Whichever event comes first in state 3 spawns the child, which returns to state 4. The
        // result goes to addChild at once.
        details.addChild(this.element, spawnChildFromEnterElement(details.getChildClass(this.element), 4, ___uri, ___local, __atts));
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
        details.addChild(this.element, spawnChildFromLeaveElement(details.getChildClass(this.element), 4, ___uri, ___local));
        return;
      case 4:
        // Pops the attributes pushed when the child was entered, so the part's own pushed
        // attributes are current again when goto0 looks for the next one.
        if ("" == ___uri && this.element == ___local) {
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
        // Names come from the runtime class, so a subclass's extra attributes are read here as
        // well.
        java.lang.String[] names = details.getAttributeNames();
        for (int i = 0; i < names.length; i++) {
          if ("" == ___uri && names[i] == ___local) {
            this.attribute = ___local;
            this.state = 1;
            return;
          }
        }
        this.revertToParentFromEnterAttribute(___uri, ___local);
        return;
      case 3:
        details.addChild(this.element, spawnChildFromEnterAttribute(details.getChildClass(this.element), 4, ___uri, ___local));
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
     * Text in states 2 and 4 is dropped.
     */
    public void text (java.lang.String value) throws UnreportedException {
      switch (this.state) {
      case 0:
        this.revertToParentFromText(value);
        return;
      case 1:
        try {
          details.readAttribute(this.attribute, value);
        } catch (java.lang.Exception e) {
          this.handleParseConversionException(e);
        }
        // Set even after a failed conversion, so the leave event still returns to state 0.
        this.state = 2;
        return;
      case 3:
        details.addChild(this.element, spawnChildFromText(details.getChildClass(this.element), 4, value));
        return;
      }
    }

    private void goto0 () throws UnreportedException {
      // The state is set first, so the consumed attribute arrives in state 0 and is matched
      // against getAttributeNames.
      this.state = 0;
      consumeFirstAttribute(this.context, details.getAttributeNames());
    }
  }
}
