/*
 * Base for a message type that creates, parses, serialises, validates, reports on and
 * version-transforms its business objects. Object creation and XML binding go through the
 * ContentFactory, which also supplies the logic attached to each details object. Element get, set,
 * create, list and report lookups are delegated to controller objects built with the logic pack's
 * AliasManager; each controller fills a fresh StatusCode whose code is returned. Several methods
 * cast the logic pack to AbstractLogicPack, so they need a pack of that type. isValid and
 * setBusinessObjectElement remap code 9202 to 9201 when the pack implements Map9202Interface.
 */
package au.gov.welberel.hiconline.logic.spi;

import au.gov.welberel.hiconline.lib.business.BaseDetails;
import au.gov.welberel.hiconline.lib.business.BaseDetailsImpl;
import au.gov.welberel.hiconline.lib.business.Path;
import au.gov.welberel.hiconline.lib.business.StatusCode;
import au.gov.welberel.hiconline.lib.business.ValidatorException;
import au.gov.welberel.hiconline.lib.utility.DataHolder;
import au.gov.welberel.hiconline.lib.utility.IoUtil;
import au.gov.welberel.hiconline.lib.utility.StringUtil;
import au.gov.welberel.hiconline.lib.utility.Visitable;
import au.gov.welberel.hiconline.lib.xml.BindManager;
import au.gov.welberel.hiconline.lib.xml.TransformException;
import au.gov.welberel.hiconline.lib.xml.TransformManager;
import au.gov.welberel.hiconline.lib.xml.XmlTransformer;
import au.gov.welberel.hiconline.logic.core.AttachmentInfo;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.logic.core.ContentInfoException;
import au.gov.welberel.hiconline.logic.core.LogicPack;
import au.gov.welberel.hiconline.logic.core.TransformContext;
import au.gov.welberel.hiconline.logic.core.TransformableContentInfo;
import au.gov.welberel.hiconline.logic.core.UnsupportedTransformException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Collection;
import java.util.List;

import javax.xml.bind.JAXBException;
import javax.xml.transform.TransformerConfigurationException;

public abstract class AbstractContentInfo extends AbstractBaseInfo implements ContentInfo, TransformableContentInfo{

    /**
     * Defaults used by the shortest constructor: one message as both maximum and minimum.
     */
    public static final int DEFAULT_MAX_MESSAGES = 1;
    public static final int DEFAULT_MIN_MESSAGES = 1;
    /**
     * Separator between the parts of the value built by getHicRequestID.
     */
    public static final String CODE_REQUEST_ID_SEPERATOR = ":";

    /**
     * Suffixes appended to getName() to find development-mode resources on the classpath.
     */
    public static final String SUFFIX_DEV_XML = "Dev.xml";
    public static final String SUFFIX_DEV_MIME = "Dev.mime";

    private ContentFactory m_contentFactory;
    private boolean m_isRequest;
    private boolean m_isSecured;
    private boolean m_isSynchronousOnly;
    private int m_isSigned;
    /**
     * Response message types, returned as this same array by getResponseMessages.
     */
    private ContentInfo[] m_responses;
    private ReportDescriptor m_reportDescriptor;
    /**
     * Null unless the longest constructor is given a value.
     */
    private String m_defaultAction;

    public AbstractContentInfo(int isSigned,
                               boolean isSecured,
                               boolean isSynchronousOnly,
                               boolean isRequest,
                               String name,
                               String[] knownNames,
                               ContentFactory contentFactory,
                               LogicPack containingLogicPack,
                               ContentInfo[] responses,
                               ReportDescriptor reportDescriptor) {
        this(isSigned, isSecured,isSynchronousOnly, isRequest, name, knownNames, contentFactory, containingLogicPack,
                responses, reportDescriptor,DEFAULT_MAX_MESSAGES, DEFAULT_MIN_MESSAGES);
    }

