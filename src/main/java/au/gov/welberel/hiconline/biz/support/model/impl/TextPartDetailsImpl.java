/*
 * Holds one text value on top of the message-part data inherited from MessagePartDetailsImpl, and
 * moves it to and from XML through the com.sun.xml.bind runtime. Serialization writes the
 * superclass's elements first and then a single "text" element carrying the value. Unmarshalling
 * runs the inner Unmarshaller state machine. That machine passes the leading content to the
 * superclass's own unmarshaller, then reads the character data of "text" into _Text. Validation
 * builds a verifier from the class-wide schemaFragment grammar.
 */
package au.gov.welberel.hiconline.biz.support.model.impl;

import com.sun.xml.bind.util.ListImpl;

public class TextPartDetailsImpl
    extends au.gov.welberel.hiconline.biz.support.model.impl.MessagePartDetailsImpl
    implements au.gov.welberel.hiconline.biz.support.model.TextPartDetails, com.sun.xml.bind.unmarshaller.UnmarshallableObject, com.sun.xml.bind.serializer.XMLSerializable, com.sun.xml.bind.validator.ValidatableObject
{

    /**
     * The text value. Null means unset: isSetText and unsetText both treat null as absent. The
     * inner Unmarshaller writes this field directly.
     */
    protected String _Text;
    /**
     * Built once when the class loads and shared by every instance; createRawValidator wraps it.
     */
    private final static com.sun.msv.grammar.Grammar schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");

/**
 * Appends value to the list. If value is a BaseDetails, also records this object as its parent, so
 * the child can reach its owner.
 */
private void doAdd(ListImpl list, Object value) {
	list.add(value);

	if(value != null && value instanceof au.gov.welberel.hiconline.lib.business.BaseDetails) {
		((au.gov.welberel.hiconline.lib.business.BaseDetails)value).setParent(this);
	}
}

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return au.gov.welberel.hiconline.biz.support.model.TextPartDetails.class;
    }

    public java.lang.String getText() {
        return _Text;
    }

    public void setText(java.lang.String value) {
        _Text = value;
    }

    /**
     * Only null counts as unset, so an empty string still reports as set.
     */
    public boolean isSetText() {
        return(_Text != null);
    }

    public void unsetText() {
        _Text = null;
    }

    /**
     * Each call creates a new state machine bound to this instance, so unmarshalled data lands in
     * this object's fields.
     */
    public com.sun.xml.bind.unmarshaller.ContentHandlerEx getUnmarshaller(com.sun.xml.bind.unmarshaller.UnmarshallingContext context) {
        return new au.gov.welberel.hiconline.biz.support.model.impl.TextPartDetailsImpl.Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    public void serializeElements(com.sun.xml.bind.serializer.XMLSerializer serializer)
        throws org.xml.sax.SAXException
    {
        // Superclass elements go out first, matching the order the Unmarshaller expects: inherited
        // content, then "text".
        super.serializeElements(serializer);
        serializer.startElement("", "text");
        // The "text" element has no attributes of its own, so the attribute section is closed
        // straight away, before any character data.
        serializer.endAttributes();
        try {
            serializer.text(_Text);
        } catch (Exception e) {
            // A conversion failure is passed to the runtime's handler rather than thrown from
            // here.
            com.sun.xml.bind.marshaller.Util.handlePrintConversionException(this, e, serializer);
        }
        serializer.endElement();
    }

    public void serializeAttributes(com.sun.xml.bind.serializer.XMLSerializer serializer)
        throws org.xml.sax.SAXException
    {
        // No attributes of its own; only the inherited ones are written.
        super.serializeAttributes(serializer);
    }

    public void serializeAttributeBodies(com.sun.xml.bind.serializer.XMLSerializer serializer)
        throws org.xml.sax.SAXException
    {
        super.serializeAttributeBodies(serializer);
    }

    public Class getPrimaryInterface() {
        return au.gov.welberel.hiconline.biz.support.model.TextPartDetails.class;
    }

    /**
     * Each call wraps the shared grammar in a new declaration object.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 is the start. 1 means the superclass part is done and the "text" start tag is
     * awaited. 2 awaits its character data and 3 its end tag. 4 means the object is complete, and
     * every further event is handed back to the parent handler.
     */
    public class Unmarshaller
        extends com.sun.xml.bind.unmarshaller.ContentHandlerEx
    {


        public Unmarshaller(com.sun.xml.bind.unmarshaller.UnmarshallingContext context) {
            super(context, "-----");
        }

        /**
         * Returns the enclosing instance, so the runtime associates the parsed content with this
         * object.
         */
        protected com.sun.xml.bind.unmarshaller.UnmarshallableObject owner() {
            return (au.gov.welberel.hiconline.biz.support.model.impl.TextPartDetailsImpl.this);
        }

        public void enterElement(String ___uri, String ___local, org.xml.sax.Attributes __atts)
            throws com.sun.xml.bind.unmarshaller.UnreportedException
        {
            switch (state) {
                case  0 :
                    if (("" == ___uri) && ("text" == ___local)) {
                        // In state 0, a "text" start tag means the inherited content comes first.
                        // The superclass unmarshaller is spawned with return state 1 and receives
                        // this same event.
                        spawnSuperClassFromEnterElement((((au.gov.welberel.hiconline.biz.support.model.impl.MessagePartDetailsImpl) au.gov.welberel.hiconline.biz.support.model.impl.TextPartDetailsImpl.this).new Unmarshaller(context)), 1, ___uri, ___local, __atts);
                        return ;
                    }
                    break;
                case  1 :
                    if (("" == ___uri) && ("text" == ___local)) {
                        // Attributes pushed here must be popped in state 3; the two steps stay
                        // paired.
                        context.pushAttributes(__atts);
                        state = 2;
                        return ;
                    }
                    break;
                case  4 :
                    // This object is finished, so the event belongs to the enclosing content.
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return ;
            }
            // Events not matched above fall through to the base ContentHandlerEx handling.
            super.enterElement(___uri, ___local, __atts);
        }

        public void leaveElement(String ___uri, String ___local)
            throws com.sun.xml.bind.unmarshaller.UnreportedException
        {
            switch (state) {
                case  3 :
                    if (("" == ___uri) && ("text" == ___local)) {
                        context.popAttributes();
                        state = 4;
                        return ;
                    }
                    break;
                case  4 :
                    revertToParentFromLeaveElement(___uri, ___local);
                    return ;
            }
            super.leaveElement(___uri, ___local);
        }

        public void enterAttribute(String ___uri, String ___local)
            throws com.sun.xml.bind.unmarshaller.UnreportedException
        {
            switch (state) {
                case  0 :
                    if (("" == ___uri) && ("messagePartId" == ___local)) {
                        // The "messagePartId" attribute is inherited data, so it also starts the
                        // superclass unmarshaller, which returns at state 1.
                        spawnSuperClassFromEnterAttribute((((au.gov.welberel.hiconline.biz.support.model.impl.MessagePartDetailsImpl) au.gov.welberel.hiconline.biz.support.model.impl.TextPartDetailsImpl.this).new Unmarshaller(context)), 1, ___uri, ___local);
                        return ;
                    }
                    break;
                case  4 :
                    revertToParentFromEnterAttribute(___uri, ___local);
                    return ;
            }
            super.enterAttribute(___uri, ___local);
        }

        public void leaveAttribute(String ___uri, String ___local)
            throws com.sun.xml.bind.unmarshaller.UnreportedException
        {
            switch (state) {
                case  4 :
                    revertToParentFromLeaveAttribute(___uri, ___local);
                    return ;
            }
            super.leaveAttribute(___uri, ___local);
        }

        public void text(String value)
            throws com.sun.xml.bind.unmarshaller.UnreportedException
        {
            try {
                switch (state) {
                    case  2 :
                        try {
                            // The raw string is stored without conversion. State still advances to
                            // 3 after a handled conversion error.
                            _Text = ((String) value);
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 3;
                        return ;
                    case  4 :
                        revertToParentFromText(value);
                        return ;
                }
                // Text arriving in any state other than 2 or 4 is dropped without error.
                return ;
            } catch (RuntimeException e) {
                // A runtime failure while handling text is reported through the base handler, not
                // rethrown directly.
                handleUnexpectedTextException(value, e);
            }
        }

        public void leaveChild(int nextState)
            throws com.sun.xml.bind.unmarshaller.UnreportedException
        {
            // The superclass unmarshaller returns with nextState 1, after which the "text" start
            // tag is expected. Any other value goes to the base class.
            switch (nextState) {
                case  1 :
                    state = 1;
                    return ;
            }
            super.leaveChild(nextState);
        }

        /**
         * Resets to state 0 and consumes a pending "messagePartId" attribute from the context if
         * one exists. It returns quietly either way.
         */
        private void goto0()
            throws com.sun.xml.bind.unmarshaller.UnreportedException
        {
            state = 0;
            int attIdx;
            attIdx = context.getAttribute("", "messagePartId");
            if (attIdx >= 0) {
                context.consumeAttribute(attIdx);
                return ;
            }
        }

    }

}
