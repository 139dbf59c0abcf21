/*
 * Builds DVA claim request content. It creates a DvaTransmissionLogic and wraps that logic's
 * content logic in a new ProviderClaimDetails.
 */
package au.gov.welberel.hiconline.biz.r2.pack;

import au.gov.welberel.hiconline.biz.r2.logic.spi.R2ContentFactory;
import au.gov.welberel.mecpms.bom.claim.ClaimLogic;
import au.gov.welberel.mecpms.bom.claim.ProviderClaimDetails;
import au.gov.welberel.mecpms.bom.dva.DvaTransmissionLogic;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.BaseLogic;

public class DvaRequestFactory extends R2ContentFactory
{
    public DvaRequestFactory()
    {
    }

    public BaseLogic createLogic()
    {
        return DvaTransmissionLogic.createInstance();
    }

    public BaseDetails createDetails()
    {
        // The cast holds because createLogic returns DvaTransmissionLogic.createInstance(); each
        // call makes a fresh transmission logic.
        final DvaTransmissionLogic l = (DvaTransmissionLogic) createLogic();
        final ClaimLogic childLogic = (ClaimLogic) l.getContentLogic();
        // The details are bound to the child claim logic, not to the transmission logic itself.
        return new ProviderClaimDetails(childLogic);
    }

    public Class getDetailsClass()
    {
        return ProviderClaimDetails.class;
    }
}