    public AbstractContentInfo(int isSigned,
                               boolean isSecured,
                               boolean isSynchronousOnly,
                               boolean isRequest,
                               String name,
                               String[] knownNames,
                               ContentFactory contentFactory,
                               LogicPack containingLogicPack,
                               ContentInfo[] responses,
                               ReportDescriptor reportDescriptor,
                               int maxMessages,
                               int minMessages) {
        // Passes no default action, so getDefaultAction returns null for objects built this way.
        this(isSigned, isSecured, isSynchronousOnly, isRequest, name, knownNames,
        contentFactory, containingLogicPack, responses,reportDescriptor, maxMessages,
        minMessages, null);
    }

    public AbstractContentInfo(int isSigned,
                               boolean isSecured,
                               boolean isSynchronousOnly,
                               boolean isRequest,
                               String name,
                               String[] knownNames,
                               ContentFactory contentFactory,
                               LogicPack containingLogicPack,
                               ContentInfo[] responses,
                               ReportDescriptor reportDescriptor,
                               int maxMessages,
                               int minMessages,
                               String defaultAction) {
        super(name, maxMessages, minMessages,containingLogicPack, knownNames);
        m_isSigned = isSigned;
        m_isSecured = isSecured;
        m_isSynchronousOnly = isSynchronousOnly;
        m_isRequest = isRequest;
        m_contentFactory  = contentFactory;
        m_responses = responses;
        m_reportDescriptor = reportDescriptor;
        m_defaultAction =   defaultAction;
    }



    /**
     * Builds a CreateBusinessObjectController over the caller's DataHolder and the pack's alias
     * manager, runs it, and returns the code it left in the StatusCode. The cast requires the
     * logic pack to be an AbstractLogicPack.
     */
    public int createBusinessObject(DataHolder classes, Path parentPathElement, String newElementName,
                                                               String typeHint, Path newElementPathElement) {

        StatusCode sc = new StatusCode();
        CreateBusinessObjectController controller = new CreateBusinessObjectController(classes,
                                                                                       ((AbstractLogicPack)getLogicPack()).getAliasManager(),
                                                                                       this,
                                                                                       parentPathElement,
                                                                                       newElementName,
                                                                                       typeHint,
                                                                                       newElementPathElement);
        controller.execute(sc);

        return sc.getCode();
    }


    public Object createRootObject() {
        // The new empty root gets logic freshly created by the factory attached before it is
        // returned, so it can validate through that logic.
        BaseDetails details = m_contentFactory.createDetails();
        m_contentFactory.createLogic().setLogicFor(details);
        return details;
    }

    public Object fromExternalForm(String xmlBuffer) throws ContentInfoException {

        try {
            // Unmarshals the XML into the factory's details class; the cast assumes that class
            // implements BaseDetails.
            BaseDetails details = (BaseDetails) BindManager.getInstance().fromXml(xmlBuffer,getContentFactory().getDetailsClass());
            // Attaches the factory's getLogic result, not createLogic as in createRootObject.
            getContentFactory().getLogic().setLogicFor(details);
            return details;
        }
        catch (JAXBException e) {
            // JAXB failures surface as ContentInfoException with the cause kept.
            throw new ContentInfoException("Parsing exception",e);
        }
    }


    public AttachmentInfo[] getAttachmentInfo() {
        return null;
    }

    public int getBusinessObjectElement(Object root, Path path, String elementName, DataHolder holder) {
        StatusCode sc = new StatusCode();
        // Uses the same controller as setBusinessObjectElement, but in read mode: value null, set
        // flag false, and the result written into holder.
        GetSetBusinessObjectElementController controller = new GetSetBusinessObjectElementController(root,
                                                                                       ((AbstractLogicPack)getLogicPack()).getAliasManager(),
                                                                                       this,
                                                                                       path,
                                                                                       elementName,
                                                                                       null,
                                                                                       false,
                                                                                       holder);
        controller.execute(sc);
        return sc.getCode();
    }

