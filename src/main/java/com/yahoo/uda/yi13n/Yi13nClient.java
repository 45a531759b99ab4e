/*
 * Collects device, app, network and advertising fields into one shared static JSON payload and
 * uses it to report events over HTTP in two ways. sendToYql wraps a batch of events with a
 * snapshot of the payload, gzips and Base64-encodes it, and POSTs it as an INSERT query; logDirect
 * sends a single GET whose query string carries every payload key plus the event's page
 * parameters. Both call fillDeviceParams on the first send (guarded by the static initialized
 * flag) and addAdvertiserParams on every send, so the payload is current before it is read.
 * enqueueSend and logDirectWithRetry run these sends on the instance's thread pool and add
 * retries, and fetchBcookie derives a cookie from the hashed advertising id or device id and
 * caches it through MetaData. Static fields such as payload, userAgent, compressionLevel, idSource
 * and batchCounter are shared by every instance, including the one held in instance.
 */
package com.yahoo.uda.yi13n;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.Deflater;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Yi13nClient {
    /**
     * Read timeout in milliseconds, 60 seconds, set on both the POST connection in sendToYql and
     * the GET connection in logDirect.
     */
    private static final int TIMEOUT_SOCKET = 60000;

    /**
     * Monitor held whenever payload is created, filled, copied for sending or iterated into a
     * query string.
     */
    private static Object jsonLock = new Object();
    /**
     * Set true by enqueueSend before queuing a send and set false when that queued task finishes
     * or the executor rejects it; read and written through the synchronized accessors below.
     */
    protected static volatile boolean sending = false;
    private static Object sendingLock = new Object();

    /**
     * The ordinal of the chosen constant is sent as _uuidsrc (WIFI 0, SERIAL 1, ANDROID_ID 2, UUID
     * 3, GOOGLEPLAY 4), so reordering or inserting constants changes the values the server
     * receives.
     */
    private enum DeviceIdSource {
        WIFI, SERIAL, ANDROID_ID, UUID, GOOGLEPLAY
    }

    /**
     * Lowercase hex alphabet used by sha1 to turn each digest byte into two characters.
     */
    private static final char[] hexDigits = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * Number stamped as _batno into the payload copy of compressed batches; starts at 1 and
     * advances only after a batch is accepted in enqueueSend, so a retried batch keeps its number.
     */
    private static AtomicInteger batchCounter = new AtomicInteger(1);

    /**
     * Base parameters merged into every request; volatile so the unlocked null check in
     * ensurePayload sees a fully built object created under jsonLock.
     */
    private static volatile JSONObject payload = null;
    /**
     * Built in fillDeviceParams, so it is null until the first send has run that method.
     */
    private static String userAgent = null;
    /**
     * Deflater level for the gzip step, set from the complev config in fillDeviceParams; it keeps
     * 0 until then.
     */
    private static int compressionLevel = 0;
    /**
     * Becomes true after the first fillDeviceParams run; nothing here sets it back, so locale, app
     * and OS fields are gathered once per process.
     */
    private static boolean initialized = false;
    /**
     * Last cookie derived by fetchBcookie; sendToYql declares its own local of the same name for
     * the cookie returned by the server.
     */
    private static String bcookie = "";
    /**
     * While this is false, each sendToYql and logDirect call runs enableTls before connecting.
     */
    private static boolean sslConfigured = false;

    /**
     * Updated by getDeviceId and addAdvertiserParams; reported as _uuidsrc.
     */
    private static Yi13nClient.DeviceIdSource idSource = DeviceIdSource.WIFI;

    private static Yi13nClient instance = new Yi13nClient();

    /**
     * Pool of 3 core threads, at most 8; because taskQueue is an unbounded LinkedBlockingQueue,
     * ThreadPoolExecutor queues extra tasks instead of adding threads, so at most 3 sends run at
     * once.
     */
    private ThreadPoolExecutor executor = null;
    private LinkedBlockingQueue<Runnable> taskQueue = null;
    /**
     * Assigned from Yi13n.getInstance() inside fillDeviceParams.
     */
    private Yi13n sdk = null;

    /**
     * Each instance builds its own queue and pool with threads named from the YI13NClient- prefix.
     */
    public Yi13nClient() {
        taskQueue = new LinkedBlockingQueue<Runnable>();
        executor = new ThreadPoolExecutor(3, 8, 90, TimeUnit.SECONDS, taskQueue, new NamedThreadFactory("YI13NClient-"));
    }

    /**
     * Writes the flag under sendingLock so it is ordered with getSending.
     */
    protected static void setSending(boolean b) {
        synchronized (sendingLock) {
            sending = b;
        }
    }

    protected static boolean getSending() {
        synchronized (sendingLock) {
            return sending;
        }
    }

    /**
     * A value counts as missing when it is null, empty or "unknown" in any letter case;
     * getDeviceId uses this to move to the next id source.
     */
    private static boolean isEmptyOrUnknown(String s) {
        return s == null || s.equals("") || s.equalsIgnoreCase("unknown");
    }

    /**
     * Hashes the text with SHA-1 (fed the first text.length() bytes of its UTF-8 form) and returns
     * 40 lowercase hex characters; any exception, including a null text, returns the marker
     * "no_sha_1", which fetchBcookie checks for.
     */
    public static String sha1(String text) {
        String retval = "no_sha_1";
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            final byte[] bytes = text.getBytes("UTF-8");
            md.update(bytes, 0, text.length());
            byte[] sha1hash = md.digest();
            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : sha1hash) {
                // For byte 0xA3 (value -93), (b >> 4) & 0x0f is 10 giving 'a' and b & 0x0f is 3,
                // giving "a3"; the mask drops the sign bits that >> copies in for negative bytes.
                stringBuilder.append(hexDigits[(b >> 4) & 0x0f]);
                stringBuilder.append(hexDigits[b & 0x0f]);
            }
            retval = stringBuilder.toString();
        } catch (Exception e) {
        }

        return retval;
    }

    private static String getAndroidId() {
        // Reads ANDROID_ID through the Yi13n singleton's context; the result may be null, which
        // callers treat as empty.
        String android_id = Settings.Secure.getString(Yi13n.getInstance().context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return android_id;
    }

    /**
     * Returns the SHA-1 hex of the first usable identifier, tried in order Wi-Fi MAC address,
     * Build.SERIAL (API 9 and later), ANDROID_ID, then a stored random UUID, and records in
     * idSource which one was used. Example: no MAC, SERIAL "unknown", ANDROID_ID "abc" gives
     * idSource ANDROID_ID and the result sha1("abc").
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static String getDeviceId(Yi13n sdk) {
        WifiManager wifiMan = null;

        try {
            // A failure to get the Wi-Fi service is reported through logExceptionEvent and leaves
            // wifiMan null, so the MAC is treated as empty and the fallbacks run.
            wifiMan = (WifiManager) Yi13n.getInstance().context.getSystemService(Context.WIFI_SERVICE);
        } catch (Exception e) {
            String stack = Yi13nUtils.getStackSummary(e);
            Yi13n.getInstance().logExceptionEvent("getDeviceID", stack);
            if (Yi13n.getInstance().isLoggingEnabled()) Logger.debug("YI13N : exception happened when trying to access wifi manager. Exception: " + e.toString());
        }

        WifiInfo wifiInf = (wifiMan != null) ? wifiMan.getConnectionInfo() : null;
        String mac = (wifiInf != null) ? wifiInf.getMacAddress() : "";
        // Reset on every call, so a GOOGLEPLAY value set by addAdvertiserParams is replaced here
        // until that method sets it again.
        idSource = DeviceIdSource.WIFI;

        if (isEmptyOrUnknown(mac)) {
            // Build.SERIAL exists only from API 9, so older devices skip straight to ANDROID_ID.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                mac = Build.SERIAL;
                idSource = DeviceIdSource.SERIAL;
            }
            if (isEmptyOrUnknown(mac)) {
                mac = Yi13nClient.getAndroidId();
                idSource = DeviceIdSource.ANDROID_ID;
            }
            if (isEmptyOrUnknown(mac)) {
                // Last fallback; a stored or new random UUID is never empty, so the chain always
                // ends with a non-empty value.
                mac = Yi13nClient.getOrCreateUuid();
                idSource = DeviceIdSource.UUID;
            }
        }
        return Yi13nClient.sha1(mac);
    }


    private static String getOrCreateUuid() {
        // Reads the UUID from a private preferences file; on first use a random UUID is generated
        // and committed synchronously so later calls and later app starts return the same value.
        final SharedPreferences uuidFile = Yi13n.getInstance().context.getSharedPreferences("com.yahoo.uda.yi13n.uuid_file", Context.MODE_PRIVATE);
        String uuid = uuidFile.getString("com.yahoo.uda.yi13n.uuid_key", "");
        if (isEmptyOrUnknown(uuid)) {
            uuid = UUID.randomUUID().toString();
            final SharedPreferences.Editor editor = uuidFile.edit();
            editor.putString("com.yahoo.uda.yi13n.uuid_key", uuid);
            editor.commit();
        }
        return uuid;
    }

    private static void ensurePayload() {
        // Double-checked creation: the first check skips locking once payload exists, the second
        // stops two threads that both saw null from creating two objects.
        if (payload == null) {
            synchronized (jsonLock) {
                if (payload == null) payload = new JSONObject();
            }
        }
    }

    /**
     * Writes locale, app, OS and device fields into payload and builds userAgent and
     * compressionLevel; synchronized on the instance, with jsonLock held for the payload writes so
     * a concurrent snapshot in sendToYql never sees half of them.
     */
    private synchronized void fillDeviceParams() {
        if (payload == null) {
            synchronized (jsonLock) {
                if (payload == null) payload = new JSONObject();
            }

        }
        try {
            sdk = Yi13n.getInstance();
            String lo = Locale.getDefault().getLanguage();
            // Null locale parts become empty strings so _lo and _dc are always sent.
            if (lo == null) lo = "";
            String dc = Locale.getDefault().getCountry();
            if (dc == null) dc = "";

            MetaData metaData = MetaData.getInstance();
            synchronized (jsonLock) {
                payload.put("_lo", lo);
                payload.put("_dc", dc);
                payload.put("_v", "5.2.2");
                payload.put("_pl", "5");

                String ywaid = sdk.getConfig("ywaprjid");
                // _ywa is set only when config ywaprjid is present and numeric; otherwise the key
                // is left out.
                if (ywaid != null && Yi13nUtils.isNumeric(ywaid)) {
                    payload.put("_ywa", ywaid);
                }
                String appName = metaData.getAppName();
                String appVersion = metaData.getAppVersion();
                String appPackage = metaData.getAppPackage();
                String appType = metaData.getAppType();

                payload.put("_av", appVersion);
                payload.put("_an", appName);
                payload.put("_at", appType);
                payload.put("_bn", appPackage);
                payload.put("_sr", metaData.getScreenSize());
                // Example: SDK_INT 19 gives "KITKAT", which is sent as _osvn and used in the
                // Build/ part of userAgent.
                String androidVersionName = getAndroidVersionName(Build.VERSION.SDK_INT);
                payload.put("_os", "Android");
                payload.put("_osvn", androidVersionName);
                payload.put("_osv", Build.VERSION.RELEASE);
                payload.put("_dm", metaData.getManufacturer());
                payload.put("_dl", metaData.getModel());
                payload.put("_dv", Build.DEVICE);
                // _yoo is added only when optout_on is true; when false the key is absent rather
                // than "0".
                if (Yi13n.getInstance().getBooleanConfig("optout_on", false)) {
                    payload.put("_yoo", "1");
                }

                // _andid is the SHA-1 of ANDROID_ID, or an empty string when it cannot be read or
                // is empty.
                String android_id = "";
                String android_idHash = "";
                try {
                    android_id = Yi13nClient.getAndroidId();
                } catch (Exception e) {
                    //do nothing, android id is empty by default.
                }
                if (!Yi13nUtils.isEmpty(android_id)) {
                    android_idHash = Yi13nClient.sha1(android_id);
                } else {
                    android_idHash = android_id;
                }
                payload.put("_andid", android_idHash);
                userAgent = "ExampleMobile/1.0 (" + appName + "; " + appVersion + "); (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.PRODUCT + " Build/" + androidVersionName + ");";
                // Read once here, so a change to complev after the first send does not affect
                // later compression.
                compressionLevel = getCompressionLevel();
            }
        } catch (JSONException ex) {
            // A put failure skips every field after it in this block; the method still returns
            // normally.
            ex.printStackTrace();
        }
    }

    // Adds the carrier, network, advertising id and device id parameters
    private static void addAdvertiserParams() {
        // Runs before every send so carrier, network type and advertising id reflect the current
        // state; the ids are computed before taking jsonLock so the lock is held only for the
        // puts.
        boolean loggingEnabled = Yi13n.getInstance().isLoggingEnabled();
        try {
            MetaData metaData = MetaData.getInstance();
            String carrier = metaData.getCarrierName();
            String mcc_mnc = metaData.getNetworkOperator();
            String nt = metaData.getCarrierNetworkType();
            String ct = metaData.getNetworkType();
            String diaidu = AdIdHelper.getAdvertisingId();
            String diaid = "";
            // _diaid is the SHA-1 of the advertising id, or empty when no id is available, while
            // _diaidu carries the id as returned.
            if (diaidu != null && diaidu.length() > 0) {
                diaid = Yi13nClient.sha1(diaidu);
            }
            if (loggingEnabled) Logger.debug("YI13N: got advertiser ID " + diaidu + " from GP");
            // getDeviceId also resets idSource, which the block below may then change to
            // GOOGLEPLAY.
            String deviceIdHash = getDeviceId(Yi13n.getInstance());

            synchronized (jsonLock) {
                payload.put("_cr", carrier);
                payload.put("_mccmnc", mcc_mnc);
                payload.put("_nt", nt);
                payload.put("_ct", ct);
                payload.put("_diaid", diaid);
                payload.put("_diaidu", diaidu);
                payload.put("_lat", AdIdHelper.isLimitAdTracking() ? "1" : "0");
                payload.put("_aim", MetaData.getInstance().getOptoutDigit());
                payload.put("_bcv0", "");

                if (deviceIdHash != null) {
                    payload.put("_di", deviceIdHash);
                    // With a non-empty advertising id the source is reported as GOOGLEPLAY (4);
                    // otherwise it is whichever fallback getDeviceId used.
                    if (!Yi13nUtils.isEmpty(diaidu)) {
                        idSource = DeviceIdSource.GOOGLEPLAY;
                    }
                    payload.put("_uuidsrc", idSource.ordinal());
                }
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    private static boolean isSecure() {
        // A true result selects https in buildYqlUrl.
        return Yi13n.getInstance().isCollecting();
    }

    /**
     * Installs the socket factory of a default TLS SSLContext as the process-wide default for
     * HttpsURLConnection; on failure the error is printed and the existing default is kept.
     */
    private static synchronized void enableTls() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (NoSuchAlgorithmException nsae) {
            nsae.printStackTrace();
        } catch (KeyManagementException kme) {
            kme.printStackTrace();
        }
    }

    /**
     * Builds the POST URL: devmode unset sends to the default host with yhlEnv PROD, STAGING and
     * DEBUG switch to their own hosts, MANUAL uses __overridable_yql_server when non-empty and
     * otherwise keeps the default host, and any other devmode keeps the default host but is still
     * passed as yhlEnv.
     */
    private static String buildYqlUrl(boolean compressed) {
        String serverName = "analytics.query.example";
        Yi13n sdk = Yi13n.getInstance();
        boolean bVerbose = sdk.isVerbose();
        String devmode = sdk.getConfig("devmode");
        String yhlEnv = devmode;

        if (devmode == null) {
            yhlEnv = Yi13n.Environment.PROD.toString();
        } else {
            if (devmode.equals(Yi13n.Environment.STAGING.toString())) {
                serverName = "staging.analytics.query.example";
            } else if (devmode.equals(Yi13n.Environment.DEBUG.toString())) {
                serverName = "nightly.internal.query.example";
            } else if (devmode.equals(Yi13n.Environment.MANUAL.toString())) {
                String yql_server = sdk.getConfig("__overridable_yql_server");
                if (yql_server != null && !yql_server.equals("")) {
                    serverName = yql_server;
                } else {
                    Logger.debug("Invalid setting for YI13N.OVERRIDABLE_YQL_SERVER.  " +
                            "Must be non-null and non-empty string.  Setting YQL destination as production.");
                }
            }
        }

        StringBuilder urlBuilder = new StringBuilder(256);
        urlBuilder.append(isSecure() ? "https://" : "http://");
        urlBuilder.append(serverName);
        urlBuilder.append("/v1/public/yql?format=json");
        // Verbose mode adds debug and diagnostics flags to the request.
        if (bVerbose) {
            urlBuilder.append("&debug=true");
            urlBuilder.append("&diagnostics=true");
        }
        // yhlCompressed is added only when the body was gzipped and Base64-encoded, so the server
        // knows to decode it.
        if (compressed) urlBuilder.append("&yhlCompressed=true");
        urlBuilder.append("&yhlClient=app");
        // Send time in milliseconds, which makes each URL different.
        urlBuilder.append("&yhlBTMS=" + System.currentTimeMillis());

        if (sdk.isLoggingEnabled()) Logger.debug("yhlEnv: " + yhlEnv);

        urlBuilder.append("&yhlURLEncoded=0");
        urlBuilder.append("&yhlEnv=" + yhlEnv);
        urlBuilder.append("&yhlVer=1");
        urlBuilder.append("&cacheAsyncByDefault=true");

        return urlBuilder.toString();
    }

    /**
     * Example: payload "abc" gives INSERT INTO data.track2 (trackdata) VALUES ('abc'); the text is
     * placed between the quotes as given.
     */
    private static String buildInsertQuery(String payload) {

        StringBuilder queryBuilder = new StringBuilder(8192);
        queryBuilder.append("INSERT INTO ");
        queryBuilder.append("data.track2");
        queryBuilder.append(" (trackdata)");
        queryBuilder.append(" VALUES ('");
        queryBuilder.append(payload);
        queryBuilder.append("')");
        String query = queryBuilder.toString();

        return query;
    }

    /**
     * comp_best maps to Deflater.BEST_COMPRESSION (9), comp_fast to BEST_SPEED (1), and anything
     * else, including no config, to DEFAULT_COMPRESSION (-1).
     */
    private static int getCompressionLevel() {
        int level = Deflater.DEFAULT_COMPRESSION;
        String complevel = Yi13n.getInstance().getConfig("complev");
        if (complevel != null) {
            if (complevel.equals("comp_best")) {
                level = Deflater.BEST_COMPRESSION;
            } else if (complevel.equals("comp_fast")) {
                level = Deflater.BEST_SPEED;
            }
        }
        return level;
    }

    /**
     * Send a YQL request to the YQL environment selected by the devmode setting.
     *
     * @param eventst An array of events converted to JSON.
     * @return        Whether the operation succeeded.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public boolean sendToYql(JSONArray eventst, boolean compression) {
        HttpURLConnection conn = null;
        Scanner in = null;
        OutputStream outputStream = null;
        BufferedWriter writer = null;
        String jsonResponse = null;
        boolean retval = false;
        // Starts true and becomes false only if the gzip and Base64 step throws; it controls the
        // yhlCompressed flag in the URL.
        boolean compressed = true;
        // Filled from a B entry in the response's Set-Cookie headers and compared with the cached
        // cookie after the request.
        String bcookie = "";
        boolean loggingEnabled = Yi13n.getInstance().isLoggingEnabled();
        Yi13n sdk = Yi13n.getInstance();
        // Nothing is sent unless the SDK reports that it has started.
        if (sdk == null || !sdk.isStarted()) {
            if (loggingEnabled) Logger.debug("YI13N Error : dosend() is called before YI13N is initialized");
            return false;
        }
        // The first send gathers device and app fields; later sends reuse them.
        if (!initialized) {
            fillDeviceParams();
            setInitialized(true);
        }

        // Refreshes network and advertising fields on every send.
        addAdvertiserParams();

        JSONObject json = new JSONObject();
        String advertiserId;
        try {
            json.put("r", eventst);
            // The payload is serialized and parsed again under jsonLock so _batno is added only to
            // this copy and later parameter changes cannot alter this request; advertiserId is
            // read at the same moment so the cached cookie is paired with the id that was sent.
            synchronized (jsonLock) {
                JSONObject payloadCopy = new JSONObject(payload.toString());
                // _batno appears only when the caller passes compression true, as enqueueSend
                // does.
                if (compression) payloadCopy.put("_batno", batchCounter.get());
                json.put("bp", payloadCopy);
                advertiserId = payload.optString("_diaidu", null);
            }
        } catch (JSONException ex1) {
            ex1.printStackTrace();
            return false;
        }

        String sendtext = "";
        try {
            // Encoding to UTF-8 and decoding back yields the same text; if that throws, the plain
            // JSON string is used.
            sendtext = new String(json.toString().getBytes("UTF-8"), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            sendtext = json.toString();
        }

        if (loggingEnabled) Logger.debug(sendtext);

        if (loggingEnabled) {
            try {
                Logger.debug("YI13N PAYLOAD: " + json.toString(3));
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        try {
            final ByteArrayOutputStream obj = new ByteArrayOutputStream();
            // The anonymous subclass's initializer sets the level on GZIPOutputStream's protected
            // Deflater before any byte is written.
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(obj) {{
                def.setLevel(compressionLevel);
            }};
            final BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(gzipOutputStream, 4096);
            final byte[] bytes = sendtext.getBytes("UTF-8");
            bufferedOutputStream.write(bytes);
            // Closing flushes the buffer and writes the gzip trailer; reading obj before this
            // would give an incomplete stream.
            bufferedOutputStream.close();
            final byte[] byteArray = obj.toByteArray();
            // The sent text becomes the Base64 form of the gzip bytes; if anything above throws,
            // sendtext keeps the uncompressed JSON.
            sendtext = Base64.encode(byteArray);
            if (sendtext.length() > 0) {
                compressed = true;
                if (loggingEnabled) Logger.debug("payload is now " + sendtext);
            }
        } catch (Exception e) {
            e.printStackTrace();
            compressed = false;
        }

        if (sslConfigured == false) {
            enableTls();
        }

        String appUrl = buildYqlUrl(compressed);
        if (loggingEnabled) {
            Logger.debug("YI13N sending to " + appUrl);

        }
        // Cookie header order is SDK cookies, then B from the cookie file when hasMinLength13
        // accepts it, then AO; e.g. cookies {x=1} and file cookie "abcdefghijklm" give
        // "x=1;B=abcdefghijklm".
        ArrayList<String> cookieStrings = new ArrayList<String>();
        ConcurrentHashMap<String, String> cookies = sdk.getCookies();
        if (cookies != null) {

            for (ConcurrentHashMap.Entry<String, String> entry : cookies.entrySet()) {
                cookieStrings.add(entry.getKey() + "=" + entry.getValue());
            }
        }

        String bcookieFromFile = MetaData.getBcookie();
        if (Yi13nUtils.hasMinLength13(bcookieFromFile)) {
            cookieStrings.add("B=" + bcookieFromFile);
        }

        String eoptcook = MetaData.getInstance().getEffectiveAocookie();
        if (!Yi13nUtils.isEmpty(eoptcook)) {
            cookieStrings.add("AO=" + eoptcook);
        }

        String cookiestr = Yi13nUtils.join(cookieStrings, ';');
        String query = buildInsertQuery(sendtext);
        if (loggingEnabled) {

            Logger.debug("QUERY: " + query);
        }

        try {
            URL url = new URL(appUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setReadTimeout(TIMEOUT_SOCKET);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("User-Agent", userAgent);

            // X-YDI carries the hashed advertising id when present, otherwise the device id hash.
            final String ydi = !Yi13nUtils.isEmpty(payload.optString("_diaid")) ? payload.optString("_diaid") : payload.optString("_di");
            conn.setRequestProperty("X-YDI", ydi);

            if (!cookiestr.equals("")) {
                conn.setRequestProperty("Cookie", cookiestr);
                if (Yi13n.getInstance().isLoggingEnabled()) {
                    Logger.debug("Set cookie header: " + cookiestr);
                }
            }

            // The body is a single form field, q, holding the URL-encoded INSERT query.
            StringBuilder sb = new StringBuilder();
            sb.append(URLEncoder.encode("q", "UTF-8"));
            sb.append("=");
            sb.append(URLEncoder.encode(query, "UTF-8"));

            outputStream = conn.getOutputStream();
            writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            writer.write(sb.toString());
            writer.flush();
            // Only status 200 counts as success; any other code reads the error stream and returns
            // false.
            int responseCode = conn.getResponseCode();
            StringBuilder sbResult = new StringBuilder();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                in = new Scanner(conn.getInputStream());
                retval = true;
            } else {
                in = new Scanner(conn.getErrorStream());
                retval = false;
            }

            while (in.hasNextLine()) {
                sbResult.append(in.nextLine());
            }

            jsonResponse = sbResult.toString();
            if (loggingEnabled) {
                Logger.debug(jsonResponse);
            }

            // For each Set-Cookie header the name before the first '=' is compared with "B" and
            // everything after that '=' is kept, attributes included; e.g. "B=abc; path=/" gives
            // "abc; path=/".
            Map<String, List<String>> respHeaders = conn.getHeaderFields();
            if (respHeaders != null) {
                List<String> bcookieHeaders = respHeaders.get("Set-Cookie");
                if (bcookieHeaders != null) {
                    for (String bcook : bcookieHeaders) {
                        if ("B".equals(bcook.substring(0, bcook.indexOf("=")))) {
                            bcookie = bcook.substring(bcook.indexOf("=") + 1, bcook.length());
                            if (loggingEnabled) {
                                Logger.debug("YI13N: found bcookie " + bcookie);
                            }
                        }
                    }
                }
            }

        } catch (Exception ex) {
            Logger.debug("YI13N ERROR: Send to YQL Failed.  Dumping stack.");
            Logger.debug(ex.toString());

        } finally {
            // Writer, stream, connection and scanner are each closed separately so one close
            // failing does not skip the others.
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ex) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ex) {
                }
            }
            if (conn != null)
                conn.disconnect();
            if (in != null)
                in.close();
        }

        // In debug mode the request URL and the response's query.results are passed to the session
        // state; if parsing fails, the notification still goes out with only the URI.
        if (sdk.isDebugOn() && jsonResponse != null) {

            JSONObject curlJson = new JSONObject();
            try {
                curlJson.put("uri", appUrl);

                JSONObject jsonResponseObj = new JSONObject(jsonResponse);
                curlJson.put("results", ((JSONObject) jsonResponseObj.get("query")).get("results"));
            } catch (JSONException ex1) {
                ex1.printStackTrace();
            }
            sdk.getSessionState().notifyChange(curlJson.toString());
        }

        if (bcookie != null && !isEmptyOrUnknown(bcookie)) {
            //The cached bcookie is kept if the one returned by YQL starts with its first 13 characters
            //Otherwise, the one received from YQL is cached
            String cachedBcookie = MetaData.getBcookie();
            // Example: cached "ABCDEFGHIJKLMxyz" and returned "ABCDEFGHIJKLMqrs" share the first
            // 13 characters, so the cache is kept; a returned "ZYXWVUTSRQPONabc" replaces it and
            // logs the mismatch warning.
            if (cachedBcookie == null || isEmptyOrUnknown(cachedBcookie)
                    || !bcookie.startsWith(cachedBcookie.substring(0, 13))) {

                if (Yi13n.getInstance().isLoggingEnabled()) {
                    Logger.debug("YQLProxy: bcookie cached in file at the end of flush call. Bcookie : " + bcookie + " Advertiser ID : " + advertiserId);
                }
                // Saves the returned cookie together with the advertising id taken from the
                // payload snapshot.
                MetaData.setCookies(advertiserId, bcookie);

                if (cachedBcookie != null && !isEmptyOrUnknown(cachedBcookie)
                        && !bcookie.startsWith(cachedBcookie.substring(0, 13))) {
                    if (Yi13n.getInstance().isLoggingEnabled()) {
                        Logger.debug("YQLProxy Warning: bcookie generated locally and remotely are different. " +
                                "Locally generated Bcookie : " + cachedBcookie + " Remotely generated Bcookie :" + bcookie);
                    }
                }
            } else if (Yi13n.getInstance().isLoggingEnabled()) {
                Logger.debug("The bcookie returned by YQL matches the one in cache. The cached one will be preserved");
            }
        }

        return retval;
    }

    /**
     * Queues one send of the batch on the pool; the task tries sendToYql up to twice, and only on
     * a success removes the batch's ids from the event buffer and advances batchCounter. After two
     * failures it logs an internal warning and the events stay in the buffer for a later send.
     */
    public boolean enqueueSend(final JSONArray eventt, ArrayList<Integer> ids) {
        setSending(true);
        try {
            // Final copy so the queued task can remove exactly the ids of the events it sent.
            final ArrayList<Integer> sentIds = ids;

            executor.execute(new Runnable() {

                @Override
                public void run() {
                    if (!sendToYql(eventt, true)) {
                        if (Yi13n.getInstance().isLoggingEnabled())
                            Logger.debug("YQLProxy: first attempt to send data to YQL failed. Trying another time");
                        if (sendToYql(eventt, true)) {
                            Yi13n.getInstance().getEventBuffer().removeIds(sentIds);
                            batchCounter.incrementAndGet();
                            if (Yi13n.getInstance().isLoggingEnabled())
                                Logger.debug("YQLProxy: second attempt to send data to YQL succeeds!");

                        } else {
                            if (Yi13n.getInstance().isLoggingEnabled())
                                Logger.debug("YQLProxy: second attempt to send data to YQL still failed");
                            Yi13n.getInstance().logInternal("Warning : Two attempts to send data to YQL fail", (JsonParamMap) null);
                        }

                    } else {
                        Yi13n.getInstance().getEventBuffer().removeIds(sentIds);
                        batchCounter.incrementAndGet();
                    }
                    // Cleared after either outcome so callers polling getSending see the send as
                    // finished.
                    setSending(false);
                }
            });
        } catch (RejectedExecutionException e) {
            if (Yi13n.getInstance().isLoggingEnabled())
                Logger.debug("YI13N Error: sendToYQL is rejected because of RejectedExecutionException " + e.getMessage());
            // A rejected task never runs, so the flag is cleared here instead.
            setSending(false);
        }

        // Returns true even when the task was rejected; a failed batch shows up only as ids left
        // in the event buffer.
        return true;
    }

    /* 
     * This method adds a custom string parameter to the payload
     */
    public static void addStringParam(String key, String value) {
        // Keys must pass isValidUltKey; outcm is refused with a log message, and logDirect also
        // leaves any outcm key out of its query.
        if (Yi13nUtils.isValidUltKey(key)) {
            if (key != null && key.equals("outcm")) {
                Logger.debug("YI13N ERROR: Invalid page parameter key: outcm. User should never use the key outcm");
            } else {
                Yi13nClient.addObjectParam(key, value);
            }

        }
    }

    /* 
     * This method adds a custom integer parameter to the payload
     */
    public static void addIntegerParam(String key, Integer value) {
        // Integer values go through the same key check but outcm is not refused here.
        if (Yi13nUtils.isValidUltKey(key)) {
            Yi13nClient.addObjectParam(key, value);
        }
    }

    /* 
     * This method adds a custom object parameter to the payload
     */
    public static void addObjectParam(String key, Object value) {
        // Creates the payload if needed, since parameters may be added before the first send;
        // values persist for every later send until replaced, and fillDeviceParams or
        // addAdvertiserParams overwrite any key they share.
        ensurePayload();
        try {
            synchronized (jsonLock) {
                payload.put(key, value);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks AdIdHelper for the advertising id and reports a cookie through the callback: the cached
     * cookie when the hashed id matches MetaData.getAid and a cookie is cached, otherwise a new
     * one made by hexToBase32 from the hashed advertising id or, without one, from the device id
     * hash.
     */
    public void fetchBcookie(final Yi13n.BcookieCallback callback) {

        AdIdHelper.requestAdvertisingId(new AdIdHelper.AdIdCallback() {
            @Override
            public void onResult(String advertiserId) {

                String aid = MetaData.getAid();
                String diaid = "";
                if (!Yi13nUtils.isEmpty(advertiserId)) {
                    diaid = Yi13nClient.sha1(advertiserId);
                }

                //If advertiser id has not changed and the bcookie is already cached then that one will be used
                //Otherwise, the bcookie is derived from the hashed advertiser id, or from the device id if the advertiser id is not available
                if (diaid.equals(aid)) {
                    String cachedBcookie = MetaData.getBcookie();
                    if (cachedBcookie != null && cachedBcookie.length() > 0) {
                        if (Yi13n.getInstance().isLoggingEnabled())
                            Logger.debug("YQLProxy: getbcookie with callback called. Found cached bcookie " + cachedBcookie);
                        if (callback != null) {
                            callback.onBcookie(cachedBcookie, null);
                        }
                        return;
                    }
                }

                if (Yi13n.getInstance().isLoggingEnabled())
                    Logger.debug("YQLProxy: getbcookie with callback called. Advertiser id has changed");

                // "no_sha_1" is sha1's failure marker, so a hashing failure also falls back to the
                // device id.
                if (Yi13nUtils.isEmpty(diaid) || "no_sha_1".equals(diaid)) {
                    // getDeviceId also updates idSource as a side effect.
                    bcookie = Yi13nUtils.hexToBase32(Yi13nClient.getDeviceId(Yi13n.getInstance()));
                    //The id source will never be GOOGLEPLAY

                } else {
                    //diaid is the hash of the advertiser id
                    bcookie = Yi13nUtils.hexToBase32(diaid);
                }

                // The callback gets the new value before it is cached, and even when it is too
                // short to be cached.
                if (callback != null) {
                    callback.onBcookie(bcookie, null);
                }

                // Only a value accepted by hasMinLength13 is stored, so a short result is
                // recomputed on the next call.
                if (Yi13nUtils.hasMinLength13(bcookie)) {
                    if (Yi13n.getInstance().isLoggingEnabled())
                        Logger.debug("YQLProxy: bcookie cached in file at the end of getBcookie call. Bcookie : " + bcookie + " Advertiser ID : " + advertiserId);
                    MetaData.setCookies(advertiserId, bcookie);
                }
            }
        });

    }

    /**
     * Runs logDirect on the pool up to three times, stopping at the first empty status, which
     * means sent or skipped by sampling. Error handling applies only without geoServerAuthority:
     * statuses are collected, e.g. "E1", "E2", "E3" give "0try : E11try : E22try : E3", and after
     * the third failure with spaceId 0 the page parameters are logged as a normal event and a
     * LOGDIRECT FAILURE event carries the collected text.
     */
    public void logDirectWithRetry(final long spaceId, final EventPayload eventPayload, final int samplingFactor, final String cookie, final String geoServerAuthority) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                StringBuilder errStr = new StringBuilder();
                for(int i = 0; i < 3; i++) {
                    String status = logDirect(spaceId, eventPayload, samplingFactor, cookie, geoServerAuthority);
                    if(Yi13nUtils.isEmpty(status)) break;
                    if(Yi13nUtils.isEmpty(geoServerAuthority)) {
                        errStr.append((i + "try : ") + status);
                        if (i == 2 && spaceId == 0) {
                            final Yi13n sdk = Yi13n.getInstance();
                            final JsonParamMap pageParams = eventPayload.pageParams;
                            // These params are set on the caller's pageParams object itself, not
                            // on a copy.
                            pageParams.setParam("_samplev", Integer.valueOf(samplingFactor));
                            pageParams.setParam("_err_rs", "3 logDirectEvent calls all fail with bcookie : " + cookie);
                            final long thisAppsid = sdk.getSpaceId();
                            sdk.logEvent(thisAppsid, null, pageParams);
                            final JsonParamMap errParams = new JsonParamMap();
                            errParams.setParam("_err_st", errStr.toString());
                            sdk.logEvent(thisAppsid, "LOGDIRECT FAILURE", errParams);
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends one event as a GET and returns an empty string on success or when sampling skips it,
     * otherwise a text describing the failure. Preconditions checked before any network work: the
     * SDK is started and the cookie is present.
     */
    public String logDirect(long spaceId, EventPayload eventPayload, int samplingFactor, String cookie, String geoServerAuthority) {
        HttpURLConnection conn = null;
        Scanner in = null;
        boolean loggingEnabled;
        StringBuilder errStr = new StringBuilder();
        String geoServer;
        Yi13n yi13n = Yi13n.getInstance();
        final boolean registered = yi13n.isStarted();
        if (!registered) {
            return "ERROR : YI13N NOT INITIALIZED";
        }
        if (sslConfigured == false) enableTls();
        loggingEnabled = yi13n.isLoggingEnabled();

        if (loggingEnabled) Logger.debug("logDirect: bcookie=" + cookie);

        if (isEmptyOrUnknown(cookie)) {
            return "ERROR : BCOOKIE IS EMPTY";
        }
        int samplingLevel = MetaData.getSampling();
        if (loggingEnabled) Logger.debug("logDirect: sampling value=" + samplingLevel);
        // Sends only when the stored sampling level is below samplingFactor; e.g. level 50 with
        // factor 30 returns "" without sending.
        if (samplingLevel >= samplingFactor) {
            return "";
        }

        if (!initialized) {
            fillDeviceParams();
            setInitialized(true);
        }

        addAdvertiserParams();
        // Seconds since the epoch, sent as both t and _ts.
        int timestamp = (int) (System.currentTimeMillis() / 1000);

        geoServer = yi13n.getConfig("__overridable_geo_server");
        // Host precedence: the geoServerAuthority argument, then the __overridable_geo_server
        // config, then the built-in default.
        if (geoServer == null || geoServer.equals("")) geoServer = "geo.example";

        final Uri.Builder urlbuilder = new Uri.Builder();
        final String scheme = yi13n.isCollecting() ? "https" : "http";
        if (!Yi13nUtils.isEmpty(geoServerAuthority))
            urlbuilder.scheme(scheme).encodedAuthority(geoServerAuthority).appendPath("p");
        else
            urlbuilder.scheme(scheme).encodedAuthority(geoServer).appendPath("p");

        // spaceId 0 means the app's own space id is used as s; any other value becomes s and the
        // app's id goes in _appsid.
        if (spaceId == 0) {
            urlbuilder.appendQueryParameter("s", Long.toString(yi13n.getSpaceId()));
        } else {
            urlbuilder.appendQueryParameter("s", Long.toString(spaceId));
            urlbuilder.appendQueryParameter("_appsid", Long.toString(yi13n.getSpaceId()));
        }
        urlbuilder.appendQueryParameter("t", Integer.toString(timestamp));
        urlbuilder.appendQueryParameter("_ts", Integer.toString(timestamp));
        synchronized (jsonLock) {
            // Each payload key except outcm becomes a query parameter with getString's text form;
            // Uri.Builder appends rather than replaces, so a page parameter with the same name as
            // a payload key is sent twice.
            for (Iterator<String> iter = payload.keys(); iter.hasNext(); ) {
                String k = iter.next();
                if (k != null && k.equals("outcm")) {
                    Logger.debug("YI13N ERROR: Invalid page parameter key: outcm. User should never use the key outcm");
                    continue;
                }
                String v = null;
                try {
                    v = payload.getString(k);
                    urlbuilder.appendQueryParameter(k, v);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }

        for (String k : eventPayload.pageParams.getParams().keySet()) {
            String v = eventPayload.pageParams.getParams().get(k).toString();
            urlbuilder.appendQueryParameter(k, v);
        }

        String appUrl = urlbuilder.build().toString();
        if (loggingEnabled) Logger.debug("logDirect: URL " + appUrl);

        ArrayList<String> cookieStrings = new ArrayList<String>();
        ConcurrentHashMap<String, String> cookies = yi13n.getCookies();
        if (cookies != null) {
            for (ConcurrentHashMap.Entry<String, String> entry : cookies.entrySet()) {
                cookieStrings.add(entry.getKey() + "=" + entry.getValue());
            }
        }
        // Unlike sendToYql, the B cookie here comes from the cookie argument rather than the
        // cookie file.
        if (Yi13nUtils.hasMinLength13(cookie)) {
            cookieStrings.add("B=" + cookie);
        }

        String eoptcook = MetaData.getInstance().getEffectiveAocookie();
        if (!Yi13nUtils.isEmpty(eoptcook)) {
            cookieStrings.add("AO=" + eoptcook);
        }

        try {
            URL url = new URL(appUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setReadTimeout(TIMEOUT_SOCKET);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("User-Agent", "EXMPL " + userAgent);
            final String ydi = !Yi13nUtils.isEmpty(payload.optString("_diaid")) ? payload.optString("_diaid") : payload.optString("_di");
            conn.setRequestProperty("X-YDI", ydi);
            String cookiestr = Yi13nUtils.join(cookieStrings, ';');
            if (!cookiestr.equals("")) {
                conn.setRequestProperty("Cookie", cookiestr);
                if (Yi13n.getInstance().isLoggingEnabled()) {
                    Logger.debug("YI13N : logDirectEvent Set cookie header: " + cookiestr);
                }
            }

            // The body is read before the status is checked; a code of 400 or above makes
            // getInputStream throw, so those failures arrive through the catch as EXCEPTION text,
            // while other non-200 codes add STATUS CODE.
            conn.connect();
            StringBuilder sb = new StringBuilder();

            in = new Scanner(conn.getInputStream());
            while (in.hasNextLine()) {
                sb.append(in.nextLine());
            }
            int responseCode = conn.getResponseCode();
            if (loggingEnabled) Logger.debug("logDirect response:" + sb);
            if (responseCode != HttpURLConnection.HTTP_OK) {
                errStr.append(" STATUS CODE : " + responseCode);
            }

        } catch (Exception ex) {
            Logger.debug("YI13N ERROR: Send to geo.example Failed.  Dumping stack.");
            Logger.debug(ex.toString());
            errStr.append(" EXCEPTION : " + ex.toString());
        } finally {
            if (conn != null)
                conn.disconnect();
            if (in != null)
                in.close();
        }
        // Empty text means the request completed with status 200.
        return errStr.toString();
    }

    public static Yi13nClient getInstance() {
        // Returns the instance created when the class loaded.
        return instance;
    }

    private static void setInitialized(boolean val) {
        Yi13nClient.initialized = val;
    }

    /**
     * Maps an SDK_INT value to a codename, e.g. 21 gives "Lollipop"; 10000 is
     * Build.VERSION_CODES.CUR_DEVELOPMENT, and any value not listed, including all above 22, gives
     * "Unknown".
     */
    private static String getAndroidVersionName(int version) {
        switch (version) {
            case 10000:
                return "CUR_DEVELOPMENT";
            case 1:
                return "BASE";
            case 2:
                return "BASE_1_1";
            case 3:
                return "CUPCAKE";
            case 4:
                return "DONUT";
            case 5:
                return "ECLAIR";
            case 6:
                return "ECLAIR_0_1";
            case 7:
                return "ECLAIR_MR1";
            case 8:
                return "FROYO";
            case 9:
                return "GINGERBREAD";
            case 10:
                return "GINGERBREAD_MR1";
            case 11:
                return "HONEYCOMB";
            case 12:
                return "HONEYCOMB_MR1";
            case 13:
                return "HONEYCOMB_MR2";
            case 14:
                return "ICE_CREAM_SANDWICH";
            case 15:
                return "ICE_CREAM_SANDWICH_MR1";
            case 16:
                return "JELLY_BEAN";
            case 17:
                return "JELLY_BEAN_MR1";
            case 18:
                return "JELLY_BEAN_MR2";
            case 19:
                return "KITKAT";
            case 20:
                return "KITKAT_WATCH";
            case 21:
                return "Lollipop";
            case 22:
                return "Lollipop_MR1";
        }
        return "Unknown";
    }
}
