/*
 * Attachment descriptor adding nothing beyond the shared name and count bounds.
 */
package au.gov.welberel.hiconline.logic.core;

public interface AttachmentInfo extends BaseInfo {
}
