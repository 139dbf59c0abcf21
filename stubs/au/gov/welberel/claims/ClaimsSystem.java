/*
 * STAND-IN for the claims processing system behind the message gateway, which can't be had: the
 * system that the gateway's HttpContentHandler forwards each content to. A small HTTP server on
 * loopback that answers each content from what it received, with its status in the reply header
 * hiconline.protocol.remote.statuscode:
 * - a claim or request of the classic pack (PCI, PCS, DBS, DVA, SDD, UEC, HST, NDD, GEN: its type from
 *   the header hiconline.protocol.remote.contenttype; read with the business model's own parsers) is
 *   kept under the transaction id it came with; an interactive patient claim (PCI) is answered with
 *   its assessment, each service paid its charge, the others, stored for later, with their status;
 * - a service of an interactive patient claim that repeats one of another kept claim (same Medicare
 *   card number and subnumerate, date of service and item) without the duplicate-service override
 *   is assessed as a possible duplicate: status ERP, no benefit, an assessment error and an
 *   explanation; the claim resent with the same transaction id (acceptContent) is accepted for
 *   processing: its possible duplicates are answered OK, with their explanation and no benefit;
 * - a bulk-bill integrated report request (read with the pack's own content info) is answered with
 *   the report of the first of its transaction ids whose claim is kept, or status 3010 when none is;
 * - the classic reports and the claims they report on: see Reports;
 * - any other content gets status 2002.
 * Signed content (the crypto stand-in's signed data) is verified and unwrapped first; a signature
 * that does not match its data gets status 1704.
 * Claims are kept in memory while it runs.
 */
package au.gov.welberel.claims;

import au.gov.welberel.mecpms.bom.claim.ClaimDetails;
import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.MedicarePersonDetails;
import au.gov.welberel.mecpms.bom.claim.ServiceDetails;
import au.gov.welberel.mecpms.bom.medicare.MedicareServiceDetails;
import au.gov.welberel.mecpms.bom.xml.TransmissionXml;
import au.gov.welberel.psi.crypto.Store;
import au.gov.welrono.biz.mol.model.BBeIntegratedReportRequestDetails;
import au.gov.welrono.biz.mol.pack.MolMedicareLogicPack;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The claims system stand-in.
 */
public class ClaimsSystem
{
    /** Header of the transaction id of the content */
    private static final String TRANSACTION_ID = "hiconline.protocol.content.transactionid";

    /** Header of the type of the content */
    private static final String CONTENT_TYPE = "hiconline.protocol.remote.contenttype";

    /** the claims and requests of the classic pack, by the prefix of their transmission's root */
    private static final List CLAIMS = Arrays.asList(new String[] {"PCI", "PCS", "DBS", "DVA", "SDD", "UEC", "HST", "NDD", "GEN"});

    private final HttpServer m_server;

    /** claims kept, by transaction id */
    private final Map m_claims = new HashMap();

    /** dates the claims were lodged, by transaction id */
    private final Map m_lodged = new HashMap();

    /** assessment error and explanation code of a possible duplicate service */
    private static final String DUPLICATE = "160";

    /** claim ids of the interactive claims assessed with a possible duplicate, by transaction id, until resent */
    private final Map m_pended = new HashMap();

    private final MolMedicareLogicPack m_pack = new MolMedicareLogicPack();

    private final Reports m_reports = new Reports();

    private int m_claimCount;

