/*
 * Common contract: a name plus minimum and maximum message counts.
 */
package au.gov.welberel.hiconline.logic.core;

public interface BaseInfo {
    public String getName();

    public int getMinMessages();

    public int getMaxMessages();
}
