/*
 * Concrete attachment part that adds no fields to its base and reports AttachmentPartDetails as
 * its primary interface, loading that Class on first use and then caching it.
 */
package au.gov.welberel.hiconline.protocol.model.impl;

import au.gov.welberel.hiconline.protocol.model.AttachmentPartDetails;

public class AttachmentPartDetailsImpl extends TransmissionPartDetailsImpl implements AttachmentPartDetails {

  static java.lang.Class attachmentPartDetailsClass;

  public AttachmentPartDetailsImpl () {
    super();
  }

  public java.lang.Class getPrimaryInterface () {
    return (attachmentPartDetailsClass == null ? (attachmentPartDetailsClass = classForName("au.gov.welberel.hiconline.protocol.model.AttachmentPartDetails")) : attachmentPartDetailsClass);
  }
}
