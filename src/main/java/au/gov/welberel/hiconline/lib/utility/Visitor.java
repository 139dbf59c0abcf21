package au.gov.welberel.hiconline.lib.utility;

/**
 * A class visitor that will visit objects that implement the Visitable interface.
 * The visit method is invoked to pass notification that an object (or its
 * children) is about to be visited.
 *
 */
public interface Visitor
{
  /**
   * Notify that the specified object is (or these children are) about to visited.
   * @param visitProxy the object (or children) to be visited.
   * @param context a context object supplied at the top level call to visit and
   *          consequently available to each object/children visited.
   */
  public void visit(Visitable visitProxy, Object context);
}
