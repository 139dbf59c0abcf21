package au.gov.welberel.hiconline.adaptor.servant;

import au.gov.welberel.hiconline.adaptor.core.AdaptorFramework;
import au.gov.welberel.hiconline.adaptor.esig.EsigAdaptor;
import au.gov.welberel.hiconline.adaptor.pki.PkiSessionFactory;
import au.gov.welberel.hiconline.handler.api.MessageContext;
import au.gov.welberel.hiconline.handler.api.MessageService;
import au.gov.welberel.hiconline.handler.http.HttpClientHandler;
import au.gov.welberel.hiconline.lib.dataaccess.ConnectionSource;
import au.gov.welberel.hiconline.lib.logging.LoggingObject;
import au.gov.welberel.hiconline.lib.utility.DataMapper;
import au.gov.welberel.hiconline.lib.utility.DataMapperMapAdaptor;
import au.gov.welberel.hiconline.lib.utility.IoUtil;
import au.gov.welberel.hiconline.lib.utility.PropertyUtil;
import au.gov.welberel.hiconline.lib.utility.Startable;
import au.gov.welberel.hiconline.logic.core.DynamicLogicPackSourceFactory;
import au.gov.welberel.hiconline.protocol.message.SoftwareInfo;
import au.gov.welberel.hiconline.protocol.message.TransmissionPart;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Plays the container of the message gateway, which is not part of this library: it keeps the runtime DataMapper with the adaptor under
 * hiconline.protocol.adaptor, calls init and start on each configured Startable, listens for HTTP
 * on loopback and hands each request to the service registered under its name.
 * <p>
 * The configuration is the resource Gateway.properties, over which a file named on the command
 * line may be laid.
 */
public class GatewayHost extends LoggingObject
{
    /** Resource holding the default configuration */
    public static final String DEFAULT_CONFIGURATION = "Gateway.properties";
    /** Prefix of the message context keys that hold the HTTP headers of the request */
    public static final String HTTP_HEADER = "hiconline.protocol.http.header.";

    private Properties m_config;
    private DataMapper m_runtime;
    private AdaptorFramework m_adaptor;
    private EsigAdaptor m_pki;
    private List m_startables = new ArrayList();
    private HttpServer m_server;

    /**
     * @param config the configuration of the host and of its startables
     */
    public GatewayHost(Properties config)
    {
        m_config = config;
    }

    /**
     * Starts the gateway: logs its address and keeps running.
     *
     * @param args an optional properties file laid over the default configuration
     */
    public static void main(String[] args) throws Exception
    {
        // Keys in the command-line file replace the defaults with the same name; only the first
        // argument is read.
        Properties config = getDefaultConfiguration();
        if (args.length > 0)
        {
            InputStream in = new FileInputStream(args[0]);
            try
            {
                config.load(in);
            }
            finally
            {
                in.close();
            }
        }
        GatewayHost host = new GatewayHost(config);
        host.start();
        System.out.println("gateway listening on http://127.0.0.1:" + host.getPort());
    }

    /**
     * @return the resource Gateway.properties, with real.path set to the place it was found
     */
    public static Properties getDefaultConfiguration() throws Exception
    {
        ClassLoader loader = GatewayHost.class.getClassLoader();
        Properties config = PropertyUtil.readFromResource(loader, DEFAULT_CONFIGURATION);
        // The resource name is cut off its URL, e.g. "file:/opt/gw/Gateway.properties" leaves
        // real.path "file:/opt/gw/".
        String location = loader.getResource(DEFAULT_CONFIGURATION).toString();
        config.setProperty("real.path", location.substring(0, location.length() - DEFAULT_CONFIGURATION.length()));
        return config;
    }

