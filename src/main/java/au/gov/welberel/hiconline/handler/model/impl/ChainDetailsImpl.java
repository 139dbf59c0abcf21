/*
 * Holds a chain's name and handler list and converts them to and from XML. The name lives in a
 * plain string field and the handlers in a list created by the constructor. Accessors read and
 * write these fields, and doAdd is the one path that appends entries. Serialization writes the
 * name as an attribute and each handler as a child element. The nested Unmarshaller, a small state
 * machine, fills the same fields directly from parse events.
 */
package au.gov.welberel.hiconline.handler.model.impl;

import au.gov.welberel.hiconline.handler.model.ChainDetails;
import au.gov.welberel.hiconline.lib.business.BaseDetails;
import au.gov.welberel.hiconline.lib.business.BaseDetailsImpl;

import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.unmarshaller.UnmarshallableObject;
import com.sun.xml.bind.unmarshaller.UnmarshallingContext;
import com.sun.xml.bind.unmarshaller.UnreportedException;

import org.xml.sax.Attributes;

public class ChainDetailsImpl extends BaseDetailsImpl implements ChainDetails, com.sun.xml.bind.unmarshaller.UnmarshallableObject, com.sun.xml.bind.serializer.XMLSerializable, com.sun.xml.bind.validator.ValidatableObject {

  /**
   * Handler strings in document order; the constructor assigns the list before any accessor can
   * run.
   */
  protected com.sun.xml.bind.util.ListImpl _Handler;
  protected java.lang.String _Name;
  private final static com.sun.msv.grammar.Grammar schemaFragment = null; // no grammar is shipped; nothing validates
  static java.lang.Class chainDetailsClass;

  public ChainDetailsImpl () {
    this._Handler = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
  }

  /**
   * Appends the value and, for BaseDetails values, sets this object as their parent; the String
   * entries stored here never pass the instanceof check, so for handlers this is a plain add.
   */
  private void doAdd(com.sun.xml.bind.util.ListImpl list, Object obj) {
    list.add(obj);
    if (obj != null && obj instanceof BaseDetails) {
      ((BaseDetails) obj).setParent(this);
    }
  }

