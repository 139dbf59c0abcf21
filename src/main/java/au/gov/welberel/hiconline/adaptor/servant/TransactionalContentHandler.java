package au.gov.welberel.hiconline.adaptor.servant;

import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerContext;
import au.gov.welberel.hiconline.handler.api.MessageServiceException;
import au.gov.welberel.hiconline.lib.dataaccess.ConnectionSource;
import au.gov.welberel.hiconline.lib.dataaccess.NullConnectionSource;
import au.gov.welberel.hiconline.lib.utility.DataHolder;
import au.gov.welberel.hiconline.protocol.message.ContentPart;

import java.sql.SQLException;
import java.util.Properties;

/**
 * Use this MessageHandler as a convenience implementation over DefaultContentHandler
 * where your implementation is to execute as part of a single transaction.
 * Use this superclass to keep a reference to the connection source that 
 * supports transactions. Then subclasses only have to implement handleTransactionalContent(MessageContext, ContentPart, ContentPart, Object, DataHolder).
 */
public abstract class TransactionalContentHandler extends DefaultContentHandler
{
	/**
	 * Use this property key to specify which source(by selector) is to be 
	 * checkpointed
	 */
	public static final String PROPERTY_TRANSACTIONAL_SOURCE_KEY ="transactionalcontenthandler.transactional";
	
	/**
	 * The key in the configuration where we expect a datasource(by name) to be 
	 * selected.
	 */
	private String m_transactionalSourceKey  =null;
	
	/**
	 * Will pass on
	 * the incoming <b>contentClass</b> to <b>DefaultContentHandler</b>
	 * together with the <b>readThrough</b> flag.
	 */
	public TransactionalContentHandler(Class contentClass, boolean readThrough)
		{
		super(contentClass, readThrough);
		}

	public void init(MessageHandlerContext context, String selector, Properties p)
				throws MessageServiceException
		{
		super.init(context, selector, p);
		
		if(p!=null)
			{
			//simple initialisation
			m_transactionalSourceKey = p.getProperty(PROPERTY_TRANSACTIONAL_SOURCE_KEY);
			}
		}
	
	/**
	 * Uses the transactional source selector found in initialisation to 
	 * pass on to the super implementation
	 */
	protected ConnectionSource getConnectionSource(MessageContext context) 
		{
		// A null key is passed through as-is when the transactional property was not configured.
		return getConnectionSource(context, m_transactionalSourceKey);
		}

	/**
	 * Does a couple of things over the basic handleContent() behaviour<br>
	 * <ol>
	 * <li>checkpoints the connection source after 
	 * 		<b>handleTransactionalContent(MessageContext, ContentPart, ContentPart, Object, DataHolder)</b> 
	 *  	has thrown, then rethrows
	 * <li>checkpoints the connection source after the <b>handleTransactionalContent(MessageContext, ContentPart, ContentPart, Object, DataHolder)</b> 
	 * 		has completed, and returns its result
	 * </ol>
	 * This method is highly dependant on you configuring your service to use
	 * a connection source which works it's transactions through checkpoints  
	 * i.e. NullConnectionSource. Any other source results in a RuntimeException.
	 */
	public int handleContent(MessageContext mctx, ContentPart cpIn, 
				ContentPart cpOut, Object outputData, DataHolder data)
		{
		int result = 0;
		
		//look up the configured NullConnectionSource and call checkpoint() on it.
		try
			{
			// Every Throwable from the subclass is caught so the source can be checkpointed before
			// the failure propagates.
			result = handleTransactionalContent(mctx, cpIn, cpOut, outputData, data);
			}
		catch (Throwable t) 
			{
			ConnectionSource cs = getConnectionSource(mctx);
			if(cs != null  && cs instanceof NullConnectionSource)
					{
					try
							{
							// With no configured key, no checkpoint is attempted and the handler
							// still proceeds as if the source were valid.
							if (null != m_transactionalSourceKey) 
								{
								getLogger().debug(
												new StringBuffer().append("Attempting to checkpoint source : ").append(m_transactionalSourceKey).toString());
							((NullConnectionSource)cs).checkpoint();
								}
							} 
					catch (SQLException e) 
						{
						handleException(e);
						}
					// The original throwable is rethrown even when the checkpoint itself failed;
					// the code returned by handleException is discarded on this path.
					throw t;
					}
			else
				{
				getLogger().warn(new StringBuffer().append("Unable to checkpoint : ")
									.append(m_transactionalSourceKey).append(" : as it is NOT NullConnectionSource").toString());

				// When the source is not a NullConnectionSource, this RuntimeException replaces
				// the original throwable, which is lost.
				throw new RuntimeException(new StringBuffer().append("Unable to checkpoint : ")
									.append(m_transactionalSourceKey).append(" : as it is NOT NullConnectionSource").toString());
				}
			}
		
		// The source is looked up again on success, because the earlier lookup only happens on the
		// failure path.
		ConnectionSource cs = getConnectionSource(mctx);
		if(cs != null  && cs instanceof NullConnectionSource)
		{
		try 
			{
			if (null != m_transactionalSourceKey) 
				{
				getLogger().debug(
								new StringBuffer().append("Attempting to checkpoint source : ").append(m_transactionalSourceKey).toString());

				((NullConnectionSource)cs).checkpoint();
				}
			} 
		catch (SQLException e) 
			{
			// A checkpoint failure overrides the subclass result with the error code from
			// handleException, which is 3004 here.
			result = handleException(e);
			} 
			return result;
		}
		
		getLogger().warn(new StringBuffer().append("Unable to checkpoint : ")
							.append(m_transactionalSourceKey).append(" : as it is NOT NullConnectionSource").toString());

		// The subclass work has already run by the time this throws, so any checkpoint-based
		// transaction is left unhandled.
		throw new RuntimeException(new StringBuffer().append("Unable to checkpoint : ")
							.append(m_transactionalSourceKey).append(" : as it is NOT NullConnectionSource").toString());
		}

		/**
		 * This method simply : 
		 * <ol>
		 * <li>logs an exception that has been thrown while trying to 
		 * 			checkpoint the connection source
		 * <li>returns the error state for the caller
		 * </ol>
		 * 
		 * @param e the exception to perform all of our handling logic. 
		 */
		protected int handleException(Exception e)
			{
			getLogger().warn(new StringBuffer()
								.append("Failed to checkpoint source : ")
								.append(m_transactionalSourceKey).toString(), e);
			
			// This matches the error state that XmlContentTransformerHandler returns when no
			// ContentInfo is found.
			return 3004;
			}
		
	/**
	 * You can use this version that is based on a connectionsource as a 
	 * means hand out connections for the purposes of operating via JDBC
	 */
	protected abstract int handleTransactionalContent(
										MessageContext mctx, ContentPart cpIn, ContentPart cpOut,
										Object outputData, DataHolder data);

}
