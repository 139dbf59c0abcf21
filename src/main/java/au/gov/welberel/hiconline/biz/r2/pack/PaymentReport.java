package au.gov.welberel.hiconline.biz.r2.pack;

import au.gov.welberel.hiconline.biz.r2.logic.spi.R2ReportDescriptor;
import au.gov.welberel.mecpms.bom.claim.AssessmentResponseDetails;
import au.gov.welberel.mecpms.bom.claim.ClaimDetails;
import au.gov.welberel.mecpms.bom.claim.ClaimVisitor;
import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.ServiceDetails;
import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.bom.report.PaymentReportResponseDetails;
import au.gov.welberel.mecpms.bom.report.ReportRequestDetails;
import au.gov.welberel.mecpms.bom.report.ReportResponseDetails;
import au.gov.welberel.mecpms.bom.report.ReportVisitor;
import au.gov.welberel.mecpms.bom.report.RetrievalReportRowDetails;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.utility.VisitorImpl;

import java.util.Collection;

/** 
 * Report Descriptor for a payment report in a medicare online file
 * 
 *
 */
public class PaymentReport extends R2ReportDescriptor {



	public PaymentReport(String name) {
		super(name);
	}

	/**
	 * Adds each selected claim found in a payment report response. An errored status or a null
	 * response returns at once without clearing reportItems.
	 */
	public void createReportVisitor(final Collection reportItems, BaseDetails response, StatusResponseDetails statusDetails){
		if( statusDetails.errorCodeSet() || response == null ){
			return;
		}
		reportItems.clear();
		/**
		 * Visitor to collect all the ClaimDetails from a PaymentReportResponse.
		 * 
		 */
		final class CreateReportVisitor extends VisitorImpl implements ReportVisitor, ClaimVisitor {

			//All unimplemented Visitors
			
			public void visitReportRequest(ReportRequestDetails details, boolean selected, boolean complete) {
				/*	Not Implemented */				
			}

			public void visitReportResponse(ReportResponseDetails details, boolean selected, boolean searchHit) {
				/*	Not Implemented */
			}

			public void visitAssessmentResponse(AssessmentResponseDetails details, boolean selected, boolean searchHit) throws Exception {
				/*	Not Implemented */
			}

			public void visitRetrievalReportRow(RetrievalReportRowDetails details, boolean selected, boolean searchHit) throws Exception {
				/*	Not Implemented */
			}

			public void visitMedicalEvent(MedicalEventDetails details, boolean selected, boolean searchHit) {
				/*	Not Implemented */
			}

			public void visitService(ServiceDetails details, boolean selected, boolean searchHit) {
				/*	Not Implemented */
			}
			
			//Implemented Visitors
			
			public void visitClaim(ClaimDetails claim, boolean selected, boolean searchHit) {
				
				if(selected) {
					reportItems.add(claim);
				}
				
			}
		}

		CreateReportVisitor visitor = new CreateReportVisitor();
		// A status response gives its code; a response of any other type throws ClassCastException
		// at the cast, which records 3010 like a failed visit.
		try {
			if(response instanceof StatusResponseDetails) {
				statusDetails.setCode(((StatusResponseDetails) response).getCode());
				return;
			}
			
			// Only visitClaim adds items; rows, events and services reached during the visit are
			// ignored.
			visitor.visit((PaymentReportResponseDetails) response);

		} catch(Exception ex) {
			getLog().error(ex);
			statusDetails.setCode(3010);// could not generate report
		}
	}
}
