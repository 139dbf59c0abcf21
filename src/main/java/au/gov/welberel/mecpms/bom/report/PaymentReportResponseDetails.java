/*
 * Holds the payload of a payment report response: the run number, date and amount as text, one
 * optional payment object, and an ordered list of claims. Claims added here get this object as
 * their parent. visitChildren walks only that claim list, in the order the claims were added, so
 * the payment object is never visited through it.
 */
package au.gov.welberel.mecpms.bom.report;

import au.gov.welberel.mecpms.bom.claim.ClaimDetails;
import au.gov.welberel.mecpms.bom.claim.PaymentDetails;
import au.gov.welberel.mecpms.lib.utility.VisitableObject;
import au.gov.welberel.mecpms.lib.utility.Visitor;

import java.util.Vector;

public class PaymentReportResponseDetails extends ReportResponseDetails {
    private String m_paymentRunNum = "";
    private String m_paymentRunDate = "";
    private String m_paymentAmount = "";
    private PaymentDetails m_payment = null;
    /**
     * Raw Vector, so elements go in and come out untyped; addClaim is the only method here that
     * adds to it.
     */
    private Vector m_claims = new Vector();

    public PaymentReportResponseDetails() {  super(); }

    public PaymentReportResponseDetails(PaymentReportResponseLogic logic) {
      super(logic);
    }

    /**
     * Sets the back-reference after storing the claim. A null claim is stored first and then
     * throws NullPointerException on setParent.
     */
    public void addClaim(ClaimDetails claim) {
      m_claims.add(claim);
      claim.setParent(this);
    }

    /**
     * Returns a new array on each call, so changing the array does not change the list, though the
     * claim objects are shared.
     */
    public ClaimDetails[] getClaims() {
      return (ClaimDetails[])
        m_claims.toArray(new ClaimDetails[m_claims.size()]);
    }

    public PaymentReportResponseLogic getLogic() {
      return (PaymentReportResponseLogic) getRawLogic();
    }

    public PaymentDetails getPayment() {
      return m_payment;
    }

    public String getPaymentAmount() {
      return m_paymentAmount;
    }

    public String getPaymentRunDate() {
      return m_paymentRunDate;
    }

    public String getPaymentRunNum() {
      return m_paymentRunNum;
    }

    public void setPayment(PaymentDetails payment) {
      m_payment = payment;
    }

    /**
     * Null becomes "", so the getter never returns null; the run date and run number setters below
     * follow the same rule.
     */
    public void setPaymentAmount(String paymentAmount) {
      if (paymentAmount == null) {
        m_paymentAmount = "";
      }
      else {
        m_paymentAmount = paymentAmount;
      }
    }

    public void setPaymentRunDate(String paymentRunDate) {
      if (paymentRunDate == null) {
        m_paymentRunDate = "";
      }
      else {
        this.m_paymentRunDate = paymentRunDate;
      }
    }

    public void setPaymentRunNum(String paymentRunNum) {
      if (paymentRunNum == null) {
        m_paymentRunNum = "";
      }
      else {
        this.m_paymentRunNum = paymentRunNum;
      }
    }

    /**
     * Reads size on every pass, so claims added during a visit are also visited.
     */
    public void visitChildren(Visitor visitor) throws Exception {
      for (int claimIndex = 0; claimIndex < m_claims.size();
        claimIndex++) {
        visitor.visit((VisitableObject) m_claims.get(claimIndex));
      }
    }
}
