package com.yahoo.uda.yi13n;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collection;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Various utility functions that are useful across modules
 *
 */
public final class Yi13nUtils {
    /**
     * The 32 symbols used by hexToBase32. A 5-bit value from 0 to 31 indexes this array.
     */
    private static final char[] digits = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
                    '9', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm',
                    'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v' };

    /**
     * Check if the given key is valid or not.
     *
     * @param key
     * @return true if key is valid, false otherwise
     */
    protected static boolean isValidUltKey(String key) {
        boolean result = false;
        if (key == null) {
            Log.e("YI13N", "Illegal ULT key: key cannot be null");
        }
        else if (key.length() > 32) { // Check ULT key length is at most 32 bytes
            Log.e("YI13N", "Illegal ULT key: " + key + ". Key length cannot be greater than 32 bytes.");
        }
        else {
            result = true;
        }
        return result;
    }

    /*
     * Checks whether a String can be parsed as a long.
     */
    public static boolean isNumeric(String input) {
        boolean result = false;
        try {
            // Accepts an optional sign. Null, empty, and values outside the long range return
            // false.
            Long.parseLong(input);
            result = true;
        }
        catch (Exception e) {
            result = false;
        }
        return result;
    }

    /*
     * Get Int property that is stored in a properties file.
     * Returns the defaultValue if the element is not in the file.
     */
    public static int getIntProperty(String elementName, Properties fileProperties,
                                     int defaultValue) {
        String elementValue = fileProperties.getProperty(elementName);
        if (elementValue != null) {
            // A present but non-numeric value throws NumberFormatException rather than returning
            // defaultValue.
            return Integer.parseInt(elementValue);
        }
        return defaultValue;
    }

    /**
     * For example, [1, 2, 3] with ',' gives "1,2,3". An empty collection gives "", and a null
     * element throws.
     */
    public static String join(Collection<?> s, char delimiter) {
        StringBuilder builder = new StringBuilder("");
        int count = 0;
        int length = s.size();
        for(Object iter: s) {
            builder.append(iter.toString());
            if (count + 1 < length) {
                builder.append(delimiter);
            }
            ++count;
        }
        return builder.toString();
    }

    public static String getVersionName(Context context) {
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }

    protected static String getVersionCode(Context context) {
        String versionCode = "";
        try {
            versionCode = Integer.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    // checks that a string is not null and its length is at least 13
    public static boolean hasMinLength13(String input) {
        // The length check alone would suffice, because "" already fails it.
        return (input != null) && !input.equals("") && (input.length() >= 13);
    }

    // a valid query string has a length of at least 13, contains a b value
    // and consists only of the allowed characters.
    protected static boolean isValidQueryString(String input) {
        boolean result = false;
        // Requires at least 13 chars and a "b=" substring, then every char must be from the
        // allowed set.
        if ( (!(isEmpty(input))) && input.length() >= 13 && input.contains("b=") ) {
            // Word chars plus the listed URL punctuation. The whole input must match, not just
            // part of it.
            String charPattern = ("[\\[\\]\\w-._~:/?#@!$&'()*+,;=]*");
            if (input.matches(charPattern)) {
                result = true;
            }
        }
        return result;
    }

    protected static boolean isEmpty(String input) {
        return input == null || input.length() == 0;
    }

    // returns the first 7 lines of the stack trace, tabs replaced by spaces, each followed by "|"
    protected static String getStackSummary(Throwable t) {
        // A null throwable gives "".
        if (t != null) {
            StringWriter stackTraceWriter = new StringWriter();
            t.printStackTrace(new PrintWriter(stackTraceWriter));
            String pt = stackTraceWriter.toString();
            pt = pt.replaceAll("\t", " ");
            StringBuilder ret = new StringBuilder();
            StringTokenizer st = new StringTokenizer(pt, "\n");
            int length = 0;
            // Lines are split on "\n" only, and empty lines are skipped by StringTokenizer.
            while (st.hasMoreTokens() && length < 7) {
                String next = st.nextToken();
                ret.append(next + "|");
                length++;
            }
            return ret.toString();
        }
        else {
            return "";
        }
    }

    /**
     * hexToBase32
     *
     * Converts the first 16 hex characters of the input into 13 base32 characters. The two
     * 32-bit halves are written as 33 and 32 bit binary strings, and the resulting 65 bits are
     * read as 13 chunks of 5 bits.
     */
    protected static String hexToBase32(String hex) {

        StringBuilder sb1 = new StringBuilder();
        String ret = "";

        // Null or empty input gives "". Only the first 16 characters are read.
        if (isEmpty(hex))
            return ret;

        try {

            // Each 8-hex-digit half fits in 32 bits, so Long parsing cannot overflow. A non-hex
            // character ends in "".
            Long msb = Long.parseLong(hex.substring(0, 8), 16);
            Long lsb = Long.parseLong(hex.substring(8, 16), 16);

            String msbXor = Long.toBinaryString(msb.longValue()).toString();
            String lsbXor = Long.toBinaryString(lsb.longValue()).toString();

            // 33 + 32 = 65 bits, exactly 13 chunks of 5. For example, hex "ffffffffffffffff" gives
            // "0" plus 64 ones: the first chunk 01111 = 15 is 'f', and the remaining twelve are
            // 31, 'v', giving "fvvvvvvvvvvvv".
            msbXor = padLeft(msbXor, 33);
            lsbXor = padLeft(lsbXor, 32);

            msbXor += lsbXor;

            // i runs from 1 to 13, taking bits (i-1)*5 up to i*5.
            for (int i = 1; i < 14; i++) {
                String bitString = msbXor.substring((i - 1) * 5, i * 5);
                int index = Integer.parseInt(bitString, 2);
                sb1.append(digits[index]);
            }

        }
        catch (NumberFormatException e) {
            return ret;
        }

        return sb1.toString();

    }

    /**
     * padLeft
     *
     * Pads the given string with leading zeros up to the given length.
     */
    private static String padLeft(String val, int length) {
        StringBuilder sb1 = new StringBuilder();
        if (isEmpty(val)) {
            for (int i = 0; i < length; i++) {
                sb1.append("0");
            }
            return sb1.toString();
        }

        // Strings already at or over the length are returned unchanged, never truncated.
        if (val.length() < length) {
            int lengthDiff = length - val.length();
            for (int i = 0; i < lengthDiff; i++) {
                sb1.append("0");
            }
            sb1.append(val);
            return sb1.toString();
        }
        else
            return val;
    }

}
