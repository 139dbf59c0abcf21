package au.gov.welberel.hiconline.lib.utility;

import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Static string helpers for padding, XML entity conversion, pattern checks, parsing with defaults
 * and splitting. Most methods return the input unchanged when it is null or empty, but
 * removeSpaces, substitute, isValidString and arrayToString dereference their argument directly.
 */
public class StringUtil {
    public static final String SINGLE_QUOTE = "'";
    public static final String DOUBLE_QUOTE = "\"";

    public static final String VALUE_AMPERSAND = "&amp;";
    public static final String VALUE_GREATER_THAN = "&gt;";
    public static final String VALUE_LESS_THAN = "&lt;";
    public static final String VALUE_SINGLE_QUOTE = "&apos;";
    public static final String VALUE_DOUBLE_QUOTE = "&quot;";

    private StringUtil() {
        // class with static only methods.
        // object of this class cannot be created
    }

    /**
     * Method to remove a character from a string starting from the position
     * provided until the end of the string.
     * @param original the string to remove a char from
     * @param c the character that needs to removed
     * @param startingPos the index from where to start the removal process
     * @return string with characters removed
     */
    public static String removeChar(final String original, final char c, final int startingPos) {
        // The substring call throws StringIndexOutOfBoundsException when startingPos is negative
        // or past the end; it never returns null, so that clause never short-circuits.
        if (original == null || original.length() == 0 || original.substring(startingPos) == null) {
            return original;
        }

        // Only the tail from startingPos is scanned; the head is later copied back unchanged.
        final String partiallyModifiedString = original.substring(startingPos);
        // The array is sized for the whole tail, so slots after counter stay as the char 0. The
        // later trim() removes them, because trim strips every char at or below a space.
        final char[] newChars = new char[partiallyModifiedString.length()];

        int counter = 0;
        for (int i = 0; i < partiallyModifiedString.length(); i++) {
            if (partiallyModifiedString.charAt(i) != c) {
                newChars[counter++] = partiallyModifiedString.charAt(i);
            }
        }

        final String modifiedString;
        // This is true only when startingPos equals the length, leaving an empty tail, so the
        // original string comes back as it was.
        if (newChars.length == 0) {
            modifiedString = original;
        } else {
            // The trim also strips leading and trailing whitespace from the kept tail. For
            // example, removeChar("a-b- ", '-', 1) gives "ab".
            modifiedString = original.substring(0, startingPos) + new String(newChars).trim();
        }
        return modifiedString;
    }

    /**
     * Left-pads num with zeros to exactly length chars, or keeps only its last length chars. For
     * example, ("42", 5) gives "00042", ("123456", 3) gives "456", and null gives all zeros.
     */
    public static String formatLengthNum(final String num, final int length) {
        String formatNum = formatDefaultString(length, '0');

        if (num == null) {
            formatNum += "0";
        } else {
            formatNum += num;
        }

        // The zero prefix guarantees at least length chars, so this substring cannot go negative
        // for length >= 0.
        return formatNum.substring(formatNum.length() - length);
    }

    /**
     * A negative length throws NegativeArraySizeException when the array is created.
     */
    public static String formatDefaultString(final int lengthOfDefaultString, final char defaultChar) {
        final char[] defaultChars = new char[lengthOfDefaultString];

        for (int i = 0; i < lengthOfDefaultString; i++) {
            defaultChars[i] = defaultChar;
        }

        return new String(defaultChars);
    }

