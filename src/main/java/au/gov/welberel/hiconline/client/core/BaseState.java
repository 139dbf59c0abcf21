package au.gov.welberel.hiconline.client.core;

import au.gov.welberel.hiconline.lib.business.StatusCode;

/**
 * Base class for a session state object.
 * <p>
 * A State object represents a particular time in a business process. An example would be 'claim created'. 
 * Each method checks whether a particular function is allowed in the state and returns the state 
 * that follows. By default every method returns the current state.
 */
public abstract class BaseState {
	
	/**
	 * Default constructor.
	 */
	public BaseState() {
	}
	
	/**
	 * Let session move to next state. This assumes that the work has 
	 * completed succesfully. 
	 * 
	 * @param session The session in which to perform the work.
	 * @return Returns the next appopriate state from the current state.
	 */
	public BaseState adjustState(MdpSession session) {
		// Every method here returns this, so a state allows every function and never moves on
		// unless a subclass overrides it.
		return this;
	}

	/**
	 * Indicates the state of the session when content is accepted. 
	 * 
	 * @param code The status code to contain any error message(s).  
	 * @return Returns the next appopriate state from the current state.
	 */
	public BaseState canAcceptContent(StatusCode code) {
		return this;
	}

	/**
	 * Indicates the state of the session when content is authorised. 
	 * 
	 * @param code The status code to contain any error message(s).  
	 * @return Returns the next appopriate state from the current state.
	 */
	public BaseState canAuthoriseContent(StatusCode code) {
		return this;
	}

	/**
	 * Indicates the state of the session after the state of one or more 
	 * business objects have been cancelled. 
	 *  
	 * @param code The status code to contain any error message(s).
	 * @return The appropriate state given the object's current state. 
	 */
	public BaseState canCancelBusinessObject(StatusCode code) {
		return this;
	}

	
	/**
	 * Indicates the state of the session after a condition has been set. 
	 *  
	 * @param code The status code to contain any error message(s).
	 * @return The appropriate state given the object's current state. 
	 */
	public BaseState canSetBusinessObjectCondition(StatusCode code) {
		return this;
	}
	


	/**
	 * Indicates the state of the session when the transmission is cancelled.
	 * 
	 * @param code The status code to contain any error message(s).
	 * @return Returns the next appopriate state from the current state.
	 */
	public BaseState canCancelTransmission(StatusCode code) {
		return this;
	}


	/**
	 * Indicates the state of the session when the report is cleared.
	 * 
	 * @param code The status code to contain any error message(s).
	 * @return Returns the next appopriate state from the current state.
	 */
	public BaseState canClearReport(StatusCode code) {
		return this;
	}


	/**
	 * Indicates the state of the session when business objects are 
	 * created on a transmission.
	 * 
	 * @param code The status code to contain any error message(s).
	 * @return Returns the next appopriate state from the current state.
	 */
	public BaseState canCreateBusinessObject(StatusCode code) {
		return this;
	}


	/**
	 * Indicates the state of the session when a report object is 
	 * created on a transmission.
	 * 
	 * @param code The status code to contain any error message(s).
	 * @return Returns the next appopriate state from the current state.
	 */
	public BaseState canCreateReport(StatusCode code) {
		return this;
	}



	/**
	 * Indicates the state of the session when a request 
	 * (claim transaction) is created.
	 * 
	 * @param code The status code to contain any error message(s).
	 * @return Returns the next appopriate state from the current state.
	 */
	public BaseState canCreateTransmission(StatusCode code) {
		return this;
	}

	
	/**
	 * Indicates the state of the session when getting a business object attribute value.
	 * 
	 * @param code The status code to contain any error message(s).
	 * @return The appropriate state given the object's current state. 
	 */
	public BaseState canGetBusinessObjectElement(StatusCode code) {
		return this;
	}


	/**
	 * Indicates the state of the session when content is retrieved.
	 * 
	 * @param code The status code to contain any error message(s).
	 * @return Returns the next appopriate state from the current state.
	 */
	public BaseState canGetContent(StatusCode code) {
		return this;
	}


	/**
	 * When returning a list of report rows. 
	 * 
	 * @param code The status code to contain any error message(s).
	 * @return Returns the next appopriate state from the current state.
	 */
	public BaseState canGetNextReportRow(StatusCode code) {
		return this;
	}


	/**
	 * When getting the Status or Errors for a set of business objects in 
	 * a report.
	 * 
	 * @param code The status code to contain any error message(s).
	 * @return Returns the next appopriate state from the current state.
	 */
	public BaseState canGetReportElement(StatusCode code) {
		return this;
	}



	/**
	 * When getting an element of the transmission. 
	 * 
	 * @param code The status code to contain any error message(s).
	 * @return Returns the next appopriate state from the current state.
	 */
	public BaseState canGetTransmissionElement(StatusCode code) {
		return this;
	}

	/**
	 * When including content in the transmission.
	 * 
	 * @param code The status code to contain any error message(s).
	 * @return Returns the next appopriate state from the current state.
	 */
	public BaseState canIncludeContent(StatusCode code) {
		return this;
	}
	
	/**
	 * When checking whether a report is available.
	 * 
	 * @param code The status code to contain any error message(s).
	 * @return The appropriate state given the object's current state. 
	 */
	public BaseState canIsReportAvailable(StatusCode code) {
		return this;
	}



	/**
	 * When resetting a business object element.
	 * 
	 * @param code The status code to contain any error message(s).
	 * @return The appropriate state given the object's current state. 
	 */
	public BaseState canResetBusinessObjectElement(StatusCode code) {
		return this;
	}


	/**
	 * When resetting the report. 
	 * 
	 * @param code The status code to contain any error message(s).
	 * @return Returns the next appopriate state from the current state.
	 */
	public BaseState canResetReport(StatusCode code) {
		return this;
	}


	/**
	 * When resetting a session.
	 *  
	 * @param code The status code to contain any error message(s).
	 * @return The appropriate state given the object's current state. 
	 */
	public BaseState canResetSession(StatusCode code) {
		return this;
	}


	/**
	 * When sending the transmission.
	 * 
	 * @param code The status code to contain any error message(s).
	 * @return Returns the next appopriate state from the current state.
	 */
	public BaseState canSendTransmission(StatusCode code) {
		return this;
	}



	/**
	 * Indicates the state of the session after one or more elements of 
	 * a business object have been set.
	 * 
	 * @param code The status code to contain any error message(s).
	 * @return The appropriate state given the object's current state. 
	 */
	public BaseState canSetBusinessObjectElement(StatusCode code) {
		return this;
	}

	
	/**
	 * When setting the value of an element in a session object.
	 * 
	 * @param code The status code to contain any error message(s).
	 * @return The appropriate state given the object's current state. 
	 */
	public BaseState canSetSessionElement(StatusCode code) {
		return this;
	}



	/**
	 * When setting an element of the transmission.
	 * 
	 * @param code The status code to contain any error message(s).
	 * @return Returns the next appopriate state from the current state.
	 */
	public BaseState canSetTransmissionElement(StatusCode code) {
		return this;
	}


	/**
	 * When adding content to the transmission. 
	 * 
	 * @param code The status code to contain any error message(s). 
	 * @return Returns the next appropriate state from the current state.
	 */
	public BaseState canAddContent(StatusCode code) {
		return this;
	}


	/**
	 * When sending content.
	 * 
	 * @param code The status code to contain any error message(s). 
	 * @return Returns the next appropriate state from the current state.
	 */
	public BaseState canSendContent(StatusCode code) {
		return this;
	}
}
