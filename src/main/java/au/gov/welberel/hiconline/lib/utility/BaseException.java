/*
 * Checked exception that keeps an optional cause in its own field and, when printing, adds the
 * cause's trace after a "Caused by:" line.
 */
package au.gov.welberel.hiconline.lib.utility;

import java.io.PrintWriter;

public class BaseException extends Exception {

  private Throwable m_cause;

  public BaseException() {
    super();
  }

  public BaseException(String message) {
    super(message);
  }

  public BaseException(String message, Throwable cause) {
    super(message);
    m_cause = cause;
  }

  /**
   * Overrides Throwable's accessor so callers see the field set by the two-argument constructor;
   * it is null for the other constructors.
   */
  public Throwable getCause() {
    return m_cause;
  }

  public void printStackTrace() {
    super.printStackTrace();
    if (m_cause != null) {
      System.err.println("Caused by:");
      m_cause.printStackTrace();
    }
  }

  public void printStackTrace(PrintWriter s) {
    super.printStackTrace(s);
    if (m_cause != null) {
      s.println("Caused by:");
      m_cause.printStackTrace(s);
    }
  }

}
