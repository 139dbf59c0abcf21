package au.gov.welberel.hiconline.lib.logging;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.spi.LoggingEvent;

/**
 *   The purpose of this class is to allow the console logger to exclude particular logging
 *   levels.
 */

public class FilteredConsoleAppender extends ConsoleAppender
{
    private String m_excludeLevel = "";

    /**
     * An event is dropped when its level name appears anywhere in the exclude string; the match is
     * a substring test, so "WARN,MEM" suppresses WARN and MEM events.
     */
    public void doAppend(LoggingEvent event)
    {
        if (m_excludeLevel.indexOf(event.getLevel().toString()) == -1)
            super.doAppend(event);
    }

    // Mutator method used by the configuration

    public void setExcludeLevel(String excludeLevel)
    {
        // Passing null makes every later doAppend call fail with a NullPointerException.
        m_excludeLevel = excludeLevel;
    }
}
