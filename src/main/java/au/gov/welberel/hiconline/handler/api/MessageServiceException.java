package au.gov.welberel.hiconline.handler.api;

import au.gov.welberel.hiconline.lib.utility.BaseException;

/**
 * This class expresses an exception thrown by a service chain during its 
 * instantiation and initialisation.
 */
public class MessageServiceException extends BaseException {
  private MessageHandler m_handler;

  /**
   * Only a message and a cause are taken; no handler is recorded.
   */
  public MessageServiceException(String errorMessage, 
      Throwable chainedException) {
    super(errorMessage, chainedException);
  }

}
