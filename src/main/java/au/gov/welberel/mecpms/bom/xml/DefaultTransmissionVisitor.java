/*
 * Turns a transmission tree into SAX element events on the handler given at construction. Each
 * visit method is called with start and end flags: on start it opens its element with attributes,
 * on end it writes any trailing children and closes it, so the calls nest the same way the objects
 * do. Anything written in the start call precedes the children visited in between, and anything
 * written in the end call follows them; the patient, for example, comes before a medical event's
 * services, and the providers come after. The populate methods only fill attribute lists, while
 * the generate methods write whole small elements, and subclasses such as DbsTransmissionVisitor
 * reuse both.
 */
package au.gov.welberel.mecpms.bom.xml;

import au.gov.welberel.mecpms.bom.claim.AssessmentResponseDetails;
import au.gov.welberel.mecpms.bom.claim.ClaimDetails;
import au.gov.welberel.mecpms.bom.claim.ClaimVisitor;
import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.MedicarePersonDetails;
import au.gov.welberel.mecpms.bom.claim.PatientClaimDetails;
import au.gov.welberel.mecpms.bom.claim.PaymentDetails;
import au.gov.welberel.mecpms.bom.claim.PaymentEftDetails;
import au.gov.welberel.mecpms.bom.claim.PaymentEftposDetails;
import au.gov.welberel.mecpms.bom.claim.ProviderClaimDetails;
import au.gov.welberel.mecpms.bom.claim.ProviderDetails;
import au.gov.welberel.mecpms.bom.claim.ReferralDetails;
import au.gov.welberel.mecpms.bom.claim.RequestDetails;
import au.gov.welberel.mecpms.bom.claim.ServiceDetails;
import au.gov.welberel.mecpms.bom.medicare.MedicareServiceDetails;
import au.gov.welberel.mecpms.bom.support.AddressDetails;
import au.gov.welberel.mecpms.bom.support.PersonDetails;
import au.gov.welberel.mecpms.bom.transmission.StringifiedTransmissionContent;
import au.gov.welberel.mecpms.bom.transmission.TransmissionDetails;
import au.gov.welberel.mecpms.bom.transmission.TransmissionVisitor;
import au.gov.welberel.mecpms.lib.utility.VisitorImpl;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Writes a transmission or one of its claims as SAX events to a handler (an XmlGenerator for
 * text). This is the patient claim (PCI) writer; the element and attribute names are those the
 * transmission parsers read. Attributes with no value are left out.
 */
public class DefaultTransmissionVisitor extends VisitorImpl implements TransmissionVisitor, ClaimVisitor {

    /**
     * Receives every event from all visit methods; subclasses reach it through getHandler.
     */
    private DefaultHandler m_handler;

    public DefaultTransmissionVisitor(DefaultHandler handler) {
        m_handler = handler;
    }

    public DefaultHandler getHandler() {
        return m_handler;
    }

    /**
     * Adds the attribute only when the value is neither null nor empty.
     */
    protected void addAttribute(AttributesImpl attrs, String name, String value) {
        // Empty counts as absent, so a secondInitial of "" adds no attribute rather than an empty
        // one.
        if (value != null && value.length() > 0) {
            // Namespace URI, local name and type are passed as null; only the qualified name and
            // value are given.
            attrs.addAttribute(null, null, name, null, value);
        }
    }

    /**
     * Writes an element with no children.
     */
    protected void generateElement(String name, AttributesImpl attrs) throws SAXException {
        // Elements are named by qualified name only, with null namespace and local name, matching
        // the attributes.
        getHandler().startElement(null, null, name, attrs);
        getHandler().endElement(null, null, name);
    }

