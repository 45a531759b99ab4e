package com.yahoo.mobile.client.share.account;

import android.net.SSLCertificateSocketFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The platform's SSL socket factory needs the platform's TLS provider, which the tests replace
 * with the JVM's (conscryptMode=OFF); its sockets come from the JVM's default factory here, which
 * trusts the stand-in server's certificate through the trust-store setting.
 */
@Implements(SSLCertificateSocketFactory.class)
public class ShadowSSLCertificateSocketFactory {

    /**
     * The JVM's default factory, built from the default SSL context and so from the trust-store
     * system properties.
     */
    private static SSLSocketFactory jvm() {
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }

    /**
     * Only these four overloads are replaced. Any other method of the factory still runs the
     * platform code.
     */
    @Implementation
    protected Socket createSocket() throws IOException {
        return jvm().createSocket();
    }

    @Implementation
    protected Socket createSocket(Socket socket, String host, int port, boolean close)
            throws IOException {
        // Layers TLS over an already connected socket. The close flag decides whether closing the
        // TLS socket also closes that socket.
        return jvm().createSocket(socket, host, port, close);
    }

    @Implementation
    protected Socket createSocket(String host, int port) throws IOException {
        return jvm().createSocket(host, port);
    }

    @Implementation
    protected Socket createSocket(InetAddress address, int port) throws IOException {
        return jvm().createSocket(address, port);
    }
}
