/*
 * Gives subclasses a logger whose category is prefixed with "performance." and writes performance
 * messages at DEBUG level, so callers can test isPerfEnabled before building costly messages.
 */
package au.gov.welberel.hiconline.lib.logging;

public class PerformanceLoggingObject extends LoggingObject
{

static Class performanceLoggingObjectClass;

    public PerformanceLoggingObject(final Class clazz)
    {
        // The class is looked up once by name and cached in the static field, then reused on later
        // constructions.
        super("performance." + (performanceLoggingObjectClass == null ? performanceLoggingObjectClass = classForName("au.gov.welberel.hiconline.lib.logging.PerformanceLoggingObject") : performanceLoggingObjectClass).getName());
    }

    public boolean isPerfEnabled()
    {
        return getLogger().isEnabledFor(HolLevel.DEBUG);
    }

    public void perf(Object message)
    {
        getLogger().debug(message);
    }

    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
