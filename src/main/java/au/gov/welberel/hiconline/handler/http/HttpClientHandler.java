package au.gov.welberel.hiconline.handler.http;

import au.gov.welberel.hiconline.handler.api.DefaultPivotHandler;
import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerContext;
import au.gov.welberel.hiconline.handler.api.MessageHandlerException;
import au.gov.welberel.hiconline.handler.api.MessageServiceException;
import au.gov.welberel.hiconline.handler.api.ReturnProtocolCodes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

/**
 * Pivot handler that posts the external data of the request to a URL (the
 * secured data when the request has it, else the clear data) and puts the
 * reply into the response.
 * <p>
 * The URL is read from <code>hiconline.protocol.http.url</code> (message
 * context first, then runtime context). Every message context key
 * <code>hiconline.protocol.http.header.&lt;H&gt;</code> is sent as header
 * <code>&lt;H&gt;</code>. The reply body is stored as the clear external data
 * of the response; the reply headers
 * <code>hiconline.protocol.remote.statuscode</code> (into the response data)
 * and <code>hiconline.protocol.remote.contenttype</code> (into the message
 * context) are handed on. A transport failure or an HTTP error status gives
 * status code 1712.
 * </p>
 */
public class HttpClientHandler extends DefaultPivotHandler {
    /** message context key of the URL to post to */
    public static final String PROPERTY_HTTP_URL = "hiconline.protocol.http.url";

    /** prefix of the message context keys sent as HTTP headers */
    public static final String PROPERTY_HTTP_HEADER = "hiconline.protocol.http.header.";

    /** header and response data key of the remote status code */
    public static final String PROPERTY_REMOTE_STATUS = "hiconline.protocol.remote.statuscode";

    /** header and message context key of the remote content type */
    public static final String PROPERTY_REMOTE_CONTENT_TYPE = "hiconline.protocol.remote.contenttype";

    /** encoding of the bodies sent and received */
    private static final String ENCODING = "UTF-8";

    public HttpClientHandler() {
        super();
    }

    public HttpClientHandler(MessageHandlerContext context, String name, Properties properties)
            throws MessageServiceException {
        super(context, name, properties);
    }

    /**
     * Posts the request and reads the reply; returns 0, or throws with code 1712 when the
     * exchange fails.
     */
    protected int doHandleMessage(MessageContext messageContext) throws MessageHandlerException {
        // The URL is looked up in the message context, then in the runtime context. Without one,
        // no connection is opened and the handler fails with 1712.
        String url = (String) messageContext.findData(PROPERTY_HTTP_URL);
        if (url == null) {
            throw new MessageHandlerException(this, "No URL in '" + PROPERTY_HTTP_URL + "'", null,
                    ReturnProtocolCodes.CODE_HTTP_SERVER_ERROR);
        }

        HttpURLConnection connection = null;
        try {
            // A malformed URL throws an IOException here, which the catch below reports as 1712.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // Output must be enabled here, or getOutputStream refuses to open a request body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=" + ENCODING);

            // This runs after the default Content-Type, so a key
            // hiconline.protocol.http.header.Content-Type replaces it. The prefix is cut off:
            // hiconline.protocol.http.header.SOAPAction is sent as SOAPAction. Keys with a null
            // value are skipped.
            Comparable[] keys = messageContext.getKeys();
            for (int index = 0; index < keys.length; index++) {
                String key = keys[index].toString();
                Object value = messageContext.get(keys[index]);
                if (key.startsWith(PROPERTY_HTTP_HEADER) && (value != null)) {
                    connection.setRequestProperty(key.substring(PROPERTY_HTTP_HEADER.length()),
                            value.toString());
                }
            }

            // Secured data wins over clear data, and the chosen value must be a String. When both
            // are absent, an empty body is still posted.
            Object secured = messageContext.getRequest().getData()
                    .get("hiconline.protocol.external.secured");
            String body = (String) ((secured != null) ? secured : messageContext.getRequest().getData()
                    .get("hiconline.protocol.external.clear"));
            // The stream is closed in finally, so a failed write does not leave it open.
            OutputStream out = connection.getOutputStream();
            try {
                if (body != null) {
                    out.write(body.getBytes(ENCODING));
                }
            } finally {
                out.close();
            }

            // This call sends the request and waits for the status line.
            int httpStatus = connection.getResponseCode();
            // Any status from 400 up is an error. This exception is not an IOException, so it
            // skips the catch below and only the finally runs.
            if (httpStatus >= HttpURLConnection.HTTP_BAD_REQUEST) {
                throw new MessageHandlerException(this, "HTTP status " + httpStatus + " from '"
                        + url + "'", null, ReturnProtocolCodes.CODE_HTTP_SERVER_ERROR);
            }

            // The reply is decoded as UTF-8, whatever content type the server names.
            String reply = read(connection.getInputStream());
            messageContext.getResponse().getData().put("hiconline.protocol.external.clear", reply);

            // Each header is copied only when the reply carries it; otherwise any value already in
            // the response or message context is kept.
            String remoteStatus = connection.getHeaderField(PROPERTY_REMOTE_STATUS);
            if (remoteStatus != null) {
                messageContext.getResponse().getData().put(PROPERTY_REMOTE_STATUS, remoteStatus);
            }
            String remoteContentType = connection.getHeaderField(PROPERTY_REMOTE_CONTENT_TYPE);
            if (remoteContentType != null) {
                messageContext.put(PROPERTY_REMOTE_CONTENT_TYPE, remoteContentType);
            }
        } catch (IOException e) {
            throw new MessageHandlerException(this, "Cannot exchange with '" + url + "'", e,
                    ReturnProtocolCodes.CODE_HTTP_SERVER_ERROR);
        } finally {
            // The connection is disconnected on success, on an error status and on a transport
            // failure alike.
            if (connection != null) {
                connection.disconnect();
            }
        }

        return 0;
    }

    /**
     * Reads the stream to its end and always closes it, even when a read fails.
     */
    private String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            // Decoding happens once at the end, so a multi-byte character split across two
            // 4096-byte reads stays whole.
            return bytes.toString(ENCODING);
        } finally {
            in.close();
        }
    }
}
