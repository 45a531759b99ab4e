/*
 * Runs HttpConnector against an in-process JDK HttpServer, which is started before each test on a
 * free port and stopped after it. The /echo handler appends a line to received with the method,
 * the X-Test header and the User-Agent, then answers "got " plus the request body. Tests can
 * therefore check what was sent, what came back, or that nothing arrived at all. One test stops
 * the server before sending. Another removes the active network, so the connector must fail before
 * it opens a connection.
 */
package com.yahoo.mobile.client.share.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;
import com.yahoo.mobile.android.heartbeat.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpConnectorTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> received = new ArrayList<>();
    private HttpServer server;
    private String url;

    @Before
    public void startServer() throws IOException {
        // The stub.ip system property can change the bind address and defaults to loopback. Port 0
        // lets the system pick a free port, which is read back when url is built.
        InetAddress address = InetAddress.getByName(System.getProperty("stub.ip", "127.0.0.1"));
        server = HttpServer.create(new InetSocketAddress(address, 0), 0);
        server.createContext("/echo", exchange -> {
            byte[] body = readAll(exchange.getRequestBody());
            // Adds one line per request. A header that is missing shows up as the text "null".
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Test")
                    + " " + exchange.getRequestHeaders().getFirst("User-Agent"));
            byte[] answer = ("got " + new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            // The exact length is declared before the body is written, so the client stops reading
            // at the end of the answer.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        url = "http://" + address.getHostAddress() + ":" + server.getAddress().getPort() + "/echo";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // Reads until read returns zero or less; -1 marks the end of the stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private HttpConnector connector() {
        return new HttpConnector(app, new DefaultNetworkApi(app));
    }

    @Test
    public void postReachesServerAndReturnsItsAnswer() throws IOException {
        try (InputStream in = connector().post(url, new String[] {"X-Test", "yes"}, "text/plain",
                "ping".getBytes(StandardCharsets.UTF_8))) {
            assertEquals("got ping", new String(readAll(in), StandardCharsets.UTF_8));
        }
        assertEquals(1, received.size());
        // Only the start of the User-Agent is pinned: the package name followed by a slash.
        assertTrue(received.get(0), received.get(0).startsWith("POST yes " + app.getPackageName() + "/"));
    }

    @Test
    public void refusedConnectionThrows() {
        // Once the server has stopped, the port refuses connections. The connector must surface
        // this as an IOException and must not return a stream.
        server.stop(0);
        try {
            connector().get(url, null);
            fail();
        } catch (IOException expected) {
            assertTrue(received.isEmpty());
        }
    }

    @Test
    public void noNetworkFailsBeforeSending() throws IOException {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the connector has to report the failure before it sends
        // anything, which is why received must stay empty below.
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            connector().get(url, null);
            fail();
        } catch (HttpStatusException e) {
            // The failure comes back as an HttpStatusException carrying status 500, a sub-code and
            // a message read from the app's string resources.
            assertEquals(500, e.getStatusCode());
            // not in airplane mode: the phone reports a network
            assertEquals(2, e.getSubCode());
            assertEquals(app.getString(R.string.network_unavailable_error), e.getMessage());
        }
        assertTrue(received.isEmpty());
    }
}
