package au.gov.welberel.hiconline.biz.r2.pack;

import static org.junit.Assert.assertEquals;

import au.gov.welberel.hiconline.adaptor.servant.RunningGateway;
import au.gov.welberel.hiconline.client.core.MdpSession;
import au.gov.welberel.hiconline.protocol.message.ContentPart;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each content type of the classic pack built by alias names through MdpSession, authorised, sent
 * secured through the running gateway (GatewayHost) to the claims system stand-in, and its answer
 * read back.
 */
public class ClassicPackEndToEndTest
{
    @ClassRule
    public static TemporaryFolder s_folder = new TemporaryFolder();

    /**
     * The format is day, month and four-digit year: eight digits, the form the date elements take.
     */
    private static final String TODAY = new SimpleDateFormat("ddMMyyyy").format(new Date());
    /**
     * 30 days is 30 × 86400000 = 2,592,000,000 ms. That exceeds int's maximum of 2,147,483,647,
     * hence the long literals.
     */
    private static final String NEXT_MONTH = new SimpleDateFormat("ddMMyyyy").format(new Date(System.currentTimeMillis() + 30L * 86400000L));

    private static RunningGateway s_gateway;

    @BeforeClass
    public static void start() throws Exception
    {
        // The database has its own name, so it is kept apart from the one of GatewayTest.
        s_gateway = new RunningGateway(s_folder.getRoot(), "classicpack");
    }

    @AfterClass
    public static void stop()
    {
        s_gateway.stop();
    }

    /** a session of the practice software, logged in with its crypto store, sending to the gateway in test mode */
    private static MdpSession session()
    {
        MdpSession session = s_gateway.session(s_gateway.getStore());
        assertEquals(0, session.setSessionElement("TransmissionType", "T"));
        return session;
    }

    /** the patient, date and provider of medical event 01 */
    private static final String[][] PATIENT = { {"./'01'", "PatientFirstName", "JOHN"},
        {"./'01'", "PatientLastName", "CITIZEN"}, {"./'01'", "PatientDateOfBirth", "01011980"},
        {"./'01'", "PatientGender", "M"}, {"./'01'", "MedicalEventDate", TODAY}, {"./'01'", "ServiceProviderNum", "2429591L"} };

    /** the Medicare card of the patient */
    private static final String[][] CARD = { {"./'01'", "PatientQuotedMedicareCardNum", "295123457"},
        {"./'01'", "PatientQuotedMedicareCardIssue", "1"}, {"./'01'", "PatientQuotedMedicareCardSubnumerate", "1"} };

    /**
     * Builds a content of the type by alias names: each row is a path, an element and a value; an
     * element "+Type" creates a business object of that type under the path with the value as its
     * id, "?Condition" sets a condition on the path.
     */
    private static MdpSession build(String type, String[][] rows)
    {
        MdpSession session = session();
        assertEquals(0, session.createBusinessObject(type, "", "", new Vector()));
        for (int i = 0; i < rows.length; i++)
        {
            String path = rows[i][0];
            String name = rows[i][1];
            // Rows run in the order given. For a "?" row the value is ignored (null here).
            int code = name.startsWith("+") ? session.createBusinessObject(name.substring(1), path, rows[i][2], new Vector())
                : name.startsWith("?") ? session.setBusinessObjectCondition(path, name.substring(1))
                : session.setBusinessObjectElement(path, name, rows[i][2]);
            assertEquals(type + " " + name, 0, code);
        }
        return session;
    }

    private static String[][] join(String[][] first, String[][] second)
    {
        String[][] rows = new String[first.length + second.length][];
        System.arraycopy(first, 0, rows, 0, first.length);
        System.arraycopy(second, 0, rows, first.length, second.length);
        return rows;
    }

    /** the rows of a claim: its own, the patient of event 01 with a Medicare card, then the rest */
    private static String[][] claim(String[][] head, String[][] tail)
    {
        // The order is head rows, then the patient, then the card, then the tail. The head creates
        // event 01 before rows on "./'01'" where needed.
        return join(join(head, join(PATIENT, CARD)), tail);
    }

