/*
 * Declares an interface with no members.
 */
package au.gov.welberel.hiconline.logic.spi;

public interface Map9202Interface
{
}
