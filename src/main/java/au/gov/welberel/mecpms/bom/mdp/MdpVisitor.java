package au.gov.welberel.mecpms.bom.mdp;

import au.gov.welberel.mecpms.lib.utility.Visitor;

/**
 * Implementations receive StatusResponseDetails nodes through visitStatusResponse, which is how
 * StatusResponseDetails.visitNode dispatches.
 */
public interface MdpVisitor
    extends Visitor
{
    /**
     * Visits a StatusResponseDetails element
     * @param Status Details of the Status Response
     * @param isFirstElement true if first element visited
     * @param isLastElement true if last element visited
     * @throws Exception if the visit fails
     */
    void visitStatusResponse(StatusResponseDetails Status, boolean isFirstElement, boolean isLastElement)
        throws Exception;
}
