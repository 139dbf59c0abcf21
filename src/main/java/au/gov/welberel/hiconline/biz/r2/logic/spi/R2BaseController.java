/*
 * Shared base for controllers that carry out one operation on a content tree whose root sits in a
 * DataHolder. Callers build a controller and call execute, which runs the subclass's doWork and
 * turns any escaped exception into code 1999. The outcome is the code left in the
 * StatusResponseDetails, and execute returns true only when that code is 0. Helpers resolve a path
 * to target objects, kept in a field for later steps of doWork, and map alias names to property
 * names through the alias manager. The root is read from and written back to the holder, so a
 * replaced root is visible to anyone sharing that holder.
 */
package au.gov.welberel.hiconline.biz.r2.logic.spi;

import au.gov.welberel.hiconline.lib.logging.LoggingObject;
import au.gov.welberel.hiconline.lib.utility.DataHolder;
import au.gov.welberel.hiconline.lib.utility.JavaUtil;
import au.gov.welberel.hiconline.logic.spi.AliasManager;
import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.BaseLogic;
import au.gov.welberel.mecpms.lib.business.PathTool;

import java.lang.reflect.Method;

public abstract class R2BaseController extends LoggingObject {
    private PathTool m_pathTool = new PathTool();
    /**
     * Null until doResolveBusinessObjects succeeds or setTargetBusinessObjects is called. A failed
     * resolve can also leave it null or empty.
     */
    private BaseDetails[] m_targetBusinessObjects = null;
    private DataHolder m_rootContent;
    private R2AbstractContentInfo m_messageDescriptor;
    private AliasManager m_aliasManager;

    /**
     * Alias type prefixes. mapAlias joins one of them with a type name to form the alias key.
     */
    public static final String ALIAS_BUSINESS_OBJECT_TYPE = "BOT";
    public static final String ALIAS_BUSINESS_OBJECT_ELEMENT = "BOE";
    public static final String ALIAS_REPORT = "REP";
    public static final String ALIAS_BUSINESS_OBJECT_CONDITION = "CON";

    public R2BaseController(DataHolder rootObject, AliasManager aliasManager, R2AbstractContentInfo messageDescriptor) {
        m_rootContent = rootObject;
        m_aliasManager = aliasManager;
        m_messageDescriptor = messageDescriptor;
    }

    /**
     * With null targets the path is resolved from the root. No root gives 2008, and a path
     * matching nothing gives 2050. On success the matches are stored and the response code is left
     * untouched.
     */
    protected boolean doResolveBusinessObjects(BaseDetails[] targetObjects, String path, StatusResponseDetails response) {

        if (targetObjects == null) {
            BaseDetails rootObject;
            rootObject = getRootObject();

            if (rootObject == null) {
                response.setCode(2008);
                getLogger().error(
                    "doResolveBusinessObjects: No root object to resolve path for RC: " + response.getCode());
                return false;
            }

            targetObjects = new BaseDetails[] { rootObject };
        }

        m_targetBusinessObjects = m_pathTool.resolvePath(targetObjects, path, false);

        if (m_targetBusinessObjects == null || m_targetBusinessObjects.length < 1) {
            response.setCode(2050);
            getLogger().error(
                "doResolveBusinessObjects: Path did not resolve to object. " 
                + "Path: \'" + path + "\' RC: " + response.getCode());
            return false;
        }       
        return true;
    }

    protected abstract boolean doWork(StatusResponseDetails response);

    public boolean execute(StatusResponseDetails responseDetails) {
        try {
            // The boolean from doWork is ignored. Only the code in responseDetails decides the
            // result.
            doWork(responseDetails);
        }
        catch (Exception ex2) {
            responseDetails.setCode(1999);
            getLogger().error("execute: Unexpected exception occured. Return code " + responseDetails.getCode(), ex2);
        }

        return responseDetails.getCode() == 0;
    }

    protected String fromContentToXml(StatusResponseDetails responseDetails) {
        responseDetails.setCode(0);

        String xml = null;

        return (responseDetails.getCode() == 0) ? xml : null;
    }

    protected Method getMethod(Class pvt_class, String methodName, Class[] paramList) throws NoSuchMethodException {
        return JavaUtil.getMethod(pvt_class, methodName, paramList);
    }

    /**
     * A null logic gives code 1999 and null. Otherwise the logic's name is used as the class name
     * for the lookup.
     */
    protected String mapAlias(BaseLogic logic, String aliasType, String typeData, String keyValue,
        StatusResponseDetails responseDetails) {

        String propertyName = null;

        if (logic == null) {
            responseDetails.setCode(1999);
        }
        else {
            propertyName = mapAlias(logic.getName(), aliasType, typeData, keyValue, responseDetails);
        }

        return propertyName;
    }

    protected String mapAlias(String className, String aliasType, String typeData, String keyValue,
        StatusResponseDetails responseDetails) {

        // For example, type BOE and data surname give the key BOE_surname, which is looked up for
        // className at access level keyValue.
        String tempName = aliasType + "_" + typeData;

        String propertyName = getAliasManager().mapAlias(className, tempName, keyValue);

        // A null or empty mapping is treated as unmapped: code 1999 is set and null is returned.
        if (propertyName == null || propertyName.length() == 0) {
            getLogger()
                .error(
                    "mapAlias: Unable to resolve alias to element. " + "Alias: " + tempName + "  accessLevel: "
                        + keyValue);
            responseDetails.setCode(1999);
            propertyName = null;
        }

        return propertyName;
    }

    protected void setTargetBusinessObjects(BaseDetails[] targetBusinessObjects) {
        m_targetBusinessObjects = targetBusinessObjects;
    }

    protected BaseDetails[] getTargetBusinessObjects() {
        return m_targetBusinessObjects;
    }

    /**
     * Casts the holder's value, so a holder containing anything other than a BaseDetails throws
     * ClassCastException.
     */
    public BaseDetails getRootObject() {
        return (BaseDetails) m_rootContent.getValue();
    }

    public void setRootObject(BaseDetails rootObject) {
        m_rootContent.setValue(rootObject);
    }

    public AliasManager getAliasManager() {
        return m_aliasManager;
    }

    public R2AbstractContentInfo getMessageDescriptor() {
        return m_messageDescriptor;
    }

    protected PathTool getPathTool() {
        return m_pathTool;
    }   
}
