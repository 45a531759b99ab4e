/*
 * Looks up an account name from a content provider on a background thread. The name, or null, is
 * handed to a UsernameCallback on the main thread.
 */
package com.yahoo.mobile.client.android.libs.feedback;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.yahoo.mobile.client.share.logging.Log;

public class UsernameQueryTask extends AsyncTask<Void, Void, String> {
    private String username;
    private Context context;
    private UsernameCallback callback;

    public UsernameQueryTask(Context context, UsernameCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    // Reads the username from the last row of the provider's result
    private String queryUsername() {
        Cursor c = null;
        Uri baseContentUri = Uri.parse("content://com.yahoo.mobile.client.android.yappstore.data.provider/byinfo");
        try {
            if (context != null) {
                c = context.getContentResolver().query(baseContentUri, null, null, null, null);
                // Every row overwrites username with column 2, so the last row wins; a null in
                // that column of the last row gives null.
                if (c.moveToFirst()) {
                    do {
                        if (c.getString(2) != null) {
                            username = c.getString(2);
                        } else {
                            username = null;
                        }
                    } while (c.moveToNext());
                } else {
                    username = null;
                }
            }
            return username;
        } catch (SecurityException e) {
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        String username = null;
        // Any other exception from the query is logged and yields null, so the callback still
        // runs.
        try {
            username = queryUsername();
        } catch (Exception e) {
            Log.info("BackgroundQueryProvider", "Could not obtain username from the query provider: " + e);
        }
        return username;
    }

    @Override
    protected void onPostExecute(String username) {
        super.onPostExecute(username);
        // A null callback drops the result.
        if (callback != null) {
            callback.onUsernameLoaded(username);
        }
    }
}