    /** Authorises the content (with the passphrase, if any) and sends it as a transmission of its type. */
    private static int send(MdpSession session, String type, String passphrase)
    {
        // The passphrase is null for the unsigned types and "newpass" for the signed ones (DBS,
        // DVA).
        assertEquals(0, session.authoriseContent(passphrase, new Vector()));
        assertEquals(0, session.createTransmission(type));
        assertEquals(0, session.includeContent());
        return session.sendTransmission();
    }

    /** Sends the content and reads back the status of its response: stored by the claims system. */
    private static void assertStored(String type, String passphrase, String[][] rows)
    {
        MdpSession session = build(type, rows);
        assertEquals(type, 0, send(session, type, passphrase));
        // The answer to the one content is the first subpart; it must carry the request's
        // transaction id.
        ContentPart response = (ContentPart) session.getResponse().getSubParts()[0];
        assertEquals(session.getContentPart().getTransactionId(), response.getTransactionId());
        assertEquals(0, response.getStatusCode());
        // The response type follows from the type: "PCS@2" gives 'P' + "cs", so
        // "HIC/HolClassic/PcsResp@2".
        assertEquals("HIC/HolClassic/" + type.charAt(0) + type.substring(1, 3).toLowerCase() + "Resp@2", response.getType());
    }

    private static final String[][] EVENT = { {".", "+MedicalEvent", "01"} };
    private static final String[][] SERVICE = { {"./'01'", "+Service", "0001"}, {"./'01'/'0001'", "Item", "23"},
        {"./'01'/'0001'", "Charge", "5000"} };
    private static final String[][] VACCINE = { {"./'01'", "PayeeProviderNum", "2447781L"},
        {"./'01'", "PatientResidentialAddressLocality", "CANBERRA"}, {"./'01'", "PatientResidentialAddressPostcode", "2600"},
        {"./'01'", "+Service", "0001"}, {"./'01'/'0001'", "VaccineCode", "IPV"}, {"./'01'/'0001'", "VaccineDose", "1"} };

    /** a patient claim: lodged today, account paid, one service */
    private static String[][] patientClaim(String claimId, String[][] lodgement)
    {
        // Rows 0 to 2 are PmsClaimId, LodgementDate and LodgementTime;
        // claimThatFailsItsRulesIsNotSent relies on this order.
        return claim(join(new String[][] { {".", "PmsClaimId", claimId}, {".", "LodgementDate", TODAY},
            {".", "LodgementTime", "101500"}, {".", "?AccountPaid", null} }, join(lodgement, EVENT)),
            join(SERVICE, new String[][] { {"./'01'", "?ClaimSubmissionAuthorised", null} }));
    }

    /** a direct bill claim: benefit assigned, one service */
    private static String[][] providerClaim(String claimId, String[][] patient)
    {
        // A provider claim has no lodgement date or time; the patient rows come after event 01 is
        // created.
        return join(join(new String[][] { {".", "PmsClaimId", claimId}, {".", "ServiceType", "O"} }, EVENT),
            join(patient, join(SERVICE, new String[][] { {"./'01'", "?BenefitAssignmentAuthorised", null} })));
    }

    /** a patient claim of the item, whose service the other claims here don't repeat */
    private static String[][] patientClaimOf(String claimId, String item)
    {
        // The item row comes last, so it overrides the Item 23 set by SERVICE. With "36" the
        // service is item 36.
        return join(patientClaim(claimId, new String[0][]), new String[][] { {"./'01'/'0001'", "Item", item} });
    }

    @Test
    public void interactivePatientClaimIsAssessed()
    {
        MdpSession session = build("PCI@2", patientClaimOf("A00001", "36"));
        assertEquals(0, send(session, "PCI@2", null));
        Vector benefit = new Vector();
        Vector item = new Vector();
        assertEquals(0, session.getReportElement("ServiceBenefitAmount", benefit));
        assertEquals(0, session.getReportElement("ItemNum", item));
        // Vectors print in brackets: "[5000] [36]".
        assertEquals("[5000] [36]", benefit + " " + item);
        assertEquals(8002, session.getNextReportRow());
    }

