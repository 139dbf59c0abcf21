package au.gov.welberel.hiconline.lib.logging;

import org.apache.log4j.Level;

/**
 * This class extends Level to introduce additional
 * logging levels for mem and performance record.
 */

public class HolLevel extends Level
{
    private static final String PERF_STR = "PERF";
    /**
     * These values are higher than log4j's standard levels, so PERF and MEM are enabled whenever
     * ERROR is enabled; PERF ranks above MEM.
     */
    private static final int PERF_INT = 10005;
    /**
     * The third argument is the syslog equivalent passed to Level.
     */
    public static final HolLevel PERF = new HolLevel(PERF_INT, PERF_STR, 7);

    private static final String MEM_STR = "MEM";
    private static final int MEM_INT = 10002;
    public static final HolLevel MEM = new HolLevel(MEM_INT, MEM_STR, 7);

    protected HolLevel(int level, String levelStr, int syslogEquivalent)
    {
        super(level, levelStr, syslogEquivalent);
    }

    public static Level toLevel(String arg)
    {
        // Unrecognised names map to PERF, not to log4j's usual DEBUG default.
        return toLevel(arg,PERF);
    }

    /**
     * Replacement toLevel method to extend functionality and
     * allow for new levels.
     */

    public static Level toLevel(String arg, Level dflt)
    {
        // Custom names are matched case-insensitively before falling back to log4j, so
        // configuration files can name PERF and MEM.
        if (arg == null) return dflt;
        else if (arg.equalsIgnoreCase(PERF_STR))
            return PERF;
        else if (arg.equalsIgnoreCase(MEM_STR))
            return MEM;
        else
            return Level.toLevel(arg, dflt);
    }

    /**
     * Replacement toLevel method to extend functionality and
     * allow for new levels.
     */

    public static Level toLevel(int val, Level dflt)
    {
        // The integer forms must use the same values as the constants above, or levels would not
        // survive a round trip through their int values.
        if (val == PERF_INT) return PERF;
        else if (val == MEM_INT) return MEM;
        else return Level.toLevel(val, dflt);
    }

    /**
     * <p>Convert an integer passed as argument to a level. If
     * the   conversion   fails,   then   this   method   returns
     * <code>Level.DEBUG</code>.</p>
     */

    public static Level toLevel(int val) throws IllegalArgumentException
    {
        switch (val)
        {
            case PERF_INT:
                return PERF;
            case MEM_INT:
                return MEM;
        }
        // Values other than PERF and MEM are resolved by log4j, which falls back to DEBUG.
        return Level.toLevel(val);
    }
}
