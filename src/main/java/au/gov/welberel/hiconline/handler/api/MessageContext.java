package au.gov.welberel.hiconline.handler.api;

import au.gov.welberel.hiconline.lib.utility.DataMapper;
import au.gov.welberel.hiconline.lib.utility.DataMapperMapAdaptor;
import au.gov.welberel.hiconline.protocol.message.OuterPart;

import java.util.ArrayList;
import java.util.List;

/**
 * A message context is used to pass state between message handlers in a 
 * service call chain.
 */
public class MessageContext extends DataMapperMapAdaptor {
  /** Prefix reserved for services system properties*/
  public static final String PROPERTY_PREFIX = "hiconline.protocol.";
  /** 
   * Key under which faults are stored in the context.
   */
  public static final String PROPERTY_FAULT_KEY = PROPERTY_PREFIX + "fault";

  private OuterPart m_request;
  private OuterPart m_response;
  private DataMapper m_runtimeContext;

  /**
   * Constructor that sets the request and response to conform to the 
   * getter/setter contract, and sets the runtime context for the handler. 
   * @param request the request context to be used during message processing.
   * @param response the response context used and populated during message 
   * processing.
   * @param runtimeContext read-only configuration information for the handler. 
   * If a request and response is not supplied, empty but non-null messages are 
   * used. If the runtime context is null, an empty data mapper is used in 
   * its place.
   */
  public MessageContext(OuterPart request, OuterPart response,
      DataMapper runtimeContext) {
    // The null replacements let getters and status code logic avoid null checks, but setRequest
    // and setResponse can still store null.
    super();
    // make sure the request and response are not null
    this.m_request = request != null ? request : new OuterPart();
    this.m_response = response != null ? response : new OuterPart();
    this.m_runtimeContext = 
      runtimeContext != null ? runtimeContext : new DataMapperMapAdaptor();
  }

  /**
   * the request message
   * @return the current handler's request.
   */
  public OuterPart getRequest() {
    return m_request;
  }
  
  /**
   * Sets the request for this context. 
   * @param request the request for this context.
   */
  public void setRequest(OuterPart request) {
    this.m_request = request;
  }

  /**
   * Response message.
   * @return the current handler's response message
   */
  public OuterPart getResponse() {
    return m_response;
  }

  /**
   * Sets the response for this context. 
   * @param response the response for this context.
   */
  public void setResponse(OuterPart response) {
   this.m_response = response;
  }
  
  /**
   * Adds a message handler exception to the message context and sets the 
   * response status code from it. 
   * @param e the fault to add to the context
   */
  public void addFault(MessageHandlerException e) {
    // Fault storage grows from a single exception to a List on the second fault, which saves
    // allocating a list for the common single-fault case.
    Object faults = this.get(PROPERTY_FAULT_KEY);
    if (faults == null) {
      put(PROPERTY_FAULT_KEY, e);
    } else if (faults instanceof List) {
      ((List)faults).add(e);
    } else {
      // The second fault turns the stored single exception into a list, so readers must accept
      // either form.
      List aggregateList = new ArrayList();
      aggregateList.add(faults);
      aggregateList.add(e);
      put(PROPERTY_FAULT_KEY, aggregateList);
    }
    // Only the first non-zero code sticks, because setStatusCode does not overwrite an existing
    // non-zero code.
    setStatusCode(e.getStatusCode());
  }
  
  /**
   * Helper method to return an array of faults registered in the context.
   * @return the faults registered in the context and null if there are none.
   */
  public MessageHandlerException[] getFaults() {
    MessageHandlerException[] faults = null;
    Object obj = this.get(PROPERTY_FAULT_KEY);
    if (obj != null) {
      // Any stored value that is neither a MessageHandlerException nor a List throws
      // ClassCastException at the cast below.
      if (obj instanceof MessageHandlerException) {
        faults = new MessageHandlerException[]{(MessageHandlerException)obj};
      } else {
        List list = (List)obj;
        faults = new MessageHandlerException[list.size()];
        list.toArray(faults);
      }
    }
    return faults;
  }

  /**
   * Returns whether there are any faults in the message context. 
   * @return true if there are any faults in the message context.
   */
  public boolean isFaulty() {
    // This tests only that the key is present, so a null value stored under the fault key still
    // counts as faulty.
    return containsKey(PROPERTY_FAULT_KEY);
  }

  /**
   * Returns the status code currently set in the response. If the response 
   * is <code>null</code> or if the response does not have a status code, 
   * zero is returned.
   * @return response status code
   */
  public int getStatusCode() {
    return
      ((m_response != null) && (m_response.isSetStatusCode()))
        ? m_response.getStatusCode() : 0 ;
  }

  /**
   * Gets the current status code, or the status code of the first fault in 
   * the context, or the default if there is neither.
   * @param defaultStatusCode the default status code if there isn't a status 
   * code attached to the response or a fault in the message context.
   * @return the final status code.
   */
  public int checkStatusCode(int defaultStatusCode) {
    int code = getStatusCode();
    // Zero means "no status", so an explicit zero response code falls through to the faults or the
    // default.
    if (code == 0) {
      if (isFaulty()) {
        // isFaulty guarantees the key exists, but getFaults returns null if the stored value is
        // null, which would throw here.
        code = getFaults()[0].getStatusCode();
      } else {
        code = defaultStatusCode;
      }
    }
    return code;
  }

  /**
   * Sets the response status code if the response is not <code>null</code>, 
   * the code passed in is not zero and the response has no non-zero status 
   * code yet. Otherwise nothing happens.
   * @param statusCode the status code to store in the response.
   */
  public void setStatusCode(int statusCode) {
    // A stored code of zero counts as unset, so it can be replaced; any non-zero code is final.
    if ((m_response != null) && (statusCode != 0) 
        && ((!m_response.isSetStatusCode()) || (m_response.getStatusCode() == 0))) {
      m_response.setStatusCode(statusCode);
      if (getLogger().isDebugEnabled()) {
        getLogger().debug(
            new StringBuffer()
            .append("response status code set to ").append(statusCode)
            .toString());
      }
    }
  }

  /**
   * Runtime context.
   * @return runtime context for given service instance. Never null.
   */
  public DataMapper getRuntimeContext() {
    return m_runtimeContext;
  }
  
  /**
   * This is a convenience method to search for data in either the 
   * message context or the data mapper context. The message context is 
   * searched first, then the runtime context.
   * @param key the key used to find data in either message context or runtime 
   * context.
   * @return null if there no data for the key on either context or if the value 
   * is null. 
   */
  public Object findData(Comparable key) {
    Object value = this.get(key);
     // A key that is present with a null value in the message context still falls back to the
     // runtime context.
     if (value == null) {
      value = getRuntimeContext().get(key);
    }
    return value;
  }
  
  /**
   * This is a convenience method to search for data in either the message 
   * context or the data mapper context. 
   * The message context is searched first, then the runtime context.
   * @param key used to find data in either message context or runtime context.
   * @return true if the either the message context or the runtime context has 
   * the key.
   */
  public boolean hasKey(Comparable key) {
    boolean hasKey = containsKey(key);
    if (!hasKey) {
      hasKey = getRuntimeContext().containsKey(key);
    }
    return hasKey;
  }
}
