package au.gov.welberel.hiconline.lib.business;

import au.gov.welberel.hiconline.lib.utility.BaseException;

public class InvalidRaNumberException extends BaseException {


	/**
	 * Creates an InvalidRaNumberException object with the specified message
	 * @param msg the exception message
	 */
	public InvalidRaNumberException(String msg) {
		// The message is passed up unchanged; the RA validators use it to say which check failed.
		super(msg);
	}

	/**
	 * Creates an InvalidRaNumberException object with the specified message and parent throwable
	 * @param msg the message
	 * @param ex the parent throwable
	 */
	public InvalidRaNumberException(String msg, Throwable ex) {
		super(msg, ex);
	}
}