    /**
     * Turns the five XML entities back into plain characters. Ampersand is decoded last, so
     * "&amp;lt;" ends up as "&lt;", not "<".
     */
    public static String convertSpecialChars(final String value) {
        int j = 0;
        String retStr = value;

        // A null value throws here.
        for (int i = 0; i < retStr.length(); i++) {
            j = retStr.indexOf(VALUE_GREATER_THAN);

            if (j == -1) {
                break;
            } else {
                retStr = retStr.substring(0, j) + ">" + retStr.substring(j + VALUE_GREATER_THAN.length());

                i = j + VALUE_GREATER_THAN.length() - 1;
            }
        }

        for (int i = 0; i < retStr.length(); i++) {
            j = retStr.indexOf(VALUE_LESS_THAN);

            if (j == -1) {
                break;
            } else {
                retStr = retStr.substring(0, j) + "<" + retStr.substring(j + VALUE_LESS_THAN.length());

                i = j + VALUE_LESS_THAN.length() - 1;
            }
        }

        for (int i = 0; i < retStr.length(); i++) {
            j = retStr.indexOf(VALUE_SINGLE_QUOTE);

            if (j == -1) {
                break;
            } else {
                retStr = retStr.substring(0, j) + SINGLE_QUOTE + retStr.substring(j + VALUE_SINGLE_QUOTE.length());

                i = j + VALUE_SINGLE_QUOTE.length() - 1;
            }
        }

        for (int i = 0; i < retStr.length(); i++) {
            j = retStr.indexOf(VALUE_DOUBLE_QUOTE);

            if (j == -1) {
                break;
            } else {
                retStr = retStr.substring(0, j) + DOUBLE_QUOTE + retStr.substring(j + VALUE_DOUBLE_QUOTE.length());

                i = j + VALUE_DOUBLE_QUOTE.length() - 1;
            }
        }

        // Each pass searches from i, which marks the position just after the last decoded "&".
        for (int i = 0; i < retStr.length(); i++) {
            j = retStr.indexOf(VALUE_AMPERSAND, i);

            if (j == -1) {
                break;
            } else {
                // A decoded "&" is never read again, so it cannot join the text after it into a
                // new entity.
                retStr = retStr.substring(0, j) + "&" + retStr.substring(j + VALUE_AMPERSAND.length());

                // After the increment, the next search starts just past the decoded "&".
                i = j;
            }
        }

        return retStr;
    }

    /**
     * Encodes & < > ' and " as XML entities. A null value throws from the StringBuffer
     * constructor.
     */
    public static String replaceReservedXmlChars(final String value) {
        StringBuffer retValue = new StringBuffer(value);

        for (int i = 0; i < retValue.length(); i++) {
            final char c = retValue.charAt(i);

            if (c == '&') {
                // Every entity starts with '&', which is not among the five checked chars, so the
                // scan meets it without re-encoding it. Each check reads the saved char c, so only
                // one replacement happens per position.
                retValue = retValue.replace(i, i + 1, VALUE_AMPERSAND);
            }

            if (c == '<') {
                retValue = retValue.replace(i, i + 1, VALUE_LESS_THAN);
            }

            if (c == '>') {
                retValue = retValue.replace(i, i + 1, VALUE_GREATER_THAN);
            }

            if (c == '\'') {
                retValue = retValue.replace(i, i + 1, VALUE_SINGLE_QUOTE);
            }

            if (c == '"') {
                retValue = retValue.replace(i, i + 1, VALUE_DOUBLE_QUOTE);
            }
        }

        return retValue.toString();
    }

    /**
     * Expands a type string into the set of allowed chars. For example, "Nx" gives the digits
     * followed by 'x', because only N/n, A, a, C and X are expanded and other chars count as
     * themselves. Null or empty input gives "".
     */
    protected static String getValidChars(final String type) {
        String validTypes = "";
        if ((type != null) && (type.length() > 0)) {
            for (int i = 0; i < type.length(); i++) {
                final char c = type.charAt(i);
                if ((c == 'N') || (c == 'n')) {
                    validTypes += "0123456789";
                } else if (c == 'A') {
                    validTypes += "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
                } else if (c == 'a') {
                    validTypes += "abcdefghijklmnopqrstuvwxyz";
                } else if (c == 'C') {
                    validTypes += "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
                } else if (c == 'X') {
                    validTypes += "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
                } else {
                    validTypes += c;
                }
            }
        }
        return validTypes;   
    }

