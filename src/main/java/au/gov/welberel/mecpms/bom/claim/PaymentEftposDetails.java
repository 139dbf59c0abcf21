package au.gov.welberel.mecpms.bom.claim;

/**
 *
 * Details of an EFTPOS Payment.  Specialisation of normal PaymentDetails
 *
 * @see au.gov.welberel.mecpms.bom.claim.PaymentDetails
 *
 */
public class PaymentEftposDetails extends PaymentDetails {
	/**
	 * Both fields start as "" and their setters turn null into "", so the getters never
	 * return null.
	 */
	private String m_paymentMode = "";
	private String m_financialInstitutionId = "";

    /**
     * Constructor
     */
    public PaymentEftposDetails() {
		// Both fields stay "" until set.
		super();
	}

    /**
     * Constructor with logic specified
     * @param logic the logic to use
     */
    public PaymentEftposDetails(PaymentLogic logic) {
		// The logic goes unchanged to PaymentDetails.
		super(logic);
	}

	/**
	 * Get the payment mode, empty if not set.
	 * @return the payment mode.
	 */
	public String getPaymentMode() {
		return m_paymentMode;
	}

	/**
	 * Get the financial institution id, empty if not set.
	 * @return the financial institution id.
	 */
	public String getFinancialInstitutionId() {
		return m_financialInstitutionId;
	}

	/**
	 * Set the payment mode.
	 * @param paymentMode the payment mode as a string.
	 */
	public void setPaymentMode(String paymentMode) {
		// Null and "" both leave the mode empty. Any other string is stored with no check on its
		// value.
		if (paymentMode == null)
			m_paymentMode = "";
		else
			m_paymentMode = paymentMode;
	}

	/**
	 * Set the financial institution id.
	 * @param financialInstitutionId the financial institution id as a string.
	 */
	public void setFinancialInstitutionId(String financialInstitutionId) {
		// Like the mode, null is stored as "" and any other value is kept as given.
		if (financialInstitutionId == null)
			m_financialInstitutionId = "";
		else
			m_financialInstitutionId = financialInstitutionId;
	}
}
