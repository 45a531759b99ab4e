package com.yahoo.mobile.client.android.snoopy;

import android.content.Context;

import com.yahoo.mobile.client.android.snoopy.util.SnoopyUtils;
import com.yahoo.uda.yi13n.AnalyticsException;
import com.yahoo.uda.yi13n.Yi13n;
import com.yahoo.uda.yi13n.Yi13nUtils;

import java.util.Properties;

/**
 * The $NPY store that forwards events to YI13N, whose SQLite queue buffers them and uploads them
 * in batches. Creating the store starts YI13N.
 */
public class YSNYI13NForwardingStore implements YSNEventStore {

    public YSNYI13NForwardingStore(Context context, String projectId, String spaceId, YSNSnoopy.YSNEnvironment environment,
                                   boolean storeFlag, boolean storeOption, YSNSnoopy.YSNLogLevel logLevel, boolean storeSetting) {
        Properties properties = new Properties();
        // Until the app is provisioned its ids are placeholders; YI13N takes only a numeric space
        // id, so the queue then runs under space id 0.
        properties.setProperty("appspid", Yi13nUtils.isNumeric(spaceId) ? spaceId : "0");
        // The app is reported under its package name.
        properties.setProperty("appname", context.getPackageName());
        // Without a project id the ywaprjid property is left unset.
        if (projectId != null) {
            properties.setProperty("ywaprjid", projectId);
        }
        // Console logging is on only at the verbose level.
        properties.setProperty("enable_console_logging", String.valueOf(logLevel == YSNSnoopy.YSNLogLevel.YSNLogLevelVerbose));
        try {
            Yi13n.getInstance().start(Yi13n.BufferType.SQLITE, properties, context);
        } catch (AnalyticsException | NumberFormatException e) {
            SnoopyUtils.handleError(e, environment);
        }
    }

    @Override
    public void logEvent(YSNEvent event) {
        // Screen views use the page-view call and every other type the named-event call. params
        // are converted the same way for both.
        if (event.type == YSNSnoopy.YSNEventType.SCREENVIEW) {
            Yi13n.getInstance().logPageView(event.eventName, SnoopyUtils.toJsonParamMap(event.params));
        } else {
            Yi13n.getInstance().logEventNamed(event.eventName, SnoopyUtils.toJsonParamMap(event.params));
        }
    }

    @Override
    public void setGlobalParam(String key, String value) {
        Yi13n.getInstance().setStringProperty(key, value);
    }

    @Override
    public void setGlobalParam(String key, Integer value) {
        Yi13n.getInstance().setNumericProperty(key, value);
    }

    @Override
    public int getPriority() {
        // A fixed priority of 2.
        return 2;
    }
}
