package au.gov.welberel.hiconline.lib.dataaccess;

import java.sql.SQLException;

public class InsertFailureException extends SQLException
{	
	/**
	* The exception getMessage() method will return a string describing the insert failure
	*/
	public InsertFailureException(String insertFailureText)
	{
		// This is a SQLException, so existing SQLException handlers also catch it.
		super(insertFailureText);
	}
}
