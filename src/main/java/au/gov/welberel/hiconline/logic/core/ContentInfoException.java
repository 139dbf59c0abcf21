/*
 * Checked failure raised when a message type cannot convert a message between its external and
 * object forms.
 */
package au.gov.welberel.hiconline.logic.core;

import au.gov.welberel.hiconline.lib.utility.BaseException;

public class ContentInfoException extends BaseException {

    public ContentInfoException(String message) {
        super(message);
    }

    public ContentInfoException(String message, Throwable wraps) {
        super(message, wraps);
    }
}
