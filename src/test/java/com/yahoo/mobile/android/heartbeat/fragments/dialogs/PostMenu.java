package com.yahoo.mobile.android.heartbeat.fragments.dialogs;

import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.activity.HuddleMainActivity;
import com.yahoo.mobile.android.heartbeat.activity.Screens;
import com.yahoo.mobile.android.heartbeat.binding2.HomePostIdentityRowItemBinding;
import com.yahoo.mobile.android.heartbeat.start.SignedInStart;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Seeds posts of another user, reopens the main screen and works the "more" menu of a post. */
public final class PostMenu {

    /**
     * Static helpers only, so there are no instances.
     */
    private PostMenu() {
    }

    /**
     * Another user (the stand-in's user of the cookie "Y=" + user) asks a question, body given as
     * JSON entities; returns its id.
     */
    public static String othersQuestion(String user, String title, String body) throws Exception {
        // The title goes into the JSON unescaped, so it must hold no quote or backslash, and the
        // body must already be valid JSON.
        return Screens.post("questions", "{\"title\":\"" + title + "\",\"body\":" + body + "}", "Y=" + user)
                .get("id").getAsString();
    }

    /** The main screen opened again, as when the user comes back: it syncs the user and loads the feeds. */
    public static AppCompatActivity reopenMain() throws Exception {
        AppCompatActivity main = Robolectric.buildActivity(HuddleMainActivity.class).setup().get();
        // The condition never holds, so this only pauses for 2 while the user sync and feed loads
        // run.
        SignedInStart.await(() -> false, 2);
        return main;
    }

    /** Taps "more" on the post that shows this text (the identity row last before it) and returns the menu it opens. */
    public static PostOptionsDialogFragment more(AppCompatActivity activity, View list, String text) throws Exception {
        // Scrolling to the top first makes the search cover the whole list.
        scroll(list, true);
        // scroll always returns false, so each miss moves 200 px further down and the await keeps
        // polling.
        SignedInStart.await(() -> find(list, text) != null || scroll(list, false));
        View[] row = new View[1];
        // The result is not needed; row[0] ends up as the last shown identity row before the text.
        rowBefore(list, find(list, text), row);
        // The fifth child of the identity row is taken as the "more" button, so reordering the
        // row's layout breaks this.
        View expand = ((ViewGroup) row[0]).getChildAt(4);
        assertTrue(expand.isShown());
        expand.performClick();
        // Running pending transactions adds the dialog now, so the tag lookup can find it.
        activity.getSupportFragmentManager().executePendingTransactions();
        return (PostOptionsDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("optionsDialogFragment");
    }

    /** The labels of the menu's shown rows, in order. */
    public static List<String> rows(PostOptionsDialogFragment menu) {
        List<String> shown = new ArrayList<>();
        // The menu rows are taken as the share row's siblings, and every sibling must be a
        // TextView.
        ViewGroup rows = (ViewGroup) menu.getView().findViewById(R.id.share_textview).getParent();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown.add(((TextView) rows.getChildAt(i)).getText().toString());
            }
        }
        return shown;
    }

    public static void tap(PostOptionsDialogFragment menu, String label) {
        // If the label is not shown, find returns null and the tap throws.
        find(menu.getView(), label).performClick();
    }

    /** Answers yes to the confirmation the last action asked for. */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Depth-first search that returns the first shown TextView whose whole text equals the given
     * text. Hidden views and partial matches are skipped.
     */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Scrolls the lists in the tree back to the top, or a little further down; false. */
    private static boolean scroll(View view, boolean top) {
        if (view instanceof RecyclerView) {
            if (top) {
                ((RecyclerView) view).scrollToPosition(0);
            } else {
                view.scrollBy(0, 200);
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            scroll(((ViewGroup) view).getChildAt(i), top);
        }
        return false;
    }

    /** Walks the tree in order up to the text, keeping the last shown identity row; true once at the text. */
    private static boolean rowBefore(View view, View text, View[] row) {
        if (view == text) {
            return true;
        }
        // Only shown rows count, so hidden rows cannot be picked. Returning true at the text stops
        // later rows from replacing the one found.
        if (view.isShown() && DataBindingUtil.getBinding(view) instanceof HomePostIdentityRowItemBinding) {
            row[0] = view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (rowBefore(((ViewGroup) view).getChildAt(i), text, row)) {
                return true;
            }
        }
        return false;
    }
}
