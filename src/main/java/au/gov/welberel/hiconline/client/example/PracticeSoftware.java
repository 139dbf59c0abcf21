package au.gov.welberel.hiconline.client.example;

import au.gov.welberel.hiconline.client.core.MdpSession;

import java.util.Vector;

/**
 * Plays the practice software: logs in, builds a bulk-bill integrated report request by alias
 * names, authorises it, sends it to the given server and prints the report rows that come back.
 * The code of each call that fails is printed.
 * <p>
 * Arguments: crypto store (directory or file, "nopki:" for none), its passphrase, server URL, and
 * optionally the logic pack directory (default target/logicpacks).
 */
public class PracticeSoftware
{
    private static final String TYPE = "/Medicare/BulkBillIntegratedReportRequest@2";
    private static final String[] COLUMNS = { "TransactionId", "ClaimBenefitPaid", "DateOfService", "ItemNum",
        "ChargeAmount", "ServiceBenefitAmount", "MedicareExplanationCode" };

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

        call("createBusinessObject", session.createBusinessObject(TYPE, "", "", new Vector()));
        call("PayeeProviderNumber", session.setBusinessObjectElement(".", "PayeeProviderNumber", "2447781L"));
        call("TransactionId", session.createBusinessObject("TransactionId", ".", "T1", new Vector()));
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