    /**
     * Nothing can be at an 'O' position here, because a null type allows an empty set.
     */
    public static boolean hasPattern(final String requiredPattern, final String value) {
        return hasPattern(requiredPattern, null, value);
    }
    
    /**
     * Checks if the value has the expected pattern.
     *
     * @param requiredPattern Expected pattern against which the value has to be
     * checked. The format of the pattern is: N - numeric
     * A - upper case alphabetics
     * a - lower case alphabetics
     * C - alphabetics
     * X - alphanumerics
     * O - any character allowed by the given type
     * <Any other character> - exact character that has to
     * match Example: A pattern of AAA.NNNNNN will match any field value like
     * SMI.123456, XYZ.000000
     * @param type characters allowed at the 'O' positions of the pattern
     * @param value Field value
     * @return result <code>true</code> if the format matches the request
     * otherwise <code>false</code>
     */
    public static boolean hasPattern(final String requiredPattern, final String type, final String value) {
        // A length mismatch or a null argument always fails, so the pattern must cover the value
        // exactly.
        if ((value != null) && (requiredPattern != null) && (value.length() == requiredPattern.length())) {
            // look for the required format & length
            boolean result = true;
            final String validTypes = getValidChars(type);
            // The loop stops at the first position that fails.
            for (int i = 0; (result) && (i < value.length()); i++) {
                final char c = value.charAt(i);
                final char req = requiredPattern.charAt(i);
                // Upper and lower case mean the same for n, c and x, but A and a differ, and only
                // upper-case 'O' reads the type set.
                if ((req == 'n') || (req == 'N')) {
                    result = (c >= '0') && (c <= '9');
                } else if ((req == 'c') || (req == 'C')) {
                    result = ((c >= 'A') && (c <= 'Z') || (c >= 'a') && (c <= 'z'));
                } else if (req == 'A') {
                    result = (c >= 'A') && (c <= 'Z');
                } else if (req == 'a') {
                    result = (c >= 'a') && (c <= 'z');
                } else if ((req == 'x') || (req == 'X')) {
                    result = (((c >= 'A') && (c <= 'Z')) || ((c >= 'a') && (c <= 'z')) || ((c >= '0') && (c <= '9')));
                } else if (req == 'O') {
                    result = validTypes.indexOf(c) != -1;
                } else {
                    result = (req == c);
                }
            }
            return result;
        } else {
            return false;
        }
    }

    /**
     * Checks if the value matches the start of the expected pattern.
     *
     * @param requiredPattern Expected pattern against which the value has to be
     * checked, in the format described for hasPattern
     * @param reqNumber minimum length of the value
     * @param value Field value
     * @return result <code>true</code> if the format matches the request
     * otherwise <code>false</code>
     */
    public static boolean hasPatternStart(final String requiredPattern, final int reqNumber,
            final String value) {
        // A null type means 'O' positions in the pattern can never match.
        return hasPatternStart(requiredPattern, null, reqNumber, value);
    }

    /**
     * Checks if the value matches the start of the expected pattern.
     *
     * @param requiredPattern Expected pattern against which the value has to be
     * checked, in the format described for hasPattern
     * @param type characters allowed at the 'O' positions of the pattern
     * @param reqNumber minimum length of the value
     * @param value Field value
     * @return result <code>true</code> if the format matches the request
     * otherwise <code>false</code>
     */
    public static boolean hasPatternStart(final String requiredPattern, final String type,
            final int reqNumber, final String value) {
        // The value is a prefix of the pattern, at least reqNumber long and no longer than the
        // pattern. For example, pattern "NNNN" with reqNumber 2 accepts "12" and "1234" but
        // rejects "1" and "12345".
        if ((requiredPattern != null) && (value != null) && (requiredPattern.length() >= reqNumber)
                && (value.length() <= requiredPattern.length())
                && (value.length() >= reqNumber)) {
            // look for the required format & length
            return hasPattern(requiredPattern.substring(0, value.length()), type, value);
        } else {
            return false;
        }
    }

