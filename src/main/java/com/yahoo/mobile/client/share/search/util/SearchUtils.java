/*
 * Helpers for the search code: device-state checks (network, location, storage, ringer, contacts
 * permission), decoding of HTTP response bodies, query highlighting, symmetric encryption with a
 * fixed IV, search-history tracking and query comparison. parseCharset yields a charset name in
 * the form that parseString and convertStreamToString take.
 */
package com.yahoo.mobile.client.share.search.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.yahoo.mobile.client.share.search.commands.SearchHistoryCommand;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.interfaces.ICancelable;
import com.yahoo.mobile.client.share.search.settings.SearchSettings;

import org.apache.http.protocol.HTTP;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * This class holds commonly used helper functions
 */
public class SearchUtils {
    private static final String TAG = "SearchUtils";


    /**
     * Both encrypt and decrypt build their IV from this array, so the cipher transformation must
     * accept an IV of this length.
     */
    private static byte[] iv = {10, 1, 2, 3, 4, 11,12, 13};

    public static final int LISTENING_DIALOG    = 0;
    public static final int MULTILOCAL_DIALOG   = 1;

    /**
     * Asks PackageManager whether this app's own package holds READ_CONTACTS.
     */
    public static boolean isContactSearchAvailable(Context context) {
        PackageManager pm = context.getPackageManager();
        return PackageManager.PERMISSION_GRANTED == pm.checkPermission(android.Manifest.permission.READ_CONTACTS, context.getPackageName());
    }

    /**
     *
     * @param context
     * @return whether network is available
     */
    public static boolean isNetworkAvailable(Context context) {
        // A null context is reported as available; otherwise any active network counts, without
        // checking whether it is connected.
        if (context != null) {
            ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            return networkInfo != null;
        }
        return true;
    }

