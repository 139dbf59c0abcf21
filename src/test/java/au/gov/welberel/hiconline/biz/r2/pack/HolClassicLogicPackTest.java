/*
 * Loads every logic pack in target/logicpacks into one LogicPackManager and tests the
 * HIC/HolClassic pack's version-2 content types directly through ContentInfo, with no session or
 * transmission. It checks that each type can be found by its known names, that a patient claim
 * built from aliases survives a round trip through its external XML form, that payment elements
 * and report responses read back as expected, and that unknown names return their status codes.
 * find pins the version to "2". get, set and condition wrap single calls, and get and set assert a
 * 0 status.
 */
package au.gov.welberel.hiconline.biz.r2.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import au.gov.welberel.hiconline.lib.business.Path;
import au.gov.welberel.hiconline.lib.business.VersionedName;
import au.gov.welberel.hiconline.lib.utility.SimpleDataHolder;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.logic.core.DynamicLogicPackSourceFactory;
import au.gov.welberel.hiconline.logic.core.LegacyContentInfo;
import au.gov.welberel.hiconline.logic.core.LogicPackManager;
import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class HolClassicLogicPackTest {

    /**
     * Computed once when the class loads, in the day-month-year form with no separators that the
     * pack's date elements take, such as 01011980.
     */
    private static final String TODAY = new SimpleDateFormat("ddMMyyyy").format(new Date());

    /** Known names of each content type of the pack, by its own name. */
    private static final String[][] KNOWN_NAMES = { {"Pci", "PCI", "InteractivePatientClaim"},
        {"Pcs", "PCS", "StoreForwardPatientClaim"}, {"Dbs", "DBS", "DirectBillClaim"},
        {"Dva", "DVA", "DepartmentOfVeteransAffairsClaim"}, {"Sdd", "SDD"}, {"Uec", "UEC"}, {"Hst", "HST"},
        {"Gen", "GEN"}, {"Ndd", "NDD"}, {"Dpr", "DPR", "DBProcessingReport"}, {"Dpy", "DPY", "DBPaymentReport"},
        {"Dvr", "DVR", "DvaProcessingReport"}, {"Dvy", "DVY", "DvaPaymentReport"},
        {"Imr", "IMR", "ImmunisationProcessedReport"}, {"Ime", "IME", "ImmunisationReport"} };

    private static LogicPackManager s_manager;

    @BeforeClass
    public static void loadPacks() throws Exception {
        s_manager = new LogicPackManager();
        // Every pack found in the folder is loaded, so the bulk-bill pack sits beside this one.
        s_manager.load(DynamicLogicPackSourceFactory.getDynamicPackSource(new File("target/logicpacks"), true).getLogicPacks());
    }

    private static ContentInfo find(String name) {
        // The version is fixed at "2"; a name with no match returns null, which several assertions
        // depend on.
        return s_manager.findContentInfo(name, "2");
    }

    private static String get(ContentInfo info, Object root, String path, String alias) {
        SimpleDataHolder value = new SimpleDataHolder();
        // The alias is the assertion message, so a failure names the element that returned a
        // non-zero code.
        assertEquals(alias, 0, info.getBusinessObjectElement(root, new Path(path), alias, value));
        return (String) value.getValue();
    }

    private static void set(ContentInfo info, Object root, String path, String[][] values) {
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i][0], 0, info.setBusinessObjectElement(root, new Path(path), values[i][0], values[i][1]));
        }
    }

    private static int condition(ContentInfo info, Object root, Path path, String name) {
        // Conditions are set through LegacyContentInfo, so the cast fails for any content type
        // that is not of that kind.
        return ((LegacyContentInfo) info).setBusinessObjectCondition(root, path, name);
    }

    @Test
    public void packLoadsBesideTheBulkBillPackAndFindsEachTypeByItsKnownNames() {
        assertNotNull(find("/Medicare/BulkBillIntegratedReportRequest"));
        for (int i = 0; i < KNOWN_NAMES.length; i++) {
            String own = "HIC/HolClassic/" + KNOWN_NAMES[i][0];
            // getName returns only the short own name, such as "Pci", without the pack prefix.
            assertEquals(own, KNOWN_NAMES[i][0], find(own).getName());
            for (int j = 1; j < KNOWN_NAMES[i].length; j++) {
                assertEquals(KNOWN_NAMES[i][j], find(own), find(KNOWN_NAMES[i][j]));
                assertEquals(KNOWN_NAMES[i][j], find(own), find("HIC/HolClassic/" + KNOWN_NAMES[i][j]));
            }
        }
        // The pack reports its own name without a version; looking up "PCI@2" through
        // VersionedName finds the same type as the name plus version "2".
        assertEquals("HIC/HolClassic", find("PCI").getLogicPack().getName());
        assertEquals(find("PCI"), s_manager.findContentInfo(new VersionedName("PCI@2")));
        // The short own name does not resolve without its prefix, and version 1 of a known name is
        // not found.
        assertNull(find("Pci"));
        assertNull(find("XYZ"));
        assertNull(s_manager.findContentInfo("PCI", "1"));
    }

    @Test
    public void patientClaimBuiltByAliasesReadsBackWithItsValues() throws Exception {
        ContentInfo pci = find("PCI");
        SimpleDataHolder root = new SimpleDataHolder();
        Path path = new Path();
        // Creating at the empty path with an empty key makes the root claim and stores it in the
        // holder; the path argument receives the created object's path.
        assertEquals(0, pci.createBusinessObject(root, new Path(""), "PCI", "", path));
        Object claim = root.getValue();
        set(pci, claim, ".", new String[][] { {"PmsClaimId", "A00001"}, {"LodgementDate", TODAY},
            {"LodgementTime", "101500"} });
        assertEquals(0, condition(pci, claim, new Path("."), "AccountPaid"));
        assertEquals(0, pci.createBusinessObject(root, new Path("."), "MedicalEvent", "01", path));
        // The output path of a new child joins the parent path and its quoted key, so key 01 under
        // "." becomes "./'01'".
        assertEquals("./'01'", path.getPath());
        set(pci, claim, "./'01'", new String[][] { {"MedicalEventDate", TODAY}, {"ServiceProviderNum", "2429591L"},
            {"PatientFirstName", "JOHN"}, {"PatientLastName", "CITIZEN"}, {"PatientDateOfBirth", "01011980"},
            {"PatientGender", "M"}, {"PatientQuotedMedicareCardNum", "295123457"},
            {"PatientQuotedMedicareCardIssue", "1"}, {"PatientQuotedMedicareCardSubnumerate", "1"} });
        assertEquals(0, condition(pci, claim, new Path("./'01'"), "ClaimSubmissionAuthorised"));
        assertEquals(0, pci.createBusinessObject(root, new Path("./'01'"), "Service", "0001", path));
        set(pci, claim, "./'01'/'0001'", new String[][] { {"Item", "23"}, {"Charge", "5000"} });
        List errors = new ArrayList();
        // The errors list is the assertion message, so a failed validation shows its reasons.
        assertTrue(errors.toString(), pci.isValid(claim, null, errors));

        String xml = pci.toExternalForm(claim);
        Object back = pci.fromExternalForm(xml);
        // Writing back the parsed claim gives the same XML, so the external form is stable across
        // a round trip.
        assertEquals(xml, pci.toExternalForm(back));
        assertEquals("A00001", get(pci, back, ".", "PmsClaimId"));
        // The AccountPaid condition reads back through the AccountPaidInd element as "Y", and
        // ClaimSubmissionAuthorised reads back as SubmissionAuthorityInd.
        assertEquals("Y", get(pci, back, ".", "AccountPaidInd"));
        assertEquals("CITIZEN", get(pci, back, "./'01'", "PatientLastName"));
        assertEquals("2429591L", get(pci, back, "./'01'", "ServiceProviderNum"));
        assertEquals("Y", get(pci, back, "./'01'", "SubmissionAuthorityInd"));
        assertEquals("5000", get(pci, back, "./'01'/'0001'", "Charge"));
    }

    @Test
    public void paymentElementsGiveThePatientClaimItsPayment() throws Exception {
        ContentInfo pcs = find("PCS");
        Object claim = pcs.createRootObject();
        set(pcs, claim, ".", new String[][] { {"BsbCode", "062000"}, {"AccountNum", "12345678"},
            {"AccountName", "CITIZEN"} });
        assertEquals("062000", get(pcs, claim, ".", "BsbCode"));
        // PaymentMode returns 9205 rather than 0 here, even after the bank details are set.
        assertEquals(9205, pcs.getBusinessObjectElement(claim, new Path("."), "PaymentMode", new SimpleDataHolder()));
        assertEquals(0, condition(pcs, claim, new Path("."), "AccountPaid"));
        // The BSB element is written as the bsbCode attribute of the external XML.
        assertTrue(pcs.toExternalForm(claim).contains("bsbCode=\"062000\""));
    }

    @Test
    public void processingReportResponseGivesItsRowsAndColumns() throws Exception {
        // The response ContentInfo is the first response message of the DPR request type.
        ContentInfo response = find("DPR").getResponseMessages()[0];
        Object report = response.fromExternalForm("<DPRReportResponse><DirectBillClaim claimId='A1234@' claimBenefit='8500'>"
            + "<MedicalEvent id='01' medicalEventDate='01022024'><Patient lastName='CITIZEN' currentMedicareCardNum='2951234571'/>"
            + "<Service id='0001' item='23' charge='5000' benefit='4250'><AssessmentExplanation code='160'/></Service>"
            + "<Service id='0002' item='36' benefit='4250'/></MedicalEvent></DirectBillClaim></DPRReportResponse>");
        List rows = new ArrayList();
        // Each Service becomes one row, so the two services give two rows.
        assertEquals(0, response.getReportRowObjects(report, "", rows));
        assertEquals(2, rows.size());
        // One row gathers columns from every level above its service: the service itself, its
        // explanation, the medical event, the patient and the claim, such as ClaimBenefitPaid 8500
        // from the claim.
        String[][] first = { {"ServiceId", "0001"}, {"ItemNum", "23"}, {"ChargeAmount", "5000"},
            {"ServiceBenefitAmount", "4250"}, {"ExplanationCode", "160"}, {"DateOfService", "01022024"},
            {"PatientFamilyName", "CITIZEN"}, {"ClaimId", "A1234@"}, {"ClaimBenefitPaid", "8500"} };
        for (int i = 0; i < first.length; i++) {
            SimpleDataHolder value = new SimpleDataHolder();
            assertEquals(first[i][0], 0, response.getReportElement(rows.get(0), first[i][0], value));
            assertEquals(first[i][0], first[i][1], value.getValue());
        }
        // Service 0002 has no charge attribute, so its ChargeAmount column returns 9205.
        assertEquals(9205, response.getReportElement(rows.get(1), "ChargeAmount", new SimpleDataHolder()));
    }

    @Test
    public void paymentReportOfAStatusResponseOrAnotherContentGivesNoRowsAndItsCode() throws Exception {
        String[] types = {"DPY", "DVY"};
        for (int i = 0; i < types.length; i++) {
            ContentInfo response = find(types[i]).getResponseMessages()[0];
            List rows = new ArrayList();
            // A status response passes its own code through as the result, here 9501.
            assertEquals(types[i], 9501, response.getReportRowObjects(new StatusResponseDetails(9501), "", rows));
            // A patient claim root is not a report of this type, so the result is 3010. The rows
            // list stays empty after both calls.
            assertEquals(types[i], 3010, response.getReportRowObjects(find("PCI").createRootObject(), "", rows));
            assertTrue(rows.isEmpty());
        }
    }

    @Test
    public void unknownAliasesGiveTheirCodes() throws Exception {
        ContentInfo pci = find("PCI");
        SimpleDataHolder root = new SimpleDataHolder();
        // At the root of PCI only the claim's own aliases are accepted: DBS returns 2051, while
        // InteractivePatientClaim creates the root.
        assertEquals(2051, pci.createBusinessObject(root, new Path(""), "DBS", "", new Path()));
        assertEquals(0, pci.createBusinessObject(root, new Path(""), "InteractivePatientClaim", "", new Path()));
        // Voucher is not a child type of this claim, which also returns 2051.
        assertEquals(2051, pci.createBusinessObject(root, new Path("."), "Voucher", "01", new Path()));
        assertEquals(2004, pci.setBusinessObjectElement(root.getValue(), new Path("."), "NoSuchElement", "x"));
        // Benefit returns 2004 on the claim root, just like an element name that does not exist.
        assertEquals(2004, pci.setBusinessObjectElement(root.getValue(), new Path("."), "Benefit", "100"));
        // An unknown condition returns 2009, and an unknown report column returns 2004.
        assertEquals(2009, condition(pci, root.getValue(), new Path("."), "NoSuchCondition"));
        assertEquals(2004, find("DPR").getResponseMessages()[0].getReportElement(root.getValue(), "NoSuchColumn",
            new SimpleDataHolder()));
    }
}
