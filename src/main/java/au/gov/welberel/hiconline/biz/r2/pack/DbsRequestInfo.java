/*
 * Registers the direct bill claim request type with optional signing, its accepted names, a
 * DbsRequestFactory, an empty "DbsResp" response type and a transmission visitor for XML output.
 * getSetHandler maps medical event and service detail classes to the abnormal set handlers held by
 * this instance.
 */
package au.gov.welberel.hiconline.biz.r2.pack;

import au.gov.welberel.hiconline.biz.r2.logic.spi.R2AbstractContentInfo;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.logic.core.LogicPack;
import au.gov.welberel.hiconline.logic.spi.AbnormalSetHandler;
import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.ServiceDetails;
import au.gov.welberel.mecpms.bom.xml.DbsTransmissionVisitor;
import au.gov.welberel.mecpms.client.medicare.MedicalEventAbnormalSetHandler;
import au.gov.welberel.mecpms.client.medicare.ServiceAbnormalSetHandler;
import au.gov.welberel.mecpms.lib.xml.XmlGenerator;

/**
 * Information about the direct bill claim request message type.
 */
public class DbsRequestInfo extends R2AbstractContentInfo
{
    public static final String REQUEST_NAME = "Dbs";
    /**
     * Other names recognised for this message type besides REQUEST_NAME.
     */
    public final static String[] knownNames = new String[]{"DBS", "DirectBillClaim"};

    /**
     * Created once per info instance and returned on every lookup, so all medical event and
     * service details of this type share the same two handlers.
     */
    private MedicalEventAbnormalSetHandler m_medicalEventHandler = new MedicalEventAbnormalSetHandler();
    private ServiceAbnormalSetHandler m_serviceHandler = new ServiceAbnormalSetHandler();

    public DbsRequestInfo(LogicPack owner)
    {
        // Shares signing rule SIGN_OPTIONAL with the DVA request, and its response is an empty content type
        // named "DbsResp".
        super(SIGN_OPTIONAL, true, true, true, REQUEST_NAME, knownNames,
            new DbsRequestFactory(), owner,
            new ContentInfo[]{new EmptyResponseInfo(owner, "DbsResp")},
            null, new DbsTransmissionVisitor(new XmlGenerator()));
    }

    @Override
    public AbnormalSetHandler getSetHandler(Class clazz)
    {
        // isAssignableFrom also matches subclasses of MedicalEventDetails, not just the exact
        // class.
        if (MedicalEventDetails.class.isAssignableFrom(clazz))
        {
            return m_medicalEventHandler;
        }
        else if (ServiceDetails.class.isAssignableFrom(clazz))
        {
            return m_serviceHandler;
        }
        // Any other class, claims included, has no set handler here.
        return null;
    }
}
