/*
 * Cancels one business object by resolving a path from the root and detaching the single object it
 * selects from its parent. The root is wrapped in a new holder, so the base class's setRootObject
 * changes only this controller's holder. A missing root gives 2008. A path that matches zero or
 * several objects, or a removal that fails, gives 2050. Otherwise the code is set to 0.
 */
package au.gov.welberel.hiconline.biz.r2.logic.spi;

import au.gov.welberel.hiconline.lib.business.Path;
import au.gov.welberel.hiconline.lib.utility.SimpleDataHolder;
import au.gov.welberel.hiconline.logic.spi.AliasManager;
import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.PathTool;

public class R2CancelBusinessObjectController extends R2BaseController {
    private Path m_businessObjectPath;

    public R2CancelBusinessObjectController(Object rootObject, AliasManager aliasManager, R2AbstractContentInfo messageDescriptor, Path objectPath) {
        super(new SimpleDataHolder(rootObject), aliasManager,  messageDescriptor);
        m_businessObjectPath = objectPath;
    }

    protected boolean doWork(StatusResponseDetails response) {

        BaseDetails[] targetObjects;
        BaseDetails targetObject;

        // Step 1: Get the sessions transmission content
        // ----------------------------------------------------------------------------------------
        if (getRootObject() == null) {
            response.setCode(2008);
            getLogger().error(
                "doWork: Transmission content absent in session. " + "Return code: " + response.getCode());
            return false;
        }

        // Step 2: Map path to a business object or objects                                  
        // --------------------------------------------------------------------------------------
        targetObjects = new PathTool().resolvePath(getRootObject(), m_businessObjectPath.getPath(), false);

        // Exactly one match is required. When a path matches several objects, the call is rejected
        // and none of them is removed.
        if (targetObjects == null || targetObjects.length != 1) {
            response.setCode(2050);
            response.setCode(2050);
            getLogger().error(
                "doWorkDefault: Unable to map path to a business object. " 
                    + "Path \'" + m_businessObjectPath + "\' " 
                    + "Return code: " + response.getCode());
            return false;
        }
        else {
            targetObject = targetObjects[0];
            // When the path resolves to the root itself, nothing is removed, only a debug line is
            // logged, and the call still reports 0.
            if (targetObject == getRootObject()) {                
                    getLogger().debug("try to remove root object" 
                        + m_businessObjectPath 
                        + "should have been handled by ClientApi.MdpSession");
                
            }
            else if (!targetObject.removeFromParent()) {
                // removeFromParent reports failure by returning false, and that failure becomes
                // code 2050.
                response.setCode(2050);
                getLogger().error(
                    "doWork: Unable map path to an object. " 
                    + "Return code: "  + response.getCode());
                return false;
            }            
            // Reached after a successful removal or when the target was the root.
            response.setCode(0);
            return true;
        }
    }
}
