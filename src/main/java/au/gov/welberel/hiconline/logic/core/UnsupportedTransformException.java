/*
 * Checked failure signalling that a requested version-to-version transform is not available,
 * distinct from a failing transform.
 */
package au.gov.welberel.hiconline.logic.core;

import au.gov.welberel.hiconline.lib.utility.BaseException;

public class UnsupportedTransformException extends BaseException {
    public UnsupportedTransformException(String message) {
        super(message);
    }

    public UnsupportedTransformException(String message, Throwable wraps) {
        super(message, wraps);
    }
}
