/*
 * Writes immunisation claim content as SAX events to the handler held by the base visitor, adding
 * immunisation-only attributes and elements to the default claim output. The caller drives it with
 * start and end flags. On start, visitMedicalEvent opens MedicalEvent and writes a complete
 * Patient element with its nested Address. On end, it writes the optional provider, payee,
 * referral and request children and then closes MedicalEvent. visitService writes each
 * ImmunisationService as a self-contained empty element, and optional values are emitted only when
 * non-null and non-empty, so an absent field yields no attribute rather than an empty one.
 */
package au.gov.welberel.mecpms.bom.xml;

import au.gov.welberel.mecpms.bom.acir.ImmunisationPersonDetails;
import au.gov.welberel.mecpms.bom.acir.ImmunisationServiceDetails;
import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.ReferralDetails;
import au.gov.welberel.mecpms.bom.claim.RequestDetails;
import au.gov.welberel.mecpms.bom.claim.ServiceDetails;

import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

public class ImmunisationTransmissionVisitor extends DefaultTransmissionVisitor {

    public ImmunisationTransmissionVisitor(final DefaultHandler handler) {
        super(handler);
    }

    /**
     * Adds the two hepatitis B birth dose attributes after the attributes written by the
     * superclass method, so they follow the base patient attributes in the list. Each is skipped
     * when null or empty; for example, an indicator of "" produces no hepBBirthDoseInd attribute
     * at all.
     */
    public void populatePatientAttributes(final ImmunisationPersonDetails details, final AttributesImpl attrs) {
        super.populatePatientAttributes(details, attrs);

        final String hepBBirthDoseDate = details.getHepBBirthDoseDate();
        if (hepBBirthDoseDate != null && hepBBirthDoseDate.length() > 0) {
            attrs.addAttribute(null, null, "hepBBirthDoseDate", null, hepBBirthDoseDate);
        }

        final String hepBBirthDoseInd = details.getHepBBirthDoseInd();
        if (hepBBirthDoseInd != null && hepBBirthDoseInd.length() > 0) {
            attrs.addAttribute(null, null, "hepBBirthDoseInd", null, hepBBirthDoseInd);
        }
    }

    @Override
    public void visitMedicalEvent(final MedicalEventDetails details, final boolean start,
                                  final boolean end) throws Exception {
        // One attribute list is reused for every element written below, and it is cleared between
        // elements so attributes meant for MedicalEvent do not carry over into Patient or Address.
        AttributesImpl attrs = new AttributesImpl();
        if (start) {
            // id, medicalEventDate and submissionAuthorityInd are added unconditionally, even when
            // their getters return null, while the remaining event attributes are added only when
            // non-empty.
            attrs.addAttribute(null, null, "id", null, details.getId());
            attrs.addAttribute(null, null, "medicalEventDate", null, details.getMedicalEventDate());

            final String time = details.getMedicalEventTime();
            if (time != null && time.length() > 0) {
                attrs.addAttribute(null, null, "medicalEventTime", null, time);
            }

            final String type = details.getReferralOverrideType();
            if (type != null && type.length() > 0) {
                attrs.addAttribute(null, null, "referralOverrideType", null, type);
            }

            attrs.addAttribute(null, null, "submissionAuthorityInd", null,
                    details.getSubmissionAuthorityInd());

            final String code = details.getClinicCode();
            if (code != null && code.length() > 0) {
                attrs.addAttribute(null, null, "clinicCode", null, code);
            }

            final String date = details.getFollowUpDate();
            if (date != null && date.length() > 0) {
                attrs.addAttribute(null, null, "followUpDate", null, date);
            }

            this.getHandler().startElement(null, null, "MedicalEvent", attrs);
            attrs.clear();

            // The patient must be an ImmunisationPersonDetails, otherwise this cast throws
            // ClassCastException. Patient and its Address are both opened and closed here, so the
            // whole patient block is finished before anything else the caller writes inside
            // MedicalEvent.
            final ImmunisationPersonDetails patient = (ImmunisationPersonDetails)details.getPatient();
            attrs.clear();
            populatePatientAttributes(patient, attrs);
            this.getHandler().startElement(null, null, "Patient", attrs);
            attrs.clear();
            populateAddressAttributes(patient.getResidentialAddress(), attrs);
            this.getHandler().startElement(null, null, "Address", attrs);
            this.getHandler().endElement(null, null, "Address");
            this.getHandler().endElement(null, null, "Patient");
        }
        // The end call writes the remaining children in a fixed order (service provider, payee
        // provider, referral, request), each only when present, and then closes MedicalEvent;
        // without a matching end call the element stays open in the output.
        if (end) {
            if (details.getServiceProvider() != null) {
                generateServiceProvider(details.getServiceProvider());
            }
            if (details.getPayeeProvider() != null) {
                generatePayeeProvide(details.getPayeeProvider());
            }
            ReferralDetails referral = details.getReferral();
            if (referral != null) {
                generateReferral(referral);
            }
            RequestDetails request = details.getRequest();
            if (request != null) {
                generateRequest(request);
            }
            this.getHandler().endElement(null, null, "MedicalEvent");
        }
    }

    @Override
    public void visitService(final ServiceDetails details, final boolean start, final boolean end)
            throws Exception {
        // Only the start flag is acted on, and the element is opened and closed in the same call,
        // so an end call writes nothing and ImmunisationService never has child elements.
        // vaccineCode and vaccineDose are always added, while id and vaccineBatch are added only
        // when non-empty.
        if (start) {
            final ImmunisationServiceDetails service = (ImmunisationServiceDetails)details;
            final AttributesImpl attrs = new AttributesImpl();

            final String id = service.getId();
            if (id != null && id.length() > 0) {
                attrs.addAttribute(null, null, "id", null, id);
            }
            attrs.addAttribute(null, null, "vaccineCode", null, service.getVaccineCode());
            attrs.addAttribute(null, null, "vaccineDose", null, service.getVaccineDose());
            final String batch = service.getVaccineBatch();
            if (batch != null && batch.length() > 0) {
                attrs.addAttribute(null, null, "vaccineBatch", null, batch);
            }
            this.getHandler().startElement(null, null, "ImmunisationService", attrs);

            attrs.clear();
            this.getHandler().endElement(null, null, "ImmunisationService");
        }
    }
}
