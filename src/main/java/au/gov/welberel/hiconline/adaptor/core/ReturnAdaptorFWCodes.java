package au.gov.welberel.hiconline.adaptor.core;

import au.gov.welberel.hiconline.handler.api.ReturnProtocolCodes;
import au.gov.welberel.hiconline.logic.spi.ReturnLogicSpiCodes;

/**
 * Codes here share one number space with the protocol and logic SPI codes they extend, so a new
 * value must not reuse a number defined in either parent.
 */
public interface ReturnAdaptorFWCodes extends ReturnProtocolCodes,ReturnLogicSpiCodes {
	/** An attempt to login to PKI services failed. */
	public static final int CODE_PKI_LOGIN_FAILURE = 1006;
	
	/** Create Cryptostore failure. */
	public static final int CODE_CREATE_CRYPTOSTORE_FAILURE = 1015;
	
	// 1700-1799 = exchange spi specific status codes
	public static final int CODE_SQL_FAILURE = 1701;
	public static final int CODE_XML_JAVA_CONVERSION_FAILURE = 1702;
	public static final int CODE_API_SESSION_DOES_NOT_EXIST = 1703;
	public static final int CODE_DESECURE_FAILURE = 1704;
	public static final int CODE_SECURE_FAILURE = 1705;
	public static final int CODE_NO_CONFIGURED_LOGIC_PACKS = 1717;
	public static final int CODE_UNDETERMINED_CONTENT_TYPE = 1720;
	public static final int CODE_HCI_TOKEN_VERIFY_FAIL = 1722;
	
		// Sender SHALL NOT attempt to deliver this message again
		public static final int CODE_RESPONSE_REJECTED = 1723;
	
		// Sender SHALL attempt to deliver this message again at a later time
		public static final int CODE_RESPONSE_RETRY = 1724;
	
		//inbound claims specific error
		public static final int CODE_UNKNOWN_ERROR_IN_BPM = 1726;
	
		public static final int CODE_UNEXPECTED_WM_ERROR = 1728;

	
	// 2000-2099 = exchange level status codes
	public static final int CODE_TRANSMISSION_TYPE_INVALID = 2002;
	public static final int CODE_NO_TRANSMISSION_EXISTS = 2003;
	public static final int CODE_ERROR_TEXT_NOT_FOUND= 2060;

	// 3000-3099 = exchange level status codes specific to Medicare Australia claiming
	public static final int CODE_TRANSMISSION_DATE_OUT_OF_VALID_PERIOD= 3017;

	// 8000-8999 = exchange level status codes specific to Medicare Australia reports, messages
	public static final int CODE_REQUEST_CONTAINS_HEADER_ONLY= 8011;

	// 9000-9999 = exchange level status codes specific to Medicare Australia
	public static final int CODE_CRYPTOSTORE_PASSPHRASE_CHANGE_ERROR = 9106;
	public static final int CODE_PRIVATE_KEY_IMPORT_ERROR = 9107;
	public static final int CODE_HIC_PUBLIC_CERTIFICATE_IMPORT_ERROR = 9108;
	public static final int CODE_FILE_ACCESS_ERROR = 9109;
	public static final int CODE_FILE_CREATE_ERROR = 9110;
	public static final int CODE_INVALID_CRYPTOSTORE_LOCATION = 9111;
	public static final int CODE_LOCATION_CERT_NOT_FOUND = 9112;
	public static final int CODE_HUB_DESECURE_FAILURE = 9121;
	public static final int CODE_CERT_NOT_FOUND = 9127;
	public static final int CODE_TOO_MANY_CONTENTS_IN_TRANSMISSION= 9328;

	// Both product name and version must be supplied
	public static final int CODE_NO_PRODUCT_INFO = 9374;
}
