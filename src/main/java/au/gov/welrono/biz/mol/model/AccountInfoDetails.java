/*
 * Bank account of a payment, as three string properties, each with get, set, isSet and unset. In
 * AccountInfoDetailsImpl, isSet means non-null and all three travel as XML attributes.
 */
package au.gov.welrono.biz.mol.model;

import au.gov.welberel.hiconline.lib.business.BaseDetails;

public interface AccountInfoDetails
    extends BaseDetails
{

    String getBsbCode();

    void setBsbCode(String value);

    boolean isSetBsbCode();

    void unsetBsbCode();

    String getBankAccountName();

    void setBankAccountName(String value);

    boolean isSetBankAccountName();

    void unsetBankAccountName();

    String getBankAccountNum();

    void setBankAccountNum(String value);

    boolean isSetBankAccountNum();

    void unsetBankAccountNum();

}
