package au.gov.welberel.hiconline.biz.r2.logic.spi;

import au.gov.welberel.hiconline.lib.business.Path;
import au.gov.welberel.hiconline.lib.business.VersionedName;
import au.gov.welberel.hiconline.lib.utility.DataHolder;
import au.gov.welberel.hiconline.logic.spi.AliasManager;
import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.BaseLogic;
import au.gov.welberel.mecpms.lib.business.PathTool;

import java.lang.reflect.Method;

/**
 * Controller that creates one business object, either as a child under the object at
 * m_businessObjectPath or as the root object when that path is null or empty, and writes the new
 * object's path into m_newPath.
 */
public class R2CreateBusinessObjectController extends R2BaseController {

  private Path   m_businessObjectPath;
  private String m_businessObjectType;
  private String m_id;
  private Path   m_newPath;

  public static final String ALIAS_ROOT_OBJECT_NAME = "Content";

  public R2CreateBusinessObjectController(DataHolder dhContent, AliasManager aliasManager, R2AbstractContentInfo contentInfo,
      Path businessObjPath, String businessObjectType, String id, Path newPath) {
    super(dhContent, aliasManager, contentInfo);
    m_businessObjectPath = businessObjPath;
    m_businessObjectType = businessObjectType;
    m_id = id;
    m_newPath = newPath;
  }

  /**
   * Creates a business object through its parent's logic. This does not depend on the type of an object already existing within the
   * message descriptor.
   * 
   * Parent object must 'know' about the object being created and there must be an 'add<NAME-OF-OBJECT-BEING-CREATED>' method on the parent
   * object.
   */
  protected BaseDetails createBusinessObject(BaseDetails parent, BaseLogic parentLogic, String aliasName, String id,
      StatusResponseDetails statusDetails) {

    BaseDetails section = null;
    try {
      // -------- Create section for mapped to businessObject type --------------------
      Method method = parentLogic.getClass().getMethod("create" + aliasName, null);
      section = (BaseDetails) method.invoke(parentLogic, null);

      // -------- Set the primary key with the supplied id and return on error --------
      if (!setPrimaryKey(id, statusDetails, section)) {
        return null;
      }

      // --------------------------------------------------------------
      // - Can we add the section to its parent?
      // --------------------------------------------------------------
      if (parent != null) {

        // canAdd<alias> is looked up by the runtime classes of parent and section, so the logic
        // must declare those exact parameter types.
        method = getMethod(parentLogic.getClass(), "canAdd" + aliasName, new Class[] { parent.getClass(), section.getClass(),
            StatusResponseDetails.class });

        Boolean canAddBool = ((Boolean) method.invoke(parentLogic, new Object[] { parent, section, statusDetails }));
        if (!canAddBool.booleanValue()) {
          getLogger().error("createBusinessObject: canAdd.booleanValue: " + canAddBool.booleanValue() + "\r\n  businessObject: " + aliasName + "id: " + id);
          return null;
        }

        // --------------------------------------------------------------
        // - Add the section to the parent context info
        // --------------------------------------------------------------
        method = getMethod(parent.getClass(), "add" + aliasName, new Class[] { section.getClass() });
        method.invoke(parent, new Object[] { section });
      }
      // Success is recorded only here, after every reflective step has passed; an exception
      // overwrites the status with 1999 instead.
      statusDetails.setCode(0);
    }
    catch (Exception e) {
      statusDetails.setCode(1999);
      getLogger().error("createBusinessObject: Unexpected exception. Return code: " + statusDetails.getCode(), e);
    }

    // A null return always means the status is non-zero. The caller depends on this pairing to
    // tell success from failure.
    return (statusDetails.getCode() == 0) ? section : null;
  }

  /**
   * Sets primary key for the supplied business of details
   * 
   * @param id
   * @param statusDetails
   * @param section
   */
  protected boolean setPrimaryKey(String id, StatusResponseDetails statusDetails, BaseDetails section) {
    if (section.getRawLogic().isValidPrimaryKey(section, id)) {

      section.setPrimaryKey(id);

    }
    else {
      statusDetails.setCode(9202);
      getLogger().error("setPrimaryKey: Invalid primary key. id = '" + id + "' Return code " + statusDetails.getCode());
      return false;
    }
    return true;
  }

  /**
   * 
   * @return true of no errors, else false
   */
  protected boolean doWork(StatusResponseDetails statusDetails) {

    // if business path is not set, then the object being created is a root object
    return ((m_businessObjectPath != null) && (m_businessObjectPath.getPath().length() != 0)) ? doWorkDefault(statusDetails)
        : doWorkWhenBusinessPathAbsent(statusDetails);

  }

