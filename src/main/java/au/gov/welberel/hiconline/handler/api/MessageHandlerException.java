package au.gov.welberel.hiconline.handler.api;

import au.gov.welberel.hiconline.lib.utility.BaseException;

/**
 * This class represents an exception encountered during the execution of a 
 * {@link MessageHandler}. It carries the handler concerned and a status code.
 */
public class MessageHandlerException extends BaseException {
  private MessageHandler m_handler;
  private int m_statusCode;
  
  /**
   * The status code is kept separately from the message so that MessageContext.addFault can copy
   * it into the response.
   */
  public MessageHandlerException(MessageHandler handler, String errorMessage, Throwable chainedException, int statusCode) {
    super(errorMessage, chainedException);
    m_handler = handler;
    m_statusCode = statusCode;
  }

  /**
   * Accessor for the {@link MessageHandler} which initially caught the 
   * exception.
   * @return the MessageHandler which caused the exception
   */
  public MessageHandler getHandler(){
    return m_handler;
  }
  
  /**
   * Returns the {@link #m_statusCode} set in when the 
   * MessageHandlerException was originally created. 
   * @return the status code for the exception.
   */
  public int getStatusCode() {
    return m_statusCode;
  }

  /**
   * Returns the message passed in when the 
   * MessageHandlerException was originally created. 
   * The status code of the exception is appended.
   * @return the message for the exception
   */
  public String getMessage() {
    // Every message gets the code appended, for example "unexpected exception Status Code: 1711".
    return new StringBuffer()
        .append(super.getMessage())
        .append(" Status Code: ").append(m_statusCode).toString();
  }
}
