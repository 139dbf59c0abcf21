/*
 * Holds a last name and a first name and maps them to and from two optional attributes with no
 * namespace; the type has no child elements. The nested Unmarshaller reads the attributes with a
 * small state machine over the shared state field. State 0 is idle, 1 and 2 are inside lastName
 * before and after its text, and 3 and 4 are the same for firstName. Leaving either attribute
 * calls goto0, which returns to state 0 and pulls the next pending attribute from the context, so
 * both are read in turn. Anything not expected in state 0 is handed back to the parent handler.
 */
package au.gov.welrono.biz.mol.model.impl;

import au.gov.welberel.hiconline.lib.business.BaseDetails;
import au.gov.welberel.hiconline.lib.business.BaseDetailsImpl;
import au.gov.welrono.biz.mol.model.IdentityDetails;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.marshaller.Util;
import com.sun.xml.bind.serializer.XMLSerializable;
import com.sun.xml.bind.serializer.XMLSerializer;
import com.sun.xml.bind.unmarshaller.ContentHandlerEx;
import com.sun.xml.bind.unmarshaller.UnmarshallableObject;
import com.sun.xml.bind.unmarshaller.UnmarshallingContext;
import com.sun.xml.bind.unmarshaller.UnreportedException;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;
import com.sun.xml.bind.validator.ValidatableObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class IdentityDetailsImpl
    extends BaseDetailsImpl
    implements IdentityDetails, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Null means the attribute is absent: the isSet methods test for null, the unset methods store
     * null, and serializeAttributes skips a null field.
     */
    protected String _LastName;
    protected String _FirstName;
    private static Grammar schemaFragment;

    private void doAdd(ListImpl list, Object item) {
        list.add(item);
        if (item != null && (item instanceof BaseDetails)) {
            ((BaseDetails) item).setParent(this);
        }
    }

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return IdentityDetails.class;
    }

    public String getLastName() {
        return _LastName;
    }

    public void setLastName(String value) {
        _LastName = value;
    }

    public boolean isSetLastName() {
        return (_LastName!= null);
    }

    public void unsetLastName() {
        _LastName = null;
    }

    public String getFirstName() {
        return _FirstName;
    }

    public void setFirstName(String value) {
        _FirstName = value;
    }

    public boolean isSetFirstName() {
        return (_FirstName!= null);
    }

    public void unsetFirstName() {
        _FirstName = null;
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new IdentityDetailsImpl.Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Empty because both properties are attributes and the type has no element content.
     */
    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // Each attribute is written only when its field is non-null, so an unset name round-trips
        // as a missing attribute rather than an empty one. A failure while writing the text goes
        // to Util.handlePrintConversionException with this object before endAttribute closes the
        // attribute.
        if (_LastName!= null) {
            context.startAttribute("", "lastName");
            try {
                context.text(_LastName);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_FirstName!= null) {
            context.startAttribute("", "firstName");
            try {
                context.text(_FirstName);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return IdentityDetails.class;
    }

    public DocumentDeclaration createRawValidator() {
        // the grammar is only needed to validate, so it is read on first use
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    public class Unmarshaller
        extends ContentHandlerEx
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-----");
        }

        protected UnmarshallableObject owner() {
            return IdentityDetailsImpl.this;
        }

        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    // No child elements belong to this type, so any element in state 0 ends this
                    // object's content and is returned to the parent.
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, __atts);
        }

        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    revertToParentFromLeaveElement(___uri, ___local);
                    return ;
            }
            super.leaveElement(___uri, ___local);
        }

        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    // The attribute's value arrives later through text. States 1 and 3 record
                    // which field that text belongs to.
                    if (("" == ___uri)&&("lastName" == ___local)) {
                        state = 1;
                        return ;
                    }
                    if (("" == ___uri)&&("firstName" == ___local)) {
                        state = 3;
                        return ;
                    }
                    // Any other attribute name is not read by this type and goes back to the
                    // parent handler.
                    revertToParentFromEnterAttribute(___uri, ___local);
                    return ;
            }
            super.enterAttribute(___uri, ___local);
        }

        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    revertToParentFromLeaveAttribute(___uri, ___local);
                    return ;
                case  2 :
                    // Leaving is accepted only after the text has been read, in state 2 or 4. An
                    // attribute that closes without a text event is still in state 1 or 3 and
                    // falls to the base-class handling.
                    if (("" == ___uri)&&("lastName" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  4 :
                    if (("" == ___uri)&&("firstName" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
            }
            super.leaveAttribute(___uri, ___local);
        }

        public void text(String value)
            throws UnreportedException
        {
            try {
                switch (state) {
                    case  0 :
                        // Text between attributes is not part of this type, so in state 0 it goes
                        // back to the parent.
                        revertToParentFromText(value);
                        return ;
                    case  1 :
                        try {
                            // The value is stored exactly as received, with no whitespace
                            // processing. The state then advances so the matching leaveAttribute
                            // can close the attribute.
                            _LastName = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 2;
                        return ;
                    case  3 :
                        try {
                            _FirstName = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 4;
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        public void leaveChild(int nextState)
            throws UnreportedException
        {
            switch (nextState) {
                // This handler starts no child handlers, so every return state is passed to the
                // base class.
                default:
                    super.leaveChild(nextState);
                    return ;
            }
        }

        private void goto0()
            throws UnreportedException
        {
            int idx;
            // Draining continues one attribute at a time: each leaveAttribute calls this method
            // again. With both names present, the first call consumes lastName. Its leaveAttribute
            // re-enters here, and the lastName lookup no longer matches, so firstName is consumed.
            // When neither is pending, the handler waits in state 0.
            state = 0;
            idx = context.getAttribute("", "lastName");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "firstName");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }
    }

}
