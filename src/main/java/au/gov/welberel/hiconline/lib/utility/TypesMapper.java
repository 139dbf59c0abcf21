/*
 * Converts field values between external strings and Java objects. toInternal picks a conversion
 * from the requested type and, for Calendar types, from the field name. It reports bad input by
 * setting a code on the caller's StatusCode (9201 for unparseable or empty values, 9202 for bad
 * booleans, 1999 for unsupported fields) and returns null or 0 instead of throwing. toExternal
 * reverses the mapping. m_localZone is used for every date parse, and for formatting only when
 * m_localising is set.
 */
package au.gov.welberel.hiconline.lib.utility;

import au.gov.welberel.hiconline.lib.business.StatusCode;
import au.gov.welberel.hiconline.lib.logging.LoggingObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * The type mapping between internal and external representations.
 */
public class TypesMapper extends LoggingObject {
    // Calendar date formats
    static public final String FORMAT_DATE = "ddMMyyyy";
    static public final String FORMAT_TIME = "HHmmss";
    /**
     * Yields "ddMMyyyyHHmmss", 14 characters, which matches the 14-digit pattern checked in
     * doInternalDateTime.
     */
    static public final String FORMAT_DATETIME = FORMAT_DATE + FORMAT_TIME;

    // precision of comparison of dates to 'future',
    //  as a number of seconds
    static public final int  DEFAULT_PRECISION_SECS = 0;

    // date comparison - return true if date lies within the future (more than precisionSecs ahead)
    static public boolean isDateInFuture(final Calendar cal, final int precisionSecs) {
        final long currentTime = System.currentTimeMillis();
        final long diff = precisionSecs * 1000;

        // Strictly later than now plus the margin: with precisionSecs 5, the calendar must be more
        // than 5000 ms ahead; an instant exactly at the boundary returns false.
        if (cal.getTime().getTime() > currentTime + diff) {
            return true;
        } else {
            return false;
        }
    }

    // if set, times and dates from external dataset are stored in
    //  the configured local timezone
    private boolean m_localising = false;
    /**
     * Starts as the JVM default zone in the constructor.
     */
    private TimeZone m_localZone;

    // constructor with setting of default timezone
    public TypesMapper() {
        m_localZone = TimeZone.getDefault();
    }

    // get localising flag
    public boolean isLocalising() {
        return m_localising;
    }

    // get local timezone
    public TimeZone getLocalZone() {
        return m_localZone;
    }

    // set localising flag
    public void setLocalising(final boolean localising) {
        m_localising = localising;
    }

    // set local timezone
    public void setLocalZone(final TimeZone localZone) {
        m_localZone = localZone;
    }

