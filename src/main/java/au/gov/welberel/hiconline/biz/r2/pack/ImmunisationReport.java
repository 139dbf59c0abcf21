/*
 * Collects the selected services of a claim taken from a response. The method uses the same guard
 * as the other report descriptors: it skips everything when statusDetails already holds an error
 * or the response is null. It then finds the claim, either the response itself or the claim of an
 * assessment or retrieval response. A status response instead has its code copied. If no claim is
 * found, code 3010 is set. The claim is walked first by a ClaimLogic.CollectServicesVisitor into a
 * local Vector, then by the local visitor, which adds each selected service to reportItems.
 * Exceptions are logged and leave statusDetails unchanged.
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
import au.gov.welberel.mecpms.bom.report.RetrievalResponseDetails;
import au.gov.welberel.mecpms.bom.transmission.StringifiedTransmissionContent;
import au.gov.welberel.mecpms.bom.transmission.TransmissionDetails;
import au.gov.welberel.mecpms.bom.transmission.TransmissionVisitor;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.utility.VisitorImpl;

import java.util.Collection;
import java.util.Vector;

public class ImmunisationReport extends R2ReportDescriptor {

	public ImmunisationReport(String name) {
		super(name);
	}

	public void createReportVisitor(final Collection reportItems, BaseDetails response, StatusResponseDetails statusDetails){

		if( statusDetails.errorCodeSet() || response == null ){
			return;
		}
		reportItems.clear();
		/**
		 * Visitor to collect the selected service details.
		 */
		final class CreateReportVisitor extends VisitorImpl implements ClaimVisitor, TransmissionVisitor {

			//All unimplemented Visitors
			
			public void visitTransmission(TransmissionDetails details, boolean selected, boolean searchHit) {
				/*	Not Implemented */
			}
			
			public void visitAssessmentResponse(AssessmentResponseDetails details, boolean selected, boolean searchHit) throws Exception {
				/*	Not Implemented */
			}

			public void visitClaim(ClaimDetails details, boolean selected, boolean searchHit) {
				/*	Not Implemented */
			}

			public void visitMedicalEvent(MedicalEventDetails details, boolean selected, boolean searchHit) {
				/*	Not Implemented */
			}

			public void visitStringifiedContent(StringifiedTransmissionContent content, boolean selected, boolean searchHit) throws Exception {
				/*	Not Implemented */
			}
			
			//Implemented Visitors
			
			public void visitService(ServiceDetails service, boolean selected, boolean searchHit) {
				// Only services flagged selected are added; claims and medical events reached
				// during the walk are ignored by their empty visit methods.
				if(selected) {
					reportItems.add(service);
				}
			}
		}
		CreateReportVisitor createVisitor = new CreateReportVisitor();
		
		try {
			Vector services = new Vector();
			ClaimDetails claim = null;
			
			// These checks are not exclusive, so a later matching check overwrites claim; for
			// example, a retrieval response's claim replaces one found by an earlier check.
			if(response instanceof ClaimDetails) {
				claim = (ClaimDetails) response;
			}
			
			// This runs after the ClaimDetails check but returns before claim is used, so a status
			// response never sets 3010.
			if(response instanceof StatusResponseDetails) {
				statusDetails.setCode(((StatusResponseDetails) response).getCode());
				return;
			}
			
			if(response instanceof AssessmentResponseDetails) {
				claim = ((AssessmentResponseDetails)response).getClaim();
			}
			if(response instanceof RetrievalResponseDetails) {
				claim = ((RetrievalResponseDetails)response).getClaim();
			}
			
			// This is reached when the response matches none of the claim-bearing types or its
			// getClaim() returned null; reportItems stays empty after the earlier clear().
			if(claim == null) {
				statusDetails.setCode(3010);
				return;
			}
			
			// The collecting visitor walks the claim before createVisitor does, so any exception
			// it throws skips the report walk entirely.
			ClaimLogic.CollectServicesVisitor collectVisitor = new ClaimLogic.CollectServicesVisitor(services);
			collectVisitor.visit(claim);
			
			createVisitor.visit(claim);

		} catch(Exception ex) {
			// The exception is only logged: no status code is set, and reportItems may already
			// hold some services.
			getLog().error(ex);
		}
	}
}
