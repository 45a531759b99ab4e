package com.yahoo.mobile.client.share.search.util;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.apache.http.protocol.HTTP;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * General string utils
 *
 */
public class StringUtils {

    /**
     * One Mac is shared by every sha256 call and is re-initialized with each call's key. It stays
     * null if HmacSHA256 is unavailable.
     */
    private static Mac sSHA256_HMAC = null;

    static
    {
        try {
            sSHA256_HMAC = Mac.getInstance("HmacSHA256");
        } catch (NoSuchAlgorithmException e) {}
    }

    private static final String HMAC_SHA1_ALGORITHM = "HmacSHA1";

    /**
     * Words are kept while they fit width pixels in sans-serif at textSize, up to maxLine lines.
     * On the last line, words stop once the next word plus stringToAppend would overflow. No line
     * breaks are inserted. Kept words keep their trailing space, so the result is "a b " +
     * stringToAppend.
     */
    public static String appendStringToFit(String appendString, String stringToAppend,
                                           int width, int maxLine, int textSize) {
        Paint mPaint = new Paint();
        mPaint.setTextSize(textSize);
        mPaint.setTypeface(Typeface.SANS_SERIF);
        String[] words = appendString.split(" ");
        int numLine = 1;
        StringBuilder sb = new StringBuilder();
        String lineString = "";
        for (int i = 0; i < words.length; i++) {
            sb.append(words[i]).append(" ");
            if (i < words.length - 1 && mPaint.measureText(sb.toString() + words[i + 1]) > width) {
                lineString += sb.toString();
                sb = new StringBuilder();
                numLine += 1;
            } else if (numLine >= maxLine) {
                if (i == words.length - 1
                        || mPaint
                        .measureText(sb.toString() + words[i + 1] + stringToAppend) > width) {
                    lineString += sb.toString();
                    break;
                }
            } else {
                if (i == words.length - 1) {
                    lineString = sb.insert(0, lineString).toString();
                    break;
                }
            }
        }

        return lineString + stringToAppend;
    }

    /**
     * Quoting makes regex characters in query literal. For example, "pi" matches "Pizza" but not
     * "spin", ignoring case.
     */
    public static Pattern wordPrefixMatchPatten(String query) {
        query = Pattern.quote(query);
        return Pattern.compile("\\b" + query, Pattern.CASE_INSENSITIVE);
    }

    /**
     * Both ends must fall on word boundaries, so "pi" does not match "pizza".
     */
    public static Pattern wordMatchPatten(String query) {
        query = Pattern.quote(query);
        return Pattern.compile("\\b" + query + "\\b", Pattern.CASE_INSENSITIVE);
    }

    /**
     * Calculate SHA-1 value.
     * @param message The message that need to calculate sha1hex value.
     * @return The sha1hex string of message
     */
    public static String sha1(String message) {
        // Null input or a digest failure gives null. Otherwise the result is 40 lowercase hex
        // chars.
        String digest = null;
        try {
            if (message != null) {
                MessageDigest md = MessageDigest.getInstance("SHA-1");
                md.reset();
                byte[] buffer = message.getBytes(HTTP.UTF_8);
                md.update(buffer);
                byte[] hexArray = md.digest();
                digest = bytesToHex(hexArray);
            }

        } catch (NoSuchAlgorithmException e) {
        } catch (UnsupportedEncodingException e) {
        }
        return digest;
    }

    /**
     * Calculate SHA-256 HMAC Value.
     * @param key Server side key use to calculate the SHA-256 hmac digest value
     * @param data The message to calculate the hmac digest of.
     * @return The hex string of the HMAC-SHA256 digest.
     */
    public static String sha256(String key, String data) {
        String digest = null;
        try {
            if (data != null) {
                // key must be non-null, and null data gives null.
                byte[] keyBytes = key.getBytes(HTTP.UTF_8);
                SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA256");
                sSHA256_HMAC.init(signingKey);

                byte[] dataBytes = data.getBytes(HTTP.UTF_8);
                byte[] rawHmac = sSHA256_HMAC.doFinal(dataBytes);
                digest = bytesToHex(rawHmac);
            }

        } catch (InvalidKeyException e) {
        } catch (UnsupportedEncodingException e) {
        }
        return digest;
    }


    private static final char[] hexArray = "0123456789abcdef".toCharArray();

    /**
     * turns array of bytes into string
     *
     * @param bytes Array of bytes that will be converted into a hex string
     *
     * @return Hex string representation of the byte array
     */
    public static String bytesToHex(byte[] bytes) {
        // Null or empty input gives null, not "". Masking with 0xFF stops negative bytes from
        // sign-extending into a negative index, so byte -1 becomes "ff".
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        StringBuffer buf = new StringBuffer();
        for (byte b : bytes) {
            int v = b & 0xFF;
            buf.append(hexArray[v >>> 4]);
            buf.append(hexArray[v & 0x0F]);
        }
        return buf.toString();
    }

    /**
     * @return The current time stamp string value.
     */
    public static String getTimeStamp() {
        // This is seconds since the epoch plus 60. For example, 5000 ms gives "65".
        long currentTimeStampLong = System.currentTimeMillis()/1000 + 60;
        Long currentTimeStamp = new Long(currentTimeStampLong);
        return currentTimeStamp.toString();
    }


    /**
     * Calculate the MD5 value of the given input.
     * @param input The input String.
     * @return md5sum value of input string.
     */
    public static String getMD5(String input) {

        String retString = null;
        if (input != null) {
            // If hashing fails, thedigest stays null, so bytesToHex returns null.
            byte[] thedigest = null;
            try {
                byte[] bytesOfMessage = input.getBytes(HTTP.UTF_8);
                MessageDigest md = MessageDigest.getInstance("MD5");
                thedigest = md.digest(bytesOfMessage);
            } catch (UnsupportedEncodingException e) {
                e.getMessage();
            } catch (NoSuchAlgorithmException e) {
                e.getMessage();
            }
            retString = bytesToHex(thedigest);
        }
        return retString;
    }

    /**
     * Calculate the StringToSign according to the RFC2104 digest.
     * @param data The StringToSign need to be generate the digest value.
     * @param key The Key use to generate string to sign.
     * @return The HMAC-SHA1 digest as a hex string.
     */
    public static String calculateRFC2104HMAC(String data, String key) {
        String result = null;
        if (key != null) {
            SecretKeySpec signingKey;
            Mac mac = null;
            try {
                // getBytes() here uses the platform default charset, while sha1 and sha256 use
                // UTF-8. An empty key makes SecretKeySpec throw IllegalArgumentException, which
                // returns null. data must be non-null.
                signingKey = new SecretKeySpec(key.getBytes(), HMAC_SHA1_ALGORITHM);

                mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);

                mac.init(signingKey);
            } catch (NoSuchAlgorithmException e1) {
                e1.getMessage();
                return result;
            } catch (InvalidKeyException e1) {
                e1.getMessage();
                return result;
            } catch (IllegalArgumentException e1) {
                e1.getMessage();
                return result;
            }

            byte[] rawHmac = mac.doFinal(data.getBytes());
            result = bytesToHex(rawHmac);
        }
        return result;
    }


    /**
     * Only the first char is uppercased and the rest is unchanged. Null and empty strings are
     * returned as given.
     */
    public static String capitalizeFirstChar(String word) {
        if ((word == null) || (word.length() == 0))
        {
            return word;
        }

        char[] chars = word.toCharArray();
        chars[0] = Character.toUpperCase(chars[0]);

        return new String(chars);
    }
}
