/*
 * Serializable pair of an integer status code and a BaseDetails response; unlike CodeAndMessage,
 * setters can replace both fields after construction.
 */
package au.gov.welberel.hiconline.lib.utility;

import au.gov.welberel.hiconline.lib.business.BaseDetails;

import java.io.Serializable;

public class CodeAndResponse implements Serializable {
  
  private int m_statusCode;
  /**
   * Held by reference, so the setter swaps the reference itself.
   */
  private BaseDetails m_response;
  
  public CodeAndResponse(final int statusCode, final BaseDetails response) {
    m_statusCode  = statusCode;
    m_response  = response;
  }
  
  public int getStatusCode() {
    return m_statusCode;
  }
  
  public BaseDetails getResponse() {
    return m_response;
  }

  public void setStatusCode(int statusCode) {
    m_statusCode = statusCode;
  }

  public void setResponse(BaseDetails response) {
    m_response = response;
  }
  
}
