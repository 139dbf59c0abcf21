/*
 * Patient of a processing report: Medicare membership numbers and identity name, given to each
 * report row by getMedicarePerson.
 */
package au.gov.welrono.biz.mol.model;

import au.gov.welberel.hiconline.lib.business.BaseDetails;

public interface MedicarePersonDetails
    extends BaseDetails
{

    MembershipDetails getMedicare();

    void setMedicare(MembershipDetails value);

    boolean isSetMedicare();

    void unsetMedicare();

    IdentityDetails getIdentity();

    void setIdentity(IdentityDetails value);

    boolean isSetIdentity();

    void unsetIdentity();

}