  /**
   * Default work
   * 
   * @param statusDetails
   * @return
   */
  protected boolean doWorkDefault(StatusResponseDetails statusDetails) {
    // A child needs an existing root to resolve its parent path against, so code 2008 is returned
    // before any path work starts.
    if (getRootObject() == null) {
      statusDetails.setCode(2008);
      getLogger().error("doWork: Root content is null and trying to create not root object. Return code: " + statusDetails.getCode());
      return false;
    }

    PathTool pathTool = new PathTool();
    BaseDetails[] parents = pathTool.resolvePath(getRootObject(), m_businessObjectPath.getPath(), false);
    // The parent path must resolve to exactly one object; zero matches or several matches both
    // give code 2050.
    if ((parents == null) || (parents.length != 1)) {
      statusDetails.setCode(2050);
      getLogger().error(
          "doWorkDefault: Unable to map path to a business object. Path '" + m_businessObjectPath + "' Return code: "
              + statusDetails.getCode());
      return false;
    }

    // This maps the caller's type through the "BOT" alias mapping of the parent's logic to the
    // name used in the create, canAdd and add methods.
    String aliasType = mapAlias(parents[0].getRawLogic(), "BOT", m_businessObjectType, null, statusDetails);
    if (aliasType == null) {
      statusDetails.setCode(2051);
      getLogger().error(
          "doWorkDefault: Cannot map business object type to any known alias. BusinessObjectType '" + m_businessObjectType
              + "' Return code: " + statusDetails.getCode());
      return false;
    }

    BaseDetails businessObject = createBusinessObject(parents[0], parents[0].getRawLogic(), aliasType, m_id, statusDetails);
    if (businessObject != null) {
      // The new path is the parent path, the separator and the quoted id. For example, parent "A"
      // with id 7 and separator "/" gives A/'7'. With no id the placeholder text is stored as is.
      String path = (m_id == null || m_id.length() == 0) ? "<FIXME>" : m_businessObjectPath + pathTool.getPathSeparator() + "'" + m_id
          + "'";
      m_newPath.setPath(path);
    }

    return (businessObject != null);
  }

  /**
   * If businessObject path is absent, then creating a root object. Check that no root object already exists and create new root object.
   * 
   * @param statusDetails
   * @return
   */
  protected boolean doWorkWhenBusinessPathAbsent(StatusResponseDetails statusDetails) {
    BaseDetails rootObject = null;

    // -------- Root object already exists. Error. Can't create one -----------------
    if (getRootObject() != null) {
      statusDetails.setCode(2001);
      getLogger().error(
          "doWorkWhenBusinessPathAbsent: Cannot create root content as one already exits. Return code: "
              + statusDetails.getCode());
      return false;
    }

    // -------- Object type is not a known root object name. Error ------------------
    if (!isKnownName(m_businessObjectType)) {
      statusDetails.setCode(2051);
      getLogger().error(
          "doWorkWhenBusinessPathAbsent: object type does not match one of the knowNames for root object for this ContentInfo"
              + "to. Return code: " + statusDetails.getCode());
      return false;
    }
    else {
      // -------- Call method on messageDescriptor to create root object---------------
      rootObject = (BaseDetails) getMessageDescriptor().createRootObject();

      // -------- Set the primary key and return on error -----------------------------
      if ((rootObject != null) && (m_id != null) && (m_id.length() != 0)) {
        if (!setPrimaryKey(m_id, statusDetails, rootObject)) {
          rootObject = null;
        }
      }

      // -------- Add rootContent if no error otherwise return error-------------------
      if (rootObject != null) {
        setRootObject(rootObject);
        // "." is the path of the root object itself.
        m_newPath.setPath(".");
      }
    }
    return (rootObject != null);
  }

  /**
   * Checks whether object type matches one of the known names for rootObject
   * 
   * @param objectType
   */
  protected boolean isKnownName(String objectType) {
    // Known names are parsed as versioned names, and only the name part is compared, so the type
    // matches whatever the version is.
    for (int i = 0; i < getMessageDescriptor().getKnownNames().length; i++) {
      VersionedName versionedName = new VersionedName(getMessageDescriptor().getKnownNames()[i]);
      if (versionedName.getName().equals(objectType)) {
        return true;
      }
    }
    return false;
  }

}
