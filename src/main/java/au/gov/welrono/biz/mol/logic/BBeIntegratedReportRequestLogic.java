/*
 * Validation and construction logic for a report request holding a payee provider and a list of
 * transaction descriptors. isValid adds every error it finds to errorList and then defers to
 * BaseLogic. canAddTransactionId checks one descriptor before it is added and reports through a
 * StatusCode. The create and setLogicFor methods attach the held provider and transaction logic
 * objects to child details. The visit methods let a visitor walk the transaction descriptors.
 */
package au.gov.welrono.biz.mol.logic;

import au.gov.welberel.hiconline.biz.support.logic.ProviderLogic;
import au.gov.welberel.hiconline.biz.support.model.ProviderDetails;
import au.gov.welberel.hiconline.biz.support.model.impl.ProviderDetailsImpl;
import au.gov.welberel.hiconline.lib.business.BaseDetails;
import au.gov.welberel.hiconline.lib.business.StatusCode;
import au.gov.welberel.hiconline.lib.business.ValidatorException;
import au.gov.welrono.biz.mol.model.BBeIntegratedReportRequestDetails;
import au.gov.welrono.biz.mol.model.TransactionDescriptorDetails;
import au.gov.welrono.biz.mol.model.impl.BBeIntegratedReportRequestDetailsImpl;
import au.gov.welrono.biz.mol.model.impl.TransactionDescriptorDetailsImpl;

import java.util.List;

public class BBeIntegratedReportRequestLogic extends au.gov.welberel.hiconline.lib.business.BaseLogic {

    public static String DEFAULT_NAME = "BBeReportRequestLogic";

    /**
     * One instance serves every payee provider this object creates or attaches.
     */
    private ProviderLogic m_payeeProviderLogic = new BIRProviderLogic();
    /**
     * Shared by createTransactionId, setLogicFor and getTransactionLogic.
     */
    private TransactionDescriptorLogic m_transactionDescriptorLogic = new TransactionDescriptorLogic();

    /**
     * Checked with ">", so a request may hold exactly 500 transaction ids; the 501st fails.
     */
    public static final int MAX_BUSINESS_OBJECTS = 500;

    public BBeIntegratedReportRequestLogic()
    {
        this(DEFAULT_NAME);
    }

    public BBeIntegratedReportRequestLogic(String name)
    {
        super(name);
    }

    /**
     * newValue is not examined; the result is true only when code is already 0.
     */
    public boolean isValidTransactionId(
        BBeIntegratedReportRequestDetails bean,
        String newValue, StatusCode code)
    {
        boolean bRet = false;
        if (code
            .getCode() == 0)
            bRet = true;
        return bRet;
    }

    private boolean isValidBusinessObjectsCount(BBeIntegratedReportRequestDetails request)
    {
        boolean valid = true;
        // 500 ids pass and 501 fail, and the failure is logged at error level.
        if(request.getTransactionIdLength()>MAX_BUSINESS_OBJECTS) {
            getLogger().error("Cannot add any more Transaction Id's as maximum limit of : " + 
                            MAX_BUSINESS_OBJECTS + " : that can be added to a single RTV content has been reached. Therefore returning : " + 9776 + " : to client system.");
            valid =  false;
        }
        
        return valid;
    }

    public boolean isValid(BaseDetails value, Object context, List errorList)
    {
        // Collects ids already seen so the loop below can detect repeats.
        java.util.Set seenValues = new java.util.HashSet();

        BBeIntegratedReportRequestDetails bean = (BBeIntegratedReportRequestDetails) value;

        // validate properties.
        String path = (context != null && context.toString().length() != 0
                        ? (context + "/" + "BBeReportRequestDetails")
                        : "BBeReportRequestDetails");

        // The || short-circuits, so getPayeeProvider is not consulted when no provider is set.
        if ((!bean.isSetPayeeProvider()) || (!bean.getPayeeProvider().isSetProviderNum()))
        {
            getLogger().error("isValidProvider: providerNum missing. Return code " + 9418);
            errorList.add(new ValidatorException(path, "providerNum", 9418));
        }

        // With no ids at all, error 9388 is added and the loop below does nothing.
        if (bean.getTransactionIdLength() < 1)
        {
            ValidatorException exception = new ValidatorException(path, "", 9388);
            errorList.add(exception);
            getLogger().warn(
                "The Transaction Id " + " is mandatory for a RetrieveReportRequest. Return Code: "
                    + exception.getError());
        }

        
        // Independent of the other checks, so an oversized list still has each of its ids examined
        // below.
        if (!isValidBusinessObjectsCount(bean))
        {
            ValidatorException exception = new ValidatorException(path, "", 9776);
            errorList.add(exception);
        }

        // Stops at the first problem, so at most one blank or one duplicate error is added. For
        // ids "A", "", "A", only the blank one at index 1 is reported.
        for (int i = 0; i < bean.getTransactionIdLength(); i++)
        {
            if (bean.getTransactionId(i).getTransactionId() == null || bean.getTransactionId(i).getTransactionId().isEmpty())
            {
                errorList.add(new ValidatorException(path, "Transaction Id has not been supplied", 9388));
                break;
            }

            // HashSet.add returns false for a value already present. For "A", "B", "A", error 9777
            // is added at index 2.
            if (!seenValues.add(bean.getTransactionId(i).getTransactionId()))
            {
                errorList.add(new ValidatorException(path, "Duplicate transaction Ids", 9777));
                break;
            }
        }
        // Errors added above stay in errorList; the return value is whatever BaseLogic.isValid
        // gives.
        return super.isValid(value, path, errorList);
    }

