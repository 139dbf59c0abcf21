/*
 * Builds the table of adaptor framework status codes and their message texts; it extends
 * StatusCodeMapper and implements ReturnAdaptorFWCodes so the code constants can be used without
 * qualification. One shared instance is created when the class loads and is returned by
 * getInstance. The constructor hands the protocol and logic SPI mappers to the superclass,
 * matching the two code interfaces that ReturnAdaptorFWCodes extends, then registers each
 * framework-level code with its text.
 */
package au.gov.welberel.hiconline.adaptor.core;

import au.gov.welberel.hiconline.handler.api.ReturnProtocolMapper;
import au.gov.welberel.hiconline.lib.business.StatusCodeMapper;
import au.gov.welberel.hiconline.logic.spi.ReturnLogicSpiMapper;

public class ReturnAdaptorFWMapper extends StatusCodeMapper implements ReturnAdaptorFWCodes {
	/**
	 * Built during class initialisation, so the protocol and logic SPI mappers' getInstance calls
	 * also run then; an exception in the constructor would surface as an
	 * ExceptionInInitializerError on first use of this class.
	 */
	private static ReturnAdaptorFWMapper s_instance = new ReturnAdaptorFWMapper();
	
	/**
	 * Returns the shared instance typed as the base StatusCodeMapper, so callers depend only on
	 * the base API.
	 */
	public static StatusCodeMapper getInstance() {
		return s_instance;
	}
	
	/**
	 * The constructor is public, so further instances can be built; each one repeats every
	 * registration below and is separate from the shared instance.
	 */
	public ReturnAdaptorFWMapper() {
		super(new StatusCodeMapper[] { ReturnProtocolMapper.getInstance(), ReturnLogicSpiMapper.getInstance()});

		// Registrations follow the numeric ranges in ReturnAdaptorFWCodes: 1006 and 1015 for PKI
		// login and crypto store setup, 1701-1728 for exchange SPI failures, 2002-2060, 3017 and
		// 8011 for exchange-level results, and 9106-9374 for crypto store, certificate, file and
		// product information problems.
		addCode(CODE_PKI_LOGIN_FAILURE, "PKI login failure.");
		addCode(CODE_CREATE_CRYPTOSTORE_FAILURE, "Create Cryptostore failure");
		
		addCode(CODE_SQL_FAILURE, "Sql failure");
		addCode(CODE_XML_JAVA_CONVERSION_FAILURE, "XML to JAVA classes conversion failure");
		addCode(CODE_API_SESSION_DOES_NOT_EXIST, "Client Adaptor session does not exist");
		addCode(CODE_DESECURE_FAILURE, "Desecure failure");
		addCode(CODE_SECURE_FAILURE, "Secure failure");
		addCode(CODE_NO_CONFIGURED_LOGIC_PACKS, "No logic packs have been loaded");
		addCode(CODE_UNDETERMINED_CONTENT_TYPE, "Unknown content type OR problem with configuration preventing ContentInfo lookup");
		
		// This text tells callers the failure is intermittent and a repeat call should succeed.
		addCode(CODE_HCI_TOKEN_VERIFY_FAIL, "Intermittent problem signing using the HCI token. Repeating the function call should be successful");		
		
		// Codes 1723 and 1724 form a pair for asynchronous responses: rejected for good, so the
		// sender must not redeliver, versus retry at a later time.
		addCode(CODE_RESPONSE_REJECTED, "The receiver has rejected this asynchronous response and will not accept it at any future time. The sender should take whatever action is appropriate to reverse the transaction that generated the response.");
		addCode(CODE_RESPONSE_RETRY, "The receiver is unable to accept this asynchronous response at this time - the sender should attempt to deliver the response at a later time");
		
		addCode(CODE_UNKNOWN_ERROR_IN_BPM, "The Business Process Manager has been unable to accept the claim request due to an unknown error");
		
		addCode(CODE_UNEXPECTED_WM_ERROR, "An undetermined error has occurred processing the request in the BPM");
		
		addCode(CODE_TRANSMISSION_TYPE_INVALID, "Missing or invalid transmission content type");
		addCode(CODE_NO_TRANSMISSION_EXISTS, "No transmission exists");
		addCode(CODE_ERROR_TEXT_NOT_FOUND, "Text for requested return code not found. Either the Medicare CA ErrorList.properties file not found or is out of date.");
		
		
		addCode(CODE_TRANSMISSION_DATE_OUT_OF_VALID_PERIOD, "The transmission date is not the current date. Check the system date set in the transmitting computer.");
		addCode(CODE_REQUEST_CONTAINS_HEADER_ONLY, "The report contains header information only");
		
		
		addCode(CODE_CRYPTOSTORE_PASSPHRASE_CHANGE_ERROR, "Could not change passphrase. Ensure original passphrase entered is correct, the new passphrase differs from the old passphrase and that the new passphrase conforms to passphrase requirements.");
		addCode(CODE_PRIVATE_KEY_IMPORT_ERROR, "The private keys specified could not be imported. Please check the input filenames. If the problem persists call the Medicare Australia eBusiness Service Centre");
		addCode(CODE_HIC_PUBLIC_CERTIFICATE_IMPORT_ERROR, "The Medicare Australia Public Certificates could not be imported. Please check the input filenames. If the problem persists call the Medicare Australia eBusiness Service Centre.");
		addCode(CODE_FILE_ACCESS_ERROR, "One or more of the specified files could not be accessed. Please ensure the filenames are correct, and you have read access to them");
		addCode(CODE_FILE_CREATE_ERROR, "Could not create one or more destination files.  Please ensure you have write access to the destination directory and sufficient space available");
		addCode(CODE_INVALID_CRYPTOSTORE_LOCATION, "If createCryptoStore - a PSI Store already exists in the nominated folder. Otherwise a problem has been encountered using PKI services. Repeating the function call should be successful");
		addCode(CODE_LOCATION_CERT_NOT_FOUND, "Location signing Certificate not found in the PSI Store.");
		addCode(CODE_HUB_DESECURE_FAILURE, "Desecure failure at Medicare Australia. Contact the PKI Customer Service Centre for assistance");
		addCode(CODE_CERT_NOT_FOUND, "Requested Location Encryption Certificate not found in the PSI Store.");

		addCode(CODE_TOO_MANY_CONTENTS_IN_TRANSMISSION, "The maximum number of contents allowable in this transmission has been reached");

		addCode(CODE_NO_PRODUCT_INFO, "Both product name and version must be supplied");
	}
}
