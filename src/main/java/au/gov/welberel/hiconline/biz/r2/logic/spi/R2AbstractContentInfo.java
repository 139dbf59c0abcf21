/*
 * Describes one message type to the content framework. It holds the type's request, secured,
 * signed and synchronous-only flags, its response types, its report descriptor, its XML visitor
 * and its default action. Each get, set, create, cancel, list or report call on a content tree
 * builds a fresh controller and a StatusResponseDetails, runs the controller's execute, and
 * returns the numeric code left in the details, where 0 means success. fromExternalForm parses XML
 * into a details object, first wrapping request fragments in a synthetic transmission element, and
 * toExternalForm writes an object back to XML through the stored transmission visitor. isValid
 * runs the root's field, completeness and consistency checks in that order and stops at the first
 * one that fails.
 */
package au.gov.welberel.hiconline.biz.r2.logic.spi;

import au.gov.welberel.hiconline.lib.business.Path;
import au.gov.welberel.hiconline.lib.business.StatusCode;
import au.gov.welberel.hiconline.lib.business.ValidatorException;
import au.gov.welberel.hiconline.lib.utility.DataHolder;
import au.gov.welberel.hiconline.lib.utility.IoUtil;
import au.gov.welberel.hiconline.logic.core.AttachmentInfo;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.logic.core.ContentInfoException;
import au.gov.welberel.hiconline.logic.core.LegacyContentInfo;
import au.gov.welberel.hiconline.logic.core.LogicPack;
import au.gov.welberel.hiconline.logic.spi.AbnormalSetHandler;
import au.gov.welberel.hiconline.logic.spi.AbstractBaseInfo;
import au.gov.welberel.hiconline.logic.spi.AbstractLogicPack;
import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.bom.support.DateTimeLogic;
import au.gov.welberel.mecpms.bom.transmission.SignedTransmissionContent;
import au.gov.welberel.mecpms.bom.transmission.TransmissionContent;
import au.gov.welberel.mecpms.bom.transmission.TransmissionDetails;
import au.gov.welberel.mecpms.bom.xml.DefaultTransmissionVisitor;
import au.gov.welberel.mecpms.bom.xml.TransmissionParser;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.utility.VisitableObject;
import au.gov.welberel.mecpms.lib.xml.XmlGenerator;
import au.gov.welberel.mecpms.lib.xml.XmlParserHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Collection;
import java.util.List;

/**
 * Abstract implementation for the ContentInfo.
 */
public class R2AbstractContentInfo extends AbstractBaseInfo implements ContentInfo, LegacyContentInfo {
    /**
     * Message count limits that the shorter constructors pass to the base class when no explicit
     * minimum or maximum is given.
     */
    public static final int DEFAULT_MAX_MESSAGES = 1;
    public static final int DEFAULT_MIN_MESSAGES = 1;
    public static final String CODE_REQUEST_ID_SEPERATOR = ":";
    /**
     * Appended to getName() to form the class-path resource that getDevelopmentContent reads, so a
     * message named Claim reads ClaimDev.xml.
     */
    public static final String SUFFIX_DEV_XML = "Dev.xml";
    private R2ContentFactory m_contentFactory;
    private boolean m_isRequest;
    private boolean m_isSecured;
    /**
     * Held as an int rather than a boolean and returned unchanged by isSigned; its values are not
     * interpreted anywhere in this class.
     */
    private int m_isSigned;
    private boolean m_isSynchronousOnly;
    /**
     * Returned by getResponseMessages. The constructor stores the array reference itself, so the
     * caller's array is the one held here.
     */
    private ContentInfo[] m_responses;
    /**
     * May be null. In that case getReportRowObjects throws UnsupportedOperationException instead
     * of building rows.
     */
    private R2ReportDescriptor m_reportDescriptor;
    /**
     * Reused by every toExternalForm call, which points the visitor's XML handler at a new
     * StringWriter before each visit.
     */
    private DefaultTransmissionVisitor m_transmissionVisitor;
    /**
     * Defaults to STORE in the constructors that do not take an action.
     */
    private String m_defaultAction;

