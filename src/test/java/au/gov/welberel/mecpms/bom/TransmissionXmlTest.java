/*
 * Checks that each content type, written to XML by its visitor, reads back into an object of the
 * same class that writes the identical text again. write drives a visitor over a tree into an
 * XmlGenerator backed by a StringWriter. parse reads text with an XmlParserHandler rooted at
 * TransmissionParser.FACTORY_ROOT, and parseRequest first wraps a bare request in its transmission
 * element. Other tests read assessment responses into the claim that was sent, read report
 * responses that have no writer, read text under a declared encoding and check how bad documents
 * fail. initialiseXml runs once before every test in the class.
 */
package au.gov.welberel.mecpms.bom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import au.gov.welberel.mecpms.bom.acir.GenTransmissionLogic;
import au.gov.welberel.mecpms.bom.acir.HstTransmissionLogic;
import au.gov.welberel.mecpms.bom.acir.ImeTransmissionLogic;
import au.gov.welberel.mecpms.bom.acir.ImrTransmissionLogic;
import au.gov.welberel.mecpms.bom.acir.NddTransmissionLogic;
import au.gov.welberel.mecpms.bom.claim.AssessmentResponseDetails;
import au.gov.welberel.mecpms.bom.claim.ClaimDetails;
import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.PaymentEftDetails;
import au.gov.welberel.mecpms.bom.claim.ProviderClaimDetails;
import au.gov.welberel.mecpms.bom.claim.ReferralDetails;
import au.gov.welberel.mecpms.bom.claim.RequestDetails;
import au.gov.welberel.mecpms.bom.claim.ServiceDetails;
import au.gov.welberel.mecpms.bom.dva.DvaTransmissionLogic;
import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.bom.medicare.DbsTransmissionLogic;
import au.gov.welberel.mecpms.bom.medicare.DprTransmissionLogic;
import au.gov.welberel.mecpms.bom.medicare.DpyTransmissionLogic;
import au.gov.welberel.mecpms.bom.medicare.DvrTransmissionLogic;
import au.gov.welberel.mecpms.bom.medicare.DvyTransmissionLogic;
import au.gov.welberel.mecpms.bom.medicare.MedicareServiceDetails;
import au.gov.welberel.mecpms.bom.medicare.PciTransmissionLogic;
import au.gov.welberel.mecpms.bom.medicare.PcsTransmissionLogic;
import au.gov.welberel.mecpms.bom.medicare.SddTransmissionLogic;
import au.gov.welberel.mecpms.bom.medicare.UecTransmissionLogic;
import au.gov.welberel.mecpms.bom.report.PaymentReportResponseDetails;
import au.gov.welberel.mecpms.bom.report.ProcessingReportResponseDetails;
import au.gov.welberel.mecpms.bom.report.ReportRequestDetails;
import au.gov.welberel.mecpms.bom.report.RetrievalReportResponseDetails;
import au.gov.welberel.mecpms.bom.report.RetrievalReportRowDetails;
import au.gov.welberel.mecpms.bom.report.RetrievalResponseDetails;
import au.gov.welberel.mecpms.bom.transmission.TransmissionDetails;
import au.gov.welberel.mecpms.bom.transmission.TransmissionLogic;
import au.gov.welberel.mecpms.bom.xml.DbsTransmissionVisitor;
import au.gov.welberel.mecpms.bom.xml.DefaultTransmissionVisitor;
import au.gov.welberel.mecpms.bom.xml.DprReportResponseVisitor;
import au.gov.welberel.mecpms.bom.xml.DprTransmissionVisitor;
import au.gov.welberel.mecpms.bom.xml.DpyReportResponseVisitor;
import au.gov.welberel.mecpms.bom.xml.DpyTransmissionVisitor;
import au.gov.welberel.mecpms.bom.xml.DvaTransmissionVisitor;
import au.gov.welberel.mecpms.bom.xml.ImeTransmissionVisitor;
import au.gov.welberel.mecpms.bom.xml.ImmunisationTransmissionVisitor;
import au.gov.welberel.mecpms.bom.xml.ImrTransmissionVisitor;
import au.gov.welberel.mecpms.bom.xml.RetrievalReportResponseVisitor;
import au.gov.welberel.mecpms.bom.xml.RetrievalResponseVisitor;
import au.gov.welberel.mecpms.bom.xml.SddTransmissionVisitor;
import au.gov.welberel.mecpms.bom.xml.TransmissionParser;
import au.gov.welberel.mecpms.bom.xml.TransmissionXml;
import au.gov.welberel.mecpms.lib.utility.VisitableObject;
import au.gov.welberel.mecpms.lib.xml.XmlGenerator;
import au.gov.welberel.mecpms.lib.xml.XmlParserHandler;

import java.io.StringWriter;
import java.util.function.Function;

