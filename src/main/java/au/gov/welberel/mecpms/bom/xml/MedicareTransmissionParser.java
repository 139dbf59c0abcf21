/*
 * Builds claim people and services from parsed XML attributes, with one factory class per element
 * kind. Each factory takes the object built for the enclosing element and looks for an existing
 * object of the right type on it: the claimant of a PatientClaimDetails, or the patient or a
 * service of a MedicalEventDetails. It creates one through the parent's logic only when none is
 * found, then copies attributes onto it. Because of this find-or-create step, a request element
 * and a later response element for the same person or service fill one shared object. The
 * request-side person factories ignore empty attribute values, whereas the response and service
 * factories store any value that is present, including an empty string.
 */
package au.gov.welberel.mecpms.bom.xml;

import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.MedicarePersonDetails;
import au.gov.welberel.mecpms.bom.claim.PatientClaimDetails;
import au.gov.welberel.mecpms.bom.claim.PatientClaimLogic;
import au.gov.welberel.mecpms.bom.claim.ServiceDetails;
import au.gov.welberel.mecpms.bom.medicare.MedicareServiceDetails;
import au.gov.welberel.mecpms.bom.support.PersonDetails;
import au.gov.welberel.mecpms.lib.xml.XmlParserHandler;

import org.xml.sax.Attributes;

public class MedicareTransmissionParser extends TransmissionParser {

    /**
     * Turns a claimant element of a patient claim into the claim's MedicarePersonDetails.
     */
    public static class MedicareClaimantFactory extends XmlParserHandler.DefaultFactory {

        public MedicareClaimantFactory(final String tag, final XmlParserHandler.DefaultFactory parent) {
            super(tag, parent);
        }

        /**
         * @see au.gov.welberel.mecpms.lib.xml.XmlParserHandler.DefaultFactory#create(java.lang.String,
         * java.lang.Object, org.xml.sax.Attributes)
         */
        @Override
        public Object create(final String qName, final Object parent, final Attributes attrs) {
            // The parent must be the PatientClaimDetails built for the enclosing element; any
            // other type makes this cast throw ClassCastException.
            PatientClaimDetails claim = (PatientClaimDetails)parent;
            MedicarePersonDetails details = null;

            PersonDetails claimant = claim.getClaimant();

            // An existing claimant is reused only when it is a MedicarePersonDetails. A claimant
            // of another type, or none at all, is replaced by a new one from the claim's
            // PatientClaimLogic, which is set on the claim before attributes are copied, so the
            // claim holds it even when the element has no attributes.
            if (claimant != null && claimant instanceof MedicarePersonDetails) {
                details = (MedicarePersonDetails)claimant;
            }
            else {
                PatientClaimLogic logic = (PatientClaimLogic)claim.getLogic();
                details = (MedicarePersonDetails)logic.createClaimant();
                claim.setClaimant(details);
            }

            // Each attribute is copied only when present and non-empty, so a value already on a
            // reused claimant survives an element that omits it or gives an empty string; for
            // example, lastName="" leaves an earlier surname unchanged.
            String str = attrs.getValue("firstName");
            if (str != null && str.length() > 0) {
                details.setFirstName(str);
            }
            str = attrs.getValue("lastName");
            if (str != null && str.length() > 0) {
                details.setLastName(str);
            }
            // The quoted card attributes feed setters whose names differ from the attribute names,
            // e.g. quotedMedicareCardIssueNum goes to setQuotedMedicareCardIssue.
            str = attrs.getValue("quotedSubnumerate");
            if (str != null && str.length() > 0) {
                details.setQuotedMedicareCardSubnumerate(str);
            }

            str = attrs.getValue("quotedMedicareCardNum");
            if (str != null && str.length() > 0) {
                details.setQuotedMedicareCardNum(str);
            }

            str = attrs.getValue("quotedMedicareCardIssueNum");
            if (str != null && str.length() > 0) {
                details.setQuotedMedicareCardIssue(str);
            }
            str = attrs.getValue("secondInitial");
            if (str != null && str.length() > 0) {
                details.setSecondInitial(str);
            }

            str = attrs.getValue("dateOfBirth");
            if (str != null && str.length() > 0) {
                details.setDateOfBirth(str);
            }

            str = attrs.getValue("gender");
            if (str != null && str.length() > 0) {
                details.setGender(str);
            }

            // phoneNum is stored as the contact phone.
            str = attrs.getValue("phoneNum");
            if (str != null && str.length() > 0) {
                details.setContactPhone(str);
            }

            return details;
        }
    }

