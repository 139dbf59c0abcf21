package au.gov.welberel.hiconline.logic.spi;

import au.gov.welberel.hiconline.lib.business.BaseDetails;
import au.gov.welberel.hiconline.lib.business.StatusCode;
import au.gov.welberel.hiconline.lib.logging.LoggingObject;

/**
 *
 * Handler for set requests on a Business Object. The default implementation
 * handles nothing and returns false.
 *
 */
public abstract class AbnormalSetHandler extends LoggingObject {

	/**
	 * Returning false reports that the set was not handled; subclasses override this for paths
	 * that need special treatment.
	 */
	public boolean set(BaseDetails root, String path, String value, StatusCode result ) {
	   return false;
	}
}
