package au.gov.welberel.hiconline.handler.api;

import au.gov.welberel.hiconline.lib.business.ReturnCommonCodes;

/**
 * This interface defines a range of status codes for use between the message 
 * handler communication layers.
 */
public interface ReturnProtocolCodes extends ReturnCommonCodes {
  /**
   * General protocol exception.
   */
  public static final int CODE_UNEXPECTED_PROTOCOL_EXCEPTION = 1711;
  
  /**
   * HTTP server error.
   */
  public static final int CODE_HTTP_SERVER_ERROR = 1712;

  /**
   * Protocol error.
   */
  public static final int CODE_PROTOCOL_ERROR = 1713;
  
  /**
   * Task is in progress
   */
  public static final int CODE_REQUEST_ACK = 1716;

  /**
   * The server cannot fulfil the request.
   */
  public static final int CODE_SERVER_CANNOT_PROCESS = 3031;

  /**
   * Health fund system unavailable.
   */
  public static final int CODE_HEALTH_FUND_UNAVALIABLE = 3040;
}
