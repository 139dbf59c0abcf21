/*
 * Holds the five attributes of a software element and moves them to and from XML through the JAXB
 * runtime hooks. serializeAttributes writes each non-null field as an unqualified attribute, in
 * ATTRIBUTES order, and no child content is written. The nested Unmarshaller only reads
 * attributes. A parent handler pushes the element's attributes and consumes the first one. After
 * each value is read, goto0 consumes the next attribute. Any element, any text or any attribute
 * that is not in ATTRIBUTES hands control back to the parent handler.
 */
package au.gov.welberel.hiconline.protocol.model.impl;

import au.gov.welberel.hiconline.lib.business.BaseDetailsImpl;
import au.gov.welberel.hiconline.protocol.model.SoftwareInfoDetails;

import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.unmarshaller.UnmarshallableObject;
import com.sun.xml.bind.unmarshaller.UnmarshallingContext;
import com.sun.xml.bind.unmarshaller.UnreportedException;

import org.xml.sax.Attributes;

public class SoftwareInfoDetailsImpl extends BaseDetailsImpl implements SoftwareInfoDetails, com.sun.xml.bind.unmarshaller.UnmarshallableObject, com.sun.xml.bind.serializer.XMLSerializable, com.sun.xml.bind.validator.ValidatableObject {

  /**
   * the attributes of a software element, in the order they are consumed
   */
  final static java.lang.String[] ATTRIBUTES = { "vendor", "product", "majorVersion", "minorVersion", "platform" };

  protected java.lang.String _Vendor;
  protected java.lang.String _Product;
  protected java.lang.String _MajorVersion;
  /**
   * minorVersion is a plain int, so it defaults to 0 and, unlike the string fields, is never null
   * when serialized.
   */
  protected int _MinorVersion;
  protected java.lang.String _Platform;
  private final static com.sun.msv.grammar.Grammar schemaFragment = null; // no grammar is shipped; nothing validates
  /**
   * Filled lazily by getPrimaryInterface; nothing synchronizes it, so concurrent first calls may
   * each call classForName.
   */
  static java.lang.Class softwareInfoDetailsClass;

  public SoftwareInfoDetailsImpl () {
  }

  public java.lang.String getVendor () {
    return this._Vendor;
  }

  public void setVendor (java.lang.String value) {
    this._Vendor = value;
  }

  public java.lang.String getProduct () {
    return this._Product;
  }

  public void setProduct (java.lang.String value) {
    this._Product = value;
  }

  public java.lang.String getMajorVersion () {
    return this._MajorVersion;
  }

  public void setMajorVersion (java.lang.String value) {
    this._MajorVersion = value;
  }

  public int getMinorVersion () {
    return this._MinorVersion;
  }

  public void setMinorVersion (int value) {
    this._MinorVersion = value;
  }

  public java.lang.String getPlatform () {
    return this._Platform;
  }

  public void setPlatform (java.lang.String value) {
    this._Platform = value;
  }

  public com.sun.xml.bind.unmarshaller.ContentHandlerEx getUnmarshaller (com.sun.xml.bind.unmarshaller.UnmarshallingContext context) {
    return new Unmarshaller(this, context);
  }

  public java.lang.Class getPrimaryInterfaceClass () {
    return getPrimaryInterface();
  }

  /**
   * Empty because the software element has no child content; the parent opens and closes the
   * element and asks this object only for its attributes.
   */
  public void serializeElements (com.sun.xml.bind.serializer.XMLSerializer context) throws org.xml.sax.SAXException {
  }

  public void serializeAttributes (com.sun.xml.bind.serializer.XMLSerializer context) throws org.xml.sax.SAXException {
    // Lines up index for index with ATTRIBUTES; printInt turns a minorVersion of 3 into "3", so
    // that attribute is always written.
    java.lang.String[] values = { this._Vendor, this._Product, this._MajorVersion, javax.xml.bind.DatatypeConverter.printInt(this._MinorVersion), this._Platform };
    for (int idx = 0; idx < ATTRIBUTES.length; idx++) {
      // A null string field is left out, so an unset vendor produces no vendor attribute rather
      // than an empty one.
      if (values[idx] != null) {
        context.startAttribute("", ATTRIBUTES[idx]);
        context.text(values[idx]);
        context.endAttribute();
      }
    }
  }

  public void serializeAttributeBodies (com.sun.xml.bind.serializer.XMLSerializer context) throws org.xml.sax.SAXException {
  }

  public java.lang.Class getPrimaryInterface () {
    // Loads the interface class on first use and keeps it in the static field for later calls.
    return (softwareInfoDetailsClass == null ? (softwareInfoDetailsClass = PropertyDetailsImpl.classForName("au.gov.welberel.hiconline.protocol.model.SoftwareInfoDetails")) : softwareInfoDetailsClass);
  }

  public DocumentDeclaration createRawValidator () {
    return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
  }

  /**
   * State 0 is the content of the software element, whose attributes its parent has pushed;
   * states 1 and 2 read one attribute.
   */
  public static class Unmarshaller extends com.sun.xml.bind.unmarshaller.ContentHandlerEx {

    public Unmarshaller(final SoftwareInfoDetailsImpl impl,
        final UnmarshallingContext context) {
      // The state string has one character per state, 0 to 2.
      super(context, "---");
      this.details = impl;
    }

    final private SoftwareInfoDetailsImpl details;

    private java.lang.String attribute;

    protected UnmarshallableObject owner () {
      return details;
    }

    public void enterElement (String ___uri, String ___local, Attributes __atts) throws UnreportedException {
      switch (this.state) {
      case 0:
        // No child element belongs to this type, so in state 0 the event goes back to the parent
        // handler.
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
        for (int i = 0; i < ATTRIBUTES.length; i++) {
          // Names are compared by reference, so a match needs the interned string the parser
          // passes; a namespaced attribute or one outside ATTRIBUTES goes back to the parent.
          if ("" == ___uri && ATTRIBUTES[i] == ___local) {
            this.attribute = ___local;
            this.state = 1;
            return;
          }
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
        // State 2 means the value is stored; goto0 returns to state 0 and consumes the next pushed
        // attribute.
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
        try {
          // this.attribute always holds one of ATTRIBUTES, so the final else stands for platform.
          if ("vendor" == this.attribute) {
            details._Vendor = value;
          } else if ("product" == this.attribute) {
            details._Product = value;
          } else if ("majorVersion" == this.attribute) {
            details._MajorVersion = value;
          } else if ("minorVersion" == this.attribute) {
            // Whitespace is collapsed before parsing, so " 7 " gives 7; a value such as "x"
            // throws, and the catch reports it through handleParseConversionException.
            details._MinorVersion = javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
          } else {
            details._Platform = value;
          }
        } catch (java.lang.Exception e) {
          this.handleParseConversionException(e);
        }
        // The state moves to 2 even after a conversion failure, so leaveAttribute still goes on to
        // the next attribute.
        this.state = 2;
        return;
      }
    }

    private void goto0 () throws UnreportedException {
      // State 0 is set before consuming, so the attribute events that consumption drives arrive in
      // the only state whose enterAttribute accepts them. With vendor and platform both pushed,
      // vendor is found first in ATTRIBUTES, and platform follows after vendor's leaveAttribute.
      this.state = 0;
      TransmissionPartDetailsImpl.consumeFirstAttribute(this.context, ATTRIBUTES);
    }
  }
}
