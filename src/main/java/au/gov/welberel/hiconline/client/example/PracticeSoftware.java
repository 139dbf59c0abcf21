package au.gov.welberel.hiconline.client.example;

import au.gov.welberel.hiconline.client.core.MdpSession;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

/**
 * Plays the practice software: logs in, builds a claim or request of the classic logic pack (an
 * interactive patient claim, PCI, unless another type is named) by alias names, authorises it,
 * sends it to the given server and prints the report rows that come back (PCI: the assessment of
 * its services), or the status of the send.
 * The code of each call that fails is printed.
 * <p>
 * Arguments: crypto store (directory or file, "nopki:" for none), its passphrase, server URL, and
 * optionally the content type (PCI, PCS, DBS, DVA, SDD, UEC, HST, NDD or GEN; default PCI) and the
 * logic pack directory (default target/logicpacks).
 * <p>
 * Reports: with a report type and its key before those arguments (e.g. DPR@2 and provider number,
 * claim id and date), it creates that report instead (see {@link #report}) and prints its rows.
 */
public class PracticeSoftware
{
    /**
     * Both dates are taken once, when the class loads.
     */
    private static final String TODAY = new SimpleDateFormat("ddMMyyyy").format(new Date());
    /**
     * 30 × 86400000 ms is 2,592,000,000 ms, which is more than the int maximum of 2,147,483,647.
     * The L suffix keeps the product in long.
     */
    private static final String NEXT_MONTH = new SimpleDateFormat("ddMMyyyy").format(new Date(System.currentTimeMillis() + 30L * 86400000L));
    /** The patient, date and provider of medical event 01, then its Medicare card. */
    private static final String[][] PATIENT = { {"./'01'", "MedicalEventDate", TODAY}, {"./'01'", "ServiceProviderNum", "2429591L"},
        {"./'01'", "PatientFirstName", "JOHN"}, {"./'01'", "PatientLastName", "CITIZEN"},
        {"./'01'", "PatientDateOfBirth", "01011980"}, {"./'01'", "PatientGender", "M"} };
    private static final String[][] CARD = { {"./'01'", "PatientQuotedMedicareCardNum", "295123457"},
        {"./'01'", "PatientQuotedMedicareCardIssue", "1"}, {"./'01'", "PatientQuotedMedicareCardSubnumerate", "1"} };
    /**
     * "+Service" creates service '0001' under event '01' before the rows that address it as
     * "./'01'/'0001'".
     */
    private static final String[][] SERVICE = { {"./'01'", "+Service", "0001"}, {"./'01'/'0001'", "Item", "23"},
        {"./'01'/'0001'", "Charge", "5000"} };
    private static final String[][] IMMUNISATION = { {"./'01'", "PayeeProviderNum", "2447781L"},
        {"./'01'", "PatientResidentialAddressLocality", "CANBERRA"}, {"./'01'", "PatientResidentialAddressPostcode", "2600"} };
    private static final String[][] VACCINE = { {"./'01'", "+Service", "0001"}, {"./'01'/'0001'", "VaccineCode", "IPV"},
        {"./'01'/'0001'", "VaccineDose", "1"} };
    /**
     * Rows of each type: a path, then an element and its value; "+Type" creates a business object
     * of that type with the value as its id, "?Condition" sets a condition.
     */
    private static final Object[][] TYPES = {
        {"PCI", new String[][] { {".", "PmsClaimId", "A00001"}, {".", "LodgementDate", TODAY}, {".", "LodgementTime", "101500"},
            {".", "?AccountPaid"}, {".", "+MedicalEvent", "01"}, {"./'01'", "?ClaimSubmissionAuthorised"} }, PATIENT, CARD, SERVICE},
        {"PCS", new String[][] { {".", "PmsClaimId", "A00002"}, {".", "LodgementDate", TODAY}, {".", "LodgementTime", "101500"},
            {".", "?AccountPaid"}, {".", "+MedicalEvent", "01"}, {"./'01'", "?ClaimSubmissionAuthorised"} }, PATIENT, CARD, SERVICE},
        {"DBS", new String[][] { {".", "PmsClaimId", "A1234@"}, {".", "ServiceType", "O"}, {".", "+MedicalEvent", "01"},
            {"./'01'", "?BenefitAssignmentAuthorised"} }, PATIENT, CARD, SERVICE},
        {"DVA", new String[][] { {".", "PmsClaimId", "A1235@"}, {".", "ServiceType", "O"}, {".", "+MedicalEvent", "01"},
            {"./'01'", "?BenefitAssignmentAuthorised"}, {"./'01'", "PatientFileNum", "NX123456"} }, PATIENT, SERVICE},
        {"SDD", new String[][] { {".", "PmsClaimId", "A00003"}, {".", "LodgementDate", TODAY}, {".", "LodgementTime", "101500"},
            {".", "ReasonCode", "001"}, {"./'01'", "?ClaimSubmissionAuthorised"} }, PATIENT, CARD},
        {"UEC", new String[][] { {"./'01'", "?BenefitAssignmentAuthorised"} }, PATIENT, CARD},
        {"HST", new String[][] { {".", "PmsClaimId", "A000006+"}, {".", "+MedicalEvent", "01"} }, PATIENT, CARD, IMMUNISATION, VACCINE},
        {"NDD", new String[][] { {".", "PmsClaimId", "A000007+"}, {".", "+MedicalEvent", "01"}, {"./'01'", "FollowUpDate", NEXT_MONTH} },
            PATIENT, CARD, IMMUNISATION},
        {"GEN", new String[][] { {".", "PmsClaimId", "A000008+"}, {".", "+MedicalEvent", "01"} }, PATIENT, CARD, IMMUNISATION, VACCINE} };
    /**
     * "../TransactionId" is read from the row's parent. The other columns come from the row
     * itself.
     */
    private static final String[] COLUMNS = { "../TransactionId", "ClaimId", "ServiceId", "ItemNum", "ChargeAmount",
        "ServiceBenefitAmount", "ExplanationCode", "ClaimBenefitPaid" };

