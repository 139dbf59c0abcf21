package au.gov.welberel.hiconline.lib.logging;

import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggerFactory;

/**
 * Factory class for HolLoggers.
 */

public class HolLoggerFactory implements LoggerFactory
{
    /**
     * Instantiate a new HolLogger.
     */

    public Logger makeNewLoggerInstance(String name)
    {
        // Called by log4j only when a category does not exist yet.
        return new HolLogger(name);
    }
}
