/*
 * Describes the GEN immunisation provider claim request. The constructor registers it under
 * REQUEST_NAME and GEN with SIGN_OPTIONAL, GenRequestFactory, an empty GenResp response, no report
 * and an ImmunisationTransmissionVisitor. getSetHandler then picks the abnormal-set handler for a
 * given details class.
 */
package au.gov.welberel.hiconline.biz.r2.pack;

import au.gov.welberel.hiconline.biz.r2.logic.spi.R2AbstractContentInfo;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.logic.core.LogicPack;
import au.gov.welberel.hiconline.logic.spi.AbnormalSetHandler;
import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.ServiceDetails;
import au.gov.welberel.mecpms.bom.xml.ImmunisationTransmissionVisitor;
import au.gov.welberel.mecpms.client.medicare.MedicalEventAbnormalSetHandler;
import au.gov.welberel.mecpms.client.medicare.ServiceAbnormalSetHandler;
import au.gov.welberel.mecpms.lib.xml.XmlGenerator;

/**
 * Information about the GEN immunisation provider claim request message type.
 */
public class GenRequestInfo extends R2AbstractContentInfo
{
    public static final String REQUEST_NAME = "Gen";
    public final static String[] knownNames = new String[]{"GEN"};

    /**
     * Each handler is made once per info object, so repeated calls for matching classes return the
     * same handler object.
     */
    private MedicalEventAbnormalSetHandler m_medicalEventHandler = new MedicalEventAbnormalSetHandler();
    private ServiceAbnormalSetHandler m_serviceHandler = new ServiceAbnormalSetHandler();

    public GenRequestInfo(LogicPack owner)
    {
        super(SIGN_OPTIONAL, true, true, true, REQUEST_NAME, knownNames,
            new GenRequestFactory(), owner,
            new ContentInfo[]{new EmptyResponseInfo(owner, "GenResp")},
            null, new ImmunisationTransmissionVisitor(new XmlGenerator()));
    }

    @Override
    public AbnormalSetHandler getSetHandler(Class clazz)
    {
        // The medical event test runs first, so a class assignable to both MedicalEventDetails and
        // ServiceDetails gets the medical event handler. A class assignable to neither gets null.
        if (MedicalEventDetails.class.isAssignableFrom(clazz))
        {
            return m_medicalEventHandler;
        }
        else if (ServiceDetails.class.isAssignableFrom(clazz))
        {
            return m_serviceHandler;
        }
        return null;
    }
}
