/*
 * Holds a single transactionId string and carries it to and from XML as an attribute on an element
 * that has no child content. Writing goes through serializeAttributes, which emits only that
 * attribute. Reading goes through the inner Unmarshaller that getUnmarshaller creates for a
 * context, and that handler writes straight into the outer object's field. Its state machine runs
 * like this: state 0 waits for the attribute, state 1 takes the attribute's text into
 * _TransactionId, and state 2 waits for the attribute to close and then returns to 0. Any other
 * event in state 0 is handed back to the parent handler.
 */
package au.gov.welrono.biz.mol.model.impl;

public class TransactionDescriptorDetailsImpl extends    au.gov.welberel.hiconline.lib.business.BaseDetailsImpl    implements au.gov.welrono.biz.mol.model.TransactionDescriptorDetails, com.sun.xml.bind.unmarshaller.UnmarshallableObject, com.sun.xml.bind.serializer.XMLSerializable, com.sun.xml.bind.validator.ValidatableObject
{

    /**
     * Null means unset, which is what isSetTransactionId tests and unsetTransactionId restores;
     * the unmarshaller assigns this field directly rather than through the setter.
     */
    protected     java.lang.String _TransactionId;
        /**
         * Static, so the grammar built in createRawValidator is shared by every instance and
         * reused by later calls once it is non-null.
         */
        private static com.sun.msv.grammar.Grammar schemaFragment;

	/**
	 * Appends o and, when it is a BaseDetails, points its parent at this object so the child can
	 * reach its container; any other value, including null, is added with no parent link.
	 */
	private void doAdd(com.sun.xml.bind.util.ListImpl l, java.lang.Object o) {
		l.add(o);
		if(o != null && o instanceof au.gov.welberel.hiconline.lib.business.BaseDetails)
			((au.gov.welberel.hiconline.lib.business.BaseDetails)o).setParent(this);
	}
	
	    
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {  return au.gov.welrono.biz.mol.model.TransactionDescriptorDetails.class;  }
    
    
    public  java.lang.String getTransactionId() {  return _TransactionId;  }
    
    public  void setTransactionId(java.lang.String value) {  _TransactionId = value;  }
    
    public  boolean isSetTransactionId() {  return (_TransactionId != null);  }
    
    public  void unsetTransactionId() {  _TransactionId = null;  }
    
    
    
    public com.sun.xml.bind.unmarshaller.ContentHandlerEx getUnmarshaller(com.sun.xml.bind.unmarshaller.UnmarshallingContext context) {
        return new Unmarshaller(context);
    }
    
