/*
 * Builds the table of fixed message texts for the return codes declared in ReturnCommonCodes and
 * exposes one shared instance of it. The constructor registers every text in its own map and names
 * the root StatusCodeMapper as its only parent, so mapCode searches this table first and falls
 * back to the root for any code not listed here. Callers fetch the shared mapper through
 * getInstance and ask it for the text of a code. Nothing in this class changes the table after
 * construction.
 */
package au.gov.welberel.hiconline.lib.business;

/**
 * Extends the generic mapper to reuse its map and its parent lookup. It implements
 * ReturnCommonCodes so the CODE_ constants used in the constructor resolve without qualification;
 * StatusCodeCodes declares none of them.
 */
public class ReturnCommonMapper
extends StatusCodeMapper
implements ReturnCommonCodes {

    /**
     * Created during class initialisation. A superclass is initialised before its subclass, so
     * StatusCodeMapper's own shared root already exists when this constructor asks for it, and the
     * parent array never holds null here.
     */
    private static ReturnCommonMapper s_instance = new ReturnCommonMapper();

    /**
     * Has the same signature as StatusCodeMapper.getInstance, so it hides that method rather than
     * overriding it. ReturnCommonMapper.getInstance() yields this table, while
     * StatusCodeMapper.getInstance() still yields the root that only knows OK. The return type is
     * the base class, so callers use mapCode and addCode without casting.
     */
    public static StatusCodeMapper getInstance() {
        return s_instance;
    }

    /**
     * Public, so further instances can be built. Each one gets its own fresh map holding the same
     * texts and the same root parent, independent of s_instance.
     */
    public ReturnCommonMapper() {
        // The single parent is the root mapper. A lookup that misses this map is retried there,
        // and a miss in both makes mapCode return null.
        super(new StatusCodeMapper[] {StatusCodeMapper.getInstance()});
        // Keys go into a HashMap, so if two of these constants share a value, the later addCode
        // replaces the earlier text. If CODE_RESULT_OK equals StatusCode.CODE_RESULT_OK, this
        // sentence shadows the root's "OK", because a mapper's own map is searched before any
        // parent.
        addCode(CODE_RESULT_OK, "The task has been completed successfully.");
        addCode(CODE_TRANSMISSION_FAILURE, "Transmission failure.");
        addCode(CODE_MD_ALREADY_OPERATIONAL, "Medicare Australia Online Claiming already operational");
        addCode(CODE_MD_SESSION_EXISTS, "Medicare Australia Online Claiming session already exists");
        addCode(CODE_JVM_LIBRARY_NOT_FOUND, "Unable to find Java Virtual machine library");
        addCode(CODE_CLASSPATH_NOT_FOUND, "The CLASSPATH environment variable cannot be found");
        addCode(CODE_BASE_CLASS_NOT_FOUND, "Unable to locate the base Java Classes");
        addCode(CODE_MD_API_NOT_FOUND, "Unable to locate the EasyclaimAPI class");
        addCode(CODE_CONFIG_FILE_NOT_FOUND, "Config file not found, cannot be opened or file type incorrect. Check path.");
        addCode(CODE_CONFIG_FILE_ALREADY_LOADED, "Config file already loaded. No action taken");
        addCode(CODE_CONFIG_PARAM_UNKNOWN, "Config parameters does not exist or not defined for this DLL version");
        addCode(CODE_CONFIG_PARAM_NOT_SETABLE_NOW, "Config parameter cannot be set as Medicare Australia Online Claiming already operational (ie. loadEasyclaim already called)");
        addCode(CODE_UNEXPECTED_CDLL_EXCEPTION, "An undefined error has been detected in C DLL");
        addCode(CODE_UNEXPECTED_API_EXCEPTION, "An undefined error has been detected in Java API");
        addCode(CODE_CLAIM_IN_PROGRESS, "A claim is in progress and cannot be modified");
        // mapCode hands these texts back unchanged, so any change to the wording reaches every
        // caller that asks for that code.
        addCode(CODE_DATA_VALIDATION_ERROR, "Data validation, cross field validations or unacceptable errors have been detected and not corrected OR data has been changed and not validated before submission. Correct any errors and resubmit.");
        addCode(CODE_FILE_PATH_INVALID, "Invalid file path type");
        addCode(CODE_DIRECTORY_INVALID, "Invalid directory or directory not found");
        addCode(CODE_TOO_MANY_VOUCHERS_IN_CLAIM, "The maximum number of child business objects for the parent business object type has been reached");
        addCode(CODE_FUNCTION_OUT_OF_SEQUENCE, "An out of sequence function call has occurred");
        addCode(CODE_DATA_ELEMENT_INCONSISTENT, "The data element being set is inconsistent with other data elements already set OR a data element has been set and a related conditionally required data element has not been set.");
        addCode(CODE_BUFFER_SIZE_EXCEEDED, "The OutputBuffer allocated is too small for the data being retrieved");
        addCode(CODE_INVALID_BUSINESS_OBJECT_PATH, "Unable to map specified PathOfObject to an existing business object");
        addCode(CODE_INVALID_BUSINESS_OBJECT_TYPE, "The position of the business object in the hierarchy of business object types is invalid");
        addCode(CODE_MD_FUNCTION_ERROR, "An error has been detected whilst executing a function within the Client Adaptor");
        addCode(CODE_COMMUNICATION_ERROR, "Communication error. Check that you have a current internet session. For further assistance contact the Medicare Australia eBusiness Service Centre.");
        addCode(CODE_SERVER_NOT_RESPONDING, "The response from the central site was not received within the permitted response time.");
        addCode(CODE_SERVER_NOT_OPERATIONAL, "The Medicare Australia server is not operational. Try again later. If the problem persists, contact the Medicare Australia eBusiness Service Centre.");
        addCode(CODE_REAL_TIME_PROCESSING_UNAVAILABLE, "The request cannot be dealt with at this time because real-time processing is not available or the system is down. Contact the Medicare Australia eBusiness Service Centre for further assistance.");
        addCode(CODE_PKI_FORMAT_INVALID, "The message format received by the Client Adaptor was not valid (PKI)");
        addCode(CODE_SERVER_COULD_NOT_DECRYPT, "The message could not be decrypted. Contact the Medicare Australia eBusiness Service Centre for further assistance.");
        addCode(CODE_MD_COULD_NOT_DECRYPT, "The Client Adaptor could not decrypt the return message. Contact the Medicare Australia eBusiness Service Centre for further assistance.");
        addCode(CODE_SENDING_LOCATION_UNIDENTIFIED, "The sending Location could not be identified at the Client Adaptor");
        addCode(CODE_SENDING_INDIVIDUAL_UNIDENTIFIED, "The Medicare Australia signing certificate could not be found in the PSI store OR the passphrase used did not match the Individual certificate. If problem persists contact the Medicare Australia eBusiness Service Centre.");
        addCode(CODE_DATA_CORRUPTED, "The data has been corrupted in transmission");
        addCode(CODE_MESSAGE_NOT_ENCRYPTED, "The transmission received at the Client Adaptor was not encrypted.");
        addCode(CODE_MESSAGE_NOT_SIGNED, "The message received at the Client Adaptor was not signed. Messages should be signed by the sending Location.");
        addCode(CODE_SIGNING_LOCATION_UNKNOWN, "The signing Location is unknown. For further assistance contact the Medicare Australia eBusiness Service Centre.");
        addCode(CODE_MESSAGE_FORMAT_INVALID, "The internal message format is invalid. Contact the Medicare Australia eBusiness Service Centre for further assistance.");
        addCode(CODE_RESPONSE_NOT_SECURED, "The response could not be secured. Contact the Medicare Australia eBusiness Service Centre for further assistance.");
        addCode(CODE_LOCATION_ID_HCL_MISMATCH, "The supplied location ID does not match the HCL For further assistance contact the Medicare Australia eBusiness Service Centre. [No longer used]");
        addCode(CODE_DATA_UNRECOGNISABLE, "Data content of the message received by the Client Adaptor is unrecognisable");
        addCode(CODE_DATA_MISSING_OR_EXCEEDING, "Data content of the message received by the Client Adaptor is missing or exceeds the maximum allowable size");
        addCode(CODE_PKI_FORMAT_INVALID_AT_SERVER, "The message format received at the Server was not valid (PKI). Contact the Medicare Australia eBusiness Service Centre for further assistance.");
        addCode(CODE_HTTP_202_RESPONSE, "HTTP 1.0 response code 202 returned");
        addCode(CODE_HTTP_REDIRECTION_ATTEMPTED, "HTTP redirection attempted");
        addCode(CODE_HTTP_CLIENT_ERROR, "HTTP client error");
        addCode(CODE_BAD_GATEWAY, "Bad Gateway encountered");
        addCode(CODE_AUTH_FAILED, "Authentication failed at proxy server. Session element AuthProxyName contains proxy name at which failure occurred. Set AuthProxyUserId and AuthProxyPasswd to provide authentication at the proxy.");
        addCode(CODE_UNKNOWN_ERROR_DURING_PROCESSING, "An error occurred during transmission to Medicare Australia. It is unknown whether the claim was processed. Contact the Medicare Australia eBusiness Service Centre.");
        addCode(CODE_TEST_TRANSMISSION_NOT_SUPPORTED, "Test transmissions are not supported for this business function at this time");
        addCode(CODE_LOCATION_NOT_AUTHORISED, "The Location is not authorised to undertake Online Claiming transactions. The transmission has been rejected. Contact the Medicare Australia eBusiness Service Centre for further assistance.");
        addCode(CODE_PERMISSION_NOT_GRANTED, "The Location is not authorised to undertake the function on the date of transmission. The transmission has been rejected. Contact the Medicare Australia eBusiness Service Centre for further assistance.");
        addCode(CODE_HCI_PASSPHRASE_INVALID, "Invalid Passphrase. The Passphrase entered does not match the passphrase for this Location certificate.");
        addCode(CODE_HCL_EXPIRED, "The Location Certificate (HCL) has expired. Contact the Registration Authority.");
        addCode(CODE_HCI_TOKEN_NOT_FOUND, "The token relating to the individual certificate could not be found");
        addCode(CODE_HCI_EXPIRED, "The Individual Certificate (HCI) has expired");
        addCode(CODE_CERTIFICATE_TYPE_INVALID, "Invalid certificate type. The certificate type is either location or individual");
        addCode(CODE_DATA_FORMAT_INVALID, "Invalid format for data item");
        addCode(CODE_DATA_VALUE_INVALID, "Invalid value for data item. The data element does not comply with the values permitted or has failed a check digit check.");
        addCode(CODE_DATE_IN_FUTURE, "Date in future. The date supplied must not be in the future");
        addCode(CODE_SERVICE_DATE_MORE_THAN_TWO_YRS_OLD, "Date of service must be no more than two years in the past");
        // Each call boxes the code into an Integer key. A new code needs its constant in
        // ReturnCommonCodes and one addCode call here; without the call, mapCode falls through to
        // the root and returns null for it.
        addCode(CODE_RETRIEVE_NO_TRANSACTIONS, "Request must specify one or more Transaction Ids");
    }
}
