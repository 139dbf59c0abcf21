/*
 * Registers the PCI request type with the framework through R2AbstractContentInfo. That
 * registration covers its names, the factory that builds its claims, the assessment response it
 * expects, its processing report and its XML transmission visitor. After the superclass
 * constructor returns, one abnormal-set handler each is created for claims, medical events and
 * services. getSetHandler maps a requested class onto one of those handlers. isAcceptableError and
 * isProcessed hand the transmission content straight to ErrorLevelVisitor's static checks.
 */
package au.gov.welberel.hiconline.biz.r2.pack;

import au.gov.welberel.hiconline.biz.r2.logic.spi.R2AbstractContentInfo;
import au.gov.welberel.hiconline.logic.core.ContentInfo;
import au.gov.welberel.hiconline.logic.core.LogicPack;
import au.gov.welberel.hiconline.logic.spi.AbnormalSetHandler;
import au.gov.welberel.mecpms.bom.claim.ClaimDetails;
import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.ServiceDetails;
import au.gov.welberel.mecpms.bom.transmission.TransmissionContent;
import au.gov.welberel.mecpms.bom.xml.DefaultTransmissionVisitor;
import au.gov.welberel.mecpms.client.core.ErrorLevelVisitor;
import au.gov.welberel.mecpms.client.medicare.MedicalEventAbnormalSetHandler;
import au.gov.welberel.mecpms.client.medicare.PatientClaimAbnormalSetHandler;
import au.gov.welberel.mecpms.client.medicare.ServiceAbnormalSetHandler;
import au.gov.welberel.mecpms.lib.xml.XmlGenerator;

public class PciRequestInfo extends R2AbstractContentInfo {

	public final static String REQUEST_NAME = "Pci";
	/**
	 * These are further names that identify this request type alongside REQUEST_NAME.
	 */
	public static final String [] knownNames = { "PCI", "InteractivePatientClaim" };

	/** Handles abnormal (detail) checking for patient claims. */
	private PatientClaimAbnormalSetHandler m_claimHandler;

	/** Handles abnormal (detail) checking for medical events. */
	private MedicalEventAbnormalSetHandler m_medicalEventHandler;

	/** Handles abnormal (detail) checking for services. */
	private ServiceAbnormalSetHandler m_serviceHandler;

	/**
	 * Create this ContentInfo object.
	 */
	public PciRequestInfo(LogicPack pack){

		// The expected response and this request each get their own ProcessingReport, although
		// both carry the same name.
		super(SIGN_NONE, true, true, true, REQUEST_NAME, knownNames,
				new PciRequestFactory(), pack, 
				new ContentInfo[] { 	new PciAssessmentResponseInfo(pack, "PCIResp", new ProcessingReport("PCIAssessmentResponseReportLogic"))   },
				new ProcessingReport("PCIAssessmentResponseReportLogic"), 
				new DefaultTransmissionVisitor(new XmlGenerator()),
				"PAY");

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


	/**
	 * This delegates to ErrorLevelVisitor and holds no state of its own.
	 */
	public boolean isAcceptableError(TransmissionContent content) {
		return ErrorLevelVisitor.isAcceptableError(content);
	}


	public int isProcessed(TransmissionContent content) {
		return ErrorLevelVisitor.isProcessed(content);
	}


}