import org.junit.BeforeClass;
import org.junit.Test;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Content written by its visitor reads back from FACTORY_ROOT, as R2AbstractContentInfo's
 * toExternalForm and fromExternalForm do it: requests are written bare and read inside a
 * NAMETransmission wrapper, responses are read as they are.
 */
public class TransmissionXmlTest
{
    @BeforeClass
    public static void initialise()
    {
        // The parsing and writing below depend on this XML setup, so it runs once before any test.
        TransmissionXml.initialiseXml();
    }

    private static String write(Function<DefaultHandler, DefaultTransmissionVisitor> visitor, Object root) throws Exception
    {
        // The generator is the SAX DefaultHandler that each visitor factory receives, and it sends
        // its output to this StringWriter.
        StringWriter writer = new StringWriter();
        XmlGenerator generator = new XmlGenerator();
        generator.setWriter(writer);
        visitor.apply(generator).visit((VisitableObject) root);
        return writer.toString();
    }

    private static Object parse(String xml) throws Exception
    {
        // The factory picks the object to build from the root element's name; an unknown name
        // fails, as the last test shows.
        XmlParserHandler parser = new XmlParserHandler(TransmissionParser.FACTORY_ROOT);
        parser.parseXml(xml);
        return parser.getRootNode();
    }

    /** The request wrapper of R2AbstractContentInfo.fromExternalForm. */
    private static Object parseRequest(String name, String xml) throws Exception
    {
        String tag = name + "Transmission";
        // Every wrapper attribute is empty because only the first content inside the wrapper is
        // returned; the transmission header is not used.
        Object root = parse("<" + tag + " action='' contentType='' locationId='' transmissionDate='' transmissionMode=''"
            + " transmissionTime='' transmissionVersion='' registrationId='' > " + xml + "</" + tag + ">");
        return ((TransmissionDetails) root).getContents()[0];
    }

    /** Writes, reads back and writes again: both texts must be equal and hold the expected value. */
    private static Object roundTrip(String name, Function<DefaultHandler, DefaultTransmissionVisitor> visitor, Object root,
        String expected) throws Exception
    {
        String xml = write(visitor, root);
        assertTrue(name + ": " + xml, xml.contains(expected));
        // Names ending in "Response" are read bare; any other name is read as a request inside its
        // wrapper.
        Object read = name.endsWith("Response") ? parse(xml) : parseRequest(name, xml);
        assertEquals(name, root.getClass(), read.getClass());
        // Writing the read-back object again must give the same text, so a field lost or changed
        // on reading makes this fail.
        assertEquals(name, xml, write(visitor, read));
        return read;
    }

    private static Object claim(TransmissionDetails t)
    {
        return Claims.claim(t);
    }

    private static ReportRequestDetails report(TransmissionLogic logic, String id)
    {
        // createContent gives the request type of the given transmission logic, and
        // populateReportDetails splits the id into its fields.
        ReportRequestDetails request = (ReportRequestDetails) logic.createContent();
        StatusResponseDetails status = new StatusResponseDetails();
        request.getLogic().populateReportDetails(id, request, status);
        // A non-zero code here means the id itself was refused before any XML was written.
        assertEquals(id, 0, status.getCode());
        return request;
    }

