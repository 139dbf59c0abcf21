package au.gov.welberel.mecpms.bom.transmission;

import au.gov.welberel.mecpms.lib.utility.Visitor;

/**
 * A transmission visitor is a visitor with 
 * entry points for the visiting of the 
 * constituent parts of a transmission.
 *
 */
public interface TransmissionVisitor
  extends Visitor
{
  /**
   * Called from StringifiedTransmissionContent.visitNode. The visitor passed there must implement
   * this interface, or the cast throws.
   */
  public void visitStringifiedContent(
    StringifiedTransmissionContent content,
    boolean                        isFirst,
    boolean                        isLast) throws Exception;
  public void visitTransmission(
    TransmissionDetails details,
    boolean             isFirst,
    boolean             isLast) throws Exception;
}
