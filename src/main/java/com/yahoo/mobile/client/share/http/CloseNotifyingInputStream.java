package com.yahoo.mobile.client.share.http;

import java.io.IOException;
import java.io.InputStream;

/**
 * Utility class providing a decorator to get notified when a <code>java.io.InputStream</code>
 * is closed.
 */
public class CloseNotifyingInputStream extends InputStream {

    private InputStream wrapped = null;
    private CloseListener closeListener = null;

    /**
     * Constructs an input stream that notifies the closing of the given input stream.
     *
     * @param wrappedStream The input stream to wrap.
     */
    public CloseNotifyingInputStream(InputStream wrappedStream) {
        wrapped = wrappedStream;
    }

    /*
     * (non-Javadoc)
     * @see java.io.InputStream#available()
     */
    @Override
    public int available() throws IOException {
        // -1 is returned when nothing is wrapped, although available() normally never reports a
        // negative count.
        return (wrapped == null) ? -1 : wrapped.available();
    }

    /*
     * (non-Javadoc)
     * @see java.io.InputStream#close()
     */
    @Override
    public void close() throws IOException {
        // The wrapped stream is closed first. If that throws, the listener is not notified.
        if (wrapped != null) {
            wrapped.close();
        }
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    /*
     * (non-Javadoc)
     * @see java.io.InputStream#mark(int)
     */
    @Override
    public void mark(int readlimit) {
        if (wrapped != null) {
            wrapped.mark(readlimit);
        }
    }

    /*
     * (non-Javadoc)
     * @see java.io.InputStream#markSupported()
     */
    @Override
    public boolean markSupported() {
        // Mark support is reported as false whatever the wrapped stream supports, so callers
        // should not rely on mark or reset.
        return false;
    }

    /*
     * (non-Javadoc)
     * @see java.io.InputStream#read()
     */
    @Override
    public int read() throws IOException {
        return (wrapped == null) ? -1 : wrapped.read();
    }

    /*
     * (non-Javadoc)
     * @see java.io.InputStream#read(byte[])
     */
    @Override
    public int read(byte[] buffer) throws IOException {
        return (wrapped == null) ? -1 : wrapped.read(buffer, 0, buffer.length);
    }

    /*
     * (non-Javadoc)
     * @see java.io.InputStream#read(byte[], int, int)
     */
    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        return (wrapped == null) ? -1 : wrapped.read(buffer, offset, count);
    }

    /*
     * (non-Javadoc)
     * @see java.io.InputStream#reset()
     */
    @Override
    public void reset() throws IOException {
        // Reset closes the wrapped stream without notifying the listener.
        if (wrapped != null) {
            wrapped.close();
        }
    }

    /*
     * (non-Javadoc)
     * @see java.io.InputStream#skip(long)
     */
    @Override
    public long skip(long n) throws IOException {
        return (wrapped == null) ? -1 : wrapped.skip(n);
    }

    /**
     * Package-private, so only classes in this package can attach a listener. Only one listener is
     * held, and a later call replaces it.
     */
    void setCloseListener(CloseListener listener) {
        closeListener = listener;
    }
}
