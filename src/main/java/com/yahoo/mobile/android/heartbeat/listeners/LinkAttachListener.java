package com.yahoo.mobile.android.heartbeat.listeners;

/**
 * Takes a link that a field attaches instead of pasting it (see ClipBoardAwareEditText).
 */
public interface LinkAttachListener {
    void onLinkAttached(String link);
}
