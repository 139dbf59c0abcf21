package au.gov.welberel.hiconline.handler.api;

import au.gov.welberel.hiconline.protocol.message.ContentPart;
import au.gov.welberel.hiconline.protocol.message.OuterPart;

import java.util.Properties;

/**
  * Handler that represents the pivot point of the message service chain.
  * <p>
  * This handler has two purposes:
  * <ol><li>Merge request data into the response.</li>
  *     <li>Act as a gatekeeper of the pivot service. It ensures that only one 
  *     pivot handler is run per service call depth. If any other pivot 
  *     handlers are declared for that service, they are not run.</li>
  * </ol>
  * </p>
  */
public class DefaultPivotHandler extends DefaultMessageHandler {
  /** key used to store key name in the message context that is used to 
   * indicate that the pivot has run for the particular chain*/
  public static final String PROPERTY_PIVOTDONE_KEY 
      = "hiconline.protocol.pivotdone";
  /** Message context property key used to indicate the depth of the 
   * service chain.*/
  public static final String PROPERTY_PIVOTDEPTH 
      = "hiconline.protocol.pivotdepth";
  /** key used to store a flag in the runtime context that indicates when a 
   * DefaultPivotHandler should enter 'development' mode.*/
  public static final String PROPERTY_DEVELOPMENT_MODE 
      = "hiconline.protocol.pivot.dev";
  /** key used to store the name of the 'service bridge' in the runtime context*/
  public static final String PROPERTY_SERVICE_BRIDGE_MODE 
      = "hiconline.protocol.pivot.bridge";
  
  /** 
   * Calls the super class constructor.
   */
  public DefaultPivotHandler() {
    super();
    
  }

  /**
   * Calls the super class constructor and passes in a {@link #STAGE_PIVOT} 
   * to indicate that the handler will run as the pivot of the chain.
   */
  public DefaultPivotHandler(
      MessageHandlerContext context, String name, Properties properties)
        throws MessageServiceException {
    // Passing STAGE_PIVOT here fixes the stage, so a pivot handler cannot be configured for the
    // request or response stage.
    super(context, STAGE_PIVOT, name, properties);
  }

  /**
   * Merges the request into the response. The secured external data is 
   * reflected first; if there is none, the clear external data; if there is 
   * none of either, the internal data.
   */
  protected int doHandleMessage(MessageContext messageContext) throws MessageHandlerException {
    OuterPart request = messageContext.getRequest();
    OuterPart response = messageContext.getResponse();
    // The order sets precedence: secured external data wins over clear external data, which wins
    // over internal data. Only the first key that is present in either message is reflected.
    if (!reflectData("hiconline.protocol.external.secured", 
                     request, response)) {
      if (!reflectData("hiconline.protocol.external.clear", 
                       request, response)) {
        reflectData("hiconline.protocol.internal", 
            request, response);
      }
    }
    return 0;
  }
  
  /**
   * Reflects a specific type of data from the request 
   * (based on the key supplied) into the response.
   * @param key the {@link DataMapper Data Mapper} key used 
   * to determine if there is data to be reflected.
   * @param request the request to copy data from
   * @param response the response to copy data to
   * @return true if the data for the key exists in the request. If there is 
   * already data in the response for the same key, no data is reflected but 
   * the method still returns true.
   */
  protected boolean reflectData(String key, OuterPart request, OuterPart response) {
    // The request value is read before the response check, but it is only used when the response
    // has nothing under the key.
    Object value = request.getData().get(key);
    Object testForResponse = response.getData().get(key);
    boolean hasResponse = testForResponse != null ? true : false;
    // Existing response data counts as handled, so the lower-precedence keys are not tried and
    // nothing is overwritten.
    if (hasResponse) {
      getLogger().debug(
          new StringBuffer()
          .append("Response data already exists with '")
          .append(key).append("'. Not reflecting data.").toString());
      return true;
    }
    if (value != null) {
      response.getData().put(key, value);
      getLogger().debug(
          new StringBuffer()
          .append("pivot has reflected data with key '").append(key).append("'")
          .toString());
      return true;
    }
    return false;
  }
  
