/*
 * Extends the Medicare transmission factories to read immunisation claims. The patient factory
 * lets its parent class build and fill the person first. It then copies the two hepatitis B birth
 * dose attributes, but only when that person is an ImmunisationPersonDetails, so other person
 * types pass through unchanged. The service factory needs a MedicalEventDetails parent. It reuses
 * the event's immunisation service whose id matches the element's id, or creates one through the
 * event's logic and adds it. It then sets the three vaccine fields from the element's attributes.
 */
package au.gov.welberel.mecpms.bom.xml;

import au.gov.welberel.mecpms.bom.acir.ImmunisationPersonDetails;
import au.gov.welberel.mecpms.bom.acir.ImmunisationServiceDetails;
import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.ServiceDetails;
import au.gov.welberel.mecpms.lib.xml.XmlParserHandler;

import org.xml.sax.Attributes;

/**
 * Factories of immunisation claims, reading what ImmunisationTransmissionVisitor writes.
 */
public class ImmunisationTransmissionParser extends MedicareTransmissionParser {

    /**
     * The Medicare patient factory that also reads the hepatitis B birth dose of an immunisation
     * patient.
     */
    public static class MedicarePatientFactory extends MedicareTransmissionParser.MedicarePatientFactory {

        public MedicarePatientFactory(final String tag, final XmlParserHandler.DefaultFactory parent) {
            super(tag, parent);
        }

        @Override
        public Object create(final String qName, final Object parent, final Attributes attrs) {
            // The parent class does the person's own attributes; only the immunisation extras are
            // read below.
            Object details = super.create(qName, parent, attrs);
            if (details instanceof ImmunisationPersonDetails) {
                ImmunisationPersonDetails patient = (ImmunisationPersonDetails) details;
                String str = attrs.getValue("hepBBirthDoseDate");
                // A missing attribute leaves the patient's current value in place instead of
                // setting it to null.
                if (str != null) {
                    patient.setHepBBirthDoseDate(str);
                }
                str = attrs.getValue("hepBBirthDoseInd");
                if (str != null) {
                    patient.setHepBBirthDoseInd(str);
                }
            }
            return details;
        }
    }

    /**
     * Finds the immunisation service of the parent medical event with the element's id, or adds a
     * new one made by the event's logic, and reads the vaccine.
     */
    public static class ImmunisationServiceFactory extends XmlParserHandler.DefaultFactory {

        public ImmunisationServiceFactory(final String tag, final XmlParserHandler.DefaultFactory parent) {
            super(tag, parent);
        }

        @Override
        public Object create(final String qName, final Object parent, final Attributes attrs) {
            MedicalEventDetails medicalEvent = (MedicalEventDetails) parent;
            String id = attrs.getValue("id");
            ImmunisationServiceDetails details = null;
            ServiceDetails[] list = medicalEvent.getServices();
            // The loop stops at the first match. Services of other types are skipped even when
            // their id matches, so a plain service with id "1" does not stop a new immunisation
            // service "1" from being added.
            for (int i = 0; i < list.length && details == null; i++) {
                if (list[i] instanceof ImmunisationServiceDetails && list[i].getId().equals(id)) {
                    details = (ImmunisationServiceDetails) list[i];
                }
            }
            if (details == null) {
                // The event's logic must create an ImmunisationServiceDetails, or this cast fails.
                details = (ImmunisationServiceDetails) medicalEvent.getLogic().createService();
                medicalEvent.addService(details);
                details.setId(id);
            }
            // Unlike the patient attributes, these are set even when absent, so a missing
            // vaccineBatch overwrites an earlier batch with null.
            details.setVaccineCode(attrs.getValue("vaccineCode"));
            details.setVaccineDose(attrs.getValue("vaccineDose"));
            details.setVaccineBatch(attrs.getValue("vaccineBatch"));
            return details;
        }
    }
}
