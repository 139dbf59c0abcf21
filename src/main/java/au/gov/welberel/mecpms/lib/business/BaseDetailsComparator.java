/*
 * Orders objects so that nulls sort after every non-null value, delegating other comparisons to
 * the objects' own compareTo; a shared instance backs isEquivalent.
 */
package au.gov.welberel.mecpms.lib.business;

import java.util.Comparator;

/**
 * Comparator for details objects, ordering nulls after any non-null value.
 */
public class BaseDetailsComparator implements Comparator
{
    private static BaseDetailsComparator s_instance = new BaseDetailsComparator();

    public int compare(Object obj1, Object obj2)
    {
        int result = 0;

        if (obj1 == null)
        {
            // Two nulls leave the result at 0, so they count as equal.
            if (obj2 != null)
                result = 1; // null > Anything
        }
        else if (obj2 == null)
        {
            result = -1; // Anything > null
        }
        else if (obj1 != obj2)
        {
            // Non-null arguments must implement Comparable or this cast throws ClassCastException;
            // identical references skip this and return 0.
            Comparable comparable1 = (Comparable) obj1;

            result = comparable1.compareTo(obj2);
        }

        return result;
    }

    public boolean equals(Object other)
    {
        return false;
    }

    public static BaseDetailsComparator getInstance()
    {
        return s_instance;
    }

    public static boolean isEquivalent(BaseDetails obj1, BaseDetails obj2)
    {
        // Details whose primary keys are both null or non-Comparable also compare as 0 here.
        return getInstance().compare(obj1, obj2) == 0;
    }
}
