/*
 * One transaction id of a request; TransactionDescriptorLogic uses this id as the entry's primary
 * key.
 */
package au.gov.welrono.biz.mol.model;

import au.gov.welberel.hiconline.lib.business.BaseDetails;

public interface TransactionDescriptorDetails
    extends BaseDetails
{

    String getTransactionId();

    void setTransactionId(String value);

    boolean isSetTransactionId();

    void unsetTransactionId();

}
