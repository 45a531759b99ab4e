/*
 * Base class for share actions. It supplies the icon and label shown in the dialog and runs
 * sharing and analytics in a fixed order. A subclass is built either from ready values or from
 * resource ids, which are resolved lazily once a context is set. share runs onShare and then
 * trackShare. The caller must call setContext first, because the resource lookups and subclass
 * actions read the context.
 */
package com.yahoo.android.sharing.provider;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.yahoo.android.sharing.Analytics;
import com.yahoo.android.sharing.ShareContent;

public abstract class ShareProvider {
    private Context context;
    /**
     * -1 marks "no resource"; the Drawable constructor leaves these at -1, so only the ready
     * values are used.
     */
    private int iconRes = -1;
    private int labelRes = -1;
    private Drawable icon;
    private String label;

    protected ShareProvider(int iconRes, int labelRes) {
        this.iconRes = iconRes;
        this.labelRes = labelRes;
    }

    protected ShareProvider(Drawable icon, String label) {
        this.icon = icon;
        this.label = label;
    }

    /**
     * The first successful lookup is cached, so later calls return the same Drawable even if the
     * context changes.
     */
    public Drawable getIcon() {
        if (icon != null) {
            return icon;
        }
        // Before setContext, a resource-based provider returns null here rather than failing.
        if (context == null || iconRes == -1) {
            return null;
        }
        icon = context.getResources().getDrawable(iconRes);
        return icon;
    }

    /**
     * Resolved the same way as getIcon, and likewise cached after the first lookup.
     */
    public String getLabel() {
        if (label != null) {
            return label;
        }
        if (context == null || labelRes == -1) {
            return null;
        }
        label = context.getString(labelRes);
        return label;
    }

    /**
     * The method is final so every subclass tracks after sharing, in this order, even when onShare
     * returned early.
     */
    public final void share(ShareContent shareContent) {
        onShare(shareContent);
        trackShare(shareContent);
    }

    protected abstract void onShare(ShareContent shareContent);

    /**
     * The default report uses the UNSPECIFIED destination; AppShareProvider overrides this to
     * report APP or APPSTORE with a position.
     */
    protected void trackShare(ShareContent shareContent) {
        Analytics.AppInfo appInfo = new Analytics.AppInfo();
        appInfo.packageName = getAnalyticsName();
        Analytics.trackShare(appInfo, Analytics.Destination.UNSPECIFIED, shareContent.getTitle());
    }

    public abstract String getAnalyticsName();

    public Context getContext() {
        return context;
    }

    /**
     * Null is rejected here, so once a context is set it stays non-null.
     */
    public void setContext(Context context) {
        if (context == null) {
            throw new NullPointerException("Context is null");
        }
        this.context = context;
    }
}
