/*
 * Describes the UEC provider claim request. It is registered under REQUEST_NAME and UEC with
 * SIGN_OPTIONAL, UecRequestFactory, an empty UecResp response and no report. Unlike the
 * immunisation claims, it writes through a DefaultTransmissionVisitor. getSetHandler chooses the
 * abnormal-set handler by details class.
 */
package au.gov.welberel.hiconline.biz.r2.pack;

import au.gov.welberel.hiconline.biz.r2.logic.spi.R2AbstractContentInfo;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.logic.core.LogicPack;
import au.gov.welberel.hiconline.logic.spi.AbnormalSetHandler;
import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.ServiceDetails;
import au.gov.welberel.mecpms.bom.xml.DefaultTransmissionVisitor;
import au.gov.welberel.mecpms.client.medicare.MedicalEventAbnormalSetHandler;
import au.gov.welberel.mecpms.client.medicare.ServiceAbnormalSetHandler;
import au.gov.welberel.mecpms.lib.xml.XmlGenerator;

/**
 * Information about the UEC provider claim request message type.
 */
public class UecRequestInfo extends R2AbstractContentInfo
{
    public static final String REQUEST_NAME = "Uec";
    public final static String[] knownNames = new String[]{"UEC"};

    /**
     * Both handlers are built with the info object and reused for every call that matches their
     * class.
     */
    private MedicalEventAbnormalSetHandler m_medicalEventHandler = new MedicalEventAbnormalSetHandler();
    private ServiceAbnormalSetHandler m_serviceHandler = new ServiceAbnormalSetHandler();

    public UecRequestInfo(LogicPack owner)
    {
        super(SIGN_OPTIONAL, true, true, true, REQUEST_NAME, knownNames,
            new UecRequestFactory(), owner,
            new ContentInfo[]{new EmptyResponseInfo(owner, "UecResp")},
            null, new DefaultTransmissionVisitor(new XmlGenerator()));
    }

    @Override
    public AbnormalSetHandler getSetHandler(Class clazz)
    {
        // The medical event test comes first, so a class of both kinds gets the medical event
        // handler. Classes of neither kind get null.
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
