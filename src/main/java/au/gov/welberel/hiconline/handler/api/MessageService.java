package au.gov.welberel.hiconline.handler.api;

/**
 * A MessageService is a special kind of MessageHandler. The purpose of the 
 * MessageService is to provide a shell around a specific implementation that 
 * can be easily instantiated and initialised.
 */
public interface MessageService extends MessageHandler {

}
