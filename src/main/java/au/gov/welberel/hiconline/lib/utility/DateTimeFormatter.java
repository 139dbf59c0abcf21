/*
 * Static helpers that parse ddMMyyyy or caller-given patterns into dates and calendars, and turn
 * calendars or the current instant into java.sql Date and Time values or strings. Each method
 * builds its own SimpleDateFormat; the only shared state is the public zone field read by
 * convertToCal.
 */
package au.gov.welberel.hiconline.lib.utility;

import au.gov.welberel.hiconline.lib.logging.LoggingObject;

import java.sql.Date;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class DateTimeFormatter extends LoggingObject {

	public static final String FORMAT_DATE = "ddMMyyyy";
    /**
     * Captured from the default zone at class load; because it is public and mutable, reassigning
     * it changes how every later convertToCal call parses.
     */
    public static TimeZone m_localZone = TimeZone.getDefault();

	public static Date convertDate(String dateText) throws Exception {
		
    	SimpleDateFormat formatter = new SimpleDateFormat(FORMAT_DATE);
    	// The default formatter is lenient and uses the default zone, so an out-of-range day rolls
    	// into the next month instead of failing.
    	java.util.Date dt = formatter.parse(dateText);
    	Date sDate = new Date(dt.getTime()); // java sql date
    		
    	return sDate;
	}

    public static Calendar convertToCal(String value, String format) {
        Calendar      rtn = null;

        try {

            SimpleDateFormat formatter = new SimpleDateFormat(format);
            formatter.setTimeZone(m_localZone);
            // Strict parsing makes an impossible date, such as day 31 of a 30-day month, throw,
            // and the catch below turns that into a null result.
            formatter.setLenient(false);
            java.util.Date dt = formatter.parse(value);
            rtn = Calendar.getInstance(m_localZone);
            rtn.setTime(dt);
        }
        catch (ParseException pex) {

        // suppress any exception - the return value will be null
            System.out.println("error in parsing date/time value '" + value + "' against format '" + format + "'");
        }

        return rtn;
    }
    
  public static Date formatCurrentDate() {
    Calendar  c = Calendar.getInstance(TimeZone.getTimeZone("AET"));
    java.util.Date dt = c.getTime();
    Date sDate = new Date(dt.getTime()); // java sql date
    return sDate;
  }

  public static Date formatCurrentDate(Calendar cal) {
    java.util.Date dt = cal.getTime();
    Date sDate = new Date(dt.getTime()); // java sql date
    return sDate;
  }

  public static Time formatCurrentTime() {
    Calendar c = Calendar.getInstance(TimeZone.getTimeZone("AET"));
    java.util.Date dt = c.getTime();
    Time sTime = new Time(dt.getTime()); // java sql time

    return sTime;
  }

  public static Time formatCurrentTime(Calendar cal) {
    java.util.Date dt = cal.getTime();
    Time sTime = new Time(dt.getTime()); // java sql time
    return sTime;
  }

  public  static short getCurrentSeconds(Calendar now) {

     short        rtn = 0;
     String       temp = null;

     SimpleDateFormat sdf1 = new SimpleDateFormat("ss");
     sdf1.setCalendar(now);

     temp = sdf1.format(now.getTime());
     // Reads the two-digit seconds field of the given calendar in that calendar's zone, so the
     // value is normally 0 to 59.
     rtn = Short.valueOf(temp).shortValue();

     return  rtn;
   }

  public static String getDateTime(String sFormat) {
    Calendar  cal = Calendar.getInstance(TimeZone.getTimeZone("AET"));

    // This formatter keeps the default zone, so the string is rendered in the default zone, not in
    // the calendar's zone.
    SimpleDateFormat formatter = new SimpleDateFormat(sFormat);

    return formatter.format(cal.getTime());
  }

    /**
     * Converts a date-and-time value to a string using the given pattern.
     *
     * @param   pattern     The pattern to use during the conversion.
     * @param   time        The date/time object to convert.
     *
     * @return  The converted value.
     */
    public static String formatDate(String pattern, java.util.Date time) {

        SimpleDateFormat    formatter = new SimpleDateFormat(pattern);
        return formatter.format(time);
    }

public static String formatCalToR2(Calendar cal) {
        java.util.Date dt = cal.getTime();
        String        ds = (new Date(dt.getTime())).toString();
        StringBuffer  sb = null;

    // java.sql.Date.toString gives yyyy-mm-dd; taking characters 8-10, 5-7 and 0-4 reorders the
    // day, month and year into ddmmyyyy.
    return ((sb = new StringBuffer()).append(ds.substring(8, 10)).append(ds.substring(5, 7)).append(ds.substring(0, 4))).toString();
    }
}