    /**
     * Method to build a string of the kind XXX repeated so many times.
     *
     * @param patternType X, N, A, a, C or O
     * @param length The length required
     * @return string that is the pattern repeated so many times
     */
    public static String patternSizer(final String patternType, final int length) {
        // build the specific string based on type
        String str = null;
        // Throws NullPointerException for a null patternType. Any unknown type returns null.
        if (patternType.equals("X")) {
            // This seed has 19 chars while the others have 20. The doubling loop and the final cut
            // still give the requested length.
            str = "XXXXXXXXXXXXXXXXXXX";
        } else if (patternType.equals("N")) {
            str = "NNNNNNNNNNNNNNNNNNNN";
        } else if (patternType.equals("A")) {
            str = "AAAAAAAAAAAAAAAAAAAA";
        } else if (patternType.equals("a")) {
            str = "aaaaaaaaaaaaaaaaaaaa";
        } else if (patternType.equals("C")) {
            str = "CCCCCCCCCCCCCCCCCCCC";
        } else if (patternType.equals("O")) {
            str = "OOOOOOOOOOOOOOOOOOOO";
        } else {
            return null;
        }

        // increase size it enough
        while (str.length() < length) {
            // Doubling reaches the length in a logarithmic number of steps. For example, 19 → 38 →
            // 76 for length 50, then cut to 50.
            str += str;
        }

        // return the right length
        return str.substring(0, length);
    }

    /**
     * Method to return true if the String is empty or null
     *
     * @param value value to check
     * @return result
     */
    public static boolean isEmptyString(final String value) {
        return ((value == null) || (value.length() == 0));
    }

    /**
     * Helper method to parse a String and return its value as an int.
     *
     * @param value the String to parse
     * @param defaultVal value if there was error.
     * @return int value or the default value if major errors.
     */
    public static int parseInt(final String value, final int defaultVal) {
        // An empty, null or unparseable value gives defaultVal. Out-of-range numbers also raise
        // NumberFormatException, so they fall back to the default.
        int n = defaultVal;

        try {
            if (value != null && value.length() > 0) {
                n = Integer.parseInt(value);
            }
        } catch (final NumberFormatException nfe) {
            // nothing to do - use default value
        }

        return n;
    }

    /**
     * Helper method to parse a String and return its value as a long.
     *
     * @param value the String to parse
     * @param defaultVal value if there was error.
     * @return long value or the default value if major errors.
     */
    public static long parseLong(final String value, final long defaultVal) {
        long n = defaultVal;

        try {
            // Long.parseLong does not trim, so surrounding spaces give the default.
            if (value != null && value.length() > 0) {
                n = Long.parseLong(value);
            }
        } catch (final NumberFormatException nfe) {
            // nothing to do - use default value
        }

        return n;
    }

    /**
     * Helper method to parse a String and return its value as an double.
     *
     * @param value the String to parse
     * @param defaultVal value if there was error.
     * @return double value or the default value if major errors.
     */
    public static double parseDouble(final String value, final long defaultVal) {
        // The default is declared long and widened to double.
        double d = defaultVal;

        try {
            if (value != null && value.length() > 0) {
                d = Double.parseDouble(value);
            }
        } catch (final NumberFormatException nfe) {
            // nothing to do - use default value
        }

        return d;
    }

