/*
 * Declares an empty subclass of LoggingObject that adds no members of its own.
 */
package au.gov.welberel.hiconline.handler.http;

import au.gov.welberel.hiconline.lib.logging.LoggingObject;

public class AuthProxyManager extends LoggingObject {
}