    /**
     * Applies the current card number, issue and subnumerate from a claimant response element to
     * the claim's claimant.
     */
    public static class MedicareClaimantResponseFactory extends XmlParserHandler.DefaultFactory {

        public MedicareClaimantResponseFactory(final String tag, final XmlParserHandler.DefaultFactory parent) {
            super(tag, parent);
        }

        /**
         * @see au.gov.welberel.mecpms.lib.xml.XmlParserHandler.DefaultFactory#create(java.lang.String,
         * java.lang.Object, org.xml.sax.Attributes)
         */
        @Override
        public Object create(final String qName, final Object parent, final Attributes attrs) {
            // Uses the same find-or-create step as MedicareClaimantFactory, so response attributes
            // land on the same claimant object that the request element filled.
            PatientClaimDetails claim = (PatientClaimDetails)parent;
            MedicarePersonDetails details = null;

            PersonDetails claimant = claim.getClaimant();

            if (claimant != null && claimant instanceof MedicarePersonDetails) {
                details = (MedicarePersonDetails)claimant;
            }
            else {
                PatientClaimLogic logic = (PatientClaimLogic)claim.getLogic();
                details = (MedicarePersonDetails)logic.createClaimant();
                claim.setClaimant(details);
            }

            // Here a value is copied whenever the attribute is present, even when empty, so
            // currentMedicareCardNum="" replaces an earlier card number with an empty string; the
            // quoted values set by the request element are left untouched.
            String str = attrs.getValue("currentMedicareCardIssueNum");
            if (str != null) {
                details.setCurrentMedicareCardIssue(str);
            }
            str = attrs.getValue("currentMedicareCardNum");
            if (str != null) {
                details.setCurrentMedicareCardNum(str);
            }
            str = attrs.getValue("currentSubnumerate");
            if (str != null) {
                details.setCurrentMedicareCardSubnumerate(str);
            }

            return details;
        }
    }

    /**
     * Turns a patient element of a medical event into the event's MedicarePersonDetails, including
     * pmsReference, atsiIndicator and communityCode.
     */
    public static class MedicarePatientFactory extends XmlParserHandler.DefaultFactory {

        public MedicarePatientFactory(final String tag, final XmlParserHandler.DefaultFactory parent) {
            super(tag, parent);
        }

