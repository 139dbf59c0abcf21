/*
 * Holds a name/value property of a transmission part and reads and writes it as the two attributes
 * of an element that has no content. The nested Unmarshaller is a small state machine: it takes an
 * attribute name, stores the text that follows in the matching field, and then asks the context to
 * consume the next pending name or value attribute. Any other event in its resting state goes back
 * to the parent handler. Writing always emits name and adds value only when value is set.
 */
package au.gov.welberel.hiconline.protocol.model.impl;

import au.gov.welberel.hiconline.protocol.model.PropertyDetails;
import au.gov.welberel.hiconline.lib.business.BaseDetailsImpl;

import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.unmarshaller.UnmarshallableObject;
import com.sun.xml.bind.unmarshaller.UnmarshallingContext;
import com.sun.xml.bind.unmarshaller.UnreportedException;

import org.xml.sax.Attributes;

public class PropertyDetailsImpl extends BaseDetailsImpl implements PropertyDetails, com.sun.xml.bind.unmarshaller.UnmarshallableObject, com.sun.xml.bind.serializer.XMLSerializable, com.sun.xml.bind.validator.ValidatableObject {

  /**
   * the attributes of a property, in the order they are consumed
   */
  final static java.lang.String[] ATTRIBUTES = { "name", "value" };

  protected java.lang.String _Value;
  protected java.lang.String _Name;
  private final static com.sun.msv.grammar.Grammar schemaFragment = null; // no grammar is shipped; nothing validates
  static java.lang.Class propertyDetailsClass;

  public PropertyDetailsImpl () {
  }

  public java.lang.String getValue () {
    return this._Value;
  }

  public void setValue (java.lang.String value) {
    this._Value = value;
  }

  public java.lang.String getName () {
    return this._Name;
  }

  public void setName (java.lang.String value) {
    this._Name = value;
  }

  public com.sun.xml.bind.unmarshaller.ContentHandlerEx getUnmarshaller (com.sun.xml.bind.unmarshaller.UnmarshallingContext context) {
    return new Unmarshaller(this, context);
  }

  public java.lang.Class getPrimaryInterfaceClass () {
    return getPrimaryInterface();
  }

  /**
   * A property has no child elements, so nothing is written here.
   */
  public void serializeElements (com.sun.xml.bind.serializer.XMLSerializer context) throws org.xml.sax.SAXException {
  }

  public void serializeAttributes (com.sun.xml.bind.serializer.XMLSerializer context) throws org.xml.sax.SAXException {
    // name is written unconditionally and value only when it is non-null, so a property whose
    // value was never set comes out with the name attribute alone.
    context.startAttribute("", "name");
    context.text(this._Name);
    context.endAttribute();
    if (this._Value != null) {
      context.startAttribute("", "value");
      context.text(this._Value);
      context.endAttribute();
    }
  }

  public void serializeAttributeBodies (com.sun.xml.bind.serializer.XMLSerializer context) throws org.xml.sax.SAXException {
  }

  public java.lang.Class getPrimaryInterface () {
    return (propertyDetailsClass == null ? (propertyDetailsClass = classForName("au.gov.welberel.hiconline.protocol.model.PropertyDetails")) : propertyDetailsClass);
  }

  public DocumentDeclaration createRawValidator () {
    return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
  }

  /**
   * Same conversion as in the factory: a ClassNotFoundException becomes a NoClassDefFoundError
   * that carries its message.
   */
  static java.lang.Class classForName (java.lang.String className) {
    try {
      return java.lang.Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * State 0 is the content of the property element, whose attributes its parent has pushed;
   * states 1 and 2 read one attribute.
   */
  public static class Unmarshaller extends com.sun.xml.bind.unmarshaller.ContentHandlerEx {

    public Unmarshaller(final PropertyDetailsImpl impl,
        final UnmarshallingContext context) {
      super(context, "---");
      this.details = impl;
    }

    /**
     * The object whose fields are filled from the parsed text.
     */
    final private PropertyDetailsImpl details;

    /**
     * Records whether the current text belongs to name or to value; set on entering the attribute
     * and read in state 1.
     */
    private java.lang.String attribute;

    protected UnmarshallableObject owner () {
      return details;
    }

    public void enterElement (String ___uri, String ___local, Attributes __atts) throws UnreportedException {
      switch (this.state) {
      case 0:
        this.revertToParentFromEnterElement(___uri, ___local, __atts);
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
      default:
        super.leaveElement(___uri, ___local);
        return;
      }
    }

    public void enterAttribute (String ___uri, String ___local) throws UnreportedException {
      switch (this.state) {
      case 0:
        // Accepts only an unqualified name or value attribute. The check uses ==, so the strings
        // must be the same instances as these literals. Any other attribute in state 0 is handed
        // back to the parent.
        if ("" == ___uri && ("name" == ___local || "value" == ___local)) {
          this.attribute = ___local;
          this.state = 1;
          return;
        }
        this.revertToParentFromEnterAttribute(___uri, ___local);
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
        // Leaving an attribute that has been read returns to state 0 and pulls in the next one, so
        // name and value are read one after the other.
        goto0();
        return;
      default:
        super.leaveAttribute(___uri, ___local);
        return;
      }
    }

    public void text (java.lang.String value) throws UnreportedException {
      switch (this.state) {
      case 0:
        this.revertToParentFromText(value);
        return;
      case 1:
        // Any attribute other than name that reaches state 1 can only be value, since
        // enterAttribute lets no others through.
        if ("name" == this.attribute) {
          details._Name = value;
        } else {
          details._Value = value;
        }
        // Text that arrives in state 2 matches no case and is ignored, because the switch has no
        // default.
        this.state = 2;
        return;
      }
    }

    private void goto0 () throws UnreportedException {
      this.state = 0;
      // Tries name first and then value, and consumes at most one attribute per call: the first
      // whose index is 0 or more. It does nothing when neither remains. With both pending, for
      // example, it takes name and leaves value for the next goto0.
      for (int i = 0; i < ATTRIBUTES.length; i++) {
        int ___idx = this.context.getAttribute("", ATTRIBUTES[i]);
        if (___idx >= 0) {
          this.context.consumeAttribute(___idx);
          return;
        }
      }
    }
  }
}
