package au.gov.welberel.mecpms.lib.utility;

/**
 *  A set of static utility methods to manipulate strings
 */
public class StringUtil {
  /**
   *  Private constructor to stop the instantiation
   */
  private StringUtil() {

  }

  /**
   *  Convert all the standard xml encoded entities to their original character encodings
   */
  public static String convertSpecialChars( String s ) {
    // Each loop but the last searches again from index 0, so the pos increments only matter for the
    // loop test; replacements are applied one entity at a time in the order gt, lt, apos, quot, amp.
    // A null s throws NullPointerException.
    int pos = 0;
    while( pos < s.length() ) {
      pos = s.indexOf("&gt;");
      if( pos == -1 ) {
        break;
      }
      s = s.substring( 0, pos ) + ">" + s.substring( pos + 4 );
      pos += 3;
      pos++;
    }

    pos = 0;
    while( pos < s.length() ) {
      pos = s.indexOf("&lt;");
      if( pos == -1 ) {
        break;
      }
      s = s.substring( 0, pos ) + "<" + s.substring( pos + 4 );
      pos += 3;
      pos++;
    }

    pos = 0;
    while( pos < s.length() ) {
      pos = s.indexOf("&apos;");
      if( pos == -1 ) {
        break;
      }
      s = s.substring( 0, pos ) + "'" + s.substring( pos + 6 );
      pos += 5;
      pos++;
    }

    pos = 0;
    while( pos < s.length() ) {
      pos = s.indexOf("&quot;");
      if( pos == -1 ) {
        break;
      }
      s = s.substring( 0, pos ) + "\"" + s.substring( pos + 6 );
      pos += 5;
      pos++;
    }

    pos = 0;
    while( pos < s.length() ) {
      // "&amp;" is decoded last, searching on from the last decoded "&", so "&amp;lt;" becomes
      // "&lt;" and doubly encoded text is decoded once.
      pos = s.indexOf("&amp;", pos);
      if( pos == -1 ) {
        break;
      }
      // The 5-character entity is replaced by 1 character, so the string shrinks by 4 for each
      // match.
      s = s.substring( 0, pos ) + "&" + s.substring( pos + 5 );
      pos++;
    }
    return s;
  }