        /**
         * @see au.gov.welberel.mecpms.lib.xml.XmlParserHandler.DefaultFactory#create(java.lang.String,
         * java.lang.Object, org.xml.sax.Attributes)
         */
        @Override
        public Object create(final String qName, final Object parent, final Attributes attrs) {
            // Works on a MedicalEventDetails parent. The patient is reused when it is a
            // MedicarePersonDetails; otherwise a new one comes from the event's logic and is set
            // on the event before any attribute is read.
            MedicalEventDetails medicalEvent = (MedicalEventDetails)parent;
            MedicarePersonDetails details = null;

            PersonDetails patient = medicalEvent.getPatient();

            if (patient != null && patient instanceof MedicarePersonDetails) {
                details = (MedicarePersonDetails)patient;
            }
            else {
                details = (MedicarePersonDetails)medicalEvent.getLogic().createPatient();
                medicalEvent.setPatient(details);
            }

            // Follows the same non-empty rule as the claimant factory, so an omitted or empty
            // attribute keeps any value already on a reused patient.
            String str = attrs.getValue("firstName");
            if (str != null && str.length() > 0) {
                details.setFirstName(str);
            }

            str = attrs.getValue("lastName");
            if (str != null && str.length() > 0) {
                details.setLastName(str);
            }

            str = attrs.getValue("quotedSubnumerate");
            if (str != null && str.length() > 0) {
                details.setQuotedMedicareCardSubnumerate(str);
            }

            str = attrs.getValue("quotedMedicareCardNum");
            if (str != null && str.length() > 0) {
                details.setQuotedMedicareCardNum(str);
            }

            str = attrs.getValue("quotedMedicareCardIssueNum");
            if (str != null && str.length() > 0) {
                details.setQuotedMedicareCardIssue(str);
            }

            str = attrs.getValue("secondInitial");
            if (str != null && str.length() > 0) {
                details.setSecondInitial(str);
            }

            str = attrs.getValue("dateOfBirth");
            if (str != null && str.length() > 0) {
                details.setDateOfBirth(str);
            }

            str = attrs.getValue("gender");
            if (str != null && str.length() > 0) {
                details.setGender(str);
            }

            str = attrs.getValue("PhoneNum");
            if (str != null && str.length() > 0) {
                details.setContactPhone(str);
            }

            str = attrs.getValue("pmsReference");
            if (str != null && str.length() > 0) {
                details.setPmsPatientReference(str);
            }

            str = attrs.getValue("atsiIndicator");
            if (str != null && str.length() > 0) {
                details.setAtsiIndicator(str);
            }

            str = attrs.getValue("communityCode");
            if (str != null && str.length() > 0) {
                details.setCommunityCode(str);
            }
            return details;
        }
    }

    /**
     * Applies the current card details from a patient response element to the event's patient.
     */
    public static class MedicarePatientResponseFactory extends XmlParserHandler.DefaultFactory {

        public MedicarePatientResponseFactory(final String tag, final XmlParserHandler.DefaultFactory parent) {
            super(tag, parent);
        }

        /**
         * @see au.gov.welberel.mecpms.lib.xml.XmlParserHandler.DefaultFactory#create(java.lang.String,
         * java.lang.Object, org.xml.sax.Attributes)
         */
        @Override
        public Object create(final String qName, final Object parent, final Attributes attrs) {
            // Counterpart of MedicarePatientFactory for response elements: it reaches the same
            // patient object through the same find-or-create step and sets only the current card
            // values.
            MedicalEventDetails medicalEvent = (MedicalEventDetails)parent;
            MedicarePersonDetails details = null;

            PersonDetails patient = medicalEvent.getPatient();

            if (patient != null && patient instanceof MedicarePersonDetails) {
                details = (MedicarePersonDetails)patient;
            }
            else {
                details = (MedicarePersonDetails)medicalEvent.getLogic().createPatient();
                medicalEvent.setPatient(details);
            }

            // Present-but-empty values are stored, as in the claimant response factory.
            String str = attrs.getValue("currentMedicareCardIssueNum");
            if (str != null) {
                details.setCurrentMedicareCardIssue(str);
            }
            str = attrs.getValue("currentMedicareCardNum");
            if (str != null) {
                details.setCurrentMedicareCardNum(str);
            }
            str = attrs.getValue("currentSubnumerate");
            if (str != null) {
                details.setCurrentMedicareCardSubnumerate(str);
            }

            return details;
        }
    }

    /**
     * Turns a service element of a medical event into a MedicareServiceDetails, merging it with an
     * earlier element that has the same id.
     */
    public static class MedicareServiceFactory extends XmlParserHandler.DefaultFactory {

        public MedicareServiceFactory(final String tag, final XmlParserHandler.DefaultFactory parent) {
            super(tag, parent);
        }

