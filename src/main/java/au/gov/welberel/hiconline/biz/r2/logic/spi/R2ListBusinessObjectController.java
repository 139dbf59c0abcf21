package au.gov.welberel.hiconline.biz.r2.logic.spi;

import au.gov.welberel.hiconline.lib.business.Path;
import au.gov.welberel.hiconline.lib.utility.DataHolder;
import au.gov.welberel.hiconline.lib.utility.SimpleDataHolder;
import au.gov.welberel.hiconline.logic.spi.AliasManager;
import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.BaseLogic;
import au.gov.welberel.mecpms.lib.utility.StringUtil;

import java.util.Collection;
import java.util.Vector;

/**
 * Controller that lists the alias keys available on the resolved business object's logic and
 * appends them to the output collection.
 */
public class R2ListBusinessObjectController extends R2BaseController {

  /**
   * Business object path supplied from caller
   */
  private Path       m_businessObjectPath;

  private DataHolder m_outputValue;

  private String     m_access;

  /**
   * @param businessObject
   * @param aliasManager
   * @param businessObjectPath
   * @param access
   * @param outputValueHolder
   */
  public R2ListBusinessObjectController(Object businessObject, AliasManager aliasManager, Path businessObjectPath, String access,
      DataHolder outputValueHolder) {
    super(new SimpleDataHolder(businessObject), aliasManager, null);
    m_businessObjectPath = businessObjectPath;

    m_outputValue = outputValueHolder;

    // An empty access string is treated as null, so no filtering on access happens
    m_access = StringUtil.isEmptyString(access) ? null : access;
  }

  /**
   * Resolves the business object and adds the alias keys of its logic to the output collection.
   * 
   * @return true if successful, else false. On error, update status with error code.
   */
  protected boolean doWork(StatusResponseDetails statusDetails) {
    // -------------------------------------------------------------------------------
    // - Resolve the target business objects
    // -------------------------------------------------------------------------------
    if (!doResolveBusinessObjects(null, m_businessObjectPath.getPath(), statusDetails)) {
      getLogger().warn("dowork: Unable to resolve businessobjects");
      return false;
    }
    // Only the first resolved object is listed, even if the path matched several.
    BaseDetails baseDetails = getTargetBusinessObjects()[0];
    BaseLogic baseLogic = baseDetails.getRawLogic();
    if (baseLogic == null) {
      statusDetails.setCode(1999);
      getLogger().error("doWork: logic class not set on business object unable to list. Return Code: " + statusDetails.getCode());
      return false;
    }
    // Keys are fetched for the logic's name, filtered by m_access only when it is set.
    Collection c = getAliasManager().getKeys(baseLogic.getName(), null, m_access, true);

    if (c == null) {
      statusDetails.setCode(9205);
      getLogger().error("doWork: No attributes were found for object with logic name '" + baseLogic.getName() + "'");
      return false;
    }
    
    // Keys are appended to any collection that the caller has already put in the holder, so
    // repeated calls add up. A new Vector is created only when the holder is empty.
    Collection existing = (Collection) m_outputValue.getValue();
    if (existing == null) {
      existing = new Vector();
      m_outputValue.setValue(existing);
    }
    existing.addAll(c);
    return (statusDetails.getCode() == 0);
  }

}
