package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the outside servers that the app talks to (the app's backend API and the other
 * services whose hosts are listed in stubs/hosts). It is not the real server: it answers on this
 * machine, on https (443) and http (80) at the address of the system property stub.ip
 * (127.0.0.1 by default), and hands each request to the {@link Service} that claims its host and
 * path. Each outside service is one small Service class, listed in
 * META-INF/services/stubserver.StubServer$Service; it keeps its data in memory.
 */
public final class StubServer {

    /** One outside service. */
    public interface Service {
        /** Whether this service answers the request for this host (lower case, no port) and path. */
        boolean handles(String host, String path);

        void handle(Request request) throws IOException;
    }

    private static StubServer instance;

    private final List<Service> services = new ArrayList<>();
    private final List<HttpServer> servers = new ArrayList<>();

    /** Starts the server once per JVM (tests and the start command share it) and returns it. */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        return instance;
    }

    private StubServer() throws Exception {
        for (Service service : ServiceLoader.load(Service.class)) {
            services.add(service);
        }
        InetAddress address = InetAddress.getByName(System.getProperty("stub.ip", "127.0.0.1"));
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 0);
        for (HttpServer server : new HttpServer[] {https, http}) {
            server.createContext("/", this::dispatch);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "stub-server");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
            servers.add(server);
        }
    }

    /**
     * One key store, read from the trust store file, serves every host name, where the real hosts
     * each present their own certificate.
     */
    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /** The service of this class, to read what it stored or to set it up in a test. */
    public <T extends Service> T service(Class<T> type) {
        for (Service service : services) {
            if (type.isInstance(service)) {
                return type.cast(service);
            }
        }
        throw new IllegalArgumentException("no service " + type.getName());
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            for (Service service : services) {
                if (service.handles(request.host, request.path)) {
                    service.handle(request);
                    return;
                }
            }
            request.respond(404, "text/plain", "no stand-in for " + request.host + request.path);
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /** One request, with what the services read of it and the ways to answer it. */
    public static final class Request {
        public final HttpExchange exchange;
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> query;
        private byte[] body;

        Request(HttpExchange exchange) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            String hostHeader = exchange.getRequestHeaders().getFirst("Host");
            String hostName = hostHeader == null ? "" : hostHeader.toLowerCase();
            int colon = hostName.indexOf(':');
            this.host = colon < 0 ? hostName : hostName.substring(0, colon);
            this.path = exchange.getRequestURI().getPath();
            this.query = parseForm(exchange.getRequestURI().getRawQuery());
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public byte[] body() throws IOException {
            if (body == null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                exchange.getRequestBody().transferTo(out);
                body = out.toByteArray();
            }
            return body;
        }

        public String bodyText() throws IOException {
            return new String(body(), StandardCharsets.UTF_8);
        }

        /** The body as a form (application/x-www-form-urlencoded). */
        public Map<String, String> form() throws IOException {
            return parseForm(bodyText());
        }

        public void respond(int status, String contentType, String text) throws IOException {
            respond(status, contentType, text.getBytes(StandardCharsets.UTF_8));
        }

        public void respond(int status, String contentType, byte[] data) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
            if (data.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(data);
                }
            }
        }

        public void json(int status, String json) throws IOException {
            respond(status, "application/json; charset=utf-8", json);
        }
    }

    public static Map<String, String> parseForm(String raw) {
        Map<String, String> values = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return values;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }
}
