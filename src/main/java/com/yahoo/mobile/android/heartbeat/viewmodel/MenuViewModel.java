/*
 * Tracks whether a menu item has been pressed and forwards each of three clicks to a MenuListener.
 * The primary and secondary clicks mark the menu as pressed before calling back, the tertiary
 * click does not, and reset() clears the flag again.
 */
package com.yahoo.mobile.android.heartbeat.viewmodel;

import android.databinding.BaseObservable;
import android.databinding.ObservableBoolean;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.navigation.Payload;

public class MenuViewModel extends BaseObservable implements Payload {

    /**
     * Receives every click callback; it is never null-checked, so a null listener fails on the
     * first click.
     */
    MenuListener listener;
    public ObservableBoolean isPressed;

    public MenuViewModel(MenuListener l) {
        listener = l;

        // Observable so that a bound layout updates when the flag changes, starting from false.
        isPressed = new ObservableBoolean();
        isPressed.set(false);
    }

    public interface MenuListener {
        public void onPrimaryAction();
        public void onSecondaryAction();
        public void onTertiaryAction();
    }

    public void onPrimaryClick(View v) {
        isPressed.set(true);
        listener.onPrimaryAction();
    }

    public void onSecondaryClick(View v) {
        isPressed.set(true);
        listener.onSecondaryAction();
    }

    public void onTertiaryClick(View v) {
        listener.onTertiaryAction();
    }

    /**
     * Only way to clear the pressed flag once a primary or secondary click has set it.
     */
    public void reset() {
        isPressed.set(false);
    }

}
