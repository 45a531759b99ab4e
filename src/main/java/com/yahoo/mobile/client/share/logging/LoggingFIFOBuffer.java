/*
 * Fixed-size circular byte buffer that holds the most recent log entries; once it is full, new
 * bytes overwrite the oldest. append writes each entry as a marker byte of value 2, an 8-byte
 * timestamp, and then the text. readLogs starts at the write position, moves to the first marker,
 * and turns each entry back into a line made of the formatted date and the rest of its text. Both
 * methods lock on the buffer, so a read never sees half an entry.
 */
package com.yahoo.mobile.client.share.logging;

import com.yahoo.mobile.client.share.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LoggingFIFOBuffer {
    private byte[] mBuffer;
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
            "d MMM yyyy HH:mm:ss Z");

    private final byte[] openBracket = StringUtils.toBytes(" [ ");
    private final byte[] closeBracket = StringUtils
            .toBytes(" ] ");
    private final byte[] slash = StringUtils.toBytes("/");
    private final byte[] dashSeperator = StringUtils.toBytes(" -- ");
    private final byte[] colonSeperator = StringUtils.toBytes(": ");
    /**
     * Position of the next byte to write, kept between 0 and length - 1 by advance.
     */
    private int mWriteIndex = 0;

    /*
     * FORMAT OF LOGS:
     * - [1 Byte STX (2) marking the start of an entry]
     * - [8 Bytes time stamp (long), most significant byte first]
     * - " [ " thread id "/" thread name " -- " process id " ] "
     * - [1 Byte debug level] "/" tag ": " message
     */
    public LoggingFIFOBuffer(int maxSize) {

        // Sizes are clamped: zero or less becomes 256 KB, and 1 MB or more becomes 1 MB, so 250000
        // stays 250000.
        if (maxSize <= 0) {
            maxSize = 1024 * 256;
        } else if (maxSize >= 1024 * 1024) {
            maxSize = 1024 * 1024;
        }

        mBuffer = new byte[maxSize];
        // The initial marker lets readLogs' search for a marker end on a buffer with no entries
        // yet.
        mBuffer[0] = 2;
    }

    public void append(long ts, char level, String tag, String msg) {
        synchronized (this) {
            try {
                // The marker overwrites whatever older entry held this position.
                mBuffer[mWriteIndex % mBuffer.length] = 2;
                advance();
                writeLong(ts);
                writeBytes(openBracket);

                writeBytes(String.valueOf(Thread.currentThread().getId()).getBytes("UTF-8"));
                writeBytes(slash);
                writeBytes(Thread.currentThread().getName().getBytes("UTF-8"));
                writeBytes(dashSeperator);
                writeBytes(String.valueOf(android.os.Process.myPid()).getBytes("UTF-8"));

                writeBytes(closeBracket);
                // The level letter is stored as one byte; the ASCII letters from Log.levelChar
                // fit.
                mBuffer[mWriteIndex % mBuffer.length] = (byte) level;
                advance();
                writeBytes(slash);
                writeBytes(tag.getBytes("UTF-8"));
                writeBytes(colonSeperator);
                writeBytes(msg.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                android.util.Log.e("LoggingFIFOBuffer", "Error Encoding log message ", e);
            }
        }
    }

    private void advance() {
        // Wraps to 0 after the last byte of the array.
        mWriteIndex = (mWriteIndex + 1) % mBuffer.length;
    }

    private void writeLong(long data) {
        for (int i = 0; i < 8; ++i) {
            // At i = 0 the shift is 56, which writes the most significant byte; at i = 7 it is 0,
            // which writes the least significant.
            mBuffer[mWriteIndex % mBuffer.length] = (byte) (data >> (8 * (7 - i)));
            advance();
        }
    }

    private void writeBytes(byte[] data) {
        for (int i = 0; i < data.length; ++i) {
            mBuffer[mWriteIndex % mBuffer.length] = data[i];
            advance();
        }
    }

    public String readLogs() {
        StringBuilder sb = new StringBuilder();
        synchronized (this) {

            // Once the buffer has wrapped, the write position is where the oldest surviving bytes
            // begin. bytesRead counts up to the buffer length, so the read stops after one full
            // lap.
            int i = mWriteIndex;
            int bytesRead = 0;

            // skip through till we get to first STX (2)
            while (mBuffer[i % mBuffer.length] != 2) {
                ++i;
                ++bytesRead;
            }

            // Skip the beginning delim control char
            ++i;
            ++bytesRead;

            while (bytesRead < mBuffer.length) {
                // Consecutive markers are stepped over one at a time.
                if (mBuffer[i % mBuffer.length] == 2) {
                    ++bytesRead;
                    ++i;
                    continue;
                }
                long timeStamp = StringUtils.readLong(mBuffer, i % mBuffer.length, true);
                sb.append(DATE_FORMAT.format(new Date(timeStamp)));

                i += 8; // skip the time stamp
                bytesRead += 8;

                int bytesToRead = 0;
                // An entry's text runs up to the next marker, or up to the write position, which
                // ends the newest entry.
                while (mBuffer[i % mBuffer.length] != 2
                        && (i % mBuffer.length) != (mWriteIndex % mBuffer.length)) {
                    ++bytesToRead;
                    ++i;
                    ++bytesRead;
                }
                // Text that does not cross the array end is decoded in one piece; otherwise it is
                // decoded in two parts. Example: with length 100, text starting at 95 and 10 bytes
                // long is read as 5 bytes from 95 and then 5 from 0.
                if (((i - bytesToRead) % mBuffer.length) + bytesToRead < mBuffer.length) {
                    sb.append(StringUtils.bytesToString(mBuffer, (i - bytesToRead) % mBuffer.length,
                            bytesToRead));
                } else {
                    int bytesRemaining = mBuffer.length - ((i - bytesToRead) % mBuffer.length);
                    sb.append(StringUtils.bytesToString(mBuffer, (i - bytesToRead) % mBuffer.length,
                            bytesRemaining));
                    sb.append(StringUtils.bytesToString(mBuffer, 0, bytesToRead - bytesRemaining));
                }
                // Steps past the marker that ends this entry.
                i++; // increment to STX
                bytesRead++;
                sb.append("\n");
            }
            return sb.toString();
        }
    }
}
