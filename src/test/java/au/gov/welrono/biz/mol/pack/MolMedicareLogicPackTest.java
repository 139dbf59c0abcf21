/*
 * Tests the bulk-bill integrated report of the Medicare logic pack. It builds requests by alias,
 * validates them, writes them to XML and parses them back, and checks the request rules by their
 * error codes. It also checks the version transforms between "1" and "2", reads a response as
 * report rows, and looks up the pack through LogicPackManager. The helpers newRequest, errors and
 * get wrap the content info calls that the tests repeat.
 */
package au.gov.welrono.biz.mol.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import au.gov.welberel.hiconline.lib.business.Path;
import au.gov.welberel.hiconline.lib.business.ValidatorException;
import au.gov.welberel.hiconline.lib.utility.SimpleDataHolder;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.logic.core.DynamicLogicPackSourceFactory;
import au.gov.welberel.hiconline.logic.core.LogicPackManager;
import au.gov.welberel.hiconline.logic.core.TransformContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MolMedicareLogicPackTest {

    /**
     * Namespace of the response root element built in the report row test.
     */
    private static final String NS = "http://medicareaustralia.gov.au/mcaonline";

    /**
     * JUnit creates a new instance for each test method, so each test gets its own pack and
     * content infos.
     */
    private final MolMedicareLogicPack m_pack = new MolMedicareLogicPack();
    private final BulkBillIntegratedReportRequestInfo m_request = m_pack.getBulkBillIntegratedReportRequest();
    private final BulkBillIntegratedReportResponseInfo m_response = m_pack.getBulkBillIntegratedReportResponse();

    /**
     * Replaces the holder's value with a new root, sets the payee provider and adds ids "T1" to
     * "Tn", asserting 0 for each call. With ids 0 it adds none, and reusing a holder leaves any
     * earlier root untouched.
     */
    private Object newRequest(SimpleDataHolder root, int ids) {
        root.setValue(m_request.createRootObject());
        assertEquals(0, m_request.setBusinessObjectElement(root.getValue(), new Path("."), "PayeeProviderNumber", "2447781L"));
        for (int i = 1; i <= ids; i++) {
            assertEquals(0, m_request.createBusinessObject(root, new Path("."), "TransactionId", "T" + i, new Path()));
        }
        return root.getValue();
    }

    /**
     * Runs isValid and turns the ValidatorExceptions it collects into Integer error codes, so
     * tests can use contains. An empty list means the request passed.
     */
    private List errors(Object request) {
        List errs = new ArrayList();
        m_request.isValid(request, null, errs);
        List codes = new ArrayList();
        for (int i = 0; i < errs.size(); i++) {
            codes.add(Integer.valueOf(((ValidatorException) errs.get(i)).getError()));
        }
        return codes;
    }

    /**
     * Reads one element by alias at a path and asserts a 0 status, using the alias as the message
     * so a failure names it.
     */
    private String get(ContentInfo info, Object root, String path, String alias) {
        SimpleDataHolder value = new SimpleDataHolder();
        assertEquals(alias, 0, info.getBusinessObjectElement(root, new Path(path), alias, value));
        return (String) value.getValue();
    }

    @Test
    public void requestBuiltByAliasesIsValidAndRoundTripsThroughXml() throws Exception {
        SimpleDataHolder root = new SimpleDataHolder();
        Path path = new Path();
        Object request = newRequest(root, 2);
        // The created object's path is returned through the holder: the id in quotes under the
        // parent, here "./'T3'".
        assertEquals(0, m_request.createBusinessObject(root, new Path("."), "TransactionId", "T3", path));
        assertEquals("./'T3'", path.getPath());
        // An unknown alias gives 2051 when creating an object but 2004 when setting an element.
        assertEquals(2051, m_request.createBusinessObject(root, new Path("."), "Unknown", "T4", path));
        assertEquals(2004, m_request.setBusinessObjectElement(request, new Path("."), "Unknown", "x"));
        assertTrue(errors(request).isEmpty());

        String xml = m_request.toExternalForm(request);
        assertTrue(xml, xml.contains("transactionId=\"T2\""));
        Object back = m_request.fromExternalForm(xml);
        assertEquals("2447781L", get(m_request, back, ".", "PayeeProviderNumber"));
        // Writing the parsed request again gives the same XML string, so the round trip loses
        // nothing.
        assertEquals(xml, m_request.toExternalForm(back));
        assertTrue(errors(back).isEmpty());
    }

    @Test
    public void requestRulesRefuseDuplicatesTooManyIdsAndMissingProvider() throws Exception {
        SimpleDataHolder root = new SimpleDataHolder();
        Object request = newRequest(root, 1);
        // Creation refuses a repeated id with 9777 and an empty one with 9202.
        assertEquals(9777, m_request.createBusinessObject(root, new Path("."), "TransactionId", "T1", new Path()));
        assertEquals(9202, m_request.createBusinessObject(root, new Path("."), "TransactionId", "", new Path()));

        // Inserts a second "T1" straight into the XML after the first self-closing tag, bypassing
        // createBusinessObject, so isValid itself must report 9777.
        String xml = m_request.toExternalForm(request).replaceFirst("/>", "/><transactionId transactionId=\"T1\"/>");
        assertTrue(errors(m_request.fromExternalForm(xml)).contains(Integer.valueOf(9777)));

        // newRequest asserts all 501 creations return 0, yet validation reports 9776 for 501 ids,
        // and a 502nd creation is refused with that same code.
        Object full = newRequest(root, 501);
        assertTrue(errors(full).contains(Integer.valueOf(9776)));
        assertEquals(9776, m_request.createBusinessObject(root, new Path("."), "TransactionId", "T502", new Path()));

        // A bare root, with neither provider nor ids, yields both 9418 and 9388.
        Object empty = m_request.createRootObject();
        List codes = errors(empty);
        assertTrue(codes.contains(Integer.valueOf(9418)));
        assertTrue(codes.contains(Integer.valueOf(9388)));
    }

    @Test
    public void versionTransformsDropAndKeepNoOfPatientsSeen() throws Exception {
        String v2 = "<r><serviceAssessment serviceId=\"01\" noOfPatientsSeen=\"3\"/></r>";
        // Transforming from "2" to "1" keeps serviceId but drops noOfPatientsSeen.
        String v1 = m_request.transform(new TransformContext("2", "1", v2));
        assertTrue(v1, v1.contains("serviceId=\"01\""));
        assertFalse(v1, v1.contains("noOfPatientsSeen"));
        // The response info's transform from "1" to "2" does not restore the dropped attribute, so
        // the element comes back empty of it.
        String again = m_response.transform(new TransformContext("1", "2", v1));
        assertTrue(again, again.contains("<serviceAssessment serviceId=\"01\"/>"));
    }

    @Test
    public void responseGivesOneRowPerServiceWithItsReportColumns() throws Exception {
        // One medical event holds two service assessments. The second has noOfPatientsSeen but no
        // charge, which the second-row checks depend on.
        String xml = "<m:bbeIntegratedReportResponse xmlns:m=\"" + NS + "\" transactionId=\"T1\" claimId=\"C1\""
            + " claimBenefitPaid=\"80.00\" dateOfLodgement=\"2024-03-01\">"
            + "<bbeProcessingReportResponse>"
            + "<medicalEventAssessment medicalEventDate=\"2024-02-28\"><payeeProvider providerNum=\"2447781L\"/>"
            + "<serviceAssessment serviceId=\"01\" itemNum=\"23\" charge=\"50.00\" serviceDate=\"2024-02-27\">"
            + "<medicareExplanationCode code=\"A1\" text=\"Paid\"/></serviceAssessment>"
            + "<serviceAssessment serviceId=\"02\" itemNum=\"36\" noOfPatientsSeen=\"2\"/></medicalEventAssessment>"
            + "<patient><medicare memberNum=\"2950156481\" memberRefNum=\"1\"/><identity lastName=\"Citizen\" firstName=\"Jo\"/></patient>"
            + "</bbeProcessingReportResponse>"
            + "<bbePaymentReportResponse><payment paymentRunNum=\"R9\" depositAmount=\"80.00\">"
            + "<account bankAccountName=\"Surgery\" bankAccountNum=\"123456\"/></payment></bbePaymentReportResponse>"
            + "</m:bbeIntegratedReportResponse>";
        Object report = m_response.fromExternalForm(xml);
        List rows = new ArrayList();
        // One row per serviceAssessment, so two rows here.
        assertEquals(0, m_response.getReportRowObjects(report, null, rows));
        assertEquals(2, rows.size());

        // Each row also carries values from outside its service: the root attributes, the payee
        // provider, the patient, the payment and the account.
        String[][] first = { {"TransactionId", "T1"}, {"ClaimBenefitPaid", "80.00"}, {"ItemNum", "23"},
            {"MedicareExplanationCode", "A1"}, {"PayeeProviderNum", "2447781L"}, {"PatientFamilyName", "Citizen"},
            {"PatientMedicareCardNum", "2950156481"}, {"PaymentRunNum", "R9"}, {"BankAccountName", "Surgery"} };
        for (int i = 0; i < first.length; i++) {
            SimpleDataHolder value = new SimpleDataHolder();
            assertEquals(first[i][0], 0, m_response.getReportElement(rows.get(0), first[i][0], value));
            assertEquals(first[i][1], value.getValue());
        }
        SimpleDataHolder value = new SimpleDataHolder();
        assertEquals(0, m_response.getReportElement(rows.get(1), "NoOfPatientsSeen", value));
        assertEquals("2", value.getValue());
        // The holder is reused. A known column whose attribute is absent gives 9205, distinct from
        // 2004 for an unknown column.
        assertEquals(9205, m_response.getReportElement(rows.get(1), "ChargeAmount", value));
        assertEquals(2004, m_response.getReportElement(rows.get(1), "NoSuchColumn", value));
    }

    @Test
    public void packLoadsFromTheBuiltLogicPackDirectory() throws Exception {
        LogicPackManager manager = new LogicPackManager();
        // Reads the packs the build wrote to target/logicpacks, so the build must produce that
        // directory before this test runs.
        manager.load(DynamicLogicPackSourceFactory.getDynamicPackSource(new File("target/logicpacks"), true).getLogicPacks());
        ContentInfo request = manager.findContentInfo("/Medicare/BulkBillIntegratedReportRequest", "2");
        assertTrue(request instanceof BulkBillIntegratedReportRequestInfo);
        assertEquals("/Medicare", request.getLogicPack().getName());
        // The request's first response message is the very instance found by name, and a name
        // without the "/Medicare" prefix finds nothing.
        assertSame(request.getResponseMessages()[0], manager.findContentInfo("/Medicare/BulkBillIntegratedReportResponse", "2"));
        assertNull(manager.findContentInfo("BulkBillIntegratedReportRequest", "2"));
    }
}
