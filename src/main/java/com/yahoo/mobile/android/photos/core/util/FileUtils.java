package com.yahoo.mobile.android.photos.core.util;

import java.io.IOException;
import java.io.RandomAccessFile;

public class FileUtils {

    /**
     * Reads data out of a RandomAccessFile starting at startPosition and up to maxSize bytes
     */
    public static byte[] readRange(RandomAccessFile file, long startPosition, long maxSize) throws IOException {
        byte[] data;
        long fileSize = file.length();

        // A start position at or past the end gives an empty array rather than an exception.
        if (startPosition >= fileSize) {
            // No data to be read
            data = new byte[0];
        } else {
            // Read available data
            long bytesRemaining = fileSize - startPosition;
            // The size is limited by the bytes left in the file. The int cast below assumes the
            // result fits in an int.
            long bytesToRead = Math.min(maxSize, bytesRemaining);

            data = new byte[(int) bytesToRead];
            file.seek(startPosition);
            file.readFully(data);
        }

        return data;
    }
}
