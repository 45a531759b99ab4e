/*
 * Places the builder's app, featured and site results into one sidebar section of a menu. populate
 * picks the default apps section or a partner section based on the partner name. It merges app and
 * featured items into that section by badge text and adds a "More sites" item that holds the site
 * list as children. Two flags make the item listener hear about apps and featured items only on
 * the first populate call that has them, while section contents are updated on every call.
 */
package com.yahoo.mobile.client.share.sidebar.loader;

import android.content.Context;

import com.yahoo.mobile.client.share.util.StringUtils;
import com.yahoo.mobile.client.share.sidebar.SidebarMenu;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import com.yahoo.mobile.client.share.sidebar.SidebarResources;
import com.yahoo.mobile.client.share.sidebar.SidebarSection;
import com.yahoo.mobile.client.share.sidebar.util.Analytics;
import com.yahoo.mobile.client.share.sidebar.util.SidebarThemeHelper;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Populates sidebar with EYC results.
 */
public class SidebarMenuPopulator {
    private final Context context;
    private final SidebarMenu provider;
    /**
     * Defaults to the standard partner value, which selects the regular apps section; any other
     * name selects the partner section.
     */
    private String partnerName = "yahoo";

    /**
     * Each flips once per populator: the first populate with apps, or with featured items,
     * notifies the listener, and later calls only update the section. sitesAdded guards the
     * featured list, not sites.
     */
    private AtomicBoolean appsAdded = new AtomicBoolean(false);
    private AtomicBoolean sitesAdded = new AtomicBoolean(false);

    /**
     * @param context calling context
     * @param menuProvider sidebar menu provider
     * @param partnerName partner name that is used in services
     *            call
     */
    public SidebarMenuPopulator(Context context, SidebarMenu menuProvider, String partnerName) {

        this.context = context;

        if (partnerName != null) {
            this.partnerName = partnerName;
        }

        this.provider = menuProvider;
    }

    /**
     * @param eycResult EYC data
     * @param itemsListener a listener of individual items updates
     */
    public void populate(EycResultBuilder eycResult, ItemsListener itemsListener) {

        // Null arguments make this a no-op.
        if (eycResult == null || itemsListener == null) {
            return;
        }

        // Pick the apps section
        SidebarSection appsSection;
        // Case-sensitive match; the partner section's title is formatted from a resource pattern
        // and the partner display name, and is left as is when that name is blank.
        if (this.partnerName.equals("yahoo")) {
            appsSection = provider.getAppsSection(context);
        }
        else {
            appsSection = provider.getPartnerAppsSection(context);
            // Set section title from the partner display name
            if (appsSection != null) {
                String partnerDisplayName = context.getString(SidebarResources.StringRes.SB_PARTNER_DISPLAY_NAME);
                if (!StringUtils.isBlank(partnerDisplayName)) {
                    appsSection.setTitle(String.format(
                            context.getString(SidebarResources.StringRes.sidebar_partner_apps), partnerDisplayName));
                }
            }
        }

        if (appsSection == null) {
            // Cannot do anything: result can't be used/displayed
            return;
        }

        // When apps are present, the section title is reset to the plain apps title, replacing any
        // partner title set above, and minToShow becomes the app count.
        final List<SidebarMenuItem> apps = eycResult.getApps();
        int minToShow = 0;

        if (apps != null && !apps.isEmpty()) {
            appsSection.setTitle(context.getString(SidebarResources.StringRes.sidebar_apps));
            minToShow = apps.size();

            // Notify listener
            if (!appsAdded.getAndSet(true)) {
                itemsListener.onNewItems(apps);
            }

            addItems(appsSection, apps);
        }

        final List<SidebarMenuItem> featured = eycResult.getFeatured();
        if (featured != null && !featured.isEmpty()) {
            // Notify listener
            if (!sitesAdded.getAndSet(true)) {
                itemsListener.onNewItems(featured);
            }

            addItems(appsSection, featured);
        }

        final List<SidebarMenuItem> sites = eycResult.getSites();
        if (sites != null && !sites.isEmpty()) {
            // If the menu already contains the "More sites" item
            // then remove it so it can be updated with the new items
            if (appsSection.containsId(SidebarResources.IdRes.sidebar_item_more_sites)) {
                // An earlier "More sites" item is dropped first, so repeated populate calls leave
                // one such item carrying the newest site list.
                appsSection.removeItemById(SidebarResources.IdRes.sidebar_item_more_sites);
            }

            // If the menu doesn't have any apps add a Sites section title
            if (appsSection.getItems().isEmpty()) {
                appsSection.setTitle(context.getString(SidebarResources.StringRes.sidebar_sites));
            }

            // Add "More sites" item
            SidebarMenuItem moreSitesItem = new SidebarMenuItem(appsSection);
            moreSitesItem.setItemId(SidebarResources.IdRes.sidebar_item_more_sites);
            moreSitesItem.setIcon(SidebarThemeHelper.getThemeDrawable(context,
                    SidebarResources.StyleableRes.SidebarTheme_sidebarMoreSitesIcon));
            moreSitesItem.setName(context.getString(SidebarResources.StringRes.sidebar_more_sites));
            moreSitesItem.setTrackingName(Analytics.Destination.MORE_SITES.toString());
            moreSitesItem.setChildren(sites);

            // Always show this item at the bottom
            moreSitesItem.setDisplayOrder(999);
            moreSitesItem.setSelectable(false);
            appsSection.addItem(moreSitesItem);

        }

        // Collapses the section to its apps only when at least two items beyond them exist; e.g. 3
        // apps and 5 items sets 3 showing, while 3 apps plus only the "More sites" item (4 items)
        // shows everything.
        if (minToShow > 0) {
            final int newlyAdded = appsSection.getItems().size();
            if (newlyAdded > minToShow + 1) {
                appsSection.setMinShowing(minToShow);
            }
        }

    }

    private void addItems(SidebarSection appsSection, List<SidebarMenuItem> items) {

        final String ourPackage = context.getPackageName();
        for (SidebarMenuItem item : items) {
            final String rowPackageName = item.getBadgeText();

            // An item with neither badge text nor URL is skipped.
            if (StringUtils.isBlank(rowPackageName) && StringUtils.isBlank(item.getUrl())) {
                // Incomplete item, ignore
                continue;
            }

            // Items whose badge text equals the host package are left out, and nothing is added at
            // all when the host package is null.
            if (ourPackage != null && !ourPackage.equals(rowPackageName)) {
                addItem(appsSection, item);
            }
        }
    }


    private void addItem(SidebarSection appsSection, SidebarMenuItem item) {

        boolean alreadyAdded = false;

        final String badgeText = item.getBadgeText();
        // The first existing item with the same non-null badge text is replaced in place; items
        // with null badge text never match and are always appended.
        for (SidebarMenuItem sidebarItem : appsSection.getItems()) {
            if (sidebarItem.getBadgeText() != null && sidebarItem.getBadgeText().equals(badgeText)) {

                alreadyAdded = true;
                appsSection.replaceItem(sidebarItem, item);
                break;
            }
        }

        if (!alreadyAdded) {
            appsSection.addItem(item);
        }
    }
}