    /**
     * Every other constructor delegates here. The name, the message limits, the logic pack and the
     * part names go to the base class, and the remaining arguments are stored as given.
     */
    public R2AbstractContentInfo(int pvt_isSigned, boolean pvt_isSecured, boolean pvt_isSynchronousOnly,
            boolean pvt_isRequest, String pvt_messageName, String[] pvt_messagePartNames,
            R2ContentFactory pvt_contentFactory, LogicPack logicPack, ContentInfo[] responses,
            R2ReportDescriptor pvt_reportDescriptor, int pvt_minMessages, int pvt_maxMessages,
            DefaultTransmissionVisitor pvt_transmissionVisitor, String pvt_defaultAction) {
        super(pvt_messageName, pvt_minMessages, pvt_maxMessages, logicPack, pvt_messagePartNames);
        m_isSigned = pvt_isSigned;
        m_isSecured = pvt_isSecured;
        m_isSynchronousOnly = pvt_isSynchronousOnly;
        m_isRequest = pvt_isRequest;
        m_contentFactory = pvt_contentFactory;
        m_transmissionVisitor = pvt_transmissionVisitor;
        m_responses = responses;
        m_reportDescriptor = pvt_reportDescriptor;
        m_defaultAction = pvt_defaultAction;
    }

    /**
     * Uses the default limits of one message each and the default action STORE.
     */
    public R2AbstractContentInfo(int pvt_isSigned, boolean pvt_isSecured, boolean pvt_isSynchronousOnly,
            boolean pvt_isRequest, String pvt_messageName, String[] pvt_messagePartNames,
            R2ContentFactory pvt_contentFactory, LogicPack logicPack, ContentInfo[] responses,
            R2ReportDescriptor pvt_reportDescriptor, DefaultTransmissionVisitor pvt_transmissionVisitor) {
        this(pvt_isSigned, pvt_isSecured, pvt_isSynchronousOnly, pvt_isRequest, pvt_messageName, pvt_messagePartNames,
            pvt_contentFactory, logicPack, responses, pvt_reportDescriptor, DEFAULT_MIN_MESSAGES, DEFAULT_MAX_MESSAGES,
            pvt_transmissionVisitor, "STORE");
    }

    /**
     * Uses the default limits of one message each with the caller's action.
     */
    public R2AbstractContentInfo(int pvt_isSigned, boolean pvt_isSecured, boolean pvt_isSynchronousOnly,
            boolean pvt_isRequest, String pvt_messageName, String[] pvt_messagePartNames,
            R2ContentFactory pvt_contentFactory, LogicPack logicPack, ContentInfo[] responses,
            R2ReportDescriptor pvt_reportDescriptor, DefaultTransmissionVisitor pvt_transmissionVisitor,
            String pvt_defaultAction) {
        this(pvt_isSigned, pvt_isSecured, pvt_isSynchronousOnly, pvt_isRequest, pvt_messageName, pvt_messagePartNames,
            pvt_contentFactory, logicPack, responses, pvt_reportDescriptor, DEFAULT_MIN_MESSAGES, DEFAULT_MAX_MESSAGES,
            pvt_transmissionVisitor, pvt_defaultAction);
    }

    /**
     * Uses the caller's limits with the default action STORE.
     */
    public R2AbstractContentInfo(int pvt_isSigned, boolean pvt_isSecured, boolean pvt_isSynchronousOnly,
            boolean pvt_isRequest, String pvt_messageName, String[] pvt_messagePartNames,
            R2ContentFactory pvt_contentFactory, LogicPack logicPack, ContentInfo[] responses,
            R2ReportDescriptor pvt_reportDescriptor, int pvt_minMessages, int pvt_maxMessages,
            DefaultTransmissionVisitor pvt_transmissionVisitor) {
        this(pvt_isSigned, pvt_isSecured, pvt_isSynchronousOnly, pvt_isRequest, pvt_messageName, pvt_messagePartNames,
            pvt_contentFactory, logicPack, responses, pvt_reportDescriptor, pvt_minMessages, pvt_maxMessages,
            pvt_transmissionVisitor, "STORE");
    }

