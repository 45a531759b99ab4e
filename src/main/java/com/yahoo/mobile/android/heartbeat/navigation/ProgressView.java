package com.yahoo.mobile.android.heartbeat.navigation;

/**
 * Shows progress by position, errors or plain messages.
 */
public interface ProgressView {

    void showProgress(int position);

    void showError(int errorMessage, Throwable throwable);

    void showMessage(String message);

}
