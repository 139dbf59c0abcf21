/*
 * Routes a message to one of several nested message handlers chosen by content type. init reads
 * handler definitions from the properties under the content prefix, builds each handler from its
 * class name and stores it by name; the one named default is kept apart. findHandler later strips
 * any version suffix from the request's clear content type and looks up that type in the map.
 * getRequestData picks the payload a subclass should work on, and doHandleMessage is left to
 * subclasses.
 */
package au.gov.welberel.hiconline.adaptor.servant;

import au.gov.welberel.hiconline.handler.api.DefaultPivotHandler;
import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.handler.api.MessageHandler;
import au.gov.welberel.hiconline.handler.api.MessageHandlerContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerException;
import au.gov.welberel.hiconline.handler.api.MessageServiceException;
import au.gov.welberel.hiconline.lib.utility.PropertyUtil;
import au.gov.welberel.hiconline.protocol.message.ContentPart;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public abstract class AbstractServantHandler extends DefaultPivotHandler 
{
  public final static String CODE_VERSION_SEPERATOR = "@";
  public final static String PROPERTY_LOGIC_PACK_MANAGER = "hiconline.protocol.logicPackManager";
  public final static String PROPERTY_LOGIC_PACK_SOURCE = "hiconline.protocol.logicPackSource";
  
  public final static String PROPERTY_CONTENT_HANDLER_PREFIX = "hiconline.protocol.content.";
  public final static String PROPERTY_HANDLER_TYPE = "type";
  public final static String DEFAULT_HANDLER_NAME = "default";

  /**
   * Handlers keyed by content type name, without a version suffix. It is a TreeMap with natural
   * ordering, so keys must be non-null Strings.
   */
  protected Map m_handlersByType = new TreeMap();
  /**
   * Handler configured under the name default. It stays null when none is configured or properties
   * are null, and findHandler never reads it.
   */
  protected MessageHandler m_defaultHandler;
  
  public void init(MessageHandlerContext context, int stage, String name, Properties properties) throws MessageServiceException 
  {
    super.init(context, stage, name, properties);

    // load the content handlers
    if (properties != null) {
      // Each key of the selected, sorted result is taken as a handler name, and its value as the
      // Properties passed to initHandler.
      Map contentHandlerProperties =
        PropertyUtil.sort(
          PropertyUtil.select(properties, null, PROPERTY_CONTENT_HANDLER_PREFIX, true),
          true
          );

        // for each sorted property
        Iterator iter = contentHandlerProperties.keySet().iterator();
        while(iter.hasNext())
        {
          String type = (String)iter.next();
          
          Properties handlerProperties = (Properties)contentHandlerProperties.get(type);
          MessageHandler handler = initHandler(context, type, handlerProperties);
          // The default handler goes only into m_defaultHandler, not the map, so a content type of
          // default finds no handler in findHandler.
          if (type.equals(DEFAULT_HANDLER_NAME))
          {
            m_defaultHandler = handler;
          }
          else
          {
            m_handlersByType.put(type, handler);
          }
        }
    }
  }
  
  protected abstract int doHandleMessage(MessageContext context) throws MessageHandlerException;
  
  /**
   * Prefers the internal form of the part's data and falls back to the clear external form. With
   * neither present it fails with code 2003.
   */
  protected Object getRequestData(ContentPart requestPart) throws MessageHandlerException 
  {
    Object data = requestPart.getData().get("hiconline.protocol.internal");
    if (data == null)
    {
      getLogger().debug("No data to process found in 'TransmissionPart.DATA_INTERNAL', using 'TransmissionPart.DATA_EXTERNAL_CLEAR'");
      data = requestPart.getData().get("hiconline.protocol.external.clear");
      if (data == null)
      {
        throw new MessageHandlerException(this, "No data to process", null, 2003);
      }
    }
    return data;
  }
  
  protected MessageHandler initHandler(MessageHandlerContext context, String name, Properties properties) throws MessageServiceException
  {
    // The type property holds the fully qualified class name of the handler. newInstance needs
    // that class to have an accessible no-argument constructor.
    String classname = properties.getProperty(PROPERTY_HANDLER_TYPE);
    MessageHandler handler = null;
    try
    {
      getLogger().debug("instantiating handler '" + name + "' of type '" + classname + "'");
      // The class is loaded through the class loader of the context object's class. Any load,
      // access or instantiation failure is wrapped in MessageServiceException.
      ClassLoader classLoader = context.getClass().getClassLoader();
      handler = (MessageHandler)classLoader.loadClass(classname).newInstance();
    }
    catch (Exception e)
    {
      throw new MessageServiceException("Cannot instantiate handler of type '" + classname + "'", e);
    }
    getLogger().debug("initialising handler '" + name + "'");
    // The new handler is initialised with this handler's own context and stage, not the context
    // argument, which only supplied the class loader.
    handler.init(getHandlerContext(), getStage(), name, properties);
    return handler;
  }
  
  protected MessageHandler findHandler(MessageContext context) throws MessageHandlerException
  {
    String value = null;
    String type = null;

    value = (String)context.get("hiconline.protocol.http.contenttype.clear");
    
    // The content type may carry a version after the last "@"; for "claim@2" the lookup uses
    // "claim". A null content type gives a null type.
    int versionIndex= value != null ? value.lastIndexOf(CODE_VERSION_SEPERATOR) : -1;
    if (versionIndex == -1)
    {
      type = value;
    }
    else
    {
      type = value.substring(0, versionIndex);
    }
      // A null type is not looked up, since a TreeMap with natural ordering throws
      // NullPointerException on a null key; no handler is returned instead.
      MessageHandler handler = type != null ? (MessageHandler)m_handlersByType.get(type) : null;
      return handler;
  }

public AbstractServantHandler(MessageHandlerContext context, String stage,
    Properties properties) throws MessageServiceException {
  super(context, stage, properties);
}

public AbstractServantHandler() {
  super();
}
}
