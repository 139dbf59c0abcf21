/*
 * One medical event in a processing report: its date, payee and servicing providers, and the
 * assessments of its services. BBeIntegratedReportResponseLogic visits those assessments one by
 * one to build report rows.
 */
package au.gov.welrono.biz.mol.model;

import au.gov.welberel.hiconline.biz.support.model.ProviderDetails;
import au.gov.welberel.hiconline.biz.support.model.ProviderDetails;
import au.gov.welberel.hiconline.lib.business.BaseDetails;

import java.util.Calendar;

public interface MedicalEventAssessmentDetails
    extends BaseDetails
{

    Calendar getMedicalEventDate();

    void setMedicalEventDate(Calendar value);

    boolean isSetMedicalEventDate();

    void unsetMedicalEventDate();

    ProviderDetails getPayeeProvider();

    void setPayeeProvider(ProviderDetails value);

    boolean isSetPayeeProvider();

    void unsetPayeeProvider();

    ProviderDetails getServicingProvider();

    void setServicingProvider(ProviderDetails value);

    boolean isSetServicingProvider();

    void unsetServicingProvider();

    ServiceAssessmentDetails[] getServiceAssessment();

    ServiceAssessmentDetails getServiceAssessment(int idx);

    /**
     * Bounds the inner loop of visitChildrenFor; an event with zero assessments adds no row.
     */
    int getServiceAssessmentLength();

    void setServiceAssessment(ServiceAssessmentDetails[] values);

    ServiceAssessmentDetails setServiceAssessment(int idx, ServiceAssessmentDetails value);

    boolean isSetServiceAssessment();

    void unsetServiceAssessment();

}
