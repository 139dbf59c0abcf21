/*
 * Represents one transmission message: nine attributes, four optional software-info children
 * (adaptor, logic, originator, pki), a list of content parts and a list of partData strings.
 * serializeElements writes the whole transmissionMessage element in NAMESPACE itself. It writes
 * the attributes in ATTRIBUTES order and the children in a fixed order, and each child object
 * writes its own attributes and content. The nested Unmarshaller reads the same shape as a state
 * machine. It reads attributes one at a time through goto3. For each child element it spawns the
 * SoftwareInfoDetailsImpl or ContentPartDetailsImpl unmarshaller, and addChild stores the result
 * and links its parent to this message.
 */
package au.gov.welberel.hiconline.protocol.model.impl;

import au.gov.welberel.hiconline.lib.business.BaseDetails;
import au.gov.welberel.hiconline.lib.business.BaseDetailsImpl;
import au.gov.welberel.hiconline.protocol.model.ContentPartDetails;
import au.gov.welberel.hiconline.protocol.model.SoftwareInfoDetails;
import au.gov.welberel.hiconline.protocol.model.TransmissionMessage;

import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.unmarshaller.UnmarshallableObject;
import com.sun.xml.bind.unmarshaller.UnmarshallingContext;
import com.sun.xml.bind.unmarshaller.UnreportedException;

import org.xml.sax.Attributes;

public class TransmissionMessageImpl extends BaseDetailsImpl implements TransmissionMessage, com.sun.xml.bind.unmarshaller.UnmarshallableObject, com.sun.xml.bind.serializer.XMLSerializable, com.sun.xml.bind.validator.ValidatableObject {

  /**
   * Only the root element uses this namespace; every child element and every attribute is written
   * and matched with the empty namespace.
   */
  final static java.lang.String NAMESPACE = "http://welberel.gov.au/hiconline/protocol/model";

  /**
   * the attributes of a transmission message, in the order they are consumed
   */
  final static java.lang.String[] ATTRIBUTES = { "transmissionId", "statusCode", "returnUrl", "from", "transmissionGmt", "mode", "action", "contentsType", "contentsSigned" };

  protected java.lang.String _TransmissionId;
  protected int _StatusCode;
  /**
   * Records whether statusCode was given, since an int cannot be null; only setStatusCode sets it,
   * and the serializer omits statusCode while it is false.
   */
  protected boolean has_StatusCode;
  protected java.lang.String _ReturnUrl;
  protected java.lang.String _From;
  protected java.lang.String _TransmissionGmt;
  protected java.lang.String _Mode;
  protected java.lang.String _Action;
  protected java.lang.String _ContentsType;
  /**
   * Has no such flag and is always written as "true" or "false".
   */
  protected boolean _ContentsSigned;
  protected SoftwareInfoDetails _Adaptor;
  protected SoftwareInfoDetails _Logic;
  protected SoftwareInfoDetails _Originator;
  protected SoftwareInfoDetails _Pki;
  protected com.sun.xml.bind.util.ListImpl _Content;
  protected com.sun.xml.bind.util.ListImpl _PartData;
  private final static com.sun.msv.grammar.Grammar schemaFragment = null; // no grammar is shipped; nothing validates
  static java.lang.Class transmissionMessageClass;

  public TransmissionMessageImpl () {
    // Both lists start empty, so getContent and getPartData return empty arrays before anything is
    // added.
    this._Content = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
    this._PartData = new com.sun.xml.bind.util.ListImpl(new java.util.ArrayList());
  }

  private void doAdd(com.sun.xml.bind.util.ListImpl list, Object obj) {
    // Appends the object; when it is a BaseDetails, such as a content part, its parent is pointed
    // at this message, while partData strings are stored as they are.
    list.add(obj);
    if (obj != null && obj instanceof BaseDetails) {
      ((BaseDetails) obj).setParent(this);
    }
  }

  public java.lang.String getTransmissionId () {
    return this._TransmissionId;
  }

  public void setTransmissionId (java.lang.String value) {
    this._TransmissionId = value;
  }

  public int getStatusCode () {
    return this._StatusCode;
  }

  public void setStatusCode (int value) {
    this._StatusCode = value;
    this.has_StatusCode = true;
  }

  public boolean isSetStatusCode () {
    return this.has_StatusCode;
  }

  public java.lang.String getReturnUrl () {
    return this._ReturnUrl;
  }

  public void setReturnUrl (java.lang.String value) {
    this._ReturnUrl = value;
  }

