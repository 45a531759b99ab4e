package com.yahoo.mobile.android.heartbeat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Looper;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yahoo.mobile.android.heartbeat.binding2.AnswerFooterRowBinding;
import com.yahoo.mobile.android.heartbeat.swagger.model.Entity;
import com.yahoo.mobile.android.heartbeat.swagger.model.TextEntity;
import com.yahoo.mobile.android.heartbeat.swagger.util.ApiClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import stubserver.BackendService;

/** Seeds the stand-in backend as other users, and finds and taps texts on a screen. */
public final class Screens {

    /**
     * Only static helpers; never instantiated.
     */
    private Screens() {
    }

    /** Posts JSON to the backend as the user of this cookie and returns the answer. */
    public static JsonObject post(String path, String json, String cookie) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL("https://api.example/api/v1/" + path).openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/json");
        post.setRequestProperty("Cookie", cookie);
        try (OutputStream out = post.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Any status but 200 fails the calling test at once.
        assertEquals(200, post.getResponseCode());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = post.getInputStream()) {
            in.transferTo(body);
        }
        String text = body.toString("UTF-8");
        // An empty body gives null, so callers reading "id" would throw on it.
        return text.isEmpty() ? null : new JsonParser().parse(text).getAsJsonObject();
    }

    /** Checks the stand-in's data under its lock, as its request handler changes it. */
    static boolean holds(BackendService server, BooleanSupplier check) {
        // Locks the same monitor the handler changes the data under, so the check never sees a
        // half-made change.
        synchronized (server) {
            return check.getAsBoolean();
        }
    }

    static BackendService.User account(BackendService server, String handle) {
        synchronized (server) {
            // get() throws when no user has exactly this handle.
            return server.users.values().stream().filter(u -> handle.equals(u.handle)).findFirst().get();
        }
    }

    /** A user with a profile; returns the cookie to act as it. */
    static String user(String handle) throws Exception {
        String cookie = "Y=" + handle;
        // The name is "Name " plus the handle, e.g. "Name chef12345", which tests look for on
        // screen.
        post("users", "{\"handle\":\"" + handle + "\",\"name\":\"Name " + handle + "\"}", cookie);
        return cookie;
    }

    static String question(String cookie, String title) throws Exception {
        // This overload always files the question under second-level category "21".
        return post("questions", "{\"title\":\"" + title + "\",\"l2CategoryId\":\"21\",\"body\":" + body("") + "}",
                cookie).get("id").getAsString();
    }

    static String answer(String cookie, String questionId, String text) throws Exception {
        return post("answers", "{\"questionId\":\"" + questionId + "\",\"body\":" + body(text) + "}", cookie)
                .get("id").getAsString();
    }

    static String comment(String cookie, String questionId, String answerId, String text) throws Exception {
        return post("comments", "{\"questionId\":\"" + questionId + "\",\"answerId\":\"" + answerId + "\",\"body\":"
                + body(text) + "}", cookie).get("id").getAsString();
    }

    /**
     * Another user (the one of this cookie; "" for the stand-in's first user) asks a question in this
     * top-level category (null for none); returns its id.
     */
    public static String question(String cookie, String title, String l1) throws Exception {
        // With l1 null no category field is sent at all.
        String category = l1 == null ? "" : ",\"l1CategoryId\":\"" + l1 + "\"";
        return post("questions", "{\"title\":\"" + title + "\"" + category + ",\"body\":" + body("") + "}", cookie)
                .get("id").getAsString();
    }

    static String body(String text) {
        // Text is pasted into the JSON as it is, so it must hold no quote or backslash; body("hi")
        // gives [{"text":{"content":"hi"}}].
        return "[{\"text\":{\"content\":\"" + text + "\"}}]";
    }

    /** A body of one text, as the API's models take it. */
    public static List<Entity> entities(String text) {
        return Collections.singletonList(new Entity().text(new TextEntity().content(text)));
    }

    /** The backend's API as the user of this cookie. */
    public static ApiClient client(String cookie) {
        ApiClient client = new ApiClient();
        // Every request of this client carries the cookie; header() replaces any Cookie already
        // set.
        client.configureFromOkclient(new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(
                chain.request().newBuilder().header("Cookie", cookie).build())).build());
        // The trailing slash keeps the API's paths relative to api/v1/.
        client.getAdapterBuilder().baseUrl("https://api.example/api/v1/");
        return client;
    }

    /** Whether a text view in the tree, shown or not, holds exactly this text. */
    public static boolean hasText(View view, String text) {
        // contentEquals needs the whole text to match; hidden views count here, unlike in find.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The texts of the shown views, one a line. */
    public static String text(View view) {
        StringBuilder all = new StringBuilder();
        // A view that isn't VISIBLE drops its whole subtree; null gives "".
        if (view != null && view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                all.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    all.append(text(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return all.toString();
    }

    /** The shown text view whose text holds this text, or null. */
    public static TextView find(View view, String text) {
        // A partial match is enough; the first match in depth-first order is returned, and isShown
        // also needs every parent visible.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)
                && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of this type in the tree, or null. */
    static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The footer row of the first answer on a question's screen, or null. */
    static AnswerFooterRowBinding footer(Activity detail) {
        return row(detail, AnswerFooterRowBinding.class);
    }

    /** The binding of the first shown row of this type in the screen's list, or null. */
    static <T extends ViewDataBinding> T row(Activity screen, Class<T> type) {
        RecyclerView list = first(screen.getWindow().getDecorView(), RecyclerView.class);
        // Only rows the list has laid out are looked at, so rows scrolled away are never found.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            // Views without a binding give null and are skipped by isInstance.
            if (type.isInstance(DataBindingUtil.getBinding(list.getChildAt(i)))) {
                return type.cast(DataBindingUtil.getBinding(list.getChildAt(i)));
            }
        }
        return null;
    }

    /** Taps the action of this menu item that the screen's toolbar shows; fails when none is shown. */
    public static void tapAction(Activity screen, int itemId) {
        // Idling the main looper first lets a pending menu update lay out its actions before the
        // search.
        shadowOf(Looper.getMainLooper()).idle();
        ActionMenuItemView action = action(screen.getWindow().getDecorView(), itemId);
        // The failure message names the item by its resource entry name.
        assertNotNull("the toolbar shows no action " + screen.getResources().getResourceEntryName(itemId), action);
        action.performClick();
    }

    private static ActionMenuItemView action(View view, int itemId) {
        // Hidden action views are skipped, so only an action the toolbar shows is tapped.
        if (view instanceof ActionMenuItemView && view.isShown()
                && ((ActionMenuItemView) view).getItemData().getItemId() == itemId) {
            return (ActionMenuItemView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ActionMenuItemView found = action(((ViewGroup) view).getChildAt(i), itemId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view, or the nearest parent that reacts to taps. */
    public static void tap(View view) {
        // If no parent up to the root reacts to taps, the cast or the loop ends in an exception.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
