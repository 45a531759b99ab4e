/*
 * Onboarding page that grows one row to 1.35 times its size over a second and, when that ends,
 * fades a second row in over another second. The sequence plays on view creation and each time the
 * page becomes visible. Hiding the page resets the second row to invisible and the first to normal
 * size, so it replays from the start.
 */
package com.yahoo.mobile.client.share.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.client.android.libs.account.R;

import java.util.concurrent.TimeUnit;

public class ToggleAccountOnboardingFragment extends Fragment {

    protected View disabledRow;
    protected View animatedRow;

    public static ToggleAccountOnboardingFragment newInstance() {
        return new ToggleAccountOnboardingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.yahoo_account_toggle_account_onboarding_layout, container, false);

        disabledRow = view.findViewById(R.id.toggleAccountOnboardingAnimationDisabledRow);
        animatedRow = view.findViewById(R.id.toggleAccountOnboardingAnimationRow);

        // Plays here as well, because a visibility hint that arrives before the views exist is
        // skipped.
        animateIn();

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (disabledRow != null && animatedRow != null) {
            if (isVisibleToUser) {
                animateIn();
            } else {
                // The faded row starts from fully transparent again on the next visit.
                disabledRow.setAlpha(0f);
                animatedRow.setScaleX(1f);
                animatedRow.setScaleY(1f);
            }
        }
    }

    protected void animateIn() {
        animatedRow.animate()
                .scaleX(1.35f)
                .scaleY(1.35f)
                .setDuration(TimeUnit.SECONDS.toMillis(1))
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        disabledRow.animate()
                                .alpha(1f)
                                .setDuration(TimeUnit.SECONDS.toMillis(1));
                    }
                });
    }
}
