/*
 * Holds the time of the last config response, a limit-ad-tracking flag and the raw response bytes.
 * A nested serializer writes and reads these as one binary record: a long, a boolean, an int
 * length, then the bytes. Deserialize reads them in that same order, so both sides must change
 * together. Both methods wrap the caller's stream in a Data stream whose close does nothing, so
 * the underlying stream stays open for the caller.
 */
package com.flurry.android.impl.analytics.proton;

import com.flurry.android.impl.core.serializer.Serializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This holds the last config response
 */
public class ProtonConfigResponseInfo {
    private long mLastConfigResponseTimeMs;
    private boolean mLimitAdTracking;
    private byte[] mConfigResponseBytes;

    public long getLastConfigResponseTimeMs() {
        return this.mLastConfigResponseTimeMs;
    }

    public boolean getLimitAdTracking() {
        return this.mLimitAdTracking;
    }

    public byte[] getConfigResponseBytes() {
        return this.mConfigResponseBytes;
    }

    public void setLastConfigResponseTimeMs(long configResponseTime) {
        this.mLastConfigResponseTimeMs = configResponseTime;
    }

    public void setLimitAdTracking(boolean limitAdTracking) {
        this.mLimitAdTracking = limitAdTracking;
    }

    public void setConfigResponseBytes(byte[] bytes) {
        this.mConfigResponseBytes = bytes;
    }

    // Serializes and deserializes ProtonConfigResponseInfo
    public static class ProtonConfigResponseInfoSerializer implements Serializer<ProtonConfigResponseInfo> {

        @Override
        public void serialize(OutputStream outputStream, ProtonConfigResponseInfo responseInfo)
                throws IOException {
            // A null stream or null info writes nothing and returns without error.
            if (outputStream == null || responseInfo == null) {
                return;
            }

            DataOutputStream dos = new DataOutputStream(outputStream){
                @Override
                public void close() {
                    // Ignore because this would close the entire stream
                }
            };

            dos.writeLong(responseInfo.mLastConfigResponseTimeMs);
            dos.writeBoolean(responseInfo.mLimitAdTracking);
            // The length prefix lets deserialize size its array. For example, a 3-byte response
            // gives 8 + 1 + 4 + 3 = 16 bytes in all.
            dos.writeInt(responseInfo.mConfigResponseBytes.length);
            dos.write(responseInfo.mConfigResponseBytes);
            // The wrapper is never closed, so this flush is what passes the record on to the
            // underlying stream.
            dos.flush();
        }

        @Override
        public ProtonConfigResponseInfo deserialize(InputStream inputStream) throws IOException {
            ProtonConfigResponseInfo responseInfo = null;

            if (inputStream == null) {
                return null;
            }

            DataInputStream dis = new DataInputStream(inputStream){
                @Override
                public void close() {
                    // Ignore because this would close the entire stream
                }
            };

            responseInfo = new ProtonConfigResponseInfo();

            responseInfo.mLastConfigResponseTimeMs = dis.readLong();
            responseInfo.mLimitAdTracking = dis.readBoolean();
            responseInfo.mConfigResponseBytes = new byte[dis.readInt()];
            // readFully throws EOFException if the stream ends before the array is filled, so a
            // truncated record fails instead of returning partial bytes.
            dis.readFully(responseInfo.mConfigResponseBytes);

            return responseInfo;
        }
    }
}
