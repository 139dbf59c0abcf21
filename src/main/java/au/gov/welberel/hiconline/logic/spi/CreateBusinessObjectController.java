/*
 * Creates one business object by reflection on its parent's logic, or creates the root object,
 * depending on whether a parent path is given. doWorkDefault resolves the path against the root to
 * exactly one parent and maps the requested type to an alias through that parent's logic. It then
 * calls createBusinessObject, which creates, keys, checks and attaches the child.
 * doWorkWhenBusinessPathAbsent builds the root from the message descriptor, but only when no root
 * exists yet. Every failure sets a code in the shared StatusCode, logs it and returns false; the
 * new path is written only on success.
 */
package au.gov.welberel.hiconline.logic.spi;

import au.gov.welberel.hiconline.lib.business.BaseDetails;
import au.gov.welberel.hiconline.lib.business.BaseLogic;
import au.gov.welberel.hiconline.lib.business.Path;
import au.gov.welberel.hiconline.lib.business.StatusCode;
import au.gov.welberel.hiconline.lib.business.VersionedName;
import au.gov.welberel.hiconline.lib.utility.DataHolder;

import java.lang.reflect.Method;

/**
 * Controller that creates one business object, either as a child under the object at the parent
 * path or as the root object when that path is null or empty, and writes the new object's path
 * into the new path.
 */
public class CreateBusinessObjectController extends BaseController
{
  /**
   * Path of the parent; null or an empty path string means the root is being created.
   */
  private Path   m_businessObjectPath;
  private String m_businessObjectType;
  /**
   * Primary key for the new object; for the root it may be null or empty, and then no key is set.
   */
  private String m_id;
  /**
   * Output holder, written only when creation succeeds.
   */
  private Path   m_newPath;

  public CreateBusinessObjectController(DataHolder          rootContent,
                                        AliasManager        aliasManager,
                                        AbstractContentInfo contentInfo,
                                        Path                businessObjectPath,
                                        String              businessObjectType,
                                        String              id,
                                        Path                newPath)
  {
    super(rootContent, aliasManager, contentInfo);
    m_businessObjectPath = businessObjectPath;
    m_businessObjectType = businessObjectType;
    m_id                 = id;
    m_newPath            = newPath;
  }

  /**
   * Creates a business object through its parent's logic: create&lt;alias&gt; on the logic,
   * canAdd&lt;alias&gt; on the logic and add&lt;alias&gt; on the parent.
   */
  protected BaseDetails createBusinessObject(BaseDetails parent,
                                             BaseLogic   parentLogic,
                                             String      aliasName,
                                             String      id,
                                             StatusCode  statusCode)
  {
    BaseDetails section = null;
    try
    {
      // Looks up a public create method taking no arguments; if it is missing, the
      // NoSuchMethodException is caught below as an unexpected exception.
      Method method = parentLogic.getClass().getMethod("create" + aliasName, null);
      section = (BaseDetails)method.invoke(parentLogic, null);

      // The key is checked before the object is attached, so an object whose key is refused never
      // reaches the parent; setPrimaryKey has already set the code.
      if (!setPrimaryKey(id, statusCode, section))
      {
        return null;
      }

      // With no parent, the object is created and keyed but not attached anywhere.
      if (parent != null)
      {
        // The canAdd and add methods are looked up by the runtime classes of parent and section.
        method = getMethod(parentLogic.getClass(),
                           "canAdd" + aliasName,
                           new Class[] {parent.getClass(), section.getClass(), StatusCode.class});

        // canAdd receives the status code, so the code it leaves is the one logged on refusal.
        Boolean canAdd = (Boolean)method.invoke(parentLogic, new Object[] {parent, section, statusCode});
        if (!canAdd.booleanValue())
        {
          getLogger().error("createBusinessObject: canAdd" + aliasName + " refused. id: " + id +
                            " Return code: " + statusCode.getCode());
          return null;
        }

        method = getMethod(parent.getClass(), "add" + aliasName, new Class[] {section.getClass()});
        method.invoke(parent, new Object[] {section});
      }
      // Reached only when no step failed; it resets the code to 0 even if a called method left
      // another value.
      statusCode.setCode(0);
    }
    catch (Exception e)
    {
      statusCode.setCode(ReturnLogicSpiCodes.CODE_UNEXPECTED_API_EXCEPTION);
      getLogger().error("createBusinessObject: Unexpected exception. Return code: " + statusCode.getCode(), e);
    }

    return (statusCode.getCode() == 0) ? section : null;
  }

  /**
   * Sets the primary key of the new object, or gives 9202 when its logic refuses the key.
   */
  protected boolean setPrimaryKey(String id, StatusCode statusCode, BaseDetails section)
  {
    // Validity is decided by the new object's own logic; a refused key leaves the object unkeyed.
    if (section.getRawLogic().isValidPrimaryKey(section, id))
    {
      section.setPrimaryKey(id);
      return true;
    }
    statusCode.setCode(ReturnLogicSpiCodes.CODE_DATA_VALUE_INVALID);
    getLogger().error("setPrimaryKey: Invalid primary key. id = '" + id + "' Return code " + statusCode.getCode());
    return false;
  }