    /**
     * The first argument is matched against this path as it is written.
     */
    private static final String BULK_BILL_REPORT = "/Medicare/BulkBillIntegratedReportRequest@2";
    /** Report types, each with the columns of its rows that are printed (none: COLUMNS). */
    private static final String[][] REPORTS = { {"DPR@2"}, {"DVR@2"},
        {BULK_BILL_REPORT, "TransactionId", "ItemNum", "ChargeAmount", "ServiceBenefitAmount", "ClaimBenefitPaid", "PatientFamilyName"},
        {"DPY@2", "ClaimId", "ClaimBenefitPaid", "PaymentRunNum", "PaymentRunDate", "DepositAmount"},
        {"DVY@2", "ClaimId", "ClaimBenefitPaid", "PaymentRunNum", "PaymentRunDate", "DepositAmount"},
        {"IMR@2", "TransmissionId", "RetrievalCount", "RetrievalStatus", "LastRetrievedDate", "LastRetrievedTime"},
        {"IME@2", "ClaimId", "ServiceId", "VaccineCode", "VaccineDose", "PatientFamilyName"} };

    public static void main(String[] args)
    {
        // A report needs more than four arguments: the type, the key, then the store, the
        // passphrase and the server. For example, "DPR@2 key store pass server" logs in with args
        // 2 to 4.
        for (int i = 0; args.length > 4 && i < REPORTS.length; i++)
        {
            if (REPORTS[i][0].equals(args[0]))
            {
                report(REPORTS[i], args[1], Arrays.copyOfRange(args, 2, args.length));
                return;
            }
        }
        // Fewer than three arguments exit with status 2.
        if (args.length < 3)
        {
            System.err.println("usage: PracticeSoftware <crypto store> <passphrase> <server> [type [logic pack dir]]");
            System.exit(2);
        }
        String passphrase = args[1];
        // The type is upper-cased, so "pci" works. A type not in TYPES creates only the root
        // object.
        String type = (args.length > 3 ? args[3] : "PCI").toUpperCase();
        MdpSession session = login(args[0], passphrase, args[2], args.length > 4 ? args[4] : "target/logicpacks");

        call("createBusinessObject " + type, session.createBusinessObject(type + "@2", "", "", new Vector()));
        for (int t = 0; t < TYPES.length; t++)
        {
            // Rows run in table order. Each type's own rows come first, so "+MedicalEvent" creates
            // '01' before PATIENT fills it.
            for (int i = 1; TYPES[t][0].equals(type) && (i < TYPES[t].length); i++)
            {
                String[][] rows = (String[][]) TYPES[t][i];
                for (int j = 0; j < rows.length; j++)
                {
                    String name = rows[j][1];
                    // A "+" prefix creates an object, "?" sets a condition, and anything else sets
                    // an element.
                    call(name, name.startsWith("+")
                        ? session.createBusinessObject(name.substring(1), rows[j][0], rows[j][2], new Vector())
                        : name.startsWith("?") ? session.setBusinessObjectCondition(rows[j][0], name.substring(1))
                        : session.setBusinessObjectElement(rows[j][0], name, rows[j][2]));
                }
            }
        }
        call("authoriseContent", session.authoriseContent(passphrase, new Vector()));
        call("createTransmission", session.createTransmission(type + "@2"));
        call("includeContent", session.includeContent());

        int code = session.sendTransmission();
        System.out.println("sendTransmission: " + code);
        // Rows are printed only after a successful send with rows. An empty report (8002) prints
        // nothing.
        if ((code == 0 || code == 9501 || code == 9502) && (session.isReportAvailable() == 0))
        {
            printRows(session, COLUMNS);
        }
        session.destroySessionEasyclaim(0);
    }

