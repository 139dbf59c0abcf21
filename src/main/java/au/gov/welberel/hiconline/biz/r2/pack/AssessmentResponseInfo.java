/*
 * Describes the assessment response message type and turns a received response into a numeric
 * return code. The constructors hand the base class the signing rule, flags, name, optional report
 * descriptor and an AssessmentResponseFactory. getResponseReturnCode checks that the object is an
 * AssessmentResponseDetails with a claim. It then walks the claim with a local visitor that marks
 * the first assessment error found on the claim, a medical event or a service. The visitor's
 * StatusResponseDetails code becomes the result.
 */
package au.gov.welberel.hiconline.biz.r2.pack;

import au.gov.welberel.hiconline.biz.r2.logic.spi.R2AbstractContentInfo;
import au.gov.welberel.hiconline.biz.r2.logic.spi.R2ReportDescriptor;
import au.gov.welberel.hiconline.logic.core.LogicPack;
import au.gov.welberel.mecpms.bom.claim.AssessmentErrorDetails;
import au.gov.welberel.mecpms.bom.claim.AssessmentResponseDetails;
import au.gov.welberel.mecpms.bom.claim.ClaimDetails;
import au.gov.welberel.mecpms.bom.claim.ClaimVisitor;
import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.ServiceDetails;
import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.bom.report.ReportRequestDetails;
import au.gov.welberel.mecpms.bom.report.ReportResponseDetails;
import au.gov.welberel.mecpms.bom.report.ReportVisitor;
import au.gov.welberel.mecpms.bom.report.RetrievalReportRowDetails;
import au.gov.welberel.mecpms.lib.utility.StringUtil;
import au.gov.welberel.mecpms.lib.utility.VisitorImpl;

/**
 * Information about the assessment response message type.
 */
public class AssessmentResponseInfo extends R2AbstractContentInfo
{
    /**
     * Top-level name used by the one-argument constructor; the other constructor takes its name
     * from the caller.
     */
    public static final String DEFAULTNAME = "AssessmentResponse";

    public AssessmentResponseInfo(LogicPack logicPack)
    {
        // Same signing rule and flags as the other constructor; only the top-level name and
        // report descriptor differ.
        super(SIGN_NONE, true, true, false, DEFAULTNAME, null,
              new AssessmentResponseFactory(), logicPack, null, null, null);
    }

    /**
     * Lets a caller register the same content under another top-level name and attach a report
     * descriptor, which the one-argument constructor leaves null.
     */
    public AssessmentResponseInfo(LogicPack logicPack, String toplevelName,
                                  R2ReportDescriptor descriptor)
    {
        super(SIGN_NONE, true, true, false, toplevelName, null,
              new AssessmentResponseFactory(), logicPack, null, descriptor, null);
    }

    /**
     * returns the response code for handling the specified detailsObj
     * of getResponseDetails returns null or object that is not
     * accepted for reporting.
     *
     * @param detailsObj to operate on.
     * @return the appropriate response code.
     */
    public int getResponseReturnCode(Object detailsObj)
    {
        // Stays 0 when detailsObj is null or of any other type, so only AssessmentResponseDetails
        // can produce a non-zero code.
        int retcode = 0;
        if (detailsObj instanceof AssessmentResponseDetails)
        {
            final AssessmentResponseDetails response = (AssessmentResponseDetails) detailsObj;
            final ClaimDetails claim = response.getClaim();
            // A response without a claim gives 2035 and no visit is made.
            if (claim == null)
            {
                retcode = 2035;
            }
            else
            {
                // Implements both report and claim callbacks so one VisitorImpl can walk the claim
                // tree; only the claim, medical event and service callbacks do any work.
                final class CreateAssessmentErrorVisitor extends VisitorImpl implements
            		ReportVisitor, ClaimVisitor
                {
                	/**
                	 * Holds the code returned to the caller; it starts from a
                	 * StatusResponseDetails built with 0 and is changed only by setError.
                	 */
                	private StatusResponseDetails m_response
                		= new StatusResponseDetails(0);
										/**
										 * Latches after the first error so later errors in the
										 * same walk leave the code unchanged.
										 */
										private boolean m_haveSetError = false;
                	
                	public StatusResponseDetails getResponse()
                	{
                		return m_response;
                	}
                	
                	@Override
                	public void visitRetrievalReportRow(RetrievalReportRowDetails details, boolean entry, boolean exit) {
                		// nothing to do
                	}
                	
                	@Override
                	public void visitReportRequest(ReportRequestDetails details, boolean entry, boolean exit) {
                		// nothing to do
                	}
                	
                	@Override
                	public void visitReportResponse(ReportResponseDetails details, boolean entry, boolean exit) {
                		// nothing to do
                	}
                	
                	@Override
                	public void visitAssessmentResponse(AssessmentResponseDetails details, boolean entry, boolean exit) {
                		// nothing to do
                	}
                	
                	@Override
                	public void visitClaim(ClaimDetails details, boolean entry, boolean exit) {
                		// Acts on the entry call only, so a node seen on both entry and exit is
                		// counted once.
                		if(entry) {
                			AssessmentErrorDetails aed = details.getAssessmentError();
                			// Null or empty error ids are skipped; for example, a service whose
                			// error id is "" leaves the code as it was, while any non-empty id
                			// triggers setError.
                			if(aed != null && aed.getErrorId() != null && aed.getErrorId().length() > 0) {
                      	setError(StringUtil.parseInt(aed.getErrorId(), 0));
                      }
                		}
                	}
                    
                	@Override
                	public void visitMedicalEvent(MedicalEventDetails details, boolean entry, boolean exit) {
                		if(entry) {
                			AssessmentErrorDetails aed = details.getAssessmentError();
                			if(aed != null && aed.getErrorId() != null && aed.getErrorId().length() > 0) {
                      	setError(StringUtil.parseInt(aed.getErrorId(), 0));
                      }
                		}
                	}

                	@Override
                	public void visitService(ServiceDetails details, boolean entry, boolean exit) {
                		if(entry) {
                			AssessmentErrorDetails aed = details.getAssessmentError();
                			if(aed != null && aed.getErrorId() != null && aed.getErrorId().length() > 0) {
                      	setError(StringUtil.parseInt(aed.getErrorId(), 0));
                      }
                		}
                	}
                	
                	// only the first error found sets the response code
                	private void setError(int errID)
                	{
                		// With a claim error and a service error both present, the first one
                		// reached sets 9501 and the second is ignored.
                		if(!m_haveSetError)
                		{
                			m_response.setCode(9501);
                			m_haveSetError = true;
                		}
                	}
                };

                // A new visitor per call keeps the error latch from carrying over between
                // responses.
                final CreateAssessmentErrorVisitor rv = new CreateAssessmentErrorVisitor();
                try
                {
                    rv.visit(claim);
                    // Read only after the visit finishes, so it reflects every error node reached
                    // in the walk.
                    retcode = rv.getResponse().getCode();
                }
                catch (Exception e)
                {
                    // can't happen.
                }
            }
        }

        return retcode;
    }
}
