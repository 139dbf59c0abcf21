/*
 * Content of a bulk bill integrated report request: one payee provider and an array of transaction
 * id entries. Each entry is a TransactionDescriptorDetails that TransactionDescriptorLogic keys by
 * its id.
 */
package au.gov.welrono.biz.mol.model;

import au.gov.welberel.hiconline.biz.support.model.ProviderDetails;
import au.gov.welberel.hiconline.lib.business.BaseDetails;

public interface BBeIntegratedReportRequestDetails
    extends BaseDetails
{

    ProviderDetails getPayeeProvider();

    void setPayeeProvider(ProviderDetails value);

    boolean isSetPayeeProvider();

    void unsetPayeeProvider();

    TransactionDescriptorDetails[] getTransactionId();

    TransactionDescriptorDetails getTransactionId(int idx);

    /**
     * Upper bound for index access: valid indexes run from 0 to this value minus 1.
     */
    int getTransactionIdLength();

    void setTransactionId(TransactionDescriptorDetails[] values);

    TransactionDescriptorDetails setTransactionId(int idx, TransactionDescriptorDetails value);

    boolean isSetTransactionId();

    void unsetTransactionId();

}