    /**
     * The controller writes its outcome into responseDetails, and that code is returned. The cast
     * requires the logic pack to be an AbstractLogicPack, which every controller-based method in
     * this class also requires.
     */
    public int createBusinessObject(DataHolder root, Path objectPath, String logicTypeName, String boTypeAlias,
        Path parentPath) {
        StatusResponseDetails responseDetails = new StatusResponseDetails();
        R2CreateBusinessObjectController controller =
            new R2CreateBusinessObjectController(root, ((AbstractLogicPack) getLogicPack()).getAliasManager(), this, objectPath,
                logicTypeName, boTypeAlias, parentPath);
        controller.execute(responseDetails);

        return responseDetails.getCode();
    }
    
    

    /**
     * Each call returns a new, empty details object from the content factory.
     */
    public Object createRootObject() {
        
        return m_contentFactory.createDetails();

    }

    /**
     * Same as the two-argument form with no reference node.
     */
    public Object fromExternalForm(java.lang.String externalForm) throws ContentInfoException {
        return fromExternalForm(externalForm, null);
    }

    /**
     * Only signed transmission content gets the current date. Any other object is left unchanged.
     */
    public void setAuthorisationDate(Object transmissionContent) {

        if (transmissionContent instanceof SignedTransmissionContent) {
            ((SignedTransmissionContent) transmissionContent).setAuthorisationDate(DateTimeLogic.getCurrentDate());
        }
    }

    /**
     * Any failure while wrapping, parsing or casting is rethrown as ContentInfoException, for
     * example a root node that is not a BaseDetails.
     */
    public Object fromExternalForm(java.lang.String externalForm, Object referenceNode) throws ContentInfoException {

        Object rootNode = null;

        try {

            String ltTransmissionTag = null;
            String xmlCopy = null;

            // If we are processing a request message then we need to 
            // build up the text needed to parse the content into an object. 
            if (m_isRequest) {
                // For a message named claim the tag is CLAIM, so the fragment is wrapped as the
                // body of a CLAIMTransmission element.
                ltTransmissionTag = getName().toUpperCase();
                // Every transmission attribute is present but empty, so the parser receives a
                // complete transmission element around the request fragment.
                String xmlHeader = "<" + ltTransmissionTag + "Transmission action='' " + " contentType='' "
                        + " locationId='' " + " transmissionDate='' " + " transmissionMode='' "
                        + " transmissionTime='' " + " transmissionVersion='' " + " registrationId='' > ";
                String xmlFooter = "</" + ltTransmissionTag + "Transmission>";

                xmlCopy = xmlHeader + externalForm + xmlFooter;
            }
            else {
                xmlCopy = externalForm;
            }

            XmlParserHandler ltParser = new XmlParserHandler(TransmissionParser.FACTORY_ROOT);
            // The reference node is set on the parser before parseXml runs.
            ltParser.setReferenceNode(referenceNode);
            ltParser.parseXml(xmlCopy);

            // If we are an request then we have genrated a request transmission
            // message and need to strip back to the underlying content of the node.            
            if (ltParser.getRootNode() instanceof TransmissionDetails) {
                // Only the first content item is returned. This also applies to non-request input
                // that parses to a TransmissionDetails. An empty contents array throws and
                // surfaces as ContentInfoException.
                rootNode = (BaseDetails) ((TransmissionDetails) ltParser.getRootNode()).getContents()[0];
            }
            else {
                rootNode = (BaseDetails) ltParser.getRootNode();
            }
        }
        catch (Exception e) {
            throw new ContentInfoException("Parsing exception", e);
        }

        return rootNode;
    }

    /**
     * Returns null rather than an empty array.
     */
    public AttachmentInfo[] getAttachmentInfo() {
        return null;
    }

