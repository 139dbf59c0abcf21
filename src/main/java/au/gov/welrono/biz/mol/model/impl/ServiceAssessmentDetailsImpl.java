/*
 * Holds one service assessment record and converts it to and from XML. The record has a service
 * id, a patient count, a service date, an item number, a charge, a benefit amount and an optional
 * explanation child. On output, serializeAttributes writes the six scalar fields as attributes and
 * serializeElements writes the explanation as a nested element. On input, the inner Unmarshaller
 * is a numbered state machine driven by the unmarshalling context's element, attribute and text
 * events. Each attribute name selects a reading state, the next text event stores the value, and
 * leaving the attribute returns to state 0, while a spawned ExplanationDetailsImpl parses the
 * nested element into _MedicareExplanationCode.
 */
package au.gov.welrono.biz.mol.model.impl;

import au.gov.welberel.hiconline.biz.support.model.ExplanationDetails;
import au.gov.welberel.hiconline.biz.support.model.impl.ExplanationDetailsImpl;
import au.gov.welberel.hiconline.lib.business.BaseDetails;
import au.gov.welberel.hiconline.lib.business.BaseDetailsImpl;
import au.gov.welrono.biz.mol.model.ServiceAssessmentDetails;

import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.WhiteSpaceProcessor;
import com.sun.xml.bind.marshaller.Util;
import com.sun.xml.bind.serializer.XMLSerializable;
import com.sun.xml.bind.serializer.XMLSerializer;
import com.sun.xml.bind.unmarshaller.ContentHandlerEx;
import com.sun.xml.bind.unmarshaller.UnmarshallableObject;
import com.sun.xml.bind.unmarshaller.UnmarshallingContext;
import com.sun.xml.bind.unmarshaller.UnreportedException;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.ValidatableObject;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Each field is null until it is set or read from XML. Null means absent, and absent fields are
 * skipped when writing.
 */
