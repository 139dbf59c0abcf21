/*
 * Business view of a provider: one optional provider number with get, set, is-set and unset.
 */
package au.gov.welberel.hiconline.biz.support.model;

import au.gov.welberel.hiconline.lib.business.BaseDetails;

public interface ProviderDetails
    extends BaseDetails
{

    String getProviderNum();

    void setProviderNum(String value);

    boolean isSetProviderNum();

    void unsetProviderNum();

}
