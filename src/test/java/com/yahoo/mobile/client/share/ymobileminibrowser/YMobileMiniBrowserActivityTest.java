/*
 * Starts YMobileMiniBrowserActivity from the intent built by createIntent and checks that its
 * WebView loads the URL. The WebViewClient sends tel: links to the dialer and market: links to a
 * store app only when one resolves, and leaves https links in the view. The share button opens the
 * sharing dialog. Started activities are recorded by the Robolectric shadow rather than launched,
 * and each check reads the next one.
 */
package com.yahoo.mobile.client.share.ymobileminibrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yahoo.android.sharing.ShareDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class YMobileMiniBrowserActivityTest {

    @Test
    public void opensUrlHandsTelToDialerAndSharesPage() {
        String url = "https://answers.example/page";
        Intent intent = YMobileMiniBrowserActivity.createIntent(RuntimeEnvironment.getApplication(), url);
        YMobileMiniBrowserActivity activity = Robolectric.buildActivity(YMobileMiniBrowserActivity.class, intent).setup().get();

        WebView webView = (WebView) activity.findViewById(ResourceIds.Ids.web_search_results);
        // The shadow remembers the last URL passed to loadUrl.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // True means the client took the link itself, and the dial intent it started is next in
        // the shadow's queue.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:5551234"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5551234", dial.getDataString());
        // False leaves the page for the WebView to load, and no activity is started.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://answers.example/other"));

        // a store link goes to the store app only when one is installed
        assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=x.y"));
        // With nothing resolving the market intent, the link is still taken, but nothing is
        // started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        Intent market = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=x.y"));
        android.content.pm.ResolveInfo store = new android.content.pm.ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        // Registering a resolver for an equal intent lets the package manager resolve it, so the
        // next call starts the store.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, store);
        assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=x.y"));
        assertEquals("market://details?id=x.y", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(ResourceIds.Ids.share_button).performClick();
        // Pending transactions run and the looper is idled so the dialog fragment is added before
        // it is looked up by the "share" tag.
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("share"));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("share") instanceof ShareDialogFragment);
    }
}
