package com.yahoo.mobile.android.broadway.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.yahoo.mobile.android.broadway.contracts.CardClickHandler;
import com.yahoo.mobile.android.broadway.contracts.CardUriHandler;
import com.yahoo.mobile.android.broadway.layout.BroadwayNode;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.MapUtils;
import com.yahoo.mobile.android.broadway.util.UriPathMatcher;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A service that maps an Action URI to a handler. Also supplies a basic fallback handler
 * for other URIs.
 */
public class ActionService implements CardClickHandler {
    /**
     * Action and custom scheme URIs use separate matchers, but both map match codes into the same
     * handlersById table.
     */
    private UriPathMatcher actionMatcher = new UriPathMatcher(UriMatcher.NO_MATCH);
    private UriPathMatcher customMatcher = new UriPathMatcher(UriMatcher.NO_MATCH);
    private SparseArray<CardUriHandler> handlersById = new SparseArray<>();
    private Map<String, Integer> handlerIds = new HashMap<>();
    private CardUriHandler fallbackHandler;
    /**
     * IDs start at 0 and only grow, so a match code from either matcher is a direct key into
     * handlersById.
     */
    private AtomicInteger nextId = new AtomicInteger(0);

    private String customScheme;
    /**
     * Kept apart from customScheme so handleClick never compares against a null scheme before
     * onMessage has run.
     */
    private boolean hasCustomScheme = false;

    /**
     * Creates a new ActionService.
     */
    public ActionService() {
        registerDefaultHandlers();
        setFallbackHandler(new DefaultHandler());
    }

    /**
     * Sets the fallback handler for URIs that do not match.
     *
     * @param handler The handler
     */
    public void setFallbackHandler(CardUriHandler handler) {
        fallbackHandler = handler;
    }

    @Override
    public boolean handleClick(final Context context, final CardInfo card, final View cardView,
                               final View child, final BroadwayNode elementEditor, final Uri uri) {
        if (context != null && uri != null) {
            // Action URIs are checked first, so a custom scheme of "action" would never reach
            // customMatcher.
            if ("action".equals(uri.getScheme())) {
                return dispatchUri(context, card, cardView, child, elementEditor, uri, actionMatcher);

            } else if (hasCustomScheme && customScheme.equals(uri.getScheme())) {
                return dispatchUri(context, card, cardView, child, elementEditor, uri, customMatcher);

            } else if (fallbackHandler != null) {
                // Only URIs of an unknown scheme reach the fallback; an action URI with no
                // matching path returns false instead.
                return fallbackHandler.handleUri(context, card, uri, cardView, child, elementEditor);

            }
        }
        return false;
    }

    @Override
    public void setCustomScheme(String custom) {
        // Null or empty values are ignored, so an earlier custom scheme stays in effect.
        if (!TextUtils.isEmpty(custom)) {
            customScheme = custom;
            hasCustomScheme = true;
        }
    }

    /**
     * Registers an action handler for the given URI(s).
     *
     * @param authority The action URI authority to bind.
     * @param path      The path to bind.
     * @param handler   The handler.
     */
    public synchronized void registerActionHandler(String authority, String path, CardUriHandler handler) {
        // The key joins authority and path, so registering the same pair again reuses the existing
        // ID.
        String key = authority + "/" + path;
        BroadwayLog.debug("ActionService", "[registerActionHandler] authority: " + authority + " path: " + path);
        Integer handlerId = handlerIds.get(key);
        if (handlerId != null) {
            // We already have a handler for this path, replace it.
            handlersById.put(handlerId, handler);
        } else {
            // Not found, create a new ID binding.
            int id = nextId.getAndIncrement();
            // The same authority and path are bound on both matchers, so custom-scheme URIs
            // reach the same handlers as action URIs.
            actionMatcher.addURI(authority, path, id);
            customMatcher.addURI(authority, path, id);
            handlersById.put(id, handler);
            handlerIds.put(key, id);
        }
    }


    /**
     * Performs the actual routing of the uri to the correct handler.
     * @param context App context.
     * @param card The card that holds this click event.
     * @param cardView The card view itself.
     * @param child The clicked child.
     * @param elementEditor The view editor for the card.
     * @param uri The uri representing the click event.
     * @return True if the click event was handled, false otherwise.
     */
    protected boolean dispatchUri(final Context context, final CardInfo card,
                                                       final View cardView, final View child, final BroadwayNode elementEditor,
                                                       final Uri uri, UriPathMatcher matcher) {
        int match = matcher.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            return false;
        } else {
            CardUriHandler handler = handlersById.get(match);
            // A matched code with no stored handler counts as unhandled rather than throwing.
            return handler != null && handler.handleUri(context, card, uri, cardView, child, elementEditor);
        }
    }

    /**
     * Registers default Action URI handlers.
     */
    protected void registerDefaultHandlers() {
        registerActionHandler("app",
                "location",
                new CardUriHandler() {
                    @Override
                    public boolean handleUri(final Context context, final CardInfo card,
                                             final Uri uri, final View cardView, final View child, final BroadwayNode elementEditor) {
                        // The "q" parameter is passed through as given, even when it is missing.
                        return IntentLauncher.launchUri(context, MapUtils.buildGeoUri(uri.getQueryParameter("q")));
                    }
                });
        registerActionHandler("app",
                "direction",
                new CardUriHandler() {
                    @Override
                    public boolean handleUri(Context context, CardInfo card,
                                             Uri uri, View cardView, View child, BroadwayNode elementEditor) {
                        return IntentLauncher.launchUri(context,
                                MapUtils.buildDirectionsUri(context, uri.getQueryParameter("q")));
                    }
                });
        registerActionHandler("app",
                "call",
                new CardUriHandler() {
                    @Override
                    public boolean handleUri(Context context, CardInfo card,
                                             Uri uri, View cardView, View child, BroadwayNode elementEditor) {
                        String number = uri.getQueryParameter("q");
                        Intent dial = new Intent(Intent.ACTION_DIAL);
                        // A missing "q" parameter produces the URI "tel:null"; the dialer is
                        // opened and the click always counts as handled.
                        dial.setData(Uri.parse("tel:" + number));
                        if (!(context instanceof Activity)) {
                            dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(dial);
                        return true;
                    }
                });
        registerActionHandler("app",
                "deeplink",
                new CardUriHandler() {
                    @Override
                    public boolean handleUri(Context context, CardInfo card,
                                             Uri uri, View cardView, View child, BroadwayNode elementEditor) {
                        String deepLink = uri.getQueryParameter("url");
                        String fallback = uri.getQueryParameter("fallback");
                        // A missing url falls back to the fallback value; if both are empty the
                        // click is left unhandled.
                        if (TextUtils.isEmpty(deepLink)) {
                            if (!TextUtils.isEmpty(fallback)) {
                                deepLink = fallback;
                            } else {
                                return false;
                            }
                        }

                        // try fallback if launching deeplink failed
                        return (IntentLauncher.launchUri(context, Uri.parse(deepLink))) ? true :
                                !TextUtils.isEmpty(fallback)
                                        && IntentLauncher.launchUri(context, Uri.parse(fallback), cardView);
                    }
                });
    }

    /**
     * Default URI handler. Attempts to handle a URI as an Intent URI launch.
     */
    public class DefaultHandler implements CardUriHandler {

        @Override
        public boolean handleUri(Context context, CardInfo card, Uri uri, View cardView, View child,
                                 BroadwayNode elementEditor) {
            // The card view is passed along, and this handler can only succeed if some activity
            // resolves the URI.
            return IntentLauncher.launchUri(context, uri, cardView);
        }
    }
}
