/*
 * Builds empty provider claims for NDD transmissions. createDetails asks createLogic for an
 * NddTransmissionLogic and takes its content logic as the logic of a new ProviderClaimDetails.
 */
package au.gov.welberel.hiconline.biz.r2.pack;

import au.gov.welberel.hiconline.biz.r2.logic.spi.R2ContentFactory;
import au.gov.welberel.mecpms.bom.acir.NddTransmissionLogic;
import au.gov.welberel.mecpms.bom.claim.ProviderClaimDetails;
import au.gov.welberel.mecpms.bom.claim.ProviderClaimLogic;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.BaseLogic;

public class NddRequestFactory extends R2ContentFactory {

	/**
	 * Creates the <CODE>NddRequestFactory</CODE>.
	 */
	public NddRequestFactory() {
		super();
	}

	public BaseLogic createLogic() {
		return NddTransmissionLogic.createInstance();
	}

	public BaseDetails createDetails() {
		// Each call goes through createLogic; the cast throws ClassCastException if the
		// transmission's content logic is not a ProviderClaimLogic.
		ProviderClaimLogic contentLogic = (ProviderClaimLogic) 
			((NddTransmissionLogic) createLogic()).getContentLogic();
		return new au.gov.welberel.mecpms.bom.claim.ProviderClaimDetails(contentLogic);
	}

	public Class getDetailsClass() {
		return ProviderClaimDetails.class;
	}

}
