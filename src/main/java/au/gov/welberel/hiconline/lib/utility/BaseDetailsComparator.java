package au.gov.welberel.hiconline.lib.utility;

import au.gov.welberel.hiconline.lib.business.BaseDetails;

import java.util.Comparator;

/**
 * Comparator that places nulls after non-null values and otherwise defers to the first object's
 * compareTo.
 */
public class BaseDetailsComparator implements Comparator {

  private static BaseDetailsComparator s_instance = new BaseDetailsComparator();

  /**
   * Note that if the first object is not Comparable, and the objects are not the same instance,
   * this will throw a ClassCastException
   */
  public int compare(Object o1, Object o2) {
    // Two nulls stay at 0 and so compare as equal.
    int difference = 0;
    if (o1 == null) {
      if (o2 != null) {
        // A null first argument sorts after a non-null second one.
        difference = 1;
      }
    } else if (o2 == null) {
      difference = -1;
    } else {
      // The same instance gives 0 without calling compareTo, so it need not be Comparable.
      if (o1 != o2) {
        difference = ((Comparable)o1).compareTo(o2);
      }
    }
    return difference;
  }

  public boolean equals(Object o) {
    return false;
  }

  /**
   * Gets the singleton instance of this class.
   * 
   * @return the single instance of this class.
   */
  public static BaseDetailsComparator getInstance() {
    return s_instance;
  }

  /**
   * True when both are null, both are the same instance, or compareTo returns 0.
   */
  public static boolean isEquivalent(BaseDetails bd1, BaseDetails bd2) {
    return BaseDetailsComparator.getInstance().compare(bd1, bd2) == 0;
  }

}
