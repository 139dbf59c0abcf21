package au.gov.welberel.hiconline.protocol.model;

/**
 * An interface describing an attachment to a content part.
 */
public interface AttachmentPartDetails
    extends TransmissionPartDetails
{
}
