/*
 * STAND-IN, part of the claims system stand-in (ClaimsSystem): the classic reports it answers from
 * the claims it received. Each direct bill claim (DBS), DVA claim (DVA) and immunisation claim (GEN,
 * HST, NDD) that comes through, told apart by the content type that the gateway sends with it, is
 * read with the business model's own parsers and kept with its transaction id and the day and
 * hour it came (its lodgement); each service is assessed at its charge. Report requests are
 * answered with the business model's own report writers:
 * - a processing report request (DPRReportRequest: DPR and DVR) with the direct bill (DPR) or DVA
 *   (DVR) claim of its provider, claim id and lodgement day (a DVA claim under the DVR names);
 * - a payment report request (DPYReportRequest: DPY and DVY) with the payment run of its claim or
 *   run number: a run a lodgement day, numbered from 1, paying the provider's direct bill (DPY) or
 *   DVA (DVY) claims of that day
 *   (no bank account is kept, so the account is blank);
 * - a retrieval request (RetrievalRequest: IME) with the immunisation claim of its transmission id
 *   (action R; without case, as the session sends report keys upper-cased), or the first one not
 *   yet retrieved (action S), counting the retrieval;
 * - a retrieval report request (RetrievalReportRequest: IMR) with a row an immunisation claim
 *   lodged between its two hours: its retrievals, status N (not retrieved) or R.
 * A request that finds nothing gets status 3010.
 */
package au.gov.welberel.claims;

import au.gov.welberel.mecpms.bom.claim.ClaimDetails;
import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.PaymentEftDetails;
import au.gov.welberel.mecpms.bom.claim.ProviderClaimDetails;
import au.gov.welberel.mecpms.bom.claim.ServiceDetails;
import au.gov.welberel.mecpms.bom.medicare.MedicareServiceDetails;
import au.gov.welberel.mecpms.bom.report.PaymentReportRequestDetails;
import au.gov.welberel.mecpms.bom.report.PaymentReportResponseDetails;
import au.gov.welberel.mecpms.bom.report.ProcessingReportResponseDetails;
import au.gov.welberel.mecpms.bom.report.ReportRequestDetails;
import au.gov.welberel.mecpms.bom.report.RetrievalReportRequestDetails;
import au.gov.welberel.mecpms.bom.report.RetrievalReportResponseDetails;
import au.gov.welberel.mecpms.bom.report.RetrievalReportRowDetails;
import au.gov.welberel.mecpms.bom.report.RetrievalRequestDetails;
import au.gov.welberel.mecpms.bom.report.RetrievalResponseDetails;
import au.gov.welberel.mecpms.bom.transmission.TransmissionDetails;
import au.gov.welberel.mecpms.bom.xml.DefaultTransmissionVisitor;
import au.gov.welberel.mecpms.bom.xml.DprReportResponseVisitor;
import au.gov.welberel.mecpms.bom.xml.DpyReportResponseVisitor;
import au.gov.welberel.mecpms.bom.xml.RetrievalReportResponseVisitor;
import au.gov.welberel.mecpms.bom.xml.RetrievalResponseVisitor;
import au.gov.welberel.mecpms.bom.xml.TransmissionParser;
import au.gov.welberel.mecpms.lib.utility.VisitableObject;
import au.gov.welberel.mecpms.lib.xml.XmlGenerator;
import au.gov.welberel.mecpms.lib.xml.XmlParserHandler;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The reports of the claims system stand-in.
 */
class Reports
{
    /** A claim kept, with its lodgement and its retrievals. */
    private static class Kept
    {
        ProviderClaimDetails m_claim;
        String m_transactionId;
        String m_kind;
        /** ddMMyyyyHH */
        String m_lodged;
        int m_retrievals;
        String m_retrievedDate = "";
        String m_retrievedTime = "";
    }

    private final List m_kept = new ArrayList();

    /** lodgement days (DDMMCCYY) in the order their payment runs are numbered */
    private final List m_runs = new ArrayList();

