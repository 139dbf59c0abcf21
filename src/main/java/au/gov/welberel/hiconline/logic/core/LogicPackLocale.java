/*
 * Supplies the time zone and whether localisation is applied to packs.
 */
package au.gov.welberel.hiconline.logic.core;

import java.util.TimeZone;

public interface LogicPackLocale {
    public boolean isLocalising();
    public TimeZone getTimeZone();
}
