package au.gov.welberel.mecpms.lib.utility;

/**
 * The <code>VisitorImpl</code> is the default implementation 
 * of a visitor helper class.
 */
public class VisitorImpl implements Visitor {

  public VisitorImpl() {
  }

  @Override
  public void visit(VisitableObject visitable) throws Exception {
    // The node is visited before and after its children, with the flags telling the two calls
    // apart.
    visitable.visitNode(this, true, false);
    visitable.visitChildren(this);
    visitable.visitNode(this, false, true);
  }

}
