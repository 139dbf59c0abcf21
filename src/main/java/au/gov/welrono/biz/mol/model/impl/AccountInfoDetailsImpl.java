/*
 * Holds a bank account's BSB code, account name and account number, and carries them to and from
 * XML for the JAXB runtime. All three are attributes, never child elements. serializeAttributes
 * writes each non-null field, and the inner Unmarshaller reads the fields back through a small
 * state machine. A null field is the unset state throughout, and createRawValidator builds a
 * validator over a grammar shared by all instances.
 */
package au.gov.welrono.biz.mol.model.impl;

import au.gov.welberel.hiconline.lib.business.BaseDetails;
import au.gov.welberel.hiconline.lib.business.BaseDetailsImpl;
import au.gov.welrono.biz.mol.model.AccountInfoDetails;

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

public class AccountInfoDetailsImpl
    extends BaseDetailsImpl
    implements AccountInfoDetails, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * The Unmarshaller's text handler writes these fields directly, bypassing the setters.
     */
    protected String _BsbCode;
    protected String _BankAccountName;
    protected String _BankAccountNum;
    /**
     * Static, so one grammar serves every instance once createRawValidator has filled it.
     */
    private static Grammar schemaFragment;

    /**
     * Appends the item and, when it is a BaseDetails, sets this object as its parent so the child
     * can reach its owner. A null item is appended without a parent link.
     */
    private void doAdd(ListImpl list, Object item) {
        list.add(item);
        if (item != null && (item instanceof BaseDetails)) {
            ((BaseDetails) item).setParent(this);
        }
    }

    /**
     * Both getPrimaryInterfaceClass and getPrimaryInterface answer AccountInfoDetails, the type
     * ObjectFactory maps to this class.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return AccountInfoDetails.class;
    }

    public String getBsbCode() {
        return _BsbCode;
    }

    public void setBsbCode(String value) {
        _BsbCode = value;
    }

    /**
     * Because this only tests for null, setBsbCode(null) has the same effect as unsetBsbCode.
     */
    public boolean isSetBsbCode() {
        return (_BsbCode!= null);
    }

    public void unsetBsbCode() {
        _BsbCode = null;
    }

    public String getBankAccountName() {
        return _BankAccountName;
    }

    public void setBankAccountName(String value) {
        _BankAccountName = value;
    }

    public boolean isSetBankAccountName() {
        return (_BankAccountName!= null);
    }

    public void unsetBankAccountName() {
        _BankAccountName = null;
    }

    public String getBankAccountNum() {
        return _BankAccountNum;
    }

    public void setBankAccountNum(String value) {
        _BankAccountNum = value;
    }

    public boolean isSetBankAccountNum() {
        return (_BankAccountNum!= null);
    }

    public void unsetBankAccountNum() {
        _BankAccountNum = null;
    }

    /**
     * Each call returns a new handler bound to this object, so parsed values land in this
     * instance's fields.
     */
    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new AccountInfoDetailsImpl.Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // Attributes come out in a fixed order, bsbCode, bankAccountName, bankAccountNum, each
        // with an empty namespace; an unset field writes no attribute at all.
        if (_BsbCode!= null) {
            context.startAttribute("", "bsbCode");
            try {
                context.text(_BsbCode);
            } catch (Exception e) {
                // A failing text write goes to Util.handlePrintConversionException, and
                // endAttribute still runs, which keeps start and end calls paired.
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_BankAccountName!= null) {
            context.startAttribute("", "bankAccountName");
            try {
                context.text(_BankAccountName);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_BankAccountNum!= null) {
            context.startAttribute("", "bankAccountNum");
            try {
                context.text(_BankAccountNum);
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
        return AccountInfoDetails.class;
    }

    public DocumentDeclaration createRawValidator() {
        // the grammar is only needed to validate, so it is read on first use
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Reads the attributes with a state counter. State 0 waits between attributes; states 1, 3 and
     * 5 wait for the text of bsbCode, bankAccountName and bankAccountNum; states 2, 4 and 6 wait
     * for that attribute to end. For example, entering bsbCode moves 0 to 1, storing its text
     * moves 1 to 2, and leaving it calls goto0, which sets 0 again.
     */
    public class Unmarshaller
        extends ContentHandlerEx
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-------");
        }

        protected UnmarshallableObject owner() {
            return AccountInfoDetailsImpl.this;
        }

        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            // In state 0 an element cannot belong to this object, so control goes back to the
            // parent handler; in any other state the base class decides.
            switch (state) {
                case  0 :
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
                    // Names are compared with ==, so only interned strings equal to these literals
                    // match.
                    if (("" == ___uri)&&("bsbCode" == ___local)) {
                        state = 1;
                        return ;
                    }
                    if (("" == ___uri)&&("bankAccountName" == ___local)) {
                        state = 3;
                        return ;
                    }
                    if (("" == ___uri)&&("bankAccountNum" == ___local)) {
                        state = 5;
                        return ;
                    }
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
                // Only the end of the attribute whose text was just read closes it. Any other
                // name, or a state such as 1 where no text came, falls through to the base class.
                case  2 :
                    if (("" == ___uri)&&("bsbCode" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  4 :
                    if (("" == ___uri)&&("bankAccountName" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  6 :
                    if (("" == ___uri)&&("bankAccountNum" == ___local)) {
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
                    // Text in state 0 is not part of this object and goes to the parent.
                    case  0 :
                        revertToParentFromText(value);
                        return ;
                    case  1 :
                        try {
                            _BsbCode = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        // From here the field is set. Further text for this attribute matches no
                        // case and changes nothing until leaveAttribute in state 2 returns the
                        // state to 0.
                        state = 2;
                        return ;
                    case  3 :
                        try {
                            _BankAccountName = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 4;
                        return ;
                    case  5 :
                        try {
                            _BankAccountNum = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 6;
                        return ;
                }
            } catch (RuntimeException e) {
                // Any RuntimeException raised while handling the text is reported through
                // handleUnexpectedTextException rather than thrown on.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * There are no child elements, so every return state is left to the base class.
         */
        public void leaveChild(int nextState)
            throws UnreportedException
        {
            switch (nextState) {
                default:
                    super.leaveChild(nextState);
                    return ;
            }
        }

        /**
         * Resets the state to 0, then looks for attributes still on the element in the order
         * bsbCode, bankAccountName, bankAccountNum. getAttribute gives a negative index when an
         * attribute is absent.
         */
        private void goto0()
            throws UnreportedException
        {
            int idx;
            state = 0;
            idx = context.getAttribute("", "bsbCode");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                // Only one attribute is consumed per call. The next is looked up when goto0 runs
                // again after that attribute's leaveAttribute, and once none is found the state
                // stays 0.
                return ;
            }
            idx = context.getAttribute("", "bankAccountName");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "bankAccountNum");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }
    }

}
