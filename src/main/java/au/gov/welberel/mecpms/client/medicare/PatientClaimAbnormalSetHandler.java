/*
 * Reads and writes patient-claim elements that are kept on a PaymentDetails object. Each setter
 * picks the payment kind from the element: cheque for AccountReference when the claim has no
 * payment, EFT for BSB code, account number and account name, and EFTPOS for payment mode and
 * financial institution. setPayment checks the value through the payment logic's isValid method
 * found by reflection, sets it by reflection, and only then stores the payment on the claim. The
 * getters read the same elements back by reflection.
 */
package au.gov.welberel.mecpms.client.medicare;

import au.gov.welberel.hiconline.lib.utility.JavaUtil;
import au.gov.welberel.hiconline.logic.spi.AbnormalSetHandler;
import au.gov.welberel.mecpms.bom.claim.PatientClaimDetails;
import au.gov.welberel.mecpms.bom.claim.PatientClaimLogic;
import au.gov.welberel.mecpms.bom.claim.PaymentChequeDetails;
import au.gov.welberel.mecpms.bom.claim.PaymentDetails;
import au.gov.welberel.mecpms.bom.claim.PaymentEftDetails;
import au.gov.welberel.mecpms.bom.claim.PaymentEftLogic;
import au.gov.welberel.mecpms.bom.claim.PaymentEftposDetails;
import au.gov.welberel.mecpms.bom.claim.PaymentEftposLogic;
import au.gov.welberel.mecpms.bom.claim.PaymentLogic;
import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;

/**
 * Elements of a patient claim that are held in its payment, which no logic creates: setting one
 * gives the claim a payment of the kind that holds it. Setting the account paid indicator gives a
 * claim without a payment a cheque payment.
 */
public class PatientClaimAbnormalSetHandler extends AbnormalSetHandler {

    /**
     * Validation goes through the claim's own logic. Any payment already on the claim is kept
     * whatever its kind; an invalid value returns false with the claim unchanged.
     */
    public boolean setAccountPaidInd(PatientClaimDetails claim, String value, StatusResponseDetails status) {
        if (!((PatientClaimLogic) claim.getRawLogic()).isValidAccountPaidInd(claim, value, status)) {
            return false;
        }
        claim.setAccountPaidInd(value);
        if (claim.getPayment() == null) {
            claim.setPayment(new PaymentChequeDetails(new PaymentLogic()));
        }
        return true;
    }

    /**
     * The claim's payment is reused whatever its kind, so the reflective lookups in setPayment run
     * against that payment's class.
     */
    public boolean setAccountReference(PatientClaimDetails claim, String value, StatusResponseDetails status) {
        PaymentDetails payment = claim.getPayment();
        return setPayment(claim, payment == null ? new PaymentChequeDetails(new PaymentLogic()) : payment,
            "AccountReference", value, status);
    }

    /**
     * A fresh EFT payment is built on every call but is used only when the claim's payment is not
     * exactly a PaymentEftDetails. Successive EFT setters fill one payment, while an EFT setter on
     * a claim holding a cheque payment replaces it, dropping its AccountReference.
     */
    public boolean setBsbCode(PatientClaimDetails claim, String value, StatusResponseDetails status) {
        return setPayment(claim, new PaymentEftDetails(new PaymentEftLogic()), "BsbCode", value, status);
    }

    public boolean setAccountNum(PatientClaimDetails claim, String value, StatusResponseDetails status) {
        return setPayment(claim, new PaymentEftDetails(new PaymentEftLogic()), "AccountNum", value, status);
    }

    public boolean setAccountName(PatientClaimDetails claim, String value, StatusResponseDetails status) {
        return setPayment(claim, new PaymentEftDetails(new PaymentEftLogic()), "AccountName", value, status);
    }

    public boolean setPaymentMode(PatientClaimDetails claim, String value, StatusResponseDetails status) {
        return setPayment(claim, new PaymentEftposDetails(new PaymentEftposLogic()), "PaymentMode", value, status);
    }

    public boolean setFinancialInstitutionId(PatientClaimDetails claim, String value, StatusResponseDetails status) {
        return setPayment(claim, new PaymentEftposDetails(new PaymentEftposLogic()), "FinancialInstitutionId", value,
            status);
    }

    public Object getAccountReference(PatientClaimDetails claim) {
        return getPayment(claim, "AccountReference");
    }

    public Object getBsbCode(PatientClaimDetails claim) {
        return getPayment(claim, "BsbCode");
    }

    public Object getAccountNum(PatientClaimDetails claim) {
        return getPayment(claim, "AccountNum");
    }

    public Object getAccountName(PatientClaimDetails claim) {
        return getPayment(claim, "AccountName");
    }

    public Object getPaymentMode(PatientClaimDetails claim) {
        return getPayment(claim, "PaymentMode");
    }

    public Object getFinancialInstitutionId(PatientClaimDetails claim) {
        return getPayment(claim, "FinancialInstitutionId");
    }

    /**
     * Validates the value with the payment's logic and sets it on the claim's payment; when the
     * claim's payment is not of the kind of newPayment, newPayment takes its place.
     */
    private boolean setPayment(PatientClaimDetails claim, PaymentDetails newPayment, String property, String value,
        StatusResponseDetails status) {
        // The test is on exact class, so a payment whose class is a subclass of newPayment's class
        // is replaced too.
        PaymentDetails payment = (claim.getPayment() != null && claim.getPayment().getClass() == newPayment.getClass())
            ? claim.getPayment() : newPayment;
        try {
            // The isValid method is looked up with the payment's runtime class as its first
            // parameter type. Any failure of the lookup, of either invoke or of the Boolean cast
            // lands in the catch below.
            Class[] types = new Class[] { payment.getClass(), String.class, StatusResponseDetails.class };
            boolean valid = ((Boolean) JavaUtil.getMethod(payment.getLogic().getClass(), "isValid" + property, types)
                .invoke(payment.getLogic(), new Object[] { payment, value, status })).booleanValue();
            if (!valid) {
                return false;
            }
            payment.getClass().getMethod("set" + property, new Class[] { String.class }).invoke(payment, new Object[] { value });
        }
        catch (Exception e) {
            getLogger().error("setPayment: unable to set " + property, e);
            // Code 1999 marks a reflective failure; a false from isValid returns above without
            // touching status here. Either way the claim keeps its old payment, since
            // claim.setPayment runs only after both steps succeed.
            status.setCode(1999);
            return false;
        }
        claim.setPayment(payment);
        return true;
    }

    private Object getPayment(PatientClaimDetails claim, String property) {
        try {
            // getMethod treats null parameter types as none, so this finds the no-argument getter.
            return claim.getPayment().getClass().getMethod("get" + property, null).invoke(claim.getPayment(), null);
        }
        catch (Exception e) {
            // no payment, or a payment of another kind: the element is empty
            return null;
        }
    }
}
