/*
 * Classifies the device UI the app runs in. It reports WATCH when the current configuration's UI
 * mode is a watch and APP otherwise; the other enum values are never returned here.
 */
package com.yahoo.mobile.client.android.snoopy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

public class YSNContainer {
    private Context context;
    
    public YSNContainer(Context context) {
        this.context = context;
    }
    
    public enum ContainerType {
        APP("app"),
        WATCH("watch"),
        NOTIFICATION("notification"),
        TV("tv"),
        UNKNOWN("unknown");
        
        private String label;
        
        private ContainerType(String l) {
            label = l;
        }

        @Override
        public String toString() {
            return label;
        }
    }
    
    public ContainerType getContainerType() {
        return isWatchUi() ? ContainerType.WATCH : ContainerType.APP;
    }
    
    @SuppressLint("InlinedApi")
    private boolean isWatchUi(){
        // The watch UI mode exists only from KITKAT_WATCH on, so older releases always count as
        // APP.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            int uiMode = context.getResources().getConfiguration().uiMode;
            // Masking keeps only the type bits of uiMode, so night-mode bits don't affect the
            // match.
            return (uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_WATCH;
        }
        return false;
    }
}
