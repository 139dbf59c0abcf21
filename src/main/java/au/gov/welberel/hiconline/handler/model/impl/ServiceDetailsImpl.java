/*
 * Holds one service's name, direction and the names of its request, pivot and response chains,
 * together with lists of properties, handlers and chains, and converts it from and to XML. The
 * nested Unmarshaller first reads the service attributes in ATTRIBUTES order. For each property,
 * handler or chain child element it pushes the element's attributes and hands the element to a
 * PropertyDetailsImpl, HandlerDetailsImpl or ChainDetailsImpl unmarshaller. It adds the result
 * through doAdd and pops the attributes at the end tag. Each odd child state 3, 5 or 7 resumes as
 * the even state after it, and childClass, addChild and isChild decode those numbers.
 */
package au.gov.welberel.hiconline.handler.model.impl;

import au.gov.welberel.hiconline.handler.model.ChainDetails;
import au.gov.welberel.hiconline.handler.model.HandlerDetails;
import au.gov.welberel.hiconline.handler.model.PropertyDetails;
import au.gov.welberel.hiconline.handler.model.ServiceDetails;
import au.gov.welberel.hiconline.lib.business.BaseDetails;
import au.gov.welberel.hiconline.lib.business.BaseDetailsImpl;

import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.unmarshaller.UnmarshallableObject;
import com.sun.xml.bind.unmarshaller.UnmarshallingContext;
import com.sun.xml.bind.unmarshaller.UnreportedException;

import org.xml.sax.Attributes;

public class ServiceDetailsImpl extends BaseDetailsImpl implements ServiceDetails, com.sun.xml.bind.unmarshaller.UnmarshallableObject, com.sun.xml.bind.serializer.XMLSerializable, com.sun.xml.bind.validator.ValidatableObject {

  /**
   * the attributes of a service, in the order they are consumed
   */
  final static java.lang.String[] ATTRIBUTES = { "name", "direction", "requestChain", "pivotChain", "responseChain" };

  /**
   * the attributes of a chain
   */
  final static java.lang.String[] CHAIN_ATTRIBUTES = { "name" };

  /**
   * Three live lists, one for each kind of child element, each appended through doAdd in the order
   * its elements were read or added.
   */
  protected com.sun.xml.bind.util.ListImpl _Property;
  protected com.sun.xml.bind.util.ListImpl _Handler;
  protected com.sun.xml.bind.util.ListImpl _Chain;
  protected java.lang.String _Name;
  protected java.lang.String _Direction;
  protected java.lang.String _RequestChain;
  protected java.lang.String _PivotChain;
  protected java.lang.String _ResponseChain;
  private final static com.sun.msv.grammar.Grammar schemaFragment = null; // no grammar is shipped; nothing validates
  /**
   * Class cache filled by getPrimaryInterfaceClass on first use.
   */
  static java.lang.Class serviceDetailsClass;

  public ServiceDetailsImpl () {
    this._Property = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
    this._Handler = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
    this._Chain = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
  }

  /**
   * Appends even a null obj; only a BaseDetails entry is given this object as parent.
   */
  private void doAdd(com.sun.xml.bind.util.ListImpl list, Object obj) {
    list.add(obj);
    if (obj != null && obj instanceof BaseDetails) {
      ((BaseDetails) obj).setParent(this);
    }
  }

