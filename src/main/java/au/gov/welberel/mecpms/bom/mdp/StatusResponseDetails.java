package au.gov.welberel.mecpms.bom.mdp;

import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.BaseLogic;
import au.gov.welberel.mecpms.lib.utility.VisitableObject;
import au.gov.welberel.mecpms.lib.utility.Visitor;

/**
 * Details of a status response, holding an error code.
 * <br/>
 *
 */
public class StatusResponseDetails
    extends BaseDetails
    implements VisitableObject
{
    /**
     * A code of 0 means no error; errorCodeSet treats any other value as an error.
     */
    private int m_code = 0; /* "Error code" */

    /**
     * Creates a new StatusResponseDetails object.
     */
    public StatusResponseDetails()
    {
    }

    /**
     * Creates a new StatusResponseDetails object.
     *
     * @param pErrorCode the error code
     */
    public StatusResponseDetails(int pErrorCode)
    {
        m_code = pErrorCode;
    }

    /**
     * Creates a new StatusResponseDetails object.
     *
     * @param pLogic the owning business logic
     */
    public StatusResponseDetails(BaseLogic pLogic)
    {
        // With this constructor the code stays 0, so no error is set.
        super(pLogic);
    }

    /**
     * Whether a non-zero error code is set.
     *
     * @return true if the code is not 0
     */
    public boolean errorCodeSet()
    {
        // Negative codes, including the -1 from an unparsable string, also count as set.
        return m_code != 0;
    }

    /**
     * Get the code property.
     *
     * @return int value of the property
     */
    public int getCode()
    {
        return m_code;
    }

    /**
     * Set the code property.
     *
     * @param code new value of the property
     */
    public void setCode(int code)
    {
        m_code = code;
    }

    /**
     * Set the code property from a string; -1 if it is not a number.
     *
     * @param code new value of the property
     */
    public void setCode(String code)
    {
        try {
            // Non-numeric text, an empty string, null or a value outside int range all throw
            // NumberFormatException, which maps to -1; for example "12a" gives -1 and "42" gives
            // 42.
            m_code = Integer.parseInt(code);
        } catch (java.lang.NumberFormatException e) {
            // The -1 stands for input that is not a number and makes errorCodeSet return true.
            m_code = -1;
        }
    }

    //**********************
    // VisitableObject Implementation
    //**********************

    /**
     * Visits the child nodes (if any) of this StatusResponseDetails node
     * in the MDP message tree.
     *
     * @param visitor The visitor to accept
     * @see Visitor
     */
    @Override
    public void visitChildren(Visitor visitor)
    {
        // No child nodes
    }

    /**
     * Visits this StatusResponseDetails node in the tree
     *
     * @param visitor The visitor to accept
     * @param isFirstElement true if first node in Status Response element
     * @param isLastElement true if last node in Status Response element
     * @see Visitor
     */
    @Override
    public void visitNode(Visitor visitor, boolean isFirstElement, boolean isLastElement)
        throws Exception
    {
        ((MdpVisitor)visitor).visitStatusResponse(this, isFirstElement, isLastElement);
    }
}
