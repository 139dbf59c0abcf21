package au.gov.welberel.hiconline.client.core;

import au.gov.welberel.hiconline.client.business.TransmissionLogic;
import au.gov.welberel.hiconline.handler.api.RequestIdUtil;
import au.gov.welberel.hiconline.handler.api.UniqueIdGenerator;
import au.gov.welberel.hiconline.lib.business.Path;
import au.gov.welberel.hiconline.lib.business.StatusCode;
import au.gov.welberel.hiconline.lib.utility.StringUtil;

import java.util.Vector;

/**
 * This sub-controller (GetSetBusinessObjectController) handles both the getBusinessObjectElement and setBusinessObjectElement 
 * command's processing.
 */
public class GetSetBusinessObjectController extends BaseController {
   
   
   //Constants which relate to content header attributes
   public static final String PATH_CONTENT_HEADER = "../";
   /**
    * Header attribute names; doWorkContentHeaderElement matches them ignoring case, except
    * CODE_PROPERTY, which is a case sensitive prefix.
    */
   public static final String CODE_TRANSACTION_ID = "TransactionId";
   public static final String CODE_REQUEST_ID = "RequestId";
   public static final String CODE_SEND_COUNT = "SendCount";
   public static final String CODE_ORIGIN = "Origin";
   public static final String CODE_ROLE = "Role";
   public static final String CODE_STATUS_CODE = "StatusCode";
   public static final String CODE_PROPERTY = "Property.";
   
   
   
   //Instance variables
   private String m_businessObjectPath;
   private String m_elementName;
   private String m_elementValue;
   private boolean m_isSet;
   
   public GetSetBusinessObjectController(MdpSession session, 
                                         String businessObjectPath,
                                         String elementName,
                                         String elementValue,
                                         boolean isSet, Vector outParameters) {
      super(session, outParameters);
      this.m_businessObjectPath = businessObjectPath;
      this.m_elementName = elementName; 
      this.m_elementValue = elementValue;
      this.m_isSet = isSet;
   }   // GetSetBusinessObjectController
   
   

   
   /**
    * This method is present on the BaseController. This version here will be called when this sub-controller
    * has been successfully (as per checkSessionState) executed.
    */
   protected boolean doWork(StatusCode status) {
     
      // A path starting with "../" addresses the content part header rather than the business
      // object data.
      if (m_businessObjectPath.startsWith(PATH_CONTENT_HEADER)) {
         doWorkContentHeaderElement(status);
      }         
	  else {
		 // The status takes the code returned by the content info, so a nonzero return fails this
		 // command.
		 status.setCode(m_isSet
				 ? getSession().getActiveContentInfo().setBusinessObjectElement(
																			   	getSession().getContentPart().getData().get("hiconline.protocol.internal"),
								 												new Path(m_businessObjectPath), m_elementName, m_elementValue)
								 : getSession().getActiveContentInfo().getBusinessObjectElement(
																		 	    getSession().getContentPart().getData().get("hiconline.protocol.internal"),
																		 	    new Path(m_businessObjectPath), m_elementName, getOutParamaterHolder()));
	  }
     return status.getCode() == 0;
   }
   
   
   