    @Test
    public void requestsReadBackAsWritten() throws Exception
    {
        TransmissionDetails pci = Claims.pci(PciTransmissionLogic.getInstance());
        MedicalEventDetails event = Claims.claim(pci).getMedicalEvents()[0];
        // The referral, the request and the EFT payment below add optional elements that the plain
        // PCI claim from Claims lacks, so that they are written and read back too.
        ReferralDetails referral = event.getLogic().createReferral();
        referral.setIssuedDate("01012024");
        referral.setPeriodType("S");
        referral.setProvider(event.getLogic().createServiceProvider());
        referral.getProvider().setProviderNum("2429591L");
        event.setReferral(referral);
        RequestDetails request = event.getLogic().createRequest();
        request.setRequestType("P");
        request.setIssuedDate("02012024");
        event.setRequest(request);
        PaymentEftDetails eft = new PaymentEftDetails();
        eft.setBsbCode("062000");
        // The EFT payment replaces the cheque payment that Claims set.
        Claims.claim(pci).setPayment(eft);

        roundTrip("PCI", DefaultTransmissionVisitor::new, claim(pci), "<PaymentEFTClaimant bsbCode=\"062000\"");
        // The exact attribute order and spacing of the referral element are checked, not just its
        // presence.
        assertTrue(write(DefaultTransmissionVisitor::new, claim(pci)).contains("<Referral issueDate=\"01012024\" periodType=\"S\" >"));
        roundTrip("PCS", DefaultTransmissionVisitor::new, claim(Claims.pci(PcsTransmissionLogic.getInstance())), "<PatientClaim");
        // No medical event is added here, yet the expected text holds MedicalEvent id "01", so the
        // content from createContent already carries one.
        ClaimDetails sdd = (ClaimDetails) SddTransmissionLogic.getInstance().createContent();
        sdd.setLodgementDate(Claims.TODAY);
        roundTrip("SDD", SddTransmissionVisitor::new, sdd, "<MedicalEvent id=\"01\"");
        roundTrip("DBS", DbsTransmissionVisitor::new, claim(Claims.providerClaim(DbsTransmissionLogic.getInstance(), "DBS")), "<DirectBillClaim");
        // The UEC content is written as created, and its expected claim id "A1234@" must already
        // be on it.
        roundTrip("UEC", DefaultTransmissionVisitor::new, UecTransmissionLogic.getInstance().createContent(), "<ProviderClaim claimId=\"A1234@\"");
        roundTrip("DVA", DvaTransmissionVisitor::new, claim(Claims.providerClaim(DvaTransmissionLogic.getInstance(), "DVA")), "<DvaPatient");
        roundTrip("GEN", ImmunisationTransmissionVisitor::new, claim(Claims.immunisation(GenTransmissionLogic.getInstance(), "GEN")), "vaccineCode=\"IPV\"");
        roundTrip("HST", ImmunisationTransmissionVisitor::new, claim(Claims.immunisation(HstTransmissionLogic.getInstance(), "HST")), "vaccineCode=\"IPV\"");
        // For NDD, createService gives null, so Claims sets a follow-up date and adds no services;
        // that date is what must appear.
        roundTrip("NDD", ImmunisationTransmissionVisitor::new, claim(Claims.immunisation(NddTransmissionLogic.getInstance(), "NDD")), "followUpDate=\"" + Claims.TODAY);
        roundTrip("DPR", DprTransmissionVisitor::new, report(DprTransmissionLogic.getInstance(), "2429591LA1234@01022024"), "<Provider providerNum=\"2429591L\"");
        // DVR requests are written with the DPR visitor, and DVY below with the DPY visitor.
        roundTrip("DVR", DprTransmissionVisitor::new, report(DvrTransmissionLogic.getInstance(), "2429591LA1234@01022024"), "claimId=\"A1234@\"");
        roundTrip("DPY", DpyTransmissionVisitor::new, report(DpyTransmissionLogic.getInstance(), "2429591L0042"), "paymentRunNum=\"0042\"");
        roundTrip("DVY", DpyTransmissionVisitor::new, report(DvyTransmissionLogic.getInstance(), "2429591L0042"), "paymentRunNum=\"0042\"");
        // The expected text includes toTime="10" from the end of this id.
        roundTrip("IMR", ImrTransmissionVisitor::new, report(ImrTransmissionLogic.getInstance(), "01012024100201202410"), "toTime=\"10\"");
        // The leading R is not part of the transmission id that is written.
        roundTrip("IME", ImeTransmissionVisitor::new, report(ImeTransmissionLogic.getInstance(), "R12345"), "transmissionId=\"12345\"");
    }

    @Test
    public void responsesReadBackAsWritten() throws Exception
    {
        ProcessingReportResponseDetails processing = new ProcessingReportResponseDetails();
        ProviderClaimDetails dbs = (ProviderClaimDetails) claim(Claims.providerClaim(DbsTransmissionLogic.getInstance(), "DBS"));
        // The assessed benefit and explanation must appear inside the processing response; the
        // expected text checks the explanation element.
        dbs.getMedicalEvents()[0].getServices()[0].setAssessedBenefit("4250");
        dbs.getMedicalEvents()[0].getServices()[0].setAssessmentExplanation("160");
        processing.setClaim(dbs);
        roundTrip("DPRReportResponse", DprReportResponseVisitor::new, processing, "<AssessmentExplanation code=\"160\"");

        PaymentReportResponseDetails payment = new PaymentReportResponseDetails();
        payment.setPaymentRunNum("0042");
        PaymentEftDetails eft = new PaymentEftDetails();
        eft.setBsbCode("062000");
        payment.setPayment(eft);
        // This claim is built with new, not through a logic, and holds only the fields the payment
        // response writes.
        ProviderClaimDetails paid = new ProviderClaimDetails();
        paid.setPmsClaimId("A1234@");
        paid.setBenefit("4250");
        payment.addClaim(paid);
        roundTrip("DPYReportResponse", DpyReportResponseVisitor::new, payment, "claimBenefit=\"4250\"");

        RetrievalReportResponseDetails rows = new RetrievalReportResponseDetails();
        RetrievalReportRowDetails row = new RetrievalReportRowDetails();
        row.setTransmissionId("T1");
        row.setRetrievalCount(2);
        rows.addRow(row);
        roundTrip("RetrievalReportResponse", RetrievalReportResponseVisitor::new, rows, "retrievalCount=\"2\"");

        RetrievalResponseDetails retrieval = new RetrievalResponseDetails();
        retrieval.setTransmissionId("T1");
        // A GEN immunisation claim is reused as the retrieved claim, so its vaccine dose must
        // appear in the response text.
        retrieval.setClaim((ProviderClaimDetails) claim(Claims.immunisation(GenTransmissionLogic.getInstance(), "GEN")));
        roundTrip("RetrievalResponse", RetrievalResponseVisitor::new, retrieval, "vaccineDose=\"1\"");
    }

