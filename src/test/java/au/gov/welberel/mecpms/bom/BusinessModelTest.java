/*
 * Tests the claim rules and report-request parsing on trees that Claims builds through the
 * transmission logics. check runs the validity, completeness and consistency checks and returns
 * their three codes, where 0 means the check passed. assertCode builds a fresh complete PCI claim,
 * applies one change and compares one code from that triple. Other tests cover the per-voucher
 * service limit, which reports through a StatusResponseDetails, and the way a report id is split
 * into a provider number, claim id, date or payment run number.
 */
package au.gov.welberel.mecpms.bom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import au.gov.welberel.mecpms.bom.claim.ClaimDetails;
import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.PatientClaimDetails;
import au.gov.welberel.mecpms.bom.claim.ProviderClaimDetails;
import au.gov.welberel.mecpms.bom.claim.ReferralDetails;
import au.gov.welberel.mecpms.bom.claim.ServiceDetails;
import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.bom.medicare.DbsTransmissionLogic;
import au.gov.welberel.mecpms.bom.medicare.MedicareProviderLogic;
import au.gov.welberel.mecpms.bom.medicare.MedicareServiceDetails;
import au.gov.welberel.mecpms.bom.medicare.PciTransmissionLogic;
import au.gov.welberel.mecpms.bom.report.PaymentReportRequestDetails;
import au.gov.welberel.mecpms.bom.report.PaymentReportRequestLogic;
import au.gov.welberel.mecpms.bom.report.ReportRequestDetails;
import au.gov.welberel.mecpms.bom.report.ReportRequestLogic;
import au.gov.welberel.mecpms.bom.transmission.TransmissionDetails;
import au.gov.welberel.mecpms.bom.transmission.TransmissionLogic;

import java.util.function.Consumer;

import org.junit.Test;

/**
 * The claim rules and report request parsing, through the transmission logics as the program
 * builds their trees.
 */
public class BusinessModelTest
{
    /**
     * isValid of the claim (a transmission's isValid checks its own fields only: its contents are
     * no BaseDetails[]), then isComplete and isConsistent of the transmission, which walk down.
     */
    private static int[] check(TransmissionDetails t)
    {
        TransmissionLogic logic = t.getLogic();
        ClaimDetails claim = Claims.claim(t);
        int valid = logic.isValid(t);
        // A non-zero code from the transmission's own isValid takes precedence; only when it is 0
        // is the claim's isValid asked, so index 0 holds the first failure from either.
        return new int[] { valid != 0 ? valid : claim.getLogic().isValid(claim), logic.isComplete(t), logic.isConsistent(t) };
    }

    private static MedicalEventDetails event(TransmissionDetails t)
    {
        return Claims.claim(t).getMedicalEvents()[0];
    }

    private static MedicareServiceDetails service(TransmissionDetails t)
    {
        return (MedicareServiceDetails) event(t).getServices()[0];
    }

    @Test
    public void completeClaimsPassEveryCheck()
    {
        // A complete patient claim and a complete provider claim must both pass all three checks.
        assertEquals("[0, 0, 0]", java.util.Arrays.toString(check(Claims.pci(PciTransmissionLogic.getInstance()))));
        assertEquals("[0, 0, 0]", java.util.Arrays.toString(check(Claims.providerClaim(DbsTransmissionLogic.getInstance(), "DBS"))));
    }

    /** One bad value in a rule gives that rule's code from isValid (index 0) or isConsistent (2). */
    private static void assertCode(int code, int index, Consumer<TransmissionDetails> change)
    {
        // Each call builds a new transmission, so a change made by one lambda never carries into
        // the next check.
        TransmissionDetails t = Claims.pci(PciTransmissionLogic.getInstance());
        change.accept(t);
        assertEquals(code, check(t)[index]);
    }

    @Test
    public void badValuesGiveTheirRulesCode()
    {
        // bad provider number check digit
        assertCode(9202, 0, t -> event(t).getServiceProvider().setProviderNum("2429591T"));
        // date of service in the future
        assertCode(9204, 0, t -> event(t).setMedicalEventDate("01012099"));
        // account paid indicator not Y/N
        assertCode(9202, 0, t -> ((PatientClaimDetails) Claims.claim(t)).setAccountPaidInd("X"));
        // codes tables reached through the Details getters
        assertCode(9202, 0, t -> service(t).setSelfDeemedInd("XX"));
        // This rule has its own code, 9142, unlike the general bad-value code 9202 used by the
        // other cases here.
        assertCode(9142, 0, t -> service(t).setRestrictiveOverrideCde("ZZ"));
        assertCode(9202, 0, t -> event(t).setReferralOverrideType("Q"));
        // A referral created through the event logic, holding only a bad period type, must fail
        // validity with 9202.
        assertCode(9202, 0, t -> {
            ReferralDetails referral = event(t).getLogic().createReferral();
            referral.setPeriodType("Q");
            event(t).setReferral(referral);
        });
        // a referral without its provider is inconsistent
        assertCode(9308, 2, t -> {
            // The referral has an issue date but no provider, so it passes validity and is caught
            // only by the consistency check, at index 2.
            ReferralDetails referral = event(t).getLogic().createReferral();
            referral.setIssuedDate("01012024");
            event(t).setReferral(referral);
        });
    }

