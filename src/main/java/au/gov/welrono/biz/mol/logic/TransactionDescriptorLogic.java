/*
 * Business logic for one transaction id entry of a request. The id string is the entry's primary
 * key, validity depends only on the status code already set, and a visit is passed on to the
 * request visitor's visitRequestTransaction.
 */
package au.gov.welrono.biz.mol.logic;

import au.gov.welberel.hiconline.lib.business.BaseDetails;
import au.gov.welberel.hiconline.lib.business.BaseLogic;
import au.gov.welberel.hiconline.lib.business.StatusCode;
import au.gov.welberel.hiconline.lib.utility.Visitor;
import au.gov.welrono.biz.mol.model.TransactionDescriptorDetails;

/**
 * Logic of one transaction id of a bulk bill integrated report request; the transaction id is
 * its primary key.
 */
public class TransactionDescriptorLogic extends BaseLogic {

    public static String DEFAULT_NAME = "TransactionDescriptorLogic";

    public TransactionDescriptorLogic() {
        this(DEFAULT_NAME);
    }

    public TransactionDescriptorLogic(String name) {
        super(name);
    }

    /**
     * newValue is not examined: the result is true exactly when code still holds 0, so any earlier
     * check that set a code makes this false.
     */
    public boolean isValidTransactionId(TransactionDescriptorDetails bean, String newValue, StatusCode code) {
        boolean bRet = false;
        if (code.getCode() == 0)
            bRet = true;
        return bRet;
    }

    public Comparable getPrimaryKeyFor(BaseDetails item) {
        return ((TransactionDescriptorDetails) item).getTransactionId();
    }

    /**
     * Stores key.toString(), or null for a null key, and returns the id it replaced.
     */
    public Comparable setPrimaryKeyFor(BaseDetails item, Comparable key) {
        TransactionDescriptorDetails bean = (TransactionDescriptorDetails) item;
        String previous = bean.getTransactionId();
        bean.setTransactionId(key == null ? null : key.toString());
        return previous;
    }

    public void visitNodeFor(Visitor visitor, Object arg, BaseDetails obj, boolean collect, boolean leaf) {
        ((BBeIntegratedReportRequestVisitor) visitor)
            .visitRequestTransaction((TransactionDescriptorDetails) obj, arg, collect, leaf);
    }
}
