/*
 * Computes the SHA-256 of a stream's whole remaining content and returns it as lowercase hex text,
 * 64 characters long. If the algorithm is unavailable or a read fails, it logs the exception and
 * returns null. The stream is read to its end but not closed here.
 */
package com.yahoo.mobile.android.photos.core.util;

import com.yahoo.mobile.android.photos.contract.Logger;
import com.yahoo.squidi.DependencyInjector;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

    public static String sha256(InputStream data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");

            // Read in the data and update the digest
            byte[] buffer = new byte[1024];
            int bytesRead;
            // read returns -1 only at end of stream, and a short read hashes only the bytesRead
            // bytes it filled.
            while ((bytesRead = data.read(buffer)) != -1) {
                digest.update(buffer, 0, bytesRead);
            }

            final byte[] resultBytes = digest.digest();

            // Change data from a raw byte array to a hexadecimal string
            StringBuilder result = new StringBuilder();
            for (byte resultByte : resultBytes) {
                // Masking maps the signed byte to 0..255, and adding 0x100 forces three hex digits
                // so substring(1) keeps exactly two with any leading zero: byte 0x0A gives 266,
                // which is "10a", which becomes "0a".
                result.append(Integer.toString((resultByte & 0xff) + 0x100, 16).substring(1));
            }

            return result.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            DependencyInjector.get(Logger.class, new Annotation[0])
                    .logWithThrowable("MessageDigestUtils", "Unable to calculate sha256", e);
            return null;
        }
    }
}
