package au.gov.welberel.mecpms.lib.utility;

import org.apache.log4j.Logger;

/**
 * Common base class that provides a log to its subclasses.
 */
public class LoggingObject
    extends au.gov.welberel.hiconline.lib.logging.LoggingObject
{
    /**
     * Retrieve the log.
     * @return the logger of this object's class.
     */
    public Logger getLog()
    {
        // Same logger as the inherited getLogger, exposed under the name getLog as a log4j Logger.
        return getLogger();
    }
}
