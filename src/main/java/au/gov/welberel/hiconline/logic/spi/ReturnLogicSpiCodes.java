/*
 * Defines the numeric return codes for the logic SPI layer on top of the common codes it extends.
 * ReturnLogicSpiMapper gives each of them its message text. BaseController sets 2008 when no root
 * object is available, and ListBusinessObjectController sets 9205 when the alias manager returns
 * no keys.
 */
package au.gov.welberel.hiconline.logic.spi;

import au.gov.welberel.hiconline.lib.business.ReturnCommonCodes;

/**
 * This interface extends the common codes to describe
 * error cases for the logic SPI layer.
 */
public interface ReturnLogicSpiCodes extends ReturnCommonCodes
{
  // general errors
  int CODE_MD_SESSION_NOT_ESTABLISHED             = 1004;
  int CODE_MD_SESSION_ID_DOES_NOT_EXIST           = 1005;
  
  int CODE_DEV_MODE_UNSUPPORTED                   = 1721;
  
  int CODE_ELEMENT_NAME_INVALID                   = 2004;
  int CODE_NO_CLAIM_OBJECT_FOR_SESSION            = 2008;
  int CODE_SERVICE_ID_INVALID                     = 2039;
  int CODE_DATA_INCOMPLETE                        = 2040;
  /**
   * The mapper's message for this code speaks of report rows running out.
   */
  int CODE_NO_MORE_SERVICES_IN_CLAIM              = 8002;
  int CODE_SIGNATURE_NOT_REQUIRED                 = 9113;
  int CODE_SIGNATURE_OPTIONAL                     = 9114;
  int CODE_PRFNL_RECORD_INACTIVE                  = 9119;
  int CODE_DATA_ITEM_EMPTY                        = 9205;
  int CODE_S4B3_MUST_BE_IN_HOSPITAL               = 9416;
  int CODE_SERVICE_MUST_BE_REQUESTED_OR_SELF_DEEMED = 9417;

}