        /**
         * @see au.gov.welberel.mecpms.lib.xml.XmlParserHandler.DefaultFactory#create(java.lang.String,
         * java.lang.Object, org.xml.sax.Attributes)
         */
        @Override
        public Object create(final String qName, final Object parent, final Attributes attrs) {
            MedicalEventDetails medicalEvent = (MedicalEventDetails)parent;
            MedicareServiceDetails details = null;

            // Services are matched by the id attribute, and the first MedicareServiceDetails in
            // the event with an equal id is reused. For example, a response element carrying
            // benefit and assessmentStatus for id "1" completes the service the request element
            // created with id "1". When the element has no id, equals(null) never matches, so a
            // new service is created each time.
            String id = attrs.getValue("id");
            ServiceDetails[] list = medicalEvent.getServices();
            for (int i = 0; i < list.length; i++) {
                if (list[i] != null && list[i] instanceof MedicareServiceDetails
                        && list[i].getId().equals(id)) {
                    details = (MedicareServiceDetails)list[i];
                    break;
                }
            }

            // A new service comes from the event's logic, is added to the event and is then given
            // the element's id, so a later element with the same id finds it.
            if (details == null) {
                details = (MedicareServiceDetails)medicalEvent.getLogic().createService();
                medicalEvent.addService(details);
                details.setId(id);
            }

            // Each attribute overwrites its field whenever it is present, even as an empty string,
            // while absent attributes leave earlier values in place; this is how request and
            // response elements combine on one service.
            String str = attrs.getValue("item");
            if (str != null) {
                details.setItem(str);
            }
            str = attrs.getValue("charge");
            if (str != null) {
                details.setCharge(str);
            }
            str = attrs.getValue("patientContribAmt");
            if (str != null) {
                details.setPatientContribAmt(str);
            }
            str = attrs.getValue("equipmentId");
            if (str != null) {
                details.setEquipmentId(str);
            }
            str = attrs.getValue("fieldQty");
            if (str != null) {
                details.setFieldQuantity(str);
            }
            str = attrs.getValue("hospitalInd");
            if (str != null) {
                details.setHospitalInd(str);
            }
            str = attrs.getValue("patientQty");
            if (str != null) {
                details.setPatientQuantity(str);
            }
            str = attrs.getValue("rule3ExemptInd");
            if (str != null) {
                details.setRule3ExemptInd(str);
            }
            str = attrs.getValue("s4b3ExemptInd");
            if (str != null) {
                details.setS4b3ExemptInd(str);
            }
            str = attrs.getValue("collectionDateTime");
            if (str != null) {
                details.setCollectionDateTime(str);
            }
            str = attrs.getValue("accessionDateTime");
            if (str != null) {
                details.setAccessionDateTime(str);
            }
            str = attrs.getValue("selfDeemedInd");
            if (str != null) {
                details.setSelfDeemedInd(str);
            }
            str = attrs.getValue("specimenCollectionPointId");
            if (str != null) {
                details.setSpecimenCollectionPointId(str);
            }
            str = attrs.getValue("timeDuration");
            if (str != null) {
                details.setTimeDuration(str);
            }
            str = attrs.getValue("duplicateServiceOverrideInd");
            if (str != null) {
                details.setDuplicateServiceOverrideInd(str);
            }
            str = attrs.getValue("multipleProcedureOverrideInd");
            if (str != null) {
                details.setMultipleProcedureOverrideInd(str);
            }
            str = attrs.getValue("aftercareOverrideInd");
            if (str != null) {
                details.setAftercareOverrideInd(str);
            }
            // The text attribute holds the service comment.
            str = attrs.getValue("text");
            if (str != null) {
                details.setComment(str);
            }
            str = attrs.getValue("accountRefNum");
            if (str != null) {
                details.setAccountRefNum(str);
            }
            str = attrs.getValue("serviceQty");
            if (str != null) {
                details.setServiceQty(str);
            }
            str = attrs.getValue("treatmentLocation");
            if (str != null) {
                details.setTreatmentLocation(str);
            }
            // benefit is stored as the assessed benefit, alongside the assessmentStatus that is
            // read next.
            str = attrs.getValue("benefit");
            if (str != null) {
                details.setAssessedBenefit(str);
            }
            str = attrs.getValue("assessmentStatus");
            if (str != null) {
                details.setAssessmentStatus(str);
            }

            str = attrs.getValue("LspNum");
            if (str != null) {
                details.setLspNum(str);
            }

            str = attrs.getValue("restrictiveOverrideCde");
            if (str != null) {
                details.setRestrictiveOverrideCde(str);
            }

            return details;
        }
    }
}