    /**
     * Builds the adaptor, starts the startables, applies the schema and opens the HTTP port.
     */
    public void start() throws Exception
    {
        // the embedded database reads its settings from the system properties
        for (Iterator i = m_config.keySet().iterator(); i.hasNext(); )
        {
            String key = (String) i.next();
            // A derby property already set for the JVM wins over the configuration. These are set
            // before any startable runs.
            if (key.startsWith("derby.") && (System.getProperty(key) == null))
            {
                System.setProperty(key, m_config.getProperty(key));
            }
        }

        m_runtime = new DataMapperMapAdaptor();
        m_adaptor = new GatewayAdaptor(m_runtime);
        m_adaptor.setLocation(m_config.getProperty("gateway.location"));
        m_adaptor.setLogicPackSource(DynamicLogicPackSourceFactory.getDynamicPackSource(
            new File(m_config.getProperty("gateway.logicPackDir")), true));
        // a PKI session of its own: the factory's shared one belongs to the client sessions of this JVM
        String store = m_config.getProperty("gateway.pki.store");
        // An esig protocol prefix on the store is stripped, leaving the file path. The store opens
        // here, so a wrong passphrase stops start.
        m_pki = new EsigAdaptor(store.startsWith(PkiSessionFactory.PROTOCOL_ESIG)
            ? store.substring(PkiSessionFactory.PROTOCOL_ESIG.length()) : store,
            m_config.getProperty("gateway.pki.alias"), m_config.getProperty("gateway.pki.passphrase"));
        m_adaptor.setPkiSession(m_pki);
        m_adaptor.assertConfigured();
        m_runtime.put(HttpClientHandler.PROPERTY_HTTP_URL, m_config.getProperty("gateway.backend.url"));

        // gateway.startables must be set. Each name needs a "<name>.class" entry naming a class
        // with a constructor taking the name. They start in list order and stop in reverse.
        String[] names = m_config.getProperty("gateway.startables").split(",");
        for (int i = 0; i < names.length; i++)
        {
            String name = names[i].trim();
            Startable startable = (Startable) Class.forName(m_config.getProperty(name + ".class"))
                .getConstructor(new Class[] {String.class}).newInstance(new Object[] {name});
            // A startable that throws aborts start, and the ones already started are not stopped
            // here.
            startable.init(m_config, m_runtime);
            startable.start();
            m_startables.add(startable);
            getLogger().info("started '" + name + "': " + startable.isStarted());
        }

        // The connection source is looked up in the runtime, which only the startables have
        // filled, so this must come after them.
        applySchema((ConnectionSource) m_runtime.get(m_config.getProperty("gateway.schema.source")),
            m_config.getProperty("gateway.schema.table"));

        // A backlog of 0 takes the system default. A gateway.port of 0 picks a free port, which
        // getPort then reports.
        m_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
            Integer.parseInt(m_config.getProperty("gateway.port"))), 0);
        // gateway.context.<service>=<path>
        Properties contexts = PropertyUtil.select(m_config, null, "gateway.context.", true);
        for (Iterator i = contexts.keySet().iterator(); i.hasNext(); )
        {
            final String service = (String) i.next();
            m_server.createContext(contexts.getProperty(service), (HttpExchange exchange) -> {
                handle(service, exchange);
            });
        }
        m_server.start();
    }

    /**
     * Closes the HTTP port, stops the startables and closes the PKI session.
     */
    public void stop()
    {
        // The server stops first so no request reaches the startables, which stop in reverse
        // order; the PKI session and the adaptor are closed last.
        m_server.stop(0);
        for (int i = m_startables.size() - 1; i >= 0; i--)
        {
            ((Startable) m_startables.get(i)).stop();
        }
        m_pki.destroy();
        m_adaptor.destructor();
    }

    /**
     * @return the port the host listens on
     */
    public int getPort()
    {
        return m_server.getAddress().getPort();
    }

    /**
     * @return the runtime DataMapper of the gateway
     */
    public DataMapper getRuntime()
    {
        return m_runtime;
    }

    /**
     * Creates the table from the resource named after it when the database has not got it.
     */
    protected void applySchema(ConnectionSource source, String table) throws Exception
    {
        Connection connection = source.getConnection();
        try
        {
            // The name is upper-cased because the embedded database keeps unquoted table names in
            // upper case.
            ResultSet tables = connection.getMetaData().getTables(null, null, table.toUpperCase(), null);
            boolean present = tables.next();
            tables.close();
            if (!present)
            {
                // The "<table>.sql" resource is split on every semicolon, and blank pieces, such
                // as the one after the last semicolon, are skipped.
                String[] statements = IoUtil.readToString(getClass().getClassLoader()
                    .getResourceAsStream(table + ".sql")).split(";");
                Statement statement = connection.createStatement();
                for (int i = 0; i < statements.length; i++)
                {
                    if (statements[i].trim().length() > 0)
                    {
                        statement.execute(statements[i]);
                    }
                }
                statement.close();
                // Commits only when auto-commit is off; otherwise each statement has already been
                // committed.
                if (!connection.getAutoCommit())
                {
                    connection.commit();
                }
                getLogger().info("created table " + table);
            }
        }
        finally
        {
            source.releaseConnection(connection);
        }
    }

    /**
     * Hands the request to the service: the body becomes the clear outer data, or the secured one
     * when it is not XML, and each header a context key; the reply carries the status code.
     */
    protected void handle(String serviceName, HttpExchange exchange)
    {
        try
        {
            MessageService service = (MessageService) m_runtime.get(serviceName);
            String reply = "";
            // This status is sent, with HTTP 503 and an empty body, when no service is registered
            // under the name.
            int status = 1711;
            if (service != null)
            {
                MessageContext context = m_adaptor.createMessage(null, null, null, false);
                String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
                // A body starting with "<" after trimming is taken as clear XML; anything else is
                // treated as secured data.
                context.getRequest().getData().put(body.trim().startsWith("<")
                    ? TransmissionPart.DATA_EXTERNAL_CLEAR : TransmissionPart.DATA_EXTERNAL_SECURED, body);
                for (Iterator i = exchange.getRequestHeaders().entrySet().iterator(); i.hasNext(); )
                {
                    Map.Entry header = (Map.Entry) i.next();
                    // Header names are lower-cased, and only the first value of a repeated header
                    // is kept.
                    context.put(HTTP_HEADER + ((String) header.getKey()).toLowerCase(), ((List) header.getValue()).get(0));
                }
                service.handleMessage(context);
                Object clear = context.getResponse().getData().get(TransmissionPart.DATA_EXTERNAL_CLEAR);
                reply = (clear == null) ? "" : clear.toString();
                // The message status travels in the remote status header; the HTTP status is 200
                // whenever a service exists.
                status = context.checkStatusCode(0);
            }
            byte[] bytes = reply.getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=UTF-8");
            exchange.getResponseHeaders().add(HttpClientHandler.PROPERTY_REMOTE_STATUS, String.valueOf(status));
            exchange.sendResponseHeaders(service == null ? 503 : 200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
        catch (Exception e)
        {
            getLogger().error("cannot handle request for '" + serviceName + "'", e);
            // After a failure no response is written; closing the exchange ends the request.
            exchange.close();
        }
    }

    /**
     * The adaptor of the gateway: the context of its handlers.
     */
    private static class GatewayAdaptor extends AdaptorFramework
    {
        GatewayAdaptor(DataMapper runtime)
        {
            super(runtime);
        }

        protected void doAssertConfigured() throws IllegalStateException
        {
            // nothing beyond the framework's own checks
        }

        protected SoftwareInfo doGetAdaptor()
        {
            return new SoftwareInfo(null, "HIC", "Gateway", adaptorVersion.getMajorVersion(), adaptorVersion.getMinorVersion());
        }
    }
}
