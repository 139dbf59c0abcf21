package au.gov.welberel.hiconline.lib.logging;

import java.text.MessageFormat;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 *   <p>This class extends the class <code>Logger</code> and
 *   provides an additional level of logging </P>
 *   <ul>
 *       <li>perf - this records the start/end times of processing.</li>
 *   </ul>
 * This class supports parameterized logging.
 */

public class HolLogger extends Logger
{
    /**
     * Interface to Java MessageFormat types used
     * to support parameterized logging.
     */

    public interface Template
    {
        String getFormat();
    }

    public final static Template PERF_HANDLER_ELAPSED = new Template()
    {
        public String getFormat()
        {
            return "handler >{0}< elapsed time is >{1}< ms";
        }
    };

    public final static Template PERF_HANDLER_MEASURED = new Template()
    {
        public String getFormat()
        {
            return "handler >{0}< has measured time >{1}< as >{2}< ms";
        }
    };

    public final static Template PERF_HOLCONTROLLERCONTEXT_MEASURED = new Template()
    {
        public String getFormat()
        {
            return "Tracking Id >{0}< Content Type >{1}< Component Name >{2}< Method >{3}< Start Time >{4}< ms Duration >{5}< ms";
        }
    };

    /**
     * The class is resolved once by name and cached in holLoggerClass. The fully qualified name is
     * passed to log() so that location information skips this class's frames.
     */
    private static String FQCN = (HolLogger.holLoggerClass == null ? HolLogger.holLoggerClass = classForName("au.gov.welberel.hiconline.lib.logging.HolLogger") : HolLogger.holLoggerClass).getName() + ".";
    /**
     * The factory is what makes log4j create HolLogger instances for new categories.
     */
    private static HolLoggerFactory myFactory = new HolLoggerFactory();
    static Class holLoggerClass;

    /** See the class level documentation */
    public HolLogger(String name)
    {
        super(name);
    }

    /**
     * Returns the logger for the given category, created through the
     * HolLogger factory.
     */

    public static Category getInstance(String name)
    {
        return Logger.getLogger(name, myFactory);
    }

    /**
     * Returns the Logger that will be used to
     * perform logging for the given category;
     */

    public static Logger getLogger(String name)
    {
        // The cast only holds when the category was first created through this factory. A category
        // already created by plain Logger.getLogger causes a ClassCastException here.
        return (HolLogger) Logger.getLogger(name, myFactory);
    }

    /**
     * Returns the Logger that will be used to
     * perform logging for the given category;
     */

    public static Logger getLogger(Class clazz)
    {
        return getLogger(clazz.getName());
    }

    /**
     * Returns true when a performance log record would be created. This
     * method should always be used to preface the creation of a logging record
     * at this level.
     *
     * @return  is the current level less than or equal to PERF.
     */

    public boolean isPerfEnabled()
    {
        return isEnabledFor(HolLevel.PERF);
    }

    /**
     * Create and log a performance record.
     */
    public void perf(Template msgTemplate, Object[] errParms)
    {
        // The arguments fill the template's {n} slots in order; for example PERF_HANDLER_ELAPSED
        // with {"h", 12} gives "handler >h< elapsed time is >12< ms". Formatting runs even when
        // PERF is disabled, so callers check isPerfEnabled first.
        super.log(FQCN, HolLevel.PERF, MessageFormat.format(msgTemplate.getFormat(), errParms), null);
    }

    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // Converted to an Error because it runs during static initialisation, where a checked
            // exception cannot be thrown.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
