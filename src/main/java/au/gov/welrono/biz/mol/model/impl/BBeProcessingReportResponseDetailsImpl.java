/*
 * Holds a list of medical event assessments and an optional patient, and maps them to and from XML
 * through the binding runtime. Entries added through doAdd or the indexed setter get this object
 * as parent. serializeElements writes every medicalEventAssessment element and then patient. The
 * inner Unmarshaller moves through states 0 to 4 and creates a MedicalEventAssessmentDetailsImpl
 * or a MedicarePersonDetailsImpl when an element's first attribute, child element or closing tag
 * is seen. createRawValidator wraps a grammar that all instances share and that is read once.
 */
package au.gov.welrono.biz.mol.model.impl;

import au.gov.welberel.hiconline.lib.business.BaseDetails;
import au.gov.welberel.hiconline.lib.business.BaseDetailsImpl;
import au.gov.welrono.biz.mol.model.BBeProcessingReportResponseDetails;
import au.gov.welrono.biz.mol.model.MedicalEventAssessmentDetails;
import au.gov.welrono.biz.mol.model.MedicarePersonDetails;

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

public class BBeProcessingReportResponseDetailsImpl
    extends BaseDetailsImpl
    implements BBeProcessingReportResponseDetails, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Created empty and, within this class, only cleared and refilled, never reassigned. Entries
     * keep the order they were added in, which is also the order they are written out.
     */
    protected ListImpl _MedicalEventAssessment = new ListImpl(new ArrayList());
    /**
     * Null means unset, and a null patient writes no patient element.
     */
    protected MedicarePersonDetails _Patient;
    /**
     * Static and shared by every instance; it stays null until createRawValidator first runs.
     */
    private static Grammar schemaFragment;

    /**
     * Appends item, null included; only a non-null BaseDetails gets this object as parent.
     */
    private void doAdd(ListImpl list, Object item) {
        list.add(item);
        if (item != null && (item instanceof BaseDetails)) {
            ((BaseDetails) item).setParent(this);
        }
    }

    private static final Class PRIMARY_INTERFACE_CLASS() {
        return BBeProcessingReportResponseDetails.class;
    }

    /**
     * Builds a new array sized to the list, in list order; an empty list gives a zero-length
     * array.
     */
    public MedicalEventAssessmentDetails[] getMedicalEventAssessment() {
        return ((MedicalEventAssessmentDetails[]) _MedicalEventAssessment.toArray(new MedicalEventAssessmentDetails[_MedicalEventAssessment.size()]));
    }

    /**
     * idx must lie between 0 and getMedicalEventAssessmentLength() - 1.
     */
    public MedicalEventAssessmentDetails getMedicalEventAssessment(int idx) {
        return ((MedicalEventAssessmentDetails) _MedicalEventAssessment.get(idx));
    }

    public int getMedicalEventAssessmentLength() {
        return _MedicalEventAssessment.size();
    }

    /**
     * Clears, then adds each element through doAdd; e.g. [a, b] over a list of three leaves
     * exactly [a, b], each parented to this object. A null array throws NullPointerException after
     * the list is already cleared.
     */
    public void setMedicalEventAssessment(MedicalEventAssessmentDetails[] values) {
        _MedicalEventAssessment.clear();
        for (int i = 0; i < values.length; i++) {
            doAdd(_MedicalEventAssessment, values[i]);
        }
    }

    /**
     * Returns the entry previously at idx. A non-null value gets this object as parent before the
     * replacement; a null value is stored with no parent change.
     */
    public MedicalEventAssessmentDetails setMedicalEventAssessment(int idx, MedicalEventAssessmentDetails value) {
        if (value != null) {
            value.setParent(this);
        }
        return ((MedicalEventAssessmentDetails) _MedicalEventAssessment.set(idx, value));
    }

    /**
     * An empty list counts as unset.
     */
    public boolean isSetMedicalEventAssessment() {
        return (_MedicalEventAssessment.size()> 0);
    }

    public void unsetMedicalEventAssessment() {
        _MedicalEventAssessment.clear();
    }

    public MedicarePersonDetails getPatient() {
        return _Patient;
    }

    /**
     * Stores the reference as given, without calling setParent on it.
     */
    public void setPatient(MedicarePersonDetails value) {
        _Patient = value;
    }

    public boolean isSetPatient() {
        return (_Patient!= null);
    }

    public void unsetPatient() {
        _Patient = null;
    }

    public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
        return new BBeProcessingReportResponseDetailsImpl.Unmarshaller(context);
    }

    public Class getPrimaryInterfaceClass() {
        return PRIMARY_INTERFACE_CLASS();
    }

    /**
     * Writes all assessments before the patient, whatever order they were parsed in. Each child
     * emits its attributes, closes them, and then emits its elements, because a start tag takes
     * its attributes before any content.
     */
    public void serializeElements(XMLSerializer context)
        throws SAXException
    {
        for (int i = 0; i < _MedicalEventAssessment.size(); i++) {
            context.startElement("", "medicalEventAssessment");
            context.childAsAttributes(((XMLSerializable) _MedicalEventAssessment.get(i)));
            context.endAttributes();
            context.childAsElements(((XMLSerializable) _MedicalEventAssessment.get(i)));
            context.endElement();
        }
        if (_Patient!= null) {
            context.startElement("", "patient");
            context.childAsAttributes(((XMLSerializable) _Patient));
            context.endAttributes();
            context.childAsElements(((XMLSerializable) _Patient));
            context.endElement();
        }
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    public void serializeAttributeBodies(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return BBeProcessingReportResponseDetails.class;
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
     * Inner class that writes into the enclosing instance. State 0 is between elements. States 1
     * and 2 are inside medicalEventAssessment, before and after its child object is made, and
     * states 3 and 4 do the same for patient.
     */
    public class Unmarshaller
        extends ContentHandlerEx
    {

        public Unmarshaller(UnmarshallingContext context) {
            super(context, "-----");
        }

        protected UnmarshallableObject owner() {
            return BBeProcessingReportResponseDetailsImpl.this;
        }

        public void enterElement(String ___uri, String ___local, Attributes __atts)
            throws UnreportedException
        {
            switch (state) {
                case  0 :
                    // The == tests compare references, relying on interned names equal to these
                    // literals. State 0 accepts both elements any number of times and in any
                    // order.
                    if (("" == ___uri)&&("medicalEventAssessment" == ___local)) {
                        context.pushAttributes(__atts);
                        goto1();
                        return ;
                    }
                    if (("" == ___uri)&&("patient" == ___local)) {
                        // Attributes are pushed even though goto3 reads none, so the popAttributes
                        // at the patient closing tag in state 4 stays balanced.
                        context.pushAttributes(__atts);
                        goto3();
                        return ;
                    }
                    revertToParentFromEnterElement(___uri, ___local, __atts);
                    return ;
                case  1 :
                    // Inside medicalEventAssessment with no medicalEventDate consumed, the first
                    // payeeProvider, servicingProvider or serviceAssessment start tag creates the
                    // assessment, which doAdd appends with this object as parent.
                    if (("" == ___uri)&&("payeeProvider" == ___local)) {
                        doAdd(_MedicalEventAssessment, spawnChildFromEnterElement((MedicalEventAssessmentDetailsImpl.class), 2, ___uri, ___local, __atts));
                        return ;
                    }
                    if (("" == ___uri)&&("servicingProvider" == ___local)) {
                        doAdd(_MedicalEventAssessment, spawnChildFromEnterElement((MedicalEventAssessmentDetailsImpl.class), 2, ___uri, ___local, __atts));
                        return ;
                    }
                    if (("" == ___uri)&&("serviceAssessment" == ___local)) {
                        doAdd(_MedicalEventAssessment, spawnChildFromEnterElement((MedicalEventAssessmentDetailsImpl.class), 2, ___uri, ___local, __atts));
                        return ;
                    }
                    break;
                case  3 :
                    // patient has no attribute lookup, so its first medicare or identity child
                    // creates the MedicarePersonDetailsImpl. A second patient element overwrites
                    // _Patient rather than adding to it.
                    if (("" == ___uri)&&("medicare" == ___local)) {
                        _Patient = ((MedicarePersonDetailsImpl) spawnChildFromEnterElement((MedicarePersonDetailsImpl.class), 4, ___uri, ___local, __atts));
                        return ;
                    }
                    if (("" == ___uri)&&("identity" == ___local)) {
                        _Patient = ((MedicarePersonDetailsImpl) spawnChildFromEnterElement((MedicarePersonDetailsImpl.class), 4, ___uri, ___local, __atts));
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
                    // An assessment element that nothing has created a child for yet gets one from
                    // its closing tag, still appended through doAdd.
                    if (("" == ___uri)&&("medicalEventAssessment" == ___local)) {
                        doAdd(_MedicalEventAssessment, spawnChildFromLeaveElement((MedicalEventAssessmentDetailsImpl.class), 2, ___uri, ___local));
                        return ;
                    }
                    break;
                case  2 :
                    // The closing tag after the child has returned pops the attributes pushed at
                    // the start tag and goes back to state 0.
                    if (("" == ___uri)&&("medicalEventAssessment" == ___local)) {
                        context.popAttributes();
                        state = 0;
                        return ;
                    }
                    break;
                case  3 :
                    if (("" == ___uri)&&("patient" == ___local)) {
                        // An empty patient element is created from its closing tag and returns in
                        // state 4.
                        _Patient = ((MedicarePersonDetailsImpl) spawnChildFromLeaveElement((MedicarePersonDetailsImpl.class), 4, ___uri, ___local));
                        return ;
                    }
                    break;
                case  4 :
                    if (("" == ___uri)&&("patient" == ___local)) {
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
                    // medicalEventDate, consumed in goto1, creates the assessment before any child
                    // element is read.
                    if (("" == ___uri)&&("medicalEventDate" == ___local)) {
                        doAdd(_MedicalEventAssessment, spawnChildFromEnterAttribute((MedicalEventAssessmentDetailsImpl.class), 2, ___uri, ___local));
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
            // Only state 0 acts on text; other states match nothing and leave it unused. A
            // RuntimeException raised here goes to handleUnexpectedTextException along with the
            // text.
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
            // Called when a spawned child finishes. Values 2 and 4 move to waiting for the
            // medicalEventAssessment or patient closing tag; other values go to the superclass.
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
         * Sets state 1 before consuming medicalEventDate, so the attribute reaches the state 1
         * case of enterAttribute. Example: a medicalEventAssessment element with medicalEventDate
         * goes from 0 to 1, the consumed attribute spawns an assessment with target 2,
         * leaveChild(2) sets state 2, and the closing tag pops the attributes and returns to 0.
         */
        private void goto1()
            throws UnreportedException
        {
            int idx;
            state = 1;
            idx = context.getAttribute("", "medicalEventDate");
            if (idx >= 0) {
                context.consumeAttribute(idx);
                return ;
            }
        }

        /**
         * Only sets state 3; with no attribute looked up, the patient's first child element or its
         * closing tag makes the child.
         */
        private void goto3()
            throws UnreportedException
        {
            int idx;
            state = 3;
        }
    }

}