    /**
     * Starts listening on loopback.
     *
     * @param port the port; 0 for any free one
     */
    public ClaimsSystem(int port) throws Exception
    {
        TransmissionXml.initialiseXml();
        m_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        m_server.createContext("/", (HttpExchange exchange) -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            String[] reply;
            try
            {
                reply = answer(body, exchange.getRequestHeaders().getFirst(TRANSACTION_ID),
                    exchange.getRequestHeaders().getFirst(CONTENT_TYPE));
            }
            catch (Exception e)
            {
                e.printStackTrace();
                reply = new String[] {"1999", ""};
            }
            byte[] bytes = reply[1].getBytes("UTF-8");
            exchange.getResponseHeaders().add("hiconline.protocol.remote.statuscode", reply[0]);
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        m_server.start();
    }

    /**
     * Runs the stand-in.
     *
     * @param args the port (default 8181)
     */
    public static void main(String[] args) throws Exception
    {
        ClaimsSystem system = new ClaimsSystem(args.length > 0 ? Integer.parseInt(args[0]) : 8181);
        System.out.println("claims system listening on http://127.0.0.1:" + system.getPort() + "/claims");
    }

    public int getPort()
    {
        return m_server.getAddress().getPort();
    }

    public void stop()
    {
        m_server.stop(0);
    }

    /**
     * @return the status code and the body of the answer to a content
     */
    private synchronized String[] answer(String content, String transactionId, String contentType) throws Exception
    {
        if (content.startsWith(Store.SIGNED))
        {
            try
            {
                content = new String((byte[]) Store.openSigned(content.getBytes("UTF-8")).getValue(), "UTF-8");
            }
            catch (GeneralSecurityException e)
            {
                return new String[] {"1704", ""};
            }
        }
        String root = content.replaceFirst("(?s)^\\s*(<\\?.*?\\?>)?\\s*<([\\w:]+).*", "$2");
        // HIC/HolClassic/Pci@2 is PCI
        String type = (contentType == null) ? "" : contentType.replaceFirst("@.*", "").replaceFirst(".*/", "").toUpperCase();
        String[] report = m_reports.answer(root, type, content, transactionId);
        if (report != null)
        {
            return report;
        }
        if (CLAIMS.contains(type))
        {
            ClaimDetails claim = (ClaimDetails) Reports.parse(type, content);
            m_claims.put(transactionId, claim);
            m_lodged.put(transactionId, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            if (!type.equals("PCI"))
            {
                return new String[] {"0", ""};
            }
            // a claim pended as a possible duplicate and resent with its transaction id is accepted
            String claimId = (String) m_pended.remove(transactionId);
            boolean accepted = claimId != null;
            Set duplicates = duplicates(claim, transactionId);
            if (!accepted)
            {
                claimId = "A" + String.valueOf(10001 + m_claimCount++).substring(1) + "@";
                if (!duplicates.isEmpty())
                {
                    m_pended.put(transactionId, claimId);
                }
            }
            return new String[] {"0", assess(claim, claimId, duplicates, accepted)};
        }
        if (root.endsWith("bbeIntegratedReportRequest"))
        {
            BBeIntegratedReportRequestDetails request = (BBeIntegratedReportRequestDetails)
                m_pack.getBulkBillIntegratedReportRequest().fromExternalForm(content);
            for (int i = 0; i < request.getTransactionIdLength(); i++)
            {
                String id = request.getTransactionId(i).getTransactionId();
                if (m_claims.containsKey(id))
                {
                    return new String[] {"0", report(id, (ClaimDetails) m_claims.get(id))};
                }
            }
            return new String[] {"3010", ""};
        }
        return new String[] {"2002", ""};
    }

    /**
     * @return the services of the claim, without the duplicate-service override, whose patient, date
     *     and item are those of a service of another kept claim; by identity, since two medical
     *     events may hold services of the same id, which ServiceDetails.equals compares
     */
    private Set duplicates(ClaimDetails claim, String transactionId)
    {
        Set held = new HashSet();
        for (Iterator i = m_claims.entrySet().iterator(); i.hasNext(); )
        {
            Map.Entry entry = (Map.Entry) i.next();
            if (!entry.getKey().equals(transactionId))
            {
                held.addAll(keys((ClaimDetails) entry.getValue()).values());
            }
        }
        Set duplicates = Collections.newSetFromMap(new IdentityHashMap());
        for (Iterator i = keys(claim).entrySet().iterator(); i.hasNext(); )
        {
            Map.Entry entry = (Map.Entry) i.next();
            if (held.contains(entry.getValue())
                && !"Y".equals(((MedicareServiceDetails) entry.getKey()).getDuplicateServiceOverrideInd()))
            {
                duplicates.add(entry.getKey());
            }
        }
        return duplicates;
    }

    /**
     * @return the key (card number, subnumerate, date, item) of each Medicare service of a patient
     *     with a card, by service (by identity)
     */
    private static Map keys(ClaimDetails claim)
    {
        Map keys = new IdentityHashMap();
        MedicalEventDetails[] events = claim.getMedicalEvents();
        for (int i = 0; i < events.length; i++)
        {
            if (!(events[i].getPatient() instanceof MedicarePersonDetails)
                || ((MedicarePersonDetails) events[i].getPatient()).getQuotedMedicareCardNum() == null)
            {
                continue;
            }
            MedicarePersonDetails patient = (MedicarePersonDetails) events[i].getPatient();
            ServiceDetails[] services = events[i].getServices();
            for (int j = 0; j < services.length; j++)
            {
                if (services[j] instanceof MedicareServiceDetails)
                {
                    keys.put(services[j], patient.getQuotedMedicareCardNum() + "/" + patient.getQuotedMedicareCardSubnumerate()
                        + "/" + events[i].getMedicalEventDate() + "/" + ((MedicareServiceDetails) services[j]).getItem());
                }
            }
        }
        return keys;
    }

    /**
     * The assessment response of a claim: each service is paid its charge, but a possible duplicate,
     * which is pended with an error or, once accepted, answered OK with no benefit.
     */
    private String assess(ClaimDetails claim, String claimId, Set duplicates, boolean accepted)
    {
        StringBuffer xml = new StringBuffer("<AssessmentResponse><PatientClaimResponse");
        attribute(xml, "claimId", claimId).append(" assessmentStatus=\"")
            .append(duplicates.isEmpty() || accepted ? "OK" : "ERP").append("\">");
        MedicalEventDetails[] events = claim.getMedicalEvents();
        for (int i = 0; i < events.length; i++)
        {
            attribute(xml.append("<MedicalEventResponse"), "id", events[i].getId()).append(">");
            MedicarePersonDetails patient = (MedicarePersonDetails) events[i].getPatient();
            attribute(xml.append("<PatientResponse"), "currentMedicareCardNum", patient.getQuotedMedicareCardNum());
            attribute(xml, "currentMedicareCardIssueNum", patient.getQuotedMedicareCardIssue()).append("/>");
            ServiceDetails[] services = events[i].getServices();
            for (int j = 0; j < services.length; j++)
            {
                attribute(xml.append("<ServiceResponse"), "id", services[j].getId());
                if (!duplicates.contains(services[j]))
                {
                    attribute(xml, "benefit", ((MedicareServiceDetails) services[j]).getCharge());
                    xml.append(" assessmentStatus=\"OK\"></ServiceResponse>");
                    continue;
                }
                xml.append(" assessmentStatus=\"").append(accepted ? "OK" : "ERP").append("\">");
                attribute(xml.append("<AssessmentExplanation"), "code", DUPLICATE).append("/>");
                if (!accepted)
                {
                    attribute(xml.append("<AssessmentError"), "code", DUPLICATE);
                    attribute(xml, "text", "Possible duplicate of a service already claimed").append("/>");
                }
                xml.append("</ServiceResponse>");
            }
            xml.append("</MedicalEventResponse>");
        }
        return xml.append("</PatientClaimResponse></AssessmentResponse>").toString();
    }

    /**
     * The bulk-bill integrated report of a kept claim: a row a service, each paid its charge.
     */
    private String report(String transactionId, ClaimDetails claim)
    {
        StringBuffer events = new StringBuffer();
        long paid = 0;
        MedicalEventDetails[] medicalEvents = claim.getMedicalEvents();
        MedicarePersonDetails patient = null;
        for (int i = 0; i < medicalEvents.length; i++)
        {
            patient = (MedicarePersonDetails) medicalEvents[i].getPatient();
            attribute(events.append("<medicalEventAssessment"), "medicalEventDate", date(medicalEvents[i].getMedicalEventDate()));
            attribute(events.append("><servicingProvider"), "providerNum", medicalEvents[i].getServiceProvider().getProviderNum());
            events.append("/>");
            ServiceDetails[] services = medicalEvents[i].getServices();
            for (int j = 0; j < services.length; j++)
            {
                String charge = ((MedicareServiceDetails) services[j]).getCharge();
                paid += Long.parseLong(charge);
                attribute(events.append("<serviceAssessment"), "serviceId", services[j].getId());
                attribute(events, "itemNum", ((MedicareServiceDetails) services[j]).getItem());
                attribute(events, "charge", dollars(charge));
                attribute(events, "serviceBenefitAmount", dollars(charge)).append("/>");
            }
            events.append("</medicalEventAssessment>");
        }
        StringBuffer xml = new StringBuffer("<m:bbeIntegratedReportResponse xmlns:m=\"http://medicareaustralia.gov.au/mcaonline\"");
        attribute(xml, "transactionId", transactionId);
        attribute(xml, "claimBenefitPaid", dollars(String.valueOf(paid)));
        attribute(xml, "dateOfLodgement", (String) m_lodged.get(transactionId)).append("><bbeProcessingReportResponse>");
        xml.append(events);
        attribute(xml.append("<patient><medicare"), "memberNum", patient.getQuotedMedicareCardNum());
        attribute(xml, "memberRefNum", patient.getQuotedMedicareCardSubnumerate());
        attribute(xml.append("/><identity"), "lastName", patient.getLastName());
        attribute(xml, "firstName", patient.getFirstName()).append("/></patient>");
        return xml.append("</bbeProcessingReportResponse></m:bbeIntegratedReportResponse>").toString();
    }

    private static StringBuffer attribute(StringBuffer xml, String name, String value)
    {
        if (value != null)
        {
            xml.append(' ').append(name).append("=\"").append(value.replace("&", "&amp;").replace("<", "&lt;")
                .replace("\"", "&quot;")).append('"');
        }
        return xml;
    }

    /** cents as dollars: 5000 is 50.00 */
    private static String dollars(String cents)
    {
        long amount = Long.parseLong(cents);
        return (amount / 100) + "." + String.valueOf(100 + amount % 100).substring(1);
    }

    /** DDMMCCYY as CCYY-MM-DD */
    private static String date(String date)
    {
        return date.substring(4, 8) + "-" + date.substring(2, 4) + "-" + date.substring(0, 2);
    }
}