    // map type
    public Object toInternal(final String name, final Class type, final String value, final StatusCode code) {
        Object result = null;

        // Strings are passed through unchanged
        if (type.equals((stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass)) {
            result = value;
        } else if (value == null || value.length() == 0) {
            // empty values are invalid for all other types
            code.setCode(9201);
        } else if (type.equals(Integer.TYPE)) {
            // On a parse failure the helper has already set 9201, and a zero value is still
            // wrapped and returned.
            result = new Integer(doInternalInt(value, code));
        } else if (type.equals(Long.TYPE)) {
            result = new Long(doInternalLong(value, code));
        } else if (type.equals(Double.TYPE)) {
            result = new Double(doInternalDouble(value, code));
        } else if (type.equals(Boolean.TYPE)) {
            result = (doInternalBoolean(value, code)) ? Boolean.TRUE : Boolean.FALSE;
        } else if ((calendarClass == null) ? (calendarClass = classForName("java.util.Calendar")).isAssignableFrom(type)
		 : calendarClass.isAssignableFrom(type)) {
            // Lower-casing makes the name match case-insensitive. The "datetime" branch must come
            // before "date" and "time", because a name like "startDateTime" also ends with "time".
            final String name_tmp = name.toLowerCase();

            if (name_tmp.startsWith("datetimeof") || name_tmp.endsWith("datetime")) {
                String newvalue = value;
                // Spaces are only collapsed when the first space is past index 0; the tokens are
                // rejoined, so "25122020 1430" becomes "251220201430".
                if (newvalue.indexOf(" ") > 0) {
                    final StringTokenizer st = new StringTokenizer(newvalue);
                    newvalue = "";
                    while (st.hasMoreTokens()) {
                        newvalue += st.nextToken();
                    }
                }
                // A 12-character value (date plus HHmm) gets zero seconds: "251220201430" becomes
                // "25122020143000".
                if (newvalue.length() == (FORMAT_DATETIME.length() - 2)) {
                    newvalue = newvalue + "00";
                }
                result = doInternalDateTime(FORMAT_DATETIME, newvalue, code);
            } else if (name_tmp.startsWith("dateof") || name_tmp.endsWith("date")) {
                result = doInternalDateTime(FORMAT_DATE, value, code);
            } else if (name_tmp.startsWith("timeof") || name_tmp.endsWith("time")) {
                String newvalue = value;
                // A 4-character time gets zero seconds: "1430" becomes "143000".
                if (newvalue.length() == (FORMAT_TIME.length() - 2)) {
                    newvalue = newvalue + "00";
                }
                result = doInternalDateTime(FORMAT_TIME, newvalue, code);
            } else if (name_tmp.startsWith("earliestdateof")) {
                result = doInternalDateTime(FORMAT_DATE, value, code);
            } else {
                getLogger().warn("unsupported Calendar field type for field '" + name_tmp + "'");
                code.setCode(1999);
            }
        } else {
            // unsupported type
            getLogger().error("unsupported Java field type '" + type.getName() + "' for field '" + name + "'");
            code.setCode(1999);
        }

        return result;
    }

    // do internal Long
    protected long doInternalLong(final String value, final StatusCode code) {
        long result = 0;

        try {
            // The value is trimmed before parsing, so " 42 " gives 42. A failure returns 0, which
            // can only be told apart from a real 0 by the code.
            result = Long.parseLong(value.trim());
        } catch (final NumberFormatException nfe) {
            code.setCode(9201);
        }

        return result;
    }

    // do internal Double
    protected double doInternalDouble(final String value, final StatusCode code) {
        double result = 0.0;

        try {
            result = Double.parseDouble(value.trim());
        } catch (final NumberFormatException nfe) {
            code.setCode(9201);
        }

        return result;
    }

    // map type
    public String toExternal(final String name, final Class type, final Object value, final StatusCode code) {
        // check type
        if (value == null) {
            // A null value maps to null without setting any code.
            return null;
        } else if (!(type.isAssignableFrom(value.getClass()) || (type.isPrimitive()))) {
            getLogger().error("inconsistent types '" + type.getName() + "' and '" + value.getClass().getName()
                              + "' for field '" + name + "'");
            code.setCode(1999);
            return null;
        }

        String result = null;

        if (type.equals(Boolean.TYPE)) {
            // boolean data type
            result = (((Boolean) value).booleanValue()) ? "Y" : "N";
        } else if ((calendarClass == null) ? (calendarClass = classForName("java.util.Calendar")).isAssignableFrom(type)
		 : calendarClass.isAssignableFrom(type)) {
            // Calendar data type
            final String name_tmp = name.toLowerCase();
            final Calendar cal = (Calendar) value;

            if (name_tmp.startsWith("datetimeof") || name_tmp.endsWith("datetime")) {
                result = doExternalDateTime(FORMAT_DATETIME, cal, code);
            } else if (name_tmp.startsWith("dateof") || name_tmp.endsWith("date")) {
                result = doExternalDateTime(FORMAT_DATE, cal, code);
            } else if (name_tmp.startsWith("timeof") || name_tmp.endsWith("time")) {
                result = doExternalDateTime(FORMAT_TIME, cal, code);
            } else {
                // Unlike toInternal, names starting with "earliestdateof" are not handled here and
                // fall into this error unless they end with a supported suffix.
                getLogger().error("unsupported Calendar field type for field '" + name_tmp + "'");
                code.setCode(1999);
            }
        } else {
            // others as String
            result = value.toString();
        }

        return result;
    }

    // do internal Int
    protected int doInternalInt(final String value, final StatusCode code) {
        int result = 0;

        try {
            result = Integer.parseInt(value.trim());
        } catch (final NumberFormatException nfe) {
            code.setCode(9201);
        }

        return result;
    }

    // do internal Boolean
    protected boolean doInternalBoolean(final String value, final StatusCode code) {
        boolean result = false;

        // The match is case-insensitive. Any value other than Y or N logs an error, sets 9202 and
        // returns false.
        if (value.equalsIgnoreCase("Y")) {
            result = true;
        } else if (!value.equalsIgnoreCase("N")) {
            getLogger().error("incorrect value for boolean field '" + value + "'. Value should be either 'Y' or 'N'");
            code.setCode(9202);
        }

        return result;
    }

    // do internal DateTime
    public Calendar doInternalDateTime(final String format, final String value, final StatusCode code) {
        Calendar cal = null;

        try {
            // check on length and format
            if (format.length() != (value.length())) {
                getLogger().warn("incorrect length of date/time value '" + value + "' against format '" + format + "'");
                code.setCode(9201);
            } else if (!StringUtil.hasPatternStart("NNNNNNNNNNNNNN", value.length(), value)) {
                getLogger().warn("incorrect format for date/time value '" + value + "' against format '" + format + "'");
                code.setCode(9201);
            } else {
                // do conversion
                final SimpleDateFormat dateformat = new SimpleDateFormat(format);
                dateformat.setTimeZone(m_localZone);
                // Strict parsing rejects impossible dates such as "31022020" with a
                // ParseException, which ends up as code 9201 and a null result.
                dateformat.setLenient(false);
                final Date date = dateformat.parse(value);
                // The returned Calendar is always in the local zone, whatever the localising flag
                // says.
                cal = Calendar.getInstance(m_localZone);
                cal.setTime(date);
            }
        } catch (final ParseException e) {
            getLogger().warn("error in parsing date/time value '" + value + "' against format '" + format + "'", e);
            code.setCode(9201);
        }

        return cal;
    }

    // do external DateTime
    protected String doExternalDateTime(final String format, final Calendar cal, final StatusCode code) {
        // do conversion
        // don't check on length and format as Calendar type already guarantuees this
        final SimpleDateFormat dateformat = new SimpleDateFormat(format);
        // Without localising, the calendar's own zone is used, so the printed fields are the ones
        // the calendar holds.
        dateformat.setTimeZone(m_localising ? m_localZone : cal.getTimeZone());
        return dateformat.format(cal.getTime());

    }

    /**
     * Filled on first use by toInternal and toExternal through classForName.
     */
    static private Class stringClass;
    static private Class calendarClass;

    static Class classForName(final String name) {
        try {
            return Class.forName(name);
        } catch (final ClassNotFoundException e) {
            // A missing core class is turned into an Error rather than a checked exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
