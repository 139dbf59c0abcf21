package au.gov.welberel.mecpms.client.core;

import au.gov.welberel.mecpms.bom.claim.AssessmentResponseDetails;
import au.gov.welberel.mecpms.bom.claim.ClaimDetails;
import au.gov.welberel.mecpms.bom.claim.ClaimVisitor;
import au.gov.welberel.mecpms.bom.claim.MedicalEventDetails;
import au.gov.welberel.mecpms.bom.claim.ServiceDetails;
import au.gov.welberel.mecpms.lib.utility.StringUtil;
import au.gov.welberel.mecpms.lib.utility.VisitableObject;
import au.gov.welberel.mecpms.lib.utility.VisitorImpl;

/**
 * <p>
 * This class is used to determine the status of the claim.
 * </p>
 */
public class ErrorLevelVisitor extends VisitorImpl implements ClaimVisitor
{
    // Assume current claim is ok unless overridden by visiting claims, services and medical events.
    private boolean m_acceptableError = true;
    /**
     * Set once any claim, medical event or service carries an "ERR" status, and never cleared
     * during the visit.
     */
    private boolean m_error = false;
    /**
     * Set once any visited node carries an "ERP" status, and never cleared during the visit.
     */
    private boolean m_pendableError = false;
    /**
     * Stays null when no node has a non-empty status other than "OK", so getErrorLevel can return
     * null.
     */
    public String  m_errorLevel = null;

    /**
     * This method validates the states of claims, medical events and services when they have been marked acceptable or
     * not during pending.
     * 
     * @return boolean acceptable value
     */
    private boolean calculateAcceptableError()
    {
        // Acceptable only when nothing hard-failed and at least one pendable error was seen. A
        // claim with no errors at all is therefore not acceptable.
        if (m_error || !m_pendableError)
            return false;
        else
            return true;
    }

    private int calculateClaimProcessIndicator()
    {
        // The second test below always overwrites or keeps the first, so this initial value is
        // never returned.
        int status = 99;

        // Examples: with an "ERR" status, 2 is returned. With no "ERR" and an "ERP" status, 1 is
        // returned. With neither, 0 is returned, because the 2 set here is replaced below.
        if (m_error || !m_pendableError)
            status = 2; // Processed after assessment.
        if (!m_error)
            status = (m_pendableError) ? 1 : 0; // Pended acceptable/unacceptable error.

        return status;
    }

    public static String getErrorLevel(VisitableObject claim)
    {
        ErrorLevelVisitor visitor = new ErrorLevelVisitor();

        try
        {
            visitor.visit(claim);
        }
        catch (Exception e)
        {
            // A failed visit reports level "U", whatever level was reached before the failure.
            visitor.m_errorLevel = "U";
        }

        return visitor.m_errorLevel;
    }

    public static boolean isAcceptableError(VisitableObject claim)
    {
        ErrorLevelVisitor visitor = new ErrorLevelVisitor();

        try
        {
            visitor.visit(claim);
        }
        catch (Exception e)
        {
            visitor.m_acceptableError = false;
        }

        return visitor.calculateAcceptableError();
    }

    public static int isProcessed(VisitableObject claim)
    {
        ErrorLevelVisitor visitor = new ErrorLevelVisitor();

        try
        {
            visitor.visit(claim);
        }
        catch (Exception e)
        {
            visitor.m_acceptableError = false;
        }

        return visitor.calculateClaimProcessIndicator();
    }

    /**
     * This method checks whether the assessment status of the given claim is empty or not.
     * 
     * @param claim
     *            An instance of ClaimDetails
     * @return true - If it is empty; false - otherwise
     */
    private boolean isEmptyStatus(ClaimDetails claim)
    {
        return StringUtil.isEmptyString(claim.getAssessmentStatus());
    }

    /**
     * This method checks whether the assessment status of the given medical event is empty or not.
     * 
     * @param medicalEvent
     *            An instance of MedicalEventDetails
     * @return true - If it is empty; false - otherwise
     */
    private boolean isEmptyStatus(MedicalEventDetails medicalEvent)
    {
        return StringUtil.isEmptyString(medicalEvent.getAssessmentStatus());
    }

    /**
     * This method checks whether the assessment status of the given service is empty or not.
     * 
     * @param service
     *            An instance of ServiceDetails
     * @return true - If it is empty; false - otherwise
     */
    private boolean isEmptyStatus(ServiceDetails service)
    {
        return StringUtil.isEmptyString(service.getAssessmentStatus());
    }

    /**
     * Once the level is "U" it sticks, so a later "A" from another node cannot replace it.
     */
    public void setErrorLevel(String errorLevel)
    {
        if ("U".equals(m_errorLevel))
            return;
        m_errorLevel = errorLevel;
    }

    public void visitAssessmentResponse(AssessmentResponseDetails response, boolean entry, boolean breadth)
                    throws Exception
    {
    }

    public void visitClaim(ClaimDetails claim, boolean entry, boolean breadth) throws Exception
    {
        // Only act on the entry visit.
        if (!entry)
            return;

        String errorCode = claim.getAssessmentStatus();

        // Ignore claim without item assessment.
        if (isEmptyStatus(claim))
            return;

        // The hard error is recorded before the "OK" early return. An "OK" status only skips
        // setting the level.
        m_error |= "ERR".equals(errorCode);

        // Ignore claims that didn't receive any errors along the way.
        if ("OK".equals(errorCode))
            return;

        m_pendableError |= "ERP".equals(errorCode);
        // Any non-empty, non-"OK" status that is not "ERP" yields "U", unless a pendable error has
        // already been seen.
        this.setErrorLevel(m_pendableError ? "A" : "U");
    }

    public void visitMedicalEvent(MedicalEventDetails event, boolean entry, boolean breadth) throws Exception
    {
        // Only act on the entry visit.
        if (!entry)
            return;

        String errorCode = event.getAssessmentStatus();

        // Ignore medical event without item assessment.
        if (isEmptyStatus(event))
            return;

        m_error |= "ERR".equals(errorCode);

        // As with claims and services, an "OK" event does not set the level.
        if ("OK".equals(errorCode))
            return;

        m_pendableError |= "ERP".equals(errorCode);
        this.setErrorLevel(m_pendableError ? "A" : "U");
    }

    public void visitService(ServiceDetails service, boolean entry, boolean breadth) throws Exception
    {
        // Only act on the entry visit.
        if (!entry)
            return;

        String errorCode = service.getAssessmentStatus();

        // Ignore service without item assessment.
        if (isEmptyStatus(service))
            return;

        m_error |= "ERR".equals(errorCode);

        // Ignore services that didn't receive any errors along the way.
        if ("OK".equals(errorCode))
            return;

        m_pendableError |= "ERP".equals(errorCode);
        this.setErrorLevel(m_pendableError ? "A" : "U");
    }
}
