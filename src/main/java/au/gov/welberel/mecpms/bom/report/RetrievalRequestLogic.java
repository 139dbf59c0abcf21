package au.gov.welberel.mecpms.bom.report;

import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;

/**
 * RetrievalRequestLogic
 * <P>
 *  This class is used for the logic for the RetrievalRequestDetails
 */
public class RetrievalRequestLogic extends ReportRequestLogic
{
  public final static String DEFAULT_NAME = "RetrievalRequestLogic";

  /**
   * Construct a new RetrievalRequestLogic with the default name and
   *   version.
   */
  public RetrievalRequestLogic()
  {
    super();
  }

  /**
   * Construct a new RetrievalRequestLogic with the specified name and
   *   default version.
   *
   * @param    , name     name of the new logic object
   */
  public RetrievalRequestLogic(String name)
  {
    super(name == null ? DEFAULT_NAME : name);
  }

  /**
   * Populate the Details passed in with information validated from
   *   the request
   *
   * @param     , request    the request string
   * @param      , reportDetails    RetrievalRequestDetails
   * @param      , responseDetails    status set to 9201 when the request is invalid
   *
   */
  public void populateRetrievalRequestDetails(String request,
    RetrievalRequestDetails reportDetails, StatusResponseDetails responseDetails )
  {
    // On rejection only the status code is set and reportDetails is left untouched, so callers
    // must check the code before using the details.
    String action;
    String transmissionId = null;

    // check the length is valid
    if ( (request.length() == 0 ) || ( request.length() > 129 ))
    {
      responseDetails.setCode(9201);
      return;
    }

    // chop it up
    action = request.substring(0,1);
    if ( request.length() > 1 ) transmissionId = request.substring(1);

    // check it out
    if  ( !action.equalsIgnoreCase("S") && !action.equalsIgnoreCase("R") )
    {
      responseDetails.setCode(9201);
      return;
    }

    // R needs a transmission id, while S may come without one, and then the id set below is null.
    if ( action.equalsIgnoreCase("R") && (transmissionId == null || transmissionId.length() == 0 ) )
    {
      responseDetails.setCode(9201);
      return;
    }

    //fill in the object
    reportDetails.setAction(action);
    reportDetails.setTransmissionId(transmissionId);
  }

  /**
   * populates reportDetails from request
   * @param reportRequestString this request string to be processed
   * @param requestDetails details to populate
   * @param responseDetails response details to be set according to the
   *      validity of the request details
   */
  public void populateReportDetails(String reportRequestString,
      ReportRequestDetails requestDetails,
      StatusResponseDetails responseDetails)
    {
      // Other details types are ignored silently and no status code is set.
      if ( requestDetails instanceof RetrievalRequestDetails )
        this.populateRetrievalRequestDetails(reportRequestString,
          (RetrievalRequestDetails) requestDetails,
          responseDetails);
    }
}
