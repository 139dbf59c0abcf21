package au.gov.welberel.mecpms.bom.claim;

import au.gov.welberel.mecpms.bom.support.PersonDetails;
import au.gov.welberel.mecpms.bom.support.PersonLogic;

/**
 * Card fields start empty and every setter turns null into an empty string, so the getters never
 * return null.
 */
public class MedicarePersonDetails extends PersonDetails {
	public MedicarePersonDetails() {
	}

	public MedicarePersonDetails(PersonLogic logic) {
		super(logic);
	}
	
	@Override
	public Object getPrimaryKey(){
		// The key joins the quoted card number, issue and subnumerate with no separator, so it is
		// empty when none of them is set.
		return m_quotedMedicareCardNum + m_quotedMedicareCardIssue + m_quotedMedicareCardSubnumerate;
	}

	// The Quoted Medicare Card, held as card number, issue number and subnumerate.
	private String m_quotedMedicareCardNum = "";
	private String m_quotedMedicareCardIssue = "";
	private String m_quotedMedicareCardSubnumerate = "";

	// The Current Medicare Card, held as card number, issue number,
	// subnumerate and status code.
	private String m_currentMedicareCardNum = "";
	private String m_currentMedicareCardIssue = "";
	private String m_currentMedicareCardSubnumerate = "";
    private String m_currentMedicareCardStatusCode = "";

	/**
	 * Gets the currentMedicareCard as card number followed by issue number.
	 * 
	 * @return Returns a String
	 */
	public String getCurrentMedicareCard() {
		// Joins number and issue back into the ten-character form that setCurrentMedicareCard
		// splits.
		return m_currentMedicareCardNum + m_currentMedicareCardIssue;
	}

	/**
	 * Return the currentMedicareCardIssue
	 * 
	 * @return String
	 */
	public String getCurrentMedicareCardIssue() {
		return m_currentMedicareCardIssue;
	}

	/**
	 * Return the currentMedicareCardNumber
	 * 
	 * @return String
	 */
	public String getCurrentMedicareCardNum() {
		return m_currentMedicareCardNum;
	}
 
	/**
     *  gets the Current Medicare Card status code
     * 
     * @return String
     */
    public String getCurrentMedicareCardStatusCode() {
        return m_currentMedicareCardStatusCode;
    }

	public String getCurrentMedicareCardSubnumerate() {
		return m_currentMedicareCardSubnumerate;
	}

	public String getQuotedMedicareCard() {
		return m_quotedMedicareCardNum + m_quotedMedicareCardIssue;
	}

	/**
	 * Return the quotedMedicareCardIssue
	 * 
	 * @return String
	 */
	public String getQuotedMedicareCardIssue() {
		return m_quotedMedicareCardIssue;
	}

	/**
	 * Return the quotedMedicareCardNumber
	 * 
	 * @return String
	 */
	public String getQuotedMedicareCardNum() {
		return m_quotedMedicareCardNum;
	}
	
	public String getQuotedMedicareCardSubnumerate() {
		return m_quotedMedicareCardSubnumerate;
	}
	
	/**
	 * The first nine characters after trimming are the card number and the rest is the issue. For
	 * example "1234567890" gives number "123456789" and issue "0". Input shorter than ten
	 * characters is kept whole as the number, and null clears both fields. The subnumerate is
	 * never touched.
	 */
	public void setCurrentMedicareCard(String card) {
		if (card == null) {
			m_currentMedicareCardNum = new String();
			m_currentMedicareCardIssue = new String();
		} else {
			String trimmedCard = card.trim();
			if (trimmedCard.length() < 10) {
				m_currentMedicareCardNum = trimmedCard;
				m_currentMedicareCardIssue = new String();
			} else {
				// For input longer than ten characters the issue takes every character after the
				// ninth, not just one.
				m_currentMedicareCardNum = trimmedCard.substring(0, 9);
				m_currentMedicareCardIssue = trimmedCard.substring(9);
			}
		}
	}
	
	public void setCurrentMedicareCardIssue(String issue) {
		if (issue == null)
			this.m_currentMedicareCardIssue = "";
		else
			this.m_currentMedicareCardIssue = issue;
	}
 
	public void setCurrentMedicareCardNum(String number) {
		if (number == null)
			this.m_currentMedicareCardNum = "";
		else
			this.m_currentMedicareCardNum = number;
	}

    /**
     * sets the Current Medicare Card status code, in upper case
     *
     * @param code
     */
    public void setCurrentMedicareCardStatusCode(String code) {
        if (code == null) {
            m_currentMedicareCardStatusCode = "";
        } else {
            // Stored upper case so the status code compares the same way whatever case it arrived
            // in.
            m_currentMedicareCardStatusCode = code.toUpperCase();
        }
    }

	public void setCurrentMedicareCardSubnumerate(String subnumerate) {
		if (subnumerate == null)
			this.m_currentMedicareCardSubnumerate = "";
		else
			this.m_currentMedicareCardSubnumerate = subnumerate;
	}

	/**
	 * Splits the card in the same way as setCurrentMedicareCard.
	 */
	public void setQuotedMedicareCard(String card) {
		// Handle an empty card.
		if (card == null) {
			m_quotedMedicareCardNum = new String();
			m_quotedMedicareCardIssue = new String();
		} else {
			String trimmedCard = card.trim();
			if (trimmedCard.length() < 10) {
				m_quotedMedicareCardNum = trimmedCard;
				m_quotedMedicareCardIssue = new String();
			} else {
				m_quotedMedicareCardNum = trimmedCard.substring(0, 9);
				m_quotedMedicareCardIssue = trimmedCard.substring(9);
			}
		}
	}

	/**
	 * Set the quotedMedicareCardIssue to the value supplied
	 * 
	 * @param issue
	 *            String
	 */
	public void setQuotedMedicareCardIssue(String issue) {
		if (issue == null)
			this.m_quotedMedicareCardIssue = "";
		else
			this.m_quotedMedicareCardIssue = issue;

	}

	public void setQuotedMedicareCardNum(String number) {
		if (number == null)
			this.m_quotedMedicareCardNum = "";
		else
			this.m_quotedMedicareCardNum = number;
	}
	
	public void setQuotedMedicareCardSubnumerate(String subnumerate) {
		if (subnumerate == null)
			this.m_quotedMedicareCardSubnumerate = "";
		else
			this.m_quotedMedicareCardSubnumerate = subnumerate;
	}
}
