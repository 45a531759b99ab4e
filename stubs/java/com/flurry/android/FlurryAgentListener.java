/*
 * Stand-in for com.flurry.android.FlurryAgentListener of the Flurry analytics SDK, which is not
 * served by a public registry. Only the member this app calls.
 */
package com.flurry.android;

public interface FlurryAgentListener {

    void onSessionStarted();
}
