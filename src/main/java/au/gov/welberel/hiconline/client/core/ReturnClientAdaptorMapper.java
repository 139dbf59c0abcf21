/*
 * Maps return codes to texts for the client session. Its one shared instance looks up its own
 * codes and passes any other code to the adaptor framework's mapper, given to the parent
 * constructor.
 */
package au.gov.welberel.hiconline.client.core;

import au.gov.welberel.hiconline.adaptor.core.ReturnAdaptorFWMapper;
import au.gov.welberel.hiconline.lib.business.StatusCodeMapper;

/**
 * Texts of the return codes that the client session's controllers set; codes not added here are
 * looked up in the adaptor framework's mapper.
 */
public class ReturnClientAdaptorMapper extends StatusCodeMapper {
	/**
	 * Created eagerly when the class loads; getInstance always returns this one object.
	 */
	private static ReturnClientAdaptorMapper s_instance = new ReturnClientAdaptorMapper();

	public static StatusCodeMapper getInstance() {
		return s_instance;
	}

	public ReturnClientAdaptorMapper() {
		// The framework mapper is the only fallback in the array; codes added below take priority
		// over it, e.g. 2027 is "No report exists in the session".
		super(new StatusCodeMapper[] { ReturnAdaptorFWMapper.getInstance() });

		addCode(1715, "The logic pack version of the added content does not match the loaded logic pack");
		addCode(1718, "No further report exists in the response");
		addCode(1719, "No external content exists");
		addCode(2005, "No authorised content exists in the session");
		addCode(2007, "The transmission contains fewer contents than the content type requires");
		addCode(2012, "The transmission and the content are not of the same type or version");
		addCode(2013, "A report already exists in the session");
		addCode(2022, "No matching report found");
		addCode(2027, "No report exists in the session");
		addCode(2035, "The function cannot be performed at this point of the session");
		addCode(2052, "This function can only be performed on interactive claims");
		addCode(9327, "The content does not match the type of the content in the session");
		addCode(9501, "A report is available");
		addCode(9502, "More than one report is available");
	}
}