    /**
     * Read mode: no value is passed, the write flag is false, and the controller puts the element
     * into returnData.
     */
    public int getBusinessObjectElement(Object root, Path objectPath, String dataType, DataHolder returnData) {

        StatusResponseDetails responseDetails = new StatusResponseDetails();
        R2GetSetBusinessObjectElementController controller =
            new R2GetSetBusinessObjectElementController(root, ((AbstractLogicPack) getLogicPack()).getAliasManager(), this, objectPath,
                dataType, null, false, returnData);
        controller.execute(responseDetails);

        return responseDetails.getCode();
    }

    public R2ReportDescriptor getReportDescriptor() {
        return m_reportDescriptor;
    }

    /**
     * Fills rows through the report descriptor and returns the code left in a StatusCode. A null
     * rootObject throws NullPointerException at the class check.
     */
    public int getReportRowObjects(Object rootObject, String reportName, Collection rows) {

        if (m_reportDescriptor == null) {
            throw new UnsupportedOperationException("getReportRowObjects. No ReportCollector defined for this type");
        }

        // isAssignableFrom on the runtime class gives the same answer as an instanceof
        // VisitableObject test.
        if (!VisitableObject.class.isAssignableFrom(rootObject.getClass())) {
            getLogger().error(
                "getReportRowObjects: Root object passed is not visitable so can not create a report. "
                    + "Throwing Unsupported Operation excpetion");
            throw new UnsupportedOperationException(
                "getReportRowObjects. Root object passed is not visitable so can not create a report");
        }

        int returnCode;
        StatusCode statusCode = new StatusCode();

        try {
            // The cast needs rootObject to be a BaseDetails. A failure here is caught below like
            // any other exception.
            m_reportDescriptor.getReportObjects(rows, (BaseDetails) rootObject, statusCode);
        }
        catch (Exception ex2) {
            // The exception is logged without its cause and swallowed, so rows may be partly
            // filled and the code is whatever statusCode held when the exception was thrown.
            getLogger().error("getReportObjects: Throwing excpetion when visiting root/claim ");
            // Do nothing at this point
        }

        returnCode = statusCode.getCode();

        return returnCode;
    }

    public ContentInfo[] getResponseMessages() {
        return m_responses;
    }

    /**
     * Returns null regardless of the responses given to the constructor; getResponseMessages is
     * the method that returns them.
     */
    public ContentInfo[] getResponseMessges() {
        return null;
    }

    /**
     * With a null or empty server, the logic pack's default server is used. In every case the
     * pack's default suffix is appended, so a server of A with a suffix of /s gives A/s.
     */
    public String getServerUrl(String server) {

        if (server == null || server.length() == 0) {            
            server = this.getLogicPack().getDefaultServer();
        }

        return server + ((AbstractLogicPack) getLogicPack()).getDefaultServerSuffix();
    }

    /**
     * No abnormal set handler exists for any data type.
     */
    public AbnormalSetHandler getSetHandler(Class dataType) {
        return null;
    }

    public boolean isRequest() {
        return m_isRequest;
    }

    public boolean isSecured() {
        return m_isSecured;
    }

    public int isSigned() {
        return m_isSigned;
    }

    public boolean isSynchronousOnly() {
        return m_isSynchronousOnly;
    }