    /**
     * Sets the attributes shared by patients and claimants. The phone number is "PhoneNum" for a
     * patient and "phoneNum" for a claimant, as the two parser factories read them.
     */
    public void populateMcPersonAttributes(PersonDetails person, AttributesImpl attrs, boolean isPatient) {
        addAttribute(attrs, "firstName", person.getFirstName());
        addAttribute(attrs, "lastName", person.getLastName());
        addAttribute(attrs, "secondInitial", person.getSecondInitial());
        addAttribute(attrs, "dateOfBirth", person.getDateOfBirth());
        addAttribute(attrs, "gender", person.getGender());
        addAttribute(attrs, isPatient ? "PhoneNum" : "phoneNum", person.getContactPhone());
        // Card number, issue and subnumerate are added only for Medicare persons; a plain
        // PersonDetails gets just the shared attributes.
        if (person instanceof MedicarePersonDetails) {
            MedicarePersonDetails medicarePerson = (MedicarePersonDetails) person;
            addAttribute(attrs, "quotedMedicareCardNum", medicarePerson.getQuotedMedicareCardNum());
            addAttribute(attrs, "quotedMedicareCardIssueNum", medicarePerson.getQuotedMedicareCardIssue());
            addAttribute(attrs, "quotedSubnumerate", medicarePerson.getQuotedMedicareCardSubnumerate());
        }
    }

    /**
     * Sets the attributes of a patient.
     */
    public void populatePatientAttributes(PersonDetails patient, AttributesImpl attrs) {
        populateMcPersonAttributes(patient, attrs, true);
        // Patient-only attributes are added after the shared ones, so they follow them in the
        // list.
        addAttribute(attrs, "pmsReference", patient.getPmsPatientReference());
        addAttribute(attrs, "atsiIndicator", patient.getAtsiIndicator());
        addAttribute(attrs, "communityCode", patient.getCommunityCode());
    }

    /**
     * Sets the attributes of an address; a null address adds none.
     */
    public void populateAddressAttributes(AddressDetails address, AttributesImpl attrs) {
        if (address != null) {
            addAttribute(attrs, "lineOne", address.getLineOne());
            addAttribute(attrs, "lineTwo", address.getLineTwo());
            addAttribute(attrs, "locality", address.getLocality());
            addAttribute(attrs, "postcode", address.getPostcode());
        }
    }

    /**
     * Sets the attributes of a claim element.
     */
    public void populateClaimAttributes(ClaimDetails claim, AttributesImpl attrs) {
        // The claimId attribute carries the PMS claim id, not any other id of the claim.
        addAttribute(attrs, "claimId", claim.getPmsClaimId());
        addAttribute(attrs, "lodgementDate", claim.getLodgementDate());
        addAttribute(attrs, "lodgementTime", claim.getLodgementTime());
        addAttribute(attrs, "registrationId", claim.getRegistrationId());
        addAttribute(attrs, "benefit", claim.getBenefit());
        addAttribute(attrs, "charge", claim.getCharge());
        addAttribute(attrs, "assessmentStatus", claim.getAssessmentStatus());
        // The two type checks are independent; a claim of neither type gets only the shared
        // attributes.
        if (claim instanceof PatientClaimDetails) {
            addAttribute(attrs, "accountPaidInd", ((PatientClaimDetails) claim).getAccountPaidInd());
            addAttribute(attrs, "reasonCode", claim.getReasonCode());
        }
        if (claim instanceof ProviderClaimDetails) {
            addAttribute(attrs, "serviceType", ((ProviderClaimDetails) claim).getServiceType());
        }
    }

    /**
     * Writes a provider element with its number; a null provider writes nothing.
     */
    protected void generateProvider(String name, ProviderDetails provider) throws SAXException {
        if (provider != null) {
            AttributesImpl attrs = new AttributesImpl();
            addAttribute(attrs, "providerNum", provider.getProviderNum());
            generateElement(name, attrs);
        }
    }

    /**
     * Writes the Provider element of a report request, referral or request.
     */
    public void generateProvider(ProviderDetails provider) throws SAXException {
        generateProvider("Provider", provider);
    }

    public void generateServiceProvider(ProviderDetails provider) throws SAXException {
        generateProvider("ServiceProvider", provider);
    }

    /**
     * Writes the PayeeProvider element; a null provider writes nothing.
     */
    public void generatePayeeProvide(ProviderDetails provider) throws SAXException {
        generateProvider("PayeeProvider", provider);
    }

