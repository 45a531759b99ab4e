/*
 * Sends a GET with a custom header through QueuedNetworkExecutor to a local com.sun HttpServer. A
 * 200 body should reach onResult parsed by CardJsonParser, and a 404 should reach onError with its
 * status. The server echoes the request header into its reply, and each test polls until one
 * callback fires.
 */
package com.yahoo.mobile.android.broadway.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.yahoo.mobile.android.broadway.cardparser.CardJsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A request through the Volley queue to a local HTTP server on the stand-in address.
 */
@RunWith(RobolectricTestRunner.class)
public class QueuedNetworkExecutorTest {
    private HttpServer server;
    /**
     * Atomic references are used because the server handler writes seenHeader on its own thread,
     * while the values are read back on the test thread.
     */
    private final AtomicReference<String> seenHeader = new AtomicReference<>();
    private final AtomicReference<Object> result = new AtomicReference<>();
    private final AtomicReference<NetworkResponse> error = new AtomicReference<>();

    @Before
    public void startServer() throws IOException {
        // The host comes from the stub.ip system property and defaults to loopback; port 0 lets
        // the OS pick a free port, and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(System.getProperty("stub.ip", "127.0.0.1"), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                seenHeader.set(exchange.getRequestHeaders().getFirst("X-Card"));
                // Only the /cards path answers 200, with a body such as {"cards":["c1"]} for
                // header c1; any other path gets 404 with the plain body missing.
                boolean found = exchange.getRequestURI().getPath().equals("/cards");
                byte[] body = (found ? "{\"cards\":[\"" + seenHeader.get() + "\"]}" : "missing").getBytes();
                // The length argument sets a fixed Content-Length equal to the body size.
                exchange.sendResponseHeaders(found ? 200 : 404, body.length);
                // Closing the response stream completes the exchange.
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    private void run(String path) throws InterruptedException {
        // Builds the URL from the address and port the server actually bound.
        String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + path;
        NetworkRequest request = new NetworkRequest(Request.Method.GET, url,
                Collections.singletonMap("X-Card", "c1"), null);
        new QueuedNetworkExecutor(RuntimeEnvironment.getApplication()).execute(request,
                new NetworkExecutor.ResponseCallback<Object>() {
                    @Override
                    public void onResult(Object response, Object tag) {
                        result.set(response);
                    }

                    @Override
                    public void onError(String message, NetworkResponse networkResponse, Object tag) {
                        error.set(networkResponse);
                    }
                }, new CardJsonParser());
        // Polls for up to 10 seconds, and each pass idles the Robolectric main looper, where
        // Volley delivers its callbacks, so onResult or onError can run. If neither fires in time,
        // both stay null and the assertions fail.
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && error.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void deliversTheParsedResponse() throws Exception {
        run("/cards");

        assertEquals("c1", seenHeader.get());
        // The parsed body is a Map whose cards entry is a List holding the echoed header value.
        assertEquals(Collections.singletonList("c1"), ((Map<?, ?>) result.get()).get("cards"));
        assertNull(error.get());
    }

    @Test
    public void deliversHttpErrorsToOnError() throws Exception {
        run("/nothing");

        // The 404 arrives as the NetworkResponse passed to onError.
        assertEquals(404, error.get().statusCode);
        assertNull(result.get());
    }
}