    /**
     * Method to remove extra characters conforming to specific format requested.
     * The format of the type is: N - numeric
     * A - upper case alphabetics
     * a - lower case alphabetics
     * C - alphabetics
     * For any other type all characters are kept.
     *
     * @param typeRequested type as described above
     * @param str the String to clean up
     * @return cleaned up string.
     */
    public static String removeExtraChars(final char typeRequested, final String str) {
        // Unknown type chars keep every character, so the input comes back as the same instance.
        if ((str == null) || (str.length() == 0)) {
            return str;
        }
        final char[] cArray = str.toCharArray();
        int counter = 0;
        for (int i = 0; i < cArray.length; i++) {
            final char c = cArray[i];
            if ((typeRequested == 'n') || (typeRequested == 'N')) {
                if ((c >= '0') && (c <= '9')) {
                    // Writing in place is fine because counter never passes i.
                    cArray[counter++] = c;
                }
            } else if ((typeRequested == 'c') || (typeRequested == 'C')) {
                if (((c >= 'A') && (c <= 'Z')) || ((c >= 'a') && (c <= 'z'))) {
                    cArray[counter++] = c;
                }
            } else if (typeRequested == 'A') {
                if ((c >= 'A') && (c <= 'Z')) {
                    cArray[counter++] = c;
                }
            } else if (typeRequested == 'a') {
                if ((c >= 'a') && (c <= 'z')) {
                    cArray[counter++] = c;
                }
            } else {
                cArray[counter++] = c;
            }
        }
        String retString = null;
        // When nothing was removed, the original instance is returned rather than a copy.
        if (counter == cArray.length) {
            retString = str;
        } else {
            retString = new String(cArray, 0, counter);
        }
        return retString;
    }

    /**
     * Method to remove extra characters conforming to specific format requested.
     * The format of the type is: N - numeric
     * A - upper case alphabetics
     * a - lower case alphabetics
     * C - alphabetics
     * X - alphanumerics
     * <Any other character> - that character itself
     * Characters not allowed by the type are removed.
     *
     * @param type type as described above
     * @param str the String to clean up
     * @return cleaned up string.
     */
    public static String removeExtraChars(final String type, final String str) {
        // A null or empty type returns str unfiltered, while an unknown letter is taken literally.
        // For example, type "N-" keeps digits and '-'.
        if ((str == null) || (str.length() == 0) || (type == null) || (type.length() == 0)) {
            return str;
        }
        final String validTypes = getValidChars(type);
        final char[] cArray = str.toCharArray();
        int counter = 0;

        for (int i = 0; i < str.length(); i++) {
            if (validTypes.indexOf(str.charAt(i)) > -1) {
                cArray[counter++] = str.charAt(i);
            }
        }
        String retString = null;
        if (counter == cArray.length) {
            retString = str;
        } else {
            retString = new String(cArray, 0, counter);
        }
        return retString;
    }

    /**
     * Method to trim a string to be not more than a certain length.
     *
     * @param str the String to trim
     * @param length the length required
     * @return the trimmed string
     */
    public static String trimString(final String str, final int length) {
        String trimmedString = null;
        // Only shortens; a shorter string is never padded. A negative length throws from
        // substring.
        if ((str == null) || (str.length() == 0) || (str.length() <= length)) {
            trimmedString = str;
        } else {
            trimmedString = str.substring(0, length);
        }
        return trimmedString;
    }

    /**
     * Method to remove all spaces from a string.
     *
     * @param str the String to trim
     * @return the string with all spaces removed
     */
    public static String removeSpaces(final String str) {
        // Throws for a null str. Only the StringTokenizer default delimiters (space, tab, newline,
        // carriage return, form feed) count as spaces.
        String modifiedString = "";
        final StringTokenizer st = new StringTokenizer(str.trim());
        final int size = st.countTokens();
        for (int i = 0; i < size; i++) {
            modifiedString += st.nextToken();
        }
        return modifiedString;
    }

    public static String[] split(final String string, final String sepToken) {
        if (string == null) {
            return new String[0];
        } else {
            // StringTokenizer treats sepToken as a set of single-char delimiters, not as one
            // string, and drops empty tokens. For example, "a,,b" with "," gives ["a","b"].
            final StringTokenizer st =
                (sepToken == null) ?
                        new StringTokenizer(string) :
                        new StringTokenizer(string, sepToken);
            final String[] final_strings = new String[st.countTokens()];
            for (int i = 0; i < final_strings.length; i++) {
                final_strings[i] = st.nextToken();
            }
            return final_strings;
        }
    }

