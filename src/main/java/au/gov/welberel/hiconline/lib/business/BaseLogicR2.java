package au.gov.welberel.hiconline.lib.business;

/**
 * BaseLogicR2 provides shared pluralisation code for hiconline classes.
 * It can be subclassed by system developers to provide their own default implementation.
 * Changes default pluralisation and singularisation algorithms by:
 * adding an s to a word, eg. cat becomes cats.
 *
 */
public abstract class BaseLogicR2 extends BaseLogic {

	public BaseLogicR2() {}

	public BaseLogicR2(String name) {
		super(name);
	}

	public static String toPlural(String singular) {

		int len = singular == null ? 0 : singular.length();

		// Null or empty input gives null; words ending in "s" are unchanged, and "y" becomes
		// "ies", e.g. "category" gives "categories".
		return len == 0 ? null : singular.endsWith("s") ? singular : singular.endsWith("y") ? new StringBuffer().append(singular.substring(0, len - 1)).append("ies").toString() : new StringBuffer().append(singular).append("s").toString();
	}

	public static String toSingular(String plural) {

		int len = plural == null ? 0 : plural.length();

		// Reverses toPlural: "ies" becomes "y", "ss" stays, and one trailing "s" is dropped, e.g.
		// "claims" gives "claim".
		return len == 0 ? null : plural.endsWith("ies") ? new StringBuffer().append(plural.substring(0, len - 3)).append("y").toString() : plural.endsWith("ss") ? plural : plural.endsWith("s") ? plural.substring(0, len - 1) : plural;
	}
}
