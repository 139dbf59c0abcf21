package au.gov.welberel.hiconline.lib.utility;

/**
 * Base64 encoding and decoding of byte buffers; decoding accepts line-wrapped input.
 */
public class Base64
{
    private Base64()
    {
    }

    public static String encode(byte[] data)
    {
        // Standard alphabet, padded, with no line breaks.
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decodeBuffer(String data)
    {
        // The MIME decoder skips line breaks and other characters outside the alphabet.
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}
