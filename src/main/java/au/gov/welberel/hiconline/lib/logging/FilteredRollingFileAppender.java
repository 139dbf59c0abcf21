package au.gov.welberel.hiconline.lib.logging;

import org.apache.log4j.RollingFileAppender;
import org.apache.log4j.spi.LoggingEvent;

/**
 *   The purpose of this class is to allow rolling file logging to be filtered
 *   by particular logging levels.
 */

public class FilteredRollingFileAppender extends RollingFileAppender
{
    private String m_filteredLevel = "MEM,PERF";

    public FilteredRollingFileAppender()
    {
        super();
    }

    /**
     * The inverse of FilteredConsoleAppender: only events whose level name appears in the filter
     * string are written. By default that means MEM and PERF records only.
     */
    public void doAppend(LoggingEvent event)
    {
        if (m_filteredLevel.indexOf(event.getLevel().toString()) != -1)
            super.doAppend(event);
    }

    /**
     * The match is a substring test, so the string is a list of level names in any separator form.
     */
    public void setFilteredLevel(String filteredLevel)
    {
        m_filteredLevel = filteredLevel;
    }
}
