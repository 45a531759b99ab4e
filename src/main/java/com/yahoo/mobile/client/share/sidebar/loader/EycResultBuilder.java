/*
 * Turns app and site service responses into sorted sidebar menu item lists for three groups: apps,
 * featured apps and sites. update takes an app response and fills apps and featured, while
 * updateSites takes a site response and fills sites. A group is rebuilt only when its include
 * flag, fixed at construction, is set. Both paths go through per-service factory methods that drop
 * incomplete entries, then sort with ItemComparator by display order and then name. Featured items
 * that match an app item or the host package are pruned, and callers read the results through
 * read-only views.
 */
package com.yahoo.mobile.client.share.sidebar.loader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.webkit.URLUtil;

import com.yahoo.mobile.client.share.cache.model.AppService;
import com.yahoo.mobile.client.share.cache.model.AppServicesResponse;
import com.yahoo.mobile.client.share.cache.model.Market;
import com.yahoo.mobile.client.share.cache.model.SiteService;
import com.yahoo.mobile.client.share.cache.model.SiteServicesResponse;
import com.yahoo.mobile.client.share.util.StringUtils;
import com.yahoo.mobile.client.share.sidebar.AppLauncher;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import com.yahoo.mobile.client.share.sidebar.SidebarResources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds the list of items from the EYC responses.
 */
public class EycResultBuilder {

    /** Shared empty list for when there are no results */
    protected static final List<SidebarMenuItem> emptyList = new ArrayList<SidebarMenuItem>();

    /**
     * Host application's package, read once in the constructor; it picks the referer value for
     * link URLs and drops the host's own entry from the featured list.
     */
    private final String packageName;

    /**
     * Current results per group; cleared and refilled in place by update and updateSites, so views
     * handed out by the getters reflect later updates.
     */
    private final List<SidebarMenuItem> apps;
    private final List<SidebarMenuItem> featured;
    private final List<SidebarMenuItem> sites;

    private final Context context;
    /**
     * Chosen at construction; when a flag is false the matching list is still cleared on a
     * non-empty response but stays empty.
     */
    private final boolean includeApps;
    private final boolean includeFeatured;
    private final boolean includeSites;

    /**
     * Comparator for sorting {@code SidebarMenuItem}s
     *
     * It sorts the items by display order, then by name
     */
    protected static class ItemComparator implements Comparator<Object> {
        /**
         * Casts both arguments, so sorting a list that holds anything other than SidebarMenuItem
         * throws ClassCastException.
         */
        @Override
        public int compare(Object c1, Object c2) {
            return compareItems((SidebarMenuItem)c1, (SidebarMenuItem)c2);
        }

        /**
         * @return the display order difference if the orders differ, otherwise
         *         the lexicographical order of the item names (null names first)
         */
        public int compareItems(SidebarMenuItem c1, SidebarMenuItem c2) {

            // Sort based on display order
            if (c1.getDisplayOrder() != c2.getDisplayOrder()) {
                // Lower display order sorts first; for example orders 2 and 5 give -3, placing the
                // first item ahead.
                return c1.getDisplayOrder() - c2.getDisplayOrder();
            }

            // Only reached on equal orders; a null name sorts before any non-null name.
            if (c1.getName() == null && c2.getName() == null) {
                // Both have null names so they are effectively equal

                return 0;

            }
            else if (c1.getName() != null && c2.getName() == null) {
                // c1's name is greater than c2's name

                return 1;

            }
            else if (c1.getName() == null && c2.getName() != null) {
                // c1's name is less than c2's name

                return -1;

            }
            else {
                // Both names are non-null so compare by name

                String string1 = c1.getName();
                String string2 = c2.getName();
                // Plain String.compareTo, so ordering is case-sensitive, with uppercase letters
                // before lowercase ones.
                return string1.compareTo(string2);
            }
        }
    }

    /**
     * Reads the package name straight away, so context must be non-null here even though later
     * code checks for a null context.
     */
    public EycResultBuilder(Context context, boolean includeApps, boolean includeFeatured, boolean includeSites) {
        this.apps = new ArrayList<>();
        this.featured = new ArrayList<>();
        this.sites = new ArrayList<>();
        this.context = context;
        this.packageName =  context.getPackageName();
        this.includeApps = includeApps;
        this.includeFeatured = includeFeatured;
        this.includeSites = includeSites;
    }

