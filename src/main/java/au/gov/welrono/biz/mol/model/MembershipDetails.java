/*
 * Medicare membership of a person: member number and member reference number, both strings with
 * get, set, isSet and unset.
 */
package au.gov.welrono.biz.mol.model;

import au.gov.welberel.hiconline.lib.business.BaseDetails;

public interface MembershipDetails
    extends BaseDetails
{

    String getMemberNum();

    void setMemberNum(String value);

    boolean isSetMemberNum();

    void unsetMemberNum();

    String getMemberRefNum();

    void setMemberRefNum(String value);

    boolean isSetMemberRefNum();

    void unsetMemberRefNum();

}