    /**
     * Writes the Referral element with its referring provider.
     */
    public void generateReferral(ReferralDetails referral) throws SAXException {
        // Unset referral dates and period type are left out by addAttribute.
        AttributesImpl attrs = new AttributesImpl();
        addAttribute(attrs, "issueDate", referral.getIssuedDate());
        addAttribute(attrs, "fromDate", referral.getFromDate());
        addAttribute(attrs, "toDate", referral.getToDate());
        addAttribute(attrs, "periodType", referral.getPeriodType());
        getHandler().startElement(null, null, "Referral", attrs);
        // The referring provider is nested inside Referral as a Provider element.
        generateProvider(referral.getProvider());
        getHandler().endElement(null, null, "Referral");
    }

    /**
     * Writes the Request element; its child is a PathologyRequest for request type P, else a
     * DiagnosticImagingRequest, holding the issue date and the requesting provider.
     */
    public void generateRequest(RequestDetails request) throws SAXException {
        // Case-insensitive, so "p" also gives PathologyRequest; a null or any other request type
        // gives DiagnosticImagingRequest.
        String name = "P".equalsIgnoreCase(request.getRequestType()) ? "PathologyRequest" : "DiagnosticImagingRequest";
        AttributesImpl attrs = new AttributesImpl();
        // The attribute list is still empty here, so Request has no attributes; issueDate is then
        // added to the same list for the inner element only.
        getHandler().startElement(null, null, "Request", attrs);
        addAttribute(attrs, "issueDate", request.getIssuedDate());
        getHandler().startElement(null, null, name, attrs);
        generateProvider(request.getProvider());
        getHandler().endElement(null, null, name);
        getHandler().endElement(null, null, "Request");
    }

    /**
     * Writes the payment of a patient claim: cheque to the claimant, or to the provider when the
     * account is unpaid, EFT or EFTPOS to the claimant.
     */
    protected void generatePayment(PatientClaimDetails claim) throws SAXException {
        PaymentDetails payment = claim.getPayment();
        if (payment != null) {
            AttributesImpl attrs = new AttributesImpl();
            // The default name is a cheque to the provider only when accountPaidInd is exactly
            // "N"; null or any other value gives a cheque to the claimant. An EFT or EFTPOS
            // payment replaces this name below.
            String name = "N".equals(claim.getAccountPaidInd()) ? "PaymentChequeProvider" : "PaymentChequeClaimant";
            // The account reference is written for every kind of payment.
            addAttribute(attrs, "accountReference", payment.getAccountReference());
            if (payment instanceof PaymentEftDetails) {
                PaymentEftDetails eft = (PaymentEftDetails) payment;
                name = "PaymentEFTClaimant";
                addAttribute(attrs, "bsbCode", eft.getBsbCode());
                addAttribute(attrs, "accountNum", eft.getAccountNum());
                addAttribute(attrs, "accountName", eft.getAccountName());
            }
            else if (payment instanceof PaymentEftposDetails) {
                PaymentEftposDetails eftpos = (PaymentEftposDetails) payment;
                name = "PaymentEFTPOSClaimant";
                addAttribute(attrs, "paymentMode", eftpos.getPaymentMode());
                addAttribute(attrs, "financialInstitutionId", eftpos.getFinancialInstitutionId());
            }
            // The Payment wrapper has no attributes; all of them go on the inner element.
            getHandler().startElement(null, null, "Payment", new AttributesImpl());
            generateElement(name, attrs);
            getHandler().endElement(null, null, "Payment");
        }
    }

    /**
     * Writes the claimant of a patient claim with its address.
     */
    protected void generateClaimant(PatientClaimDetails claim) throws SAXException {
        PersonDetails claimant = claim.getClaimant();
        if (claimant != null) {
            AttributesImpl attrs = new AttributesImpl();
            // False selects the lower-case phoneNum attribute name used for claimants.
            populateMcPersonAttributes(claimant, attrs, false);
            getHandler().startElement(null, null, "Claimant", attrs);
            // The residential address is nested inside Claimant; a null address writes nothing.
            generateAddress(claimant.getResidentialAddress());
            getHandler().endElement(null, null, "Claimant");
        }
    }

    /**
     * Writes an Address element; a null address writes nothing.
     */
    protected void generateAddress(AddressDetails address) throws SAXException {
        if (address != null) {
            AttributesImpl attrs = new AttributesImpl();
            populateAddressAttributes(address, attrs);
            generateElement("Address", attrs);
        }
    }

