/*
 * Fills a caller's collection with the included services of a processing report or assessment
 * response, and reports problems through the supplied status. createReportVisitor checks the
 * status, clears the collection, finds the claim inside the response and makes sure it has at
 * least one service. It then walks the claim with a local visitor whose only non-empty callback
 * adds each included service to the collection.
 */
package au.gov.welberel.hiconline.biz.r2.pack;

import au.gov.welberel.hiconline.biz.r2.logic.spi.R2ReportDescriptor;
import au.gov.welberel.mecpms.bom.claim.AssessmentResponseDetails;
import au.gov.welberel.mecpms.bom.claim.ClaimDetails;
import au.gov.welberel.mecpms.bom.claim.ClaimLogic;
import au.gov.welberel.mecpms.bom.claim.ClaimVisitor;
import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.ServiceDetails;
import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.bom.medicare.MedicareServiceDetails;
import au.gov.welberel.mecpms.bom.report.ProcessingReportResponseDetails;
import au.gov.welberel.mecpms.bom.transmission.StringifiedTransmissionContent;
import au.gov.welberel.mecpms.bom.transmission.TransmissionDetails;
import au.gov.welberel.mecpms.bom.transmission.TransmissionVisitor;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.utility.VisitorImpl;

import java.util.Collection;
import java.util.Vector;

/**
 * Collects the included services of a processing report or assessment
 * response claim as report items.
 */
public class ProcessingReport extends R2ReportDescriptor {
	// **********************************
	// METHODS
	// **********************************
	public ProcessingReport(String name) {
		super(name);
	}

	public void createReportVisitor(final Collection reportItems, final BaseDetails details, final StatusResponseDetails status) {
		// A status with an error code set, or a null details object, stops the method before
		// anything is cleared, unless the code is 8002. With code 8002 and null details, the
		// method goes on and ends with code 3010 below.
		if ((status.errorCodeSet() || details == null) && status.getCode() != 8002)
			return;
		reportItems.clear();
		class CreateReportVisitor extends VisitorImpl implements ClaimVisitor, TransmissionVisitor {
			// Do nothing
			// **********************************
			// MECPMS VISITOR IMPLEMENTATION
			// **********************************
			public void visitTransmission(TransmissionDetails details, boolean included, boolean nested) {
			}

			public void visitAssessmentResponse(AssessmentResponseDetails details, boolean included, boolean nested) throws Exception {
			}

			public void visitClaim(ClaimDetails details, boolean included, boolean nested) {
			}

			public void visitMedicalEvent(MedicalEventDetails details, boolean included, boolean nested) {
			}

			public void visitStringifiedContent(StringifiedTransmissionContent details, boolean included, boolean nested) throws Exception {
			}

			/**
			 * Services visited with included false are skipped, and the collection receives the
			 * service objects themselves.
			 */
			public void visitService(ServiceDetails details, boolean included, boolean nested) {
				if (included){
					reportItems.add(details);
				}
			}
		}
		CreateReportVisitor visitor = new CreateReportVisitor();
		try {
			Collection services = new Vector();
			ClaimDetails claim = null;
			// A status-only response carries no claim, so its code is copied into the caller's
			// status and the collection stays empty.
			if (details instanceof StatusResponseDetails) {
				status.setCode(((StatusResponseDetails) details).getCode());
				return;
			} else if (details instanceof AssessmentResponseDetails) {
				claim = ((AssessmentResponseDetails) details).getClaim();
			}
			if (details instanceof ProcessingReportResponseDetails) {
				claim = ((ProcessingReportResponseDetails) details).getClaim();
			}
			if (claim == null) {
				status.setCode(3010);// could not generate report
				return;
			}

			// The services vector is used only to count the claim's services.
			new ClaimLogic.CollectServicesVisitor(services).visit(claim);
			// Claim without services: add an empty service so the report has an item
			if(services.size() == 0){
				// The empty service is added to the claim itself, in its first medical event, so
				// this step needs the claim to have at least one medical event.
				claim.getMedicalEvents()[0].addService(new MedicareServiceDetails());
			}
			if (details instanceof AssessmentResponseDetails)
				visitor.visit((AssessmentResponseDetails) details);
			else
				visitor.visit(claim);
		}catch (Exception e) {
		}
	}

}
