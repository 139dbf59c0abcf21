/*
 * Holds the values for one row of the message log. LoggingHandler fills it through the setters,
 * and LoggingInsertor reads it back through the getters to bind the six insert parameters.
 */
package au.gov.welberel.hiconline.adaptor.utility;

import au.gov.welberel.hiconline.lib.business.BaseDetailsImpl;
import au.gov.welberel.hiconline.lib.business.BaseLogic;

import java.sql.Timestamp;

public class LoggerDetails extends BaseDetailsImpl
{

    /**
     * LoggingInsertor turns this into bytes for an ASCII stream, so it must be set to a non-null
     * value before the insert runs.
     */
    private String m_messageContent;
    private String m_messageEncryptionIndicator;
    private Timestamp m_messageTimestamp;
    private String m_originDestinationId;
    private String m_transmissionId;
    private String m_msgDirectionCode;


    public String getMessageContent()
    {
        return m_messageContent;
    }

    public String getMessageEncryptionIndicator()
    {
        return m_messageEncryptionIndicator;
    }

    public Timestamp getMessageTimestamp()
    {
        return m_messageTimestamp;
    }

    public String getOriginDestinationId()
    {
        return m_originDestinationId;
    }

    public String getTransmissionId()
    {
        return m_transmissionId;
    }

public void setMessageContent(String m_messageContent) {
    // The parameter has the same name as the field, so the this prefix is what makes the
    // assignment reach the field.
    this.m_messageContent = m_messageContent;
}

public void setMessageEncryptionIndicator(String m_messageEncryptionIndicator) {
    this.m_messageEncryptionIndicator = m_messageEncryptionIndicator;
}

public void setMessageTimestamp(Timestamp m_messageTimestamp) {
    this.m_messageTimestamp = m_messageTimestamp;
}

public void setOriginDestinationId(String m_originDestinationId) {
    this.m_originDestinationId = m_originDestinationId;
}

public void setTransmissionId(String m_transmissionId) {
    this.m_transmissionId = m_transmissionId;
}

    public LoggerDetails()
    {
        super();
    }

    public LoggerDetails(BaseLogic logic)
    {
        super(logic);
    }

    public String getMsgDirectionCode() {
        return m_msgDirectionCode;
    }

    public void setMsgDirectionCode(String m_msgDirectionCode) {
        this.m_msgDirectionCode = m_msgDirectionCode;
    }

}
