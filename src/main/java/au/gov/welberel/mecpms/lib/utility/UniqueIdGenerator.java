package au.gov.welberel.mecpms.lib.utility;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;

/**
 * The <code>UniqueIdGenerator</code> provides unique string values
 * based on the local host address and a time seeded counter.
 * <p>
 * The thread safe <code>UniqueIdGenerator</code> has a shared default 
 * instance that can be retrieved by calling the <code>getDefaultInstance</code>
 * method.
 */
public class UniqueIdGenerator {
  /**
   * Built eagerly when the class loads, so the host lookup runs once for the shared instance.
   */
  private static UniqueIdGenerator s_instance = new UniqueIdGenerator();
  private String m_hostSpecificPrefix = null;
  private long m_counter = 0L;

  /**
   * Creates a generator whose prefix is derived from the local host address.
   *
   * @see getDefaultInstance
   */
  public UniqueIdGenerator() {
    super();
    InetAddress addr = null;
    int val;
    try {
      addr = InetAddress.getLocalHost();
      final byte[] ipAddr = addr.getAddress();
      // The XOR of the first three address bytes forms the high byte and the last byte the low
      // byte. Byte values are sign-extended, so a negative XOR gives extra high bits, which the
      // 4-digit truncation below removes.
      val = ( ( ( ipAddr[ 0 ] ^ ipAddr[ 1 ] ^ ipAddr[ 2 ] ) << 8 ) | ( ipAddr[ 3 ] & 0xff ) );

    }
    catch( final UnknownHostException e ) {
      e.printStackTrace();
      // If the host lookup fails, a random value stands for the address.
      val = new SecureRandom().nextInt( 0x10000 );
    }
    final String prefix = "0000" + Integer.toHexString( val );
    // Keeps exactly 4 hex digits; with leading zeros added, for example val 0x1a gives "001a".
    m_hostSpecificPrefix = prefix.substring( prefix.length() - 4 );
    // Shifting seconds left by 8 bits leaves 256 ids per second of run time before a later
    // restart could reuse values.
    m_counter = 256L * ( System.currentTimeMillis() / 1000L );
  }

  /**
   * Returns the shared default instance of this class 
   *
   * @return the default instance
   */
  public static UniqueIdGenerator getDefaultInstance() {
    return s_instance;
  }

  /**
   * Returns a 16 hexadecimal digit String identifier.
   * <p>
   * The identifier is composed of two parts.
   * <p>
   * The first four digits are a prefix derived from the IP address of the
   * current host: the XOR of the first three address bytes followed by the
   * last address byte.
   * <p>
   * The remaining twelve digits are a sequential counter, seeded from the
   * current time in seconds, which is incremented for each identifier within
   * the current VM execution session.
   *
   * @return a unique identifier
   */
  public synchronized String getUniqueId() {
    // The counter is kept to 12 hex digits; 256 times the seconds count stays well within that
    // range.
    String suffix = "000000000000" + Long.toHexString( ++m_counter );
    suffix = suffix.substring( suffix.length() - 12 );
    return m_hostSpecificPrefix + suffix;
  }
}
