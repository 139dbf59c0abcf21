package au.gov.welberel.mecpms.bom.claim;

/**
 *
 * Details of an Eft Payment.  Specialisation of normal PaymentDetails
 *
 * @see au.gov.welberel.mecpms.bom.claim.PaymentDetails
 *
 */
public class PaymentEftDetails extends PaymentDetails {
	/**
	 * All three fields start as "" and their setters turn null into "", so the getters never
	 * return null.
	 */
	private String m_accountName="";
	private String m_accountNum="";
	private String m_bsbCode = "";

    /**
     * Constructor
     */
    public PaymentEftDetails() {
		super();
	}

    /**
     * Constructor with logic specified
     * @param logic the logic to use
     */
    public PaymentEftDetails(PaymentLogic logic) {
		super(logic);
	}

    /**
     * Get the EFT account name, empty if not set.
     * @return the account name.
     */
	public String getAccountName() {
		return m_accountName;
	}

	/**
	 * Get the EFT account number, empty if not set.
	 * @return the account number.
	 */
	public String getAccountNum() {
		return m_accountNum;
	}

	/**
	 * Return the BSB code, empty if not set.
	 * @return the BSB code.
	 */
	public String getBsbCode() {
		return m_bsbCode;
	}

	/**
	 * Set the account name.
	 * @param accountName the account name as a string.
	 */
	public void setAccountName(String accountName) {
		// Values are stored as given; trimming and upper casing happen only in the validators, on
		// a local copy.
		if (accountName == null)
			m_accountName = "";
		else
			m_accountName = accountName;
	}

	/**
	 * Set the EFT account number.
	 * @param accountNum the account number as a string.
	 */
	public void setAccountNum(String accountNum) {
		if (accountNum == null)
			m_accountNum = "";
		else
			m_accountNum = accountNum;
	}

	/**
	 * Set the BSB code.
	 * @param bsbCode the BSB code as a string.
	 */
	public void setBsbCode(String bsbCode) {
		if (bsbCode == null)
			m_bsbCode = "";
		else
			m_bsbCode = bsbCode;
	}
}