    /**
     * A null root adds code 2008 and a root of the wrong type adds code 2051. Both cases then fall
     * through to the final size check, which returns false. If messages already held entries on
     * entry, the result is false even when every check passes.
     */
    public boolean isValid(Object root, Object objectPath, List messages) {

        int rc;

        if (root == null) {
            messages.add(new ValidatorException("Value passed to isValid is null.", "root Object", 2008));
            getLogger().error("isValid: object passed for validation is null.");
        }
        else if (!(root instanceof BaseDetails)) {
            messages.add(new ValidatorException("object passed for validation is of invalid type", "root Object", 2051));
            getLogger().error(
                "R2AbstractContentInfo.isValid: object passed for validation is "
                    + "not of type BaseDetails. Type is " + root.getClass().getName());
        }
        else {
            // Do we have any basic fields that are invalid?
            rc = ((BaseDetails) root).getRawLogic().isValid((BaseDetails) root);
            // A nonzero code from any check becomes the code of the added ValidatorException. The
            // later checks do not run.
            if (rc != 0) {
                messages.add(new ValidatorException("isValid:Field validation failed", "root Object", rc));
                return false;
            }

            // Are the minimum for a valid dataset have been entered?
            rc = ((BaseDetails) root).getRawLogic().isComplete((BaseDetails) root);
            if (rc != 0) {
                messages.add(new ValidatorException("isValid:Object not complete", "root Object", rc));
                return false;
            }

            // Are the set of objects consistent
            rc = ((BaseDetails) root).getRawLogic().isConsistent((BaseDetails) root);
            if (rc != 0) {
                messages.add(new ValidatorException("isValid:Object not consistent", "root Object", rc));
                return false;
            }
        }

        // True only when no check failed and the list was empty on entry.
        return messages.size() == 0;
    }

    /**
     * A reset is a set with a null value. What null means is left to the controller.
     */
    public int resetBusinessObjectElement(Object root, Path objectPath, String dataType) {
        return setBusinessObjectElement(root, objectPath, dataType, null);
    }

    /**
     * Write mode: the value and the write flag true are passed, and there is no return holder.
     */
    public int setBusinessObjectElement(Object root, Path objectPath, String dataType, String stringValue) {

        StatusResponseDetails responseDetails = new StatusResponseDetails();
        R2GetSetBusinessObjectElementController controller =
            new R2GetSetBusinessObjectElementController(root, ((AbstractLogicPack) getLogicPack()).getAliasManager(), this, objectPath,
                dataType, stringValue, true, null);
        controller.execute(responseDetails);

        return responseDetails.getCode();
    }

    public int setBusinessObjectCondition(Object root, Path objectPath, String conditionType) {

        // The anonymous subclass overrides getMappingType, so the controller looks up condition
        // aliases (CON) and not element aliases.
        R2GetSetBusinessObjectElementController controller =
            new R2GetSetBusinessObjectElementController(root, ((AbstractLogicPack) getLogicPack()).getAliasManager(), this, objectPath,
                conditionType, null, true, null) {
                public String getMappingType() {
                    return R2BaseController.ALIAS_BUSINESS_OBJECT_CONDITION;
                }
            };

        StatusResponseDetails responseDetails = new StatusResponseDetails();
        controller.execute(responseDetails);

        // Map the non-alias did not map to the most reasonable 
        // response for this business rule 
        if (responseDetails.getCode() == 2004) {
            // For conditions, code 2004 from the controller is reported as 2009. Every other code
            // passes through unchanged.
            responseDetails.setCode(2009);
        }

        return responseDetails.getCode();
    }

    /**
     * The cancel controller decides the code; see R2CancelBusinessObjectController.
     */
    public int cancelBusinessObject(Object root, Path objectPath) {
        StatusResponseDetails responseDetails = new StatusResponseDetails();

        R2CancelBusinessObjectController controller =
            new R2CancelBusinessObjectController(root, ((AbstractLogicPack) getLogicPack()).getAliasManager(), this, objectPath);
        controller.execute(responseDetails);

        return responseDetails.getCode();
    }

    /**
     * Returns the generated XML, or null if anything throws, for example a root that is not a
     * VisitableObject or a handler that is not an XmlGenerator. The local response code only
     * chooses between these two results and is never returned.
     */
    public String toExternalForm(Object rootObject) {
        StatusResponseDetails responseDetails = new StatusResponseDetails();

        responseDetails.setCode(0);

        String xml = null;

        try {
            StringWriter writer = new StringWriter();
            DefaultTransmissionVisitor visitor = getTransmissionVisitor();

            ((XmlGenerator) getTransmissionVisitor().getHandler()).setWriter(writer);
            visitor.visit((VisitableObject) rootObject);

            // Closing a StringWriter has no effect, so toString still returns the generated text.
            writer.close();
            xml = writer.toString();

            getLogger().debug("R2AbstractContentInfo.toExtenalForm - xml generated : " + xml);
        }
        catch (Exception e) {
            responseDetails.setCode(1999);
            getLogger().error("fromContentToXml: exception caught - ", e);
        }

        return (responseDetails.getCode() == 0) ? xml : null;

        
    }