    /** Reads an assessment response into the claim that was sent, as PCIResp does. */
    private static String assess(TransmissionDetails sent, String claimElement) throws Exception
    {
        XmlParserHandler parser = new XmlParserHandler(TransmissionParser.FACTORY_ROOT);
        // The reference node makes the parser fill in the claim that was sent rather than build a
        // new one; the first field of the result checks that it is the same object.
        parser.setReferenceNode(Claims.claim(sent));
        parser.parseXml("<AssessmentResponse><" + claimElement + " claimId='A1234@' assessmentStatus='OK'>"
            + "<MedicalEventResponse id='01'><ServiceResponse id='0001' benefit='4250' assessmentStatus='ERR'>"
            + "<AssessmentError code='160'/></ServiceResponse></MedicalEventResponse></" + claimElement + "></AssessmentResponse>");
        AssessmentResponseDetails response = (AssessmentResponseDetails) parser.getRootNode();
        ServiceDetails service = response.getClaim().getMedicalEvents()[0].getServices()[0];
        // Result format is sameObject:eventCount:benefit:status:errorId, so "true:1:4250:ERR:160"
        // also shows that the response adds no new medical event.
        return (response.getClaim() == Claims.claim(sent)) + ":" + response.getClaim().getMedicalEvents().length + ":"
            + service.getAssessedBenefit() + ":" + service.getAssessmentStatus() + ":" + service.getAssessmentError().getErrorId();
    }

    @Test
    public void responsesWithNoWriterAreRead() throws Exception
    {
        // The patient claim and the provider claim responses use different claim element names but
        // must merge the same way.
        assertEquals("true:1:4250:ERR:160", assess(Claims.pci(PciTransmissionLogic.getInstance()), "PatientClaimResponse"));
        assertEquals("true:1:4250:ERR:160", assess(Claims.providerClaim(DvaTransmissionLogic.getInstance(), "DVA"), "ProviderClaimResponse"));

        // The DVR report response has no writer, so only reading is checked, with a DVA patient
        // and a Medicare service inside.
        ProcessingReportResponseDetails dvr = (ProcessingReportResponseDetails) parse("<DVRReportResponse>"
            + "<ProviderClaim claimId='A1234@' claimBenefit='4250'><MedicalEvent id='01'><DvaPatient fileNum='N123'/>"
            + "<Service id='0001' item='23' benefit='4250'/></MedicalEvent></ProviderClaim></DVRReportResponse>");
        assertEquals("4250", dvr.getClaim().getBenefit());
        assertEquals("N123", dvr.getClaim().getMedicalEvents()[0].getPatient().getFileNum());
        assertEquals("23", ((MedicareServiceDetails) dvr.getClaim().getMedicalEvents()[0].getServices()[0]).getItem());
    }

    @Test
    public void textIsReadAsCharactersWhateverTheDeclaredEncoding() throws Exception
    {
        TransmissionDetails pci = Claims.pci(PciTransmissionLogic.getInstance());
        Claims.claim(pci).getMedicalEvents()[0].getPatient().setFirstName("Zo\u00eb");
        // The document declares ISO-8859-1 but is parsed from a Java String whose characters are
        // already decoded, so the non-ASCII name must come back unchanged.
        TransmissionDetails read = (TransmissionDetails) parse("<?xml version='1.0' encoding='ISO-8859-1'?><PCITransmission>"
            + write(DefaultTransmissionVisitor::new, claim(pci)) + "</PCITransmission>");
        assertEquals("Zo\u00eb", ((ClaimDetails) read.getContents()[0]).getMedicalEvents()[0].getPatient().getFirstName());
    }

    @Test
    public void badDocumentsFailAsTheHandlerReportsThem() throws Exception
    {
        try {
            // The inner element is never closed, so the parser throws SAXParseException.
            parse("<PCITransmission><PatientClaim></PCITransmission>");
            fail("malformed");
        }
        catch (SAXParseException expected) {
        }
        try {
            // A well-formed document whose root element the factory does not know fails with a
            // SAXException carrying this exact message.
            parse("<XYZTransmission/>");
            fail("unknown root");
        }
        catch (SAXException expected) {
            assertEquals("Cannot handle element: XYZTransmission", expected.getMessage());
        }
    }
}