    /**
     * Keeps a claim, or answers a report request.
     *
     * @return the status code and body of the answer to a report request; null for any other
     *         content
     */
    synchronized String[] answer(String root, String type, String content, String transactionId) throws Exception
    {
        if (type.equals("DBS") || type.equals("DVA") || type.equals("GEN") || type.equals("HST") || type.equals("NDD"))
        {
            keep(content, type.equals("DBS") || type.equals("DVA") ? type : "GEN", transactionId);
            return null;
        }
        // the DVA reports send the requests of the direct bill ones
        String kind = (type.equals("DVR") || type.equals("DVY")) ? "DVA" : "DBS";
        if (root.equals("DPRReportRequest"))
        {
            return processingReport((ReportRequestDetails) parse("DPR", content), kind);
        }
        if (root.equals("DPYReportRequest"))
        {
            return paymentReport((PaymentReportRequestDetails) parse("DPY", content), kind);
        }
        if (root.equals("RetrievalRequest"))
        {
            return retrieval((RetrievalRequestDetails) parse("IME", content));
        }
        if (root.equals("RetrievalReportRequest"))
        {
            return retrievalReport((RetrievalReportRequestDetails) parse("IMR", content));
        }
        return null;
    }

    /** the content of a request, read inside its transmission as the content infos read it */
    static Object parse(String type, String content) throws Exception
    {
        XmlParserHandler parser = new XmlParserHandler(TransmissionParser.FACTORY_ROOT);
        parser.parseXml("<" + type + "Transmission action='' contentType='' locationId='' transmissionDate=''"
            + " transmissionMode='' transmissionTime='' transmissionVersion='' registrationId=''>" + content + "</"
            + type + "Transmission>");
        return ((TransmissionDetails) parser.getRootNode()).getContents()[0];
    }

    private void keep(String content, String kind, String transactionId) throws Exception
    {
        Kept kept = new Kept();
        kept.m_kind = kind;
        kept.m_claim = (ProviderClaimDetails) parse(kept.m_kind, content);
        kept.m_transactionId = transactionId;
        kept.m_lodged = new SimpleDateFormat("ddMMyyyyHH").format(new Date());
        kept.m_claim.setLodgementDate(kept.m_lodged.substring(0, 8));
        long charged = 0;
        MedicalEventDetails[] events = kept.m_claim.getMedicalEvents();
        for (int i = 0; i < events.length; i++)
        {
            ServiceDetails[] services = events[i].getServices();
            for (int j = 0; j < services.length; j++)
            {
                if (services[j] instanceof MedicareServiceDetails)
                {
                    String charge = ((MedicareServiceDetails) services[j]).getCharge();
                    services[j].setAssessedBenefit(charge);
                    charged += Long.parseLong(charge);
                }
            }
        }
        kept.m_claim.setCharge(String.valueOf(charged));
        kept.m_claim.setBenefit(String.valueOf(charged));
        if (!m_runs.contains(kept.m_claim.getLodgementDate()))
        {
            m_runs.add(kept.m_claim.getLodgementDate());
        }
        m_kept.add(kept);
    }

    /** the kept claims of a kind ("DBS", "DVA", "GEN"), of a provider, claim id and day (any null matches) */
    private List find(String kind, String providerNum, String claimId, String day)
    {
        List found = new ArrayList();
        for (int i = 0; i < m_kept.size(); i++)
        {
            Kept kept = (Kept) m_kept.get(i);
            ClaimDetails claim = kept.m_claim;
            if (kept.m_kind.equals(kind)
                && (providerNum == null || providerNum.equals(claim.getMedicalEvents()[0].getServiceProvider().getProviderNum()))
                && (claimId == null || claimId.equals(claim.getPmsClaimId()))
                && (day == null || day.equals(claim.getLodgementDate())))
            {
                found.add(kept);
            }
        }
        return found;
    }

    private String[] processingReport(ReportRequestDetails request, String kind) throws Exception
    {
        List found = find(kind, request.getProvider().getProviderNum(), request.getClaimId(), request.getDate());
        if (found.isEmpty())
        {
            return new String[] {"3010", ""};
        }
        Kept kept = (Kept) found.get(0);
        ProcessingReportResponseDetails response = new ProcessingReportResponseDetails();
        response.setClaim(kept.m_claim);
        String xml = write(new DprReportResponseVisitor(new XmlGenerator()), response);
        if (kept.m_kind.equals("DVA"))
        {
            xml = xml.replace("DPRReportResponse", "DVRReportResponse").replace("DirectBillClaim", "ProviderClaim")
                .replace("<Patient ", "<DvaPatient ").replace("</Patient>", "</DvaPatient>");
        }
        return new String[] {"0", xml};
    }

