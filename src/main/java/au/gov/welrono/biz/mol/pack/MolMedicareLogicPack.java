/*
 * Builds the Medicare logic pack. The no-argument constructor names the product, attaches the
 * shared MolAliasManager, installs a SaxTransformManager with XSL transforms between major
 * versions 1 and 2, and registers the bulk bill integrated report message types. The response info
 * is created before the request info because the request is built around it, and both are kept for
 * the getters. The other two constructors only pass their arguments to the superclass and set up
 * no transforms or message types.
 */
package au.gov.welrono.biz.mol.pack;

import au.gov.welberel.hiconline.lib.business.StatusCodeMapper;
import au.gov.welberel.hiconline.lib.xml.SaxTransformManager;
import au.gov.welberel.hiconline.logic.spi.AbstractLogicPack;
import au.gov.welberel.hiconline.logic.spi.AliasManager;

import java.io.IOException;

import javax.xml.transform.TransformerConfigurationException;

public class MolMedicareLogicPack extends AbstractLogicPack {

    public final static String MAJOR_VERSION_1 = "1";
    public final static String MAJOR_VERSION_2 = "2";

    private static final String VENDOR = "";
    private BulkBillIntegratedReportResponseInfo m_bulkBillIntegratedReportResponse;
    private BulkBillIntegratedReportRequestInfo m_bulkBillIntegratedReportRequest;


    public static final String NAME_BBE_INTEGRATED_REPORT_REQUEST = "BulkBillIntegratedReportRequest";

    public static final String NAME_BBE_INTEGRATED_REPORT_RESPONSE = "BulkBillIntegratedReportResponse";

    public static final String PRODUCT = "Medicare";
    public static final String VERSION_KEY = "hiconline.logic.medicare";

    public MolMedicareLogicPack(String product, AliasManager am) {
        super(product, am);
    }

    public MolMedicareLogicPack(String product, AliasManager am, StatusCodeMapper sm) {
        super(product, am, sm);
    }


    public MolMedicareLogicPack() {
        super(PRODUCT, MolAliasManager.getInstance());
            // Set on the pack before any transform is added; the same manager object is then
            // filled in below.
            SaxTransformManager stm = new SaxTransformManager("http://medicareaustralia.gov.au/mcaonline");
            setTransformManager(stm);

            // register the transforms between the major versions
            try {
                // Registers both directions, 1 to 2 and 2 to 1, and each stylesheet is loaded
                // through this class's class loader.
                stm.addTransform(MAJOR_VERSION_1, MAJOR_VERSION_2, "Medicare1To2.xsl", false, null, getClass().getClassLoader());

                stm.addTransform(MAJOR_VERSION_2, MAJOR_VERSION_1, "Medicare2To1.xsl", false, null,

                        getClass().getClassLoader());



            } catch (TransformerConfigurationException e) {
                getLogger().error("Invalid XSL file", e);
                // Either failure is logged and rethrown unchecked, so a missing or invalid
                // stylesheet stops the pack from being constructed.
                throw new RuntimeException("Invalid XSL file " + e.getMessage());
            } catch (IOException e) {
                getLogger().error("Cannot locate XSL file for transform", e);
                throw new RuntimeException("Cannot locate XSL file for transform " + e.getMessage());
            }


        //add request response pairs
        m_bulkBillIntegratedReportResponse = new BulkBillIntegratedReportResponseInfo(this, NAME_BBE_INTEGRATED_REPORT_RESPONSE);


        this.addMessageType(m_bulkBillIntegratedReportResponse);

        // Takes the response info created above, so the response must exist before the request is
        // built.
        m_bulkBillIntegratedReportRequest = new BulkBillIntegratedReportRequestInfo(this, m_bulkBillIntegratedReportResponse);

        this.addMessageType(m_bulkBillIntegratedReportRequest);


    }


    /**
     * Supplies VERSION_KEY to the superclass through this override.
     */
    protected String getVersionKey() {
        return VERSION_KEY;
    }


    public BulkBillIntegratedReportResponseInfo getBulkBillIntegratedReportResponse() {
        return m_bulkBillIntegratedReportResponse;
    }

    public BulkBillIntegratedReportRequestInfo getBulkBillIntegratedReportRequest() {
        return m_bulkBillIntegratedReportRequest;
    }


    public String getVendor() {
        return VENDOR;
    }


}
