package au.gov.welberel.hiconline.handler.api;

import java.util.Properties;

/**
 * This class provides a default implementation of a composite handler, which 
 * contains other message handlers. MessageHandlerChain sequentially invokes 
 * each of the handlers it contains.
 */
public class MessageHandlerChain extends DefaultMessageHandler {
  private MessageHandler[] m_handlers = null;

  /**
   * Instantiates and initialises the handler chain with an array of 
   * message handlers.
   * 
   * @param context  the handler container context
   * @param stage  the processing stage of the handler chain
   * @param name  the name of the chain
   * @param handlers  an array of message handlers that will be called
   * 
   * @exception MessageServiceException  thrown if the chain could 
   * not be initialised
   */
  public MessageHandlerChain(MessageHandlerContext context, int stage, String name, 
      MessageHandler[] handlers) throws MessageServiceException { 
    this (context, stage, name, handlers, null);
  }

  /**
   * Instantiates and initialises the handler chain with an array of 
   * message handlers, passing through the specified properties. These will
   * be used to configure the chain itself.
   * 
   * @param context  the handler container context
   * @param stage  the processing stage of the handler chain
   * @param name  the name of the chain
   * @param handlers  an array of message handlers that will be called
   * @param properties properties to configure the chain itself 
   * 
   * @exception MessageServiceException  thrown if the chain could 
   * not be initialised
   */
  public MessageHandlerChain(MessageHandlerContext context, int stage, String name, 
      MessageHandler[] handlers, Properties properties) throws MessageServiceException { 
    super(context, stage, name, properties);
    // The array is kept by reference, so the caller's later changes to it affect this chain.
    m_handlers = handlers; 
  }
    
  /**
   * Accessor for the array of handlers defined for the chain.
   * @return the array of MessageHandlers
   */
  public MessageHandler[] getHandlers() {
    return m_handlers;
  }
  
  /**
   * Adds a message handler to the end of this chain.
   * @param messageHandler the handler to be added to the end of this chain
   */
  public void addHandler(MessageHandler messageHandler) {
    if (messageHandler != null) { 
      getLogger().debug(new StringBuffer()
          .append("adding to chain '")
          .append(this.getName())
          .append("' handler '")
          .append(messageHandler.getName()).append("'").toString());
      if (m_handlers == null) {
        // Create a new array holding only the message handler.
        MessageHandler[] handlers = new MessageHandler[]{messageHandler};
        m_handlers = handlers;
      }
      else
      {
        // Create a new array, one size bigger than the old one, and add the 
        // new handler at the end.
        MessageHandler[] newHandlers = new MessageHandler[m_handlers.length+1];
        System.arraycopy(m_handlers, 0, newHandlers, 0, m_handlers.length);
        newHandlers[newHandlers.length - 1]=messageHandler;
        m_handlers = newHandlers;
      }
    }
  }
  
  /**
   * Runs the MessageHandler against the MessageContext simply by iterating 
   * over the child handlers and calling handleMessage() for each. An 
   * exception from a handler is logged and added to the context as a fault.
   * 
   * @param messageContext  the MessageContext to be handled
   */
  protected int doHandleMessage(MessageContext messageContext) { 
    // Always 0; handler failures are reported through context faults, not the return value.
    int nextActionPointer = 0;
    
    if (m_handlers != null) {
      for (int i=0; i<m_handlers.length; i++) {
        MessageHandler messageHandler = m_handlers[i];
        // Each handler is isolated: an exception becomes a fault and the loop continues with the
        // next handler. Only Exception is caught, so an Error stops the chain.
        try {
          messageHandler.handleMessage(messageContext);
        } catch (Exception e) {
          getLogger().error(new StringBuffer()
              .append("unexpected exception in handler '")
              .append(messageHandler.getName())
              .append("'").toString(), e);
          // If an earlier handler already set a non-zero status code, this fault does not change
          // the response code.
          messageContext.addFault(
              new MessageHandlerException(messageHandler, 
                                          "unexpected exception", e, 
              ReturnProtocolCodes.CODE_UNEXPECTED_PROTOCOL_EXCEPTION));
        }
      }
    }
    return nextActionPointer;
  }
}
