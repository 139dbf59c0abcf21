package au.gov.welberel.hiconline.handler.api;

/**
 * A MessageHandlerContext is used during the initialisation of a 
 * MessageHandler to convey information from the container to the hander about 
 * its run-time environment.
 */
public interface MessageHandlerContext {

}
