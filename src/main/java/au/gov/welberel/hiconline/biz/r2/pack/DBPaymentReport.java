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
 * Reads a Database Provider Report - specifically a PaymentReportResponse, to analyse the
 * claims received; and return them asa list of ClaimDetails.
 */
public class DBPaymentReport extends R2ReportDescriptor
{
    /**
     * The report logic type name is handed unchanged to the descriptor base class.
     */
    public DBPaymentReport(String reportLogicType)
    {
        super(reportLogicType);
    }

    /**
     * Turns the responsesDetails object into a list of the ClaimDetails in the report
     * returns ClaimDetails objects.
     *
     * @param reportItems List to be populated with details from responseDetails object.
     * @param response    details object.
     * @param status      to receive any outstanding error status.
     */
    public void createReportVisitor(final Collection reportItems, BaseDetails response, StatusResponseDetails status)
    {
        if (!status.errorCodeSet() && response != null)
        {
            // Cleared before the walk so only claims from this response end up in the list.
            reportItems.clear();

            final class CreateReportVisitor extends VisitorImpl
                    implements ReportVisitor, ClaimVisitor
            {
                public void visitReportRequest(ReportRequestDetails details, boolean entry, boolean exit)
                {
                    // nothing to do
                }

                public void visitReportResponse(ReportResponseDetails details, boolean entry, boolean exit)
                {
                    // nothing to do
                }

                @Override
                public void visitAssessmentResponse(AssessmentResponseDetails details, boolean entry, boolean exit) throws Exception
                {
                	// nothing to do
                }

                @Override
				public void visitRetrievalReportRow(RetrievalReportRowDetails details, boolean entry, boolean exit) throws Exception
				{
					// nothing to do					
				}

				public void visitClaim(ClaimDetails claim, boolean entry, boolean exit)
                {
                    // Adds each claim once, on entry; nested medical events and services are not
                    // added themselves.
                    if (entry)
                    {
                        reportItems.add(claim);
                    }
                }

                public void visitMedicalEvent(MedicalEventDetails medicalEvent, boolean entry, boolean exit)
                {
                    // nothing to do
                }

                public void visitService(ServiceDetails service, boolean entry, boolean exit)
                {
                    // nothing to do
                }
            }
            ;
            final CreateReportVisitor rv = new CreateReportVisitor();
            try
            {
                // A status response gives its code; the cast requires any other response to be a
                // PaymentReportResponseDetails, else ClassCastException records 3010 like a failed
                // visit.
                if (response instanceof StatusResponseDetails)
                {
                    status.setCode(((StatusResponseDetails) response).getCode());
                    return;
                }
                rv.visit((PaymentReportResponseDetails) response);
            }
            catch (Exception e)
            {
                getLog().error(e);
                status.setCode(3010);// could not generate report
            }
        }
    }
}
