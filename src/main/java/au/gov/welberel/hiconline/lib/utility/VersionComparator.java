/*
 * Orders version strings by comparing their numeric parts one pair at a time. A null sorts before
 * any non-null value, and when one string is a prefix of the other, the shorter one sorts first.
 */
package au.gov.welberel.hiconline.lib.utility;

import au.gov.welberel.hiconline.lib.logging.LoggingObject;

import java.util.Comparator;
import java.util.StringTokenizer;

/**
 * Compares version strings made of numeric parts separated by '.' or '-'.
 */
public class VersionComparator extends LoggingObject implements Comparator
{
   /**
    * The constructor is private, so this shared instance is the only one.
    */
   static final public VersionComparator DEFAULT_INSTANCE = new VersionComparator();

   private VersionComparator()
   {}

   public int compare( final Object o1, final Object o2)
   {
      int result = 0;

      if (o1 == null)
      {
         result = (o2 == null) ? 0 : -1;
      }
      else if (o2 == null)
      {
         result = 1;
      }
      else
      {
         final String str1 = o1.toString();
         final String str2 = o2.toString();

         // Both '.' and '-' split parts, so "1.2-3" compares equal to "1.2.3".
         final StringTokenizer st1 = new StringTokenizer( str1, ".-");
         final StringTokenizer st2 = new StringTokenizer( str2, ".-");

         while (result == 0)
         {
            if (!st1.hasMoreTokens())
            {
               // "1.2" against "1.2.0" gives -1.
               result = st2.hasMoreTokens() ? -1 : 0;
               break;
            }
            else if (!st2.hasMoreTokens())
            {
               result = 1;
               break;
            }

            // A non-numeric part counts as -1 (logged), so it sorts below any non-negative part.
            final int i1 = StringUtil.parseInt( st1.nextToken(), -1);
            if (i1 == -1)
               getLogger().warn( "cannot handle version '" + str1 + "'");

            final int i2 = StringUtil.parseInt( st2.nextToken(), -1);
            if (i2 == -1)
               getLogger().warn( "cannot handle version '" + str2 + "'");

            // A numeric difference: "1.10" against "1.9" gives 10 - 9 = 1. The loop continues only
            // while the parts are equal.
            result = i1 - i2;
         }
      }

      return result;
   }
}
