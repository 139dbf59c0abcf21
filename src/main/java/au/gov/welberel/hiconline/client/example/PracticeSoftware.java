package au.gov.welberel.hiconline.client.example;

import au.gov.welberel.hiconline.client.core.MdpSession;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

/**
 * Plays the practice software: logs in, builds an interactive patient claim (PCI) of the classic
 * logic pack by alias names, authorises it, sends it to the given server and prints the report
 * rows that come back.
 * The code of each call that fails is printed.
 * <p>
 * Arguments: crypto store (directory or file, "nopki:" for none), its passphrase, server URL, and
 * optionally the logic pack directory (default target/logicpacks).
 * <p>
 * Reports: with a report type and its key before those arguments (e.g. DPR@2 and provider number,
 * claim id and date), it creates that report instead (see {@link #report}) and prints its rows.
 */
public class PracticeSoftware
{
    private static final String TYPE = "PCI@2";
    private static final String TODAY = new SimpleDateFormat("ddMMyyyy").format(new Date());
    /** Business objects: type, parent path, id; then the path and elements to set on it. */
    private static final String[][] OBJECTS = { {TYPE, "", ""}, {"MedicalEvent", ".", "01"}, {"Service", "./'01'", "0001"} };
    private static final String[][][] ELEMENTS = {
        { {"."}, {"PmsClaimId", "A00001"}, {"LodgementDate", TODAY}, {"LodgementTime", "101500"} },
        { {"./'01'"}, {"MedicalEventDate", TODAY}, {"ServiceProviderNum", "2429591L"}, {"PatientFirstName", "JOHN"},
            {"PatientLastName", "CITIZEN"}, {"PatientDateOfBirth", "01011980"}, {"PatientGender", "M"},
            {"PatientQuotedMedicareCardNum", "295123457"}, {"PatientQuotedMedicareCardIssue", "1"},
            {"PatientQuotedMedicareCardSubnumerate", "1"} },
        { {"./'01'/'0001'"}, {"Item", "23"}, {"Charge", "5000"} } };
    private static final String[] COLUMNS = { "../TransactionId", "ClaimId", "ServiceId", "ItemNum", "ChargeAmount",
        "ServiceBenefitAmount", "ExplanationCode", "ClaimBenefitPaid" };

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
        for (int i = 0; args.length > 4 && i < REPORTS.length; i++)
        {
            if (REPORTS[i][0].equals(args[0]))
            {
                report(REPORTS[i], args[1], Arrays.copyOfRange(args, 2, args.length));
                return;
            }
        }
        if (args.length < 3)
        {
            System.err.println("usage: PracticeSoftware <crypto store> <passphrase> <server> [logic pack dir]");
            System.exit(2);
        }
        String passphrase = args[1];
        MdpSession session = new MdpSession();

        call("pkiLogin", session.pkiLogin(args[0], passphrase));
        call("LogicPackDir", session.setSessionElement("LogicPackDir", args.length > 3 ? args[3] : "target/logicpacks"));
        call("Server", session.setSessionElement("Server", args[2]));
        call("LocationID", session.setSessionElement("LocationID", "LOC12345"));
        call("PmsProduct", session.setSessionElement("PmsProduct", "PracticeSoftware"));
        call("PmsVersion", session.setSessionElement("PmsVersion", "1.0"));

        for (int i = 0; i < OBJECTS.length; i++)
        {
            call("createBusinessObject " + OBJECTS[i][0],
                session.createBusinessObject(OBJECTS[i][0], OBJECTS[i][1], OBJECTS[i][2], new Vector()));
            for (int j = 1; j < ELEMENTS[i].length; j++)
            {
                call(ELEMENTS[i][j][0], session.setBusinessObjectElement(ELEMENTS[i][0][0], ELEMENTS[i][j][0], ELEMENTS[i][j][1]));
            }
        }
        call("AccountPaid", session.setBusinessObjectCondition(".", "AccountPaid"));
        call("ClaimSubmissionAuthorised", session.setBusinessObjectCondition("./'01'", "ClaimSubmissionAuthorised"));
        call("authoriseContent", session.authoriseContent(passphrase, new Vector()));
        call("createTransmission", session.createTransmission(TYPE));
        call("includeContent", session.includeContent());

        int code = session.sendTransmission();
        System.out.println("sendTransmission: " + code);
        if (code == 0 || code == 9501 || code == 9502)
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
        MdpSession session = new MdpSession();
        call("pkiLogin", session.pkiLogin(args[0], args[1]));
        call("LogicPackDir", session.setSessionElement("LogicPackDir", args.length > 3 ? args[3] : "target/logicpacks"));
        call("Server", session.setSessionElement("Server", args[2]));
        call("LocationID", session.setSessionElement("LocationID", "LOC12345"));
        call("PmsProduct", session.setSessionElement("PmsProduct", "PracticeSoftware"));
        call("PmsVersion", session.setSessionElement("PmsVersion", "1.0"));
        int code;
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

    private static void call(String name, int code)
    {
        if (code != 0)
        {
            System.out.println(name + ": " + code);
        }
    }
}