    /**
     * Logs in and creates a report of the given type and key, and prints its rows: the classic
     * reports through createReport (key: DPR, DVR provider number, claim id and claim date
     * DDMMCCYY; DPY, DVY that or provider number and payment run number; IMR two ddMMyyyyHH;
     * IME S, or R and a transmission id), the bulk-bill report built by alias names (key: a
     * transaction id) and sent.
     */
    private static void report(String[] report, String key, String[] args)
    {
        String type = report[0];
        MdpSession session = login(args[0], args[1], args[2], args.length > 3 ? args[3] : "target/logicpacks");
        int code;
        // The bulk-bill report is built and sent like a claim, with the key as its TransactionId.
        if (type.equals(BULK_BILL_REPORT))
        {
            call("createBusinessObject", session.createBusinessObject(type, "", "", new Vector()));
            call("PayeeProviderNumber", session.setBusinessObjectElement(".", "PayeeProviderNumber", "2447781L"));
            call("TransactionId", session.createBusinessObject("TransactionId", ".", key, new Vector()));
            call("authoriseContent", session.authoriseContent(args[1], new Vector()));
            call("createTransmission", session.createTransmission(type));
            call("includeContent", session.includeContent());
            code = session.sendTransmission();
        }
        else
        {
            code = session.createReport(type, key);
        }
        System.out.println("report: " + code);
        if (code == 0 || code == 9501 || code == 9502)
        {
            printRows(session, report.length > 1 ? Arrays.copyOfRange(report, 1, report.length) : COLUMNS);
        }
        session.destroySessionEasyclaim(0);
    }

    private static void printRows(MdpSession session, String[] columns)
    {
        // The active row is printed before the next one is fetched. Printing stops at the first
        // non-zero code. A column with no value prints empty.
        do
        {
            StringBuffer row = new StringBuffer("row:");
            for (int i = 0; i < columns.length; i++)
            {
                Vector value = new Vector();
                session.getReportElement(columns[i], value);
                row.append(' ').append(columns[i]).append('=').append(value.isEmpty() ? "" : value.get(0));
            }
            System.out.println(row);
        }
        while (session.getNextReportRow() == 0);
    }

    /** Creates the session, logs in and sets the session elements. */
    private static MdpSession login(String store, String passphrase, String server, String logicPackDir)
    {
        MdpSession session = new MdpSession();
        call("pkiLogin", session.pkiLogin(store, passphrase));
        call("LogicPackDir", session.setSessionElement("LogicPackDir", logicPackDir));
        call("Server", session.setSessionElement("Server", server));
        call("LocationID", session.setSessionElement("LocationID", "LOC12345"));
        call("PmsProduct", session.setSessionElement("PmsProduct", "PracticeSoftware"));
        call("PmsVersion", session.setSessionElement("PmsVersion", "1.0"));
        return session;
    }

    /**
     * Only failures are printed. A failed call never stops the run, so later calls still go ahead.
     */
    private static void call(String name, int code)
    {
        if (code != 0)
        {
            System.out.println(name + ": " + code);
        }
    }
}
