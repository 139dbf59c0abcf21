/*
 * Reads one report element: the null value and false set flag make the superclass fetch it with
 * access "G".
 */
package au.gov.welberel.hiconline.biz.r2.logic.spi;

import au.gov.welberel.hiconline.lib.business.Path;
import au.gov.welberel.hiconline.lib.utility.DataHolder;
import au.gov.welberel.hiconline.logic.spi.AliasManager;

/**
 * Extension of R2GetSetBusinessObjectElementController for reports.
 * 
 * The objectPath is always '.' (from the root object).
 */
public class R2GetReportElementController extends R2GetSetBusinessObjectElementController {

  public R2GetReportElementController(Object businessObject, AliasManager aliasManager,
      R2AbstractContentInfo contentInfo, String elementName, DataHolder outputValueHolder) {
    super(businessObject, aliasManager, contentInfo, new Path("."), elementName, null, false, outputValueHolder);
  }

  /**
   * Because doGetSetElementValue tests for "REP", aliases are mapped through the report
   * descriptor's alias logic name, not the target object's logic.
   */
  protected String getMappingType() {
    return "REP";
  }
}
