/*
 * Builds an Apache HttpClient that fits the URL's protocol. For https, it registers a
 * strict-hostname SSL socket factory on the URL's port, or 443 if none is given, in a scheme
 * registry. It backs that with a thread-safe connection manager and wraps it in SslHttpClient, so
 * requests share one lock. For http, it returns a plain DefaultHttpClient.
 */
package com.yahoo.platform.mobile.push.http;

import java.io.IOException;
import java.net.URL;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

public class HttpClientFactory {

    /**
     * new URL throws MalformedURLException for input it cannot parse. Any parsed protocol other
     * than http or https, such as ftp, ends in the IOException below.
     */
    public static HttpClient createClient(String url) throws Exception {
        URL parsedUrl = new URL(url);
        HttpClient client;
        String protocol = parsedUrl.getProtocol();

        if (protocol.equals("https")) {
            int port = parsedUrl.getPort();
            try {
                SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
                sslSocketFactory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

                // A throwaway DefaultHttpClient supplies default parameters. The same HttpParams
                // object then configures both the connection manager and the wrapped client.
                HttpParams params = (new DefaultHttpClient()).getParams();
                SchemeRegistry registry = new SchemeRegistry();

                registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                registry.register(new Scheme("https", sslSocketFactory, (port > 0) ? port : 443));
                ThreadSafeClientConnManager connManager = new ThreadSafeClientConnManager(params, registry);

                client = new SslHttpClient(connManager, params);
            } catch (Exception e) {
                throw e;
            }
        } else if (protocol.equals("http")) {
            client = new DefaultHttpClient();
        } else {
            throw new IOException("invalid url : " + url);
        }

        return client;
    }
}