  /**
   * A parent path whose string is empty counts as absent too.
   */
  protected boolean doWork(StatusCode statusCode)
  {
    // without a parent path the object being created is the root object
    return ((m_businessObjectPath != null) && (m_businessObjectPath.getPath().length() != 0))
           ? doWorkDefault(statusCode)
           : doWorkWhenBusinessPathAbsent(statusCode);
  }

  protected boolean doWorkDefault(StatusCode statusCode)
  {
    // A child needs an existing root to resolve its parent path against.
    if (getRootObject() == null)
    {
      statusCode.setCode(ReturnLogicSpiCodes.CODE_NO_CLAIM_OBJECT_FOR_SESSION);
      getLogger().error("doWorkDefault: Root content is null and trying to create not root object. Return code: " +
                        statusCode.getCode());
      return false;
    }

    // Passes false for the auto-create flag, so no missing object along the path is created.
    BaseDetails[] parents = getPathTool().resolvePath(getRootObject(), m_businessObjectPath.getPath(), false);
    // The path must name exactly one object; a path matching no object or two siblings both fail
    // here.
    if ((parents == null) || (parents.length != 1))
    {
      statusCode.setCode(ReturnLogicSpiCodes.CODE_INVALID_BUSINESS_OBJECT_PATH);
      getLogger().error("doWorkDefault: Unable to map path to a business object. Path '" + m_businessObjectPath +
                        "' Return code: " + statusCode.getCode());
      return false;
    }

    // Any code set by mapAlias is replaced by the invalid-type code below.
    String aliasType = mapAlias(parents[0].getRawLogic(), ALIAS_BUSINESS_OBJECT_TYPE, m_businessObjectType, null, statusCode);
    if (aliasType == null)
    {
      statusCode.setCode(ReturnLogicSpiCodes.CODE_INVALID_BUSINESS_OBJECT_TYPE);
      getLogger().error("doWorkDefault: Cannot map business object type to any known alias. BusinessObjectType '" +
                        m_businessObjectType + "' Return code: " + statusCode.getCode());
      return false;
    }

    BaseDetails businessObject = createBusinessObject(parents[0], parents[0].getRawLogic(), aliasType, m_id, statusCode);
    if (businessObject != null)
    {
      // When an id is given, the new path is the parent path as text, the tool's separator, then
      // the id in single quotes; for example, id A1 ends the path with 'A1'.
      String path = (m_id == null || m_id.length() == 0)
                    ? "<FIXME>"
                    : m_businessObjectPath + getPathTool().getPathSeparator() + "'" + m_id + "'";
      m_newPath.setPath(path);
    }

    return (businessObject != null);
  }

  /**
   * Creates the root object, which must not exist yet and whose type must be one of the known
   * names of the content info.
   */
  protected boolean doWorkWhenBusinessPathAbsent(StatusCode statusCode)
  {
    BaseDetails rootObject = null;

    // Only one root may exist, so a second root creation is refused.
    if (getRootObject() != null)
    {
      statusCode.setCode(ReturnLogicSpiCodes.CODE_CLAIM_IN_PROGRESS);
      getLogger().error("doWorkWhenBusinessPathAbsent: Cannot create root content as one already exits. Return code: " +
                        statusCode.getCode());
      return false;
    }

    // The type is checked before anything is created, so a wrong type leaves no object behind.
    if (!isKnownName(m_businessObjectType))
    {
      statusCode.setCode(ReturnLogicSpiCodes.CODE_INVALID_BUSINESS_OBJECT_TYPE);
      getLogger().error("doWorkWhenBusinessPathAbsent: object type does not match one of the known names of this content info. Return code: " +
                        statusCode.getCode());
      return false;
    }

    rootObject = (BaseDetails)getMessageDescriptor().createRootObject();

    // The key is optional for the root: with a null or empty id, setPrimaryKey is skipped and the
    // created object keeps its own key.
    if ((rootObject != null) && (m_id != null) && (m_id.length() != 0))
    {
      if (!setPrimaryKey(m_id, statusCode, rootObject))
      {
        // A refused key discards the new root, so nothing is stored.
        rootObject = null;
      }
    }

    if (rootObject != null)
    {
      // The root is stored only after its key is accepted; "." is the path that names the root.
      setRootObject(rootObject);
      m_newPath.setPath(".");
    }
    return (rootObject != null);
  }

  /**
   * Only the name part of each known name is compared, whatever its version.
   */
  protected boolean isKnownName(String objectType)
  {
    // A null objectType never matches, and with no known names the result is false.
    String[] knownNames = getMessageDescriptor().getKnownNames();
    for (int i = 0; i < knownNames.length; i++)
    {
      if (new VersionedName(knownNames[i]).getName().equals(objectType))
      {
        return true;
      }
    }
    return false;
  }
}
