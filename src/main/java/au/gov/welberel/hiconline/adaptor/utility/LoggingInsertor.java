package au.gov.welberel.hiconline.adaptor.utility;

import au.gov.welberel.hiconline.lib.dataaccess.ConnectionSource;
import au.gov.welberel.hiconline.lib.dataaccess.DataUpdater;

import java.io.ByteArrayInputStream;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class LoggingInsertor extends DataUpdater
{
  private LoggerDetails m_logger;

  /**
   * Creates the inserter for the given details
   * @param source ConnectionSource
   * @param logger The details to insert
   */
  public LoggingInsertor(ConnectionSource source, LoggerDetails logger)
  {
    super("LoggingInsertor", source);
    m_logger = logger;
  }

  public LoggerDetails getLoggerDetails()
  {
    return m_logger;
  }

  /**
   * Returns the Sql for this request
   * @return The Sql for this request
   */
  protected String getSql()
  {
    return "INSERT INTO Tbl_simp_bill_msg_log (log_source_locn_id, log_timestamp, log_transmission_id,  log_msg_direction_cde, log_msg_encrypted_ind, log_message_content) VALUES ( ?, ?, ?, ?, ?, ?) ";
  }

  /**
   * This operation sets the actual parameters of the statement.
   * @param statement The statement
   */
  protected void setStatementParameters(PreparedStatement statement) throws SQLException
  {
    int index = 1;
    // Bind order must match the column order in getSql.
    statement.setString(index++, m_logger.getOriginDestinationId());
    statement.setTimestamp(index++, m_logger.getMessageTimestamp());
    statement.setString(index++, m_logger.getTransmissionId());
    statement.setString(index++, m_logger.getMsgDirectionCode());
    statement.setString(index++, m_logger.getMessageEncryptionIndicator());
    // Uses the platform default charset, and the length passed is a byte count, not a character
    // count.
    byte[] data = m_logger.getMessageContent().getBytes();
    statement.setAsciiStream(index++,new ByteArrayInputStream(data),data.length) ;

  }

}