    public List<SidebarMenuItem> getApps() {
        // Read-only view of the live list, not a snapshot.
        return Collections.unmodifiableList(apps);
    }

    public List<SidebarMenuItem> getFeatured() {
        return Collections.unmodifiableList(featured);
    }

    public List<SidebarMenuItem> getSites() {
        return Collections.unmodifiableList(sites);
    }

    /**
     * True until a non-empty response has filled at least one included group.
     */
    public boolean isEmpty() {
        return apps.isEmpty() && featured.isEmpty() && sites.isEmpty();
    }


    public void update(AppServicesResponse appsResponse) {

        // An absent or empty response leaves all previous app and featured results untouched
        // rather than clearing them.
        if (appsResponse == null || appsResponse.getServices() == null || appsResponse.getServices().isEmpty()) {
            return;
        }

        apps.clear();
        if (includeApps) {
            // Only services with the "sb" protocol become app items.
            apps.addAll(buildApps(appsResponse));
        }

        featured.clear();
        if (includeFeatured) {
            // Featured items are built from every service regardless of protocol, then pruned of
            // any item whose badge text matches an app item and of the host's own package; when
            // apps were not included the app list is empty, so only the host-package pruning has
            // an effect.
            List<SidebarMenuItem> features = buildFeatured(appsResponse);
            final List<SidebarMenuItem> pruned = removeFeatured(apps, features);
            removeOwnPackage(pruned);

            featured.addAll(pruned);
        }
    }

    /**
     * Update collected information about sites.
     */
    public void updateSites(SiteServicesResponse sitesResponse) {
        // As with update, an empty response keeps the previous site list.
        if (sitesResponse == null || sitesResponse.getServices().isEmpty()) {
            return;
        }

        sites.clear();
        if (includeSites) {
            sites.addAll(buildSites(sitesResponse));
        }
    }

    private List<SidebarMenuItem> buildApps(AppServicesResponse response) {
        // An empty or missing service list yields the shared static empty list instead of a new
        // one.
        if (response == null || StringUtils.isEmpty(response.getServices())) {
            return emptyList;
        }

        List<SidebarMenuItem> sidebarItems = new ArrayList<>();
        String iconUrl = getIconUrl(response.getMarket());
        // Shared across the loop, so when two services have the same display name only the first
        // one in response order is kept.
        HashSet<String> displayNames = new HashSet<>();

        for (AppService service : response.getServices()) {

            if (!service.hasProtocol("sb")) {
                continue;
            }

            SidebarMenuItem item = createAppItem(iconUrl, service, displayNames, response);

            if (item != null) {
                // Repeats the order createAppItem already sets from the same sort order value.
                item.setDisplayOrder(service.getSortOrder());
                sidebarItems.add(item);
            }
        }

        Collections.sort(sidebarItems, new ItemComparator());
        return sidebarItems;
    }

    /**
     * Scans all services: package names of installed Referral services are collected, and if
     * several Link services exist the last one's app id wins as the base URL.
     */
    private String buildLinkUrl(AppServicesResponse response) {
        String url = null;
        List<String> installedapps = new ArrayList<>();
        for (AppService service : response.getServices()) {
            if ( (service.getType().equalsIgnoreCase("Referral")) && (context!=null) && (AppLauncher.isAppInstalled(context, service.getAppId()))) {
                installedapps.add(service.getPackageName());
            }
            if (service.getType().equalsIgnoreCase("Link"))  {
                url = service.getAppId();
            }
        }

        if (url != null) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            // Adds referer, os and installedapps query parameters; installedapps is added even
            // when nothing is installed, with an empty value.
            builder.appendQueryParameter("referer", getRefererParam());
            builder.appendQueryParameter("os", "android");
            StringBuilder s = new StringBuilder();
            // Joins package names with underscores, e.g. installed "a.b" and "c.d" give "a.b_c.d".
            if (!installedapps.isEmpty()) {
                s.append(installedapps.get(0));
                for (int i = 1; i < installedapps.size(); i++) {
                    s.append("_");
                    s.append(installedapps.get(i));
                }
            }

            builder.appendQueryParameter("installedapps", s.toString());
            return builder.build().toString();
        }

