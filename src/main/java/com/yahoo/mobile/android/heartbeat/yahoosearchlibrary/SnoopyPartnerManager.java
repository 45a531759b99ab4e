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
        // Prefers an explicit tsrc. If there is none, c() is used only when a() or b() is true;
        // otherwise the result is null.
        if (YSNSnoopyEnvironment.a() != null) {
            String tsrc = YSNSnoopyEnvironment.a().e();
            if (!TextUtils.isEmpty(tsrc)) {
                return tsrc;
            } else if (YSNSnoopyEnvironment.a().a() || YSNSnoopyEnvironment.a().b()) {
                return YSNSnoopyEnvironment.a().c();
            }
        }

        return null;
    }
}
