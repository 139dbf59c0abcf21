/*
 * Writes one row to a message log table for each message it handles. It reads the value stored
 * under a configured key in the part for its stage, fills a LoggerDetails, and runs a
 * LoggingInsertor against a connection source taken from the message context. init must run first,
 * because it fixes the key, its type label and the source name that doHandleMessage and
 * getConnectionSource rely on.
 */
package au.gov.welberel.hiconline.adaptor.utility;

import au.gov.welberel.hiconline.handler.api.DefaultMessageHandler;
import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerException;
import au.gov.welberel.hiconline.handler.api.MessageServiceException;
import au.gov.welberel.hiconline.lib.dataaccess.ConnectionSource;
import au.gov.welberel.hiconline.protocol.message.OuterPart;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Properties;

public class LoggingHandler extends DefaultMessageHandler
{
  public static final String DEFAULT_LOGGER_SOURCE = "default";

  public static final String DEFAULT_KEY = "hiconline.protocol.external.clear";

  public static final String PROPERTY_LOGGER_SOURCE = "hiconline.protocol.logger.source";

  public static final String PROPERTY_LOGGER_KEY    = "hiconline.protocol.logger.key";

  private String m_connectionSourceName = DEFAULT_LOGGER_SOURCE;

  private String m_key                  = DEFAULT_KEY;

  private String m_keyType;


  public void init(MessageHandlerContext handlerContext, int stage, String name, Properties p)
      throws MessageServiceException
  {
    super.init(handlerContext, stage, name, p);

    // A null Properties skips this step. A missing property keeps the default already held in the
    // field.
    if (p != null)
    {
      m_connectionSourceName = p.getProperty(PROPERTY_LOGGER_SOURCE, m_connectionSourceName);

      m_key = p.getProperty(PROPERTY_LOGGER_KEY, m_key);
    }
    int index = m_key.lastIndexOf(".");
    // The type label is the text after the last dot, upper-cased, so the default key gives CLEAR.
    // A key with no dot is used whole and keeps its case.
    m_keyType = (index == -1) ? m_key : m_key.substring(index + 1).toUpperCase();
    getLogger().debug(
        "logger initialise with source '" + m_connectionSourceName + "' and key '" + m_key + "'");
  }

  protected int doHandleMessage(MessageContext context) throws MessageHandlerException
  {
    // need to get the correct message part
    OuterPart part = getPartForStage(context, getStage());
    Object data = part.getData().get(m_key);
    if ( data == null )
    {
        // Nothing is logged when the value is missing. The result is left to handleNoData, which
        // is given an exception with code 3010.
        return handleNoData(new MessageHandlerException(null, "Cannot locate data to log using key '" + m_key+"'", null, 3010));
    }

    LoggingInsertor insertor = createLoggingInsertor(context);

    LoggerDetails details = insertor.getLoggerDetails();
    details.setMsgDirectionCode((getStage() == STAGE_REQUEST) ? "I" : "O" );
    details.setTransmissionId(part.getTransmissionId());
    details.setOriginDestinationId(part.getFrom());
    part.getTransmissionGmt();
    // The row records when it was logged, not the part's transmission time.
    details.setMessageTimestamp(new Timestamp(System.currentTimeMillis()));
    details.setMessageEncryptionIndicator(m_keyType);
    details.setMessageContent(data.toString());

    try
    {
      insertor.execute();
      getLogger().debug("row inserted in database");
    }
    catch (SQLException e)
    {
      // SQL failures come back as handler exceptions with code 3004.
      throw new MessageHandlerException(this, "sql problem", e, 3004);
    }
    return 0;
  }

  protected LoggingInsertor createLoggingInsertor(MessageContext messageContext)
  {
    return new LoggingInsertor(getConnectionSource(messageContext, null), new LoggerDetails());
  }


  protected ConnectionSource getConnectionSource(MessageContext context, String name)
  {
    if (name == null)
    {
      name = m_connectionSourceName;
    }

    // Sources are stored under this prefix plus the source name. If nothing is stored there, null
    // is passed on to the insertor.
    return (ConnectionSource)context.get("hiconline.protocol.dataaccess.source." +
                                         name);
  }
}
