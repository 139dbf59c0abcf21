/*
 * Maps one assessed event to XML. The event date is an attribute, the payee and servicing
 * providers are optional child elements, and the service assessments are a repeated child element
 * kept in a list. Serialising writes the date attribute, then the two provider elements, then one
 * element per list entry, and each stored object writes its own body. The nested Unmarshaller
 * shares one state field across its methods. State 0 is between children and states 1 and 2 read
 * the date. The pairs 3/4, 5/6 and 7/8 cover the three child elements: the first state of a pair
 * starts a child handler, and the second waits for the closing tag after leaveChild.
 */
package au.gov.welrono.biz.mol.model.impl;

import au.gov.welberel.hiconline.biz.support.model.ProviderDetails;
import au.gov.welberel.hiconline.biz.support.model.impl.ProviderDetailsImpl;
import au.gov.welberel.hiconline.lib.business.BaseDetails;
import au.gov.welberel.hiconline.lib.business.BaseDetailsImpl;
import au.gov.welrono.biz.mol.model.MedicalEventAssessmentDetails;
import au.gov.welrono.biz.mol.model.ServiceAssessmentDetails;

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

import java.util.ArrayList;
import java.util.Calendar;

import javax.xml.bind.DatatypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MedicalEventAssessmentDetailsImpl
    extends BaseDetailsImpl
    implements MedicalEventAssessmentDetails, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Null means no medicalEventDate attribute. On input the field is assigned only when parseDate
     * succeeds.
     */
    protected Calendar _MedicalEventDate;
    /**
     * Each provider is written only when non-null. On input the field is reassigned with a new
     * handler's object every time its element is read.
     */
    protected ProviderDetails _PayeeProvider;
    protected ProviderDetails _ServicingProvider;
    /**
     * Created with the object and only cleared or refilled by the methods here, so it is never
     * null; an empty list means no serviceAssessment elements.
     */
    protected ListImpl _ServiceAssessment = new ListImpl(new ArrayList());
    private static Grammar schemaFragment;

    /**
     * Adds the item and, when it is a BaseDetails, makes this object its parent, so entries from
     * setServiceAssessment and from the Unmarshaller know their owner. A null item is stored
     * without a parent.
     */
    private void doAdd(ListImpl list, Object item) {
        list.add(item);
        if (item != null && (item instanceof BaseDetails)) {
            ((BaseDetails) item).setParent(this);
        }
    }

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return MedicalEventAssessmentDetails.class;
    }

    public Calendar getMedicalEventDate() {
        return _MedicalEventDate;
    }

    public void setMedicalEventDate(Calendar value) {
        _MedicalEventDate = value;
    }

    public boolean isSetMedicalEventDate() {
        return (_MedicalEventDate!= null);
    }

    public void unsetMedicalEventDate() {
        _MedicalEventDate = null;
    }

    public ProviderDetails getPayeeProvider() {
        return _PayeeProvider;
    }

    public void setPayeeProvider(ProviderDetails value) {
        _PayeeProvider = value;
    }

    public boolean isSetPayeeProvider() {
        return (_PayeeProvider!= null);
    }

    public void unsetPayeeProvider() {
        _PayeeProvider = null;
    }

    public ProviderDetails getServicingProvider() {
        return _ServicingProvider;
    }

    public void setServicingProvider(ProviderDetails value) {
        _ServicingProvider = value;
    }

    public boolean isSetServicingProvider() {
        return (_ServicingProvider!= null);
    }

    public void unsetServicingProvider() {
        _ServicingProvider = null;
    }

    public ServiceAssessmentDetails[] getServiceAssessment() {
        // Returns an array created in this call and sized to the current list length, filled from
        // the list in order.
        return ((ServiceAssessmentDetails[]) _ServiceAssessment.toArray(new ServiceAssessmentDetails[_ServiceAssessment.size()]));
    }

    public ServiceAssessmentDetails getServiceAssessment(int idx) {
        return ((ServiceAssessmentDetails) _ServiceAssessment.get(idx));
    }

    public int getServiceAssessmentLength() {
        return _ServiceAssessment.size();
    }

    /**
     * The list is cleared before the loop, so an empty array unsets the property. values must not
     * be null, and each element passes through doAdd to get this object as its parent.
     */
    public void setServiceAssessment(ServiceAssessmentDetails[] values) {
        _ServiceAssessment.clear();
        for (int i = 0; i < values.length; i++) {
            doAdd(_ServiceAssessment, values[i]);
        }
    }

    /**
     * A non-null value gets this object as parent before it is stored, and the entry previously at
     * idx is returned.
     */
    public ServiceAssessmentDetails setServiceAssessment(int idx, ServiceAssessmentDetails value) {
        if (value != null) {
            value.setParent(this);
        }
        return ((ServiceAssessmentDetails) _ServiceAssessment.set(idx, value));
    }

    public boolean isSetServiceAssessment() {
        // An empty list counts as unset, and serializeElements then writes no serviceAssessment
        // element.
        return (_ServiceAssessment.size()> 0);
    }

    public void unsetServiceAssessment() {
        _ServiceAssessment.clear();
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new MedicalEventAssessmentDetailsImpl.Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        // Each stored object is cast to XMLSerializable, so a provider set from outside must
        // implement it or a ClassCastException is thrown here. Its attributes go inside the start
        // tag and its children after endAttributes.
        if (_PayeeProvider!= null) {
            context.startElement("", "payeeProvider");
            context.childAsAttributes(((XMLSerializable) _PayeeProvider));
            context.endAttributes();
            context.childAsElements(((XMLSerializable) _PayeeProvider));
            context.endElement();
        }
        if (_ServicingProvider!= null) {
            context.startElement("", "servicingProvider");
            context.childAsAttributes(((XMLSerializable) _ServicingProvider));
            context.endAttributes();
            context.childAsElements(((XMLSerializable) _ServicingProvider));
            context.endElement();
        }
        // One serviceAssessment element is written per entry, in list order. For example, three
        // entries give three sibling elements after the provider elements.
        for (int i = 0; i < _ServiceAssessment.size(); i++) {
            context.startElement("", "serviceAssessment");
            context.childAsAttributes(((XMLSerializable) _ServiceAssessment.get(i)));
            context.endAttributes();
            context.childAsElements(((XMLSerializable) _ServiceAssessment.get(i)));
            context.endElement();
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
        if (_MedicalEventDate!= null) {
            context.startAttribute("", "medicalEventDate");
            try {
                // printDate writes the Calendar as an xsd:date lexical value, so any time of day
                // it holds is not written.
                context.text(DatatypeConverter.printDate(_MedicalEventDate));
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
        return MedicalEventAssessmentDetails.class;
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
            super(context, "---------");
        }

        protected UnmarshallableObject owner() {
            return MedicalEventAssessmentDetailsImpl.this;
        }

        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (state) {
                // In state 0 the three child names are accepted in any order and any number of
                // times, because each closing tag returns to state 0. A second payeeProvider
                // therefore replaces the first, while serializeElements always writes the fixed
                // order.
                case  0 :
                    if (("" == ___uri)&&("payeeProvider" == ___local)) {
                        // The attributes are pushed so goto3 can look for providerNum among them;
                        // the state-4 branch of leaveElement pops them.
                        context.pushAttributes(__atts);
                        goto3();
                        return ;
                    }
                    if (("" == ___uri)&&("servicingProvider" == ___local)) {
                        context.pushAttributes(__atts);
                        goto5();
                        return ;
                    }
                    if (("" == ___uri)&&("serviceAssessment" == ___local)) {
                        context.pushAttributes(__atts);
                        goto7();
                        return ;
                    }
                    // Any other element ends this object's content and goes back to the parent.
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return ;
                case  7 :
                    if (("" == ___uri)&&("medicareExplanationCode" == ___local)) {
                        // A service assessment body can begin with this child element. The spawned
                        // ServiceAssessmentDetailsImpl is appended to the list at once and returns
                        // through leaveChild(8).
                        doAdd(_ServiceAssessment, spawnChildFromEnterElement((ServiceAssessmentDetailsImpl.class), 8, ___uri, ___local, __atts));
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
                case  3 :
                    if (("" == ___uri)&&("payeeProvider" == ___local)) {
                        // A closing tag in state 3 means the element had no providerNum and no
                        // recognised content. A ProviderDetailsImpl is still created from the
                        // closing event, so an empty payeeProvider element yields a non-null
                        // provider rather than an unset field.
                        _PayeeProvider = ((ProviderDetailsImpl) spawnChildFromLeaveElement((ProviderDetailsImpl.class), 4, ___uri, ___local));
                        return ;
                    }
                    break;
                case  4 :
                    if (("" == ___uri)&&("payeeProvider" == ___local)) {
                        // This pop balances the push made for the opening tag, and state 0 accepts
                        // the next child.
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  5 :
                    if (("" == ___uri)&&("servicingProvider" == ___local)) {
                        _ServicingProvider = ((ProviderDetailsImpl) spawnChildFromLeaveElement((ProviderDetailsImpl.class), 6, ___uri, ___local));
                        return ;
                    }
                    break;
                case  6 :
                    if (("" == ___uri)&&("servicingProvider" == ___local)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  7 :
                    if (("" == ___uri)&&("serviceAssessment" == ___local)) {
                        // As with the providers, an empty serviceAssessment element still appends
                        // one new entry to the list.
                        doAdd(_ServiceAssessment, spawnChildFromLeaveElement((ServiceAssessmentDetailsImpl.class), 8, ___uri, ___local));
                        return ;
                    }
                    break;
                case  8 :
                    if (("" == ___uri)&&("serviceAssessment" == ___local)) {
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
                    // The date's value arrives through text in state 1; any other attribute in
                    // state 0 goes back to the parent.
                    if (("" == ___uri)&&("medicalEventDate" == ___local)) {
                        state = 1;
                        return ;
                    }
                    revertToParentFromEnterAttribute(___uri, ___local);
                    return ;
                case  3 :
                    if (("" == ___uri)&&("providerNum" == ___local)) {
                        // providerNum starts the provider's own handler, and the object it fills
                        // is stored in the field straight away rather than after it returns.
                        _PayeeProvider = ((ProviderDetailsImpl) spawnChildFromEnterAttribute((ProviderDetailsImpl.class), 4, ___uri, ___local));
                        return ;
                    }
                    break;
                case  5 :
                    if (("" == ___uri)&&("providerNum" == ___local)) {
                        _ServicingProvider = ((ProviderDetailsImpl) spawnChildFromEnterAttribute((ProviderDetailsImpl.class), 6, ___uri, ___local));
                        return ;
                    }
                    break;
                case  7 :
                    if (("" == ___uri)&&("serviceId" == ___local)) {
                        // Any of these six names starts one service assessment handler. The state
                        // then leaves 7, so each serviceAssessment element adds exactly one list
                        // entry, whichever event opened it.
                        doAdd(_ServiceAssessment, spawnChildFromEnterAttribute((ServiceAssessmentDetailsImpl.class), 8, ___uri, ___local));
                        return ;
                    }
                    if (("" == ___uri)&&("noOfPatientsSeen" == ___local)) {
                        doAdd(_ServiceAssessment, spawnChildFromEnterAttribute((ServiceAssessmentDetailsImpl.class), 8, ___uri, ___local));
                        return ;
                    }
                    if (("" == ___uri)&&("serviceDate" == ___local)) {
                        doAdd(_ServiceAssessment, spawnChildFromEnterAttribute((ServiceAssessmentDetailsImpl.class), 8, ___uri, ___local));
                        return ;
                    }
                    if (("" == ___uri)&&("itemNum" == ___local)) {
                        doAdd(_ServiceAssessment, spawnChildFromEnterAttribute((ServiceAssessmentDetailsImpl.class), 8, ___uri, ___local));
                        return ;
                    }
                    if (("" == ___uri)&&("charge" == ___local)) {
                        doAdd(_ServiceAssessment, spawnChildFromEnterAttribute((ServiceAssessmentDetailsImpl.class), 8, ___uri, ___local));
                        return ;
                    }
                    if (("" == ___uri)&&("serviceBenefitAmount" == ___local)) {
                        doAdd(_ServiceAssessment, spawnChildFromEnterAttribute((ServiceAssessmentDetailsImpl.class), 8, ___uri, ___local));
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
                case  2 :
                    // Leaving is accepted only after text moved the state to 2; a medicalEventDate
                    // with no text is still in state 1 and falls to the base class.
                    if (("" == ___uri)&&("medicalEventDate" == ___local)) {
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
                        revertToParentFromText(value);
                        return ;
                    case  1 :
                        try {
                            // The text is whitespace-collapsed before parsing, so padded values
                            // still parse. If parsing throws, the field keeps its earlier value
                            // and the error goes to handleParseConversionException.
                            _MedicalEventDate = DatatypeConverter.parseDate(WhiteSpaceProcessor.collapse(value));
                        } catch (Exception e) {
                            handleParseConversionException(e);
                        }
                        // The state moves to 2 even after a failed parse, unless the exception
                        // handler throws, so the closing attribute event is still matched.
                        state = 2;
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
                // Each return state given to a spawned handler (4, 6 or 8) becomes this handler's
                // state, which then waits for the matching closing tag.
                case  4 :
                    state = 4;
                    return ;
                case  6 :
                    state = 6;
                    return ;
                case  8 :
                    state = 8;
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
            // Looks for a medicalEventDate still pending in the context and consumes it if found;
            // otherwise the handler waits in state 0 for the next child or for the parent to take
            // over.
            idx = context.getAttribute("", "medicalEventDate");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

        private void goto3()
            throws UnreportedException
        {
            int idx;
            state = 3;
            // A providerNum is consumed so that it reaches enterAttribute in state 3 and starts
            // the provider handler. Without it, the body starts from the closing tag instead.
            idx = context.getAttribute("", "providerNum");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

        private void goto5()
            throws UnreportedException
        {
            int idx;
            state = 5;
            idx = context.getAttribute("", "providerNum");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

        private void goto7()
            throws UnreportedException
        {
            int idx;
            state = 7;
            // Only the first of the six names found is consumed; for example, with only itemNum
            // and charge present, itemNum is consumed and charge is left for the service
            // assessment handler that starts as a result.
            idx = context.getAttribute("", "serviceId");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "noOfPatientsSeen");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "serviceDate");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "itemNum");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "charge");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
            idx = context.getAttribute("", "serviceBenefitAmount");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }
    }

}
