package au.gov.welberel.hiconline.client.core;

/**
 * Interface that stores the common constants used by the remote controllers
 */
public interface RemoteControllerConstants {
   
  //Timer command
  /** Folder in the user's home directory from which the timer files are read */
  public final static String TIMER_FOLDER = System.getProperty("user.home") + System.getProperty("file.separator") + ".medicareonline" + System.getProperty("file.separator");
  /** Maximum files the get timer will work on at any one time */
  public final static int TIMER_MAX_FILES_READ = 10;
  /** Delimiter used to separate values in the file */
  public final static String TIMER_DELIMITER = "~";
  /** Number of header values in the file */
  public final static int TIMER_NUM_HEADERS = 5;
  /** Prefix to add to the front of the http header values to get the new session variable */
  public final static String HTTP_HEADER_PREFIX = "../hiconline.protocol.http.header.";
  
  /** Remote previous transaction end time*/
  public final static String PROPERTY_REMOTE_PREV_END_TIME = "hiconline.protocol.remote.prevendtime";
  /** Remote previous transaction start time*/
  public final static String PROPERTY_REMOTE_PREV_START_TIME = "hiconline.protocol.remote.prevstarttime";
  /** Remote previous transaction id */
  public final static String PROPERTY_REMOTE_PREV_TRANSACTION_ID = "hiconline.protocol.remote.prevtransactionid";
  /** Remote previous transaction claim type */
  public final static String PROPERTY_REMOTE_PREV_CLAIM_TYPE = "hiconline.protocol.remote.prevclaimtype";
  /** Remote previous transaction status code */
  public final static String PROPERTY_REMOTE_PREV_STATUS_CODE = "hiconline.protocol.remote.prevstatuscode";
  
  /** Http header property name prefix */
  public final static String HTTP_HEADER = "hiconline.protocol.http.header.";
  
  /** Date and time format with milliseconds **/
  public final static String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
  /** Compact date and time format with milliseconds **/
  public final static String DATE_TIME_FORMAT_FILE = "yyyyMMddHHmmssSSS";
  
  
}