  /**
   *  Internal method to return all valid possible characters based on a type spec such
   *  as 'N', 'A', 'C', 'XFG'.  So 'X' will return all alphanumeric characters.  This can be used
   *  to speed up some algorithmns to check that a pattern matches a fixed regexp.
   *
   *  @param spec to use as a coding spec
   *
   *  @return list of characters contained in the input
   */
  protected static String getValidChars( String spec ) {
    // Returns an empty string for a null or empty spec, so an 'O' pattern position then never
    // matches.
    String s = "";
    if( spec != null && spec.length() > 0 ) {
      for( int i = 0; i < spec.length(); i++ ) {
        char c = spec.charAt( i );
        // Only 'N' has a lowercase alias here; 'c' and 'x' fall through to the literal branch and
        // add themselves, unlike in hasPattern.
        if( c == 'N' || c == 'n' ) {
          s += "0123456789";
        }
        else if( c == 'A' ) {
          s += "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        }
        else if( c == 'a' ) {
          s += "abcdefghijklmnopqrstuvwxyz";
        }
        else if( c == 'C' ) {
          s += "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        }
        else if( c == 'X' ) {
          s += "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        }
        else {
          // Any unrecognised spec character is taken literally, so "NH" yields the ten digits plus
          // 'H'. Repeated codes add duplicate characters, which is harmless for indexOf lookups.
          s += c;
        }
      }
    }
    return s;
  }

  /**
   *  Use to check to see whether the given string matches the pattern passed in.
   *  
   *  @param pattern The set pattern to check against, e.g. ANNN
   *  @param value Value to check against the pattern, e.g. M123
   *
   *  @return True if value has the same pattern as specified in pattern.
   *  False otherwise, including when either is null.
   */
  public static boolean hasPattern( String pattern, String value ) {
    return( hasPattern( pattern, null, value ) );
  }

  /**
   *  Use to check to see whether the given string matches the pattern passed in.
   *  
   *  @param pattern The set pattern to check against, e.g. ANNN
   *  @param valid string containing types used for 'O' pattern positions.  See method getValidChars() for more detais such as 'NAX'
   *  @param value Value to check against the pattern, e.g. M123
   *
   *  @return True if value has the same pattern as specified in pattern.
   *  False otherwise, including when either is null.
   *
   *  @see getValidChars
   */
  public static boolean hasPattern( final String pattern, final String valid, final String value ) {
    // Lengths must match exactly; for example pattern "ANNN" never matches "M12" or "M1234". An
    // empty pattern matches only an empty value.
    if( pattern != null && value != null && pattern.length() == value.length() ) {
      int i = 0;
      boolean isValid = true;
      // Computed once per call, before the loop, so repeated 'O' positions reuse the same list.
      final String validChars = getValidChars( valid );
      // Stops at the first failing position, so later characters are not examined.
      while( isValid && i < pattern.length() ) {
        char p = pattern.charAt( i );
        char v = value.charAt( i );
        if( p == 'n' || p == 'N' ) {
          isValid = ( v >= '0' && v <= '9' );
        }
        else if( p == 'c' || p == 'C' ) {
          isValid = ( v >= 'A' && v <= 'Z' || v >= 'a' && v <= 'z' );
        }
        else if( p == 'A' ) {
          isValid = ( v >= 'A' && v <= 'Z' );
        }
        else if( p == 'a' ) {
          isValid = ( v >= 'a' && v <= 'z' );
        }
        else if( p == 'x' || p == 'X' ) {
          isValid = ( v >= 'A' && v <= 'Z' || v >= 'a' && v <= 'z'
	           || v >= '0' && v <= '9' );
        }
        else if( p == 'O' ) {
          // Try and determine the only valid values for this item
          isValid = validChars.indexOf( v ) == -1 ? false : true;
        }
        else {
          // Characters that are not pattern codes must match literally, e.g. '-' in "NN-NN"
          // requires a '-' in the value.
          isValid = p == v;
        }
        i++;
      }
      return isValid;
    }
    return false;
  }

  /**
   *  Use to check to see whether the given start string matches the first of the pattern passed in.
   *  Length of start string is variable.  minSize can be used to determine the minimum number of
   *  characters to push to begin the match.  Note a null input parameter string will return false.
   *
   *  @param pattern The set pattern to check against, e.g. ANNNNN
   *  @param minSize The minimum number of characters to use to start the comparison
   *  @param start String to compare against the set pattern.  Can be a partial set of members, e.g ANN
   *
   *  @return True if value has the same pattern as specified in pattern.  False otherwise
   */
  public static boolean hasPatternStart( final String pattern, final int minSize, final String start ) {
    return hasPatternStart( pattern, null, minSize, start );
  }

  /**
   *  Use to check to see whether the given start string matches the first of the pattern passed in.
   *  Length of start string is variable.  minSize can be used to determine the minimum number of
   *  characters to push to begin the match.  Note a null input parameter string will return false.
   *
   *  @param pattern The set pattern to check against, e.g. ANNNNN
   *  @param valid string containing types used for 'O' pattern positions.  See method getValidChars() for more detais such as 'NAX'
   *  @param minSize The minimum number of characters to use to start the comparison
   *  @param start String to compare against the set pattern.  Can be a partial set of members, e.g ANN
   *
   *  @return True if value has the same pattern as specified in pattern.  False otherwise
   */
  public static boolean hasPatternStart( final String pattern, final String valid, final int minSize, final String start ) {
    // start must be between minSize and the pattern length; only the pattern prefix of start's
    // length is checked, e.g. "ANNNNN" with start "M12" checks "ANN".
    if( pattern != null && start != null && pattern.length() >= minSize && start.length() <= pattern.length() && start.length() >= minSize ) {
      return hasPattern( pattern.substring( 0, start.length() ), valid, start );
    }
    return false;
  }

  /**
   *  Utility method to allow a null String to be considered empty, as well as a zero size string
   *
   *  @param s String to test to determine whether it is an empty string according to the above comparison
   *
   *  @return true if the string passed in is either null or zero size, false otherwise
   */
  public static boolean isEmptyString( final String s ) {
    return ( s == null || s.length() == 0 );
  }

  /**
   *  A wrapper method for Integer.parseInt that helps with null strings.
   *  If the string passed in is null, then the default value will be returned
   *
   *  @param s String to test to see whether it can be changed to an int
   *  @param i Default int value to return if the converting of the string fails or it is null
   *
   *  @return int value of the string, or the i value if parsing fails
   */
  public static int parseInt( final String s, final int i ) {
    // A value out of int range also throws NumberFormatException, so it returns the default as
    // well.
    int j = i;
    try {
      if( s != null && s.length() > 0 ) {
        j = Integer.parseInt( s );
      }
    } catch( NumberFormatException e ) {
      // do nothing except returning default value
    }
    return j;
  }

  /**
   *  A wrapper method for Long.parseLong that helps with null strings.
   *  If the string passed in is null, then the default value will be returned
   *
   *  @param s String to test to see whether it can be changed to a long
   *  @param l Default long value to return if the converting of the string fails or it is null
   *
   *  @return long value of the string, or the l value if parsing fails
   */
  public static long parseLong( final String s, final long l ) {
    // Boxing and unboxing give back l unchanged; rcode starts as the default.
    long rcode = new Long( l ).longValue();
    try {
      if( s != null && s.length() > 0 ) {
        rcode = Long.parseLong( s );
      }
    }
    catch( NumberFormatException e ) {
      // do nothing except returning default value
    }

    return rcode;
  }

  /**
   *  Helper method to remove all non specific characters from the code string according to the
   *  one character spec as per the pattern spec, i.e. N number, A upper case alphabetical,
   *  a lower case alphabetical, C alphabetical.
   *
   *  This helps to save space when strings are space formatted to fixed widths.
   *
   *  @param c one character spec
   *  @param code String to be searched and the content modified if the one character spec is found
   *
   *  @see hasPattern for a list of valid specs like 'N' such as 'C'
   */
  public static String removeExtraChars( final char c, final String code ) {
    // Null and empty input are returned as given.
    if( code == null || code.length() == 0 ) {
      return code;
    }
    final char[] codeAsChars = code.toCharArray();
    int cnt = 0;
    // Compacts the kept characters in place into the front of the array; cnt is always at most i +
    // 1, so no unread character is overwritten.
    for( int i = 0; i < codeAsChars.length; i++ ) {
      final char x = codeAsChars[ i ];
      // For a spec char other than N, n, C, c, A or a nothing is kept and the result is an empty
      // string.
      if( c == 'n' || c == 'N' ) {
        if( x < '0' || x > '9' ) {
          continue;
        }
        codeAsChars[ cnt++ ] = x;
      }
      else if( c == 'c' || c == 'C' ) {
        if( !( x >= 'A' && x <= 'Z' || x >= 'a' && x <= 'z' ) ) {
          continue;
        }
        codeAsChars[ cnt++ ] = x;
      }
      else if( c == 'A' ) {
        if( !( x >= 'A' && x <= 'Z' ) ) {
          continue;
        }
        codeAsChars[ cnt++ ] = x;
      }
      else if( c == 'a' ) {
        if( !( x >= 'a' && x <= 'z' ) ) {
          continue;
        }
        codeAsChars[ cnt++ ] = x;
      }
    }

    // Returns the original instance when nothing was removed, avoiding a new String.
    if( cnt == codeAsChars.length ) {
      return code;
    }
    else {
      return( new String( codeAsChars, 0, cnt ) );
    }
  }

  /**
   *  Helper method to remove all non specific characters from the code string according to the
   *  spec string, e.g. 'NNH' to remove all except numbers and 'H's.  If this is not present just
   *  return the source.
   *
   *  This helps to save space when strings are fixed formatted to fixed widths.
   *
   *  @param spec String representing spec like ANNS
   *  @param code String to be searched and the content modified if the one character spec is found
   *
   *  @see hasPattern for a list of valid specs like 'N' such as 'C'
   */
  public static String removeExtraChars( final String spec, final String code ) {
    // Null or empty inputs are returned unchanged rather than stripped.
    if( code == null || code.length() == 0 || spec == null || spec.length() == 0 ) {
      return code;
    }

    final String validChars = getValidChars( spec );
    int cnt = -1;
    char[] codeAsChars = code.toCharArray();
    cnt = 0;
    for( int i = 0; i < code.length(); i++ ) {
      if( validChars.indexOf( code.charAt( i ) ) > -1 ) {
        codeAsChars[ cnt++ ] = code.charAt( i );
      }
    }

    if( cnt == codeAsChars.length ) {
      return code;
    }
    else {
      return( new String( codeAsChars, 0, cnt ) );
    }
  }

  /**
   *  Trim the string if it is greater than allowed length.
   *
   *  @param code String to trim
   *  @param maxSize Number of characters to allow, all other characters beyond will be trimmed off.
   *
   *  @return trimmed string
   */
  public static String trimString( final String code, final int maxSize ) {
    String workString = null;
    // A negative maxSize makes substring throw when code is non-empty.
    if( code != null && code.length() != 0 && code.length() > maxSize ) {
      workString = code.substring( 0, maxSize );
    }
    else {
      workString = code;
    }
    return workString;
  }

  /**
   *  Utility method to format a String to a specific length format, such that when converted, the 
   *  number will be formatted.  For example, if the input code is 100000, formatted to a length of
   *  size 11, would produce 00000100000
   *
   *  @param loss String to convert to a have a format of size rcodeLength with left side padding of zeros
   *  @param rcodeLength The length of the String that is to be returned
   */
  public static String formatLengthNum( final String loss, final int rcodeLength ) {
    // Works by prepending rcodeLength zeros and taking the rightmost rcodeLength chars: "100000"
    // with 11 gives "00000100000". A longer input keeps its rightmost digits, e.g. "12345" with 3
    // gives "345". A null input gives all zeros.
    String newPadding = formatDefaultString( rcodeLength, '0' );
    newPadding += loss == null ? newPadding : loss;
    return newPadding.substring( newPadding.length() - rcodeLength );
  }

  /**
   *  Utility method that returns a string of the given length filled with the pad character.
   *  So, if the pad character is 'x' and the total is 5, will result in "xxxxx"
   *
   *  @param total The length of the String that is to be returned
   *  @param padChar The character to fill the String with
   */
  public static String formatDefaultString( final int total, final char padChar ) {
    // A negative total throws NegativeArraySizeException.
    final char[] result = new char[ total ];
    for( int i = 0; i < total; i++ )
      result[ i ] = padChar;
    return new String( result );
  }

  /**
   * Repeats padChar numTimes times; zero or a negative count gives "". padChar may be more than
   * one character.
   */
  public static String charPad( final String padChar, final int numTimes ) {
    final StringBuffer result = new StringBuffer();
    for( int i = 0; i < numTimes; i++ ) {
      result.append( padChar );
    }
    return result.toString();
  }

}
