package au.gov.welberel.hiconline.protocol.message;

/**
 * A class that represents an attachment to hiconline content.
 *
 * @see ContentPart
 * @see OuterPart
 * @see InnerPart
 * @see TransmissionPart
 */
public class AttachmentPart extends InnerPart { /* no fields */ }
