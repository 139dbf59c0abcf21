/*
 * Builds template content for an SDD request. The logic comes from
 * SddTransmissionLogic.createInstance, and the details are a patient claim bound to that
 * transmission's claim logic, with one medical event.
 */
package au.gov.welberel.hiconline.biz.r2.pack;

import au.gov.welberel.hiconline.biz.r2.logic.spi.R2ContentFactory;
import au.gov.welberel.mecpms.bom.claim.ClaimLogic;
import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.PatientClaimDetails;
import au.gov.welberel.mecpms.bom.medicare.SddTransmissionLogic;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.BaseLogic;

public class SddRequestFactory extends R2ContentFactory {
	
	public BaseLogic createLogic(){
		return SddTransmissionLogic.createInstance();
	}
	
	/**
	 * Calling createLogic ties the claim to the content logic of a transmission made by the same
	 * factory method. getDetailsClass names PatientClaimDetails to match this return type.
	 */
	public BaseDetails createDetails(){
		// Create the transmission and then pick up the contained claim logic
		ClaimLogic logic = (ClaimLogic) ((SddTransmissionLogic) createLogic()).getContentLogic();
		PatientClaimDetails claim = new PatientClaimDetails(logic);
		// Add a single medical event (and we're done)
		MedicalEventDetails me = claim.getLogic().createMedicalEvent();
		me.setPrimaryKey("01");
		claim.addMedicalEvent(me);
		return claim;
	}
	 
	public Class getDetailsClass() {
		return PatientClaimDetails.class;
	}
	
}
