/*
 * Builds the list of apps the share dialog offers and dispatches a chosen share to the right
 * provider. The constructor loads package names from resources, assigns ranks and registers a
 * store-page fallback for the mail app. queryShareTargets then asks the PackageManager which
 * activities accept ACTION_SEND, turns each into a ranked target and sorts them. fetchLogos
 * downloads logos for fallbacks whose app is not installed and adds them to the list as the logos
 * arrive. share hands the provider a context and the content for its package.
 */
package com.yahoo.android.sharing;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.yahoo.android.sharing.layout.ShareLayout;
import com.yahoo.android.sharing.logo.LogoFetcher;
import com.yahoo.android.sharing.logo.LogoListener;
import com.yahoo.android.sharing.provider.AppShareProvider;
import com.yahoo.android.sharing.provider.ShareProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShareController {
    /**
     * Holds no state, so one instance serves every sort; it orders targets by ascending rank.
     */
    private static final PriorityComparator priorityComparator = new PriorityComparator();

    private LogoFetcher logoFetcher;

    private Context context;
    /**
     * Per-package content that overrides the default content in share; the constructor replaces
     * this empty map with the caller's map when one is given.
     */
    private Map<String, ShareContent> contentByPackage = new HashMap<String, ShareContent>();
    /**
     * The targets the dialog shows, kept sorted by rank; getShareItems turns them into providers
     * in this order.
     */
    private List<ShareTarget> shareTargets = new ArrayList<ShareTarget>();

    /**
     * Rank per package name; packages with no entry get rank 7 in buildTargets.
     */
    private Map<String, Integer> priorities = new HashMap<String, Integer>();
    /**
     * Holds only fallback targets, keyed by package. buildTargets removes the packages that
     * resolved on the device, so whatever remains is an app that is not installed.
     */
    private Map<String, ShareTarget> resolvedTargets = new HashMap<String, ShareTarget>();
    private ShareContent content;

    private String facebookPackage;
    private String tumblrPackage;
    private String yahooMailPackage;
    private String yahooMailAppName;
    private String twitterPackage;
    private String flickrPackage;
    /**
     * Set by isPartnerBuild from a string resource.
     */
    private String partnerName = "";

    /**
     * loadPackageNames must run first, because initPriorities and addMailFallback key their
     * entries on the package names it reads.
     */
    public ShareController(Context context, ShareContent content, Map<String, ShareContent> contents) {
        this.context = context;
        this.content = content;
        loadPackageNames();
        initPriorities();
        addMailFallback();
        if (contents != null) {
            this.contentByPackage = contents;
        }
    }

    private void loadPackageNames() {
        facebookPackage = getContext().getResources().getString(SharingResources.StringRes.sharing_facebook_package);
        tumblrPackage = getContext().getResources().getString(SharingResources.StringRes.sharing_tumblr_package);
        yahooMailAppName = getContext().getResources().getString(SharingResources.StringRes.sharing_yahoo_mail_app_name);
        yahooMailPackage = getContext().getResources().getString(SharingResources.StringRes.sharing_yahoo_mail_package);
        twitterPackage = getContext().getResources().getString(SharingResources.StringRes.sharing_twitter_package);
        flickrPackage = getContext().getResources().getString(SharingResources.StringRes.sharing_flickr_package);
    }

    /**
     * Lower rank sorts first, so the order is mail (1), Twitter (2), Facebook (3), Tumblr (4),
     * Flickr (5), then every other app (7).
     */
    private void initPriorities() {
        setPriority(facebookPackage, 3);
        setPriority(tumblrPackage, 4);
        setPriority(yahooMailPackage, 1);
        setPriority(tumblrPackage, 4);
        setPriority(twitterPackage, 2);
        setPriority(flickrPackage, 5);
    }

    /**
     * On a partner build no mail fallback is registered, so the mail app appears only if it is
     * installed.
     */
    private void addMailFallback() {
        if (!isPartnerBuild()) {
            addFallbackTarget(yahooMailPackage, yahooMailAppName, 1);
        }
    }

    /**
     * The build counts as a partner build unless the name is blank or exactly "yahoo": "" and
     * "yahoo" give false, "acme" gives true. The comparison is case-sensitive, so "Yahoo" gives
     * true.
     */
    private boolean isPartnerBuild() {
        partnerName = context.getString(SharingResources.StringRes.SB_PARTNER_NAME);
        return !partnerName.trim().equals("") && !partnerName.equals("yahoo");
    }

    /**
     * The MIME type decides which apps are listed: image content asks for apps accepting
     * image/jpeg, and everything else asks for apps accepting text/plain.
     */
    protected void queryShareTargets() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        if (content instanceof ExtendedShareContent) {
            shareIntent.setType("image/jpeg");
        } else {
            shareIntent.setType("text/plain");
        }
        final List<ResolveInfo> shareTargets = getContext().getPackageManager().queryIntentActivities(shareIntent, 0);
        buildTargets(shareTargets);
    }

    /**
     * The list index becomes each provider's position, which AppShareProvider reports to
     * analytics.
     */
    protected List<AppShareProvider> getShareItems() {
        List<AppShareProvider> shareItems = new ArrayList<AppShareProvider>(shareTargets.size());
        int index = 0;
        for (ShareTarget shareTarget : shareTargets) {
            shareItems.add(new AppShareProvider(shareTarget, index++));
        }
        return shareItems;
    }

    /**
     * Rebuilds shareTargets from scratch, so calling it again replaces the list rather than adding
     * to it.
     */
    private void buildTargets(List<ResolveInfo> targets) {
        shareTargets.clear();

        final PackageManager packageManager = getContext().getPackageManager();
        for (final ResolveInfo info : targets) {
            final String packageName = info.activityInfo.applicationInfo.packageName;
            // An installed app replaces its fallback entry. The fallback is dropped here, so
            // fetchLogos will not fetch a logo for an app that is already present.
            resolvedTargets.remove(packageName);
            final int rank = priorities.containsKey(packageName) ?
                    priorities.get(packageName) : 7;
            // The priority argument passed here is the package's rank. For example, an unlisted
            // messaging app gets 7 and sorts after Flickr.
            addResolvedTarget(packageManager, packageName, info, rank);
        }
        // A fallback has no icon until fetchLogos supplies one, so an uninstalled app is only
        // listed once its logo is known.
        for (ShareTarget target : resolvedTargets.values()) {
            if (target.getIcon() != null) {
                shareTargets.add(target);
            }
        }

        // Collections.sort is stable, so apps with equal rank, such as every rank-7 app, keep the
        // order the PackageManager returned.
        Collections.sort(shareTargets, priorityComparator);
    }

    /**
     * Unselected targets have no ResolveInfo. Sharing through one opens the store page for the
     * target's package.
     */
    private void addFallbackTarget(String packageName, String label, int priority) {
        final ShareTarget target = new ShareTarget();
        target.setSelected(false);
        target.setLabel(label);
        target.setPackageName(packageName);
        target.setRank(priority);
        resolvedTargets.put(packageName, target);
    }

    private void addResolvedTarget(PackageManager packageManager, String packageName, ResolveInfo info, int priority) {
        final ShareTarget target = new ShareTarget();
        target.setSelected(true);
        target.setPackageName(packageName);
        target.setLabel(info.loadLabel(packageManager).toString());
        target.setIcon(info.loadIcon(packageManager));
        target.setResolveInfo(info);
        target.setRank(priority);
        shareTargets.add(target);
    }

    /**
     * Call after queryShareTargets, so resolvedTargets holds only the uninstalled fallbacks. The
     * filter collects those that still have no icon.
     */
    protected void fetchLogos(final Dialog dialog, final ShareLayout layout, final ShareLayout.SelectionListener selectionListener) {
        Set<String> packageFilter = new HashSet<String>();
        for (Map.Entry<String, ShareTarget> entry : resolvedTargets.entrySet()) {
            if (entry.getValue().getIcon() == null) {
                packageFilter.add(entry.getKey());
            }
        }

        // Releases any earlier fetcher so that two fetches never update the same list.
        if (logoFetcher != null) {
            logoFetcher.cancel();
            logoFetcher = null;
        }

        if (!packageFilter.isEmpty()) {
            logoFetcher = new LogoFetcher(getContext(), packageFilter, new LogoListener() {
                @Override
                public void onLogo(String packageName, String label, Bitmap logo) {
                    // A missing logo leaves the target hidden, because buildTargets lists only
                    // targets with an icon.
                    if (logo == null) {
                        // nothing to do!  Logo can't be fetched!
                        return;
                    }
                    // Results that arrive after the dialog closed are ignored.
                    if (layout == null || !layout.isShowing()) {
                        // nothing to do
                        return;
                    }
                    // update UI
                    ShareTarget target = resolvedTargets.get(packageName);
                    if (target != null) {
                        // Only the first logo for a target is applied; later callbacks for the
                        // same package do nothing.
                        if (target.getIcon() == null) {
                            target.setLabel(label); // use remote label
                            target.setIcon(new BitmapDrawable(getContext().getResources(), logo));
                            if (!shareTargets.contains(target)) {
                                shareTargets.add(target);
                                // The list is sorted again so the new target takes its ranked
                                // place; for example, the mail fallback (rank 1) goes to the top.
                                Collections.sort(shareTargets, priorityComparator);
                            }

                            // Rebuilds every provider, so the positions shown in the dialog follow
                            // the new order.
                            layout.setItems(getShareItems(), selectionListener);
                        }
                    }
                }
            });
            // Queries the app catalogue under the partner name "yahoo".
            logoFetcher.queryApps("yahoo");
        }
    }

    private void setPriority(String packageName, Integer priority) {
        priorities.put(packageName, priority);
    }

    private Context getContext() {
        return context;
    }

    /**
     * A null provider is logged and ignored.
     */
    public void share(ShareProvider provider) {
        if (provider == null) {
            Log.w("Share", "Share provider is null");
            return;
        }
        // The context must be set before share, because onShare, trackShare and the lazy icon and
        // label lookups all read it.
        provider.setContext(getContext());
        ShareContent shareContent = content;
        if (provider instanceof AppShareProvider) {
            String targetPackageName = ((AppShareProvider) provider).getTarget().getPackageName();
            // A package-specific content wins only when its map entry is non-null; otherwise the
            // default content passed to the constructor is shared.
            if (contentByPackage.get(targetPackageName) != null) {
                shareContent = contentByPackage.get(targetPackageName);
            }
        }
        provider.share(shareContent);
    }

    public void cancelLogoFetch() {
        if (logoFetcher != null) {
            logoFetcher.cancel();
            logoFetcher = null;
        }
    }

    private static class PriorityComparator implements Comparator {
        @Override
        public int compare(Object object1, Object object2) {
            return compareTargets((ShareTarget) object1, (ShareTarget) object2);
        }

        public int compareTargets(ShareTarget object1, ShareTarget object2) {
            // Returns a negative value when the first target has the lower rank, so rank 1 sorts
            // ahead of rank 2.
            return object1.getRank() - object2.getRank();
        }
    }
}