  /**
   * Each array getter returns a new array sized to its list; an entry of the wrong type makes
   * toArray throw ArrayStoreException.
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

  public HandlerDetails[] getHandler () {
    return ((HandlerDetails[]) this._Handler.toArray(new HandlerDetails[this._Handler.size()]));
  }

  public HandlerDetails getHandler (int idx) {
    return ((HandlerDetails) this._Handler.get(idx));
  }

  public int getHandlerLength () {
    return (this._Handler.size());
  }

  public ChainDetails[] getChain () {
    return ((ChainDetails[]) this._Chain.toArray(new ChainDetails[this._Chain.size()]));
  }

  public ChainDetails getChain (int idx) {
    return ((ChainDetails) this._Chain.get(idx));
  }

  public int getChainLength () {
    return (this._Chain.size());
  }

  public java.lang.String getName () {
    return this._Name;
  }

  public void setName (java.lang.String value) {
    this._Name = value;
  }

  public java.lang.String getDirection () {
    return this._Direction;
  }

  public void setDirection (java.lang.String value) {
    this._Direction = value;
  }

  public java.lang.String getRequestChain () {
    return this._RequestChain;
  }

  public void setRequestChain (java.lang.String value) {
    this._RequestChain = value;
  }

  public java.lang.String getPivotChain () {
    return this._PivotChain;
  }

  public void setPivotChain (java.lang.String value) {
    this._PivotChain = value;
  }

  public java.lang.String getResponseChain () {
    return this._ResponseChain;
  }

  public void setResponseChain (java.lang.String value) {
    this._ResponseChain = value;
  }

  public void addProperty (PropertyDetails prop) {
    doAdd(this._Property, prop);
  }

  public void addHandler (HandlerDetails handler) {
    doAdd(this._Handler, handler);
  }

  public void addChain (ChainDetails chain) {
    doAdd(this._Chain, chain);
  }

  public com.sun.xml.bind.unmarshaller.ContentHandlerEx getUnmarshaller (com.sun.xml.bind.unmarshaller.UnmarshallingContext context) {
    return new Unmarshaller(this, context);
  }

  public java.lang.Class getPrimaryInterfaceClass () {
    // Here the cache lives in this method and getPrimaryInterface delegates to it, so both calls
    // return the same stored Class.
    return (serviceDetailsClass == null ? (serviceDetailsClass = classForName("au.gov.welberel.hiconline.handler.model.ServiceDetails")) : serviceDetailsClass);
  }

  public void serializeElements (com.sun.xml.bind.serializer.XMLSerializer context) throws org.xml.sax.SAXException {
    // Writes all properties, then all handlers, then all chains, so interleaved input elements
    // come back grouped by kind.
    serializeList(context, "property", this._Property);
    serializeList(context, "handler", this._Handler);
    serializeList(context, "chain", this._Chain);
  }

  /**
   * Each entry becomes an element named local, with its attributes closed before its nested
   * elements; an entry that is not XMLSerializable makes the cast throw ClassCastException.
   */
  private void serializeList (com.sun.xml.bind.serializer.XMLSerializer context, java.lang.String local, com.sun.xml.bind.util.ListImpl list) throws org.xml.sax.SAXException {
    for (int idx = 0, len = list.size(); idx < len; idx++) {
      com.sun.xml.bind.serializer.XMLSerializable child = (com.sun.xml.bind.serializer.XMLSerializable) list.get(idx);
      context.startElement("", local);
      context.childAsAttributes(child);
      context.endAttributes();
      context.childAsElements(child);
      context.endElement();
    }
  }