        // No Link service means an empty URL string, not null.
        return "";
    }

    private String getRefererParam() {
        String referer = "";

        // Returns one of two fixed labels when the host package matches one of two package names
        // from resources, compared case-insensitively, and an empty string otherwise or when
        // context or package name is missing.
        if ((context == null) || (packageName == null)) {
            return referer;
        }

        Resources res = context.getResources();
        if (packageName.equalsIgnoreCase(res.getString(SidebarResources.StringRes.sb_pkg_att_live_app))) {
            referer = "attLiveApp";
        } else if (packageName.equalsIgnoreCase(res.getString(SidebarResources.StringRes.sb_pkg_att_mail_app))) {
            referer = "attMailApp";
        }

        return referer;
    }

    private List<SidebarMenuItem> buildFeatured(AppServicesResponse response) {
        if (response == null || StringUtils.isEmpty(response.getServices())) {
            return emptyList;
        }

        List<SidebarMenuItem> featuredSiteItems = new ArrayList<>();
        String iconUrl = getIconUrl(response.getMarket());

        for (AppService service : response.getServices()) {
            // A fresh name set per service means duplicate display names are not filtered among
            // featured items.
            SidebarMenuItem item = createAppItem(iconUrl, service, new HashSet<String>(), response);

            if (item != null) {
                featuredSiteItems.add(item);
            }
        }

        Collections.sort(featuredSiteItems, new ItemComparator());
        return featuredSiteItems;
    }

    /**
     * Processes service response object.
     */
    protected SidebarMenuItem createAppItem(String iconUrl, AppService service,
               Set<String> displayNames, AppServicesResponse response) {

        // Returns null for a blank app id, a blank display name, a name already in displayNames,
        // or a Referral service, so callers must skip nulls; the name is added to the set before
        // the type check, so a Referral entry still blocks a later service with the same name.
        if (StringUtils.isBlank(service.getAppId())) {
            Log.w("EYCResultBuilder", "AppId is empty");
            return null;
        }

        if (StringUtils.isBlank(service.getDisplayName())) {
            Log.w("EYCResultBuilder", "DisplayName is empty");
            return null;
        }

        String name = service.getDisplayName();
        if (displayNames.contains(name)) {
            return null;
        }
        displayNames.add(name);


        // Trimmed app id; this local shadows the packageName field and becomes the description of
        // App items.
        final String packageName = service.getAppId().trim();
        SidebarMenuItem item = new SidebarMenuItem(null);
        item.setName(name);
        if (!StringUtils.isBlank(service.getProductProtocol())) {
            item.setTrackingName(getScheme(service.getProductProtocol()));
        }
        // Default to market name
        else if (!StringUtils.isBlank(service.getLocalMarket())) {
            item.setTrackingName(service.getLocalMarket().trim());
        }
        // If market isn't there either set to name
        else {
            item.setTrackingName(name);
        }

        //
        // Choose the default icon for all the items.
        //
        Resources resources = context.getResources();
        // Every item starts with the placeholder drawable until a real icon replaces it.
        Drawable defaultIcon = resources.getDrawable(SidebarResources.DrawableRes.sidebar_icon_placeholder);
        item.setIcon(defaultIcon);

        // Type comparison is case-insensitive; a type other than App, Link or Referral still
        // produces an item, but with neither URL nor description set.
        if (service.getType().equalsIgnoreCase("App")) {
            item.setUrl("");
            item.setDescription(packageName);
        } else if (service.getType().equalsIgnoreCase("Link")){
            item.setItemId(SidebarResources.IdRes.sidebar_item_app_with_link);
            // Link items get the URL assembled from the whole response, including installed
            // referral apps.
            item.setUrl(buildLinkUrl(response));
            item.setDescription("");
        } else if (service.getType().equalsIgnoreCase("Referral")) {
           return null;
        }

        // App items are not selectable
        item.setSelectable(false);

        // The logo URL is resolved against the market's icon base when the path is relative.
        setItemUrl(iconUrl, item, service.getIconPath());

        item.setDisplayOrder(service.getSortOrder());

        return item;
    }

    /**
     * Processes service response object.
     */
    private List<SidebarMenuItem> buildSites(SiteServicesResponse response) {

        // Same empty handling as buildApps.
        if (response == null || StringUtils.isEmpty(response.getServices())) {
            return emptyList;
        }

        List<SidebarMenuItem> sidebarItems = new ArrayList<>();

        for (SiteService service : response.getServices()) {
            // Invalid items are skipped
            SidebarMenuItem item = createSiteItem(service, new HashSet<String>());

            // Null results from createSiteItem, for a blank URL or name, are dropped; because each
            // call gets a new name set, duplicate site names are kept.
            if (item != null) {
                sidebarItems.add(item);
            }
        }

        Collections.sort(sidebarItems, new ItemComparator());

        return sidebarItems;
    }

    private SidebarMenuItem createSiteItem(SiteService service, Set<String> displayNames) {

        // Both URL and display name are trimmed before use, unlike app items, whose display name
        // is kept as given.
        if (StringUtils.isBlank(service.getUrl())) {
            Log.w("EYCResultBuilder", "URL is empty");
            return null;
        }
        String url =  service.getUrl().trim();

        if (StringUtils.isBlank(service.getDisplayName())) {
            Log.w("EYCResultBuilder", "DisplayName is empty");
            return null;
        }

        String name = service.getDisplayName().trim();
        if (displayNames.contains(name)) {
            return null;
        }
        displayNames.add(name);

        SidebarMenuItem item = new SidebarMenuItem(null);
        item.setName(name);

        // If there is no tracking name set it to the display label
        if (StringUtils.isBlank(service.getHtml5())) {
            item.setTrackingName(name);
        }
        else {
            item.setTrackingName(service.getHtml5().trim());
        }

        item.setUrl(url);
        item.setDescription("");
        item.setDisplayOrder(service.getSortOrder());
        return item;
    }


    /**
     * Returns a new list holding only featured items whose badge text matches no app item; if
     * either list is null, the featured list comes back as is.
     */
    private List<SidebarMenuItem> removeFeatured(List<SidebarMenuItem> apps, List<SidebarMenuItem> featured) {

        if (apps != null && featured != null) {
            final List<SidebarMenuItem> result = new ArrayList<>();

            for (SidebarMenuItem fitem : featured) {
                if (containsItem(apps, fitem)) {
                    // Matched items are only logged and left out of the result.
                    Log.d("EYCResultBuilder", "remove " + fitem.getBadgeText() + " as it's featured");
                } else {
                    result.add(fitem);
                }
            }

            return result;
        }

        return featured;
    }

    private void removeOwnPackage(List<SidebarMenuItem> featured) {
        final Iterator<SidebarMenuItem> items = featured.iterator();
        while (items.hasNext()) {
            final SidebarMenuItem item = items.next();

            // With a null package name, items with a null badge text count as the host's own and
            // are removed.
            boolean isOurself = packageName == null ? item.getBadgeText() == null : packageName.equals(item.getBadgeText());
            if (isOurself) {
                // Removes through the iterator, so the list is changed in place without a
                // concurrent-modification error.
                items.remove();
            }
        }
    }

    /**
     * Returns the "iconURL" entry of the market's base URLs, or null when the market, its map or
     * that key is missing.
     */
    protected String getIconUrl(Market market) {
        String iconUrl = null;
        if (market != null) {
            Map<String, String> baseUrls = market.getBaseUrls();
            if (baseUrls != null) {
                iconUrl = baseUrls.get("iconURL");
            }
        }
        return iconUrl;
    }

    protected void setItemUrl(String iconBase, SidebarMenuItem item, String rowPath) {
        // A blank path leaves the item's logo URL unset.
        if (!StringUtils.isBlank(rowPath)) {
            String path = rowPath.trim();
            // Absolute http or https paths are kept; a relative path is prefixed with the trimmed
            // base, e.g. base "B/" and path "x.png" give "B/x.png". With no base, the relative
            // path is used unchanged.
            if (!URLUtil.isHttpUrl(path) && !URLUtil.isHttpsUrl(path) && !StringUtils.isBlank(iconBase)) {
                // Relative path, prefix it with the icon base
                path = iconBase.trim() + path;
            }

            item.setLogoUrl(path);
        }
    }

    private String getScheme(String url) {
        String scheme = null;

        if (!StringUtils.isBlank(url)) {
            if (url.contains("://")) {
                scheme = url.substring(0, url.indexOf("://"));
            }
        }

        return scheme;
    }

    private boolean containsItem(List<SidebarMenuItem> itemsList, SidebarMenuItem item) {
        if (itemsList != null) {
            for (SidebarMenuItem i : itemsList) {
                // Matches on equal badge text and stops at the first match.
                if (item.getBadgeText().equals(i.getBadgeText())) {
                    return true;
                }
            }
        }
        return false;
    }
}