  public boolean isSetReturnUrl () {
    // returnUrl counts as set whenever it is non-null, including an empty string.
    return (this._ReturnUrl != null);
  }

  public java.lang.String getFrom () {
    return this._From;
  }

  public void setFrom (java.lang.String value) {
    this._From = value;
  }

  public java.lang.String getTransmissionGmt () {
    return this._TransmissionGmt;
  }

  public void setTransmissionGmt (java.lang.String value) {
    this._TransmissionGmt = value;
  }

  public java.lang.String getMode () {
    return this._Mode;
  }

  public void setMode (java.lang.String value) {
    this._Mode = value;
  }

  public java.lang.String getAction () {
    return this._Action;
  }

  public void setAction (java.lang.String value) {
    this._Action = value;
  }

  public java.lang.String getContentsType () {
    return this._ContentsType;
  }

  public void setContentsType (java.lang.String value) {
    this._ContentsType = value;
  }

  public boolean isContentsSigned () {
    return this._ContentsSigned;
  }

  public void setContentsSigned (boolean value) {
    this._ContentsSigned = value;
  }

  public SoftwareInfoDetails getAdaptor () {
    return this._Adaptor;
  }

  public void setAdaptor (SoftwareInfoDetails value) {
    // Unlike the unmarshaller's addChild, the software setters store the value without setting its
    // parent.
    this._Adaptor = value;
  }

  public SoftwareInfoDetails getLogic () {
    return this._Logic;
  }

  public void setLogic (SoftwareInfoDetails value) {
    this._Logic = value;
  }

  public SoftwareInfoDetails getOriginator () {
    return this._Originator;
  }

  public void setOriginator (SoftwareInfoDetails value) {
    this._Originator = value;
  }

  public SoftwareInfoDetails getPki () {
    return this._Pki;
  }

  public void setPki (SoftwareInfoDetails value) {
    this._Pki = value;
  }

  public ContentPartDetails[] getContent () {
    // The typed array passed to toArray fixes the element type and is sized exactly by the list
    // size.
    return ((ContentPartDetails[]) this._Content.toArray(new ContentPartDetails[this._Content.size()]));
  }

  public void addContent (ContentPartDetails content) {
    doAdd(this._Content, content);
  }

  public java.lang.String[] getPartData () {
    return ((java.lang.String[]) this._PartData.toArray(new java.lang.String[this._PartData.size()]));
  }

  public void addPartData (java.lang.String data) {
    doAdd(this._PartData, data);
  }

  public com.sun.xml.bind.unmarshaller.ContentHandlerEx getUnmarshaller (com.sun.xml.bind.unmarshaller.UnmarshallingContext context) {
    return new Unmarshaller(this, context);
  }

  public java.lang.Class getPrimaryInterfaceClass () {
    return getPrimaryInterface();
  }

  public void serializeElements (com.sun.xml.bind.serializer.XMLSerializer context) throws org.xml.sax.SAXException {
    context.startElement(NAMESPACE, "transmissionMessage");
    // Lines up index for index with ATTRIBUTES; statusCode becomes null while unset and is skipped
    // below, while contentsSigned is always present.
    java.lang.String[] values = { this._TransmissionId, (this.has_StatusCode ? javax.xml.bind.DatatypeConverter.printInt(this._StatusCode) : null), this._ReturnUrl, this._From, this._TransmissionGmt, this._Mode, this._Action, this._ContentsType, javax.xml.bind.DatatypeConverter.printBoolean(this._ContentsSigned) };
    for (int idx = 0; idx < ATTRIBUTES.length; idx++) {
      if (values[idx] != null) {
        context.startAttribute("", ATTRIBUTES[idx]);
        context.text(values[idx]);
        context.endAttribute();
      }
    }
    // endAttributes must come after the last attribute and before the first child element.
    context.endAttributes();
    // Children are written in a fixed order: the four software elements, then every content part,
    // then every partData string.
    serializeChild(context, "adaptor", this._Adaptor);
    serializeChild(context, "logic", this._Logic);
    serializeChild(context, "originator", this._Originator);
    serializeChild(context, "pki", this._Pki);
    for (int idx = 0, len = this._Content.size(); idx < len; idx++) {
      serializeChild(context, "content", this._Content.get(idx));
    }
    for (int idx = 0, len = this._PartData.size(); idx < len; idx++) {
      context.startElement("", "partData");
      // partData has no attributes, so endAttributes follows startElement directly, before the
      // text.
      context.endAttributes();
      context.text((java.lang.String) this._PartData.get(idx));
      context.endElement();
    }
    context.endElement();
  }

