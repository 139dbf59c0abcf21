package au.gov.welberel.hiconline.adaptor.pki;

import au.gov.welberel.hiconline.lib.utility.BaseException;

/** Represents hierarchy of exceptions performed by adaptors.
  */
public class PkiAdaptorException
   extends BaseException
{
   /** Store for error code associated with exception */
   private int m_code;

   /** Construct exception from message.
     * @param msg Exception message.
     */
   public PkiAdaptorException(
      String msg)
   {
      // Constructors without a code leave the code at 0.
      super(msg);
   }

   /** Construct exception from error number.
     * @param msg Exception message.
     * @param code Associated error code.
     */
   public PkiAdaptorException(
      String msg,
      int code)
   {
      super(msg);
      // The code is kept so callers can act on the cause without parsing the message.
      m_code = code;
   }

   /** Construct exception from message and source exception (for cause of failure).
     * @param msg Exception message.
     * @param source Source exception.
     * @param code Associated error code.
     */
   public PkiAdaptorException(
      String msg,
      int code,
      Throwable source)
   {
      super(msg, source);
      m_code = code;
   }

   /** Construct exception from message and source exception (for cause of failure).
     * @param msg Exception message.
     * @param source Source exception.
     */
   public PkiAdaptorException(
      String msg,
      Throwable source)
   {
      super(msg, source);
   }

   /** Retrieve associted error code (informs developer on cause of error).
     * @returns Associated error code.
     */
   public int getCode()
   {
      return m_code;
   }

   /** Retrieve support exception message.
     * @returns Associated exception message and extended information.
     */
   public String getMessage()
   {
      // The code is always appended, e.g. "bad store: Code '12'", and with no code given the
      // suffix reads "Code '0'".
      return super.getMessage() + ": Code '" + m_code + "'";
   }
}
