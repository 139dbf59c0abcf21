package au.gov.welberel.hiconline.logic.spi;

import au.gov.welberel.hiconline.lib.business.Path;
import au.gov.welberel.hiconline.lib.utility.DataHolder;

/**
 * Reads one report column of a report row: a get from the row itself ('.') through its logic's
 * "REP" aliases.
 */
public class GetReportElementController extends GetSetBusinessObjectElementController
{
  public GetReportElementController(Object              reportRow,
                                    AliasManager        aliasManager,
                                    AbstractContentInfo contentInfo,
                                    String              elementName,
                                    DataHolder          outputValue)
  {
    // Path "." targets the row itself; a null value with isSet false makes this always a get.
    super(reportRow, aliasManager, contentInfo, new Path("."), elementName, null, false, outputValue);
  }

  protected String getMappingType()
  {
    // Aliases are looked up in the report mapping instead of the element mapping.
    return ALIAS_REPORT;
  }
}
