/*
 * Base for a logic pack. It holds the product name, alias manager, status-code mapper, locale,
 * transform manager, and the message types subclasses register. On construction it reads its
 * software version from a properties resource named after vendor and product, keyed by the
 * subclass's getVersionKey, and keeps the major and minor versions from it. Subclasses register
 * message types with addMessageType and a transform manager with setTransformManager; content
 * infos read both back through the getters.
 */
package au.gov.welberel.hiconline.logic.spi;

import au.gov.welberel.hiconline.lib.business.StatusCodeMapper;
import au.gov.welberel.hiconline.lib.business.ValidatorException;
import au.gov.welberel.hiconline.lib.logging.LoggingObject;
import au.gov.welberel.hiconline.lib.xml.TransformManager;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.logic.core.LogicPack;
import au.gov.welberel.hiconline.logic.core.LogicPackLocale;
import au.gov.welberel.hiconline.software.version.SoftwareVersion;
import au.gov.welberel.hiconline.software.version.SoftwareVersionReader;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractLogicPack extends LoggingObject implements LogicPack  {

    public static final String PROD_URL = "http://www2.claims-service.example/pext";
    public static final String VENDOR_NAME = "HIC";
    public static final String DEFAULT_RECIPIENT = "messages@claims-service.example";
    public static final String DEFAULT_SERVER_SUFIX = "/mecpms/external/protocol/3";


    public static final String PROPERTY_LOGIC = "hiconline.logic.";
    public String VERSION_KEY = getVersionKey();

    private List m_messages = new ArrayList();
    private AliasManager m_aliasManager;
    private SoftwareVersion m_logicVersion;
    private String m_majorVersion;
    private int m_minorVersion;
    private String m_product;

    private StatusCodeMapper m_mapper;

    private LogicPackLocale m_locale;

    private TransformManager m_transformManager;


    public AbstractLogicPack(String productName,AliasManager aliasManager) {
    	// Uses the shared ReturnLogicSpiMapper instance to turn status codes into text.
    	this(productName, aliasManager, ReturnLogicSpiMapper.getInstance());
        
    }
    /**
     * Creates the logic pack with the given mapper for translating status codes to text.
     * 
     * @param productName
     * @param aliasManager
     * @param mapper
     */
    public AbstractLogicPack(String productName,AliasManager aliasManager, StatusCodeMapper mapper) {
        // The product must be stored before the version reader is built, because
        // getVersionPropFile reads getProduct.
        m_product = productName;
        m_aliasManager = aliasManager;

        // For example, vendor V and product Claims give the resource "VClaimsVersion.properties",
        // loaded with this class's class loader.
        SoftwareVersionReader svReader = new SoftwareVersionReader(getVersionKey(),getVersionPropFile(),getClass().getClassLoader());
        m_logicVersion = svReader.getSoftwareVersion();
        // Both versions come from the single read done here and are not changed afterwards.
        m_majorVersion = m_logicVersion.getMajorVersion();
        m_minorVersion =  m_logicVersion.getMinorVersion();

        m_mapper = mapper;

    }
    

    public void setLocale(LogicPackLocale locale) {
        // The locale stays null until this is called.
        m_locale = locale;
    }

    public LogicPackLocale getLocale() {
        return m_locale;
    }

    protected String getVersionPropFile() {
        return new StringBuffer().append(getVendor()).append(getProduct()).append("Version.properties").toString();
    }

    public String getName() {
        // For example, vendor V and product Claims give "V/Claims".
        return new StringBuffer().append(getVendor()).append("/").append(getProduct()).toString();
    }

    public String getCodeText(int code) {
        // Delegates to the mapper chosen at construction.
        return m_mapper.mapCode(code);
    }

    public String getDefaultServer() {
        return PROD_URL;
    }

    public String getDefaultServerSuffix() {
        return DEFAULT_SERVER_SUFIX;
    }

    public AliasManager getAliasManager() {
        return m_aliasManager;
    }


    public String getVendor() {
        return VENDOR_NAME;
    }

    public String getProduct() {
        return m_product;
    }

    public SoftwareVersion getLogicVersion() {
        return m_logicVersion;
    }

    public String getProblemText(ValidatorException ex) {
        return "Not yet implemented";
    }



    public String getDefaultRecipient() {
        return DEFAULT_RECIPIENT;
    }

    public ContentInfo[] getMessageTypes() {
        // Returns a new array in registration order on each call; addMessageType does not check
        // for duplicates.
        return (ContentInfo[]) m_messages.toArray(new ContentInfo[m_messages.size()]);
    }

    public String getMajorVersion() {
        return m_majorVersion;
    }

    public int getMinorVersion() {
        return m_minorVersion;
    }

    public TransformManager getTransformManager() {
        // Null until a subclass calls setTransformManager.
        return m_transformManager;
    }


    protected void setTransformManager(TransformManager manager) {
        m_transformManager = manager;
    }

    protected void addMessageType(ContentInfo contentInfo) {
        m_messages.add(contentInfo);
    }

    public String getSecureSequence() {
        return null;
    }

    /**
     * Passed to SoftwareVersionReader together with the properties file name when the version is
     * read.
     */
    protected abstract String getVersionKey();
}