    @Test
    public void serviceOverTheLimitIsRefused()
    {
        MedicalEventDetails event = event(Claims.pci(PciTransmissionLogic.getInstance()));
        // The event already holds service "0001" from Claims, so starting at 2 fills it up to
        // MAX_SERVICE_PER_VOUCHER services.
        for (int i = 2; i <= PciTransmissionLogic.MAX_SERVICE_PER_VOUCHER; i++)
            Claims.addService(event, "000" + i);
        ServiceDetails extra = event.getLogic().createService();
        extra.setId("0099");
        StatusResponseDetails status = new StatusResponseDetails();
        // canAddService refuses the extra service with false and records the reason code in the
        // status it is given.
        assertFalse(event.getLogic().canAddService(event, extra, status));
        assertEquals(2032, status.getCode());
    }

    @Test
    public void providerClaimServiceTypeIsChecked()
    {
        TransmissionDetails t = Claims.providerClaim(DbsTransmissionLogic.getInstance(), "DBS");
        ((ProviderClaimDetails) Claims.claim(t)).setServiceType("X");
        assertEquals(9202, check(t)[0]);
    }

    private static String report(ReportRequestLogic logic, ReportRequestDetails request, String id)
    {
        StatusResponseDetails status = new StatusResponseDetails();
        logic.populateReportDetails(id, request, status);
        String provider = request.getProvider() == null ? "" : request.getProvider().getProviderNum();
        String run = request instanceof PaymentReportRequestDetails ? ((PaymentReportRequestDetails) request).getPaymentRunNum() : "";
        // Joins the status code, provider number, claim id, date and payment run number with
        // colons. A missing provider and a non-payment request both give an empty field.
        return status.getCode() + ":" + provider + ":" + request.getClaimId() + ":" + request.getDate() + ":" + run;
    }

    @Test
    public void reportRequestsAreSplitAndChecked()
    {
        PaymentReportRequestLogic payment = new PaymentReportRequestLogic(new MedicareProviderLogic());
        // The eight-character provider number "2429591L" is followed by the four-digit payment run
        // number "0042"; there is no claim id or date.
        assertEquals("0:2429591L:::0042", report(payment, new PaymentReportRequestDetails(payment), "2429591L0042"));
        // The same logic also accepts provider + claim id "A1234@" + date "01022024", leaving the
        // run number empty.
        assertEquals("0:2429591L:A1234@:01022024:", report(payment, new PaymentReportRequestDetails(payment), "2429591LA1234@01022024"));
        // A run number of three digits is refused with 9201. The failure cases leave the provider
        // unset and the other fields empty.
        assertEquals("9201::::", report(payment, new PaymentReportRequestDetails(payment), "2429591L004"));
        // The check letter T does not match the stem, so the provider number is refused with 9202.
        assertEquals("9202::::", report(payment, new PaymentReportRequestDetails(payment), "2429591T0042"));
        // A non-digit in the run number gives 9202, not the 9201 given for a wrong length.
        assertEquals("9202::::", report(payment, new PaymentReportRequestDetails(payment), "2429591L00X2"));

        // the processing report logic as the classic pack builds it: by name, with no provider logic
        ReportRequestLogic processing = new ReportRequestLogic("DBProcessingReportLogic");
        assertEquals("0:2429591L:A1234@:01022024:", report(processing, new ReportRequestDetails(processing), "2429591LA1234@01022024"));
        // The processing logic refuses the payment-run form of the id with 9201.
        assertEquals("9201::::", report(processing, new ReportRequestDetails(processing), "2429591L0042"));
        // This id has the same length as the valid one but a 5 where the claim id's @ was, and it
        // is refused with 9201.
        assertEquals("9201::::", report(processing, new ReportRequestDetails(processing), "2429591LA1234501022024"));
        // A date in 2099 is refused with 9204, the same code a future date of service gives.
        assertEquals("9204::::", report(processing, new ReportRequestDetails(processing), "2429591LA1234@01022099"));
    }
}
