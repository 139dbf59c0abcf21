/*
 * Builds two static handler chains that convert messages between forms, creating each on its first
 * request and returning the same chain on later calls. The get-content chain localises a message,
 * turns the message Java form into protocol Java, then turns that into protocol XML. The
 * add-content chain goes the other way: it parses protocol XML into protocol Java, turns that into
 * message Java, and finally converts content XML into content Java. A setup failure is logged and
 * rethrown as an unchecked exception, and the field stays null, so the next call tries again.
 */
package au.gov.welberel.hiconline.client.core;

import au.gov.welberel.hiconline.adaptor.servant.ContentXmlToContentJavaHandler;
import au.gov.welberel.hiconline.adaptor.servant.LocalisationHandler;
import au.gov.welberel.hiconline.handler.api.MessageHandler;
import au.gov.welberel.hiconline.handler.api.MessageHandlerChain;
import au.gov.welberel.hiconline.handler.api.MessageServiceException;
import au.gov.welberel.hiconline.handler.protocol.MessageJavaToProtocolJavaHandler;
import au.gov.welberel.hiconline.handler.protocol.ProtocolJavaToMessageJavaHandler;
import au.gov.welberel.hiconline.handler.protocol.ProtocolJavaToProtocolXmlHandler;
import au.gov.welberel.hiconline.handler.protocol.ProtocolXmlToProtocolJavaHandler;
import au.gov.welberel.hiconline.lib.logging.LoggingObject;

import org.apache.log4j.Logger;

/**
 * Lazily built handler chains for getting and adding content.
 */
public class GetAddContentHandlers extends LoggingObject
{
	/**
	 * Null until the first getGetContentHandlerChain call succeeds, then shared by every caller.
	 */
	private static MessageHandlerChain m_getContentChain = null;
	private static MessageHandlerChain m_addContentChain = null;

	public static MessageHandlerChain getGetContentHandlerChain()
	{
		if (m_getContentChain == null)
		{
			try
			{
				// Each handler's name is prefixed with its chain's name, which tells apart the
				// handlers of the two chains.
				m_getContentChain =
					new MessageHandlerChain(
						null,
						-1,
						"GetContentHandlerChain",
						new MessageHandler[] {
							new LocalisationHandler(
								null,
								-1,
								"GetContentHandlerChain.local",
								null),
							new MessageJavaToProtocolJavaHandler(
								null,
								-1,
								"GetContentHandlerChain.javaToProtocol",
								null),
							new ProtocolJavaToProtocolXmlHandler(
								null,
								-1,
								"GetContentHandlerChain.protocolToXml",
								null)});

			}
			catch (MessageServiceException mse)
			{
				Logger.getLogger(GetAddContentHandlers.class).error(
					"getGetContentHandlerChain: Exception setting up - not ever expected",
					mse);
				// Rethrown unchecked so callers need no checked handling; the field stays null on
				// this path.
				throw new RuntimeException(
					"Exception setting up - refer to logged exception " + mse.getMessage());
			}
		}

		return m_getContentChain;
	}

	public static MessageHandlerChain getAddContentHandlerChain()
	{
		if (m_addContentChain == null)
		{
			try
			{
				m_addContentChain =
					new MessageHandlerChain(
						null,
						-1,
						"AddContentHandlerChain",
						new MessageHandler[] {
							new ProtocolXmlToProtocolJavaHandler(
								null,
								-1,
								"AddContentHandlerChain.xmlToProtocol",
								null),
							new ProtocolJavaToMessageJavaHandler(
								null,
								-1,
								"AddContentHandlerChain.protocolToJava",
								null),
							new ContentXmlToContentJavaHandler(
								null,
								-1,
								"AddContentHandlerChain.content_from_xml",
								null)});
			}
			catch (MessageServiceException mse)
			{
				Logger.getLogger(GetAddContentHandlers.class).error(
					"getAddContentHandlerChain: Exception setting up - not ever expected",
					mse);
				throw new RuntimeException(
					"getAddContentHandlerChain: Exception setting up - refer to logged exception "
						+ mse.getMessage());
			}
		}

		return m_addContentChain;
	}
}
