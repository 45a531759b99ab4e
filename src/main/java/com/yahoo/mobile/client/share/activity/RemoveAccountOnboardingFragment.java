/*
 * Onboarding page that shrinks one row to nothing after a half-second delay, over one second, each
 * time the page becomes visible, and restores full size when it is hidden. setUserVisibleHint can
 * arrive before onCreateView, so it does nothing until the row exists.
 */
package com.yahoo.mobile.client.share.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.client.android.libs.account.R;

import java.util.concurrent.TimeUnit;

public class RemoveAccountOnboardingFragment extends Fragment {

    protected View animatedRow;

    public static RemoveAccountOnboardingFragment newInstance() {
        return new RemoveAccountOnboardingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.yahoo_account_remove_account_onboarding_layout, container, false);

        animatedRow = view.findViewById(R.id.removeAccountOnboardingAnimationRow);

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (animatedRow != null) {
            if (isVisibleToUser) {
                animateOut();
            } else {
                // Resetting scale to 1 lets the next visit play the shrink again from full size.
                animatedRow.setScaleX(1f);
                animatedRow.setScaleY(1f);
            }
        }
    }

    protected void animateOut() {
        // ViewPropertyAnimator starts on its own, so no start() call is needed.
        animatedRow.animate()
                .scaleX(0f)
                .scaleY(0f)
                .setStartDelay(500)
                .setDuration(TimeUnit.SECONDS.toMillis(1));
    }
}
