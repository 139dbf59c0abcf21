/*
 * Checks a packed text key for a payment report request and, if it passes, copies its parts into
 * the request. The key takes one of two lengths. With 22 characters it holds a provider number, a
 * claim id and a claim date; with 12 it holds a provider number and a payment run number. Each
 * check writes an error code into the shared status object and stops at the first one set. The
 * request is changed only when every check passes.
 */
package au.gov.welberel.mecpms.bom.report;

import au.gov.welberel.mecpms.bom.claim.ProviderDetails;
import au.gov.welberel.mecpms.bom.claim.ProviderLogic;
import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;

public class PaymentReportRequestLogic extends ReportRequestLogic {
    public static final String DEFAULT_NAME = "PaymentReportRequestLogic";

    public PaymentReportRequestLogic () { super(); }

    public PaymentReportRequestLogic (ProviderLogic logic) {
      super(logic);
    }

    public PaymentReportRequestLogic (String name) {
        super (name == null ? DEFAULT_NAME : name);
    }

    /**
     * The only test is that Integer.parseInt accepts the text, so "0042" passes and "00A2" sets
     * code 9202. Nothing is returned; the caller reads the result from status.
     */
    protected void checkPaymentRunNumber (
      String paymentNum, StatusResponseDetails status) {
      try {
        Integer.parseInt(paymentNum);
      }
      catch (NumberFormatException e) {
        status.setCode(9202);
      }
    }

    public void populatePaymentRequestDetails(
        String providerClaimPaymentNum, PaymentReportRequestDetails request, StatusResponseDetails status) {
          String providerNum = null;
          String claimId = null;
          String claimDate = null;
          String paymentNum = null;

          // An empty key, or any length other than 12 or 22, sets 9201 and leaves the request as
          // it was.
          if ("".equals(providerClaimPaymentNum) || (
              providerClaimPaymentNum.length() != 12
                && providerClaimPaymentNum.length() != 22)) {
              status.setCode(9201);
              return;
            }

          // Splits into characters 0–7 for the provider, 8–13 for the claim id and 14–21 (eight
          // characters) for the date; paymentNum stays null.
          if (providerClaimPaymentNum.length() == 22) {
            providerNum = providerClaimPaymentNum.substring(0, 8);
            claimId = providerClaimPaymentNum.substring(8, 14);
            claimDate = providerClaimPaymentNum.substring(14);
          }

          // Splits into characters 0–7 for the provider and 8–11 for the payment run number;
          // claimId and claimDate stay null.
          if (providerClaimPaymentNum.length() == 12) {
            providerNum = providerClaimPaymentNum.substring(0, 8);
            paymentNum = providerClaimPaymentNum.substring(8);
          }

          // The provider number is checked in both forms. Later checks run only on parts the
          // chosen form filled in, so a 12-character key never reaches checkClaimId.
          checkProviderNumber(providerNum, status);
          if (status.errorCodeSet()) {
            return;
          }

          if (claimId != null) {
            checkClaimId(claimId, status);
            if (status.errorCodeSet()) {
              return;
            }
          }

          if (claimDate != null) {
            checkClaimDate(claimDate, status);
            if (status.errorCodeSet()) {
              return;
            }
          }

          if (paymentNum != null) {
            checkPaymentRunNumber(paymentNum, status);
            if (status.errorCodeSet()) {
              return;
            }
          }

          // Null parts are passed on as they are. ReportRequestDetails stores a null claim id or
          // date as "".
          request.setClaimId(claimId);
          request.setDate(claimDate);
          ProviderDetails provider = new ProviderDetails();
          provider.setProviderNum(providerNum);
          request.setProvider(provider);
          request.setPaymentRunNum(paymentNum);
     }

     /**
      * Casts the request, so the caller must pass a PaymentReportRequestDetails.
      */
     public void populateReportDetails(String providerClaimPaymentNum, ReportRequestDetails request, StatusResponseDetails status) {
       populatePaymentRequestDetails(providerClaimPaymentNum, (PaymentReportRequestDetails) request, status);
     }
}
