/*
 * Builds direct bill claim request content. It creates a DbsTransmissionLogic and wraps that
 * logic's content logic in a new ProviderClaimDetails.
 */
package au.gov.welberel.hiconline.biz.r2.pack;

import au.gov.welberel.hiconline.biz.r2.logic.spi.R2ContentFactory;
import au.gov.welberel.mecpms.bom.claim.ClaimLogic;
import au.gov.welberel.mecpms.bom.claim.ProviderClaimDetails;
import au.gov.welberel.mecpms.bom.medicare.DbsTransmissionLogic;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.BaseLogic;

public class DbsRequestFactory extends R2ContentFactory
{
    public DbsRequestFactory()
    {
    }

    public BaseLogic createLogic()
    {
        return DbsTransmissionLogic.createInstance();
    }

    public BaseDetails createDetails()
    {
        // The cast holds because createLogic returns DbsTransmissionLogic.createInstance(); each
        // call makes a fresh transmission logic.
        final DbsTransmissionLogic l = (DbsTransmissionLogic) createLogic();
        final ClaimLogic childLogic = (ClaimLogic) l.getContentLogic();
        // The details are bound to the child claim logic, not to the transmission logic itself.
        return new ProviderClaimDetails(childLogic);
    }

    public Class getDetailsClass()
    {
        return ProviderClaimDetails.class;
    }
}
