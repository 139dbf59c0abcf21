package au.gov.welberel.hiconline.handler.api;

import au.gov.welberel.hiconline.lib.utility.StringUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Random;

/**
 * A facility to generate unique IDs.  The IDs are strings composed of
 * <ul>
 * <li>The known prefix specified by the using service, padded or cut to 8 
 * characters.
 * <li>4 hexadecimal characters generated from the IP address by XOR'ing the
 * first three bytes into one, and putting that into the most significant byte
 * and the final byte in the least significant byte.
 * <li>The time since 1 Jan 1970 (see {@link System#currentTimeMillis()}) in
 * seconds as 8 hexadecimal characters.
 * <li>4 hexadecimal characters based on a counter.  See below.
 * </ul>
 * <p>
 * At each new second the counter starts at a random value whose low byte is 
 * zero. If the counter reaches 65535 before the second has rolled over, the 
 * next second is used.
 * <p>
 * IDs of a length between 24 and 32 characters are considered valid by 
 * {@link #isValidId(String)}.
 */
public class UniqueIdGenerator extends DefaultMessageHandler {
  private String m_knownPrefix = null;
  private long m_lastTime = 0;
  private int m_repeatCount = 0;
  private Random m_randGenerator = new Random();
  public final static int CODE_MIN_ID_LENGTH = 24;
  public final static int CODE_MAX_ID_LENGTH = 32;
  /**
   * Using a bound of 256 shifted left by 8 starts the counter at a multiple of 256 from 0 to
   * 65280, which leaves room for at least 256 ids before it wraps.
   */
  private final static int CODE_UPPER_RANDOM_VALUE = 256;
  
  /**
   * Constructor that pre-creates the prefix.
   * @param knownPrefix prefix to add to the generated ids
   */
  public UniqueIdGenerator(String knownPrefix) {
    super();
    // If the host cannot be resolved, the address part of the prefix is set to zeros.
    String hostPart;
    try {
  		InetAddress address = InetAddress.getLocalHost();
      byte[] addr = address.getAddress();
      // The bytes are sign-extended before the XOR and the shift, so a first-three-byte XOR above
      // 127 makes a negative value. toHexString then gives 8 characters, which padding cuts to the
      // last 4.
      int hashedAddr = addr[0]^addr[1]^addr[2];
      hashedAddr = (hashedAddr << 8) | (addr[3] & 0xff);
      hostPart = Integer.toHexString(hashedAddr);
    } catch (UnknownHostException e) {
      e.printStackTrace();
      hostPart = "0";
    }
    m_knownPrefix = new StringBuffer()
      .append(getPaddedString(8, knownPrefix))
      .append(getPaddedString(4, hostPart))
      .toString();
  }

  /**
   * Default constructor. The known prefix is left unset.
   */
  public UniqueIdGenerator() {
    super();
  }

  /**
   * Returns a unique id.  Different invocations of the method must 
   * give different IDs.
   * The current implementation gives ids 24 characters long.
   * @return a unique ID made from a known prefix, an IP address part, the 
   * time and a counter with a random start.
   */
  public synchronized String getUniqueId() { 
    long currentTime = (System.currentTimeMillis() / 1000);
    // This also covers the clock going backwards: the last second used is kept, so ids do not
    // repeat an earlier second.
    if (currentTime <= m_lastTime) {
      // The post-increment compares the old value. When 65535 is reached, the id moves into a
      // reserved future second, so m_lastTime can run ahead of the clock.
      if (m_repeatCount++ == 65535) {
        // Move on to the next second. This will reset the counter.
        m_lastTime = m_lastTime + 1;
        m_repeatCount = m_randGenerator.nextInt(CODE_UPPER_RANDOM_VALUE) << 8;
      }
    } else {
      // Time has moved on, reset the counter.
      // repeatCount reset to a random upper byte + 0's for least-sig' byte.
      m_lastTime = currentTime;
      m_repeatCount = m_randGenerator.nextInt(CODE_UPPER_RANDOM_VALUE) << 8;
    }
    // Example: 8 prefix + 4 address + 8 time + 4 counter gives 24 characters, the minimum
    // isValidId accepts.
    return new StringBuffer()
        .append(m_knownPrefix)
        .append(getPaddedString(8, Long.toHexString(m_lastTime)))
        .append(getPaddedString(4, Integer.toHexString(m_repeatCount)))
        .toString();
  }

  /**
   * Helper function to 0-pad strings.
   * @param length size desired of the padded string
   * @param text the string to pad
   * @return the text left-padded with zeros to <code>length</code>; if it is 
   * longer, its last <code>length</code> characters.
   */
  protected String getPaddedString(int length, String text) {
    String paddedText = text;
    // One pass of the 49 zeros is enough for any length up to 49; the result is then cut to the
    // last length characters.
    while (paddedText.length() < length) {
      paddedText = new StringBuffer()
      .append("0000000000000000000000000000000000000000000000000")
      .append(paddedText).toString();
    }
    return (paddedText.length() == length) 
        ? paddedText : paddedText.substring(paddedText.length() - length);
  }
  
  /** 
   * Restricts the length of the ids to the un-published sting length
   * constants.
   * @param id the id to validate
   * @return true if the id is at least the length of CODE_MIN_ID_LENGTH and 
   * and no more than length CODE_MAX_ID_LENGTH
   */
  public static boolean isValidId(String id) {
    boolean isValidId = !StringUtil.isEmptyString(id);
    if (isValidId) {
      isValidId = 
        (id.length() >= UniqueIdGenerator.CODE_MIN_ID_LENGTH)
        && (id.length() <= UniqueIdGenerator.CODE_MAX_ID_LENGTH);
    }
    return isValidId;
  }

  /**
   * Returns the first 12 characters of the ids it generates.
   * @return the known prefix followed by the IP address part.
   */
  public String getKnownPrefix() {
    return m_knownPrefix;
  }
}
