package com.yahoo.mobile.android.heartbeat.navigation;

/**
 * Shows a snackbar message by string id, errors or plain messages.
 */
public interface ProgressView {

    void showSnackbar(int messageId);

    void showError(int errorMessage, Throwable throwable);

    void showMessage(String message);

}