    public int getReportRowObjects(Object root, String reportType, Collection rows) {
        // Without a report descriptor no report can be built, so this throws an unchecked
        // exception instead of returning a status code.
        if (m_reportDescriptor == null) {
            throw new java.lang.UnsupportedOperationException("getReportRowObjects. No ReportCollector defined for this type");
        }
        //We can only process this if the root is instance of Visitable
        if (!Visitable.class.isAssignableFrom(root.getClass())) {
            this.getLogger().error("getReportRowObjects: Root object passed is not visitable so can not create a report. Throwing Unsupported Operation excpetion");
            throw new java.lang.UnsupportedOperationException("getReportRowObjects. Root object passed is not visitable so can not create a report");
        }

        StatusCode status = new StatusCode();
        // The descriptor adds row objects to the caller's rows collection and records its outcome
        // in status. root must be non-null, since its class is read above.
        m_reportDescriptor.getReportObjects(rows,(Visitable)root,status);

        return status.getCode();
    }


    public ContentInfo[] getResponseMessages() {
        return m_responses;
    }


    public ContentInfo[] getResponseMessges() {
        return null;
    }




    public String getServerUrl(String serverName) {

        // A null or empty name falls back to the pack's default server. The pack's default suffix
        // is then appended, so name "S" and suffix "/x" give "S/x".
        if (serverName == null || serverName.length() == 0) {
            serverName = getLogicPack().getDefaultServer();
        }

        return new StringBuffer().append(serverName).append(((AbstractLogicPack)getLogicPack()).getDefaultServerSuffix()).toString();
    }

    public AbnormalSetHandler getSetHandler(Class arg1) {
        return null;
    }

