/*
 * Shares content through one target app or, when the app is not installed, opens its store page. A
 * ShareTarget marked selected carries the ResolveInfo from the PackageManager, so onShare builds
 * an explicit ACTION_SEND intent for that component. Image content is sent as a stream with type
 * image/jpeg, and other content as text/plain. An unselected target has no ResolveInfo, so
 * openAppStore launches the market app or the store web page instead. trackShare reports the
 * target name, its one-based position and whether the share went to the app or the store.
 */
package com.yahoo.android.sharing.provider;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import com.yahoo.android.store.AppStore;
import com.yahoo.android.store.StoreDetector;
import com.yahoo.mobile.client.share.util.StringUtils;
import com.yahoo.android.sharing.Analytics;
import com.yahoo.android.sharing.ExtendedShareContent;
import com.yahoo.android.sharing.ShareContent;
import com.yahoo.android.sharing.ShareTarget;
import com.yahoo.android.sharing.SharingResources;

import java.util.List;

public class AppShareProvider extends ShareProvider {
    private final ShareTarget shareTarget;
    /**
     * The zero-based index of this target in the dialog list, as assigned by
     * ShareController.getShareItems.
     */
    private final int position;

    public AppShareProvider(ShareTarget shareTarget, int position) {
        // The icon and label are taken once here, so a logo fetched later reaches the dialog only
        // through a new provider built from the updated target.
        super(shareTarget.getIcon(), shareTarget.getLabel());
        this.shareTarget = shareTarget;
        this.position = position;
    }

    public ShareTarget getTarget() {
        return shareTarget;
    }

    @Override
    public void onShare(ShareContent content) {
        // Only targets resolved on the device are selected; fallbacks are not, and getResolveInfo
        // is used only on this branch.
        if (shareTarget.isSelected()) {
            if (content == null) {
                return;
            }
            ActivityInfo activityInfo = shareTarget.getResolveInfo().activityInfo;
            ComponentName cn =
                    new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);

            if (content instanceof ExtendedShareContent) {
                sendImage(content, cn);
            } else {
                sendText(content, cn);
            }
        } else { // it's fallback - open market
            openAppStore(shareTarget.getPackageName());
        }
    }

    @Override
    protected void trackShare(ShareContent content) {
        Analytics.AppInfo appInfo = new Analytics.AppInfo();
        // The mail app is reported under a dedicated tracking name; every other target is reported
        // by its lower-cased label.
        if (shareTarget.getPackageName().equals(getContext().getString(SharingResources.StringRes.sharing_yahoo_mail_package))) {
            appInfo.packageName = getContext().getString(SharingResources.StringRes.sharing_yahoo_mail_tracking_name);
        } else {
            appInfo.packageName = getAnalyticsName();
        }
        // Analytics positions start at 1, so the first item in the list is reported as 1.
        appInfo.position = position + 1;
        if (shareTarget.isSelected()) {
            Analytics.trackShare(appInfo, Analytics.Destination.APP, content.getTitle());
        } else {
            Analytics.trackShare(appInfo, Analytics.Destination.APPSTORE, content.getTitle());
        }
    }

    @Override
    public String getAnalyticsName() {
        return shareTarget.getLabel().toLowerCase();
    }

    private void sendText(ShareContent content, ComponentName cn) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.setComponent(cn);
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity, and Android
        // requires this flag when an activity is started from a non-Activity context.
        shareIntent.setFlags(shareIntent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);

        String text = buildText(content, cn);
        // Blank text adds no EXTRA_TEXT, so an empty title and body send no text at all.
        if (text != null && !text.trim().equals("")) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, text.toString());
        }
        if (content.getImageUri() != null && !content.getImageUri().trim().equals("")) {
            // The image URI goes into EXTRA_SUBJECT and the URL into EXTRA_TITLE, each only when
            // it is non-blank.
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, content.getImageUri());
        }
        if (content.getUrl() != null && !content.getUrl().trim().equals("")) {
            shareIntent.putExtra(Intent.EXTRA_TITLE, content.getUrl());
        }

        // If the target refuses the intent, the failure is only logged and the user gets no
        // message.
        try {
            getContext().startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            Log.e("AppIntentServiceProvider", "Activity Not found - Shared app does not support this type of data");
        }

    }

    private void sendImage(ShareContent content, ComponentName cn) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        shareIntent.setComponent(cn);
        shareIntent.setFlags(shareIntent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);

        // The content id is parsed as a URI and sent as EXTRA_STREAM; the receiving app must be
        // able to open that URI.
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(((ExtendedShareContent) content).getContentId()));
        String text = buildText(content, cn);
        if (text != null && !text.trim().equals("")) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, text.toString());
        }

        if (content.getImageUri() != null && !content.getImageUri().trim().equals("")) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, content.getImageUri());
        }
        if (content.getUrl() != null && !content.getUrl().trim().equals("")) {
            shareIntent.putExtra(Intent.EXTRA_TITLE, content.getUrl());
        }

        try {
            getContext().startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            Log.e("AppIntentServiceProvider", "Activity Not found - Shared app does not support this type of data");
        }
    }

    /**
     * Joins the title and the body. For example, title "A" and body "B" give "A\nB", or "A \n B"
     * for Tumblr; with no title the result starts with the separator, as "\nB".
     */
    private String buildText(ShareContent content, ComponentName cn) {
        StringBuilder text = new StringBuilder();
        if (content.getTitle() != null && !content.getTitle().trim().equals("")) {
            text.append(content.getTitle());
        }
        if (content.getText() != null && !content.getText().trim().equals("")) {
            if (cn.getPackageName().equals(getContext().getString(SharingResources.StringRes.sharing_tumblr_package))) {
                text.append(" \n " + content.getText());
            } else {
                text.append("\n" + content.getText());
            }
        }
        return text.toString();
    }

    /**
     * Tries the store app's market URI first and then the store web URL, starting an activity only
     * when one resolves. An unknown store code falls back to Google's store.
     */
    private void openAppStore(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
        AppStore appStore;
        int appStoreCode = StoreDetector.getStoreCode(getContext());
        boolean validIntent = false;

        // Get AppStore Object from appStoreCode
        appStore = AppStore.fromCode(appStoreCode);
        if (appStore == null) {
            appStore = AppStore.GOOGLE;
        }

        Uri marketUri = appStore.getMarketUri(packageName);
        if (!StringUtils.isEmpty(marketUri)) {
            intent.setData(marketUri);
            validIntent = hasActivityFor(intent);
        }

        // fallback
        if (!validIntent) {
            String marketUrl = appStore.getStoreUrl(packageName);
            if (!StringUtils.isEmpty(marketUrl)) {
                intent.setData(Uri.parse(marketUrl));
                validIntent = hasActivityFor(intent);
            }
        }

        if (validIntent) {
            getContext().startActivity(intent);

        } else {
            Log.e("AppIntentServiceProvider", "Unable to launch app store client");
        }
    }

    /**
     * A match means startActivity will not throw ActivityNotFoundException for this intent.
     */
    private boolean hasActivityFor(Intent intent) {
        if (intent == null) {
            return false;
        }
        List<ResolveInfo> list = getContext().getPackageManager().queryIntentActivities(intent, 0);
        return list.size() > 0;
    }
}
