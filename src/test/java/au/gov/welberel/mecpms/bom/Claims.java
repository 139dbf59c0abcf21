package au.gov.welberel.mecpms.bom;

import au.gov.welberel.mecpms.bom.acir.ImmunisationServiceDetails;
import au.gov.welberel.mecpms.bom.claim.ClaimDetails;
import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.MedicarePersonDetails;
import au.gov.welberel.mecpms.bom.claim.PatientClaimDetails;
import au.gov.welberel.mecpms.bom.claim.PaymentChequeDetails;
import au.gov.welberel.mecpms.bom.claim.PaymentLogic;
import au.gov.welberel.mecpms.bom.claim.ProviderClaimDetails;
import au.gov.welberel.mecpms.bom.claim.ProviderDetails;
import au.gov.welberel.mecpms.bom.claim.ServiceDetails;
import au.gov.welberel.mecpms.bom.medicare.MedicareServiceDetails;
import au.gov.welberel.mecpms.bom.transmission.TransmissionDetails;
import au.gov.welberel.mecpms.bom.transmission.TransmissionLogic;

/**
 * Builds claims the way the program does: through the transmission logic and the logics it
 * holds (createContent, createMedicalEvent, createPatient, createService, ...).
 */
public final class Claims
{
    /** Today as DDMMCCYY: dates of service may not be more than two years old. */
    public static final String TODAY = new java.text.SimpleDateFormat("ddMMyyyy").format(new java.util.Date());

    /**
     * This class holds static builders only.
     */
    private Claims()
    {
    }

    /** A transmission of the given logic and type, with its header filled in. */
    public static TransmissionDetails transmission(TransmissionLogic logic, String type, String action)
    {
        TransmissionDetails t = new TransmissionDetails(logic);
        t.setTransmissionDate(TODAY);
        // The time is HHMMSS.
        t.setTransmissionTime("101500");
        t.setMode("T");
        t.setLocationId("ABCD1234");
        t.setApiVersion("2.7");
        t.setContentType(type);
        t.setAction(action);
        return t;
    }

    /** Adds a medical event with a patient, a service provider and one service to the claim. */
    public static MedicalEventDetails addMedicalEvent(ClaimDetails claim)
    {
        MedicalEventDetails event = addEvent(claim);
        addService(event, "0001");
        return event;
    }

    /** Adds a medical event with a patient and a service provider to the claim. */
    public static MedicalEventDetails addEvent(ClaimDetails claim)
    {
        // The event is created through the claim's logic, so it gets the logic of that claim type.
        MedicalEventDetails event = claim.getLogic().createMedicalEvent();
        claim.addMedicalEvent(event);
        // Id "01" and service id "0001" are the values the XML tests look for.
        event.setId("01");
        event.setMedicalEventDate(TODAY);
        event.setSubmissionAuthorityInd("Y");
        ProviderDetails provider = event.getLogic().createServiceProvider();
        // The provider number must have a valid check digit, as checked in CheckDigitUtilTest.
        provider.setProviderNum("2429591L");
        event.setServiceProvider(provider);
        // The cast holds only for logics whose patients are MedicarePersonDetails.
        MedicarePersonDetails patient = (MedicarePersonDetails) event.getLogic().createPatient();
        patient.setFirstName("JOHN");
        patient.setLastName("CITIZEN");
        patient.setDateOfBirth("01011980");
        patient.setGender("M");
        patient.setQuotedMedicareCardNum("295123457");
        patient.setQuotedMedicareCardIssue("1");
        patient.setQuotedMedicareCardSubnumerate("1");
        event.setPatient(patient);
        return event;
    }

    /** Adds a Medicare service with an item and a charge to the medical event. */
    public static MedicareServiceDetails addService(MedicalEventDetails event, String id)
    {
        // The service is added before the cast, so a logic with non-Medicare services fails here
        // after changing the event. immunisation builds its own services for that reason.
        ServiceDetails service = event.getLogic().createService();
        service.setId(id);
        event.addService(service);
        MedicareServiceDetails medicare = (MedicareServiceDetails) service;
        medicare.setItem("23");
        medicare.setCharge("5000");
        return medicare;
    }

    /** A complete PCI patient claim (account paid, cheque payment) in its transmission. */
    public static TransmissionDetails pci(TransmissionLogic logic)
    {
        TransmissionDetails t = transmission(logic, "PCI", "PAY");
        // createContent returns the claim type of the logic, so this cast needs a patient-claim
        // logic such as PCI or PCS.
        PatientClaimDetails claim = (PatientClaimDetails) logic.createContent();
        t.addContent(claim);
        claim.setPmsClaimId("A00001");
        claim.setLodgementDate(TODAY);
        claim.setLodgementTime("101500");
        claim.setAccountPaidInd("Y");
        // The payment is by cheque, and TransmissionXmlTest swaps in EFT where it needs that
        // element.
        claim.setPayment(new PaymentChequeDetails(new PaymentLogic()));
        addMedicalEvent(claim);
        return t;
    }

    /** A complete provider claim of the given type in its transmission. */
    public static TransmissionDetails providerClaim(TransmissionLogic logic, String type)
    {
        TransmissionDetails t = transmission(logic, type, "STORE");
        ProviderClaimDetails claim = (ProviderClaimDetails) logic.createContent();
        t.addContent(claim);
        claim.setPmsClaimId("A1234@");
        // "O" passes the service type check, while "X" is refused in BusinessModelTest.
        claim.setServiceType("O");
        addMedicalEvent(claim);
        return t;
    }

    /** A provider claim of the given immunisation type with one vaccine given (NDD: none). */
    public static TransmissionDetails immunisation(TransmissionLogic logic, String type)
    {
        TransmissionDetails t = transmission(logic, type, "STORE");
        ProviderClaimDetails claim = (ProviderClaimDetails) logic.createContent();
        t.addContent(claim);
        claim.setPmsClaimId("A1234@");
        MedicalEventDetails event = addEvent(claim);
        // Casting null is allowed, so the null check below still works for logics that create no
        // services.
        ImmunisationServiceDetails service = (ImmunisationServiceDetails) event.getLogic().createService();
        if (service == null)
        {
            // NDD events carry a next due date and no services
            event.setFollowUpDate(TODAY);
            // Returning before addService leaves the NDD event with no services.
            return t;
        }
        service.setId("0001");
        event.addService(service);
        service.setVaccineCode("IPV");
        service.setVaccineDose("1");
        return t;
    }

    /** The first claim of a transmission. */
    public static ClaimDetails claim(TransmissionDetails t)
    {
        // Only the first content is returned, and this throws if none was added.
        return (ClaimDetails) t.getContents()[0];
    }
}
