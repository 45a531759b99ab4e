/*
 * Detects a captive portal by requesting a fixed probe URL, which should answer 204 No Content, on
 * an AsyncTask, and reports the result through a callback. One shared instance holds the callback,
 * an in-progress flag and the time of the last walled-garden result. While a probe is running, or
 * within five minutes of a walled-garden result, calls skip the probe and report WALLED_GARDEN at
 * once. A NOT_WALLED_GARDEN result clears the time, so the next call probes again; UNKNOWN leaves
 * it as it was.
 */
package com.yahoo.mobile.client.share.accountmanager;

import android.os.AsyncTask;

import com.yahoo.mobile.client.share.logging.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class WalledGardenChecker {

    public static final String TAG = WalledGardenChecker.class.getSimpleName();

    // In milliseconds
    private static final int CACHE_DURATION = 5 * 60 * 1000;

    public enum ProbeResult {
        UNKNOWN,
        WALLED_GARDEN,
        NOT_WALLED_GARDEN
    }

    public interface ProbeCallback {
        public void onResult(ProbeResult probeResult);
    }

    private static WalledGardenChecker instance;

    private ProbeCallback callback;
    /**
     * The value -1 means no cached walled-garden result.
     */
    private long lastCheckTime = -1;
    private boolean checkInProgress = false;

    public static synchronized WalledGardenChecker getInstance() {
        if (instance == null) {
            instance = new WalledGardenChecker();
        }
        return instance;
    }

    private WalledGardenChecker() {
    }

    public void checkWalledGarden(ProbeCallback callback) {
        if (callback == null) {
            throw new RuntimeException(TAG + ": checkForWalledGarden(): task callback can not be null.");
        }
        // A fresh request that arrives while a probe is running is also answered WALLED_GARDEN at
        // once, without a probe.
        if (!checkInProgress && shouldRecheck()) {
            this.callback = callback;
            new ProbeTask().execute();
        } else {
            callback.onResult(ProbeResult.WALLED_GARDEN);
        }
    }

    private boolean shouldRecheck() {
        // With a check at time t, a call at t+300000 still uses the cache and one at t+300001
        // probes again.
        return lastCheckTime == -1 || System.currentTimeMillis() - lastCheckTime > CACHE_DURATION;
    }

    private class ProbeTask extends AsyncTask<Void, Void, ProbeResult> {

        @Override
        protected void onPreExecute() {
            checkInProgress = true;
        }

        @Override
        protected ProbeResult doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL("http://clients3.google.com/generate_204");
                urlConnection = (HttpURLConnection)url.openConnection();
                // Redirects are not followed, so a portal's redirect shows up as its own 3xx code.
                urlConnection.setInstanceFollowRedirects(false);
                urlConnection.setConnectTimeout(10000);
                urlConnection.setReadTimeout(10000);
                urlConnection.setUseCaches(false);
                urlConnection.getInputStream();

                // Any code other than 204, such as a 200 login page or a 302, counts as a walled
                // garden.
                return urlConnection.getResponseCode() != HttpURLConnection.HTTP_NO_CONTENT
                       ? ProbeResult.WALLED_GARDEN : ProbeResult.NOT_WALLED_GARDEN;
            } catch (IOException e) {
                // Not necessarily a walled garden, so the result stays unknown
                Log.warning("BaseWebViewActivity", "Walled garden check - probably not a portal: exception " + e);
                return ProbeResult.UNKNOWN;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(ProbeResult probeResult) {
            deliverResult(probeResult);
        }

        protected void deliverResult(ProbeResult probeResult) {
            // The flag is cleared before the callback runs, so the callback can start a new check.
            checkInProgress = false;
            switch (probeResult) {
                case WALLED_GARDEN:
                    lastCheckTime = System.currentTimeMillis();
                    break;
                case NOT_WALLED_GARDEN:
                    lastCheckTime = -1;
                    break;
            }
            callback.onResult(probeResult);
        }
    }
}
