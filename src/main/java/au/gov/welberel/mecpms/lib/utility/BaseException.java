/*
 * Checked exception that keeps its optional cause in its own field, which getCause returns; only
 * the message-and-cause constructor sets it.
 */
package au.gov.welberel.mecpms.lib.utility;

public class BaseException extends Exception
{	
	Throwable m_cause = null;

	public BaseException() { super(); }

	public BaseException(String message) { super(message);}
	
    public BaseException(String message, Throwable cause) 
    { 
    	super(message); 
    	m_cause = cause;
    }
    
	/**
	 * Method getCause
	 * @return Throwable
	 */
	@Override
	public Throwable getCause() {
		// Null unless the message-and-cause constructor was used.
		return m_cause;
	}

}
