package com.yahoo.mobile.android.heartbeat.yahoosearchlibrary;

import android.text.TextUtils;

import com.yahoo.mobile.client.android.snoopy.YSNSnoopyEnvironment;
import com.yahoo.mobile.client.share.search.interfaces.IPartnerManager;

/**
 * Partner manager backed by the Snoopy environment
 */
public class SnoopyPartnerManager implements IPartnerManager {
    /**
     * @return the partner tsrc value, or null if there is none
     */
    @Override
    public String getPartnerTsrcKey() {
        // Prefers an explicit tsrc. If there is none, the partner name is used only when the partner is enabled or configured;
        // otherwise the result is null.
        if (YSNSnoopyEnvironment.getPartnerManager() != null) {
            String tsrc = YSNSnoopyEnvironment.getPartnerManager().getTrafficSource();
            if (!TextUtils.isEmpty(tsrc)) {
                return tsrc;
            } else if (YSNSnoopyEnvironment.getPartnerManager().isPartnerEnabled() || YSNSnoopyEnvironment.getPartnerManager().isPartnerConfigured()) {
                return YSNSnoopyEnvironment.getPartnerManager().getPartnerName();
            }
        }

        return null;
    }
}
