/*
 * Describes the HST immunisation provider claim request to the logic pack. It is registered under
 * REQUEST_NAME and HST with SIGN_OPTIONAL, built by HstRequestFactory and answered by an empty
 * HstResp response. It has no report and writes through an ImmunisationTransmissionVisitor.
 * getSetHandler maps details classes to abnormal-set handlers.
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
 * Information about the HST immunisation provider claim request message type.
 */
public class HstRequestInfo extends R2AbstractContentInfo
{
    public static final String REQUEST_NAME = "Hst";
    public final static String[] knownNames = new String[]{"HST"};

    /**
     * Both handlers are created with the info object and shared by every getSetHandler call on it.
     */
    private MedicalEventAbnormalSetHandler m_medicalEventHandler = new MedicalEventAbnormalSetHandler();
    private ServiceAbnormalSetHandler m_serviceHandler = new ServiceAbnormalSetHandler();

    public HstRequestInfo(LogicPack owner)
    {
        super(SIGN_OPTIONAL, true, true, true, REQUEST_NAME, knownNames,
            new HstRequestFactory(), owner,
            new ContentInfo[]{new EmptyResponseInfo(owner, "HstResp")},
            null, new ImmunisationTransmissionVisitor(new XmlGenerator()));
    }

    @Override
    public AbnormalSetHandler getSetHandler(Class clazz)
    {
        // Order matters: a class assignable to both MedicalEventDetails and ServiceDetails is
        // caught by this first test. Any class matching neither type falls through to null.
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