public class ServiceAssessmentDetailsImpl
    extends BaseDetailsImpl
    implements ServiceAssessmentDetails, UnmarshallableObject, XMLSerializable, ValidatableObject
{

	/**
	 * Validation grammar shared by every instance; it stays null until createRawValidator first
	 * runs.
	 */
	private static com.sun.msv.grammar.Grammar schemaFragment;
    /**
     * The scalar string fields keep the attribute text exactly as read, with no numeric parsing or
     * whitespace handling, and are written back unchanged; only _ServiceDate is converted.
     */
    protected java.lang.String _ServiceId;
    protected java.lang.String _NoOfPatientsSeen;
    protected java.util.Calendar _ServiceDate;
    protected java.lang.String _ItemNum;
    protected java.lang.String _Charge;
    /**
     * Child object read from or written as the medicareExplanationCode element. When writing, it
     * must also implement XMLSerializable, or the casts in serializeElements fail.
     */
    protected ExplanationDetails _MedicareExplanationCode;
    protected java.lang.String _ServiceBenefitAmount;

    /**
     * Appends the item to the list and, when the item is a BaseDetails, makes this object its
     * parent so the item can navigate back up the tree.
     */
    private void doAdd(ListImpl core, Object item) {
        core.add(item);
        if (item!=null&&(item instanceof BaseDetails)) {
            ((BaseDetails) item).setParent(this);
        }
    }

    /**
     * Single source of the interface class that getPrimaryInterfaceClass reports.
     */
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return ServiceAssessmentDetails.class;
    }

    public java.lang.String getServiceId() {
        return _ServiceId;
    }

    public void setServiceId(java.lang.String value) {
        _ServiceId = value;
    }

    /**
     * The isSet methods test only for null, so an empty string counts as set and is still
     * serialized, because serializeAttributes uses the same null test.
     */
    public boolean isSetServiceId() {
        return(_ServiceId!= null);
    }

    public void unsetServiceId() {
        _ServiceId = null;
    }

    public java.lang.String getNoOfPatientsSeen() {
        return _NoOfPatientsSeen;
    }

    public void setNoOfPatientsSeen(java.lang.String value) {
        _NoOfPatientsSeen = value;
    }

    public boolean isSetNoOfPatientsSeen() {
        return(_NoOfPatientsSeen!= null);
    }

    public void unsetNoOfPatientsSeen() {
        _NoOfPatientsSeen = null;
    }

    public java.util.Calendar getServiceDate() {
        return _ServiceDate;
    }

    /**
     * The Calendar is stored by reference, so later changes the caller makes to it show up here
     * and in serialized output.
     */
    public void setServiceDate(java.util.Calendar value) {
        _ServiceDate = value;
    }

    public boolean isSetServiceDate() {
        return(_ServiceDate!= null);
    }

    public void unsetServiceDate() {
        _ServiceDate = null;
    }

    public java.lang.String getItemNum() {
        return _ItemNum;
    }

    public void setItemNum(java.lang.String value) {
        _ItemNum = value;
    }

    public boolean isSetItemNum() {
        return(_ItemNum!= null);
    }

    public void unsetItemNum() {
        _ItemNum = null;
    }

    public java.lang.String getCharge() {
        return _Charge;
    }

    public void setCharge(java.lang.String value) {
        _Charge = value;
    }

    public boolean isSetCharge() {
        return(_Charge!= null);
    }

    public void unsetCharge() {
        _Charge = null;
    }

    public ExplanationDetails getMedicareExplanationCode() {
        return _MedicareExplanationCode;
    }

    public void setMedicareExplanationCode(ExplanationDetails value) {
        _MedicareExplanationCode = value;
    }

    public boolean isSetMedicareExplanationCode() {
        return(_MedicareExplanationCode!= null);
    }

    public void unsetMedicareExplanationCode() {
        _MedicareExplanationCode = null;
    }

    public java.lang.String getServiceBenefitAmount() {
        return _ServiceBenefitAmount;
    }

    public void setServiceBenefitAmount(java.lang.String value) {
        _ServiceBenefitAmount = value;
    }

    public boolean isSetServiceBenefitAmount() {
        return(_ServiceBenefitAmount!= null);
    }

    public void unsetServiceBenefitAmount() {
        _ServiceBenefitAmount = null;
    }

    /**
     * Each call returns a new state machine bound to this instance, so values it reads are written
     * straight into this object's fields.
     */
    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new ServiceAssessmentDetailsImpl.Unmarshaller(context);
    }

    public java.lang.Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Writes the only child element, and nothing at all when _MedicareExplanationCode is null.
     */
    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        if (_MedicareExplanationCode!= null) {
            // An object that is itself an Element writes its own start and end tags, so only its
            // contents are requested here.
            if (_MedicareExplanationCode instanceof Element) {
                context.childAsElements(((XMLSerializable) _MedicareExplanationCode));
            } else {
                // Otherwise this method supplies the wrapper element. The child's attributes must
                // come between startElement and endAttributes and before any child content, which
                // is why the child is visited twice.
                context.startElement("", "medicareExplanationCode");
                context.childAsAttributes(((XMLSerializable) _MedicareExplanationCode));
                context.endAttributes();
                context.childAsElements(((XMLSerializable) _MedicareExplanationCode));
                context.endElement();
            }
        }
    }

    /**
     * Attributes are written in the fixed order charge, itemNum, serviceDate, noOfPatientsSeen,
     * serviceId, serviceBenefitAmount, each only when its field is non-null.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        if (_Charge!= null) {
            context.startAttribute("", "charge");
            // A conversion failure is passed to Util.handlePrintConversionException, and if that
            // returns, endAttribute still runs so the opened attribute is closed.
            try {
                context.text(_Charge);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_ItemNum!= null) {
            context.startAttribute("", "itemNum");
            try {
                context.text(_ItemNum);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_ServiceDate!= null) {
            context.startAttribute("", "serviceDate");
            try {
                // printDate renders the Calendar in the XML Schema date lexical form, with no
                // time-of-day part.
                context.text(javax.xml.bind.DatatypeConverter.printDate(_ServiceDate));
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_NoOfPatientsSeen!= null) {
            context.startAttribute("", "noOfPatientsSeen");
            try {
                context.text(_NoOfPatientsSeen);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_ServiceId!= null) {
            context.startAttribute("", "serviceId");
            try {
                context.text(_ServiceId);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
        if (_ServiceBenefitAmount!= null) {
            context.startAttribute("", "serviceBenefitAmount");
            try {
                context.text(_ServiceBenefitAmount);
            } catch (Exception e) {
                Util.handlePrintConversionException(this, e, context);
            }
            context.endAttribute();
        }
    }

    /**
     * Writes nothing; all of this type's output comes from serializeAttributes and
     * serializeElements.
     */
    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
    }

    public java.lang.Class getPrimaryInterface() {
        return ServiceAssessmentDetails.class;
    }

    public DocumentDeclaration createRawValidator() {
        // the grammar is only needed to validate, so it is read on first use
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        // Each call wraps the cached grammar in a new REDocumentDeclaration, so the grammar is
        // shared while each caller gets its own declaration.
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }


    /**
     * State 0 is between items. States 1, 3, 5, 7, 9 and 13 wait for the text of serviceId,
     * serviceDate, noOfPatientsSeen, itemNum, charge and serviceBenefitAmount, and the even state
     * one above each waits for that attribute to end. State 11 is inside medicareExplanationCode
     * before its child exists, and 12 follows the child's return.
     */
    public class Unmarshaller
        extends ContentHandlerEx
    {


        public Unmarshaller(UnmarshallingContext context) {
            super(context, "---------------");
        }

        protected UnmarshallableObject owner() {
            return ServiceAssessmentDetailsImpl.this;
        }

        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    // Names are compared with ==, so a match depends on the context passing
                    // strings identical to these literals; the same rule holds throughout this
                    // handler.
                    if (("" == ___uri)&&("medicareExplanationCode" == ___local)) {
                        // The element's attributes are pushed so that goto11 can look up code and
                        // text. The matching popAttributes happens in state 12 when the element
                        // closes.
                        context.pushAttributes(__atts);
                        goto11();
                        return ;
                    }
                    // Any other element in state 0 does not belong to this record, so the event
                    // goes back to the parent handler.
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return ;
                default:
                    super.enterElement(___uri, ___local, __atts);
                    return ;
            }
        }

        public void leaveElement(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    revertToParentFromLeaveElement(___uri, ___local);
                    return ;
                case  11 :
                    if (("" == ___uri)&&("medicareExplanationCode" == ___local)) {
                        // Reached when the element closes while still in state 11, with no code or
                        // text attribute having started a child. A child is still spawned, so the
                        // field receives an ExplanationDetailsImpl even for an empty element, and
                        // it returns with state 12.
                        _MedicareExplanationCode = ((ExplanationDetailsImpl) spawnChildFromLeaveElement((ExplanationDetailsImpl.class), 12, ___uri, ___local));
                        return ;
                    }
                    break;
                case  12 :
                    // The child has already returned through leaveChild(12). The closing tag
                    // restores the outer attribute set and resumes attribute processing through
                    // goto0.
                    if (("" == ___uri)&&("medicareExplanationCode" == ___local)) {
                        context.popAttributes();
                        goto0();
                        return ;
                    }
                    break;
            }
            // Events that match no case fall to the base class, which decides how to report them.
            super.leaveElement(___uri, ___local);
        }

        public void enterAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    // Each recognised name selects the odd state that tells text() which field the
                    // next value belongs to. For example, serviceDate gives state 3, text() stores
                    // the date and moves to 4, and leaving serviceDate in state 4 calls goto0.
                    if (("" == ___uri)&&("noOfPatientsSeen" == ___local)) {
                        state = 5;
                        return ;
                    }
                    if (("" == ___uri)&&("itemNum" == ___local)) {
                        state = 7;
                        return ;
                    }
                    if (("" == ___uri)&&("serviceDate" == ___local)) {
                        state = 3;
                        return ;
                    }
                    if (("" == ___uri)&&("charge" == ___local)) {
                        state = 9;
                        return ;
                    }
                    if (("" == ___uri)&&("serviceBenefitAmount" == ___local)) {
                        state = 13;
                        return ;
                    }
                    if (("" == ___uri)&&("serviceId" == ___local)) {
                        state = 1;
                        return ;
                    }
                    revertToParentFromEnterAttribute(___uri, ___local);
                    return ;
                case  11 :
                    // Either attribute of the explanation starts the child handler, which then
                    // processes that attribute itself; control comes back in state 12 when the
                    // child finishes.
                    if (("" == ___uri)&&("code" == ___local)) {
                        _MedicareExplanationCode = ((ExplanationDetailsImpl) spawnChildFromEnterAttribute((ExplanationDetailsImpl.class), 12, ___uri, ___local));
                        return ;
                    }
                    if (("" == ___uri)&&("text" == ___local)) {
                        _MedicareExplanationCode = ((ExplanationDetailsImpl) spawnChildFromEnterAttribute((ExplanationDetailsImpl.class), 12, ___uri, ___local));
                        return ;
                    }
                    break;
            }
            super.enterAttribute(___uri, ___local);
        }

        /**
         * An attribute may end only in the even state paired with its own name. Ending it returns
         * to state 0 through goto0, which also starts the next pending attribute.
         */
        public void leaveAttribute(String ___uri, String ___local)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    revertToParentFromLeaveAttribute(___uri, ___local);
                    return ;
                case  2 :
                    if (("" == ___uri)&&("serviceId" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  4 :
                    if (("" == ___uri)&&("serviceDate" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  6 :
                    if (("" == ___uri)&&("noOfPatientsSeen" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  8 :
                    if (("" == ___uri)&&("itemNum" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  10 :
                    if (("" == ___uri)&&("charge" == ___local)) {
                        goto0();
                        return ;
                    }
                    break;
                case  14 :
                    if (("" == ___uri)&&("serviceBenefitAmount" == ___local)) {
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
                // Text arriving in a state with no case here, such as 2 after a value was already
                // stored, is ignored.
                switch (state) {
                    case  0 :
                        revertToParentFromText(value);
                        return ;
                    case  1 :
                        try {
                            _ServiceId = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 2;
                        return ;
                    case  3 :
                        try {
                            // Whitespace is collapsed before parseDate. If the value still fails
                            // to parse, the error goes to handleParseConversionException, the
                            // field keeps its previous value, and the state still advances to 4.
                            _ServiceDate = ((java.util.Calendar) javax.xml.bind.DatatypeConverter.parseDate(WhiteSpaceProcessor.collapse(value)));
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 4;
                        return ;
                    case  5 :
                        try {
                            _NoOfPatientsSeen = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 6;
                        return ;
                    case  7 :
                        try {
                            _ItemNum = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 8;
                        return ;
                    case  9 :
                        try {
                            _Charge = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 10;
                        return ;
                    case  13 :
                        try {
                            _ServiceBenefitAmount = value;
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        state = 14;
                        return ;
                }
            } catch (RuntimeException e) {
                // Any RuntimeException not handled by the per-field blocks is reported together
                // with the offending text.
                handleUnexpectedTextException(value, e);
            }
        }

        /**
         * Called when a spawned child finishes. This handler gives its children only the return
         * state 12; other values go to the base class.
         */
        public void leaveChild(int nextState)
            throws UnreportedException
        {
            switch (nextState) {
                case  12 :
                    state = 12;
                    return ;
                default:
                    super.leaveChild(nextState);
                    return ;
            }
        }

        /**
         * Resets to state 0 and starts at most one attribute from the pushed set, checking in the
         * order charge, itemNum, serviceDate, noOfPatientsSeen, serviceId, serviceBenefitAmount. A
         * negative index from getAttribute means that name is absent. Because leaving each
         * attribute calls goto0 again, the attributes present are taken one call at a time.
         */
        private void goto0()
            throws UnreportedException
        {
            state = 0;
            int idx;
            if ((idx = context.getAttribute("", "charge"))>= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            if ((idx = context.getAttribute("", "itemNum"))>= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            if ((idx = context.getAttribute("", "serviceDate"))>= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            if ((idx = context.getAttribute("", "noOfPatientsSeen"))>= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            if ((idx = context.getAttribute("", "serviceId"))>= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            if ((idx = context.getAttribute("", "serviceBenefitAmount"))>= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

        /**
         * Follows the same pattern for the explanation element's own attributes, checking code
         * before text; either one triggers the child spawn in enterAttribute state 11. If neither
         * is present, the state stays 11 until the element closes.
         */
        private void goto11()
            throws UnreportedException
        {
            state = 11;
            int idx;
            if ((idx = context.getAttribute("", "code"))>= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            if ((idx = context.getAttribute("", "text"))>= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

    }

}
