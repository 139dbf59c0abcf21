package au.gov.welrono.biz.mol.logic;

import au.gov.welberel.hiconline.lib.business.BaseDetails;
import au.gov.welberel.hiconline.lib.business.BaseLogic;
import au.gov.welberel.hiconline.lib.utility.Visitor;
import au.gov.welrono.biz.mol.model.BBeIntegratedReportResponseDetails;
import au.gov.welrono.biz.mol.model.BBeProcessingReportResponseDetails;
import au.gov.welrono.biz.mol.model.BbeIntegratedReportResponse;
import au.gov.welrono.biz.mol.model.MedicalEventAssessmentDetails;

/**
 * Logic of a bulk bill integrated report response and of its report rows; the REP_ aliases of
 * the report columns are filed under its name.
 */
public class BBeIntegratedReportResponseLogic extends BaseLogic {

    public static String DEFAULT_NAME = "BBeIntegratedReportResponseLogic";

    public BBeIntegratedReportResponseLogic() {
        this(DEFAULT_NAME);
    }

    public BBeIntegratedReportResponseLogic(String name) {
        super(name);
    }

    /**
     * Visits every service assessment of every medical event assessment of the processing report.
     */
    public void visitChildrenFor(Visitor visitor, Object arg, BaseDetails obj) {
        // A response without a processing report has no service assessments, so nothing is
        // visited.
        BBeProcessingReportResponseDetails report = ((BBeIntegratedReportResponseDetails) obj).getBbeProcessingReportResponse();
        if (report == null) {
            return;
        }
        // Every service assessment is visited as both collecting and leaf, in medical event order
        // and then assessment order. For example, two events with 3 and 1 assessments give 4
        // visits.
        for (int i = 0; i < report.getMedicalEventAssessmentLength(); i++) {
            MedicalEventAssessmentDetails event = report.getMedicalEventAssessment(i);
            for (int j = 0; j < event.getServiceAssessmentLength(); j++) {
                ((BBeIntegratedReportResponseVisitor) visitor)
                    .visitServiceAssessment(event.getServiceAssessment(j), arg, true, true);
            }
        }
    }

    /**
     * The visitor must implement BBeIntegratedReportResponseVisitor, and obj must be a
     * BbeIntegratedReportResponse element rather than bare details; otherwise the casts throw.
     */
    public void visitNodeFor(Visitor visitor, Object arg, BaseDetails obj, boolean collect, boolean leaf) {
        ((BBeIntegratedReportResponseVisitor) visitor)
            .visitResponse((BbeIntegratedReportResponse) obj, arg, collect, leaf);
    }
}