    /**
     * Returns the same interface as getPrimaryInterface, by way of the static helper.
     */
    public java.lang.Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }
    
    /**
     * Left empty because this type carries its content only in the transactionId attribute, so it
     * writes no child elements.
     */
    public void serializeElements(com.sun.xml.bind.serializer.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        
        
    }
    
    public void serializeAttributes(com.sun.xml.bind.serializer.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        
        // Written with an empty namespace URI, which matches the names the Unmarshaller accepts in
        // enterAttribute and leaveAttribute.
        context.startAttribute("", "transactionId");
        try {
            context.text(_TransactionId);
        } catch (java.lang.Exception e) {
            // A conversion failure is passed to the library handler, together with this object and
            // the context, instead of being thrown from here.
            com.sun.xml.bind.marshaller.Util.handlePrintConversionException(this,e,context);
        }
        context.endAttribute();
        
    }
    
    public void serializeAttributeBodies(com.sun.xml.bind.serializer.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        
    }
    
    public java.lang.Class getPrimaryInterface() {
        return au.gov.welrono.biz.mol.model.TransactionDescriptorDetails.class;
    }
    
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        // the grammar is only needed to validate, so it is read on first use
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        // Each call wraps the cached grammar in a new declaration object.
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }
    
    public class Unmarshaller
        extends com.sun.xml.bind.unmarshaller.ContentHandlerEx
    {
        
        
        public  Unmarshaller(com.sun.xml.bind.unmarshaller.UnmarshallingContext context) {
            super(context, "---");
        }
        
        
        /**
         * Gives the context the enclosing instance, which is the object whose _TransactionId this
         * handler fills.
         */
        protected com.sun.xml.bind.unmarshaller.UnmarshallableObject owner() {
            return au.gov.welrono.biz.mol.model.impl.TransactionDescriptorDetailsImpl.this;
        }
        
        
        public void enterElement(java.lang.String ___uri, java.lang.String ___local, org.xml.sax.Attributes __atts)
            throws com.sun.xml.bind.unmarshaller.UnreportedException
        {
            switch(state) {
            case  (0) :
                // No child element belongs to this type, so in the initial state the element is
                // returned to the parent handler.
                revertToParentFromEnterElement(___uri,___local,__atts);
                return;
            default:
                super.enterElement(___uri,___local,__atts);
                return;
            }
        }
        
        public void leaveElement(java.lang.String ___uri, java.lang.String ___local)
            throws com.sun.xml.bind.unmarshaller.UnreportedException
        {
            switch(state) {
            case  (0) :
                revertToParentFromLeaveElement(___uri,___local);
                return;
            default:
                super.leaveElement(___uri,___local);
                return;
            }
        }
        
        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local)
            throws com.sun.xml.bind.unmarshaller.UnreportedException
        {
            switch(state) {
            case  (0) :
                // Names are compared with ==, by reference, so a match relies on the context
                // passing interned strings. A match moves to state 1 so that the next text event
                // is read as the attribute value; any other attribute goes back to the parent.
                if((("" == ___uri)&&("transactionId" == ___local))) {
                    {
                        state =  (1);
                        return;
                    }
                }
                revertToParentFromEnterAttribute(___uri,___local);
                return;
            default:
                super.enterAttribute(___uri,___local);
                return;
            }
        }
        
        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local)
            throws com.sun.xml.bind.unmarshaller.UnreportedException
        {
            switch(state) {
            case  (0) :
                revertToParentFromLeaveAttribute(___uri,___local);
                return;
            case  (2) :
                // Only the closing of transactionId, after its value was read, ends the attribute;
                // any other name in state 2 falls through to the superclass.
                if((("" == ___uri)&&("transactionId" == ___local))) {
                    consumeTransactionIdAttribute();
                    return;
                }
                break;
            default:
                break;
            }
            super.leaveAttribute(___uri,___local);
        }
        
        public void text(java.lang.String value)
            throws com.sun.xml.bind.unmarshaller.UnreportedException
        {
            try {
                switch(state) {
                case  (0) :
                    revertToParentFromText(value);
                    return;
                case  (1) :
                    {
                        // starts character primitive unmarshaller
                        
                        java.lang.Object primitiveValue;
                        try {
                            // The text is taken as given, with no parsing or trimming here, so
                            // text such as " 42 " is stored with its spaces.
                            primitiveValue = (java.lang.String)(java.lang.String) value;
                            _TransactionId = ((java.lang.String) primitiveValue);
                        } catch (java.lang.Exception e) {
                            handleParseConversionException(e);
                        }
                        
                    }
                    // Reached after the value is stored, so leaveAttribute in state 2 can then
                    // close the attribute.
                    state =  (2);
                    return;
                default:
                    // Text that arrives in state 2 or any other unlisted state is ignored.
                    return;
                }
            } catch (java.lang.RuntimeException e) {
                // A runtime error from any branch is reported along with the offending text rather
                // than propagated directly.
                handleUnexpectedTextException(value,e);
            }
        }
        
        // back to the initial state and mark the transactionId attribute as consumed
        private void consumeTransactionIdAttribute()
            throws com.sun.xml.bind.unmarshaller.UnreportedException
        {
            // Reset first, so the handler is back at its start for any later attribute or element
            // even when nothing is consumed below.
            state =  (0);
            int index = context.getAttribute("","transactionId");
            // A negative index means the context holds no such attribute, so there is nothing to
            // mark as consumed.
            if(index<0) {  return;  }
            context.consumeAttribute(index);
        }
        
    }
    
}
