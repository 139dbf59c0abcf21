package au.gov.welberel.mecpms.bom.report;

/**
 * Payment report request content: the report request plus a payment run number. Null strings
 * are stored as empty strings.
 */
public class PaymentReportRequestDetails extends ReportRequestDetails {

    /**
     * Starts empty, not null, and the setter never stores null, so getPaymentRunNum never returns
     * null.
     */
    private String m_paymentRunNum = "";

    public PaymentReportRequestDetails () {
        super();
    }

    public PaymentReportRequestDetails(PaymentReportRequestLogic logic) {
     super(logic);
    }

    public String getPaymentRunNum() {
      return m_paymentRunNum;
    }

    public void setPaymentRunNum(String paymentRunNum) {
      // A null argument is kept as the empty string.
      if (paymentRunNum == null) {
        m_paymentRunNum = "";
      }
      else {
        m_paymentRunNum = paymentRunNum;
      }
    }
}
