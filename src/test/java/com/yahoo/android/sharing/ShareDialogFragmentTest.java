/*
 * Drives ShareDialogFragment in Robolectric with faked ACTION_SEND resolvers. One test checks the
 * ranked list and the copy-to-clipboard target, one checks the intent sent when an app row is
 * picked, and one opens the dialog through ShareDialogHelper and checks its grid. Each test
 * registers resolve infos on the shadow package manager before the dialog is shown.
 */
package com.yahoo.android.sharing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.yahoo.android.sharing.provider.CopyShareProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogFragmentTest {

    @Test
    public void dialogListsSendTargetsAndCopyPutsTextOnClipboard() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ResolveInfo twitter = resolveInfo("com.twitter.android", "Twitter");
        ResolveInfo other = resolveInfo("org.example.notes", "Notes");
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // Notes is registered before Twitter, so Twitter appearing first below comes from the
        // ranking and not from registration order.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, other);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, twitter);

        BasicShareContent content = new BasicShareContent();
        content.setTitle("A title");
        content.setText("Some text");
        content.setUrl("https://answers.example/q/1");
        ShareDialogFragment dialog = ShareDialogFragment.newInstance(content);
        // CopyShareProvider is added as an extra target alongside the resolved apps.
        dialog.addTarget(new CopyShareProvider());
        dialog.show(activity.getSupportFragmentManager(), "share");
        // Commits the show transaction now and drains the main looper, so getView returns the
        // built dialog view.
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        View root = dialog.getView();
        // The count below excludes footer views, so only the two resolved apps are counted.
        ListView list = (ListView) root.findViewById(SharingResources.IdRes.shareList);
        // ranked: twitter (2) before an unlisted app (7)
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("Twitter", ((com.yahoo.android.sharing.provider.AppShareProvider) list.getItemAtPosition(0)).getTarget().getLabel());

        // Clicking this layout runs the copy target. The clipboard gets the text, a blank line,
        // then the title, and the URL set above is not part of it.
        root.findViewById(SharingResources.IdRes.serviceProviderInnerLayout).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Some text\n\nA title", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void choosingAnAppTargetSendsTitleAndTextToThatApp() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, resolveInfo("com.tumblr", "Tumblr"));

        BasicShareContent content = new BasicShareContent();
        content.setTitle("A title");
        content.setText("Some text");
        ShareDialogFragment dialog = ShareDialogFragment.newInstance(content);
        dialog.show(activity.getSupportFragmentManager(), "share");
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        ListView list = (ListView) dialog.getView().findViewById(SharingResources.IdRes.shareList);
        // performItemClick with a null view and id 0 still dispatches the click for position 0,
        // the only row.
        list.performItemClick(null, 0, 0);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        // The started intent is addressed to the chosen package, and its EXTRA_TEXT puts the title
        // first, the reverse of the copy target's order.
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tumblr", sent.getComponent().getPackageName());
        // tumblr gets its own separator
        assertEquals("A title \n Some text", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void postShareOpensTheGridDialogWithTheTargets() {
        org.robolectric.android.controller.ActivityController<android.support.v7.app.AppCompatActivity> controller =
                Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class);
        // The theme is set before setup because AppCompatActivity refuses to build its window
        // decor without an AppCompat theme.
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        android.support.v7.app.AppCompatActivity activity = controller.setup().get();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, resolveInfo("org.example.notes", "Notes"));

        BasicShareContent content = new BasicShareContent();
        content.setText("Look at this answer");
        // The lookup below expects the helper to add the dialog under the tag share_fragment.
        com.yahoo.mobile.android.heartbeat.util.ShareDialogHelper.showShareDialog(activity, content);
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        ShareDialogFragment dialog = (ShareDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("share_fragment");
        android.widget.GridView grid = (android.widget.GridView) dialog.getView().findViewById(SharingResources.IdRes.appGrid);
        // One grid cell, for the single Notes resolver.
        assertEquals(1, grid.getAdapter().getCount());
    }

    /**
     * Builds a minimal ResolveInfo for the shadow package manager: the activity name is the
     * package plus ".Share", and nonLocalizedLabel supplies the label that the first test reads
     * back.
     */
    private static ResolveInfo resolveInfo(String pkg, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Share";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.nonLocalizedLabel = label;
        return info;
    }
}
