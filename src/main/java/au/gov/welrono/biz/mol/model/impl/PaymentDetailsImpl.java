/*
 * Binds a payment record (run number, run date, deposit amount and one bank account) to and from
 * XML. Getters and setters work on four fields, where null means "not set". A SAX-driven state
 * machine in the inner Unmarshaller fills those fields: the three values come from attributes, and
 * the account comes from an "account" child element whose parsing is handed to
 * AccountInfoDetailsImpl. The serialize methods write the same shape back, and createRawValidator
 * supplies a grammar so that objects can be checked against the schema.
 */
package au.gov.welrono.biz.mol.model.impl;

import au.gov.welberel.hiconline.lib.business.BaseDetails;
import au.gov.welberel.hiconline.lib.business.BaseDetailsImpl;
import au.gov.welrono.biz.mol.model.AccountInfoDetails;
import au.gov.welrono.biz.mol.model.PaymentDetails;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.WhiteSpaceProcessor;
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

import java.util.Calendar;

import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Every field is exposed through the PaymentDetails interface. The unmarshaller and serializer
 * reach the fields directly, so a new property must be added to the getters and setters,
 * serializeAttributes or serializeElements, and the Unmarshaller states all together.
 */
public class PaymentDetailsImpl
    extends BaseDetailsImpl
    implements PaymentDetails, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * For each of these four fields, null is the unset state that the isSet and unset methods test
     * and assign. The serializer also omits a null attribute.
     */
    protected String _PaymentRunNum;
    protected Calendar _PaymentRunDate;
    protected String _DepositAmount;
    protected AccountInfoDetails _Account;

    /**
     * This grammar is shared by all instances and filled lazily by createRawValidator. There is no
     * locking, so two threads racing on first use may each deserialize it; the last assignment
     * wins.
     */
    private static Grammar schemaFragment;

    private void doAdd(ListImpl list, Object newItem) {
        list.add(newItem);
        if (newItem != null && (newItem instanceof BaseDetails)) {
            ((BaseDetails) newItem).setParent(this);
        }
    }

    /**
     * This is the single source for getPrimaryInterfaceClass; getPrimaryInterface returns the same
     * class literal directly.
     */
    private static final Class PRIMARY_INTERFACE_CLASS() {
        return PaymentDetails.class;
    }

    @Override
    public String getPaymentRunNum() {
        return _PaymentRunNum;
    }

    @Override
    public void setPaymentRunNum(String value) {
        _PaymentRunNum = value;
    }

    @Override
    public boolean isSetPaymentRunNum() {
        return (_PaymentRunNum!= null);
    }

    @Override
    public void unsetPaymentRunNum() {
        _PaymentRunNum = null;
    }

    @Override
    public Calendar getPaymentRunDate() {
        return _PaymentRunDate;
    }

    @Override
    public void setPaymentRunDate(Calendar value) {
        _PaymentRunDate = value;
    }

    @Override
    public boolean isSetPaymentRunDate() {
        return (_PaymentRunDate!= null);
    }

    @Override
    public void unsetPaymentRunDate() {
        _PaymentRunDate = null;
    }

    @Override
    public String getDepositAmount() {
        return _DepositAmount;
    }

    @Override
    public void setDepositAmount(String value) {
        _DepositAmount = value;
    }

    @Override
    public boolean isSetDepositAmount() {
        return (_DepositAmount!= null);
    }

    @Override
    public void unsetDepositAmount() {
        _DepositAmount = null;
    }

    @Override
    public AccountInfoDetails getAccount() {
        return _Account;
    }

    @Override
    public void setAccount(AccountInfoDetails value) {
        _Account = value;
    }

    @Override
    public boolean isSetAccount() {
        return (_Account!= null);
    }

    @Override
    public void unsetAccount() {
        _Account = null;
    }

    /**
     * A fresh Unmarshaller is made per call and writes into this instance's fields, so each
     * unmarshal of this object needs its own handler.
     */
    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new PaymentDetailsImpl.Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        // getAccount ()
        {
            // If the account value is itself an Element, it writes its own tag. Otherwise it is
            // wrapped in an unqualified "account" element: its attributes come first and are
            // closed by endAttributes, then its child content follows.
            if (_Account instanceof Element) {
                context.childAsElements(((XMLSerializable) _Account));
            } else {
                context.startElement("", "account");
                context.childAsAttributes(((XMLSerializable) _Account));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _Account));
                context.endElement();
            }
        }
    }

    /**
     * Only non-null fields become attributes, written in the order depositAmount, paymentRunDate,
     * paymentRunNum. Any print failure goes to Util.handlePrintConversionException, and the
     * attribute is still closed.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        // check if schema-derived value of getDepositAmount() is not null
        {
            if (_DepositAmount!= null) {
                context.startAttribute("", "depositAmount");
                try {
                    context.text(((String) _DepositAmount));
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
        }
        // check if schema-derived value of getPaymentRunDate() is not null
        {
            if (_PaymentRunDate!= null) {
                context.startAttribute("", "paymentRunDate");
                try {
                    // The Calendar is turned into an xsd:date lexical form by
                    // DatatypeConverter.printDate, which is the inverse of the parseDate call in
                    // Unmarshaller.text.
                    context.text(DatatypeConverter.printDate(((Calendar) _PaymentRunDate)));
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
        }
        // check if schema-derived value of getPaymentRunNum() is not null
        {
            if (_PaymentRunNum!= null) {
                context.startAttribute("", "paymentRunNum");
                try {
                    context.text(((String) _PaymentRunNum));
                } catch (Exception e) {
                    Util.handlePrintConversionException(this, e, context);
                }
                context.endAttribute();
            }
        }
    }

    /**
     * The class has no text body of its own to write, so this is intentionally empty.
     */
    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return PaymentDetails.class;
    }

    public DocumentDeclaration createRawValidator() {
        // the grammar is only needed to validate, so it is read on first use
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        // A new declaration is built on each call, but all of them wrap the one cached grammar.
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * This is a state machine over SAX-style events. State 0 accepts attributes and the account
     * element. States 1/2, 6/7 and 8/9 are the in-attribute and after-text steps for
     * paymentRunNum, paymentRunDate and depositAmount. States 3 and 4 cover inside and after the
     * account child. State 5 means the content is complete, and every later event is handed back
     * to the parent handler.
     */
    public class Unmarshaller
        extends ContentHandlerEx
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "----------");
        }

        protected UnmarshallableObject owner() {
            return PaymentDetailsImpl.this;
        }

        @Override
        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException {
            switch (state) {
                case  0:
                    // When "account" opens, its attributes are pushed so that goto3 can route them
                    // to the child object before any nested element is seen.
                    if (("" == ___uri)&&("account" == ___local)) {
                        context.pushAttributes(__atts);
                        goto3();
                        return ;
                    }
                    break;
                case  5:
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return ;
            }
            super.enterElement(___uri, ___local, __atts);
        }

        @Override
        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException {
            switch (state) {
                case  3:
                    if (("" == ___uri)&&("account" == ___local)) {
                        // This is reached when the account element closes without any of the
                        // attributes that would have spawned the child in enterAttribute. The
                        // child is created here with resume state 4, so that even an empty account
                        // element yields an AccountInfoDetailsImpl.
                        _Account = ((AccountInfoDetailsImpl) spawnChildFromLeaveElement((AccountInfoDetailsImpl.class), 4, ___uri, ___local));
                        return ;
                    }
                    break;
                case  4:
                    // The closing "account" tag after the child has finished pops the attributes
                    // pushed in enterElement. State 5 then marks that nothing more is expected.
                    if (("" == ___uri)&&("account" == ___local)) {
                        context.popAttributes();
                        state = 5;
                        return ;
                    }
                    break;
                case  5:
                    revertToParentFromLeaveElement(___uri, ___local);
                    return ;
            }
            super.leaveElement(___uri, ___local);
        }

        @Override
        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException {
            // From state 0, each known attribute name picks its own pair of states. Then text
            // stores the value and leaveAttribute returns through goto0.
            switch (state) {
                case  0:
                    if (("" == ___uri)&&("paymentRunNum" == ___local)) {
                        state = 1;
                        return ;
                    }
                    if (("" == ___uri)&&("paymentRunDate" == ___local)) {
                        state = 6;
                        return ;
                    }
                    if (("" == ___uri)&&("depositAmount" == ___local)) {
                        state = 8;
                        return ;
                    }
                    break;
                case  3:
                    if (("" == ___uri)&&("" == ___local)) {
                        // Each account-related attribute starts the AccountInfoDetailsImpl child
                        // handler with resume state 4. The child handles this attribute event
                        // itself, and the result is stored in _Account.
                        _Account = ((AccountInfoDetailsImpl) spawnChildFromEnterAttribute((AccountInfoDetailsImpl.class), 4, ___uri, ___local));
                        return ;
                    }
                    if (("" == ___uri)&&("bankAccountName" == ___local)) {
                        _Account = ((AccountInfoDetailsImpl) spawnChildFromEnterAttribute((AccountInfoDetailsImpl.class), 4, ___uri, ___local));
                        return ;
                    }
                    if (("" == ___uri)&&("bankAccountNum" == ___local)) {
                        _Account = ((AccountInfoDetailsImpl) spawnChildFromEnterAttribute((AccountInfoDetailsImpl.class), 4, ___uri, ___local));
                        return ;
                    }
                    break;
                case  5:
                    revertToParentFromEnterAttribute(___uri, ___local);
                    return ;
            }
            super.enterAttribute(___uri, ___local);
        }

        @Override
        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException {
            switch (state) {
                case  2:
                    // When an attribute closes, goto0 returns to state 0 and pulls the next
                    // pending attribute, so all three are eventually consumed whatever order they
                    // arrive in.
                    if (("" == ___uri)&&("paymentRunNum" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  7:
                    if (("" == ___uri)&&("paymentRunDate" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  9:
                    if (("" == ___uri)&&("depositAmount" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  5:
                    revertToParentFromLeaveAttribute(___uri, ___local);
                    return ;
            }
            super.leaveAttribute(___uri, ___local);
        }

        /**
         * The attribute text is stored in the field chosen by the current state, and the state
         * moves to the matching "after text" state. A conversion failure is reported through
         * handleParseConversionException, but the state still advances, so parsing continues with
         * that field left unassigned.
         */
        public void text(String value)
            throws UnreportedException {
            try {
                switch (state) {
                    case  5:
                        revertToParentFromText(value);
                        return ;
                    case  1:
                        try {
                            _PaymentRunNum = ((String) value);
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 2;
                        break;
                    case  6:
                        try {
                            // Whitespace is collapsed before parsing, so for example a padded date
                            // value parses the same as the bare date.
                            _PaymentRunDate = DatatypeConverter.parseDate(((WhiteSpaceProcessor.collapse(value))));
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 7;
                        return ;
                    case  8:
                        try {
                            _DepositAmount = ((String) value);
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 9;
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * The account child returns here with nextState 4. Any other value is left to the base
         * class.
         */
        @Override
        public void leaveChild(int nextState)
            throws UnreportedException {
            switch (nextState) {
                case  4:
                    state = 4;
                    return ;
                default:
                    super.leaveChild(nextState);
                    return ;
            }
        }

        /**
         * The method resets to state 0 and then consumes at most one pending attribute, checked in
         * the order depositAmount, paymentRunDate, paymentRunNum. That attribute then runs through
         * the attribute states, and its leaveAttribute calls goto0 again until none remain.
         */
        private void goto0()
            throws UnreportedException {
            int idx;
            state = 0;
            idx = context.getAttribute("", "depositAmount");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "paymentRunDate");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "paymentRunNum");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

        /**
         * This mirrors goto0 for the account element: it enters state 3 and consumes one pending
         * account attribute, if any. That attribute's enterAttribute spawns the child handler,
         * which takes over the remaining attributes.
         */
        private void goto3()
            throws UnreportedException {
            int idx;
            state = 3;
            idx = context.getAttribute("", "");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "bankAccountNum");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "bankAccountName");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

    }

}
