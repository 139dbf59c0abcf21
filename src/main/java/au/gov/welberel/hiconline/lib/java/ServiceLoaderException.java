/*
 * Exception raised when a service cannot be located or loaded, built from a message and,
 * optionally, the cause behind it.
 */
package au.gov.welberel.hiconline.lib.java;

import au.gov.welberel.hiconline.lib.utility.BaseException;

public class ServiceLoaderException extends BaseException
{
    public ServiceLoaderException(final String text)
    {
        super(text);
    }

    public ServiceLoaderException(final String text, final Throwable cause)
    {
        super(text, cause);
    }
}
