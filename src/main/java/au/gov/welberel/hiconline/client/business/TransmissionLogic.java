/*
 * Validates the fields of a transmission before it is sent, reporting each outcome as a numeric
 * code. Most isValid* methods take one field value and a StatusCode, write 0 or an error code into
 * it and return true exactly when they wrote 0. A null or empty value passes those checks, so an
 * absent optional field is not an error there. The fields that must be present are checked
 * separately by isComplete, which returns the code of the first missing one. A shared instance is
 * available through getInstance.
 */
package au.gov.welberel.hiconline.client.business;

import au.gov.welberel.hiconline.lib.business.BaseDetails;
import au.gov.welberel.hiconline.lib.business.BaseLogic;
import au.gov.welberel.hiconline.lib.business.StatusCode;
import au.gov.welberel.hiconline.lib.utility.DateTimeUtil;
import au.gov.welberel.hiconline.lib.utility.StringUtil;
import au.gov.welberel.mecpms.bom.transmission.TransmissionModeCodes;

import java.text.ParseException;

public class TransmissionLogic extends BaseLogic {

  /**
   * Name handed to the BaseLogic constructor.
   */
  public final static String DEFAULT_NAME = "TransmissionLogic";
  /**
   * These pattern strings are passed to StringUtil.hasPattern with the value to check, and a
   * mismatch gives code 9201.
   */
  public final static String LOCATION_ID_PATTERN="XXXXXXXX";
  public final static String FINANCIAL_INSTITUTION_ID_PATTERN="NNN";
  public final static String ECLAIMING_TRANSMISSION_NUM_PATTERN="N";
  public final static String ECLAIMING_CLAIM_TYPE_PATTERN="N";
  public final static String ECLAIMING_TRANSACTION_ID_PATTERN="NNNNNNNNNNNNNNNNNNNNNNNX";

  /**
   * Created on the first getInstance call and then returned by every later call. The public
   * constructor can still build separate instances.
   */
  private static TransmissionLogic m_instance = null;

  public static TransmissionLogic getInstance () {
    if (m_instance == null)
      m_instance = new  TransmissionLogic();
    return m_instance;
  }

  public TransmissionLogic () {
    super (DEFAULT_NAME);
  }

  /**
   * Checks presence only, in the fixed order date, location, time, mode, and returns the code of
   * the first field that is missing. A value of only spaces counts as missing because it is
   * trimmed first. Returns 0 when all four are present. The cast fails with ClassCastException for
   * any other BaseDetails subtype.
   */
  public int isComplete (BaseDetails bd) {
    int rCode = 0;
    TransmissionDetails details = (TransmissionDetails) bd;
    // all the following elements are mandatory on transmission.
    String dateOfTransmission = details.getTransmissionDate();
    if (dateOfTransmission == null || dateOfTransmission.trim().length() == 0) {
      rCode = 9339;
      getLogger().error("isCompleteTransmission: DateOfTransmission missing. Return code " + rCode);
      return rCode;
    }
    String locationId = details.getLocationId();
    if (locationId == null || locationId.trim().length() == 0) {
      rCode = 9321;
      getLogger().error("isCompleteTransmission: LocationId missing. Return code " + rCode);
      return rCode;
    }
    String timeOfTransmission = details.getTransmissionTime();
    if (timeOfTransmission == null || timeOfTransmission.trim().length() == 0) {
      rCode  = 9340;
      getLogger().error("isCompleteTransmission: TimeOfTransmission missing. Return code " + rCode);
      return rCode;
    }
    String transmissionMode = details.getMode();
    if (transmissionMode == null || transmissionMode.trim().length() == 0) {
      rCode  = 3035;
      getLogger().error("isCompleteTransmission: TransmissionMode missing. Return code " + rCode);
      return rCode;
    }
    return rCode;
  }

  /**
   * Accepts STORE, REPORT, PAY or PEND in any letter case, but without trimming, so " PAY" gives
   * 9202.
   */
  public boolean isValidAction (TransmissionDetails details, String value, StatusCode code) {
    if (value != null && value.length() != 0) {
      boolean value_accepted = (value.equalsIgnoreCase("STORE") || 
        value.equalsIgnoreCase("REPORT") || 
        value.equalsIgnoreCase("PAY") || 
        value.equalsIgnoreCase("PEND"));
      if (!value_accepted) {
        getLogger().error("isValidAction: invalid action - value '" + value + "'");
        code.setCode(9202);
        return false;
      } else {
        code.setCode(0);
        return true;
      }
    } else {
      code.setCode(0);
      return true;
    }
  }

