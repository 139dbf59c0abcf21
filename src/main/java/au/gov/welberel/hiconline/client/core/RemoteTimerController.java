package au.gov.welberel.hiconline.client.core;

import au.gov.welberel.hiconline.lib.business.StatusCode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * This class is a subfunction of the RemoteTimer command.
 */
public class RemoteTimerController extends BaseController {

  public RemoteTimerController(MdpSession session) {
    super(session);
  }


  /**
   * Looks at the timer folder in the user's home directory.<br>
   * The first line of each file holds the details of a previous remote call - transaction id, start time, end time, 
   * claim type and status code. The fields are separated by a '~'.<br>
   * Reads up to 10 files, deletes each one once read, and appends its values to the following transmission elements:<br/>
   * &nbsp;&nbsp;&nbsp;../hiconline.protocol.http.header.hiconline.protocol.remote.prevtransactionid
   * &nbsp;&nbsp;&nbsp;../hiconline.protocol.http.header.hiconline.protocol.remote.prevstarttime
   * &nbsp;&nbsp;&nbsp;../hiconline.protocol.http.header.hiconline.protocol.remote.prevendtime
   * &nbsp;&nbsp;&nbsp;../hiconline.protocol.http.header.hiconline.protocol.remote.prevclaimtype
   * &nbsp;&nbsp;&nbsp;../hiconline.protocol.http.header.hiconline.protocol.remote.prevstatuscode
   
   * Any remaining files are left for a later call. If the folder does not exist it is created.
   * 
   * 
   * @param status
   * @return true if the status code is 0
   */
  protected synchronized boolean doWork(StatusCode status) {	 	 
	  File dir = new File(RemoteControllerConstants.TIMER_FOLDER);
	  if (dir.exists())
	  {
		  //Check to see if files exist
		  String[] fileList = dir.list();
		  //Process up to 10 files only
		  if (fileList != null && fileList.length > 0)
		  {
			  // One accumulator per header field; values from several files are concatenated, each
			  // followed by "~", e.g. two ids give "a~b~".
			  String[] values = {"", "", "", "", ""};
			  // Processes only the first 10 entries of the listing; the rest stay on disk for
			  // later calls, in whatever order list returns them.
			  for(int i=0; i< fileList.length && i < RemoteControllerConstants.TIMER_MAX_FILES_READ; i++)
			  {
				  //If file is not readable (i.e. permission errors) then skip for now
				  String fileName = RemoteControllerConstants.TIMER_FOLDER + fileList[i];
				  
				  File f = new File(fileName);
				  if (f.canRead())
				  {
					  BufferedReader reader = null;
					  try {
						  reader = new BufferedReader(new FileReader(fileName));
						  //Only read the first line of the file
						  String line = null;
						  if ((line = reader.readLine()) != null)
						  {
							  // split treats "~" as a regular expression, which matches a literal
							  // tilde; trailing empty fields are dropped, so missing fields get
							  // just a delimiter.
							  String[] elements = line.split(RemoteControllerConstants.TIMER_DELIMITER);
							  for(int j=0; j< RemoteControllerConstants.TIMER_NUM_HEADERS; j++)
							  {
								  if (elements != null && elements.length > j && elements[j] != null)
									  values[j] = values[j] + elements[j] + RemoteControllerConstants.TIMER_DELIMITER;
								  else
									  values[j] = values[j] + RemoteControllerConstants.TIMER_DELIMITER;
							  }
						  }
						  // The file is deleted only after a successful read, so a file that
						  // throws is kept and retried on a later call, but its reader is not
						  // closed.
						  reader.close();
						  f.delete();
					  }
					  catch(Exception e)
					  {
						  getLogger().error("Error with file: " + fileName, e);
					  }
				  }
			  }
			  //Now that all files have been read and deleted, write the values to the session
			  getSession().setTransmissionElement(
					  RemoteControllerConstants.HTTP_HEADER_PREFIX + RemoteControllerConstants.PROPERTY_REMOTE_PREV_TRANSACTION_ID,
					  values[0]);
			  // The session elements are written even when every file was skipped, in which case
			  // they hold empty strings.
			  getSession().setTransmissionElement(
					  RemoteControllerConstants.HTTP_HEADER_PREFIX + RemoteControllerConstants.PROPERTY_REMOTE_PREV_START_TIME,
					  values[1]);
			  getSession().setTransmissionElement(
					  RemoteControllerConstants.HTTP_HEADER_PREFIX + RemoteControllerConstants.PROPERTY_REMOTE_PREV_END_TIME,
					  values[2]);
			  getSession().setTransmissionElement(
					  RemoteControllerConstants.HTTP_HEADER_PREFIX + RemoteControllerConstants.PROPERTY_REMOTE_PREV_CLAIM_TYPE,
					  values[3]);
			  getSession().setTransmissionElement(
					  RemoteControllerConstants.HTTP_HEADER_PREFIX + RemoteControllerConstants.PROPERTY_REMOTE_PREV_STATUS_CODE,
					  values[4]);
		  }
	  }
	  else
	  {
		  //Folder doesn't exist, create a blank folder
		  dir.mkdir();
		  getLogger().info("New folder '" + RemoteControllerConstants.TIMER_FOLDER + "' successfully created");
	  }
	  
	  return status.getCode() == 0;
	}
  
  /**
   * Runs the timer work only when the session's transmission type is "P".
   */
  public boolean execute(StatusCode status) {
    try {
    	// Exceptions from the timer work are logged and swallowed, so this command's result
    	// depends only on the status code.
    	if ("P".equalsIgnoreCase(getSession().getSessionData().get("TransmissionType")))
    	{
    		//Only run when the transmission type is P
    		this.doWork(status);
    	}
    }
    catch(Exception e) {
      getLogger().error("execute: Unexpected exception occurred. Return code: " + status.getCode(), e);
    } 
    return status.getCode() == 0;
  }
}