  private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
    return (chainDetailsClass == null ? (chainDetailsClass = classForName("au.gov.welberel.hiconline.handler.model.ChainDetails")) : chainDetailsClass);
  }

  public java.lang.String[] getHandler () {
    // Copies into a fresh array sized to the list, so changing the returned array leaves the list
    // untouched; an empty list gives a zero-length array.
    return ((java.lang.String[]) this._Handler.toArray(new java.lang.String[this._Handler.size()]));
  }

  public java.lang.String getHandler (int idx) {
    return ((java.lang.String) this._Handler.get(idx));
  }

  public int getHandlerLength () {
    return (this._Handler.size());
  }

  public void setHandler (java.lang.String[] values) {
    // The list is cleared before the array is read, so a null argument leaves the chain empty when
    // values.length throws NullPointerException.
    this._Handler.clear();
    for (int idx = 0, limit = values.length; idx < limit; idx++)
      doAdd(this._Handler, values[idx]);
  }

  public java.lang.String setHandler (int idx, java.lang.String value) {
    // Overwrites an existing slot without going through doAdd, so no parent link is set; idx must
    // refer to an existing entry.
    return ((java.lang.String) this._Handler.set(idx, value));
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
    return (ChainDetailsImpl.PRIMARY_INTERFACE_CLASS());
  }

  public void serializeElements (com.sun.xml.bind.serializer.XMLSerializer context) throws org.xml.sax.SAXException {
    // Writes one unqualified handler element per entry, with no attributes; for entries a and b
    // the output is a handler element containing a, then one containing b. idx is advanced inside
    // the get call, which is what ends the loop at len.
    int idx = 0;
    int len = this._Handler.size();
    while (idx != len) {
      context.startElement("", "handler"); //$NON-NLS-1$ //$NON-NLS-2$
      int attrIdx = idx;
      attrIdx++;
      context.endAttributes();
      try {
        // A conversion failure is passed to handlePrintConversionException instead of being thrown
        // from here.
        context.text(((java.lang.String) this._Handler.get(idx++)));
      } catch (java.lang.Exception e) {
        com.sun.xml.bind.marshaller.Util.handlePrintConversionException(this, e, context);
      }
      context.endElement();
    }
  }

  public void serializeAttributes (com.sun.xml.bind.serializer.XMLSerializer context) throws org.xml.sax.SAXException {
    int idx = 0;
    int len = this._Handler.size();
    // name is always written as an attribute of the chain element, whatever _Name holds.
    context.startAttribute("", "name"); //$NON-NLS-1$ //$NON-NLS-2$
    try {
      context.text(((java.lang.String) this._Name));
    } catch (java.lang.Exception e) {
      com.sun.xml.bind.marshaller.Util.handlePrintConversionException(this, e, context);
    }
    context.endAttribute();
  }

  public void serializeAttributeBodies (com.sun.xml.bind.serializer.XMLSerializer context) throws org.xml.sax.SAXException {
    int idx = 0;
    int len = this._Handler.size();
  }

  public java.lang.Class getPrimaryInterface () {
    return (chainDetailsClass == null ? (chainDetailsClass = classForName("au.gov.welberel.hiconline.handler.model.ChainDetails")) : chainDetailsClass);
  }

  public DocumentDeclaration createRawValidator () {
    return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
  }

  @Override
  public void addHandler(String handler) {
    doAdd(this._Handler, handler);
  }

  @Override
  public boolean removeHandler(String handler) {
    return this._Handler.remove(handler);
  }

  static java.lang.Class classForName (java.lang.String className) {
    try {
      return java.lang.Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * States are 0 between items, 1 inside the name attribute, 2 after its text, 3 inside a handler
   * element and 4 after its text. For name x and handler h the events run 0 to 1 to 2 to 0, then 0
   * to 3 to 4 to 0. Anything unexpected in state 0 is returned to the parent handler, and other
   * unmatched cases go to the base class.
   */
  public static class Unmarshaller extends com.sun.xml.bind.unmarshaller.ContentHandlerEx {

    public Unmarshaller(final ChainDetailsImpl impl,
        final UnmarshallingContext context) {
      super(context, "-----"); //$NON-NLS-1$
      this.details = impl;
    }

    final private ChainDetailsImpl details;

    protected UnmarshallableObject owner () {
      return details;
    }

    public void enterElement (String ___uri, String ___local, Attributes __atts) throws UnreportedException {
      switch (this.state) {
      case 0:
        // Matches use == on strings, so they rely on the parser passing interned names; the
        // handler's attributes are pushed here and popped when the element ends, which keeps the
        // context stack balanced.
        if (("" == ___uri && "handler" == ___local)) {//$NON-NLS-1$//$NON-NLS-2$
          this.context.pushAttributes(__atts);
          this.state = 3;
        } else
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
      case 4:
        if (("" == ___uri && "handler" == ___local)) {//$NON-NLS-1$//$NON-NLS-2$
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
        if (("" == ___uri && "name" == ___local)) {//$NON-NLS-1$//$NON-NLS-2$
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
        if (("" == ___uri && "name" == ___local)) {//$NON-NLS-1$//$NON-NLS-2$
          this.goto0();
          return;
        }
        break;
      }
      super.leaveAttribute(___uri, ___local);
    }

    public void text (java.lang.String value) throws UnreportedException {
      try {
        switch (this.state) {
        case 0:
          this.revertToParentFromText(value);
          return;
        case 1:
          try {
            // The value is stored directly in the field, bypassing setName.
            details._Name = (java.lang.String) value;
          } catch (java.lang.Exception e) {
            this.handleParseConversionException(e);
          }
          this.state = 2;
          return;
        case 3:
          try {
            // Each handler's text is appended through doAdd, in document order.
            details.doAdd(details._Handler, ((java.lang.String) value));
          } catch (java.lang.Exception e) {
            this.handleParseConversionException(e);
          }
          this.state = 4;
          return;
        }
      } catch (java.lang.RuntimeException e) {
        // Runtime failures during a transition are reported through handleUnexpectedTextException;
        // text that arrives in state 2 or 4 matches no case and is ignored.
        this.handleUnexpectedTextException(value, e);
      }
    }

    /**
     * Returns to state 0, then looks up a name attribute in the context and, when its index is
     * non-negative, hands it to consumeAttribute so it is processed from that state.
     */
    private void goto0 () throws UnreportedException {
      this.state = 0;
      int ___idx = this.context.getAttribute("", "name"); //$NON-NLS-1$ //$NON-NLS-2$
      if (___idx >= 0) {
        this.context.consumeAttribute(___idx);
        return;
      }
    }
  }
}
