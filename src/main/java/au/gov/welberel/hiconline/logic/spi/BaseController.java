package au.gov.welberel.hiconline.logic.spi;

import au.gov.welberel.hiconline.lib.business.BaseDetails;
import au.gov.welberel.hiconline.lib.business.BaseLogic;
import au.gov.welberel.hiconline.lib.business.PathTool;
import au.gov.welberel.hiconline.lib.business.StatusCode;
import au.gov.welberel.hiconline.lib.logging.LoggingObject;
import au.gov.welberel.hiconline.lib.utility.DataHolder;
import au.gov.welberel.hiconline.lib.utility.JavaUtil;

import java.lang.reflect.Method;

/**
 * Define the base controller.
 */
public abstract class BaseController extends LoggingObject
{
    /**
     * One PathTool per controller, created here and never replaced.
     */
    private   PathTool                                    m_pathTool = new PathTool();
  
    //resolved business objects according to path
    private   BaseDetails[]                               m_targetBusinessObjects = null;

    //root object
    private DataHolder           m_rootContent = null;
    private AbstractContentInfo     m_messageDescriptor = null;
    private AliasManager            m_aliasManager = null;

    /**
     * Alias type prefixes passed to mapAlias; each is joined to the alias name with '_'.
     */
    public static final String ALIAS_BUSINESS_OBJECT_TYPE      = "BOT";
    public static final String ALIAS_BUSINESS_OBJECT_ELEMENT   = "BOE";
    public static final String ALIAS_REPORT                    = "REP";
    public static final String ALIAS_BUSINESS_OBJECT_CONDITION = "CON";
    
    /**
     * The root content holder is shared, so setRootObject writes through to whoever else holds it.
     */
    public BaseController(DataHolder rootContent, AliasManager aliasManager, AbstractContentInfo messageDescriptor)
    {
        m_rootContent     = rootContent;
        m_aliasManager    = aliasManager;
        m_messageDescriptor = messageDescriptor;
    }
  
    /**
     * Resolve the content controller to the business objects supplied by
     * the path supplied.
     * Sets the target content to the business objects returned.
     * This method may be called in doWork().
     *
     * @param rootObjects   The root business objects that the add controller will work on.
     *                      Optionally, this can be null to use the root object of the
     *                      ContentController.
     * @param path          The path to be resolved by this controller.
     * @param statusCode    The status code for the operation.
     *
     * @return     True if the path could be resolved into a data object, false otherwise.
     *             Use the status code for more details on the error.
     *
     */
    protected boolean doResolveBusinessObjects(BaseDetails[] rootObjects, String path, StatusCode statusCode)
    {
        BaseDetails[] tempObjects = null;
        //use set root object if nothing is provided.
        if (rootObjects == null)
        {
            // Only consulted when the caller passes null roots; an explicit empty array goes
            // straight to path resolution.
            BaseDetails rootObject = getRootObject();
            if(rootObject != null)
            {
                rootObjects = new BaseDetails[] {rootObject};
            }
            else
            {
                statusCode.setCode(ReturnLogicSpiCodes.CODE_NO_CLAIM_OBJECT_FOR_SESSION);
                getLogger().error("doResolveBusinessObjects: No root object to resolve path for RC: " +
                                  statusCode.getCode());
                return false;
            }
        }

        // Passes false to resolvePath; the result is stored before it is checked, so a failed
        // resolve still overwrites any earlier targets with null or an empty array.
        tempObjects = getPathTool().resolvePath(rootObjects, path, false);

        //return target objects for the calling controller.
        m_targetBusinessObjects = tempObjects;

        // A null result and a zero-length result are both treated as an unresolved path.
        if (m_targetBusinessObjects == null  ||
            m_targetBusinessObjects.length < 1)
        {
            statusCode.setCode(ReturnLogicSpiCodes.CODE_INVALID_BUSINESS_OBJECT_PATH);
            getLogger().error("doResolveBusinessObjects: Path did not resolve to object. Path: '" +
                              path + "' RC: " +
                              statusCode.getCode());
            return false;
        }

        return true;
    }
  
    /**
     * Performs the controller's work. Implementing classes should use
     * getTargetBusinessObjects() in their implementation.
     */
    protected abstract boolean     doWork(StatusCode statusCode);
  
