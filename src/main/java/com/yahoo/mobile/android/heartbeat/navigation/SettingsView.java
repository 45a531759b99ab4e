/*
 * Settings screen that shows the account, sets the notification, sound, vibrate and enabled
 * switches, and signs out.
 */
package com.yahoo.mobile.android.heartbeat.navigation;

import com.yahoo.mobile.client.share.account.IAccount;

public interface SettingsView {

    void showAccount(IAccount account);

    void setNotifications(boolean notifications);

    void setSound(boolean sound);

    void setVibrate(boolean vibrate);

    void setEnabled(boolean setEnabled);

    void signOut();

}
