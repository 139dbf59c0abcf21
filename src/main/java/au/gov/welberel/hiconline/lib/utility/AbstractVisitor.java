/*
 * Drives a depth-first visit: visit calls the target's visitNode before and after its children,
 * and the two flags tell subclasses which phase they are in.
 */
package au.gov.welberel.hiconline.lib.utility;

import au.gov.welberel.hiconline.lib.logging.LoggingObject;

public abstract class AbstractVisitor extends LoggingObject implements Visitor {

  public void visit(Visitable target, Object context) {
    // mark pre-processing
    target.visitNode(this, context, true, false);
    // continue down the tree
    target.visitChildren(this, context);
    // mark post-processing
    target.visitNode(this, context, false, true);
  }

}