  /**
   * Skips null children. For any other child it opens an unqualified element named local, lets the
   * child write its attributes and then its content, and closes the element. The casts require
   * every child to be XMLSerializable.
   */
  private void serializeChild (com.sun.xml.bind.serializer.XMLSerializer context, java.lang.String local, Object child) throws org.xml.sax.SAXException {
    if (child != null) {
      context.startElement("", local);
      context.childAsAttributes((com.sun.xml.bind.serializer.XMLSerializable) child);
      context.endAttributes();
      context.childAsElements((com.sun.xml.bind.serializer.XMLSerializable) child);
      context.endElement();
    }
  }

  /**
   * The message writes its own element and attributes inside serializeElements, so this hook adds
   * nothing.
   */
  public void serializeAttributes (com.sun.xml.bind.serializer.XMLSerializer context) throws org.xml.sax.SAXException {
  }

  public void serializeAttributeBodies (com.sun.xml.bind.serializer.XMLSerializer context) throws org.xml.sax.SAXException {
  }

  public java.lang.Class getPrimaryInterface () {
    return (transmissionMessageClass == null ? (transmissionMessageClass = PropertyDetailsImpl.classForName("au.gov.welberel.hiconline.protocol.model.TransmissionMessage")) : transmissionMessageClass);
  }

  public DocumentDeclaration createRawValidator () {
    return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
  }

  /**
   * State 0 waits for the transmissionMessage element; 3 is its content, with 1 and 2 reading one
   * attribute; 4 and 5 hold a software or content element (4 until its unmarshaller starts, 5 once
   * it has returned); 6 and 7 a partData element; 8 is after the element.
   */
  public static class Unmarshaller extends com.sun.xml.bind.unmarshaller.ContentHandlerEx {

    public Unmarshaller(final TransmissionMessageImpl impl,
        final UnmarshallingContext context) {
      // One character per state, 0 to 8.
      super(context, "---------");
      this.details = impl;
    }

    final private TransmissionMessageImpl details;

    private java.lang.String attribute;

    /**
     * Name of the child element being read; it is set in state 3 and read by childClass, addChild
     * and the end-tag match in state 5.
     */
    private java.lang.String element;

    protected UnmarshallableObject owner () {
      return details;
    }

    private java.lang.Class childClass () {
      // Any child element other than content is one of the four software elements.
      return ("content" == this.element ? ContentPartDetailsImpl.class : SoftwareInfoDetailsImpl.class);
    }

    private void addChild (java.lang.String local, Object child) {
      // Compares by reference against the interned name kept in element; a second adaptor element
      // replaces the first.
      if ("adaptor" == local) {
        details._Adaptor = (SoftwareInfoDetails) child;
      } else if ("logic" == local) {
        details._Logic = (SoftwareInfoDetails) child;
      } else if ("originator" == local) {
        details._Originator = (SoftwareInfoDetails) child;
      } else if ("pki" == local) {
        details._Pki = (SoftwareInfoDetails) child;
      } else {
        // Content children go into the list through doAdd, which already sets the parent, so the
        // method returns before the shared setParent call.
        details.doAdd(details._Content, child);
        return;
      }
      ((BaseDetails) child).setParent(details);
    }

    public void enterElement (String ___uri, String ___local, Attributes __atts) throws UnreportedException {
      switch (this.state) {
      case 0:
        if (NAMESPACE == ___uri && "transmissionMessage" == ___local) {
          // Attributes are pushed before goto3 so consumeFirstAttribute can find them.
          this.context.pushAttributes(__atts);
          goto3();
          return;
        }
        break;
      case 3:
        if ("" == ___uri && ("adaptor" == ___local || "logic" == ___local || "originator" == ___local || "pki" == ___local)) {
          this.context.pushAttributes(__atts);
          this.element = ___local;
          this.state = 4;
          // The child's attributes are pushed and its first known attribute consumed while in
          // state 4, so that attribute lands in case 4 of enterAttribute and spawns the child
          // unmarshaller to read it.
          TransmissionPartDetailsImpl.consumeFirstAttribute(this.context, SoftwareInfoDetailsImpl.ATTRIBUTES);
          return;
        }
        if ("" == ___uri && "content" == ___local) {
          this.context.pushAttributes(__atts);
          this.element = ___local;
          this.state = 4;
          TransmissionPartDetailsImpl.consumeFirstAttribute(this.context, ContentPartDetailsImpl.ATTRIBUTES);
          return;
        }
        if ("" == ___uri && "partData" == ___local) {
          this.context.pushAttributes(__atts);
          this.state = 6;
          return;
        }
        break;
      case 4:
        // An element event in state 4 means no attribute started the child; the spawned
        // unmarshaller takes the event, and 5 is the state this handler resumes in once the child
        // hands back.
        addChild(this.element, spawnChildFromEnterElement(childClass(), 5, ___uri, ___local, __atts));
        return;
      }
      super.enterElement(___uri, ___local, __atts);
    }

