/*
 * Builds the logic and template details for a UEC request. createLogic assembles a fresh logic
 * chain on each call: medical event logic inside provider claim logic inside UecTransmissionLogic.
 * createDetails calls createLogic, then builds a provider claim on the inner claim logic with a
 * fixed PMS claim id and one medical event.
 */
package au.gov.welberel.hiconline.biz.r2.pack;

import au.gov.welberel.hiconline.biz.r2.logic.spi.R2ContentFactory;
import au.gov.welberel.mecpms.bom.claim.ClaimLogic;
import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.MedicarePersonLogic;
import au.gov.welberel.mecpms.bom.claim.ProviderClaimDetails;
import au.gov.welberel.mecpms.bom.claim.ProviderClaimLogic;
import au.gov.welberel.mecpms.bom.medicare.MedicareMedicalEventLogic;
import au.gov.welberel.mecpms.bom.medicare.MedicareProviderLogic;
import au.gov.welberel.mecpms.bom.medicare.UecTransmissionLogic;
import au.gov.welberel.mecpms.bom.support.AddressLogic;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.BaseLogic;

public class UecRequestFactory extends R2ContentFactory {

	public static final String DEFAULT_NAME = "UecTransmissionLogic";
	public static final String CLAIM_LOGIC_NAME = "UecClaimLogic";
	public static final String MEDICAL_EVENT_LOGIC_NAME = "UecMedicalEventLogic";

	public BaseLogic createLogic() {
		// Build the transmission logic from its claim and medical event logic
		MedicareMedicalEventLogic meLogic = new MedicareMedicalEventLogic(MEDICAL_EVENT_LOGIC_NAME, 
				0, 0, 	
				null,
				new MedicarePersonLogic(new AddressLogic(false), new AddressLogic(false), true, false),
				new MedicareProviderLogic(), true, false, false, false, false);
		// In the argument order that ImmunisationClaimLogic passes to this constructor, 1 and 1
		// are the minimum and maximum medical event counts, so a claim holds exactly one medical
		// event. The pair 0 and 0 are the service count bounds, and false is the mandatory service
		// type flag.
		ProviderClaimLogic claimLogic = new ProviderClaimLogic(CLAIM_LOGIC_NAME, 1, 1, 0, 0,
				new MedicalEventDetails(meLogic), false);
		return new UecTransmissionLogic(claimLogic);
	}

	public BaseDetails createDetails() {
		// Create the transmission and then pick up the contained claim logic
		ClaimLogic logic = (ClaimLogic) ((UecTransmissionLogic) createLogic()).getContentLogic();
		ProviderClaimDetails claim = new ProviderClaimDetails(logic);
		claim.setPmsClaimId("A1234@");
		// Add a single medical event (and we're done)
		MedicalEventDetails me = claim.getLogic().createMedicalEvent();
		me.setPrimaryKey("01");
		claim.addMedicalEvent(me);
		return claim;
	}

	public Class getDetailsClass() {
		return ProviderClaimDetails.class;
	}
}
