package au.gov.welberel.hiconline.lib.logging;

public class MemoryLoggingObject extends LoggingObject
{
    public MemoryLoggingObject(final Class clazz)
    {
        // Memory records use a "memory." category prefix, so they can be routed and levelled apart
        // from the class's ordinary logger.
        super("memory." + clazz.getName());
    }

    /**
     * Returns true when a memory log record would be created. This method
     * should always be used to preface the creation of a logging record at
     * this level.
     *
     * @return  is the current level less than or equal to MEM.
     */

    public boolean isMemEnabled()
    {
        return getLogger().isEnabledFor(HolLevel.MEM);
    }

    public void mem(Object message)
    {
        // The level name is passed as the fully qualified caller class name, so location
        // information is not reliable for these records.
        getLogger().log(HolLevel.MEM.toString(), HolLevel.MEM, message, null);
    }
}