   /**
    * This is the method called when processing getBusinessObjectElement or setBusinessObjectElement command related to 
    * obtaining or setting the contexts content headers attribute.
    * It handles all cases.
    * @param status
    * @return true if the status code is 0 after getting or setting the content header attribute
    */
   protected boolean doWorkContentHeaderElement(StatusCode status) {
   
      
      
     // These checks are separate ifs, not else-ifs; an element name matching none of them does
     // nothing and returns true.
     if (m_elementName.equalsIgnoreCase(CODE_TRANSACTION_ID)) {
        if (m_isSet) {
       	  if (UniqueIdGenerator.isValidId(m_elementValue)) {
             getSession().getContentPart().setTransactionId(m_elementValue);
       	  }
       	  else {
             status.setCode(9202);
             getLogger().error("doWorkContentHeaderElement: Invalid TransactionId. Value '" + m_elementValue + "'  Return Code: " + status.getCode());
       	  }
       }
       else {
          addOutParameter(getSession().getContentPart().getTransactionId());
       }
     }  //transaction id
     
     
      
   	 if (m_elementName.equalsIgnoreCase(CODE_REQUEST_ID)) {
   	    if (m_isSet) {
   	       if (RequestIdUtil.isValidRequestId(m_elementValue)) {
   	         getSession().getContentPart().setRequestId(m_elementValue);
   	       }
   	       else {
   	          status.setCode(9202);
   	          getLogger().error("doWorkContentHeaderElement: Invalid RequestId. Value '" + m_elementValue + "'  Return Code: " + status.getCode());
   	       }
      }
      else {
         addOutParameter(getSession().getContentPart().getRequestId());
      }
   	}
   		 
      
   	
   	if (m_elementName.equalsIgnoreCase(CODE_ORIGIN)) {
	      if (m_isSet) {
	    	if (isValidOrigin(m_elementValue)) {
	         getSession().getContentPart().setOrigin(m_elementValue);
	    	}
	    	else {
	           status.setCode(9202);
	           getLogger().error("doWorkContentHeaderElement: Invalid Origin. Value '" + m_elementValue + "'  Return Code: " + status.getCode());
	    	}
	      }
	      else {
	         addOutParameter(getSession().getContentPart().getOrigin());
	      }
   	}
   		 
      
   	
     if (m_elementName.equalsIgnoreCase(CODE_SEND_COUNT)) {
       if (m_isSet) {
         if (isValidSendCount(m_elementValue)) {
           // isValidSendCount has already required an integer of at least 1, so the default of 1
           // is not reached through this path.
           getSession().getContentPart().setSendCount(StringUtil.parseInt(m_elementValue, 1));
         }
         else {
             status.setCode(9202);
             getLogger().error("doWorkContentHeaderElement: Invalid SendCount. Value '" + m_elementValue + "'  Return Code: " + status.getCode());
         }
       }
       else {
          // Boxed as Integer, so this out parameter is not a String, unlike the other header
          // values.
          addOutParameter(new Integer(getSession().getContentPart().getSendCount()));
       }
     }
     
     
   	  
     if (m_elementName.equalsIgnoreCase(CODE_ROLE)) {
	      if (m_isSet) {
	    	if (isValidRole(m_elementValue))
	         getSession().getContentPart().setRole(m_elementValue);
	        else {
		         status.setCode(9202);
		         getLogger().error("doWorkContentHeaderElement: Invalid Role. Value '" + m_elementValue + "'  Return Code: " + status.getCode());
	        }
	      }
	      else {
	         addOutParameter(getSession().getContentPart().getRole());
	      }
      }
   	  
   	  
      // Case sensitive prefix match, unlike the other names; "Property." alone yields no key.
      if (m_elementName.startsWith(CODE_PROPERTY)) {
	      if (m_isSet) {
	    	if (isValidProperty(m_elementValue)) {
	    	   //Break out the property name from the element name and then add/replace the property in the content part Properties
	    	   String name;
	    	   //Ensure there is a valid property inside the set element
	    	   if ((name = getPropertyKey(m_elementName)) != null) { 
	    	      // put adds a new property or replaces an existing value with the same name.
	    	      getSession().getContentPart().getProperties().put(name, m_elementValue);
	    	   }
	    	   else {
	    	      // A bare "Property." name is only warned about and the status stays 0, so the
	    	      // set is reported as successful.
	    	      getLogger().warn("doWorkContentHeaderElement: Invalid Property. format. Value '" + m_elementValue + "'. " +
	    	      		           "Name format must be 'Property.<name>'");
	    	   }
	    	}
	    	else {
		         status.setCode(9202);
		         getLogger().error("doWorkContentHeaderElement: Invalid Property.. Value '" + m_elementValue + "' - empty or null value. Return Code: " + status.getCode());
	        }
	      }
	      else {
	        //Get local property, first establish name to search for from the value in m_elementName
	         addOutParameter(getSession().getContentPart().getProperties().get(getPropertyKey(m_elementName)));
	      }
      }
   	  

	  return status.getCode() == 0;
	}

   
  
   /**
    * For the given formatted content header property set/get, extract, if possible, the property name
    * Must leave m_elementName unaltered.  
    * @param element Property format expected is 'Property.<name>'
    * @return String
    */
   private String getPropertyKey(String element) {
	   String key = null;
	   
	   int index = element.indexOf(CODE_PROPERTY);
	   // Requires text after the prefix, e.g. "Property.abc" gives "abc" while "Property." gives
	   // null.
	   if (index > -1 && !(element.length() == CODE_PROPERTY.length())) {
		   key = element.substring(index + CODE_PROPERTY.length());
	   }
	   
	   return key;
   }


   /**
    * Takes value and returns true if it is valid if:
    * - value is not null or the empty string
    * @param value
    * @return boolean
    */
   private boolean isValidProperty(String value) {
	   boolean isValid = !StringUtil.isEmptyString(value);
	   return isValid;
   }


   /**
    * Evaluate the value passed in and if it represents an integer that is >= 1 then return true
    * @param value The Send Count value to check
    * @return true value is a valid Send Count to use
    */
   private boolean isValidSendCount(String value) {
	  boolean isValid = !StringUtil.isEmptyString(value);
	  
	  if (isValid) {
	     try {
	    	// Values such as "0", "-3" or "abc" are rejected; integers above the int range also
	    	// fail to parse.
	    	int nbrRetries = Integer.parseInt(value);
	    	isValid = (nbrRetries >= 1);
	     }
	     catch (NumberFormatException e) {  //Number cannot be parsed
	    	isValid = false; 
	     }
	  }
	  return isValid;
   }

   
   /**
    * Takes value and returns true if it is a valid location id
    * @param value
    * @return boolean
    */
  private boolean isValidOrigin(String value) {
	  // A fresh StatusCode is passed so any code set during validation does not leak into the
	  // caller's status.
	  return new TransmissionLogic().isValidLocationId(null, value, new StatusCode());
   }

  
  /**
   * Takes value and returns true if it is "REQUEST" or "RESPONSE", ignoring case
   * @param value
   * @return boolean
   */
  private boolean isValidRole(String value) {
	  return "REQUEST".equalsIgnoreCase(value) ||
	         "RESPONSE".equalsIgnoreCase(value);
  }

  /**
   * This method is present on the BaseController. This version here will be called 
   * before this sub-controller is executed to form part of a checkSessionState recursion.
   */
  protected boolean checkSessionState(StatusCode status) {
     //Check whether or not there is something to set or get data from
    getSession().checkForActiveContent(status);
    // checkForActiveContent may set an error code on status; the base check is expected to act on
    // that code.
    return super.checkSessionState(status);
  }

}
