package au.gov.welberel.hiconline.handler.api;

/**
 * A MessageServiceFactory is used to do the actual creation and 
 * initialisation of a service.
 */
public interface MessageServiceFactory {

  /**
   * Instantiates and initialises a MessageService.
   * @param runtimeContext  context the which defines the run-time 
   * environment for the service instance to be created.
   * @return The newly created, configured and initialised MessageService
   * @throws MessageServiceException if there are any issues when 
   * creating this MessageService
   */
  public MessageService create(MessageHandlerContext runtimeContext)
      throws MessageServiceException;

}
