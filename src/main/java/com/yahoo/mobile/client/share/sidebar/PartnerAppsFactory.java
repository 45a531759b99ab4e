package com.yahoo.mobile.client.share.sidebar;

import android.content.Context;

/**
 * Partner specific customizations on the apps customization spec.
 * 
 *
 */
public class PartnerAppsFactory {
    
    /**
     * Creates partner apps
     * 
     * @param context context used to read the partner resources
     * @return apps customization spec
     */
    public static AppsSectionCustomization createPartnerApps(Context context) {
        // Partner apps never show favorites; app visibility and provider come from partner
        // resources.
        AppsSectionCustomization partnerApps = new AppsSectionCustomization();
        partnerApps.setFavoritesVisible(false);
        partnerApps.setAppsVisible(context.getResources().getBoolean(
                R.bool.SB_PARTNER_MORE_APPS_ENABLED));
        // The provider name decides whether the fragment runs a separate partner loader.
        partnerApps.setProvider(context.getString(R.string.SB_PARTNER_NAME));
        return partnerApps;
    }
}
