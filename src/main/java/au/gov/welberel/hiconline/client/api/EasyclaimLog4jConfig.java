package au.gov.welberel.hiconline.client.api;

import java.io.IOException;
import java.util.Enumeration;

import org.apache.log4j.Appender;
import org.apache.log4j.Category;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

/** Class to allow easy logging configuration.
	
	This class contains a single static method to allow easy, optional configuration 
	of log4j to cater for easy clients.  It is possible to get 0 output 
	from HIC OnLine.  To config appenders in log4j calle the static method
	checkLog4jAppenders() which configures a RollingFileAppender if not 
	root logger already contains an appender.
*/
public class EasyclaimLog4jConfig
{
	//keep track of the default file name for output of the log4j RollingFileAppender
	private static String s_defaultFileName = null;
	
	/**
	 * Set only by main so that checkLog4jAppenders prints each existing appender; library callers
	 * leave it false.
	 */
	private static boolean s_mainRun = false;
	
	//private constructor to prevent instantiation
	private EasyclaimLog4jConfig(){}
	
	//result codes for checkLog4jAppenders()
	/** Result value from checkLog4jAppenders() indicating User has configured log4j.properties with appenders.	*/
	public final static int RESULT_ALEARY_CONFIGURED = 0;
	/** Result value from checkLog4jAppenders() indicating was <span class='fixedFont'>Appender</span>s added to root class*/	
	public final static int RESULT_APPENDERS_ADDED = 1;
	/** Result value from checkLog4jAppenders() indicating an IOException occured creating the RollingFileAppender.	*/	
	public final static int RESULT_IO_ERROR = 2;

	
	
	/** Get the default log output file name.
		
		This value is based on the value of <span class='fixedFont'>System.getProperty('java.io.tmpdir')</span>
		and <span class='fixedFont'>System.getProperty('file.separator')</span>.
		This method is useful to allow clients the location of the log output file when desired.
	*/
	public static String getDefaultLogFileName()
	{
		// Built lazily once and cached, so later changes to the system properties do not move the
		// log file.
		if (s_defaultFileName == null)
		{
			String tmpDir = System.getProperty("java.io.tmpdir");
			// A missing tmpdir leaves a name that starts with the file separator, such as
			// "/HicOnline.log" on Unix.
			if (tmpDir == null) tmpDir = "";
			
			s_defaultFileName = tmpDir + System.getProperty("file.separator") + "HicOnline.log";
		}
		return s_defaultFileName;
	}	
	
	/** Check for configured log4j appenders on Root logger and add a default RollingFileAppender if none are defined.
		
		
		@return integer result.
		@see #describeError(int)		
	*/
	public static int checkLog4jAppenders()
	{
		//get the root logger
		Logger rootLogger = Logger.getRootLogger();
		
		//get the appenders
		Enumeration enumer = rootLogger.getAllAppenders();
		
		// Any appender already on the root logger counts as user configuration, and nothing is
		// changed then.
		if ( enumer.hasMoreElements() )
		{
			if (s_mainRun)
			{
				//for testing only 
				int temp = 1;
				// This loop consumes the enumeration, which is safe only because the method
				// returns right after.
				while (enumer.hasMoreElements())
				{
					//get the appender
					Appender app = (Appender) enumer.nextElement();
					//print out the name
					System.out.println("Appender " + temp + " name=" + app.getName() + " toString=" + app);
					temp++;
				}
			}
			return EasyclaimLog4jConfig.RESULT_ALEARY_CONFIGURED;
		}
		else
		{
			//configure the root logger
			rootLogger.setLevel(Level.ERROR);
			
			// Each entry spans three lines: the timestamp, level and NDC, then the logger name,
			// then the message.
			PatternLayout pl = new PatternLayout("%d{ISO8601} %-5p %x%n LoggingClass[%c]%n   LogMessage[%m]%n");
			
			RollingFileAppender app = null;
			try 
			{
				// Opening the file can fail, for example when tmpdir is not writable; the trace
				// goes to stderr and no appender is added.
				app = new RollingFileAppender(pl, EasyclaimLog4jConfig.getDefaultLogFileName());
			}
			catch (IOException ioe)
			{
				ioe.printStackTrace();
				return EasyclaimLog4jConfig.RESULT_IO_ERROR;
			}
			//give the appender a name
			app.setName("HicOnlineDefault");
			
			//max of 200KB log file is nice
			app.setMaxBackupIndex(1);
			// One backup at 200KB caps disk use at about 400KB, the live file plus
			// HicOnline.log.1.
			app.setMaxFileSize("200KB");
						
			//get this party started 
			rootLogger.addAppender(app);
			
			return EasyclaimLog4jConfig.RESULT_APPENDERS_ADDED;
		}//end if else 
	}//end checkLog4jAppenders()
	
	/**
	 * Manual check: it enables appender listing, runs the check, writes three error-level lines
	 * and reports where they should have gone.
	 */
	public static void main(String[] args)
	{
		EasyclaimLog4jConfig.s_mainRun = true;
		int rcFromCheck = EasyclaimLog4jConfig.checkLog4jAppenders();
		System.out.println("## checkLog4jAppenders() result: " + rcFromCheck + " : " +  describeError(rcFromCheck));
		for (int i=0;i<3;i++)
		{
			Category logger = Category.getInstance(EasyclaimLog4jConfig.class);
			logger.error("#### Testing output message dattttaaa number #" + (i+1));
		}
		
		if (rcFromCheck == EasyclaimLog4jConfig.RESULT_ALEARY_CONFIGURED)
		{
			System.out.println("## Assume already configured by using appenders in log4j.properites file");
		}
		else if (rcFromCheck == EasyclaimLog4jConfig.RESULT_APPENDERS_ADDED)
		{
			System.out.println("## Default appender configured to use file: " + EasyclaimLog4jConfig.getDefaultLogFileName() + "\n## Check that file has output added by this test." );
		}
		else
		{
			System.out.println("Oops.... a error");
		}
	}//end main method
	
	/** Method to get string description for result int from checkLog4jAppenders() method.
		@param errValue integer error value
		@return String description of value.
	*/
	public static String describeError(int errValue)
	{
		// Covers every code checkLog4jAppenders can return; any other value maps to "Unkown
		// result".
		switch (errValue)
		{
			case EasyclaimLog4jConfig.RESULT_ALEARY_CONFIGURED:
			{
				return "Root class already has at least 1 appender configured";
			}
			case EasyclaimLog4jConfig.RESULT_APPENDERS_ADDED:
			{
				return "Default hic online appender was installed";
			}
			case EasyclaimLog4jConfig.RESULT_IO_ERROR:
			{
				return "IOExcpetion (see stderr for stack trace) occured creating RollingFileAppender class";			
			}
			default:
			{				
				return "Unkown result";
			}
		}//end switch errValue
	}//end describeError(int) method
}//end EasyclaimLog4jConfig class
