/*
 * Backs one link preview card: title, domain and image URL, plus opening the link when tapped. The
 * getters return null when there is no preview. openLink prefers the original URL, falls back to
 * the plain URL and records a visit before launching. If the image fails to load, the listener
 * from createImageListener replaces the image with a bundled link icon and refreshes two bound
 * properties.
 */
package com.yahoo.mobile.android.heartbeat.viewmodel.content;

import android.databinding.BaseObservable;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.yahoo.mobile.android.broadway.service.IntentLauncher;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;
import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;
import com.yahoo.mobile.android.heartbeat.swagger.model.LinkPreviewEntity;
import com.yahoo.mobile.android.heartbeat.util.IntentUtils;

public class LinkPreviewViewModel extends BaseObservable {

    protected LinkPreviewEntity linkPreview;
    /**
     * Only set by the two-argument constructor; when null, links open through IntentLauncher.
     */
    private ActivityLauncher host;

    public LinkPreviewViewModel(LinkPreviewEntity linkPreview) {
        this.linkPreview = linkPreview;
    }

    public LinkPreviewViewModel(LinkPreviewEntity linkPreview, ActivityLauncher host) {
        this(linkPreview);
        this.host = host;
    }

    public void setLinkPreview(LinkPreviewEntity preview) {
        linkPreview = preview;
        notifyChange();
    }

    public String getImageUrl() {
        return linkPreview !=null ? linkPreview.getImage() : null;
    }

    public String getTitle() {
        return linkPreview !=null ? linkPreview.getTitle() : null;
    }

    public String getDomain() {
        return linkPreview !=null ? linkPreview.getDomain() : null;
    }

    /**
     * Does nothing when both the original URL and the plain URL are null.
     */
    public void openLink(View view){
        if (linkPreview != null) {
            String pageLink = linkPreview.getOriginalUrl();
            if (pageLink == null) {
                pageLink = linkPreview.getUrl();
            }
            if (pageLink != null) {
                AnalyticsTracker.trackVisitPostLink(pageLink);
                // A custom tab is used only when the host is a Fragment currently attached to an
                // activity; otherwise the URI is launched from the view's context.
                if (host != null && host instanceof Fragment &&
                        ((Fragment)host).getActivity() != null) {
                    IntentUtils.openCustomTab(((Fragment)host).getActivity(), view, pageLink);
                } else {
                    IntentLauncher.launchUri(view.getContext(), Uri.parse(pageLink));
                }
            }
        }
    }

    /**
     * False for a missing preview, a null image URL or an empty one.
     */
    public boolean hasImage() {
        return !TextUtils.isEmpty(getImageUrl());
    }

    /**
     * onLoadingFailed writes into linkPreview, so the preview must be non-null whenever a load can
     * fail.
     */
    public com.nostra13.universalimageloader.core.listener.ImageLoadingListener createImageListener() {
        return new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                /* Fallback to the link icon image */
                linkPreview.setImage("drawable://" + R.drawable.hb_share_link);
                /* Refresh the bound image properties */
                notifyPropertyChanged(39);
                notifyPropertyChanged(35);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        };
    }
}
