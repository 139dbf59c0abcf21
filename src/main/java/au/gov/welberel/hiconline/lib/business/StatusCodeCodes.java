/*
 * Marker interface with no members; StatusCodeMapper implements it.
 */
package au.gov.welberel.hiconline.lib.business;

public interface StatusCodeCodes {
}
