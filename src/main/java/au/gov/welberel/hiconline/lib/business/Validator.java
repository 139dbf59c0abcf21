/*
 * Declares one validity check of a BaseDetails object, given a context and an error list.
 */
package au.gov.welberel.hiconline.lib.business;

import java.util.List;

public interface Validator {

    public boolean isValid(BaseDetails detailsObj, Object context, List errors);
}
