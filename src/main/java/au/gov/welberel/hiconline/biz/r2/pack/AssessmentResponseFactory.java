/*
 * Supplies the content factory for the assessment response message type, pairing a plain BaseLogic
 * with an empty AssessmentResponseDetails so the framework can create and identify that content by
 * its details class.
 */
package au.gov.welberel.hiconline.biz.r2.pack;

import au.gov.welberel.hiconline.biz.r2.logic.spi.R2ContentFactory;
import au.gov.welberel.mecpms.bom.claim.AssessmentResponseDetails;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.BaseLogic;

public class AssessmentResponseFactory extends R2ContentFactory
{
    public AssessmentResponseFactory()
    {
    }

    public BaseLogic createLogic()
    {
        // A generic BaseLogic is returned rather than a specialised logic type.
        return new BaseLogic();
    }

    public BaseDetails createDetails()
    {
        // Each call builds a new details object, so callers never share an instance.
        return new AssessmentResponseDetails();
    }

    public Class getDetailsClass()
    {
        return AssessmentResponseDetails.class;
    }
}
