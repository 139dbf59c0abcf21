/*
 * Business view of an explanation: optional code and text values, each with get, set, is-set and
 * unset.
 */
package au.gov.welberel.hiconline.biz.support.model;

import au.gov.welberel.hiconline.lib.business.BaseDetails;

public interface ExplanationDetails
    extends BaseDetails
{

    String getCode();

    void setCode(String value);

    boolean isSetCode();

    void unsetCode();

    String getText();

    void setText(String value);

    boolean isSetText();

    void unsetText();

}
