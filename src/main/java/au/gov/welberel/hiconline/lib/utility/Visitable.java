package au.gov.welberel.hiconline.lib.utility;

/**
 * Interface to indicate an object has a tree structure and supports routines
 * to visit it nodes and/or itself and the nodes of its children. 
 *
 */
public interface Visitable
{
  /**
   * Visit this node only
   * @param visitor the visitor to visit.
   * @param context the context object that will be passed to the Visitor.
   * @param notifyBefore whether to send a notification before visiting children
   *          and after visiting children
   * @param notifyHere whether to send the notification for this object's visit
   */
  void visitNode(Visitor visitor, Object context, boolean notifyBefore, boolean notifyHere);
  
  /**
   * Visit the sub-tree rooted at this node (ie visit this node and its children and recursively 
   * send notifications to the visitor for each node visited.
   * @param visitor the visitor to visit.
   * @param context the context object that will be passed to the Visitor methods.
   */
  void visitChildren(Visitor visitor, Object context);
}
