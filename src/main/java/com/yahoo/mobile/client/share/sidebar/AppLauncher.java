package com.yahoo.mobile.client.share.sidebar;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.yahoo.android.store.AppStore;
import com.yahoo.android.store.StoreDetector;
import com.yahoo.mobile.client.share.sidebar.util.Analytics;

import java.util.List;

/**
 * Helps launch apps, either directly when installed or through an app store
 * or the browser otherwise. Each launch attempt is reported to {@link Analytics}.
 */
public class AppLauncher {

    /**
     * Stays the same for the launcher's life; every launch and install check goes through this
     * context.
     */
    private final Context context;
    /**
     * Found on the first store fallback and reused afterwards, so the store is detected at most
     * once per launcher.
     */
    private AppStore marketProvider;
    private AppClickListener listener;

    /**
     * Builds an application launcher.
     * @param context the context to start the intent from.
     * @param listener allows the developer avoid auto-launch by providing
     * a callback instead of immediate application launch.
     */
    public AppLauncher(final Context context, final AppClickListener listener) {
        this.context = context;
        this.listener = listener;        
    }
    
    /**
     * This is just an alias for {@link #isAppInstalled(Context, String)}
     * using the context passed into the AppLauncher's constructor. 
     * @param packageName name of package to check if installed
     */
    public boolean isAppInstalled(String packageName) {
        return isAppInstalled(context, packageName);
    }

    /**
     * Checks if an application, by package name, is installed on the user's device. 
     * @param context context used to access the package manager
     * @param packageName package name of the application
     * @return true if the app has a launch intent
     */
    public static boolean isAppInstalled(final Context context, final String packageName) {
        PackageManager pm = context.getPackageManager();
        Intent i = pm.getLaunchIntentForPackage(packageName);
        return (i != null);
    }
    
    /**
     * Opens an app, or its store page if it is not installed.
     * @param app the app info
     * @return 1 if launched, 2 if opened in a market, 3 if opened in a browser,
     * 0 if nothing could handle it
     */
    public int launchApp(AppInfo app) {
        // Result code: 1 launched, 2 store page, 3 browser page, 0 nothing could handle it.
        int type;
        
        // See if the app can be launched
        Intent appIntent = context.getPackageManager()
                .getLaunchIntentForPackage(app.getTitle());
        if (appIntent != null) {
            // Use the launch intent for the partner app
            context.startActivity(appIntent);
            type = 1;

        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);            
            type = 2;
            
            // Cache the store code
            if (marketProvider == null) {
                // An unknown store code maps to null, and then the Google store is used.
                marketProvider = AppStore.fromCode(StoreDetector.findStoreCode(context));
                if (marketProvider == null) {
                    marketProvider = AppStore.GOOGLE;
                }
            }
            intent.setData(marketProvider.getMarketUri(app.getTitle()));

            // Check the market
            List<?> list = context.getPackageManager().queryIntentActivities(intent, 0);
            // The market URI is kept only when some activity resolves it; otherwise the browser
            // URL is tried next.
            if (list.size() > 0) {
                // If we have a market that can handle this intent call it here
            } else {
                // Try the browser
                intent.setData(Uri.parse(marketProvider.getStoreUrl(app.getTitle())));
                type = 3;
            }
            
            // The query runs again because the data may have changed to the browser URL, which
            // needs its own resolution check.
            list = context.getPackageManager().queryIntentActivities(intent, 0);            
            if (list.size() > 0) {
                // If we have a browser that can handle this intent call it here
                context.startActivity(intent);
                
            } else {
                // Toast an Alert
                Toast.makeText(context, context.getText(R.string.no_handling_application_toast), 0).show();
                // The toast uses duration 0, and type 0 reports to analytics that nothing was
                // started.
                type = 0;
            }
        }
        
        // Every call is tracked, whichever branch ran, including the failure case.
        Analytics.getInstance().logAppLaunch(app.getTrackingInfo(), type);
        return type;
    }
    
    
    /**
     * Launches the app associated with this item, or hands it to the
     * app click listener if one is set.
     * @param item the sidebar menu item consisting of an app
     */
    public void launchFromItem(SidebarMenuItem item) {
        // The badge text value serves as the package name for both the AppInfo and the install
        // check.
        AppInfo app = new AppInfo(item.getBadgeText(),
                item.getName(), isAppInstalled(item.getBadgeText()), item.getTrackingInfo());
        
        // A listener takes over the launch completely; it can call launchApp on the launcher it is
        // given.
        if (listener != null) {
            listener.onAppClick(app, this);
        } else {
            launchApp(app);
        }
    }

    /** 
     * @param listener if you want to implement your own app click listener
     */
    public void setAppClickListener(final AppClickListener listener) {
        this.listener = listener;
    }
}