    /** a service that repeats one of another claim is pended as a possible duplicate, then accepted */
    @Test
    public void claimPendedAsADuplicateIsAccepted()
    {
        // The first claim of item 44 is accepted. The second, for the same patient, day and item,
        // repeats its service.
        assertEquals(0, send(build("PCI@2", patientClaimOf("A00010", "44")), "PCI@2", null));
        MdpSession session = build("PCI@2", patientClaimOf("A00011", "44"));
        assertEquals(9501, send(session, "PCI@2", null));
        assertEquals("ERP 160", row(session, new String[] {"ServiceAssessmentStatus", "ServiceErrorCode"}));
        // The pended claim is accepted with the crypto store's passphrase.
        assertEquals(0, session.acceptContent("newpass"));
    }

    @Test
    public void storeForwardPatientClaimIsStored()
    {
        assertStored("PCS@2", null, patientClaim("A00002", new String[0][]));
    }

    @Test
    public void signedDirectBillClaimIsStored()
    {
        assertStored("DBS@2", "newpass", providerClaim("A1234@", join(PATIENT, CARD)));
    }

    @Test
    public void signedVeteransClaimIsStored()
    {
        assertStored("DVA@2", "newpass", providerClaim("A1235@", join(PATIENT, new String[][] {
            {"./'01'", "PatientFileNum", "NX123456"} })));
    }

    @Test
    public void sameDayDeleteIsStored()
    {
        assertStored("SDD@2", null, claim(new String[][] { {".", "PmsClaimId", "A00003"}, {".", "LodgementDate", TODAY},
            {".", "LodgementTime", "101500"}, {".", "ReasonCode", "001"} },
            new String[][] { {"./'01'", "?ClaimSubmissionAuthorised", null} }));
    }

    @Test
    public void uecClaimIsStored()
    {
        assertStored("UEC@2", null, claim(new String[0][], new String[][] { {"./'01'", "?BenefitAssignmentAuthorised", null} }));
    }

    @Test
    public void immunisationHistoryIsStored()
    {
        assertStored("HST@2", null, claim(join(new String[][] { {".", "PmsClaimId", "A000006+"} }, EVENT), VACCINE));
    }

    @Test
    public void nextDueDateIsStored()
    {
        assertStored("NDD@2", null, claim(join(new String[][] { {".", "PmsClaimId", "A000007+"} }, EVENT),
            new String[][] { VACCINE[0], VACCINE[1], VACCINE[2], {"./'01'", "FollowUpDate", NEXT_MONTH} }));
    }

    @Test
    public void immunisationEncounterIsStored()
    {
        assertStored("GEN@2", null, claim(join(new String[][] { {".", "PmsClaimId", "A000008+"} }, EVENT), VACCINE));
    }

    @Test
    public void claimThatFailsItsRulesIsNotSent()
    {
        // a patient claim with no time of lodgement
        String[][] rows = patientClaim("A00009", new String[0][]);
        // This overwrites LodgementTime (row 2) with the PmsClaimId row. The length is unchanged,
        // the claim id is set twice and no time is set.
        rows[2] = rows[0];
        MdpSession session = build("PCI@2", rows);
        assertEquals(9320, session.authoriseContent(null, new Vector()));
        assertEquals(0, session.createTransmission("PCI@2"));
        // no authorised content to include, so nothing to send
        assertEquals(2005, session.includeContent());
    }

    /** Sends a content built of the rows, authorised with the passphrase; returns its transaction id. */
    private static String sendStored(String type, String passphrase, String[][] rows)
    {
        MdpSession session = build(type, rows);
        assertEquals(type, 0, send(session, type, passphrase));
        return session.getContentPart().getTransactionId();
    }

    /**
     * The second ServiceProviderNum row overrides PATIENT's 2429591L, so DVR is keyed by 2447781L.
     */
    private static final String[][] DVA_PATIENT = join(PATIENT, new String[][] { {"./'01'", "PatientFileNum", "NX123456"},
        {"./'01'", "ServiceProviderNum", "2447781L"} });

    /** creates (and so sends) a report and reads the columns of the row that the session is on */
    private static String report(MdpSession session, String type, String key, String[] columns)
    {
        assertEquals(0, session.createReport(type, key));
        return row(session, columns);
    }

