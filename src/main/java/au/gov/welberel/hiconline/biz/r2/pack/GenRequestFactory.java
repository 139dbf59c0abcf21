/*
 * Builds content for the Gen request type. It creates a GenTransmissionLogic and wraps that
 * logic's content logic, cast to ProviderClaimLogic, in a new ProviderClaimDetails.
 */
package au.gov.welberel.hiconline.biz.r2.pack;

import au.gov.welberel.hiconline.biz.r2.logic.spi.R2ContentFactory;
import au.gov.welberel.mecpms.bom.acir.GenTransmissionLogic;
import au.gov.welberel.mecpms.bom.claim.ProviderClaimDetails;
import au.gov.welberel.mecpms.bom.claim.ProviderClaimLogic;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.BaseLogic;

public class GenRequestFactory extends R2ContentFactory
{
    public GenRequestFactory()
    {
    }

    public BaseLogic createLogic()
    {
        return GenTransmissionLogic.createInstance();
    }

    public BaseDetails createDetails()
    {
        // The cast holds because createLogic returns GenTransmissionLogic.createInstance(); each
        // call makes a fresh transmission logic.
        final GenTransmissionLogic l = (GenTransmissionLogic) createLogic();
        // The cast to ProviderClaimLogic requires the transmission's content logic to be of that
        // type, or a ClassCastException is thrown here.
        final ProviderClaimLogic childLogic = (ProviderClaimLogic) l.getContentLogic();
        return new ProviderClaimDetails(childLogic);
    }

    public Class getDetailsClass()
    {
        return ProviderClaimDetails.class;
    }
}
