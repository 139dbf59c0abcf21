/*
 * Processing report of a response: its medical event assessments and the patient, whom every row
 * of the same response shares through getMedicarePerson.
 */
package au.gov.welrono.biz.mol.model;

import au.gov.welberel.hiconline.lib.business.BaseDetails;

public interface BBeProcessingReportResponseDetails
    extends BaseDetails
{

    MedicalEventAssessmentDetails[] getMedicalEventAssessment();

    MedicalEventAssessmentDetails getMedicalEventAssessment(int idx);

    /**
     * Bounds the outer loop of BBeIntegratedReportResponseLogic.visitChildrenFor; zero gives no
     * rows.
     */
    int getMedicalEventAssessmentLength();

    void setMedicalEventAssessment(MedicalEventAssessmentDetails[] values);

    MedicalEventAssessmentDetails setMedicalEventAssessment(int idx, MedicalEventAssessmentDetails value);

    boolean isSetMedicalEventAssessment();

    void unsetMedicalEventAssessment();

    MedicarePersonDetails getPatient();

    void setPatient(MedicarePersonDetails value);

    boolean isSetPatient();

    void unsetPatient();

}