    /**
     * The new provider is wired to the shared provider logic before it is returned.
     */
    public ProviderDetails createPayeeProvider()
    {
        ProviderDetailsImpl value = new ProviderDetailsImpl();
        m_payeeProviderLogic.setLogicFor(value);
        return value;
    }

    public boolean isValidProviderNum(ProviderDetails bean, String newValue, StatusCode code)
    {

        if (newValue == null || newValue.length() == 0)
        {
            // A code that is already non-zero also makes the result false, even for a non-empty
            // value.
            code.setCode(9418);
        }
        return code.getCode() == 0;
    }

    /**
     * The new descriptor is wired to the shared transaction logic before it is returned.
     */
    public TransactionDescriptorDetails createTransactionId()
    {
        TransactionDescriptorDetailsImpl value = new TransactionDescriptorDetailsImpl();
        m_transactionDescriptorLogic.setLogicFor(value);
        return value;
    }

    public TransactionDescriptorLogic getTransactionLogic()
    {
        return m_transactionDescriptorLogic;
    }

    /**
     * Checks run in a fixed order, and the first failure returns false with code set: the
     * descriptor's own check, then the parent's count, then an exact match against existing ids,
     * then whether the id is set.
     */
    public boolean canAddTransactionId(BBeIntegratedReportRequestDetailsImpl beanParent,
                    TransactionDescriptorDetailsImpl newValue, StatusCode code)
    {
        TransactionDescriptorLogic transactionIdLogic = new TransactionDescriptorLogic();
        if (!transactionIdLogic.isValidTransactionId(newValue, newValue.getTransactionId(), code))
        {
            // Returns with code as the descriptor check left it.
            return false;
        }
        
        if (!isValidBusinessObjectsCount(beanParent))
        {
            code.setCode(9776);
            return false;
        }
        
        for (int i = 0; i < beanParent.getTransactionIdLength(); i++)
        {
            // String.equals is an exact, case-sensitive match, so "a1" and "A1" both pass.
            if (newValue.getTransactionId().equals(beanParent.getTransactionId(i).getTransactionId()))
            {
                code.setCode(9777);
                return false;
            }
        }      
        
        if (!newValue.isSetTransactionId() || 
            newValue.getTransactionId() == null || 
            newValue.getTransactionId().equals(""))
        {
            code.setCode(9775);
            return false;
        }

        return true;
    }

    /**
     * Children are wired before BaseLogic.setLogicFor runs on the request itself. A null obj skips
     * the children but is still passed to super.
     */
    public void setLogicFor(BaseDetails obj)
    {
        if (obj != null)
        {
            if (((BBeIntegratedReportRequestDetails) obj).getPayeeProvider() != null)
                m_payeeProviderLogic.setLogicFor(((BBeIntegratedReportRequestDetails) obj).getPayeeProvider());
            if (((BBeIntegratedReportRequestDetails) obj).getTransactionId() != null)
                for (int i = 0; i < ((BBeIntegratedReportRequestDetails) obj).getTransactionIdLength(); i++)
                    getTransactionLogic().setLogicFor(((BBeIntegratedReportRequestDetails) obj).getTransactionId(i));
        }
        super.setLogicFor(obj);
    }

    public void visitChildrenFor(au.gov.welberel.hiconline.lib.utility.Visitor visitor, Object arg, BaseDetails obj)
    {
        BBeIntegratedReportRequestDetails bean = (BBeIntegratedReportRequestDetails) obj;
        // Only transaction descriptors are visited, in index order; the payee provider is not.
        for (int i = 0; i < bean.getTransactionIdLength(); i++)
            visitor.visit(bean.getTransactionId(i), arg);
    }

    /**
     * The visitor must be a BBeIntegratedReportRequestDetailsVisitor; any other type throws
     * ClassCastException.
     */
    public void visitNodeFor(au.gov.welberel.hiconline.lib.utility.Visitor visitor, Object arg, BaseDetails obj,
                             boolean collect, boolean leaf)
    {
        ((BBeIntegratedReportRequestDetailsVisitor) visitor)
            .visitBBeReportRequestDetais((BBeIntegratedReportRequestDetails) obj, arg, collect, leaf);
    }

}
