/*
 * Exposes a string as a byte stream by encoding it once, up front, into an in-memory buffer using
 * the named charset or the platform default. Every stream operation then delegates to that buffer,
 * and getEncoding reports the charset the writer used.
 */
package au.gov.welberel.hiconline.lib.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

/**
 * <p>
 * Because   the   <code>java.io.StringBufferInputStream</code>
 * is deprecated  and it does not handle  international character sets
 * this class encodes the input strings with the given character encoding,
 * or the platform default encoding if none is given.
 * </p>
 *
 */

public class StringBufferInputStream extends InputStream
{
    private ByteArrayInputStream in;
    private String  encoding;

    public StringBufferInputStream(final String message) throws IOException
    {
        init(message, null);
    }

    /**
     * An unknown charset name makes the writer constructor throw UnsupportedEncodingException
     * before any bytes are produced.
     */
    public StringBufferInputStream(final String message, final String charsetName)
        throws UnsupportedEncodingException, IOException
    {
        init(message, charsetName);
    }

    public int read() throws IOException
    {
        return in.read();
    }

    public int read(byte[] buffer) throws IOException
    {
        return in.read(buffer);
    }

    public int read(byte[] buffer, int start, int length) throws IOException
    {
        return in.read(buffer, start, length);
    }

    public long skip(long count) throws IOException
    {
        return in.skip(count);
    }

    /**
     * Counts remaining bytes, not characters: "é" encoded as UTF-8 gives 2, as ISO-8859-1 gives 1.
     */
    public int available() throws IOException
    {
        return in.available();
    }

    public void close() throws IOException
    {
        in.close();
    }

    public void mark(int lim)
    {
        in.mark(lim);
    }

    public void reset() throws IOException
    {
        in.reset();
    }

    public boolean markSupported()
    {
        return in.markSupported();
    }

    public String getEncoding()
    {
        return encoding;
    }

    private void init(final String message, final String charsetName) throws IOException
    {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A null value means the platform default encoding.
        final OutputStreamWriter writer = (charsetName == null ? new OutputStreamWriter(out) : new OutputStreamWriter(out, charsetName));
        writer.write(message);
        // The writer buffers its output, so it must be flushed before the bytes are taken;
        // otherwise the buffer could come back short or empty.
        writer.flush();
        in = new ByteArrayInputStream(out.toByteArray());
        // Read before close, since a closed OutputStreamWriter may report null for its encoding.
        encoding = writer.getEncoding();
        writer.close();
    }
}
