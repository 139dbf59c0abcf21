package au.gov.welberel.mecpms.lib.utility;

/**
 * A visitor of a tree of <code>VisitableObject</code>s.
 */
public interface Visitor
{
    /**
     * Visits the given object and, through it, its children.
     */
    public void visit(VisitableObject visitable) throws Exception;
}