  /**
   * Determined if the service chain is callable. The chain is callable if no 
   * pivot has run for the chain and the parent's isCallable method has returned 
   * true.  If no pivot has run for the service, they service is marked to 
   * indicate that pivot has indeed run.
   * 
   */
  protected boolean isCallable(MessageContext messageContext) {
    // Order matters: the pivot-done check runs first, so the parent check is skipped once a pivot
    // has run. The flag is set only when this handler actually runs, so a handler rejected by the
    // parent does not block a later pivot at the same depth.
    if (!isPivotDone(messageContext) && super.isCallable(messageContext)) {
      setPivotDone(messageContext);
      return true;
    } else if (getLogger().isDebugEnabled() && isPivotDone(messageContext)) {
      getLogger().debug(
        new StringBuffer()
        .append("skipping pivot handler '").append(this.getName())
        .append("' as key '").append(getPivotDoneKey(messageContext))
        .append("' has previously been set by pivot handler '")
        .append(messageContext.get(getPivotDoneKey(messageContext)))
        .append("'. Only one pivot handler may be run per service.")
        .toString());
    }
    return false;
  }

  /**
   * Returns true if {@link #setPivotDone(MessageContext)} has been called for 
   * this service chain.
   * @param messageContext the context that is queried to determine if 
   * {@link #setPivotDone(MessageContext)} has been called for 
   * this service chain.
   * @return true if pivot has run for the chain
   */
  protected boolean isPivotDone(MessageContext messageContext) {
      return messageContext.containsKey(getPivotDoneKey(messageContext));
  }
  
  /**
   * Records in the message context that this pivot handler has run for the 
   * current service chain. The key is based on the current call depth and 
   * the value is the name of this handler.
   */
  protected void setPivotDone(MessageContext messageContext) {
    messageContext.put(getPivotDoneKey(messageContext), getName());
  }
  
  /**
   * Returns the current call depth.
   * @param messageContext the context from which to find the depth of the 
   * calling service
   * @return the depth of the current service call. If the PROPERTY_PIVOTDEPTH 
   * property has not been set, the depth is assumed to be at level 1.
   */
  public static int getCurrentDepth(MessageContext messageContext) {
    // The stored value must be an Integer; any other type throws ClassCastException. A missing key
    // means depth 1, so the top-level key is "hiconline.protocol.pivotdone.1".
    return messageContext.containsKey(PROPERTY_PIVOTDEPTH) ?  
                ((Integer)messageContext.get(PROPERTY_PIVOTDEPTH)).intValue() :
                  1;
  }
  
  private String getPivotDoneKey(MessageContext messageContext) {
    // The key carries the depth, so a nested service at depth 2 gets its own pivot even after the
    // depth 1 pivot has run.
    return new StringBuffer().append(PROPERTY_PIVOTDONE_KEY)
      .append(".")
      .append(getCurrentDepth(messageContext)).toString();
  }

  /**
   * Adds sub parts to the response message to mirror the sub parts from the 
   * request.
   * @param request the request to be used as a reference to create the sub parts.
   * @param response the response message to initialise.
   */
  protected void initResponseSubParts(OuterPart request, OuterPart response) {
    int subPartCount = request.getSubParts().length;
    int currentPartCount = response.getSubParts().length;
    // Only adds parts and never removes any. A response that already has more sub parts than the
    // request keeps them all.
    while (currentPartCount < subPartCount) {
      response.addSubPart(new ContentPart());
      currentPartCount = response.getSubParts().length;
    }
  }

  /**
   * Checks the sub part at the specified index to make sure it has been sent in 
   * the response.
   * @return true if the sub part at the index supplied has a status code set. 
   * If there is no sub part at the index, it is the same as saying the sub 
   * part has not been sent.
   */
  protected boolean isPreviouslySent(OuterPart response, int index) {
    boolean hasBeenSent = false;
     try {
      // A sub part that is not a ContentPart throws ClassCastException here; only an index past
      // the end is treated as not sent.
      hasBeenSent = 
        ((ContentPart)response.getSubParts()[index]).isSetStatusCode();        
    } catch (ArrayIndexOutOfBoundsException e) {
      hasBeenSent = false;
    }
    return hasBeenSent;
  }
}
