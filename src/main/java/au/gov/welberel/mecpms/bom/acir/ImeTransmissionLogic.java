/*
 * Defines the ACIR IME transmission, whose content is a retrieval request. One shared instance is
 * created at class load for getInstance, and createContent returns a new RetrievalRequestDetails
 * with its own new RetrievalRequestLogic on each call.
 */
package au.gov.welberel.mecpms.bom.acir;

import au.gov.welberel.mecpms.bom.report.RetrievalRequestDetails;
import au.gov.welberel.mecpms.bom.report.RetrievalRequestLogic;
import au.gov.welberel.mecpms.bom.transmission.TransmissionContent;
import au.gov.welberel.mecpms.bom.transmission.TransmissionLogic;

 public class ImeTransmissionLogic extends TransmissionLogic{
	// **********************************
	// STATIC
	// **********************************
	public static final String DEFAULT_NAME = "ImeTransmissionLogic";  
	private static TransmissionLogic s_instance = new ImeTransmissionLogic();

	public TransmissionContent createContent() {
		return new RetrievalRequestDetails(new RetrievalRequestLogic());
	}  
	public static TransmissionLogic getInstance(){
    return s_instance;    
  }
}
