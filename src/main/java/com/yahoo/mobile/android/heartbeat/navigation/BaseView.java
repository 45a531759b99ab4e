package com.yahoo.mobile.android.heartbeat.navigation;

/**
 * Base for views that can be closed by their presenter.
 */
public interface BaseView {

    void dismiss();

}
