package au.gov.welberel.hiconline.client.api;

import java.util.Vector;

/**
 * The ReleaseThreeSession API specifies additional session functions. It is provided as a separate interface from the ReleaseTwoSession API.
 *
 * @see au.gov.welberel.hiconline.client.api.ReleaseTwoSession
 */
public interface ReleaseThreeSession
{
  /**
   * Request UserId for assignment to a new user.
   *
   * @param results vector receiving the results
   *
   * @return new userId as an integer
   */
   public int getUniqueId(Vector results);

  /**
   * Load known content from any library.
   *
   * @param contentName reference name of content to load.
   * @param contentType type of content to load.
   * @param contentPath physical path to library containing content.
   *
   * @return status of operation
   *
   * a non-zero value indicates a failure
   *
   */
   public int loadContent(String contentName,
                          String contentType,
                          String contentPath );

  /**
   * Unload all content.
   *
   * @param payload an empty vector.
   *
   * @return status of operation
   *
   * a non-zero value indicates a failure
   */
   public int unloadContent(Vector payload );

  /**
   * Retrieve the next response to a request for a business object.
   *
   * @return error code
   *
   * a non-zero value indicates a failure
   *
   */
   public int getNextReport();

  /**
   * Retrieve business objects based on criteria.
   *
   * @param  element Name of the business object type for which details are requested.
   *
   * @param  criteria An sql expression to select specific rows.
   *
   * @param  payload Vector containing output records.
   *
   * @return status of operation
   *
   * a non-zero value indicates a failure
   */
   public int listBusinessObject(String element, String criteria, Vector payload );

  /**
   * Unload reports.
   *
   * @param  payload clear output.
   *
   * @return status of operation
   *
   * a non-zero value indicates a failure
   */
   public int unloadReport(Vector payload );

  /**
   * Get Error Text based on ErrorCode.
   *
   * @param  errorCode HIC returned error code.
   *
   * @param  errorText Text description.
   *
   * @return status of operation.
   *
   * a non-zero value indicates a failure
   *
   */

   public int getErrorText (String errorCode, Vector errorText);

  /**
   * Check if logged in user requires valid ESA for Digital Signature.
   *
   * @return status and results of operation
   *
   * a non-zero value indicates a failure
   *
   */
   public int isSignatureRequired ();

}
