/*
 * Assessment of one service: service id, patients seen, service date, item number, charge and
 * benefit amount, all but the date held as strings, plus a Medicare explanation code. Each
 * instance becomes one row of the integrated report.
 */
package au.gov.welrono.biz.mol.model;

import au.gov.welberel.hiconline.biz.support.model.ExplanationDetails;
import au.gov.welberel.hiconline.lib.business.BaseDetails;

import java.util.Calendar;

public interface ServiceAssessmentDetails
    extends BaseDetails
{

    String getServiceId();

    void setServiceId(String value);

    boolean isSetServiceId();

    void unsetServiceId();

    /**
     * Held as a string, so any arithmetic on the count needs parsing first.
     */
    String getNoOfPatientsSeen();

    void setNoOfPatientsSeen(String value);

    boolean isSetNoOfPatientsSeen();

    void unsetNoOfPatientsSeen();

    Calendar getServiceDate();

    void setServiceDate(Calendar value);

    boolean isSetServiceDate();

    void unsetServiceDate();

    String getItemNum();

    void setItemNum(String value);

    boolean isSetItemNum();

    void unsetItemNum();

    String getCharge();

    void setCharge(String value);

    boolean isSetCharge();

    void unsetCharge();

    String getServiceBenefitAmount();

    void setServiceBenefitAmount(String value);

    boolean isSetServiceBenefitAmount();

    void unsetServiceBenefitAmount();

    /**
     * This is an ExplanationDetails object, not a string; ObjectFactory maps it to
     * ExplanationDetailsImpl.
     */
    ExplanationDetails getMedicareExplanationCode();

    void setMedicareExplanationCode(ExplanationDetails value);

    boolean isSetMedicareExplanationCode();

    void unsetMedicareExplanationCode();

}
