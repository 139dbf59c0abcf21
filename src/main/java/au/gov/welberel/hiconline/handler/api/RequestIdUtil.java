package au.gov.welberel.hiconline.handler.api;

import au.gov.welberel.hiconline.lib.utility.StringUtil;

import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Helper class for request id related functionality.
 * <p>
 * This class contains two methods. The first, {@link #isValidRequestId}, is 
 * used to validate request ids. A valid request id is a sequence of 
 * non-empty parts separated by single periods, which does not end with a 
 * period, where each part matches the pattern checked by 
 * {@link StringUtil#hasPatternStart}.
 * </p>
 * <p>
 * The second method, {@link #generateRequestId}, is used when new 
 * sub-requests are initiated.
 * </p>
 */
public class RequestIdUtil {
    /**
     * Tests validity of request id string.
     * @param requestId  client supplied request id
     * @return true if request id is formatted as a valid request id
     */
    public static boolean isValidRequestId(String requestId) {
        // Null, empty or trailing-period ids fail before tokenizing. Returning the delimiters as
        // tokens makes "1..2" fail, because a second period arrives where a part is expected.
        boolean valid = requestId != null && requestId.length() > 0;
        if (valid)
            valid = !requestId.endsWith(".");
        if (valid)
        {
            StringTokenizer tokens = new StringTokenizer(requestId, ".", true);
            boolean expectPeriod = false;
            while (tokens.hasMoreTokens()) 
            {
                String token = tokens.nextToken();
                // expectPeriod alternates between expecting a part and expecting a period, starting with
                // a part, so a leading period fails.
                if (expectPeriod) 
                {
                    valid = token.equals(".");
                } 
                else 
                {
                    valid = token != null && token.length() > 0;
                    if (!valid)
                        break;
                    String pattern;
                    // pattern at least as long as the part being checked
                    for(pattern = "nnnnnn"; pattern.length() < token.length(); pattern += pattern);
                    valid = StringUtil.hasPatternStart(pattern, 1, token);
                }
                if (!valid)
                    break;
                expectPeriod = !expectPeriod;
            }
        }
        return valid;
    }

    /**
     * Generates new requestID based on existing requestID. 
     * 
     * @param currRequestId The current RequestId.
     * @param createNestedId true to append a nested ".1" part to the current 
     * request id, false to increment the last part of the current request id.
     * @return the generated request id.
     */
    public static String generateRequestId(String currRequestId, 
                                           boolean createNestedId) {
      String generatedRequestId = null;
      // if null or empty current request id, use magic number '1'
      if (StringUtil.isEmptyString(currRequestId)) {
          generatedRequestId = "1";
      } else {
          if (createNestedId) {
              generatedRequestId = new StringBuffer()
                                     .append(currRequestId)
                                     .append(".1").toString();
          } else {
              // find the last period separator
              int index = currRequestId.lastIndexOf('.');
              String requestIdParent = "";
              String requestIdVal = currRequestId;
              if(index != -1) {
                  // if there are period seperator chars in the string, get 
                  // the former section as request parent and parse the latter 
                  // section as the request value. The latter section is 
                  // suppose to be a whole number (no float stuff) and will be 
                  // incremented by 1
                  requestIdParent = currRequestId.substring(0, index + 1);
                  requestIdVal = currRequestId.substring(index + 1);
              }
              // If the last part is not a number, the result falls back to parent plus "1"; for
              // example, "1.x" becomes "1.1", with only a warning logged.
              int value = 1;
              try {
                  // parse and increment the latter section that should be a 
                  // whole number.
                  value = Integer.parseInt(requestIdVal) + 1;
              } catch (NumberFormatException e) {
                
                Logger messageLogger = Logger.getLogger(RequestIdUtil.class);

                messageLogger.warn(new StringBuffer()
                                 .append("Parsing of last part of requestId ")
                                 .append("'").append(currRequestId)
                                 .append("' failed").toString(), e);
              }
              generatedRequestId = new StringBuffer()
                                     .append(requestIdParent)
                                     .append(value).toString();
            }
        }
        return generatedRequestId;
    }

}