    private static String row(MdpSession session, String[] columns)
    {
        StringBuffer row = new StringBuffer();
        for (int i = 0; i < columns.length; i++)
        {
            Vector value = new Vector();
            assertEquals(columns[i], 0, session.getReportElement(columns[i], value));
            // Columns are joined by single spaces, first value of each.
            row.append(i == 0 ? "" : " ").append(value.get(0));
        }
        return row.toString();
    }

    /** the processing reports (DPR, DVR): the services of the claim of a provider, claim id and day */
    @Test
    public void processingReportsReportTheServicesOfAStoredClaim()
    {
        sendStored("DBS@2", "newpass", providerClaim("A1234@", join(PATIENT, CARD)));
        sendStored("DVA@2", "newpass", providerClaim("A1235@", DVA_PATIENT));
        String[] columns = {"ClaimId", "ServicingProviderNum", "ItemNum", "ChargeAmount", "ServiceBenefitAmount"};
        // A key is an 8-character provider number plus the claim id, with today appended below.
        // For "2429591LA1234@" the row expected is "A1234@ 2429591L 23 5000 5000".
        String[][] types = { {"DPR@2", "2429591LA1234@"}, {"DVR@2", "2447781LA1235@"} };
        for (int i = 0; i < types.length; i++)
        {
            assertEquals(types[i][0], types[i][1].substring(8) + " " + types[i][1].substring(0, 8) + " 23 5000 5000",
                report(session(), types[i][0], types[i][1] + TODAY, columns));
        }
    }

    /** the payment reports (DPY by run number, DVY by claim): the claims of a provider paid in a run */
    @Test
    public void paymentReportsReportTheClaimsOfTheirPaymentRun()
    {
        sendStored("DBS@2", "newpass", providerClaim("A1234@", join(PATIENT, CARD)));
        sendStored("DVA@2", "newpass", providerClaim("A1235@", DVA_PATIENT));
        String[] columns = {"ClaimId", "ClaimBenefitPaid", "PaymentRunNum", "PaymentRunDate", "DepositAmount"};
        // DPY is keyed by provider and run number "0001"; DVY by provider, claim id and day.
        String[][] types = { {"DPY@2", "2429591L0001", "A1234@"}, {"DVY@2", "2447781LA1235@" + TODAY, "A1235@"} };
        for (int i = 0; i < types.length; i++)
        {
            assertEquals(types[i][0], types[i][2] + " 5000 0001 " + TODAY + " ",
                report(session(), types[i][0], types[i][1], columns).replaceFirst(" \\d+$", " "));
        }
    }

    /** IME: the immunisation claim of a transmission id, retrieved */
    @Test
    public void immunisationReportRetrievesAStoredClaim()
    {
        String transactionId = sendStored("GEN@2", null, claim(join(new String[][] { {".", "PmsClaimId", "A123456+"} }, EVENT), VACCINE));
        // The key is "R" then the transaction id of the stored claim.
        assertEquals("A123456+ IPV 1", report(session(), "IME@2", "R" + transactionId,
            new String[] {"ClaimId", "VaccineCode", "VaccineDose"}));
    }

    /** IMR: a row a transmission of immunisation claims lodged between two hours, with its retrievals */
    @Test
    public void immunisationProcessedReportListsTheStoredTransmissions()
    {
        String transactionId = sendStored("GEN@2", null, claim(join(new String[][] { {".", "PmsClaimId", "A123457+"} }, EVENT), VACCINE));
        // The hour is ddMMyyyyHH, ten digits. The key spans hour 00 of today to the current hour.
        String hour = new SimpleDateFormat("ddMMyyyyHH").format(new Date());
        MdpSession session = session();
        String[] columns = {"TransmissionId", "RetrievalCount", "RetrievalStatus"};
        String row = report(session, "IMR@2", TODAY + "00" + hour, columns);
        // Other stored transmissions may come first; running out of rows fails the
        // getNextReportRow assertion.
        while (!row.startsWith(transactionId))
        {
            assertEquals(0, session.getNextReportRow());
            row = row(session, columns);
        }
        // A transmission just stored has not been retrieved: count 0, status N.
        assertEquals(transactionId + " 0 N", row);
    }

    @Test
    public void reportWithABadKeyIsRefusedBeforeSending()
    {
        // provider and claim id without the claim's date
        assertEquals(9201, session().createReport("DPR@2", "2429591LA1234@"));
    }
}