    /**
     * Writes the AssessmentResponse element around the claim of the response.
     */
    @Override
    public void visitAssessmentResponse(AssessmentResponseDetails assessmentResponse, boolean start, boolean end)
            throws Exception {
        if (start) {
            // AssessmentResponse has no attributes; the claim visited between start and end goes
            // inside it.
            getHandler().startElement(null, null, "AssessmentResponse", new AttributesImpl());
        }
        if (end) {
            getHandler().endElement(null, null, "AssessmentResponse");
        }
    }

    /**
     * Writes a PatientClaim or ProviderClaim element; a patient claim's payment and claimant
     * follow its medical events.
     */
    @Override
    public void visitClaim(ClaimDetails claim, boolean start, boolean end) throws Exception {
        // Any claim that is not a PatientClaimDetails is written as ProviderClaim; the name is
        // worked out before the flags so the start and end calls use the same one.
        String name = claim instanceof PatientClaimDetails ? "PatientClaim" : "ProviderClaim";
        if (start) {
            AttributesImpl attrs = new AttributesImpl();
            populateClaimAttributes(claim, attrs);
            getHandler().startElement(null, null, name, attrs);
        }
        if (end) {
            // Payment and claimant are written in the end call, so they come after the medical
            // events visited between start and end.
            if (claim instanceof PatientClaimDetails) {
                generatePayment((PatientClaimDetails) claim);
                generateClaimant((PatientClaimDetails) claim);
            }
            getHandler().endElement(null, null, name);
        }
    }

    /**
     * Writes a MedicalEvent element with its Patient first; its services follow, then the
     * providers, the referral and the request.
     */
    @Override
    public void visitMedicalEvent(MedicalEventDetails medicalEvent, boolean start, boolean end) throws Exception {
        if (start) {
            AttributesImpl attrs = new AttributesImpl();
            // Each unset attribute of the event is left out.
            addAttribute(attrs, "id", medicalEvent.getId());
            addAttribute(attrs, "medicalEventDate", medicalEvent.getMedicalEventDate());
            addAttribute(attrs, "medicalEventTime", medicalEvent.getMedicalEventTime());
            addAttribute(attrs, "referralOverrideType", medicalEvent.getReferralOverrideType());
            addAttribute(attrs, "submissionAuthorityInd", medicalEvent.getSubmissionAuthorityInd());
            addAttribute(attrs, "clinicCode", medicalEvent.getClinicCode());
            addAttribute(attrs, "followUpDate", medicalEvent.getFollowUpDate());
            getHandler().startElement(null, null, "MedicalEvent", attrs);

            // The patient is written in the start call so it precedes the services of the event; a
            // null patient writes no Patient element.
            PersonDetails patient = medicalEvent.getPatient();
            if (patient != null) {
                attrs = new AttributesImpl();
                populatePatientAttributes(patient, attrs);
                getHandler().startElement(null, null, "Patient", attrs);
                generateAddress(patient.getResidentialAddress());
                getHandler().endElement(null, null, "Patient");
            }
        }
        if (end) {
            // Written in the end call, after the services; a null provider writes nothing.
            generateServiceProvider(medicalEvent.getServiceProvider());
            generatePayeeProvide(medicalEvent.getPayeeProvider());
            // Checked here because generateReferral reads the referral without a null check.
            if (medicalEvent.getReferral() != null) {
                generateReferral(medicalEvent.getReferral());
            }
            if (medicalEvent.getRequest() != null) {
                generateRequest(medicalEvent.getRequest());
            }
            getHandler().endElement(null, null, "MedicalEvent");
        }
    }

