/*
 * Exception for failed transforms; SaxTransformer wraps parse-time IOException and SAXException in
 * it, keeping the original as cause.
 */
package au.gov.welberel.hiconline.lib.xml;

import au.gov.welberel.hiconline.lib.utility.BaseException;

/**
 * Exception holding issues with transforms. 
 *
 */
public class TransformException extends BaseException
{
  public TransformException()
  {
    super();
  }

  public TransformException(String message)
  {
    super(message);
  }

  public TransformException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
