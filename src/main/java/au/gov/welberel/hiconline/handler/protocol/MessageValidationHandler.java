/*
 * Declares a handler that adds nothing to DefaultMessageHandler.
 */
package au.gov.welberel.hiconline.handler.protocol;

import au.gov.welberel.hiconline.handler.api.DefaultMessageHandler;

public class MessageValidationHandler extends DefaultMessageHandler {}
