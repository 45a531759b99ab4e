package com.yahoo.mobile.client.share.sidebar.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.yahoo.mobile.client.share.cache.IconListener;
import com.yahoo.mobile.client.share.cache.YmcClient;
import com.yahoo.mobile.client.share.cache.YmcException;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;

import java.util.List;
import java.util.Map;

/**
 * Manages loading of sidebar menu
 */
public class SidebarMenuLoader implements CompletionListener, ItemsListener {

    private final YmcClient eycClient;
    private final SidebarDisplay display;
    private final Context context;
    private EycResultBuilder resultBuilder;
    private boolean loaded;
    private boolean failed;
    /**
     * Once cancelled, later successful completions no longer populate the menu.
     */
    private boolean cancelled;
    private SidebarMenuPopulator menuPopulator;

    /**
     * Create a new task to load sidebar data
     * @param menuDisplay an interface for this menu loader
     * @param eycClient client used to load the data
     */
    public SidebarMenuLoader(SidebarDisplay menuDisplay, YmcClient eycClient) {
        if (menuDisplay == null || eycClient == null) {
            throw new NullPointerException("sidebar menu display and EYC client must not be null");
        }

        this.display = menuDisplay;
        this.context = menuDisplay.getThemedContext();
        this.eycClient = eycClient;
    }

    /**
     * Load the data, if applicable, and populate the sidebar display
     *
     * @param collectApps If apps should be loaded (other than featured apps)
     * @param collectFeatured If featured apps should be loaded
     * @param collectSites If sites should be loaded
     * @param partnerName Optional name of the partner, if applicable
     * @param menuPopulator The populator of the menu to use with results
     * @param params Optional list of external params to be sent with request
     */
    public void load(boolean collectApps, boolean collectFeatured, boolean collectSites, String partnerName,
                     SidebarMenuPopulator menuPopulator, Map<String, String> params) {

        if (partnerName == null) {
            partnerName = "yahoo";
        }

        this.menuPopulator = menuPopulator;

        // Each load replaces the builder, so callbacks from an earlier load still write into their
        // old builder.
        resultBuilder = new EycResultBuilder(context, collectApps, collectFeatured, collectSites);

        if (collectApps || collectFeatured) {
            eycClient.fetchApplications(new MenuResultCallback(resultBuilder, this, partnerName), params, partnerName);
        }

        if (collectSites) {
            eycClient.fetchSites(new SitesResultCallback(resultBuilder, this), partnerName);
        }

        // With nothing requested no callback will arrive, so the load is marked finished right
        // away.
        if (!collectApps && !collectFeatured && !collectSites) {
            loaded = true;
        }
    }

    /**
     * Cancel this task
     */
    public void cancel() {
        this.cancelled = true;
        this.loaded = true;
    }

    @Override
    public void onComplete(boolean success) {
        // A failure only records the flag, and loaded stays false.
        if (!success) {
            failed = true;
        }
        else if (!cancelled && !resultBuilder.isEmpty() && display.getMenu() != null && menuPopulator != null) {
            menuPopulator.populate(resultBuilder, this);
            display.refresh();
            loaded = true;
        }
    }

    @Override
    public void onNewItems(final List<SidebarMenuItem> items) {

        if (items == null) {
            return;
        }

        // Download item icons individually then update the sidebar
        for (final SidebarMenuItem item : items) {
            final String description = item.getDescription();

            // Items without a description are skipped, and for site items that description is the
            // empty string, not null.
            if (description != null) {

                eycClient.fetchIcon(item.getBadgeText(), description, new IconListener() {
                    @Override
                    public void onError(YmcException arg0) {
                        Log.e("Sidebar - EYCTask", "Error getting icon at " + description);
                    }

                    @Override
                    public void onIcon(Bitmap bitmap) {
                        // The icon is set on the shared item and the whole display redraws once
                        // per icon that arrives.
                        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        item.setIcon(drawable);
                        display.refresh();
                    }

                });
            }

        }
    }

}