    public  boolean isRequest() {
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

    public boolean isValid(Object details, Object context,List errs) {
        if (details == null) {
            // A null object adds one ValidatorException with error 2008; the translation step
            // below still runs.
            errs.add(new ValidatorException("Value passed to isValid is null.","root Object",2008));
            this.getLogger().error("isValid: object passed for validation is null.");
        }
        else {
            // An object of the wrong class adds error 2051 and is not passed on to the logic.
            if (!m_contentFactory.getDetailsClass().isInstance(details)) {
                errs.add(new ValidatorException("Coding bug AbstractContentInfo","root Object",2051));
                getLogger().error(new StringBuffer("isValid: object passed for validation is not of type '").
                                  append(m_contentFactory.getDetailsClass()).
                                  append("'. Type is ").append(details.getClass().getName()).
                                  toString());
            }
            else {
                //Set MajorVersion in Thread Local Storage
                if (ThreadVersion.getLogicPackMajorVersion() == null) {
                    // Only sets the major version when none is stored for this thread yet; an
                    // earlier value on the thread is kept.
                    ThreadVersion.setLogicPackMajorVersion(this.getLogicPack().getMajorVersion());
                }

                // The factory's logic appends its own ValidatorExceptions to errs.
                m_contentFactory.getLogic().isValid((BaseDetails)details,context,errs);
            }
        }
        
        //translate codes if necesary
        if (null != errs && doTranslation()) {
        	
        	// Each entry must be a ValidatorException or the cast throws. Entries with error 9202
        	// are replaced in place by a new exception with the same context and field and error
        	// 9201, so the list length does not change.
        	for (int i=0; i < errs.size(); i++) {
        		
        		ValidatorException ve = (ValidatorException) errs.get(i);
        		if (ve.getError() == 9202) {
        			errs.set(i, new ValidatorException(ve.getContext(), ve.getField(), 9201));
        		}
        		
        	}        	
        	
        }
        
        

        // Valid means errs is empty after all steps, so entries the caller put in errs beforehand
        // also make this return false.
        return errs.size() == 0;
    }

    public int setBusinessObjectElement(Object root, Path path, String elementName, String value) {
        StatusCode sc = new StatusCode();
        // Write mode of the shared controller: the value is given, the set flag is true, and there
        // is no holder.
        GetSetBusinessObjectElementController controller = new GetSetBusinessObjectElementController(root,
                                                                                       ((AbstractLogicPack)getLogicPack()).getAliasManager(),
                                                                                       this,
                                                                                       path,
                                                                                       elementName,
                                                                                       value,
                                                                                       true,
                                                                                       null);
        controller.execute(sc);

        //translate error codes.
        if (9202 == sc.getCode() && doTranslation()) {
        	// Same remapping as in isValid. A controller code of 9202 becomes 9201 for a
        	// Map9202Interface pack; any other code passes through unchanged.
        	sc.setCode(9201);
        }

        
        return sc.getCode();
    }

    private boolean doTranslation() {
    	boolean doTranslation = false;
		// True only when the logic pack implements Map9202Interface.
		if (this.getLogicPack() instanceof Map9202Interface) {
			doTranslation = true;
		}
		return doTranslation;
	}

	public String toExternalForm(Object details) throws ContentInfoException {
        try {
            return BindManager.getInstance().toXml(details,getContentFactory().getDetailsClass());
        }
        catch (JAXBException e) {
            // The object is logged through dumpDetails before the exception is rethrown.
            dumpDetails(details);
            throw new ContentInfoException("Parsing exception",e);
        }
    }

    /**
     * Only BaseDetailsImpl objects are dumped; anything else, including null, gets an info line
     * instead. Any exception while dumping is logged at debug level and swallowed, so the JAXB
     * exception thrown by toExternalForm still reaches the caller.
     */
    private void dumpDetails(Object details) {
        try {
            if ((details != null) && (details instanceof BaseDetailsImpl)){
                BaseDetailsImpl bdi = (BaseDetailsImpl)details;         

                ByteArrayOutputStream xml = new ByteArrayOutputStream();
                PrintWriter beanstream = new PrintWriter(xml);
                bdi.dumpDetails(beanstream);
                getLogger().error(xml);
            }
            else {
                getLogger().info(new StringBuffer().append("Cannot dump inJava - not instance of BaseDetailsImpl").append(details).toString());
            }
        }
        catch (Exception e) {
            getLogger().debug("Error dumping inJava Message",e);
        }
    }


    protected ContentFactory getContentFactory() {
        return m_contentFactory;

    }


    /**
     * Method getDevelopmentContent returns the development-mode content for this message type, read from the
     * classpath resource named after the content info with the suffix Dev.mime or, if that is missing, Dev.xml.
     *
     * @return String - the content of the resource.
     */
    public String getDevelopmentContent() {
        String data = null;
        InputStream infile = null;

        // For example, name Claim looks for "ClaimDev.mime" first, then "ClaimDev.xml".
        String devfileMime = new StringBuffer().append(getName()).append(SUFFIX_DEV_MIME).toString();
        String devfileXml = new StringBuffer().append(getName()).append(SUFFIX_DEV_XML).toString();


        // Loaded through the class loader of the runtime class, so the name is resolved from that
        // loader's classpath root.
        infile = getClass().getClassLoader().getResourceAsStream(devfileMime);

        if (infile == null) {
            infile = getClass().getClassLoader().getResourceAsStream(devfileXml);
        }

        if (infile != null) {
            try {
                data = IoUtil.readToString(infile);
            }
            catch (IOException e) {
                getLogger().warn(new StringBuffer("getDevelopmentContent: IOException while reading the development XML from stream: ").
                                 append(infile.toString()).toString(),e);
                // A read failure is logged with its cause, but it is reported as
                // UnsupportedOperationException, the same as a missing resource.
                throw new UnsupportedOperationException("Method getDevelopmentContent is not supported");
            }
        }
        else {
            // Neither resource was found; the message names only the Dev.xml file.
            throw new UnsupportedOperationException(new StringBuffer().append("Method getDevelopmentContent is not supported for ContentInfo name: ").
                                                    append(getName()).append(" Unable to find development mode XML in file: ").
                                                    append(devfileXml).toString());
        }

        return data;
    }

    public String getDefaultAction() {
        return m_defaultAction;
    }

    public int getReportElement(Object root, String elementName, DataHolder holder) {
        StatusCode sc = new StatusCode();
        // Builds a GetReportElementController for one named element of root and returns its status
        // code; results go into holder.
        GetReportElementController controller = new GetReportElementController(root,((AbstractLogicPack)getLogicPack()).getAliasManager(),
                                                                               this,elementName,holder);
        controller.execute(sc);
        return sc.getCode();
    }


    protected String getHicRequestID() {
        StringBuffer sb = new StringBuffer();
        // For example, product P, name Claim and major version 3 give "HICRequestID=P:Claim:3".
        return sb.append("HICRequestID=").
                append(getLogicPack().getProduct()).
                append(CODE_REQUEST_ID_SEPERATOR).
                append(getName()).
                append(CODE_REQUEST_ID_SEPERATOR).
                append(getLogicPack().getMajorVersion()).
                toString();
    }

    public int listBusinessObject(Object root, Path parentPath, String actionName, DataHolder collec) {
        StatusCode sc = new StatusCode();
        // Unlike the other controllers, this one is not given this content info, only the root,
        // alias manager, parent path, action name and the collection to fill.
        ListBusinessObjectController controller = new ListBusinessObjectController(root,
                                                                                   ((AbstractLogicPack)getLogicPack()).getAliasManager(),
                                                                                   parentPath,
                                                                                   actionName,
                                                                                   collec);

        controller.execute(sc);
        return sc.getCode();
        
    }


    /**
     * Transforms a message between MajorVersions using the transforms registered with the
     * LogicPack's TransformManager. If both versions are the same the input message is returned unchanged.
     *
     * @param transform TransformContext.
     * @return String String representation of the converted message.
     */
    public String transform(TransformContext transform) throws UnsupportedTransformException,TransformException {

        String newMessageBuff = null;
        // A null context, or an empty from or to version, is rejected before any other work.
        if (transform == null ||  StringUtil.isEmptyString(transform.getFromMajorVersion())
                || StringUtil.isEmptyString(transform.getToMajorVersion())) {
            throw new UnsupportedTransformException(new StringBuffer().
                                                    append("Missing transform details for ").append(transform).
                                                    toString());
        }

        // When both versions are equal, the input message is returned as is and no transform
        // manager is needed.
        if (transform.getFromMajorVersion().equals(transform.getToMajorVersion())) {
            getLogger().info(new StringBuffer().append("transform: no transform required as fromMajor and toMajor verion are the same. ").
                             append("Simply returning input version. Transfrom Context: ").append(transform).
                             toString());
            newMessageBuff = transform.getFromMessage();
        }
        else {
            getLogger().debug(new StringBuffer().
                              append("transform: Requested for ").append(getLogicPack().getName()).
                              append(" fromMajorVersion='").append(transform.getFromMajorVersion()).
                              append("'").append(" toMajorVersion='").append(transform.getToMajorVersion()).
                              append("'").toString());

            // Needs an AbstractLogicPack whose transform manager was set through
            // setTransformManager; otherwise the lookup below fails on null.
            TransformManager manager = ((AbstractLogicPack)getLogicPack()).getTransformManager();
            XmlTransformer xslt = null;
            try {
                xslt= manager.getXmlTransformer(transform.getFromMajorVersion(),
                                                           transform.getToMajorVersion());
                // A version pair with no registered transformer is reported, like the
                // configuration failure below, as UnsupportedTransformException.
                if (xslt == null) {
                    throw new UnsupportedTransformException(new StringBuffer().
                                                            append("No registered transform from '").append(transform.getFromMajorVersion()). append("' ").
                                                            append(" to '").append(transform.getToMajorVersion()).append("'").
                                                            toString());
                }
            }
            catch (TransformerConfigurationException e) {
                throw new UnsupportedTransformException(new StringBuffer().append("Cannot find tranform info for ").
                                                        append(transform.getFromMajorVersion()).toString(),e);
            }

            StringWriter sw = new StringWriter();
            // Reads the source message from a StringReader and collects the output in memory; a
            // TransformException from the transformer propagates to the caller.
            xslt.transform(null,new StringReader(transform.getFromMessage()) , sw);
            newMessageBuff = sw.toString();
        }

        return newMessageBuff;
    }


}
