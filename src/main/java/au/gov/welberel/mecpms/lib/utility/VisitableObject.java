package au.gov.welberel.mecpms.lib.utility;

/**
 * An object of a tree that a <code>Visitor</code> walks.
 */
public interface VisitableObject
{
    /**
     * Hands each child of this object to the visitor.
     */
    public void visitChildren(Visitor visitor) throws Exception;

    /**
     * Visits this object itself, once before its children and once after them.
     */
    public void visitNode(Visitor visitor, boolean isFirstElement, boolean isLastElement) throws Exception;
}
