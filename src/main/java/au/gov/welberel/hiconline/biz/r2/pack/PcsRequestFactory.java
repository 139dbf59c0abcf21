/*
 * Builds empty patient claims for PCS transmissions and publishes the logic names and count limits
 * that go with them. createDetails asks createLogic for a PcsTransmissionLogic and casts its
 * content logic to ClaimLogic. That logic then becomes the logic of a new PatientClaimDetails.
 * getDetailsClass reports PatientClaimDetails, matching the type createDetails builds.
 */
package au.gov.welberel.hiconline.biz.r2.pack;

import au.gov.welberel.hiconline.biz.r2.logic.spi.R2ContentFactory;
import au.gov.welberel.mecpms.bom.claim.ClaimLogic;
import au.gov.welberel.mecpms.bom.claim.PatientClaimDetails;
import au.gov.welberel.mecpms.bom.medicare.PcsTransmissionLogic;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.BaseLogic;

public class PcsRequestFactory extends R2ContentFactory {

	public static final String DEFAULT_NAME = "PcsTransmissionLogic";
	public static final String CLAIM_LOGIC_NAME = "PcsClaimLogic";
	public static final String MEDICAL_EVENT_LOGIC_NAME = "PcsMedicalEventLogic";
	public static final String SERVICE_LOGIC_NAME = "PcsServiceLogic";

	/**
	 * The voucher and service count bounds are exposed as constants for other code to read;
	 * nothing in this class applies them.
	 */
	public static final int MIN_VOUCHER_COUNT = 1;
	public static final int MAX_VOUCHER_COUNT = 16;
	public static final int MIN_SERVICE_COUNT = 1;
	public static final int MAX_SERVICES_PER_CLAIM = 16;
	public static final int MAX_SERVICES_PER_VOUCHER = 14;

	/**
	 * Creates the <CODE>PcsRequestFactory</CODE>.
	 */
	public PcsRequestFactory() {
		super();
	}

	public BaseLogic createLogic() {
		return PcsTransmissionLogic.createInstance();
	}

	public BaseDetails createDetails() {
		// createLogic runs on every call; the cast throws ClassCastException if the transmission's
		// content logic is not a ClaimLogic.
		ClaimLogic contentLogic = (ClaimLogic) 
			((PcsTransmissionLogic) createLogic()).getContentLogic();
		return new au.gov.welberel.mecpms.bom.claim.PatientClaimDetails(contentLogic);
	}

	public Class getDetailsClass() {
		return PatientClaimDetails.class;
	}

}