    private String[] paymentReport(PaymentReportRequestDetails request, String kind) throws Exception
    {
        String providerNum = request.getProvider().getProviderNum();
        String run = request.getPaymentRunNum();
        if (run == null || run.length() == 0)
        {
            List found = find(kind, providerNum, request.getClaimId(), request.getDate());
            run = found.isEmpty() ? "0" : String.valueOf(m_runs.indexOf(((Kept) found.get(0)).m_claim.getLodgementDate()) + 1);
        }
        int number = Integer.parseInt(run);
        List paid = number < 1 || number > m_runs.size() ? new ArrayList() : find(kind, providerNum, null, (String) m_runs.get(number - 1));
        if (paid.isEmpty())
        {
            return new String[] {"3010", ""};
        }
        PaymentReportResponseDetails response = new PaymentReportResponseDetails();
        response.setPaymentRunNum(String.valueOf(10000 + number).substring(1));
        response.setPaymentRunDate((String) m_runs.get(number - 1));
        response.setPayment(new PaymentEftDetails());
        long amount = 0;
        for (int i = 0; i < paid.size(); i++)
        {
            // a payment report lists each claim paid, not its services
            ClaimDetails kept = ((Kept) paid.get(i)).m_claim;
            ClaimDetails claim = new ProviderClaimDetails();
            claim.setPmsClaimId(kept.getPmsClaimId());
            claim.setLodgementDate(kept.getLodgementDate());
            claim.setCharge(kept.getCharge());
            claim.setBenefit(kept.getBenefit());
            response.addClaim(claim);
            amount += Long.parseLong(claim.getBenefit());
        }
        response.setPaymentAmount(String.valueOf(amount));
        return new String[] {"0", write(new DpyReportResponseVisitor(new XmlGenerator()), response)};
    }

    private String[] retrieval(RetrievalRequestDetails request) throws Exception
    {
        List claims = find("GEN", null, null, null);
        for (int i = 0; i < claims.size(); i++)
        {
            Kept kept = (Kept) claims.get(i);
            if (request.getAction().equalsIgnoreCase("S") ? kept.m_retrievals == 0
                : kept.m_transactionId.equalsIgnoreCase(request.getTransmissionId()))
            {
                kept.m_retrievals++;
                String now = new SimpleDateFormat("ddMMyyyyHHmmss").format(new Date());
                kept.m_retrievedDate = now.substring(0, 8);
                kept.m_retrievedTime = now.substring(8);
                RetrievalResponseDetails response = new RetrievalResponseDetails();
                response.setTransmissionId(kept.m_transactionId);
                response.setClaim(kept.m_claim);
                return new String[] {"0", write(new RetrievalResponseVisitor(new XmlGenerator()), response)};
            }
        }
        return new String[] {"3010", ""};
    }

    private String[] retrievalReport(RetrievalReportRequestDetails request) throws Exception
    {
        SimpleDateFormat format = new SimpleDateFormat("ddMMyyyyHH");
        Date from = format.parse(request.getFromDate() + request.getFromTime());
        Date to = format.parse(request.getToDate() + request.getToTime());
        RetrievalReportResponseDetails response = new RetrievalReportResponseDetails();
        List claims = find("GEN", null, null, null);
        for (int i = 0; i < claims.size(); i++)
        {
            Kept kept = (Kept) claims.get(i);
            Date lodged = format.parse(kept.m_lodged);
            if (!lodged.before(from) && !lodged.after(to))
            {
                RetrievalReportRowDetails row = new RetrievalReportRowDetails();
                row.setTransmissionId(kept.m_transactionId);
                row.setRetrievalCount(kept.m_retrievals);
                row.setRetrievalStatus(kept.m_retrievals == 0 ? "N" : "R");
                row.setLastRetrievedDate(kept.m_retrievedDate);
                row.setLastRetrievedTime(kept.m_retrievedTime);
                response.addRow(row);
            }
        }
        if (response.getRows().length == 0)
        {
            return new String[] {"3010", ""};
        }
        return new String[] {"0", write(new RetrievalReportResponseVisitor(new XmlGenerator()), response)};
    }

    private static String write(DefaultTransmissionVisitor visitor, VisitableObject response) throws Exception
    {
        StringWriter writer = new StringWriter();
        ((XmlGenerator) visitor.getHandler()).setWriter(writer);
        visitor.visit(response);
        return writer.toString();
    }
}
