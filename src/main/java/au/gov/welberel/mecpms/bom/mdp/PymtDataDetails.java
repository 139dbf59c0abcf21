package au.gov.welberel.mecpms.bom.mdp;

import au.gov.welberel.mecpms.lib.business.BaseDetails;

import java.sql.Date;

/**
 * Payment data: deposit amount, bank account, payee and run details.
 * <br/>
 */
public class PymtDataDetails
    extends BaseDetails
{
    /**
     * Amounts, account, BSB and run fields are kept as strings with no format checks; no field has
     * a default value.
     */
    private String m_accountId;
    private String m_accountName;
    private String m_bsbId;
    private String m_depositAmt;
    private String m_payeeProvNum;
    private String m_runDate;
    private String m_runNumber;
    /**
     * This is java.sql.Date, not java.util.Date, so callers must pass the SQL date type.
     */
    private Date m_pymtFstRqDte;
    /**
     * Both short fields default to 0 until set.
     */
    private short m_pymtRqQty;
    private short m_versId;

    /**
     * Creates a new PymtDataDetails object.
     */
    public PymtDataDetails()
    {
    }

    /**
     * Get the accountId property.
     *
     * @return String value of the property
     */
    public String getAccountId()
    {
        return m_accountId;
    }

    /**
     * Get the accountName property.
     *
     * @return String value of the property
     */
    public String getAccountName()
    {
        return m_accountName;
    }

    /**
     * Get the bsbId property.
     *
     * @return String value of the property
     */
    public String getBsbId()
    {
        return m_bsbId;
    }

    /**
     * Get the depositAmt property.
     *
     * @return String value of the property
     */
    public String getDepositAmt()
    {
        return m_depositAmt;
    }

    /**
     * Get the payeeProvNum property.
     *
     * @return String value of the property
     */
    public String getPayeeProvNum()
    {
        return m_payeeProvNum;
    }

    /**
     * Get the pymtFstRqDte property.
     *
     * @return Date value of the property
     */
    public Date getPymtFstRqDte()
    {
        return m_pymtFstRqDte;
    }

    /**
     * Get the pymtRqQty property.
     *
     * @return short value of the property
     */
    public short getPymtRqQty()
    {
        return m_pymtRqQty;
    }

    /**
     * Get the runDate property.
     *
     * @return String value of the property
     */
    public String getRunDate()
    {
        return m_runDate;
    }

    /**
     * Get the runNum property.
     *
     * @return String value of the property
     */
    public String getRunNum()
    {
        return m_runNumber;
    }

    /**
     * Get the versId property.
     *
     * @return short value of the property
     */
    public short getVersId()
    {
        return m_versId;
    }

    /**
     * Set the accountId property.
     *
     * @param pAccountId new value of the property
     */
    public void setAccountId(String pAccountId)
    {
        m_accountId = pAccountId;
    }

    /**
     * Set the accountName property, truncated to 30 characters.
     *
     * @param pAccountName new value of the property
     */
    public void setAccountName(String pAccountName)
    {
        // Names of up to 30 characters are kept whole; longer ones are cut to their first 30, e.g.
        // 35 characters become 30.
        if ((pAccountName != null) && (pAccountName.length() <= 30)) {
            m_accountName = pAccountName;
        } else if ((pAccountName != null) && (pAccountName.length() > 30)) {
            m_accountName = pAccountName.substring(0, 30);
        } else {
            // Only reached when the name is null, so null is stored as given.
            m_accountName = pAccountName;
        }
    }

    /**
     * Set the bsbId property.
     *
     * @param pBsbId new value of the property
     */
    public void setBsbId(String pBsbId)
    {
        m_bsbId = pBsbId;
    }

    /**
     * Set the depositAmt property.
     *
     * @param pDepositAmt new value of the property
     */
    public void setDepositAmt(String pDepositAmt)
    {
        m_depositAmt = pDepositAmt;
    }

    /**
     * Set the payeeProvNum property.
     *
     * @param pPayeeProvNum new value of the property
     */
    public void setPayeeProvNum(String pPayeeProvNum)
    {
        m_payeeProvNum = pPayeeProvNum;
    }

    /**
     * Set the pymtFstRqDte property.
     *
     * @param pPymtFstRqDte new value of the property
     */
    public void setPymtFstRqDte(Date pPymtFstRqDte)
    {
        m_pymtFstRqDte = pPymtFstRqDte;
    }

    /**
     * Set the pymtRqQty property.
     *
     * @param pPymtRqQty new value of the property
     */
    public void setPymtRqQty(short pPymtRqQty)
    {
        m_pymtRqQty = pPymtRqQty;
    }

    /**
     * Set the runDate property.
     *
     * @param pRunDate new value of the property
     */
    public void setRunDate(String pRunDate)
    {
        // The run date is stored as a string with no date parsing or validation.
        m_runDate = pRunDate;
    }

    /**
     * Set the runNum property.
     *
     * @param pRunNum new value of the property
     */
    public void setRunNum(String pRunNum)
    {
        m_runNumber = pRunNum;
    }

    /**
     * Set the versId property.
     *
     * @param pVersId new value of the property
     */
    public void setVersId(short pVersId)
    {
        m_versId = pVersId;
    }
}
