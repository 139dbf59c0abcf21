/*
 * Describes the SDD request. It is registered under REQUEST_NAME and SDD with SIGN_NONE, built by
 * SddRequestFactory and answered by an empty SddResp response. It has no report and writes through
 * an SddTransmissionVisitor. getSetHandler serves claim and medical event classes.
 */
package au.gov.welberel.hiconline.biz.r2.pack;

import au.gov.welberel.hiconline.biz.r2.logic.spi.R2AbstractContentInfo;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.logic.core.LogicPack;
import au.gov.welberel.hiconline.logic.spi.AbnormalSetHandler;
import au.gov.welberel.mecpms.bom.claim.ClaimDetails;
import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.xml.SddTransmissionVisitor;
import au.gov.welberel.mecpms.client.medicare.MedicalEventAbnormalSetHandler;
import au.gov.welberel.mecpms.client.medicare.PatientClaimAbnormalSetHandler;
import au.gov.welberel.mecpms.lib.xml.XmlGenerator;

/**
 * Information about the SDD request message type: a patient claim with one medical event and no
 * services.
 */
public class SddRequestInfo extends R2AbstractContentInfo {

	public final static String REQUEST_NAME = "Sdd";
	public static final String [] knownNames = { "SDD" };

	/**
	 * Both handlers are made once per info object and handed out again on every matching call.
	 */
	private PatientClaimAbnormalSetHandler m_claimHandler = new PatientClaimAbnormalSetHandler();

	private MedicalEventAbnormalSetHandler m_medicalEventHandler = new MedicalEventAbnormalSetHandler();

	public SddRequestInfo(LogicPack pack){
		super(SIGN_NONE, true, true, true, REQUEST_NAME, knownNames,
				new SddRequestFactory(), pack,
				new ContentInfo[] { new EmptyResponseInfo(pack, "SddResp") }, null,
				new SddTransmissionVisitor(new XmlGenerator()));
	}

	public AbnormalSetHandler getSetHandler(Class requestClass) {

		// Claim classes are tested before medical event classes. There is no service handler, so
		// ServiceDetails classes and any other class fall through to null.
		if(ClaimDetails.class.isAssignableFrom(requestClass)) {
			return m_claimHandler;
		}
		if(MedicalEventDetails.class.isAssignableFrom(requestClass)) {
			return m_medicalEventHandler;
		}

		return null;
	}
}