    protected R2ContentFactory getContentFactory() {
        return m_contentFactory;
    }

    public String getDefaultAction() {
        return m_defaultAction;
    }

    /**
     * Loads getName() plus Dev.xml through the class loader of the runtime class. Both a missing
     * resource and a read error surface as UnsupportedOperationException, and the read error is
     * logged first.
     */
    public String getDevelopmentContent() {

        InputStream contentStream = null;
        String inputFileName = null;

        inputFileName = getName() + SUFFIX_DEV_XML;

        contentStream = this.getClass().getClassLoader().getResourceAsStream(inputFileName);

        if (contentStream == null) {
            throw new UnsupportedOperationException(
                "Method getDevelopmentContent is not supported for ContentInfo name: " + getName()
                    + " Unable to develpment mode XMl in file: " + inputFileName);
        }

        try {
            return IoUtil.readToString(contentStream);
        }
        catch (IOException e) {            
            getLogger().warn(
                "getDevelopmentContent: IOException while reading the dedevelopment XML "
                    + "from stream: " + contentStream.toString(), e);

            throw new UnsupportedOperationException("Method getDevelopmentContent is not supported");
        }
    }

    /**
     * The report controller gets no path and resolves dataType against the root.
     */
    public int getReportElement(Object root, String dataType, DataHolder returnData) {

        StatusResponseDetails responseDetails = new StatusResponseDetails();
        R2GetReportElementController controller =
            new R2GetReportElementController(root, ((AbstractLogicPack) getLogicPack()).getAliasManager(), this, dataType, returnData);
        controller.execute(responseDetails);

        return responseDetails.getCode();
    }

    /**
     * With product P, message name claim and major version 2, the result is
     * HICRequestID=P:claim:2.
     */
    protected String getHicRequestID() {
        return "HICRequestID=" + getLogicPack().getProduct() + ":" + getName() + ":" + getLogicPack().getMajorVersion();
    }

    /**
     * Unlike the other controllers, the list controller is built without this message descriptor.
     */
    public int listBusinessObject(Object root, Path objectPath, String dataType, DataHolder returnData) {
        StatusResponseDetails responseDetails = new StatusResponseDetails();

        R2ListBusinessObjectController controller =
            new R2ListBusinessObjectController(root, ((AbstractLogicPack) getLogicPack()).getAliasManager(), objectPath,
                dataType, returnData);
        controller.execute(responseDetails);

        return responseDetails.getCode();
    }
    
     protected DefaultTransmissionVisitor getTransmissionVisitor() {
        return m_transmissionVisitor;
    }

    /**
     * Transmission content is passed to the typed overload, so a subclass that overrides that
     * overload changes the result. Any other object gives false.
     */
    public boolean isAcceptableError(Object response) {
        
        // Default behaviour return false
        if (response instanceof TransmissionContent) {
            return isAcceptableError((TransmissionContent) response);
        }
        
        return false;
    }

    /**
     * Base result for transmission content is false.
     */
    public boolean isAcceptableError(TransmissionContent response) {
        
        // Default behaviour return false
        return false;
    }

    /**
     * Any object that is not transmission content gives 99. Transmission content gets whatever the
     * typed overload returns.
     */
    public int isProcessed(Object response) {
        
        // Default behaviour return 99
        int isProcessed = 99;
        
        if (response instanceof TransmissionContent) {
            isProcessed = isProcessed((TransmissionContent) response);
        }
        
        return isProcessed;
        
    }

    /**
     * Base result for transmission content is also 99.
     */
    public int isProcessed(TransmissionContent response) {
        
        // Default behaviour return 99
        return 99;
        
    }

    /**
     * Returns 0 for every response.
     */
    public int getResponseReturnCode(Object response) {
        
        return 0;
    }
}
