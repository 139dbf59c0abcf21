package au.gov.welberel.mecpms.lib.utility;

/**
 * <p>Utility class containing static methods for manipulating names</p>
 * 
 *
 */
public class NameStringUtil
{
    /**
     * <p>
     * Check that a name is in a suitable format. Names may contain
     * apostrophes, dashes and spaces.
     * </p>
     * <p>
     * False is returned if the name does not start with the allowed pattern,
     * or if a space is directly next to an apostrophe or a dash.
     * </p>
     * 
     * @param	name to be tested for legal structure 
     * @return	true there is a valid pattern
     */
	public static boolean isValidName(String name) 
	{
		// True only when the name starts with the allowed characters and has no space next to an
		// apostrophe or dash.
		boolean result = false;
		// AAA Check it starts with a leegal charater
		if (StringUtil.hasPatternStart(StringUtil.charPad("O",40),"X'- ",1,name)) { 
			// AAA Reject these wierd combinations
			if (name.contains(" \'") || name.contains(" -") || name.contains("\' ") || name.contains("- ")) {
				// Not allowed
			} else {
				// Ok to add
				result = true;
			} // end if
		} else {
			// Has a pattern not allowed at the beginning
		} // end hasPattern
		// A null name is passed to hasPatternStart, and would throw in the contains checks if that
		// call returned true.
		return result;
	}

}
