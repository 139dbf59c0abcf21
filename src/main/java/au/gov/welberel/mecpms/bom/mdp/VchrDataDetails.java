package au.gov.welberel.mecpms.bom.mdp;

import au.gov.welberel.mecpms.lib.business.BaseDetails;

/**
 * Voucher data: card, patient name and file number details.
 * <br/>
 */
public class VchrDataDetails
    extends BaseDetails
{
    /**
     * Every field starts null and every setter stores its argument as given, so each getter can
     * return null.
     */
    private String m_cardExpiryCode;
    private String m_cardId;
    private String m_cardRefNum;
    private String m_fileNum;
    /**
     * Held as a string with no check on its value.
     */
    private String m_fileNumChgInd;
    private String m_firstName;
    private String m_surName;
    /**
     * The sequence is held as a string, so it is compared as text, not as a number.
     */
    private String m_vchrSeqn;

    /**
     * Creates a new VchrDataDetails object.
     */
    public VchrDataDetails()
    {
    }

    /**
     * Get the cardExpiryCode property.
     *
     * @return String value of the property
     */
    public String getCardExpiryCode()
    {
        return m_cardExpiryCode;
    }

    /**
     * Get the cardId property.
     *
     * @return String value of the property
     */
    public String getCardId()
    {
        return m_cardId;
    }

    /**
     * Get the cardRefNum property.
     *
     * @return String value of the property
     */
    public String getCardRefNum()
    {
        return m_cardRefNum;
    }

    /**
     * Get the fileNum property.
     *
     * @return String value of the property
     */
    public String getFileNum()
    {
        return m_fileNum;
    }

    /**
     * Get the fileNumChgInd property.
     *
     * @return String value of the property
     */
    public String getFileNumChgInd()
    {
        return m_fileNumChgInd;
    }

    /**
     * Get the firstName property.
     *
     * @return String value of the property
     */
    public String getFirstName()
    {
        return m_firstName;
    }

    /**
     * Get the surName property.
     *
     * @return String value of the property
     */
    public String getSurName()
    {
        return m_surName;
    }

    /**
     * Get the vchrSeqn property.
     *
     * @return String value of the property
     */
    public String getVchrSeqn()
    {
        return m_vchrSeqn;
    }

    /**
     * Set the cardExpiryCode property.
     *
     * @param pCardExpiryCode new value of the property
     */
    public void setCardExpiryCode(String pCardExpiryCode)
    {
        m_cardExpiryCode = pCardExpiryCode;
    }

    /**
     * Set the cardId property.
     *
     * @param pCardId new value of the property
     */
    public void setCardId(String pCardId)
    {
        m_cardId = pCardId;
    }

    /**
     * Set the cardRefNum property.
     *
     * @param pCardRefNum new value of the property
     */
    public void setCardRefNum(String pCardRefNum)
    {
        m_cardRefNum = pCardRefNum;
    }

    /**
     * Set the fileNum property.
     *
     * @param pFileNum new value of the property
     */
    public void setFileNum(String pFileNum)
    {
        m_fileNum = pFileNum;
    }

    /**
     * Set the fileNumChgInd property.
     *
     * @param pFileNumChgInd new value of the property
     */
    public void setFileNumChgInd(String pFileNumChgInd)
    {
        m_fileNumChgInd = pFileNumChgInd;
    }

    /**
     * Set the firstName property.
     *
     * @param pFirstName new value of the property
     */
    public void setFirstName(String pFirstName)
    {
        m_firstName = pFirstName;
    }

    /**
     * Set the surName property.
     *
     * @param pSurName new value of the property
     */
    public void setSurName(String pSurName)
    {
        m_surName = pSurName;
    }

    /**
     * Set the vchrSeqn property.
     *
     * @param pVchrSeqn new value of the property
     */
    public void setVchrSeqn(String pVchrSeqn)
    {
        m_vchrSeqn = pVchrSeqn;
    }
}
