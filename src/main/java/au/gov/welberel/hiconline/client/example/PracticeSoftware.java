package au.gov.welberel.hiconline.client.example;

import au.gov.welberel.hiconline.client.core.MdpSession;

import java.text.SimpleDateFormat;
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
    private static final String[] COLUMNS = { "ClaimId", "ServiceId", "ItemNum", "ChargeAmount",
        "ServiceBenefitAmount", "ExplanationCode", "ClaimBenefitPaid" };

    public static void main(String[] args)
    {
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
            do
            {
                StringBuffer row = new StringBuffer("row:");
                for (int i = 0; i < COLUMNS.length; i++)
                {
                    Vector value = new Vector();
                    session.getReportElement(COLUMNS[i], value);
                    row.append(' ').append(COLUMNS[i]).append('=').append(value.isEmpty() ? "" : value.get(0));
                }
                System.out.println(row);
            }
            while (session.getNextReportRow() == 0);
        }
        session.destroySessionEasyclaim(0);
    }

    private static void call(String name, int code)
    {
        if (code != 0)
        {
            System.out.println(name + ": " + code);
        }
    }
}
