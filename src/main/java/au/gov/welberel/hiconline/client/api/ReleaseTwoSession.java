package au.gov.welberel.hiconline.client.api;

import java.util.Vector;

/**
 * API for access to a Session.
 *
 */
public interface ReleaseTwoSession extends BaseSession
{
	/**
	 * Accept new content.
	 *
	 * @param resource name of the resource to accept
	 * @return code
	 */
	public int acceptContent(String resource);

	/**
	 * Add new content.
	 *
	 * @param resource name of the resource to add
	 * @return code
	 */
	public int addContent(String resource);

	/**
	 * Authorise a resource
	 *
	 * @param resource name of the resource to authorise
	 * @param authorisationID results
	 * @return code
	 */
	public int authoriseContent(String resource, Vector authorisationID);

	/**
	 * Dereference a business object
	 *
	 * @param objectId object handle
	 * @return code
	 */
	public int cancelBusinessObject(String objectId);

	/**
	 * Cancel a transmission
	 *
	 * @return code
	 */
	public int cancelTransmission();

	/**
	 * Discard a report
	 *
	 * @return code
	 * @see #getReportElement(String, java.util.Vector)
	 * @see #getTransmissionElement(String, java.util.Vector)
	 * @see #getBusinessObjectElement(String, String, java.util.Vector)
	 */
	public int clearReport();

	/**
	 * Create a business object.
	 *
	 * @see #setBusinessObjectElement(String, String, String)
	 * @see #setBusinessObjectCondition(String, String)
	 * @see #getBusinessObjectElement(String, String, java.util.Vector)
	 * @see #getBusinessObjectCondition(String, String, java.util.Vector)
	 *
	 * @param type type of object to be created
	 * @param org organisation
	 * @param objectKey
	 * @param generatedKey report with the generated key
	 * @return code
	 */
	public int createBusinessObject(String type, String org, String objectKey, Vector generatedKey);

	/**
	 * Request a report.
	 *
	 * @param reportName of report
	 * @param linkName link name
	 * @return code
	 */
	public int createReport(String reportName, String linkName);

	/**
	 * Open a transmission session
	 *
	 * @param transmitType transmission type
	 * @return code
	 */
	public int createTransmission(String transmitType);

	/**
	 * Logout - ends the session
	 *
	 * @param flags
	 * @return code
	 */
	public int destroySessionEasyclaim(int flags);

	/**
	 * Get a business object property.
	 *
	 * @param objectId object handle
	 * @param property
	 * @return code
	 */
	public int getBusinessObjectCondition(String objectId, String property, Vector value);

	/**
	 * Get a business object element.
	 *
	 * @param objectName object handle
	 * @param elementName element name
	 * @return code
	 */
	public int getBusinessObjectElement(String objectName, String elementName, Vector elementValue);

	/**
	 * Get content list.
	 *
	 * @return code
	 */
	public int getContent (Vector results);

	/**
	 * Read next report row - use getReportElement() to get values
	 *
	 * @see #getReportElement(String, java.util.Vector)
	 * @see #getTransmissionElement(String, java.util.Vector)
	 * @see #getBusinessObjectElement(String, String, java.util.Vector)
	 *
	 * @return code
	 */
	public int getNextReportRow();

	/**
	 * Retrieve a report column value.
	 *
	 * @see #getNextReportRow()
	 * @see #getBusinessObjectElement(String, String, java.util.Vector)
	 *
	 * @param elementName name of the data item to retrieve
	 * @param results to store the value
	 * @return code
	 */
	public int getReportElement(String elementName, Vector results);

	/**
	 * Returns a value from the session.
	 *
	 * @see #setSessionElement(String, String)
	 *
	 * @param elementName name of the session element
	 * @param elementValue Vector to receive the value
	 * @return code
	 */
	public int getSessionElement(String elementName, Vector elementValue);

	/**
	 * Get a transmission property.
	 *
	 * @see #getReportElement(String, java.util.Vector)
	 * @see #getBusinessObjectElement(String, String, java.util.Vector)
	 *
	 * @param elementName element name.
	 * @param value to receive the value.
	 * @return code
	 */
	public int getTransmissionElement(String elementName, Vector value);

	/**
	 * Include content
	 *
	 * @return code
	 */
	public int includeContent();

	/**
	 * Check if a report is available
	 *
	 * @return code
	 */
	public int isReportAvailable();

	/**
	 * Empty a business object element
	 *
	 * @param objectName object key
	 * @param property name
	 * @return code
	 * @see #cancelBusinessObject(String)
	 */
	public int resetBusinessObjectElement(String objectName, String property);

	/**
	 * Empty the contents of the current report
	 *
	 * @see #clearReport()
	 *
	 * @return code
	 */
	public int resetReport();

	/**
	 * Empty the contents of the current session
	 *
	 * @return code
	 */
	public int resetSession();

	/**
	 * Send content.  Do NOT confuse with <code>sendTransmission</code>.
	 *
	 * @param name of content to send
	 * @param PLIi
	 * @return code
	 */
	public int sendContent(String name, String PLIi);

	/**
	 * Send the current transmission.
	 *
	 * @return code
	 */
	public int sendTransmission();

	/**
	 * Set a business object property.
	 *
	 * @see #setTransmissionElement(String, String)
	 *
	 * @param objectName object handle
	 * @param property - name of property to be changed
	 * @return code
	 */
	public int setBusinessObjectCondition(String objectName, String property);

	/**
	 * Set a business object element.
	 *
	 * @see #setTransmissionElement(String, String)
	 *
	 * @param objectName object handle
	 * @param elementName element name.
	 * @param value to fill attributes in the business object.
	 * @return code
	 */
	public int setBusinessObjectElement(String objectName, String elementName, String value);

	/**
	 * Set a session property.
	 *
	 * @see #setBusinessObjectElement(String, String, String)
	 * @see #setBusinessObjectCondition(String, String)
	 *
	 * @param property name of the session element to set
	 * @param value to fill value of property
	 * @return code
	 */
	public int setSessionElement(String property, String value);

	/**
	 * Set a transmission property.
	 *
	 * @see #setBusinessObjectElement(String, String, String)
	 *
	 * @param property name of the transmission element
	 * @param value to fill value of property
	 * @return code
	 */
	public int setTransmissionElement(String property, String value);

	/**
	 * Unload.
	 *
	 * @see #destroySessionEasyclaim(int)
	 *
	 * @return code
	 */
	public int unloadEasyclaim();
}
