/*
 * Checked failure for locating, loading or collecting logic packs; the two-argument form keeps the
 * underlying cause.
 */
package au.gov.welberel.hiconline.logic.core;

import au.gov.welberel.hiconline.lib.utility.BaseException;

public class LogicPackException extends BaseException {

    public LogicPackException(String message) {
        super(message);
    }

    public LogicPackException(String message, Throwable wraps) {
        super(message, wraps);
    }

}
