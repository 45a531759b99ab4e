package com.yahoo.mobile.client.android.snoopy.partner;

import android.content.Context;
import android.content.SharedPreferences;

import com.yahoo.mobile.client.android.snoopy.YSNSnoopy;

/**
 * Partner (pre-install) attribution of $NPY. A partner build is set up by the device maker's
 * configuration, which this app does not ship, so there is no partner: the partner name, campaign
 * and traffic source are null. The install referrer is the one kept in the partner preferences.
 */
public class PartnerManager {

    private final String referrer;

    private PartnerManager(String referrer) {
        this.referrer = referrer;
    }

    /**
     * The referrer is read once, here; a later change to the preference does not reach this
     * instance. It is null when none is stored.
     */
    public static PartnerManager create(Context context, YSNSnoopy.YSNLogLevel logLevel) {
        SharedPreferences prefs = context.getSharedPreferences("com.yahoo.mobile.client.android.snoopy.partner", Context.MODE_PRIVATE);
        return new PartnerManager(prefs.getString("INSTALL_REFERRER", null));
    }

    /**
     * Both checks are fixed to false, in line with the null partner values below.
     */
    public boolean isPartnerEnabled() {
        return false;
    }

    public boolean isPartnerConfigured() {
        return false;
    }

    public String getPartnerName() {
        return null;
    }

    public String getPartnerCampaign() {
        return null;
    }

    public String getTrafficSource() {
        return null;
    }

    public String getReferrer() {
        return referrer;
    }
}
