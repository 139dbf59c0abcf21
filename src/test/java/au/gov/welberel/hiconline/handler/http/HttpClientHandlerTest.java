/*
 * Tests HttpClientHandler against a local JDK HttpServer that echoes the request. Context keys set
 * the target URL and extra request headers. The request body is sent from the request's clear
 * data, and the reply is read back into the response. An HTTP error status and a refused
 * connection both end in status 1712. A further test checks that DataMapperAuthenticator finds
 * proxy credentials stored under an upper-cased host name when the request gives the host in lower
 * case.
 */
package au.gov.welberel.hiconline.handler.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.lib.net.DataMapperAuthenticator;
import au.gov.welberel.hiconline.lib.utility.DataMapperMapAdaptor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.Authenticator;
import java.net.InetAddress;
import java.net.PasswordAuthentication;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class HttpClientHandlerTest
{
    /**
     * The server reads the header "hiconline.protocol.content.name", so the handler must remove
     * the "hiconline.protocol.http.header." prefix from this key to get the header name.
     */
    private static MessageContext post(String url, String body)
    {
        MessageContext context = new MessageContext(null, null, null);
        context.put("hiconline.protocol.http.url", url);
        context.put("hiconline.protocol.http.header.hiconline.protocol.content.name", "claim");
        context.getRequest().getData().put("hiconline.protocol.external.clear", body);
        return context;
    }

    @Test
    public void postsBodyAndHeadersAndReadsReply() throws Exception
    {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Replies with "name:body" and status 200, or with status 500 when the body is "fail". It
        // also adds two remote headers that the handler has to copy back.
        server.createContext("/", (HttpExchange exchange) -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            String name = exchange.getRequestHeaders().getFirst("hiconline.protocol.content.name");
            byte[] reply = (name + ":" + body).getBytes("UTF-8");
            int status = body.equals("fail") ? 500 : 200;
            exchange.getResponseHeaders().add("hiconline.protocol.remote.statuscode", "42");
            exchange.getResponseHeaders().add("hiconline.protocol.remote.contenttype", "PCI_1");
            exchange.sendResponseHeaders(status, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            // The é checks UTF-8 in both directions: the server decodes the body as UTF-8, and the
            // reply has to be decoded the same way for the echoed text to match.
            MessageContext context = post(url, "<claim>\u00e9</claim>");
            new HttpClientHandler(null, "client", null).handleMessage(context);

            assertEquals(0, context.getStatusCode());
            assertEquals("claim:<claim>\u00e9</claim>", context.getResponse().getData().get("hiconline.protocol.external.clear"));
            // The remote status code header ends up in the response data, while the content type
            // ends up in the context itself.
            assertEquals("42", context.getResponse().getData().get("hiconline.protocol.remote.statuscode"));
            assertEquals("PCI_1", context.get("hiconline.protocol.remote.contenttype"));

            // an HTTP error status is a transport failure
            context = post(url, "fail");
            new HttpClientHandler(null, "client", null).handleMessage(context);
            assertEquals(1712, context.getStatusCode());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void refusedConnectionGivesStatus() throws Exception
    {
        int port;
        // Binds an ephemeral port and closes it again, so nothing is listening there and the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            port = socket.getLocalPort();
        }
        MessageContext context = post("http://127.0.0.1:" + port + "/", "<claim/>");
        new HttpClientHandler(null, "client", null).handleMessage(context);

        assertEquals(1712, context.getStatusCode());
        // A failed transport leaves the response without any clear data.
        assertNull(context.getResponse().getData().get("hiconline.protocol.external.clear"));
    }

    /** per-host proxy credentials, stored as the session stores AUTHPROXYUSERID.<host> elements */
    @Test
    public void proxyCredentialsAreFoundByHostName() throws Exception
    {
        // The keys are upper case, but the request below names the host "proxy1", so the lookup
        // must upper-case the host name.
        Map elements = new TreeMap();
        elements.put("AUTHPROXYUSERID.PROXY1", "user1");
        elements.put("AUTHPROXYPASSWD.PROXY1", "secret1");
        DataMapperAuthenticator authenticator = DataMapperAuthenticator.getInstance();
        authenticator.setDataMapper(new DataMapperMapAdaptor(elements, String.class));
        authenticator.reset();
        // getByAddress with a name avoids a DNS lookup. The PROXY requestor type picks the proxy
        // credentials.
        PasswordAuthentication credentials = Authenticator.requestPasswordAuthentication(authenticator, "proxy1",
            InetAddress.getByAddress("proxy1", new byte[] {127, 0, 0, 1}), 3128, "http", "proxy", "basic",
            new URL("http://claims.example/"), Authenticator.RequestorType.PROXY);
        // The null check means a missing credential fails the assertion instead of throwing a
        // NullPointerException.
        assertEquals("user1", credentials == null ? null : credentials.getUserName());
    }
}