  public void serializeAttributes (com.sun.xml.bind.serializer.XMLSerializer context) throws org.xml.sax.SAXException {
    // Indexes line up with ATTRIBUTES, so values[2] is the requestChain value; reordering one
    // array without the other writes values under the wrong names.
    java.lang.String[] values = { this._Name, this._Direction, this._RequestChain, this._PivotChain, this._ResponseChain };
    for (int idx = 0; idx < ATTRIBUTES.length; idx++) {
      // Null fields are omitted, so a service with no pivotChain writes no pivotChain attribute.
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
    return getPrimaryInterfaceClass();
  }

  public DocumentDeclaration createRawValidator () {
    return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
  }

  static java.lang.Class classForName (java.lang.String className) {
    try {
      return java.lang.Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * State 0 is the content of the service element, whose attributes have been pushed by the
   * element's unmarshaller; states 1 and 2 read one attribute; 3 and 4 hold a property element,
   * 5 and 6 a handler element, 7 and 8 a chain element (the first of each pair until its child
   * unmarshaller starts, the second once it has returned).
   */
  public static class Unmarshaller extends com.sun.xml.bind.unmarshaller.ContentHandlerEx {

    public Unmarshaller(final ServiceDetailsImpl impl,
        final UnmarshallingContext context) {
      // The string's length, nine, matches the states 0 to 8.
      super(context, "---------");
      this.details = impl;
    }

    final private ServiceDetailsImpl details;

    /**
     * Keeps the ATTRIBUTES reference matched in enterAttribute, which the identity tests in text
     * compare against.
     */
    private java.lang.String attribute;

    protected UnmarshallableObject owner () {
      return details;
    }

    private java.lang.Class childClass () {
      // Called only in states 3, 5 and 7: 3 gives a property, 5 a handler, and the remaining 7 a
      // chain.
      return (this.state == 3 ? PropertyDetailsImpl.class : this.state == 5 ? HandlerDetailsImpl.class : ChainDetailsImpl.class);
    }

    private void addChild (int next, Object child) {
      // next is the even state of the pair: 4 selects the property list, 6 the handler list and
      // anything else the chain list; a handler in state 5 passes 6.
      details.doAdd(next == 4 ? details._Property : next == 6 ? details._Handler : details._Chain, child);
    }

    private boolean isChild (String ___uri, String ___local) {
      // True only for the end tag that matches the current even state, so a handler end tag in
      // state 4 is not taken as closing a property.
      return ("" == ___uri && ((this.state == 4 && "property" == ___local) || (this.state == 6 && "handler" == ___local) || (this.state == 8 && "chain" == ___local)));
    }

    public void enterElement (String ___uri, String ___local, Attributes __atts) throws UnreportedException {
      switch (this.state) {
      case 0:
        // Element names are compared by reference and so must be interned; in each branch the
        // attributes are pushed before the state moves to the odd child state.
        if ("" == ___uri && "property" == ___local) {
          this.context.pushAttributes(__atts);
          this.state = 3;
          // Each kind is consumed with its own child's attribute list, so the first of those
          // attributes becomes the event that creates the child.
          HandlerDetailsImpl.consumeFirstAttribute(this.context, PropertyDetailsImpl.ATTRIBUTES);
        } else if ("" == ___uri && "handler" == ___local) {
          this.context.pushAttributes(__atts);
          this.state = 5;
          HandlerDetailsImpl.consumeFirstAttribute(this.context, HandlerDetailsImpl.ATTRIBUTES);
        } else if ("" == ___uri && "chain" == ___local) {
          this.context.pushAttributes(__atts);
          this.state = 7;
          // A chain has only its name attribute consumed here.
          HandlerDetailsImpl.consumeFirstAttribute(this.context, CHAIN_ATTRIBUTES);
        } else
          this.revertToParentFromEnterElement(___uri, ___local, __atts);
        return;
      case 3:
      case 5:
      case 7:
        // In state 5, for example, builds a HandlerDetailsImpl whose unmarshaller takes this
        // event, adds it to the handler list and resumes in state 6 once the child returns.
        addChild(this.state + 1, spawnChildFromEnterElement(childClass(), this.state + 1, ___uri, ___local, __atts));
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
      case 5:
      case 7:
        // An element with no attributes or content first shows up on its end tag, so an empty
        // handler element still adds one HandlerDetailsImpl.
        addChild(this.state + 1, spawnChildFromLeaveElement(childClass(), this.state + 1, ___uri, ___local));
        return;
      case 4:
      case 6:
      case 8:
        if (isChild(___uri, ___local)) {
          // The child's pushed attributes are popped first, so goto0 then looks at the service's
          // own attributes again.
          this.context.popAttributes();
          goto0();
          return;
        }
        // An end tag that does not close the current child goes on to the base class.
        break;
      }
      super.leaveElement(___uri, ___local);
    }

    public void enterAttribute (String ___uri, String ___local) throws UnreportedException {
      switch (this.state) {
      case 0:
        // Storing ___local keeps the same reference as ATTRIBUTES[i], which the literal
        // comparisons in text rely on.
        for (int i = 0; i < ATTRIBUTES.length; i++) {
          if ("" == ___uri && ATTRIBUTES[i] == ___local) {
            this.attribute = ___local;
            this.state = 1;
            return;
          }
        }
        // An attribute not in ATTRIBUTES goes back to the parent unmarshaller.
        this.revertToParentFromEnterAttribute(___uri, ___local);
        return;
      case 3:
      case 5:
      case 7:
        addChild(this.state + 1, spawnChildFromEnterAttribute(childClass(), this.state + 1, ___uri, ___local));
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
     * Text in states 2, 4, 6 and 8 has no case and is dropped.
     */
    public void text (java.lang.String value) throws UnreportedException {
      switch (this.state) {
      case 0:
        this.revertToParentFromText(value);
        return;
      case 1:
        // The tests follow ATTRIBUTES order; the final else can only be responseChain, since
        // enterAttribute admits no other name.
        if ("name" == this.attribute) {
          details._Name = value;
        } else if ("direction" == this.attribute) {
          details._Direction = value;
        } else if ("requestChain" == this.attribute) {
          details._RequestChain = value;
        } else if ("pivotChain" == this.attribute) {
          details._PivotChain = value;
        } else {
          details._ResponseChain = value;
        }
        this.state = 2;
        return;
      case 3:
      case 5:
      case 7:
        addChild(this.state + 1, spawnChildFromText(childClass(), this.state + 1, value));
        return;
      }
    }

    private void goto0 () throws UnreportedException {
      this.state = 0;
      // With name and direction present, name is read and its leaveAttribute calls goto0, which
      // reads direction; the next goto0 finds nothing and leaves state 0 waiting for child
      // elements.
      HandlerDetailsImpl.consumeFirstAttribute(this.context, ATTRIBUTES);
    }
  }
}