  /**
   * Any value that is not blank after trimming passes. For example "  " gives 9202, and "abc"
   * gives 0. The upper-cased copy is used only for the length test.
   */
  public boolean isValidApiVersion(TransmissionDetails data, String apiVer, StatusCode code) {
    if (apiVer == null || apiVer.length() == 0) {
      code.setCode(0);
      return true;
    }
    apiVer = apiVer.trim().toUpperCase();
    if ( apiVer.length() == 0 ) {
      code.setCode ( 9202);
      return false;
    }
    code.setCode(0);
    return true;
  }
  /**
   * Only the format is checked here, not whether the location exists.
   */
  public boolean isValidLocationId (TransmissionDetails details, String value, StatusCode code) {
    boolean valid = true;
    if (value == null || value.length() == 0) {
      code.setCode(0);
      return true;
    }
    valid = StringUtil.hasPattern(LOCATION_ID_PATTERN, value);
    if (valid == false) {
      code.setCode(9201);
      getLogger().error("isValidLocationId: Invalid locationid '" + value +
        "' Return Code: " + code.getCode());
      return false;
    }
    code.setCode(0);
    return true;
  }

  /**
   * Only "Y" in either case is accepted. Any other non-empty value, including "N", gives 9202.
   */
  public boolean isValidUseFinancialInstitutionId (TransmissionDetails details, String value, StatusCode code) {
    if (value == null || value.length() == 0) {
      code.setCode(0);
      return true;
    }
    boolean value_accepted = value.equalsIgnoreCase("Y");
    if (!value_accepted) {
      getLogger().error("isValidUseFinancialInstitutionId: invalid - value '" + value + "'");
      code.setCode(9202);
      return false;
    } else {
      code.setCode(0);
      return true;
    }
  }

  public boolean isValidFinancialInstitutionId (TransmissionDetails details, String value, StatusCode code) {
    boolean valid = true;
    if (value == null || value.length() == 0) {
      code.setCode(0);
      return true;
    }
    valid = StringUtil.hasPattern(FINANCIAL_INSTITUTION_ID_PATTERN, value);
    if (valid == false) {
      code.setCode(9201);
      getLogger().error("isValidFinancialInstitutionId: Invalid FinancialInstitutionId '" + value +
        "' Return Code: " + code.getCode());
      return false;
    }
    code.setCode(0);
    return true;
  }
   
  public boolean isValidEClaimingTransmissionNum (TransmissionDetails details, String value, StatusCode code) {
    boolean valid = true;
    if (value == null || value.length() == 0) {
      code.setCode(0);
      return true;
    }
    valid = StringUtil.hasPattern(ECLAIMING_TRANSMISSION_NUM_PATTERN, value);
    if (valid == false) {
      code.setCode(9201);
      getLogger().error("isValidEClaimingTransmissionNum: Invalid eClaimingTransmissionNum '" + value +
        "' Return Code: " + code.getCode());
      return false;
    }
    code.setCode(0);
    return true;
  }
  public boolean isValidEClaimingClaimType (TransmissionDetails details, String value, StatusCode code) {
    boolean valid = true;
    if (value == null || value.length() == 0) {
      code.setCode(0);
      return true;
    }
    valid = StringUtil.hasPattern(ECLAIMING_CLAIM_TYPE_PATTERN, value);
    if (valid == false) {
      code.setCode(9201);
      getLogger().error("isValidEClaimingClaimType: Invalid eClaimingClaimType '" + value +
        "' Return Code: " + code.getCode());
      return false;
    }
    code.setCode(0);
    return true;
  }

  /**
   * Accepts "M" or "S" in either case. Other values give 9202 and are logged.
   */
  public boolean isValidEClaimingEntryType (TransmissionDetails details, String value, 
    StatusCode code) {
    if (value == null || value.length() == 0) {
      code.setCode(0);
      return true;
    }
    boolean value_accepted = (value.equalsIgnoreCase("M") || 
      value.equalsIgnoreCase("S"));
    if (!value_accepted) {
      getLogger().error("isValidEClaimingEntryType: invalid - value '" + value + "'");
      code.setCode(9202);
      return false;
    } else {
      code.setCode(0);
      return true;
    }
  }

  public boolean isValidEClaimingTransactionId (TransmissionDetails details, String value, StatusCode code) {
    boolean valid = true;
    if (value == null || value.length() == 0) {
      code.setCode(0);
      return true;
    }
    valid = StringUtil.hasPattern(ECLAIMING_TRANSACTION_ID_PATTERN, value);
    if (valid == false) {
      code.setCode(9201);
      getLogger().error("isValidEClaimingTransactionId: Invalid eClaimingTransactionId '" + value +
        "' Return Code: " + code.getCode());
      return false;
    }
    code.setCode(0);
    return true;
  }

