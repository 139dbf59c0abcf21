package au.gov.welberel.hiconline.handler.api;

import au.gov.welberel.hiconline.lib.business.ReturnCommonMapper;
import au.gov.welberel.hiconline.lib.business.StatusCodeMapper;

/**
 * This implementation of {@link StatusCodeMapper} expands 
 * ReturnCommonMapper to add specific error messages for the protocol handling.
 * It adds mappings to a range of error status codes for use in the protocol 
 * interface layers.
 */
public class ReturnProtocolMapper 
    extends StatusCodeMapper 
    implements ReturnProtocolCodes {
  /** instance of class*/
  private static ReturnProtocolMapper s_instance = new ReturnProtocolMapper();

  /**
   * Retrieves the singleton instance of the ReturnProtocolMapper
   * @return the static instance of the ReturnProtocolMapper class
   */
  public static StatusCodeMapper getInstance() {
    return s_instance;
  }
  
  /** create class*/
  public ReturnProtocolMapper() {
    // The common mapper is passed as a parent, so codes not added here are still resolved through
    // it.
    super(new StatusCodeMapper[]{ReturnCommonMapper.getInstance()});
    addCode(
        CODE_UNEXPECTED_PROTOCOL_EXCEPTION, "Unexpected protocol exception");
    addCode(
        CODE_HTTP_SERVER_ERROR, "HTTP server error");
    addCode(
        CODE_PROTOCOL_ERROR, "Protocol error");
    addCode(
        CODE_REQUEST_ACK, "Request received, process in progress");
    addCode(
        CODE_SERVER_CANNOT_PROCESS, "The server cannot fulfil this request");
    addCode(
        CODE_HEALTH_FUND_UNAVALIABLE, "Health Fund system unavailable");
  }
}
