/*
 * Converts a person record with an optional medicare membership and an optional identity to and
 * from XML. The setters, isSet and unset methods manage the two fields, where null means the
 * element is absent. serializeElements writes each present field as its own child element in no
 * namespace, medicare first and then identity, and lets the child object write its own attributes
 * and content. The inner Unmarshaller is a state machine fed by parse callbacks: state 0 waits for
 * a medicare or identity start tag, 1 and 3 mean inside that tag before its child object exists,
 * and 2 and 4 mean the child has returned control.
 */
package au.gov.welrono.biz.mol.model.impl;

import au.gov.welberel.hiconline.lib.business.BaseDetails;
import au.gov.welberel.hiconline.lib.business.BaseDetailsImpl;
import au.gov.welrono.biz.mol.model.IdentityDetails;
import au.gov.welrono.biz.mol.model.MedicarePersonDetails;
import au.gov.welrono.biz.mol.model.MembershipDetails;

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

public class MedicarePersonDetailsImpl
    extends BaseDetailsImpl
    implements MedicarePersonDetails, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Null means there is no medicare element: serializeElements skips it and isSetMedicare
     * returns false.
     */
    protected MembershipDetails _Medicare;
    protected IdentityDetails _Identity;
    private static Grammar schemaFragment;

    /**
     * Appends the item and, when it is a BaseDetails, makes this object its parent; a null item is
     * still appended but gets no parent.
     */
    private void doAdd(ListImpl list, Object item) {
        list.add(item);
        if (item != null && (item instanceof BaseDetails)) {
            ((BaseDetails) item).setParent(this);
        }
    }

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return MedicarePersonDetails.class;
    }

    public MembershipDetails getMedicare() {
        return _Medicare;
    }

    public void setMedicare(MembershipDetails value) {
        _Medicare = value;
    }

    /**
     * Depends only on null, so setMedicare(null) has the same effect as unsetMedicare.
     */
    public boolean isSetMedicare() {
        return (_Medicare!= null);
    }

    public void unsetMedicare() {
        _Medicare = null;
    }

    public IdentityDetails getIdentity() {
        return _Identity;
    }

    public void setIdentity(IdentityDetails value) {
        _Identity = value;
    }

    public boolean isSetIdentity() {
        return (_Identity!= null);
    }

    public void unsetIdentity() {
        _Identity = null;
    }

    /**
     * Each call builds a new handler bound to this instance, so whatever it parses is stored in
     * this object's fields.
     */
    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new MedicarePersonDetailsImpl.Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Output order is fixed as medicare then identity, whatever order they were parsed in; each
     * value must implement XMLSerializable, or the cast fails.
     */
    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        if (_Medicare!= null) {
            context.startElement("", "medicare");
            // The child writes its attributes before endAttributes and its content after it, so
            // the membership's memberNum and memberRefNum become attributes of the medicare
            // element.
            context.childAsAttributes(((XMLSerializable) _Medicare));
            context.endAttributes();
            context.childAsElements(((XMLSerializable) _Medicare));
            context.endElement();
        }
        if (_Identity!= null) {
            context.startElement("", "identity");
            context.childAsAttributes(((XMLSerializable) _Identity));
            context.endAttributes();
            context.childAsElements(((XMLSerializable) _Identity));
            context.endElement();
        }
    }

    /**
     * The person record has no attributes of its own, so this method and serializeAttributeBodies
     * write nothing.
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
        return MedicarePersonDetails.class;
    }

    public DocumentDeclaration createRawValidator() {
        // the grammar is only needed to validate, so it is read on first use
        if (schemaFragment == null) {
            schemaFragment = SchemaDeserializer.deserialize("");
        }
        // The grammar is shared by every instance, but each call wraps it in a new declaration.
        return new REDocumentDeclaration(schemaFragment);
    }

    /**
     * Keeps its position in the inherited state field; every callback first switches on that
     * state, and cases it does not handle go to the superclass.
     */
    public class Unmarshaller
        extends ContentHandlerEx
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-----");
        }

        protected UnmarshallableObject owner() {
            return MedicarePersonDetailsImpl.this;
        }

        /**
         * Only state 0 accepts a start tag here; in every other state the event goes to the
         * superclass.
         */
        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    // Matches only an element in the empty namespace. Its attributes are pushed so
                    // goto1 can read them, and they are popped again in state 2.
                    if (("" == ___uri)&&("medicare" == ___local)) {
                        context.pushAttributes(__atts);
                        goto1();
                        return ;
                    }
                    if (("" == ___uri)&&("identity" == ___local)) {
                        context.pushAttributes(__atts);
                        goto3();
                        return ;
                    }
                    // Any other element in state 0 is not part of this record, so it goes back to
                    // the parent handler, which ends this object.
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
                // Reaching the medicare end tag in state 1 means no attribute created the child,
                // so the child is spawned here with return state 2.
                case  1 :
                    if (("" == ___uri)&&("medicare" == ___local)) {
                        _Medicare = ((MembershipDetailsImpl) spawnChildFromLeaveElement((MembershipDetailsImpl.class), 2, ___uri, ___local));
                        return ;
                    }
                    break;
                // Reached after leaveChild(2): pops the attributes pushed on entry and returns to
                // state 0, ready for an identity element or the end of the record.
                case  2 :
                    if (("" == ___uri)&&("medicare" == ___local)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  3 :
                    if (("" == ___uri)&&("identity" == ___local)) {
                        _Identity = ((IdentityDetailsImpl) spawnChildFromLeaveElement((IdentityDetailsImpl.class), 4, ___uri, ___local));
                        return ;
                    }
                    break;
                case  4 :
                    if (("" == ___uri)&&("identity" == ___local)) {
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
                // Example: for a medicare element with a memberNum attribute, goto1 consumes it
                // and it arrives here in state 1. A MembershipDetailsImpl is spawned with return
                // state 2 to read the value, and then leaveChild(2) and the medicare end tag bring
                // the state back to 0.
                case  1 :
                    if (("" == ___uri)&&("memberNum" == ___local)) {
                        _Medicare = ((MembershipDetailsImpl) spawnChildFromEnterAttribute((MembershipDetailsImpl.class), 2, ___uri, ___local));
                        return ;
                    }
                    if (("" == ___uri)&&("memberRefNum" == ___local)) {
                        _Medicare = ((MembershipDetailsImpl) spawnChildFromEnterAttribute((MembershipDetailsImpl.class), 2, ___uri, ___local));
                        return ;
                    }
                    break;
                case  3 :
                    if (("" == ___uri)&&("lastName" == ___local)) {
                        _Identity = ((IdentityDetailsImpl) spawnChildFromEnterAttribute((IdentityDetailsImpl.class), 4, ___uri, ___local));
                        return ;
                    }
                    if (("" == ___uri)&&("firstName" == ___local)) {
                        _Identity = ((IdentityDetailsImpl) spawnChildFromEnterAttribute((IdentityDetailsImpl.class), 4, ___uri, ___local));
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

        /**
         * Text in state 0 goes back to the parent handler. In states 1 to 4 text is dropped
         * without reaching the superclass.
         */
        public void text(String value)
            throws UnreportedException
        {
            try {
                switch (state) {
                    case  0 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (RuntimeException e) {
                // Runtime failures from the text path are passed to handleUnexpectedTextException
                // and are not thrown on.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * 2 and 4 are the only return states given when children are spawned. Each one records
         * that the child has finished, and any other value goes to the superclass.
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
         * Sets state 1 and then looks for memberNum, then memberRefNum, consuming only the first
         * one found; the child's own goto0 takes up the other.
         */
        private void goto1()
            throws UnreportedException
        {
            int idx;
            state = 1;
            idx = context.getAttribute("", "memberNum");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "memberRefNum");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

        /**
         * Same as goto1 for the identity element: enters state 3 and consumes lastName or, if that
         * is missing, firstName, so enterAttribute's state 3 case can spawn the identity child.
         */
        private void goto3()
            throws UnreportedException
        {
            int idx;
            state = 3;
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