  /**
   * Same rule as isValidUseFinancialInstitutionId: only "Y" is accepted.
   */
  public boolean isValidUseEClaimingTransactionId (TransmissionDetails details, String value, StatusCode code) {
    if (value == null || value.length() == 0) {
      code.setCode(0);
      return true;
    }
    boolean value_accepted = value.equalsIgnoreCase("Y");
    if (!value_accepted) {
      getLogger().error("isValidUseEClaimingTransactionId: invalid - value '" + value + "'");
      code.setCode(9202);
      return false;
    } else {
      code.setCode(0);
      return true;
    }
  }

  /**
   * The mode is trimmed and upper-cased before the TransmissionModeCodes lookup, so " abc " is
   * looked up as "ABC". Unlike the other checks, a rejected mode is not logged.
   */
  public boolean isValidMode (TransmissionDetails details, String mode, StatusCode code) {
    boolean valid = true;
    if (mode == null || mode.length() == 0) {
      code.setCode(0);
      return true;
    }
    if (TransmissionModeCodes.isValidCode(mode.trim().toUpperCase())) {
      code.setCode(0);
    } else {
      code.setCode(9202);
      valid = false;
    }
    return valid;
  }
  /**
   * Unlike the other checks, an empty product is rejected. A length of 64 passes and 65 fails. On
   * success the code is never reset to 0, so the result depends on the code already held. The
   * caller must pass a StatusCode that is 0, or a valid product still returns false.
   */
  public boolean isValidPmsProduct (TransmissionDetails data, String product , StatusCode code ){
    if ( StringUtil.isEmptyString ( product ) || product.length() > 64 ) {
      code.setCode ( 9202 );
      getLogger().error("isValidPmsProduct: Invalid value for pms product either null or > 64 characters. value '" + product +
        "'  Return Code: " + code.getCode());
    }
    return ( code.getCode() == 0);
  }
  /**
   * Same rules as isValidPmsProduct, including the need for the caller to pass a StatusCode
   * already set to 0.
   */
  public boolean isValidPmsVersion (TransmissionDetails data, String version , StatusCode code ){
    if ( StringUtil.isEmptyString ( version ) || version.length() > 64 ) {
      code.setCode ( 9202 );
      getLogger().error("isValidPmsVersion: Invalid value for pms version either null or > 64 characters. value '" + version +
        "'  Return Code: " + code.getCode());
    }
    return ( code.getCode() == 0);
  }

  /**
   * The checks run in order: shape (8 characters), day-month-century-year validity, future, then
   * today. Only today's date passes. A future date reports 9204 because it is tested before the
   * today check, and a well-formed past date reports 9202.
   */
  public boolean isValidTransmissionDate (TransmissionDetails details, String date, StatusCode code) {
    if (date == null || date.length() == 0) {
      code.setCode(0);
      return true;
    }
    if (!StringUtil.hasPattern("NNNNNNNN", date)) {
      code.setCode(9201);
      return false;
    }
    if (!DateTimeUtil.isValidDDMMCCYYDate(date)) {
      code.setCode(9201);
      return false;
    }
    // Both DateTimeUtil calls can throw ParseException, which is reported as a format error, 9201.
    try {
      if (DateTimeUtil.isDateInFuture(date)) {
        code.setCode(9204);
        return false;
      }
      if (!DateTimeUtil.isDateToday(date)) {
        code.setCode(9202);
        return false;
      }
    } catch (ParseException e) {
      code.setCode(9201);
      return false;
    }
    code.setCode(0);
    return true;
  }

  /**
   * Checks the shape (6 characters) and then the hour-minute-second validity. It is not compared
   * with the current time, so any valid time of day passes.
   */
  public boolean isValidTransmissionTime (TransmissionDetails details, String timeOfTransmission, StatusCode code) {
    if (timeOfTransmission == null || timeOfTransmission.length() == 0) {
      code.setCode(0);
      return true;
    }
    if (!StringUtil.hasPattern("NNNNNN", timeOfTransmission)) {
      code.setCode(9201);
      return false;
    }
    if (!DateTimeUtil.isValidHHMMSSTime(timeOfTransmission)) {
      code.setCode(9201);
      return false;
    }
    code.setCode(0);
    return true;
  }
   
}