    public static String[] splitAndTrim(final String string, final String sepToken) {
        if (string == null) {
            return new String[0];
        } else {
            final String[] tokens = split(string, sepToken);
            for (int i = 0; i < tokens.length; i++) {
                tokens[i] = tokens[i].trim();
            }
            return tokens;
        }
    }

    /**
     * A literal, non-regex replace-all. Null string or from throws, and an empty from is unsafe to
     * pass.
     */
    public static String substitute(final String string, final String from, final String to) {
        int fromIndex = 0;
        int stringIndex = string.indexOf(from, fromIndex);

        // return original string when required substring is not present.
        if (stringIndex < 0) {
            return string;
        }

        final StringBuffer changed = new StringBuffer(string.length());

        while (true) {
            changed.append(string.substring(fromIndex, stringIndex));

            changed.append(to);

            // Scanning continues after the replaced text, so "to" is never searched again and
            // matches do not overlap. For example, "aaa" with "aa" → "b" gives "ba".
            fromIndex = stringIndex + from.length();

            // When a match ends the string there is no tail to append.
            if (fromIndex < string.length()) {
                stringIndex = string.indexOf(from, fromIndex);

                if (stringIndex < 0) {
                    changed.append(string.substring(fromIndex));

                    break;
                }
            } else {
                break;
            }
        }

        return changed.toString();
    }

    /**
     * Repeats the whole value string size times, so value may be longer than one char. For
     * example, ("ab", 3) gives "ababab".
     */
    public static String charPad(final String value, final int size) {
        final StringBuffer buf = new StringBuffer();

        for (int i = 0; i < size; i++) {
            buf.append(value);
        }

        return buf.toString();
    }

    public static String[] convertToStringArray(final Collection c) {
        final String[] a = new String[c.size()];
        final Iterator i = c.iterator();
        int index = 0;

        while (i.hasNext()) {
            // Throws ClassCastException if any element is not a String.
            a[index] = (String) i.next();
            index++;
        }

        return a;
    }

    /**
     * Returns the first disallowed char as a string, or null when all chars are allowed.
     * Disallowed chars are non-ASCII, '*', '<' and '>'. Throws for null val.
     */
    public static String isValidString(final String val) {
        String invalidStr = null;
        boolean invalidChar = false;
        char errorChar = 0;
        for (int i = 0; i < val.length(); i++) {
            final char c = val.charAt(i);
            if (c > 0x7F) { // nonascii
                invalidChar = true;
                errorChar = c;
                break;
            } else if (c == '*') {
                invalidChar = true;
                errorChar = c;
                break;
            } else if (c == '<') {
                invalidChar = true;
                errorChar = c;
                break;
            } else if (c == '>') {
                invalidChar = true;
                errorChar = c;
                break;
            }
        }
        if (invalidChar) {
            invalidStr = String.valueOf(errorChar);
        }
        return invalidStr;
    }

    public static String arrayToString(final String[] objArray, final String delimiter) {
        final StringBuffer sb = new StringBuffer();

        // An empty array gives "". Null elements are appended as "null".
        if (objArray.length > 0) {
            sb.append(objArray[0]);

            for (int i = 1; i < objArray.length; i++) {
                sb.append(delimiter);
                sb.append(objArray[i]);
            }
        }

        return sb.toString();
    }

    public static String[] quoteString(final String[] objArray, final String quote) {
        final String[] decorated = new String[objArray.length];

        for (int i = 0; i < objArray.length; i++) {
            final StringBuffer modifiedStr = new StringBuffer();
            modifiedStr.append(quote);
            modifiedStr.append(objArray[i]);
            modifiedStr.append(quote);
            decorated[i] = modifiedStr.toString();
        }

        return decorated;
    }
}
