/*
 * Extra operations for older message types: a parse variant that takes an existing root object,
 * checks on a response's error, processed state and return code, and setting or cancelling
 * business-object state by Path.
 */
package au.gov.welberel.hiconline.logic.core;

import au.gov.welberel.hiconline.lib.business.Path;

public interface LegacyContentInfo {
    public static final int CODE_CLAIM_PROCESSED = 0;
    public static final int CODE_CLAIM_PENDABLE = 1;
    public static final int CODE_CLAIM_NOT_PENDABLE = 2;

    public int setBusinessObjectCondition(Object businessobject, Path path, String name);

    public int cancelBusinessObject(Object businessobject, Path path);

    public Object fromExternalForm(String message, Object root)
            throws ContentInfoException;

    public boolean isAcceptableError(Object response);

    public int isProcessed(Object response);

    public int getResponseReturnCode(Object response);

    public void setAuthorisationDate(Object response);
}
