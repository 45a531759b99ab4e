/*
 * Stores raw card responses in a database and reads them back as CardResponse objects, keyed by
 * QueryParams.getKey(). putCard writes the raw string with an expiry in epoch seconds.
 * getCachedCard finds the row, drops it if it has expired, and otherwise parses it with
 * LoganSquare. Database and parse failures are logged through BroadwayCrashManager and never
 * thrown, so callers only ever see a result or null.
 */
package com.yahoo.mobile.android.broadway.cache;

import com.bluelinelabs.logansquare.LoganSquare;
import com.yahoo.mobile.android.broadway.contracts.CardCache;
import com.yahoo.mobile.android.broadway.database.CachedCardResponse;
import com.yahoo.mobile.android.broadway.database.CardResponseDatabase;
import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.model.QueryParams;
import com.yahoo.mobile.android.broadway.util.BroadwayCrashManager;
import com.yahoo.squidb.b.n;
import com.yahoo.squidb.b.w;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Provider;

public class DatabaseCardCache implements CardCache {

    /**
     * This field is injected rather than built here, so both methods first check that the provider
     * and its database exist.
     */
    @Inject
    private Provider<CardResponseDatabase> mDatabaseProvider;

    @Override
    public CardResponse getCachedCard(QueryParams queryParams) {
        // This stays null on every failure path and on a cache miss or an expired entry, so null
        // means "fetch again".
        CardResponse cardResponse = null;

        if (mDatabaseProvider == null || mDatabaseProvider.get() == null || queryParams == null) {
            BroadwayCrashManager.logException(
                    new NullPointerException("Database Access Object is null"));
        } else {
            CardResponseDatabase cardResponseDatabase = mDatabaseProvider.get();
            CachedCardResponse cachedCardResponse = null;

            try {
                // Any exception from the lookup is logged, and cachedCardResponse stays null,
                // which ends in a null return.
                cachedCardResponse =
                        cardResponseDatabase.a(CachedCardResponse.class,
                                CachedCardResponse.QUERY_PROPERTY.a((Object) queryParams.getKey()),
                                new n[0]);
            } catch (Exception e) {
                BroadwayCrashManager.logMessage("Error reading from card cache database");
                BroadwayCrashManager.logException(e);
            }

            // A TTL of 0 means the entry never expires. Otherwise the TTL is in epoch seconds and
            // is scaled to milliseconds before it is compared. For example, a TTL of 100 becomes
            // 100000 ms and counts as expired once the clock passes it.
            if (cachedCardResponse != null) {

                // If TTL expires, remove this cached request
                if (cachedCardResponse.getTtl() != 0L
                        && cachedCardResponse.getTtl() * 1000L < System.currentTimeMillis()) {

                    try {
                        // The expired entry is only removed here and not parsed, so this call
                        // still returns null.
                        cardResponseDatabase.a(CachedCardResponse.class,
                                CachedCardResponse.QUERY_PROPERTY.a((Object) queryParams.getKey()));
                    } catch (Exception e) {
                        BroadwayCrashManager
                                .logMessage("Error deleting old entry from card cache database");
                        BroadwayCrashManager.logException(e);
                    }
                } else {
                    // otherwise the cached response needs to be de-serialized.
                    try {
                        // Parse errors are logged together with the query and the raw stored
                        // string, and the method returns null.
                        cardResponse =
                                LoganSquare.parse(cachedCardResponse.getCardResponse(),
                                        CardResponse.class);
                    } catch (IOException iOException) {
                        BroadwayCrashManager.logException(new IOException(
                                "Cannot de-serialize card response (IOException) for query "
                                        + queryParams + " cardResponseSerializedString "
                                        + cachedCardResponse.getCardResponse() + " message "
                                        + iOException.getMessage()));
                    } catch (RuntimeException runtimeException) {
                        BroadwayCrashManager.logException(new RuntimeException(
                                "Cannot de-serialize card response (RuntimeException) for query "
                                        + queryParams + " cardResponseSerializedString "
                                        + cachedCardResponse.getCardResponse() + " message "
                                        + runtimeException.getMessage()));
                    }
                }
            }
        }
        return cardResponse;
    }

    /**
     * expiresAtSeconds is an absolute time in epoch seconds, matched against the clock in
     * getCachedCard; 0 stores an entry that never expires.
     */
    @Override
    public void putCard(QueryParams queryParams, String rawResponse, long expiresAtSeconds) {
        // A negative expiry and null inputs are dropped without any logging.
        if (mDatabaseProvider == null || mDatabaseProvider.get() == null || queryParams == null
                || rawResponse == null || expiresAtSeconds < 0) {
            return;
        }

        CardResponseDatabase cardResponseDatabase = mDatabaseProvider.get();

        // The row keeps the query key, the expiry and the unparsed response, so parsing is
        // deferred until the entry is read.
        CachedCardResponse cachedCardResponse = new CachedCardResponse();
        cachedCardResponse.setQuery(queryParams.getKey());
        cachedCardResponse.setTtl(expiresAtSeconds);
        cachedCardResponse.setCardResponse(rawResponse);

        if (mDatabaseProvider == null || cardResponseDatabase == null) {
            BroadwayCrashManager.logException(
                    new NullPointerException("Database Access Object do not exist!"));
        } else {
            try {
                // The row is written with the REPLACE option; any exception is logged and nothing
                // is thrown to the caller.
                cardResponseDatabase.a(cachedCardResponse, w.a_2.REPLACE);
            } catch (Exception e) {
                BroadwayCrashManager.logMessage("Error writing to card cache database");
                BroadwayCrashManager.logException(e);
            }
        }
    }
}
