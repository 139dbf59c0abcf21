/*
 * Describes assessment responses to PCI requests and chooses the detail-checking handler for each
 * level of a claim. The constructors pass the pack, name and report to AssessmentResponseInfo.
 * They then create one handler each for claims, medical events and services, held for the life of
 * the object. getSetHandler maps a requested class onto one of those three handlers.
 */
package au.gov.welberel.hiconline.biz.r2.pack;

import au.gov.welberel.hiconline.biz.r2.logic.spi.R2ReportDescriptor;
import au.gov.welberel.hiconline.logic.core.LogicPack;
import au.gov.welberel.hiconline.logic.spi.AbnormalSetHandler;
import au.gov.welberel.mecpms.bom.claim.ClaimDetails;
import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.ServiceDetails;
import au.gov.welberel.mecpms.client.medicare.MedicalEventAbnormalSetHandler;
import au.gov.welberel.mecpms.client.medicare.PatientClaimAbnormalSetHandler;
import au.gov.welberel.mecpms.client.medicare.ServiceAbnormalSetHandler;

/**
 * Assessment report info for PCI
 * 
 *
 */
public class PciAssessmentResponseInfo extends AssessmentResponseInfo {
	
	public final static String DEFAULTNAME = "AssessmentResponse";

	private PatientClaimAbnormalSetHandler m_claimHandler;

	private MedicalEventAbnormalSetHandler m_medicalEventHandler;

	private ServiceAbnormalSetHandler m_serviceHandler;

	/**
	 * Create this Content info
	 */
	public PciAssessmentResponseInfo(LogicPack pack, String name, R2ReportDescriptor report){
		super(pack, name, report);

		this.m_claimHandler = new PatientClaimAbnormalSetHandler();
		this.m_medicalEventHandler = new MedicalEventAbnormalSetHandler();
		this.m_serviceHandler = new ServiceAbnormalSetHandler();
	}

	/**
	 * Create this content info with a ProcessingReport for PCI assessment responses
	 * @param pack
	 * @param name
	 */
	public PciAssessmentResponseInfo(LogicPack pack, String name){
		// This two-argument form supplies a new ProcessingReport named
		// "PCIAssessmentResponseReportLogic", so each instance gets its own report object.
		this(pack, name, new ProcessingReport("PCIAssessmentResponseReportLogic"));
	}

	public AbnormalSetHandler getSetHandler(Class requestClass) {

		// The checks run in a fixed order and also match subclasses, so a class matching several
		// types gets the handler of the first check; a class matching none returns null.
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
