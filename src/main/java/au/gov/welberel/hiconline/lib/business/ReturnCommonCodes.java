package au.gov.welberel.hiconline.lib.business;

/**
 * Interface for return codes common to all operations.
 */
public interface ReturnCommonCodes extends StatusCodeCodes {
    /**
     * Success! Processed correctly.
     */
    int CODE_RESULT_OK = 0;

    /**
     * A general error.
     */
    int CODE_TRANSMISSION_FAILURE = 1007;

    /**
     * A message has sucesfully started, and a ready file has been writen.
     * Now waiting for more activity.
     */
    int CODE_MD_ALREADY_OPERATIONAL = 1008;

    /**
     * Session is running.
     */
    int CODE_MD_SESSION_EXISTS = 1010;

    /**
     * Java VM library is missing.
     */
    int CODE_JVM_LIBRARY_NOT_FOUND = 1011;


    /**
     * The numbering has gaps (1015, 2019, 3017 and others are unused here); new codes must not
     * reuse a value already taken in StatusCodeCodes.
     */
    int CODE_CLASSPATH_NOT_FOUND = 1012;
    int CODE_BASE_CLASS_NOT_FOUND = 1013;
    int CODE_MD_API_NOT_FOUND = 1014;
    int CODE_CONFIG_FILE_NOT_FOUND = 1016;
    int CODE_CONFIG_FILE_ALREADY_LOADED = 1017;
    int CODE_CONFIG_PARAM_UNKNOWN = 1018;
    int CODE_CONFIG_PARAM_NOT_SETABLE_NOW = 1019;
    /**
     * Codes are grouped by range: 1xxx for local setup, 2xxx for request data and sequencing, 3xxx
     * for transmission and server, 9xxx for authorisation and data validation.
     */
    int  CODE_UNEXPECTED_CDLL_EXCEPTION                 = 1998;
    int  CODE_UNEXPECTED_API_EXCEPTION                  = 1999;
    int  CODE_CLAIM_IN_PROGRESS                         = 2001;
    int  CODE_DATA_VALIDATION_ERROR                     = 2018;
    int  CODE_FILE_PATH_INVALID                         = 2020;
    int  CODE_DIRECTORY_INVALID                         = 2021;
    int  CODE_TOO_MANY_VOUCHERS_IN_CLAIM                = 2025;
    int  CODE_FUNCTION_OUT_OF_SEQUENCE                  = 2026;
    int  CODE_DATA_ELEMENT_INCONSISTENT                 = 2030;
    int  CODE_BUFFER_SIZE_EXCEEDED                      = 2034;

    /**
     * Likely raised when PathTool cannot resolve a path or type; the numbers are part of the
     * external interface and must not change.
     */
    int  CODE_INVALID_BUSINESS_OBJECT_PATH              = 2050;
    int  CODE_INVALID_BUSINESS_OBJECT_TYPE              = 2051;

    int  CODE_MD_FUNCTION_ERROR                         = 2999;
    int  CODE_COMMUNICATION_ERROR                       = 3001;
    int  CODE_SERVER_NOT_RESPONDING                     = 3002;

    int CODE_SERVER_NOT_OPERATIONAL = 3003;
    int CODE_REAL_TIME_PROCESSING_UNAVAILABLE = 3004;

    int CODE_PKI_FORMAT_INVALID = 3005;

    int CODE_SERVER_COULD_NOT_DECRYPT = 3006;
    int CODE_MD_COULD_NOT_DECRYPT = 3007;

    int CODE_SENDING_LOCATION_UNIDENTIFIED = 3008;

    int CODE_SENDING_INDIVIDUAL_UNIDENTIFIED = 3009;

    int CODE_DATA_CORRUPTED = 3010;

    int CODE_MESSAGE_NOT_ENCRYPTED = 3011;

    int CODE_MESSAGE_NOT_SIGNED = 3012;

    int CODE_SIGNING_LOCATION_UNKNOWN = 3013;
    int CODE_MESSAGE_FORMAT_INVALID = 3014;
    int CODE_RESPONSE_NOT_SECURED = 3015;
    int CODE_LOCATION_ID_HCL_MISMATCH = 3016;

    int CODE_DATA_UNRECOGNISABLE = 3018;

    int CODE_DATA_MISSING_OR_EXCEEDING = 3019;

    int CODE_PKI_FORMAT_INVALID_AT_SERVER = 3020;

    /**
     * This is not an error.
     * Returned by a processor when it has been started and it is
     * now waiting for more activity, e.g. from a Medical Director.
     * This is a normal occurrence, but is represented as an error
     * so that the return code checking code can be consistent.
     */
    int CODE_HTTP_202_RESPONSE = 3028;

    /**
     * URL in config file redirected http call was made.
     */
    int CODE_HTTP_REDIRECTION_ATTEMPTED = 3029;

    /**
     * An HTTP Client error was returned by Medicare,
     * e.g. 404, 405, 406
     */
    int CODE_HTTP_CLIENT_ERROR = 3030;

    /**
     * An HTTP 502 Bad Gateway error.
     */
    int CODE_BAD_GATEWAY = 3032;



    int CODE_AUTH_FAILED                                = 3038;

    int CODE_UNKNOWN_ERROR_DURING_PROCESSING            = 3039;

    int CODE_TEST_TRANSMISSION_NOT_SUPPORTED            = 3041;






    int CODE_INVALID_FINANCIAL_INSTITUTION_ID           = 3998;

    /**
     * These 9xxx values carry authorisation and data errors through the same code field as the
     * others.
     */
    int CODE_LOCATION_NOT_AUTHORISED            = 9001;
    int CODE_PERMISSION_NOT_GRANTED         = 9007;  
    int CODE_HCI_PASSPHRASE_INVALID      = 9101;
    int CODE_HCL_EXPIRED                 = 9102;
    int CODE_HCI_TOKEN_NOT_FOUND         = 9103;
    int CODE_HCI_EXPIRED                 = 9104;
    int CODE_CERTIFICATE_TYPE_INVALID    = 9105;

    int CODE_DATA_FORMAT_INVALID         = 9201;
    int CODE_DATA_VALUE_INVALID          = 9202;
    int CODE_DATE_IN_FUTURE                                = 9204;
    int CODE_SERVICE_DATE_MORE_THAN_TWO_YRS_OLD                                = 9210;
    int CODE_RETRIEVE_NO_TRANSACTIONS                          = 9388;

}
