/*
 * Name of a Medicare person, as last name and first name strings with get, set, isSet and unset.
 */
package au.gov.welrono.biz.mol.model;

import au.gov.welberel.hiconline.lib.business.BaseDetails;

public interface IdentityDetails
    extends BaseDetails
{

    String getLastName();

    void setLastName(String value);

    boolean isSetLastName();

    void unsetLastName();

    String getFirstName();

    void setFirstName(String value);

    boolean isSetFirstName();

    void unsetFirstName();

}
