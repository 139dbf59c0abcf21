package au.gov.welberel.hiconline.lib.business;

public class ReturnCommonMapper
extends StatusCodeMapper
implements ReturnCommonCodes {

    /**
     * Created eagerly during class initialisation, so the base mapper's own singleton must already
     * exist when the constructor below passes it as the parent.
     */
    private static ReturnCommonMapper s_instance = new ReturnCommonMapper();

    /**
     * Returns the shared instance typed as the base class; callers only need mapCode and addCode.
     */
    public static StatusCodeMapper getInstance() {
        return s_instance;
    }

    /**
     * Codes added here take priority over the parent; any code not found here, such as an unknown
     * value, falls back to the base mapper, which only knows 0.
     */
    public ReturnCommonMapper() {
        // The parent chain lets lookups reach the base mapper's "OK" text, although code 0 is
        // shadowed by the entry added on the next line.
        super(new StatusCodeMapper[] {StatusCodeMapper.getInstance()});
        // Overrides the parent's "OK" text for code 0, so mapCode(0) on this mapper returns this
        // sentence.
        addCode(0, "The task has been completed successfully.");
        addCode(1007, "Transmission failure.");
        addCode(1008, "Medicare Australia Online Claiming already operational");
        addCode(1010, "Medicare Australia Online Claiming session already exists");
        addCode(1011, "Unable to find Java Virtual machine library");
        addCode(1012, "The CLASSPATH environment variable cannot be found");
        addCode(1013, "Unable to locate the base Java Classes");
        addCode(1014, "Unable to locate the EasyclaimAPI class");
        addCode(1016, "Config file not found, cannot be opened or file type incorrect. Check path.");
        addCode(1017, "Config file already loaded. No action taken");
        addCode(1018, "Config parameters does not exist or not defined for this DLL version");
        // Codes in the 1000 range describe local setup and configuration failures reported before
        // any transmission.
        addCode(1019, "Config parameter cannot be set as Medicare Australia Online Claiming already operational (ie. loadEasyclaim already called)");
        addCode(1998, "An undefined error has been detected in C DLL");
        addCode(1999, "An undefined error has been detected in Java API");
        addCode(2001, "A claim is in progress and cannot be modified");
        addCode(2018, "Data validation, cross field validations or unacceptable errors have been detected and not corrected OR data has been changed and not validated before submission. Correct any errors and resubmit.");
        addCode(2020, "Invalid file path type");
        addCode(2021, "Invalid directory or directory not found");
        addCode(2025, "The maximum number of child business objects for the parent business object type has been reached");
        addCode(2026, "An out of sequence function call has occurred");
        addCode(2030, "The data element being set is inconsistent with other data elements already set OR a data element has been set and a related conditionally required data element has not been set.");
        addCode(2034, "The OutputBuffer allocated is too small for the data being retrieved");
        addCode(2050, "Unable to map specified PathOfObject to an existing business object");
        addCode(2051, "The position of the business object in the hierarchy of business object types is invalid");
        addCode(2999, "An error has been detected whilst executing a function within the Client Adaptor");
        // Codes in the 3000 range cover communication, encryption and signing failures between the
        // Client Adaptor and the central site.
        addCode(3001, "Communication error. Check that you have a current internet session. For further assistance contact the Medicare Australia eBusiness Service Centre.");
        addCode(3002, "The response from the central site was not received within the permitted response time.");
        addCode(3003, "The Medicare Australia server is not operational. Try again later. If the problem persists, contact the Medicare Australia eBusiness Service Centre.");
        addCode(3004, "The request cannot be dealt with at this time because real-time processing is not available or the system is down. Contact the Medicare Australia eBusiness Service Centre for further assistance.");
        addCode(3005, "The message format received by the Client Adaptor was not valid (PKI)");
        addCode(3006, "The message could not be decrypted. Contact the Medicare Australia eBusiness Service Centre for further assistance.");
        addCode(3007, "The Client Adaptor could not decrypt the return message. Contact the Medicare Australia eBusiness Service Centre for further assistance.");
        addCode(3008, "The sending Location could not be identified at the Client Adaptor");
        addCode(3009, "The Medicare Australia signing certificate could not be found in the PSI store OR the passphrase used did not match the Individual certificate. If problem persists contact the Medicare Australia eBusiness Service Centre.");
        addCode(3010, "The data has been corrupted in transmission");
        addCode(3011, "The transmission received at the Client Adaptor was not encrypted.");
        addCode(3012, "The message received at the Client Adaptor was not signed. Messages should be signed by the sending Location.");
        addCode(3013, "The signing Location is unknown. For further assistance contact the Medicare Australia eBusiness Service Centre.");
        addCode(3014, "The internal message format is invalid. Contact the Medicare Australia eBusiness Service Centre for further assistance.");
        addCode(3015, "The response could not be secured. Contact the Medicare Australia eBusiness Service Centre for further assistance.");
        addCode(3016, "The supplied location ID does not match the HCL For further assistance contact the Medicare Australia eBusiness Service Centre. [No longer used]");
        addCode(3018, "Data content of the message received by the Client Adaptor is unrecognisable");
        addCode(3019, "Data content of the message received by the Client Adaptor is missing or exceeds the maximum allowable size");
        addCode(3020, "The message format received at the Server was not valid (PKI). Contact the Medicare Australia eBusiness Service Centre for further assistance.");
        addCode(3028, "HTTP 1.0 response code 202 returned");
        addCode(3029, "HTTP redirection attempted");
        addCode(3030, "HTTP client error");
        addCode(3032, "Bad Gateway encountered");
        addCode(3038, "Authentication failed at proxy server. Session element AuthProxyName contains proxy name at which failure occurred. Set AuthProxyUserId and AuthProxyPasswd to provide authentication at the proxy.");
        // This code is distinct from the other transmission failures because the claim may still
        // have been processed, so callers should not assume that a resend is harmless.
        addCode(3039, "An error occurred during transmission to Medicare Australia. It is unknown whether the claim was processed. Contact the Medicare Australia eBusiness Service Centre.");
        addCode(3041, "Test transmissions are not supported for this business function at this time");
        // Codes in the 9000 range are rejections of authorisation, certificates or data content.
        addCode(9001, "The Location is not authorised to undertake Online Claiming transactions. The transmission has been rejected. Contact the Medicare Australia eBusiness Service Centre for further assistance.");
        addCode(9007, "The Location is not authorised to undertake the function on the date of transmission. The transmission has been rejected. Contact the Medicare Australia eBusiness Service Centre for further assistance.");
        addCode(9101, "Invalid Passphrase. The Passphrase entered does not match the passphrase for this Location certificate.");
        addCode(9102, "The Location Certificate (HCL) has expired. Contact the Registration Authority.");
        addCode(9103, "The token relating to the individual certificate could not be found");
        addCode(9104, "The Individual Certificate (HCI) has expired");
        addCode(9105, "Invalid certificate type. The certificate type is either location or individual");
        addCode(9201, "Invalid format for data item");
        addCode(9202, "Invalid value for data item. The data element does not comply with the values permitted or has failed a check digit check.");
        addCode(9204, "Date in future. The date supplied must not be in the future");
        addCode(9210, "Date of service must be no more than two years in the past");
        addCode(9388, "Request must specify one or more Transaction Ids");
    }
}