    /**
     * This method is used to execute the content controller.
     */
    public boolean execute(StatusCode statusCode)
    {
        try
        {
            // The boolean from doWork is ignored; success is judged solely by the status code.
            doWork(statusCode);
        }
        catch(Exception e)
        {
            // Any exception from doWork is turned into code 1999 and logged, never rethrown.
            statusCode.setCode(ReturnLogicSpiCodes.CODE_UNEXPECTED_API_EXCEPTION);
            getLogger().error("execute: Unexpected exception occured. Return code " +
                              statusCode.getCode(),
                              e);
        }
    
        // True only when the status code is still 0, so doWork must set a non-zero code to signal
        // failure.
        return (statusCode.getCode() == 0);
    }
  
    protected Method   getMethod(Class  clazz,
                                 String methodName,
                                 Class  parameterTypes[]) throws NoSuchMethodException
    {
        return JavaUtil.getMethod(clazz, methodName, parameterTypes);
    }
    
    /**
     * Maps an alias to a business object element name i.e. field name.
     * 
     * @param logic            The logic instance that defines the alias mapping for an 
     *                         element
     * @param objectType       The alias object type that prefixes the alias with a '_' separator ie BOT, BOE, CON, REP
     * @param alias            The alias name that was defined by XML in the validation file
     *                         does not include the "BOE_" that always prefixes this name
     * @param accessAttributes The access level passed to the alias manager.
     * @param statusCode       The status code for the operation.
     * 
     * @return The mapped business object element on success, otherwise null and the statusCode 
     *         has been updated with a non-zero value
     */
    protected String mapAlias(BaseLogic  logic, 
                              String     objectType,
                              String     alias,
                              String     accessAttributes,
                              StatusCode statusCode)
    {
        String elementName = null;
        
        // A null logic fails with 1999 without logging, unlike the name-based overload.
        if(logic == null)
        {
            statusCode.setCode(1999);
            return elementName;
        }
        
        elementName = mapAlias(logic.getName(), 
                               objectType,
                               alias, 
                               accessAttributes, 
                               statusCode);
        
        return elementName;        
    }
    
    /**
     * Maps an alias to a business object element name i.e. field name.
     * 
     * 
     * @param logicName        The name of the logic that defines the alias mapping for an 
     *                         element
     * @param objectType       The alias object type that prefixes the alias with a '_' separator ie BOT, BOE, CON, REP
     * @param alias            The alias name that was defined by XML in the validation file
     *                         does not include the "BOE_" that always prefixes this name
     * @param accessAttributes The access level passed to the alias manager.
     * @param statusCode       The status code for the operation.
     * 
     * @return The mapped business object element on success, otherwise null and the statusCode 
     *         has been updated with a non-zero value
     */
    protected String mapAlias(String    logicName, 
                              String    objectType,
                              String    alias,
                              String    accessAttributes,
                              StatusCode statusCode)
    {
        String elementName = null;

        // The type prefix is joined with '_', e.g. type "BOE" and alias "Surname" give
        // "BOE_Surname", which is the key looked up.
        alias       = objectType + "_" + alias;
        elementName = getAliasManager().mapAlias(logicName,
                                                 alias, 
                                                 accessAttributes);

        // An empty mapping is treated like a missing one and returned as null, so callers only
        // need a null check.
        if(elementName == null ||
           elementName.length() == 0)
        {
            statusCode.setCode(1999);
            getLogger().error("mapAlias: Unable to resolve alias to element. Alias: " + alias +
                              "  accessLevel: " + accessAttributes +
                              "  logic: " + logicName +
                              "  Return code: " + statusCode.getCode());
            elementName = null;
        }
        
        return elementName;
    }
    
    /**
     * Set the  target object.
     */
    protected void setTargetBusinessObjects(BaseDetails[] objects)
    {
        m_targetBusinessObjects = objects;
    }
    
    /**
     * Get the  target object.
     */
    protected BaseDetails[] getTargetBusinessObjects()
    {
        return m_targetBusinessObjects;
    }

    /**
     * Throws ClassCastException if the holder contains something other than a BaseDetails.
     */
    public BaseDetails getRootObject() 
    {
        return (BaseDetails)m_rootContent.getValue();
    }

    public void setRootObject(BaseDetails rootObject) 
    {
        m_rootContent.setValue(rootObject);
    }

    public AliasManager getAliasManager() 
    {
        return m_aliasManager;
    }

    public AbstractContentInfo getMessageDescriptor() 
    {
        return m_messageDescriptor;
    }    

    protected PathTool getPathTool() 
    {
        return m_pathTool ;
    }    
}
