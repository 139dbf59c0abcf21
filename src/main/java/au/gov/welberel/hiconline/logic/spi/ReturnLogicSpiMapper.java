/*
 * Gives each logic SPI return code its message text. The constructor first passes the common
 * mapper, inside an array, to the StatusCodeMapper constructor. It then registers a message for
 * each of the fourteen codes declared in ReturnLogicSpiCodes. One instance is built eagerly when
 * the class loads and is returned by getInstance as a plain StatusCodeMapper. The constructor
 * stays public, so other instances can still be made.
 */
package au.gov.welberel.hiconline.logic.spi;

import au.gov.welberel.hiconline.lib.business.ReturnCommonMapper;
import au.gov.welberel.hiconline.lib.business.StatusCodeMapper;

public class ReturnLogicSpiMapper extends StatusCodeMapper
                                  implements ReturnLogicSpiCodes
{
  // single static instance of the ReturnLogicSpiMapper
  private static ReturnLogicSpiMapper s_instance = new ReturnLogicSpiMapper();

  /**
   * Get a reference to the Instance of the ReturnLogicSpiMapper
   */
  public static StatusCodeMapper getInstance()
  {
    // return reference to singleton object
    return s_instance;
  }
  
  public ReturnLogicSpiMapper()
  {
    // The common mapper is handed to the base class before any code of this layer is added.
    super(new StatusCodeMapper[] { ReturnCommonMapper.getInstance() } );
    
    addCode(CODE_MD_SESSION_NOT_ESTABLISHED ,
            "A session could not be established.");    
    addCode(CODE_MD_SESSION_ID_DOES_NOT_EXIST ,
            "No session matching the provided session ID currently exists.");    

    addCode(CODE_DEV_MODE_UNSUPPORTED,
            "Development mode not supported by this ContentInfo OR retrieval of dev content failed");

    addCode(CODE_ELEMENT_NAME_INVALID, 
            "The element name supplied is not valid or does not apply to the current function");
    addCode(CODE_NO_CLAIM_OBJECT_FOR_SESSION, 
            "No business object currently exists for the supplied Session ID");
    addCode(CODE_SERVICE_ID_INVALID,
            "Invalid service ID");
    addCode(CODE_DATA_INCOMPLETE,
          "The claim or request data received by the Client Adaptor from the client system is incomplete or missing");
    // This code is described to callers in terms of report rows.
    addCode(CODE_NO_MORE_SERVICES_IN_CLAIM,
            "No more rows exist within the report");
    addCode(CODE_SIGNATURE_NOT_REQUIRED, 
            "Individual signature not required");
    addCode(CODE_SIGNATURE_OPTIONAL,
            "Individual signature is optional");
    addCode(CODE_PRFNL_RECORD_INACTIVE, 
            "The provider is identified as inactive for Online " + 
            "Claiming purposes. Contact the PKI Customer Service " + 
            "Centre for assistance.");
    addCode(CODE_DATA_ITEM_EMPTY, 
            "Requested data item is empty.");
    addCode(CODE_S4B3_MUST_BE_IN_HOSPITAL,
            "The service must have been rendered in hospital where S4B3 exemption is indicated against the service");
    addCode(CODE_SERVICE_MUST_BE_REQUESTED_OR_SELF_DEEMED, 
            "Service must have been referred, requested, self deemed or an override set");
  }    
}
