/*
 * Holds a single optional payment and maps it to and from a payment XML element. serializeElements
 * writes that element only when the payment is set. The inner Unmarshaller reads it with states 0
 * to 2, building a PaymentDetailsImpl from whichever comes first: one of the element's attributes,
 * an account child or its closing tag. createRawValidator wraps a grammar that all instances share
 * and that is read once.
 */
package au.gov.welrono.biz.mol.model.impl;

import au.gov.welberel.hiconline.lib.business.BaseDetails;
import au.gov.welberel.hiconline.lib.business.BaseDetailsImpl;
import au.gov.welrono.biz.mol.model.BBePaymentReportResponseDetails;
import au.gov.welrono.biz.mol.model.PaymentDetails;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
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

public class BBePaymentReportResponseDetailsImpl
    extends BaseDetailsImpl
    implements BBePaymentReportResponseDetails, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Null means unset; the accessors below only assign this one field or test it for null.
     */
    protected PaymentDetails _Payment;
    /**
     * Static and shared by every instance; it stays null until createRawValidator first runs.
     */
    private static Grammar schemaFragment;

    private void doAdd(ListImpl list, Object item) {
        list.add(item);
        if (item != null && (item instanceof BaseDetails)) {
            ((BaseDetails) item).setParent(this);
        }
    }

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return BBePaymentReportResponseDetails.class;
    }

    public PaymentDetails getPayment() {
        return _Payment;
    }

    /**
     * Stores the reference as given, without calling setParent on it.
     */
    public void setPayment(PaymentDetails value) {
        _Payment = value;
    }

    public boolean isSetPayment() {
        return (_Payment!= null);
    }

    public void unsetPayment() {
        _Payment = null;
    }

    /**
     * Returns a new handler on each call, bound to this instance so parsed values land in
     * _Payment.
     */
    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new BBePaymentReportResponseDetailsImpl.Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Writes nothing when _Payment is null. Otherwise it writes one payment element, emitting and
     * closing off the payment's attributes before its child elements, since a start tag takes its
     * attributes before any content.
     */
    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        if (_Payment!= null) {
            context.startElement("", "payment");
            context.childAsAttributes(((XMLSerializable) _Payment));
            context.endAttributes();
            context.childAsElements(((XMLSerializable) _Payment));
            context.endElement();
        }
    }

    /**
     * Empty because this type has no attributes of its own; everything sits inside the payment
     * element.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return BBePaymentReportResponseDetails.class;
    }

    public DocumentDeclaration createRawValidator() {
        // the grammar is only needed to validate, so it is read on first use
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        // Each call makes a new declaration over the one shared grammar.
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Inner class that writes into the enclosing instance. State 0 is between elements, state 1 is
     * inside payment before its PaymentDetailsImpl exists, and state 2 is after that child has
     * been made and has returned.
     */
    public class Unmarshaller
        extends ContentHandlerEx
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "---");
        }

        protected UnmarshallableObject owner() {
            return BBePaymentReportResponseDetailsImpl.this;
        }

        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    // The == tests compare references, so they rely on the names arriving as the
                    // same String objects as these literals. Any other element in state 0 goes to
                    // revertToParentFromEnterElement.
                    if (("" == ___uri)&&("payment" == ___local)) {
                        context.pushAttributes(__atts);
                        goto1();
                        return ;
                    }
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return ;
                case  1 :
                    // A payment element where goto1 consumed no attribute but that has an account
                    // child gets its PaymentDetailsImpl made from that child's start tag; control
                    // comes back in state 2.
                    if (("" == ___uri)&&("account" == ___local)) {
                        _Payment = ((PaymentDetailsImpl) spawnChildFromEnterElement((PaymentDetailsImpl.class), 2, ___uri, ___local, __atts));
                        return ;
                    }
                    break;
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
                case  1 :
                    // Handles a payment element in which nothing created the child earlier: the
                    // closing tag creates it.
                    if (("" == ___uri)&&("payment" == ___local)) {
                        _Payment = ((PaymentDetailsImpl) spawnChildFromLeaveElement((PaymentDetailsImpl.class), 2, ___uri, ___local));
                        return ;
                    }
                    break;
                case  2 :
                    // The closing tag after the child has returned pops the attributes pushed at
                    // the start tag and goes back to state 0, ready for the parent's next event.
                    if (("" == ___uri)&&("payment" == ___local)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
            }
            super.leaveElement(___uri, ___local);
        }

        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    revertToParentFromEnterAttribute(___uri, ___local);
                    return ;
                case  1 :
                    // In state 1, any of the three payment attributes spawns the child; which one
                    // arrives depends on the lookup order in goto1.
                    if (("" == ___uri)&&("paymentRunNum" == ___local)) {
                        _Payment = ((PaymentDetailsImpl) spawnChildFromEnterAttribute((PaymentDetailsImpl.class), 2, ___uri, ___local));
                        return ;
                    }
                    if (("" == ___uri)&&("paymentRunDate" == ___local)) {
                        _Payment = ((PaymentDetailsImpl) spawnChildFromEnterAttribute((PaymentDetailsImpl.class), 2, ___uri, ___local));
                        return ;
                    }
                    if (("" == ___uri)&&("depositAmount" == ___local)) {
                        _Payment = ((PaymentDetailsImpl) spawnChildFromEnterAttribute((PaymentDetailsImpl.class), 2, ___uri, ___local));
                        return ;
                    }
                    break;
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
            }
            super.leaveAttribute(___uri, ___local);
        }

        public void text(String value)
            throws UnreportedException
        {
            // Only state 0 acts on text; other states match nothing and leave the text unused. A
            // RuntimeException raised here is passed to handleUnexpectedTextException along with
            // the text.
            try {
                switch (state) {
                    case  0 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                handleUnexpectedTextException(value, e);
            }
        }

        public void leaveChild(int nextState)
            throws UnreportedException
        {
            // Every spawn in this handler targets state 2, so only that value is handled here; any
            // other value goes to the superclass.
            switch (nextState) {
                case  2 :
                    state = 2;
                    return ;
                default:
                    super.leaveChild(nextState);
                    return ;
            }
        }

        private void goto0()
            throws UnreportedException
        {
            int idx;
            state = 0;
        }

        /**
         * Sets state 1 first so the consumed attribute reaches the state 1 case of enterAttribute.
         * It consumes at most one attribute, the first found in the order paymentRunNum,
         * paymentRunDate, depositAmount. For example, with paymentRunDate and depositAmount both
         * present, only paymentRunDate is consumed here. With none present, nothing is consumed,
         * and an account element or the closing tag makes the child.
         */
        private void goto1()
            throws UnreportedException
        {
            int idx;
            state = 1;
            idx = context.getAttribute("", "paymentRunNum");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "paymentRunDate");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "depositAmount");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }
    }

}
