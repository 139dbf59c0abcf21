/*
 * Holds a payee provider and an ordered list of transaction descriptors, and converts them to and
 * from XML through the binding runtime. The accessors keep the two fields, and doAdd and the
 * indexed setter also make this object the parent of each descriptor they store. serializeElements
 * writes payeeProvider and then one transactionId element per list entry. The inner Unmarshaller
 * moves through states 0 to 4 as parse events arrive and fills the same fields. createRawValidator
 * wraps a grammar that all instances share and that is read once.
 */
package au.gov.welrono.biz.mol.model.impl;

import au.gov.welberel.hiconline.biz.support.model.ProviderDetails;
import au.gov.welberel.hiconline.biz.support.model.impl.ProviderDetailsImpl;
import au.gov.welberel.hiconline.lib.business.BaseDetails;
import au.gov.welberel.hiconline.lib.business.BaseDetailsImpl;
import au.gov.welrono.biz.mol.model.BBeIntegratedReportRequestDetails;
import au.gov.welrono.biz.mol.model.TransactionDescriptorDetails;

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

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BBeIntegratedReportRequestDetailsImpl
    extends BaseDetailsImpl
    implements BBeIntegratedReportRequestDetails, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Null means unset: isSetPayeeProvider and serializeElements both test for null, so a null
     * provider writes no payeeProvider element.
     */
    protected ProviderDetails _PayeeProvider;
    /**
     * Created empty and, within this class, only cleared and refilled, never reassigned, so the
     * accessors and the Unmarshaller all work on this one list. Entries keep the order they were
     * added in, which is also the order they are written out.
     */
    protected ListImpl _TransactionId = new ListImpl(new ArrayList());
    /**
     * Static, so every instance shares one grammar; it stays null until createRawValidator first
     * runs.
     */
    private static Grammar schemaFragment;

    /**
     * Appends item even when it is null; only a non-null BaseDetails gets this object as its
     * parent. setTransactionId(array), addTransactionId and the Unmarshaller all add entries
     * through here.
     */
    private void doAdd(ListImpl list, Object item) {
        list.add(item);
        if (item != null && (item instanceof BaseDetails)) {
            ((BaseDetails) item).setParent(this);
        }
    }

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return BBeIntegratedReportRequestDetails.class;
    }

    public ProviderDetails getPayeeProvider() {
        return _PayeeProvider;
    }

    /**
     * Stores the reference as given, without calling setParent on it.
     */
    public void setPayeeProvider(ProviderDetails value) {
        _PayeeProvider = value;
    }

    public boolean isSetPayeeProvider() {
        return (_PayeeProvider!= null);
    }

    public void unsetPayeeProvider() {
        _PayeeProvider = null;
    }

    /**
     * Builds a new array of exactly size() elements in list order; an empty list gives a
     * zero-length array, not null.
     */
    public TransactionDescriptorDetails[] getTransactionId() {
        return ((TransactionDescriptorDetails[]) _TransactionId.toArray(new TransactionDescriptorDetails[_TransactionId.size()]));
    }

    /**
     * idx must lie between 0 and getTransactionIdLength() - 1.
     */
    public TransactionDescriptorDetails getTransactionId(int idx) {
        return ((TransactionDescriptorDetails) _TransactionId.get(idx));
    }

    public int getTransactionIdLength() {
        return _TransactionId.size();
    }

    /**
     * Clears first, then adds each element through doAdd; e.g. setting [a, b] on a list of three
     * leaves exactly [a, b], each with this object as parent. A null array throws
     * NullPointerException at values.length after the list has already been cleared.
     */
    public void setTransactionId(TransactionDescriptorDetails[] values) {
        _TransactionId.clear();
        for (int i = 0; i < values.length; i++) {
            doAdd(_TransactionId, values[i]);
        }
    }

    /**
     * Replaces the entry at idx and returns the entry it held before. A non-null value gets this
     * object as parent before the replacement; a null value is stored with no parent change.
     */
    public TransactionDescriptorDetails setTransactionId(int idx, TransactionDescriptorDetails value) {
        if (value != null) {
            value.setParent(this);
        }
        return ((TransactionDescriptorDetails) _TransactionId.set(idx, value));
    }

    /**
     * An empty list counts as unset, so unsetTransactionId and setting an empty array leave the
     * same state.
     */
    public boolean isSetTransactionId() {
        return (_TransactionId.size()> 0);
    }

    public void unsetTransactionId() {
        _TransactionId.clear();
    }

    /**
     * Adds a transaction id to the end of the list; the create controller calls it as add&lt;BOT alias&gt;.
     */
    public void addTransactionId(TransactionDescriptorDetails value) {
        doAdd(_TransactionId, value);
    }

    /**
     * Each call returns a fresh handler bound to this instance, so parsed values land in this
     * object's fields.
     */
    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new BBeIntegratedReportRequestDetailsImpl.Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Writes in a fixed order: payeeProvider first, then every transactionId. For each child it
     * emits the child's attributes, closes the attribute list, and then emits the child's
     * elements, because a start tag needs all its attributes before any content. A child that does
     * not implement XMLSerializable makes the cast throw ClassCastException.
     */
    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        if (_PayeeProvider!= null) {
            context.startElement("", "payeeProvider");
            context.childAsAttributes(((XMLSerializable) _PayeeProvider));
            context.endAttributes();
            context.childAsElements(((XMLSerializable) _PayeeProvider));
            context.endElement();
        }
        for (int i = 0; i < _TransactionId.size(); i++) {
            context.startElement("", "transactionId");
            context.childAsAttributes(((XMLSerializable) _TransactionId.get(i)));
            context.endAttributes();
            context.childAsElements(((XMLSerializable) _TransactionId.get(i)));
            context.endElement();
        }
    }

    /**
     * Empty because this type has no attributes of its own; all of its data is in child elements.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Names the same interface that getPrimaryInterfaceClass returns.
     */
    public Class getPrimaryInterface() {
        return BBeIntegratedReportRequestDetails.class;
    }

    public DocumentDeclaration createRawValidator() {
        // the grammar is only needed to validate, so it is read on first use
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        // Each call builds a new declaration, but every one of them wraps the same shared grammar.
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Inner, not static, so it writes straight into the enclosing instance's fields. State 0 sits
     * between child elements. States 1 and 2 are inside payeeProvider, before and after its child
     * object is made, and states 3 and 4 do the same for transactionId.
     */
    public class Unmarshaller
        extends ContentHandlerEx
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-----");
        }

        protected UnmarshallableObject owner() {
            return BBeIntegratedReportRequestDetailsImpl.this;
        }

        /**
         * The == tests compare references, so they match only when the namespace and local name
         * arrive as the same String objects as these literals, as interned names are. Any other
         * name in state 0 is passed to revertToParentFromEnterElement rather than matched here.
         */
        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    if (("" == ___uri)&&("payeeProvider" == ___local)) {
                        // Attributes are pushed so that goto1 can find and consume providerNum
                        // among them; the matching popAttributes runs when payeeProvider closes in
                        // state 2.
                        context.pushAttributes(__atts);
                        goto1();
                        return ;
                    }
                    if (("" == ___uri)&&("transactionId" == ___local)) {
                        context.pushAttributes(__atts);
                        goto3();
                        return ;
                    }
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
                case  1 :
                    // Reached when payeeProvider closes while still in state 1, so no consumed
                    // attribute has created the child yet; the closing tag creates it instead,
                    // with state 2 as the return state.
                    if (("" == ___uri)&&("payeeProvider" == ___local)) {
                        _PayeeProvider = ((ProviderDetailsImpl) spawnChildFromLeaveElement((ProviderDetailsImpl.class), 2, ___uri, ___local));
                        return ;
                    }
                    break;
                case  2 :
                    // Example: an element payeeProvider with a providerNum attribute goes from 0
                    // to 1 in goto1. Consuming providerNum spawns a ProviderDetailsImpl with
                    // target 2, leaveChild(2) sets state 2, and this closing tag pops the
                    // attributes and returns to 0.
                    if (("" == ___uri)&&("payeeProvider" == ___local)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  3 :
                    if (("" == ___uri)&&("transactionId" == ___local)) {
                        // Each transactionId element appends one new descriptor through doAdd, so
                        // repeated elements build the list in document order.
                        doAdd(_TransactionId, spawnChildFromLeaveElement((TransactionDescriptorDetailsImpl.class), 4, ___uri, ___local));
                        return ;
                    }
                    break;
                case  4 :
                    if (("" == ___uri)&&("transactionId" == ___local)) {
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
                    // providerNum, consumed in goto1, creates the ProviderDetailsImpl, which hands
                    // control back in state 2.
                    if (("" == ___uri)&&("providerNum" == ___local)) {
                        _PayeeProvider = ((ProviderDetailsImpl) spawnChildFromEnterAttribute((ProviderDetailsImpl.class), 2, ___uri, ___local));
                        return ;
                    }
                    break;
                case  3 :
                    if (("" == ___uri)&&("transactionId" == ___local)) {
                        doAdd(_TransactionId, spawnChildFromEnterAttribute((TransactionDescriptorDetailsImpl.class), 4, ___uri, ___local));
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
            // Only state 0 acts on text. In any other state the switch matches nothing and the
            // text goes unused. A RuntimeException raised while handling it is passed to
            // handleUnexpectedTextException along with the text.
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

        /**
         * Called when a spawned child finishes, with the state that was given to spawnChild.
         * Values 2 and 4 move to waiting for the payeeProvider or transactionId closing tag; any
         * other value is left to the superclass.
         */
        public void leaveChild(int nextState)
            throws UnreportedException
        {
            switch (nextState) {
                case  2 :
                    state = 2;
                    return ;
                case  4 :
                    state = 4;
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
         * Sets state 1 before consuming, so the consumed attribute is handled by the state 1 case
         * of enterAttribute. If providerNum is absent, nothing is consumed and the closing tag
         * creates the child.
         */
        private void goto1()
            throws UnreportedException
        {
            int idx;
            state = 1;
            idx = context.getAttribute("", "providerNum");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

        /**
         * Works like goto1, but for transactionId: it enters state 3 and looks up an attribute
         * that is also named transactionId.
         */
        private void goto3()
            throws UnreportedException
        {
            int idx;
            state = 3;
            idx = context.getAttribute("", "transactionId");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }
    }

}
