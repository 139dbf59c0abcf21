/*
 * Turns a report response into the list of selected retrieval report rows for an immunisation
 * processing report. createReportVisitor does nothing if statusDetails already carries an error
 * code or the response is null. Otherwise it clears the caller's collection and branches on the
 * response type. A status response only has its code copied into statusDetails. A
 * RetrievalReportResponseDetails is walked by a local visitor that adds each selected row to the
 * caller's collection. Any exception thrown while visiting is swallowed, so the collection may
 * hold only part of the rows and the status code is left as it was.
 */
package au.gov.welberel.hiconline.biz.r2.pack;

import au.gov.welberel.hiconline.biz.r2.logic.spi.R2ReportDescriptor;
import au.gov.welberel.mecpms.bom.claim.AssessmentResponseDetails;
import au.gov.welberel.mecpms.bom.claim.ClaimDetails;
import au.gov.welberel.mecpms.bom.claim.ClaimVisitor;
import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.ServiceDetails;
import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.bom.report.ReportRequestDetails;
import au.gov.welberel.mecpms.bom.report.ReportResponseDetails;
import au.gov.welberel.mecpms.bom.report.ReportVisitor;
import au.gov.welberel.mecpms.bom.report.RetrievalReportResponseDetails;
import au.gov.welberel.mecpms.bom.report.RetrievalReportRowDetails;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.utility.VisitorImpl;

import java.util.Collection;

/**
 * Processing Report for the requesting of an immunisation file
 * 
 *
 */
public class ImmunisationProcessedReport extends R2ReportDescriptor{

	public ImmunisationProcessedReport(String name) {
		super(name);
	}
	
	public void createReportVisitor(final Collection reportItems, BaseDetails response, StatusResponseDetails statusDetails) {
		
		// This guard runs before clear(), so an earlier error or a null response leaves
		// reportItems exactly as the caller passed it.
		if( statusDetails.errorCodeSet() || response == null ){
			return;
		}
		reportItems.clear();
		/**
		 * Visitor to collect the selected retrieval report rows.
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

			/**
			 * This is the only visit method that does any work; the others exist to satisfy
			 * ReportVisitor and ClaimVisitor and ignore their nodes.
			 */
			public void visitRetrievalReportRow(RetrievalReportRowDetails row, boolean selected, boolean searchHit) throws Exception {
			
				// Rows whose selected flag is false are skipped, so an unselected response yields
				// an empty list.
				if(selected) {
					reportItems.add(row);
				}
			}

			public void visitClaim(ClaimDetails details, boolean selected, boolean searchHit) {
				/*	Not Implemented */
			}

			public void visitMedicalEvent(MedicalEventDetails details, boolean selected, boolean searchHit) {
				/*	Not Implemented */
			}

			public void visitService(ServiceDetails details, boolean selected, boolean searchHit) {
				/*	Not Implemented */
			}
		}

		CreateReportVisitor visitor = new CreateReportVisitor();
		try {
			// A status response copies its code and returns, leaving reportItems empty after the
			// earlier clear().
			if(response instanceof StatusResponseDetails) {
				statusDetails.setCode(((StatusResponseDetails) response).getCode());
				return;
			}
			
			// A response of any other type falls through both checks, leaving reportItems empty
			// and setting no code.
			if(response instanceof RetrievalReportResponseDetails) {
				visitor.visit((RetrievalReportResponseDetails) response);
			}
		} catch(Exception ex) {
			// errors while visiting are suppressed
		}
	}
}
