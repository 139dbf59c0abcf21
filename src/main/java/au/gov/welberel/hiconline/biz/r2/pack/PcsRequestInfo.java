/*
 * Registers the PCS request type with the framework through R2AbstractContentInfo. That
 * registration covers its names, the factory that builds its claims, the single EmptyResponseInfo
 * response it expects and its XML transmission visitor. After the superclass constructor returns,
 * one abnormal-set handler each is created for claims, medical events and services. getSetHandler
 * maps a requested class onto one of those handlers. Unlike PciRequestInfo, this class does not
 * override isAcceptableError or isProcessed.
 */
package au.gov.welberel.hiconline.biz.r2.pack;

import au.gov.welberel.hiconline.biz.r2.logic.spi.R2AbstractContentInfo;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.logic.core.LogicPack;
import au.gov.welberel.hiconline.logic.spi.AbnormalSetHandler;
import au.gov.welberel.mecpms.bom.claim.ClaimDetails;
import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.ServiceDetails;
import au.gov.welberel.mecpms.bom.xml.DefaultTransmissionVisitor;
import au.gov.welberel.mecpms.client.medicare.MedicalEventAbnormalSetHandler;
import au.gov.welberel.mecpms.client.medicare.PatientClaimAbnormalSetHandler;
import au.gov.welberel.mecpms.client.medicare.ServiceAbnormalSetHandler;
import au.gov.welberel.mecpms.lib.xml.XmlGenerator;

public class PcsRequestInfo extends R2AbstractContentInfo {

	public final static String REQUEST_NAME = "Pcs";
	public static final String [] knownNames = { "PCS", "StoreForwardPatientClaim" };


	
	/** Handles abnormal (detail) checking for patient claims. */
	private PatientClaimAbnormalSetHandler m_claimHandler;
	
	/** Handles abnormal (detail) checking for medical events. */
	private MedicalEventAbnormalSetHandler m_medicalEventHandler;
	
	/** Handles abnormal (detail) checking for services. */
	private ServiceAbnormalSetHandler m_serviceHandler;


	/**
	 * Create this ContentInfo object.
	 */
	public PcsRequestInfo(LogicPack pack){
		
		// Here null is passed where PciRequestInfo passes a ProcessingReport, followed by the
		// arguments 1 and 30, which PciRequestInfo does not pass.
		super(SIGN_NONE, true, true, true, REQUEST_NAME, knownNames,
				new PcsRequestFactory(), pack, 
				new ContentInfo[] { new EmptyResponseInfo(pack, "PcsResp") }, null, 1, 30,
				new DefaultTransmissionVisitor(new XmlGenerator()));		
		
		// These fields are assigned only after super returns, so they are still null if the
		// superclass constructor calls getSetHandler.
		this.m_claimHandler = new PatientClaimAbnormalSetHandler();
		this.m_medicalEventHandler = new MedicalEventAbnormalSetHandler();
		this.m_serviceHandler = new ServiceAbnormalSetHandler();
	}
	
	public AbnormalSetHandler getSetHandler(Class requestClass) {

		// The checks run in a fixed order and also match subclasses; a class matching none of them
		// returns null.
		if(ClaimDetails.class.isAssignableFrom(requestClass)) {
			return m_claimHandler;
		}
		if(MedicalEventDetails.class.isAssignableFrom(requestClass)) {
			return m_medicalEventHandler;
		}
		if(ServiceDetails.class.isAssignableFrom(requestClass)) {
			return m_serviceHandler;
		}

		return null;
	}
	
}
