/*
 * Lists the alias keys of the business object that a path leads to and adds them to a holder the
 * caller supplies. The constructor wraps the given root object in a holder for the base class and
 * passes no message descriptor. The base class's execute runs doWork, which resolves the path from
 * that root, reads the logic name of the first object found, and asks the alias manager for that
 * logic's keys, filtered by the access level. The keys are then appended to the output collection.
 */
package au.gov.welberel.hiconline.logic.spi;

import au.gov.welberel.hiconline.lib.business.BaseDetails;
import au.gov.welberel.hiconline.lib.business.BaseLogic;
import au.gov.welberel.hiconline.lib.business.Path;
import au.gov.welberel.hiconline.lib.business.StatusCode;
import au.gov.welberel.hiconline.lib.utility.DataHolder;
import au.gov.welberel.hiconline.lib.utility.SimpleDataHolder;
import au.gov.welberel.hiconline.lib.utility.StringUtil;

import java.util.Collection;
import java.util.Vector;

public class ListBusinessObjectController extends BaseController
{
  private Path           m_businessObjectPath;
  private DataHolder m_outputValue = null;
  private String         m_access = null;
  
  public ListBusinessObjectController(Object rootObject, 
                                      AliasManager  aliasManager, 
                                      Path businessObjectPath,
                                      String               access,
                                      DataHolder outputValue)
  {
    super(new SimpleDataHolder(rootObject),
          aliasManager,
          null);
    
    m_businessObjectPath    = businessObjectPath;
    m_outputValue           = outputValue;
    // An empty access string is stored as null, so the alias manager gets null rather than "" as
    // the access argument.
    m_access                = (StringUtil.isEmptyString(access)) ? (null) : access;
  }
  
  protected boolean     doWork(StatusCode statusCode)
  {
    String path           = m_businessObjectPath.getPath(); 
    String businessObject = null;
    
    // 1. Resolve to target business object
    boolean success       = doResolveBusinessObjects(null, 
                                                     path, 
                                                     statusCode);
    
    if(success == false)
    {
      getLogger().warn("dowork: Unable to resolve businessobjects");
      return false;
    }

    // Only the first resolved object is used; a true result from doResolveBusinessObjects
    // guarantees the array holds at least one entry.
    BaseDetails bd   = getTargetBusinessObjects()[0];
    BaseLogic   logic = bd.getRawLogic();
    if(logic == null)
    {
      statusCode.setCode(1999);
      getLogger().error("doWork: logic class not set on business " +
                        "object unable to list. Return Code: " +
                        statusCode.getCode());
      return false;
    }
    
    businessObject   = logic.getName();
    Collection elements = null;
    elements            = getAliasManager().getKeys(businessObject,
                                                    null,
                                                    m_access,
                                                    true);

    // make sure that elements are not null
    if(elements == null)
    {
      // error: no elements were found 
      statusCode.setCode(ReturnLogicSpiCodes
                         .CODE_DATA_ITEM_EMPTY);
      getLogger().error("doWork: No attributes were found for object" +
                        " with logic name '" + businessObject + "'");
      return false;
    }
    
    // add all element keys to the output collection, creating it if needed
    Collection responses = (Collection)m_outputValue.getValue();
    // An empty holder gets a new Vector stored back into it. A collection already in the holder is
    // kept and appended to, so running the controller twice into the same holder adds the keys
    // twice.
    if(responses == null)
    {
      responses = new Vector();
      m_outputValue.setValue(responses);
    }
    responses.addAll(elements);
    
    // Success means no earlier step set a non-zero code, which is the same test execute applies.
    return (statusCode.getCode() == 0);
  }
}