    /**
     *
     * @param context
     * @return whether location info is available
     */
    public static boolean isLocationAvailable(Context context) {
        LocationManager locMgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = false, networkEnabled = false;

        // Each provider is queried in its own try, so an exception from one reads as disabled
        // without skipping the other.
        try {
            gpsEnabled = locMgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {

        }
        try {
            networkEnabled = locMgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {

        }
        return gpsEnabled || networkEnabled;
    }

    public static boolean isExternalStorageWriteable(Context context) {
        boolean mExternalStorageWriteable = false;
        String state = Environment.getExternalStorageState();

        // Writable needs both a mounted external volume and WRITE_EXTERNAL_STORAGE granted to the
        // caller or this app.
        if (Environment.MEDIA_MOUNTED.equals(state) &&
                context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // We can read and write the media
            mExternalStorageWriteable = true;
        }
        return mExternalStorageWriteable;
    }


    /**
     * Reads the charset from the Content-Type header.
     * @param headers
     * @return String with charset
     */
    public static String parseCharset(Map<String, String> headers) {
        String contentType = headers.get(HTTP.CONTENT_TYPE);
        if (contentType != null) {
            String[] params = contentType.split(";");
            // Starts at 1 to skip the media type. Example: "text/html; charset=UTF-8" gives "
            // charset=UTF-8", which is trimmed and split on "=" to return "UTF-8"; the key match
            // is case-sensitive, and with no match ISO-8859-1 is returned.
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=");
                if (pair.length == 2) {
                    if (pair[0].equals("charset")) {
                        return pair[1];
                    }
                }
            }
        }
        return HTTP.ISO_8859_1;
    }

    public static String parseString(byte[] data, String charset) {
        String jsonStr = "";
        try {
            jsonStr = new String(data, charset);
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset name falls back to UTF-8; if that also fails, the result
            // stays empty.
            try {
                jsonStr = new String(data, HTTP.UTF_8);
            } catch (UnsupportedEncodingException e2) { }
        }
        return jsonStr;
    }

    /**
    * Reads an InputStream and converts it to a String
    *
    * @param is Input stream
    * @param charset Charset for the string
    * @param cancelable Cancelable object
    * @return A string
    * @throws IOException Thrown if reading the stream fails
    */
    public static String convertStreamToString(InputStream is, String charset, ICancelable cancelable)
        throws IOException {
        String data = "";

        // A null stream yields an empty string.
        if (is != null) {
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[1024];

            try {
                Reader r = new BufferedReader(new InputStreamReader(is, charset));
                int bytesRead = 0;
                // read returns a count of chars, not bytes. Cancellation is checked after each
                // read and before appending, so a cancel discards everything read and returns an
                // empty string; cancelable must be non-null once data arrives.
                while ((bytesRead = r.read(buffer)) != -1) {
                    if (cancelable.isCanceled()) {
                        r.close();
                        return "";
                    }

                    sb.append(buffer, 0, bytesRead);
                }
            }
            finally {
                // Closes the caller's stream on every exit: normal end, cancel and read failure.
                is.close();
            }

            data = sb.toString();
        }

        return data;
    }

    /**
     * Reads an InputStream and converts it to byte array
     * @param inputStream Input stream
     * @return A byte array, or null if out of memory
     * @throws IOException Thrown if reading the stream fails
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        // this dynamically extends to take the bytes you read
        try {
            // Reads until end of stream without closing it, so closing stays with the caller;
            // running out of memory returns null instead of throwing.
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

            // read the inputStream to buffer
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int len = 0;

            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
            // and then we can return your byte array.
            return byteBuffer.toByteArray();
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Returns whether a string is null, empty or whitespace.
     *
     * @param str
     *            A string to check.
     * @return True if the string is null, empty or whitespace. False otherwise.
     */
    public static boolean isEmpty( String str ) {
        // Trimming means a whitespace-only string such as "  " counts as empty.
        return ( str == null || str.trim().length() == 0 );
    }

    public static Spannable getBoldTip( String query, String result ) {
        Spannable spannable = new SpannableString( result );

        int index = result.toLowerCase().indexOf( query.toLowerCase() );
        StyleSpan bsf = new StyleSpan(Typeface.BOLD);

        if ( index > -1 ) {
            // Bolds the text before the first case-insensitive match and, below, the text after
            // it, leaving the query itself in normal weight. Example: query "pi" and result "Pizza
            // place" give index 0, an empty first span, then index 2 bolds "zza place".
            spannable.setSpan(bsf, 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index += query.length();
            // index is never negative here; the check only skips the second span when the match
            // ends the string.
            if ( index >= 0 && index < spannable.length() ) {
                // A fresh StyleSpan is needed because setting a span object already attached to
                // the Spannable just moves it, which would drop the first bold range.
                bsf = new StyleSpan(Typeface.BOLD);
                spannable.setSpan(bsf, index, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            // With no match, the whole result is bold.
            spannable.setSpan(bsf, 0, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }

    public static byte[] encrypt(byte[] data, SecretKey sessionKey, String encrMethod) throws Exception{
        Cipher cipher = Cipher.getInstance(encrMethod);
        // encrMethod is a JCE transformation string; errors from getInstance, init or doFinal
        // propagate as Exception.
        cipher.init(Cipher.ENCRYPT_MODE, sessionKey, new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    public static byte[] decrypt(byte[] encrypted, SecretKey sessionKey, String encrMethod) throws Exception{
        Cipher cipher = Cipher.getInstance(encrMethod);
        // Reverses encrypt only with the same key and transformation, since both use the same IV.
        cipher.init(Cipher.DECRYPT_MODE, sessionKey, new IvParameterSpec(iv));
        return cipher.doFinal(encrypted);
    }

    public static boolean isSilentOrVibrate(Context context) {
        boolean isSilent=false;
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Silent and vibrate both count as silent; normal and any other mode leave it false.
        switch (audio.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                isSilent = true;
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                isSilent = true;
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                isSilent = false;
                break;
        }
        return isSilent;

    }

    public static void trackHistoryActivity(Context context, SearchQuery query, String url, String title) {
        // Records nothing when history is off, context is null, or url is null, empty or blank.
        if (SearchSettings.isSearchHistoryEnabled() && context != null && !isEmpty(url)) {
            Log.d(TAG, "tracking Histoyr url = "+url+" title="+title);
            Map<String, String> additionalParams = new HashMap<String, String>();
            additionalParams.put("url", url);
            additionalParams.put("title", title);
            // Builds a new query from the given one with url and title as additional parameters,
            // then runs an ADD_C history command for it.
            SearchQuery historyQuery = new SearchQuery(new SearchQuery.Builder(query).setAdditionalParameters(additionalParams));
            new SearchHistoryCommand(context, historyQuery, SearchHistoryCommand.SearchHistoryActionEnum.ADD_C).executeCommand();
        }
    }

    /**
     * Two nulls are equal and one null is not; otherwise the strings match exactly or after one
     * leading "+" is dropped from each, so "+cats" equals "cats" but "++cats" does not.
     */
    public static boolean areQueryStringsEqual(String firstQuery, String secondQuery) {
        if (firstQuery == null && secondQuery == null) {
            return true;
        } else if (firstQuery == null || secondQuery == null) {
            return false;
        } else if (firstQuery.equals(secondQuery)) {
            return true;
        } else {
            return cleanQueryString(firstQuery).equals(cleanQueryString(secondQuery));
        }
    }

    public static String cleanQueryString(String query) {
        if (query != null && query.startsWith("+")) {
            return query.substring(1);
        }
        return query;
    }

}
