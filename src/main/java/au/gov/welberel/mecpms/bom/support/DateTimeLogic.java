package au.gov.welberel.mecpms.bom.support;

import java.text.ParseException;
import java.util.Calendar;

import au.gov.welberel.hiconline.lib.utility.DateTimeUtil;

/**
 * Date Time Logic
 * <P>
 * The date and time rules of the business objects, on the ddMMyyyy dates of
 * <code>DateTimeUtil</code>.
 */
public class DateTimeLogic extends DateTimeUtil
{
  /**
   * Same layout as DDMMCCYY: two-digit day, two-digit month, four-digit year.
   */
  private static final String DATE_FORMAT = "ddMMyyyy";

  public DateTimeLogic()
  {
    super();
  }

  /**
   * Compares two ddMMyyyy dates.
   *
   * @return less than zero when the first date is earlier, zero when the same, else more than zero
   * @exception ParseException if either date cannot be parsed
   */
  public static int evaluateDates(String firstDate, String secondDate) throws ParseException
  {
    return compareDates(firstDate, secondDate, DATE_FORMAT);
  }

  /**
   * Determines if a ddMMyyyy date lies more than the given number of years before today.
   */
  public static boolean isDateTooOld(String date, int numberOfYearsInPast)
  {
    Calendar toCheck = convertStringToCalendar(date);
    // A date that does not convert gives null and is then reported as not too old.
    return toCheck != null && isDateTooOld(toCheck, numberOfYearsInPast);
  }

  /**
   * Determines if the first ddMMyyyy date is not after the second.
   *
   * @return true if and only if both dates parse and the first is on or before the second
   */
  public boolean compareDates(String firstDate, String secondDate)
  {
    try
    {
      // Equal dates count as not after, so the same date twice returns true.
      return evaluateDates(firstDate, secondDate) <= 0;
    }
    catch (ParseException e)
    {
      // An unparsable date gives false, the same answer as a first date that is after the second.
      return false;
    }
  }
}
