package au.gov.welberel.hiconline.lib.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * DateTimeUtil
 * Class contains a series of Static methods
 * which are used for manipulating dates.
 *
 *
 */
public class DateTimeUtil {

    /**
     * Not used by any method in this class.
     */
    public static final String DEFAULT_NAME = "DateTimeLogic";
    /**
     * In the pattern strings, N marks a digit position. These give 8 digits for a date, 6 for
     * HHMMSS and 4 for HHMM.
     */
    public static final String DATE_PATTERN = "NNNNNNNN";
    public static final String HHMMSS_TIME_PATTERN = "NNNNNN";
    public static final String HHMM_TIME_PATTERN = "NNNN";

    /**
     * Converts a Medicare R3 date into R2 format.
     * R3 = YYYYMMDD ==> R2 = DDMMYYYY
     *
     * @param   date    The date to convert.
     *
     * @return  The converted date.
     */
    public static String convertDateR3ToR2(String date) {

        StringBuffer sb = null;

        // Expects an 8-character input. A shorter one throws StringIndexOutOfBoundsException.
        return ((sb = new StringBuffer()).append(date.substring(6)).append(date.substring(4, 6)).append(date.substring(0, 4))).toString();
    }

    /**
     * Converts a Medicare R2 date into R3 format.
     * R2 = DDMMYYYY ==> R3 = YYYYMMDD
     *
     * @param   date    The date to convert.
     *
     * @return  The converted date.
     */
    public static String convertDateR2ToR3 (String date) {

        StringBuffer sb = null;

        // Expects an 8-character input. A shorter one throws StringIndexOutOfBoundsException.
        return ((sb = new StringBuffer()).append(date.substring(4)).append(date.substring(2, 4)).append(date.substring(0, 2))).toString();
    }

    /**
     * Compares two dates represented as Strings, using a pattern to identify each element.
     *
     * @param   firstDate   The first date.
     * @param   secondDate  The second date.
     * @param   pattern     The pattern to use to convert to dates.
     *
     * @return  An integer, representing the comparison, as follows:
     *          0   indicates the two dates refer to the same day
     *          1   indicates the first date is after the second date
     *          -1  indicates the first date is before the second date.
     *
     * @exception   ParseException  Thrown if either of the two dates cannot be parsed.
     */
    public static int compareDates(String firstDate, String secondDate, String pattern) throws ParseException {

        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        formatter.setLenient(false);

        Date d1 = formatter.parse(firstDate);
        Date d2 = formatter.parse(secondDate);

        // Date.compareTo returns only -1, 0 or 1.
        return d1.compareTo(d2);
    }

    /**
     * Returns the current date.
     *
     * @return  The current date in R2 format (DDMMYYYY), where "current" is defined by the default TimeZone.
     */
    public static String getCurrentDate()
    {
        SimpleDateFormat formatter = new SimpleDateFormat("ddMMyyyy");        
        GregorianCalendar now = new GregorianCalendar(TimeZone.getDefault());        
        formatter.setCalendar(now);

        return formatter.format(now.getTime());
    }

    /**
     * Gets the current, universal time, as a String, using the format 'yyyyMMddHHmmss'.
     *
     * @return  The current, universal time, formatted as a String.
     */
    public static String getCurrentDateTimeGmt( ) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");

        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        formatter.setCalendar(now);

