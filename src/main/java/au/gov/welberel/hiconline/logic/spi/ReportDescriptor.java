package au.gov.welberel.hiconline.logic.spi;

import au.gov.welberel.hiconline.lib.business.StatusCode;
import au.gov.welberel.hiconline.lib.logging.LoggingObject;
import au.gov.welberel.hiconline.lib.utility.Visitable;
import au.gov.welberel.hiconline.lib.utility.Visitor;

import java.util.Collection;

public class ReportDescriptor extends LoggingObject
{
  
  private Visitor m_reportVisitor;
    
  public ReportDescriptor(Visitor reportVisitor)
  {
    m_reportVisitor = reportVisitor;
  }
  
  /**
   * Collects the report objects reachable from start using the report visitor.
   */
  void getReportObjects(Collection   collection,
                               Visitable         start,
                               StatusCode statusCode)
  {
    // Clear any existing business objects from the collection
    collection.clear();
    // Use the visitor to find all business objects
    getReportVisitor().visit(start, collection);      
  }

  protected Visitor getReportVisitor()
  {
    return m_reportVisitor;
  }

}
