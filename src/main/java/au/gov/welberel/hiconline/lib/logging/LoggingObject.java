package au.gov.welberel.hiconline.lib.logging;

import org.apache.log4j.Logger;

/**
 * Common base class that provides a logger to its subclasses.
 */
public class LoggingObject
{
    private Logger m_logger;

    /**
     * Construct object and initial logger.
     */
    public LoggingObject()
    {
        // The cast selects the Class constructor; a bare null would be ambiguous between the two
        // overloads.
        this((Class) null);
    }

    /**
     * Construct object and initial logger.
     */

    public LoggingObject(final String category)
    {
        // A null category falls back to the runtime class of the object, so subclasses log under
        // their own name.
        m_logger = (category == null ? Logger.getLogger(getClass()) : Logger.getLogger(category));
    }

    /**
     * Construct object and initial logger.
     * @param clazz is the base class to be used for logging.
     * A null value means the base class of the receiving object.
     */

    public LoggingObject(final Class clazz)
    {
        m_logger = (clazz == null ? Logger.getLogger(getClass()) : Logger.getLogger(clazz));
    }

    /**
     * Retrieve the logger.
     * @return LoggingObject's logger.
     */
    public Logger getLogger()
    {
        return m_logger;
    }
}