    public void leaveElement (String ___uri, String ___local) throws UnreportedException {
      switch (this.state) {
      case 3:
        if (NAMESPACE == ___uri && "transmissionMessage" == ___local) {
          // Pops the attributes pushed in state 0; state 8 has no case, so any later event goes to
          // the superclass.
          this.context.popAttributes();
          this.state = 8;
          return;
        }
        break;
      case 4:
        addChild(this.element, spawnChildFromLeaveElement(childClass(), 5, ___uri, ___local));
        return;
      case 5:
        // Only the end tag of the element that opened the child closes it; its attributes are
        // popped and state 3 waits for the next child.
        if ("" == ___uri && this.element == ___local) {
          this.context.popAttributes();
          this.state = 3;
          return;
        }
        break;
      case 7:
        if ("" == ___uri && "partData" == ___local) {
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
      case 3:
        for (int i = 0; i < ATTRIBUTES.length; i++) {
          // Only unqualified names in ATTRIBUTES are read; any other attribute falls through to
          // the superclass.
          if ("" == ___uri && ATTRIBUTES[i] == ___local) {
            this.attribute = ___local;
            this.state = 1;
            return;
          }
        }
        break;
      case 4:
        addChild(this.element, spawnChildFromEnterAttribute(childClass(), 5, ___uri, ___local));
        return;
      }
      super.enterAttribute(___uri, ___local);
    }

    public void leaveAttribute (String ___uri, String ___local) throws UnreportedException {
      switch (this.state) {
      case 2:
        // After a value is stored, goto3 returns to state 3 and consumes the next pushed attribute
        // found in ATTRIBUTES order.
        goto3();
        return;
      }
      super.leaveAttribute(___uri, ___local);
    }

    /**
     * Text in states other than 1, 4 and 6 has no case and is dropped.
     */
    public void text (java.lang.String value) throws UnreportedException {
      switch (this.state) {
      case 1:
        try {
          readAttribute(value);
        } catch (java.lang.Exception e) {
          this.handleParseConversionException(e);
        }
        // Moves to 2 even if conversion failed, so leaveAttribute still goes on to the next
        // attribute.
        this.state = 2;
        return;
      case 4:
        addChild(this.element, spawnChildFromText(childClass(), 5, value));
        return;
      case 6:
        // partData text is stored as given, without whitespace collapsing; state 7 then waits for
        // the end tag.
        details.doAdd(details._PartData, value);
        this.state = 7;
        return;
      }
    }

    private void readAttribute (java.lang.String value) {
      // attribute always holds one of ATTRIBUTES, so the final else stands for contentsSigned.
      if ("transmissionId" == this.attribute) {
        details._TransmissionId = value;
      } else if ("statusCode" == this.attribute) {
        // Goes through setStatusCode so has_StatusCode becomes true; " 42 " collapses to "42" and
        // parses to 42.
        details.setStatusCode(javax.xml.bind.DatatypeConverter.parseInt(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value)));
      } else if ("returnUrl" == this.attribute) {
        details._ReturnUrl = value;
      } else if ("from" == this.attribute) {
        details._From = value;
      } else if ("transmissionGmt" == this.attribute) {
        details._TransmissionGmt = value;
      } else if ("mode" == this.attribute) {
        details._Mode = value;
      } else if ("action" == this.attribute) {
        details._Action = value;
      } else if ("contentsType" == this.attribute) {
        details._ContentsType = value;
      } else {
        // Whitespace is collapsed before parsing, so " true " sets contentsSigned to true.
        details._ContentsSigned = javax.xml.bind.DatatypeConverter.parseBoolean(com.sun.xml.bind.WhiteSpaceProcessor.collapse(value));
      }
    }

    private void goto3 () throws UnreportedException {
      // State 3 is set first so the consumed attribute's events are handled by case 3 of
      // enterAttribute.
      this.state = 3;
      TransmissionPartDetailsImpl.consumeFirstAttribute(this.context, ATTRIBUTES);
    }
  }
}