        return formatter.format(now.getTime());
    }

    /**
     * Gets the current, local time, as a String, using the format 'HHmmss'.
     *
     * @return  The current, local time, formatted as a String.
     */
    public static String getCurrentTime() {

        SimpleDateFormat formatter = new SimpleDateFormat("HHmmss");

        Calendar now = Calendar.getInstance(TimeZone.getDefault());
        formatter.setCalendar(now);

        return formatter.format(now.getTime());
    }

    /**
     * Compares today with some date, and returns true if that date is after today,
     * after allowing 'monthsOffset' months.
     *
     * @param   date            The date to compare.
     * @param   monthsOffset    The number of months into the future from today, allowed as a tolerance.
     *
     * @return  True if the date is after (today plus months) (with respect to the AET timezone), else false.
     *
     * @exception   ParseException  The date could not be parsed.
     */
    public static boolean isDateAfter(String date, int monthsOffset) throws ParseException {

        // The reference point is the current instant plus the offset, time of day included.
        GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("AET"));
        cal.add(Calendar.MONTH, monthsOffset);
        // The instant is taken before setCalendar, because parse reuses cal and overwrites its
        // time.
        Date msDate = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
        sdf.setLenient(false);
        // Parsing through cal makes the input mean midnight in AET.
        sdf.setCalendar(cal);

        if (sdf.parse(date).after(msDate)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks to see if the passed in date is after the given year, month and day.
     *
     * @param   date        The date to compare.
     * @param   year        The year.
     * @param   month       The month of the year.
     * @param   day         The day of the month
     *
     * @return  True if the date is after the given year, month and day, else false.
     *
     */
    public static boolean isDateAfter(String date, int year, int month, int day) {

        try {
            GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("AET"));
            cal.add(Calendar.MONTH, month);

            Calendar compareDt = new GregorianCalendar();
            // Month is zero-based, as in Calendar.set. Hours, minutes and seconds keep the current
            // time of day.
            compareDt.set(year, month, day);
            Date msDate = compareDt.getTime();

            SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
            sdf.setLenient(false);

            // Any parse failure gives false rather than an exception.
            if (sdf.parse(date).after(msDate)) {
                return true;
            } else {
                return false;
            }
        } catch (java.lang.NumberFormatException ex) {
            return false;
        } catch (ParseException pe) {
            return false;
        }
    }

    /**
     * Compares today with some date, and returns true if that date is before today,
     * after allowing 'monthsOffset' months.
     *
     * @param   date            The date to compare.
     * @param   monthsOffset    The number of months into the future from today, allowed as a tolerance.
     *
     * @return  True if the date is before (today plus months) (with respect to the AET timezone), else false.
     *
     * @exception   ParseException  The date could not be parsed.
     */
    public static boolean isDateBefore(String date, int monthsOffset) throws ParseException {

        GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("AET"));
        cal.add(Calendar.MONTH, monthsOffset);
        // Captured before parse reuses cal as its working calendar.
        Date msDate = cal.getTime();

        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
        sdf.setLenient(false);
        sdf.setCalendar(cal);

        Date dateInput = sdf.parse(date);

        if (dateInput.before(msDate)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares today with some date, and returns true if that date is before today,
     * after allowing a given number of years.
     *
     * @param   date            A date to check, expressed as 'ddMMyyyy'.
     * @param   yearsOffset     The number of years into the future from today, allowed as a tolerance.
     *
     * @return  True if the date is before (today plus years) (with respect to the AET timezone), else false.
     *
     * @exception   ParseException  The date could not be parsed.
     *
     */
    public static boolean isDateBeforeYear(String date, int yearsOffset) throws ParseException {

        GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("AET"));
        cal.add(Calendar.YEAR, yearsOffset);
        // Captured before parse reuses cal as its working calendar.
        Date msDate = cal.getTime();

        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
        sdf.setLenient(false);
        sdf.setCalendar(cal);

        Date dateInput = sdf.parse(date);

        if (dateInput.before(msDate)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares today with some date, and returns true if that date is before today,
     * after allowing 'monthsOffset' months.
     * 
     * @param   date            The date to compare.
     * @param   monthsOffset    The number of months into the future from today, allowed as a tolerance.
     * 
     * @return  True if the date is before (today plus months) (with respect to the AET timezone), else false.
     *
     * @exception   ParseException  Thrown if the date cannot be converted to a date.
     */
    public static boolean isDateBefore(Calendar date, int monthsOffset) throws ParseException {

        // Formatting today's AET day and re-parsing it in the default zone gives midnight of that
        // day. The comparison therefore ignores the time of day.
        Calendar cal = DateTimeUtil.convertStringToCalendar(
            DateTimeUtil.convertCalendarToString(new GregorianCalendar(TimeZone.getTimeZone("AET")))
        );
        cal.add(Calendar.MONTH, monthsOffset);

        return date.before(cal);
    }

    /**
     * Compares two dates to see if one is before the other, after allowing a number of months from the second date.
     * 
     * @param   firstDate       The first date value.
     * @param   secondDate      The second date value.
     * @param   monthsOffset    The number of months into the future from the second date, allowed as a tolerance.
     * 
     * @return  True if the first date is before (second date plus monthsOffset), else false.
     *
     * @exception   ParseException  Thrown if either date values cannot be parsed.
     */
    public static boolean isDateBefore(String firstDate, String secondDate, int monthsOffset) throws ParseException {

        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
        sdf.setLenient(false);

        GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("AET"));
        // secondDate is parsed at midnight in the default zone. The months are then added on an
        // AET calendar.
        cal.setTime(sdf.parse(secondDate));
        cal.add(Calendar.MONTH, monthsOffset);
        Date msDate = cal.getTime();

        if (sdf.parse(firstDate).before(msDate)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * checks if the date format parameter is in future.
     * return false if format is not valid.
     */
    public static boolean isDateInFuture(String date) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
            sdf.setLenient(false);
            // The input is parsed at midnight in the default zone. setCalendar runs after parse
            // and has no effect on it. A date equal to today is therefore not in the future.
            Date inputDate = sdf.parse(date);

            GregorianCalendar calCurr = new GregorianCalendar(TimeZone.getTimeZone("AET"));
            Date currentDate = calCurr.getTime();
            sdf.setCalendar(calCurr);

            return inputDate.after(currentDate);

        } catch (java.lang.NumberFormatException ex) {
            return false;
        } catch (ParseException pe) {
            return false;
        }
    }

    /**
     * checks if the date format parameter is in past.
     * return false if format is not valid.
     */
    public static boolean isDateInPast(String date) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
            sdf.setLenient(false);
            // The input is parsed at midnight in the default zone, before setCalendar. Today's own
            // date counts as in the past once midnight has passed.
            Date inputDate = sdf.parse(date);

            GregorianCalendar calCurr = new GregorianCalendar(TimeZone.getTimeZone("AET"));
            Date currentDate = calCurr.getTime();
            sdf.setCalendar(calCurr);

            return inputDate.before(currentDate);

        } catch (java.lang.NumberFormatException ex) {
            return false;
        } catch (ParseException pe) {
            return false;
        }
    }

    /**
     * Checks if date is today.
     * 
     * @param   givenDate   The day to compare with today.
     * 
     * @return  True if the given date if today (with respect to the default timezone), else false.
     * 
     * @exception   ParseException  Thrown if the given date cannot be anaylsed.
     */
    public static boolean isDateToday(String givenDate) throws ParseException{

        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");        
        GregorianCalendar today = new GregorianCalendar(TimeZone.getDefault());
        sdf.setCalendar(today);

        Date currentDate = today.getTime();
        String currentDateString = sdf.format(currentDate);

        // Plain string equality with no parsing. A malformed input returns false instead of
        // throwing.
        if (givenDate.equals(currentDateString)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Validates whether a value (in R2 format) represents a valid date.
     * 
     * @param   value   The value to test.
     * 
     * @return  True if the value is a valid date in R2 format, else false.
     */
    public static boolean isValidDDMMCCYYDate(String value) {

        // A null value throws NullPointerException here. The length is checked on the trimmed
        // value, but the untrimmed value is what gets parsed.
        if (value.trim().length() != 8) {
            return false;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");

        try {
            sdf.setLenient(false);
            sdf.parse(value);
        } catch(Exception ex) {
            return false;
        }

        return true;
    }

    /**
     * Validates whether a value represents a valid (local) time.
     * The format of the time must be HHMMSS.
     * 
     * @param   value   The time to validate.
     * 
     * @return  True if the time is valid, else false.
     */
    public static boolean isValidHHMMSSTime (String value) {

        try {
            String  temp = value.trim();
            int     hours   = 0, minutes = 0, seconds = 0;

            if (temp.length() != 6) {
                return false;
            }

            hours   = Integer.parseInt(temp.substring(0,2));
            minutes = Integer.parseInt(temp.substring(2,4));
            seconds = Integer.parseInt(temp.substring(4));

            // The bounds are inclusive, so 24, 60 and 60 are accepted. Lower bounds are not
            // checked.
            if (hours   > 24 ||
                minutes > 60 ||
                seconds > 60) {
                return false;
            }
        }
        catch (NumberFormatException e) {

            return false;
        }

        return true;
    }

    /**
    * Validates whether a value represents a valid (local) time.
    * The format of the time must be HHMM.
    * 
    * @param   value   The time to validate.
    * 
    * @return  True if the time is valid, else false.
    */
    public static boolean isValidHHMMTime (String value) {

        try {
            String  temp = value.trim();
            int     hours   = 0, minutes = 0;

            if ( temp.length() != 4 ) {
                return false;
            }

            hours   = Integer.parseInt(temp.substring(0,2));
            minutes = Integer.parseInt(temp.substring(2,4));

            // The bounds are inclusive, so 24 and 60 are accepted. Lower bounds are not checked.
            if (hours   > 24 ||
                minutes > 60) {
                return false;
            }
        }
        catch (NumberFormatException e) {

            return false;
        }

        return true;
    }

    /**
     * Returns the maximum date, so that it is effectivley an "end of time" value to
     * be used as a general 'excessively distant date'.
     * 
     * @return  An 'end of time' date value.
     */
    public static Date getMaxDb2Date (){

        Calendar cal = Calendar.getInstance();
        // Month index 8 is September, because months are zero-based. The time-of-day fields keep
        // their current values.
        cal.set(9999, 8, 9);
        return cal.getTime();
    }

    /**
     * Generates a java.util.Date by parsing a date/time String with a given pattern.
     * 
     * @param   pattern The pattern to use to parse the date.
     * @param   date    The date value to parse.
     * 
     * @return  The parsed value.
     * @exception ParseException Thrown if the date cannot be parsed.
     */
    public static Date getDate(String pattern, String date) throws ParseException {

        // The default formatter is lenient, so out-of-range fields roll over rather than fail.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.parse(date);
    }

    /**
     * Returns days from PKI date
     * The format of the date must be "Mon DD HH:MM:SS YYYY".
     * 
     * @param   pkiDate The date composed in a specific PKI format.
     * 
     * @return  Numer of days (rounded to the previous day), or null if the date cannot be parsed.
     */
    public static String getDaysFromPKIDate(String pkiDate) {

        String        rtn = null;
        int           yyyy = 0;
        int           mm = 0;
        int           dd = 0;
        int           h = 0;
        int           m = 0;
        int           s = 0;
        String        hms = null;

        try {

            HashMap mymap = new HashMap();

            // Month names map to zero-based values, as GregorianCalendar expects.
            mymap.put("Jan", new Integer(0));
            mymap.put("Feb", new Integer(1));
            mymap.put("Mar", new Integer(2));
            mymap.put("Apr", new Integer(3));
            mymap.put("May", new Integer(4));
            mymap.put("Jun", new Integer(5));
            mymap.put("Jul", new Integer(6));
            mymap.put("Aug", new Integer(7));
            mymap.put("Sep", new Integer(8));
            mymap.put("Oct", new Integer(9));
            mymap.put("Nov", new Integer(10));
            mymap.put("Dec", new Integer(11));

            // Any missing token leaves its field at 0. A missing time token leaves hms null, so
            // the next tokenizer throws, and the catch returns null.
            StringTokenizer st = new StringTokenizer( pkiDate, " " );
            if (st.hasMoreElements()) {

                mm = ((Integer)mymap.get((String)st.nextElement())).intValue();
            }
            if (st.hasMoreElements()) {

                dd = Integer.parseInt((String)st.nextElement());
            }
            if (st.hasMoreElements()) {

                hms = (String)st.nextElement();
            }
            if (st.hasMoreElements()) {

                yyyy = Integer.parseInt((String)st.nextElement());
            }

            st = new StringTokenizer(hms, ":");
            if (st.hasMoreElements()) {

                h = Integer.parseInt((String)st.nextElement());
            }
            if (st.hasMoreElements()) {

                m = Integer.parseInt((String)st.nextElement());
            }
            if (st.hasMoreElements()) {

                s = Integer.parseInt((String)st.nextElement());
            }

            // Built in the default zone, the same zone as today.
            GregorianCalendar c1 = new GregorianCalendar(yyyy, mm, dd, h, m, s);
            Calendar today = GregorianCalendar.getInstance();

            // The division is done in floating point, so ceil rounds any part day up. For
            // example, 2.5 days ahead gives 3 and then 2 after the adjustment below.
            long diff = (long)Math.ceil((c1.getTime().getTime() - today.getTime().getTime())/(86400000.0));
            // Results of 1 or less, including past dates, become 0. Larger results lose one day.
            if (diff <= 1) {
                diff = 0;
            } else {
                diff = diff - 1;
            }
            rtn = (new Long(diff)).toString();
        }
        catch (Exception ex) {

            rtn = null;
        }

        return rtn;
    }

    /**
     * Determines if the given date is too far in the past.
     * 
     * @param   toCheck                 The date to check.
     * @param   numberOfYearsInPast     How many years are allowed, before today.
     *
     * @return  True if the given date plus the number of years does represent a date earlier than today, else false.
     */
    public static boolean isDateTooOld(Calendar toCheck, int numberOfYearsInPast) {

        // The string round trip truncates now to midnight of today in the default zone.
        Calendar cal = DateTimeUtil.convertStringToCalendar(
            DateTimeUtil.convertCalendarToString(
                // TODO - timezone set???
                Calendar.getInstance()
            )
        );

        // numberOfYearsInPast is subtracted, so a positive value moves the cutoff back in time.
        cal.add(Calendar.YEAR, -numberOfYearsInPast);

        return toCheck.before(cal);
    }

    /**
     * Compares two date/time values.
     * 
     * @param   firstDate   The first date/time value.
     * @param   secondDate  The second date/time value.
     * @param   pattern     The pattern to use to parse the two date/time values.
     * 
     * @return  An integer representing the comparison, with:
     *          0           meaning the two date/time values represent the same time
     *          1           meaning the first date/time represents a later time than the second
     *          -1          meaning the first date/time represents an earlier time than the second.
     * 
     * @exception   ParseException  Thrown if either of the date/time values cannot be parsed using the given pattern.
     */
    public static int compareDateTimes(String firstDate, String secondDate, String pattern) throws ParseException {

        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        formatter.setLenient(false);

        Date d1 = formatter.parse(firstDate);
        Date d2 = formatter.parse(secondDate);

        return d1.compareTo(d2);
    }


    /**
     * Checks to see if the passed in date and time are after 'now'.
     *
     * @param   dateToCheck The date to compare.
     * @param   pattern     The pattern to use to parse the date
     *
     * @return  True if the date is after 'now', else false.
     */
    public static boolean isDateTimeInFuture(String dateToCheck, String pattern) {

        try {

            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            sdf.setLenient(false);
            Date inputDate = sdf.parse(dateToCheck);

            GregorianCalendar calCurr = new GregorianCalendar(TimeZone.getTimeZone("AET"));
            Date currentDate = calCurr.getTime();

            sdf.setCalendar(calCurr);

            return inputDate.after(currentDate);
        }
        catch (java.lang.NumberFormatException ex) {

            return false;
        } catch (ParseException pe) {
            return false;
        }
    }

    /**
     * Converts a Calendar to a String, in the format 'ddMMyyyy'.
     * Note that the Calendar might have fields set that have no impact on the String.
     *
     * @param   cal The Calendar to convert.
     *
     * @return  The String constructed fron the Calendar.
     */
    public static String convertCalendarToString(Calendar cal) {

        SimpleDateFormat    formatter = new SimpleDateFormat("ddMMyyyy");
        // The output reflects the calendar's own time zone.
        formatter.setCalendar(cal);

        return formatter.format(cal.getTime());
    }

    /**
     * Converts a String of a given format to a Calendar object.
     * Only the pattern 'ddMMyyyy' is supported, in which case a Calendar in the local TimeZone is generated (if the
     * parameter is a valid date).
     *
     * @param   value   The date String to convert.
     * @return  A Calendar, or null if the conversion cannot be made.
     */
    public static Calendar convertStringToCalendar(String value) {

        Calendar rtn = null;

        try {

            final String  pattern = "ddMMyyyy";

            // A null value throws NullPointerException here. A value that fails the digit pattern
            // returns null without parsing.
            if (StringUtil.hasPatternStart("NNNNNNNN", value.length(), value)) {

                SimpleDateFormat  formatter = new SimpleDateFormat(pattern);
                TimeZone    localZone = TimeZone.getDefault();
                formatter.setTimeZone(localZone);
                // Strict parsing, so an impossible day or month gives null rather than a
                // rolled-over date.
                formatter.setLenient(false);

                Date dt = formatter.parse(value);
                rtn = Calendar.getInstance(localZone);
                rtn.setTime(dt);
            }
        } catch (java.text.ParseException pex) {
            rtn = null;
        }

        return rtn;
    }
}