    /**
     * Writes a Service element with the attributes of a Medicare service.
     */
    @Override
    public void visitService(ServiceDetails service, boolean start, boolean end) throws Exception {
        if (start) {
            AttributesImpl attrs = new AttributesImpl();
            // The id is written for every service; everything up to the text attribute applies
            // only to Medicare services.
            addAttribute(attrs, "id", service.getId());
            // Other service types get only id, text, benefit and assessment status.
            if (service instanceof MedicareServiceDetails) {
                MedicareServiceDetails medicare = (MedicareServiceDetails) service;
                addAttribute(attrs, "item", medicare.getItem());
                addAttribute(attrs, "charge", medicare.getCharge());
                addAttribute(attrs, "patientContribAmt", medicare.getPatientContribAmt());
                addAttribute(attrs, "equipmentId", medicare.getEquipmentId());
                addAttribute(attrs, "fieldQty", medicare.getFieldQuantity());
                addAttribute(attrs, "hospitalInd", medicare.getHospitalInd());
                addAttribute(attrs, "patientQty", medicare.getPatientQuantity());
                addAttribute(attrs, "rule3ExemptInd", medicare.getRule3ExemptInd());
                addAttribute(attrs, "s4b3ExemptInd", medicare.getS4b3ExemptInd());
                addAttribute(attrs, "collectionDateTime", medicare.getCollectionDateTime());
                addAttribute(attrs, "accessionDateTime", medicare.getAccessionDateTime());
                addAttribute(attrs, "selfDeemedInd", medicare.getSelfDeemedInd());
                addAttribute(attrs, "specimenCollectionPointId", medicare.getSpecimenCollectionPointId());
                addAttribute(attrs, "timeDuration", medicare.getTimeDuration());
                addAttribute(attrs, "duplicateServiceOverrideInd", medicare.getDuplicateServiceOverrideInd());
                addAttribute(attrs, "multipleProcedureOverrideInd", medicare.getMultipleProcedureOverrideInd());
                addAttribute(attrs, "aftercareOverrideInd", medicare.getAftercareOverrideInd());
                addAttribute(attrs, "accountRefNum", medicare.getAccountRefNum());
                addAttribute(attrs, "serviceQty", medicare.getServiceQty());
                addAttribute(attrs, "treatmentLocation", medicare.getTreatmentLocation());
                addAttribute(attrs, "LspNum", medicare.getLspNum());
                addAttribute(attrs, "restrictiveOverrideCde", medicare.getRestrictiveOverrideCde());
            }
            // The service comment goes out as the text attribute and the assessed benefit as
            // benefit.
            addAttribute(attrs, "text", service.getComment());
            addAttribute(attrs, "benefit", service.getAssessedBenefit());
            addAttribute(attrs, "assessmentStatus", service.getAssessmentStatus());
            // Service has no children, so the whole element is written in the start call and the
            // end call does nothing.
            generateElement("Service", attrs);
        }
    }

    /**
     * Writes the data of a stringified content as it is.
     */
    @Override
    public void visitStringifiedContent(StringifiedTransmissionContent content, boolean start, boolean end)
            throws Exception {
        if (start) {
            // The content's data must be non-null; it goes to the handler as character data in a
            // single call, not as elements.
            String data = content.getData();
            getHandler().characters(data.toCharArray(), 0, data.length());
        }
    }

    /**
     * Writes the transmission element, named after the content type (for example
     * PCITransmission), with the attributes TransmissionParser.TransmissionFactory reads.
     */
    @Override
    public void visitTransmission(TransmissionDetails transmission, boolean start, boolean end) throws Exception {
        // Built once so the start and end calls close the same name; the content type also appears
        // as the contentType attribute.
        String name = transmission.getContentType() + "Transmission";
        if (start) {
            AttributesImpl attrs = new AttributesImpl();
            addAttribute(attrs, "action", transmission.getAction());
            addAttribute(attrs, "contentType", transmission.getContentType());
            addAttribute(attrs, "locationId", transmission.getLocationId());
            addAttribute(attrs, "transmissionDate", transmission.getTransmissionDate());
            // The mode is written as transmissionMode and the API version as transmissionVersion,
            // the names the transmission parser reads.
            addAttribute(attrs, "transmissionMode", transmission.getMode());
            addAttribute(attrs, "transmissionTime", transmission.getTransmissionTime());
            addAttribute(attrs, "transmissionVersion", transmission.getApiVersion());
            addAttribute(attrs, "registrationId", transmission.getRegistrationId());
            getHandler().startElement(null, null, name, attrs);
        }
        if (end) {
            getHandler().endElement(null, null, name);
        }
    }
}
