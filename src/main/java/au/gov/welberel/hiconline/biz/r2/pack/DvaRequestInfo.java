/*
 * Registers the DVA claim request type with optional signing, its accepted names, a
 * DvaRequestFactory, an empty "DvaResp" response type and a transmission visitor for XML output.
 * getSetHandler maps medical event and service detail classes to the abnormal set handlers held by
 * this instance.
 */
package au.gov.welberel.hiconline.biz.r2.pack;

import au.gov.welberel.hiconline.biz.r2.logic.spi.R2AbstractContentInfo;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.logic.core.LogicPack;
import au.gov.welberel.hiconline.logic.spi.AbnormalSetHandler;
import au.gov.welberel.mecpms.bom.claim.ClaimDetails;
import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.ServiceDetails;
import au.gov.welberel.mecpms.bom.xml.DvaTransmissionVisitor;
import au.gov.welberel.mecpms.client.medicare.MedicalEventAbnormalSetHandler;
import au.gov.welberel.mecpms.client.medicare.ServiceAbnormalSetHandler;
import au.gov.welberel.mecpms.lib.xml.XmlGenerator;

/**
 * Information about the DVA claim request message type.
 */
public class DvaRequestInfo extends R2AbstractContentInfo
{
    public static final String REQUEST_NAME = "Dva";
    /**
     * Other names recognised for this message type besides REQUEST_NAME.
     */
    public final static String[] knownNames = new String[]{"DVA", "DepartmentOfVeteransAffairsClaim"};

    /**
     * Created once per info instance and returned on every lookup, so all matching details of this
     * type share the same two handlers.
     */
    private MedicalEventAbnormalSetHandler m_medicalEventHandler = new MedicalEventAbnormalSetHandler();
    private ServiceAbnormalSetHandler m_serviceHandler = new ServiceAbnormalSetHandler();

    public DvaRequestInfo(LogicPack owner)
    {
        // Shares signing rule SIGN_OPTIONAL with the direct bill request, and its response is an empty
        // content type named "DvaResp".
        super(SIGN_OPTIONAL, true, true, true, REQUEST_NAME, knownNames,
            new DvaRequestFactory(), owner,
            new ContentInfo[]{new EmptyResponseInfo(owner, "DvaResp")},
            null, new DvaTransmissionVisitor(new XmlGenerator()));
    }

    @Override
    public AbnormalSetHandler getSetHandler(Class clazz)
    {
        // claims have no set handler
        if (ClaimDetails.class.isAssignableFrom(clazz))
        {
            // Checked first, so any class assignable to ClaimDetails returns null even if it would
            // also pass a later test.
            return null;
        }
        else if (MedicalEventDetails.class.isAssignableFrom(clazz))
        {
            return m_medicalEventHandler;
        }
        else if (ServiceDetails.class.isAssignableFrom(clazz))
        {
            return m_serviceHandler;
        }
        // Classes matching none of the three tests also get no handler.
        return null;
    }
}
