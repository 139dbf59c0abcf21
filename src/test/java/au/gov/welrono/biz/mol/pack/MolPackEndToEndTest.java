/*
 * Starts one gateway for the whole class. A test sends a patient claim and then a bulk-bill
 * integrated report request for the transaction id the claim got. The report rows are then read
 * back column by column. Each step uses a new MdpSession, so the report depends only on what the
 * claim left with the gateway.
 */
package au.gov.welrono.biz.mol.pack;

import static org.junit.Assert.assertEquals;

import au.gov.welberel.hiconline.adaptor.servant.RunningGateway;
import au.gov.welberel.hiconline.client.core.MdpSession;
import au.gov.welberel.mecpms.bom.Claims;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The bulk-bill integrated report of the Medicare pack end to end: built through MdpSession, sent
 * through the running gateway (GatewayHost) to the claims system stand-in, and its rows read back.
 */
public class MolPackEndToEndTest
{
    /**
     * JUnit creates this folder before start and deletes it after stop, so the gateway's files
     * live only for the class run.
     */
    @ClassRule
    public static TemporaryFolder s_folder = new TemporaryFolder();

    /**
     * Content type name, with its version after "@".
     */
    private static final String REPORT = "/Medicare/BulkBillIntegratedReportRequest@2";

    private static RunningGateway s_gateway;

    @BeforeClass
    public static void start() throws Exception
    {
        s_gateway = new RunningGateway(s_folder.getRoot(), "molpack");
    }

    @AfterClass
    public static void stop()
    {
        s_gateway.stop();
    }

    /** a session of the practice software, sending to the gateway */
    private static MdpSession session()
    {
        // Each call opens a separate session on the gateway's store, so the claim and the report
        // sessions share no content state.
        return s_gateway.session(s_gateway.getStore());
    }

    /**
     * Reads a report element into a Vector, asserts a 0 status and returns the Vector's first
     * entry as a String.
     */
    private static String element(MdpSession session, String name)
    {
        Vector value = new Vector();
        assertEquals(name, 0, session.getReportElement(name, value));
        return (String) value.get(0);
    }

    /** Sends a patient claim (PCI) of items 23 and 36 charged 50.00 and 85.00; returns its transaction id. */
    private static String sendClaim()
    {
        MdpSession session = session();
        // Each row is a path, an alias and a value. The paths address event '01' and services
        // '0001' and '0002', created below. Charges are in cents, so 5000 is 50.00.
        String[][] values = { {".", "PmsClaimId", "A00001"}, {".", "LodgementDate", Claims.TODAY},
            {".", "LodgementTime", "101500"}, {"./'01'", "MedicalEventDate", Claims.TODAY},
            {"./'01'", "ServiceProviderNum", "2429591L"}, {"./'01'", "PatientFirstName", "JOHN"},
            {"./'01'", "PatientLastName", "CITIZEN"}, {"./'01'", "PatientDateOfBirth", "01011980"},
            {"./'01'", "PatientGender", "M"}, {"./'01'", "PatientQuotedMedicareCardNum", "295123457"},
            {"./'01'", "PatientQuotedMedicareCardIssue", "1"}, {"./'01'", "PatientQuotedMedicareCardSubnumerate", "1"},
            {"./'01'/'0001'", "Item", "23"}, {"./'01'/'0001'", "Charge", "5000"},
            {"./'01'/'0002'", "Item", "36"}, {"./'01'/'0002'", "Charge", "8500"} };
        // Objects must exist before their elements are set: first the claim root, then the event,
        // then its services.
        assertEquals(0, session.createBusinessObject("PCI@2", "", "", new Vector()));
        assertEquals(0, session.createBusinessObject("MedicalEvent", ".", "01", new Vector()));
        assertEquals(0, session.createBusinessObject("Service", "./'01'", "0001", new Vector()));
        assertEquals(0, session.createBusinessObject("Service", "./'01'", "0002", new Vector()));
        for (int i = 0; i < values.length; i++)
        {
            assertEquals(values[i][1], 0, session.setBusinessObjectElement(values[i][0], values[i][1], values[i][2]));
        }
        assertEquals(0, session.setBusinessObjectCondition(".", "AccountPaid"));
        assertEquals(0, session.setBusinessObjectCondition("./'01'", "ClaimSubmissionAuthorised"));
        // Sending follows a fixed order: authorise, create the transmission, include the content,
        // send.
        assertEquals(0, session.authoriseContent(null, new Vector()));
        assertEquals(0, session.createTransmission("PCI@2"));
        assertEquals(0, session.includeContent());
        assertEquals(0, session.sendTransmission());
        // The transaction id is read after sending, from the parent of the content.
        return element(session, "../TransactionId");
    }

    @Test
    public void bulkBillReportReportsTheServicesOfAStoredClaim()
    {
        String transactionId = sendClaim();
        MdpSession session = session();
        assertEquals(0, session.createBusinessObject(REPORT, "", "", new Vector()));
        assertEquals(0, session.setBusinessObjectElement(".", "PayeeProviderNumber", "2447781L"));
        // the first transaction id is not the claims system's: the report is of the second
        assertEquals(0, session.createBusinessObject("TransactionId", ".", "T1", new Vector()));
        assertEquals(0, session.createBusinessObject("TransactionId", ".", transactionId, new Vector()));
        assertEquals(0, session.authoriseContent(null, new Vector()));
        assertEquals(0, session.createTransmission(REPORT));
        assertEquals(0, session.includeContent());
        // The test expects 9501 from sending here, not 0, and still reads report rows afterwards.
        assertEquals(9501, session.sendTransmission());

        String[] columns = {"TransactionId", "ItemNum", "ChargeAmount", "ServiceBenefitAmount", "ClaimBenefitPaid", "PatientFamilyName"};
        // Both services are paid their charge, so each benefit equals its charge. ClaimBenefitPaid
        // is 50.00 + 85.00 = 135.00 on each row.
        String[] rows = {transactionId + " 23 50.00 50.00 135.00 CITIZEN", transactionId + " 36 85.00 85.00 135.00 CITIZEN"};
        for (int i = 0; i < rows.length; i++)
        {
            StringBuffer row = new StringBuffer();
            for (int j = 0; j < columns.length; j++)
            {
                // Columns are joined by single spaces, with none before the first.
                row.append(j == 0 ? "" : " ").append(element(session, columns[j]));
            }
            assertEquals(rows[i], row.toString());
            // Moving to the second row returns 0, and moving past the last returns 8002.
            assertEquals(i == 0 ? 0 : 8002, session.getNextReportRow());
        }
    }
}
