/*
 * Dialog that tells the user about an account suspension; the suspension count chooses its layout,
 * wording and close action. newInstance stores the expiry and count in the arguments, and onCreate
 * reads them back. onCreateView picks the layout, and onViewCreated binds the views, fills in the
 * time left and wires the close button. Closing sets the first- or second-suspension flag in
 * SharedPrefStore, then dismisses the dialog.
 */
package com.yahoo.mobile.android.heartbeat.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.util.SharedPrefStore;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class SuspensionDialogFragment extends DialogFragment {

    @BindView(R.id.suspension_notice_tv) TextView mSuspensionNoticeTextView;

    @BindView(R.id.suspension_close_btn) Button mCloseButton;

    /**
     * Filled by the injector call in the constructor, so it is set before any lifecycle method
     * runs.
     */
    @Inject SharedPrefStore mSharedPrefStore;


    /**
     * Epoch seconds, as daysSince reads it; 0 when no arguments were set.
     */
    private long suspensionExpiry;
    /**
     * A count of 1 selects the hours-only text and the first-suspension flag, and 2 selects the
     * second layout. Any other count gets the default layout, the days-or-hours text and the
     * second-suspension flag.
     */
    private int suspensionCount = 0;
    private Unbinder unbinder;

    public SuspensionDialogFragment() {
        com.yahoo.squidi.DependencyInjector.inject(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public static SuspensionDialogFragment newInstance(long suspensionExpiry, int suspensionCount) {
        SuspensionDialogFragment suspensionFragment = new SuspensionDialogFragment();
        Bundle intentArgs = new Bundle();
        intentArgs.putLong("suspensionExpiry", suspensionExpiry);
        intentArgs.putInt("suspensionCount", suspensionCount);
        suspensionFragment.setArguments(intentArgs);
        return suspensionFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, both the expiry and the count stay 0, so the default layout is used
        // and closing sets the second-suspension flag.
        if (args != null) {
            suspensionExpiry = args.getLong("suspensionExpiry");
            suspensionCount = args.getInt("suspensionCount");
        }
        // Theme 0 keeps the default dialog theme and only drops the title.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutFile;

        // Only a count of 2 gets the second layout; counts of 0, 1 and above 2 share the default
        // one.
        switch (suspensionCount) {
            case 2:
                layoutFile = R.layout.fragment_second_suspension;
                break;
            default:
                layoutFile = R.layout.fragment_suspension;
                break;
        }

        return inflater.inflate(layoutFile, container);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any count other than 1, including 0 and 3, sets the second flag.
                if (suspensionCount == 1) {
                    mSharedPrefStore.setFirstSuspension(true);
                } else {
                    mSharedPrefStore.setSecondSuspension(true);
                }
                dismiss();
            }
        });

        mSuspensionNoticeTextView.setText(getSuspensionDescription());
    }

    /**
     * suspensionExpiry is treated as epoch seconds: current milliseconds are converted to seconds
     * before subtracting. The result is the time left until the expiry and truncates toward zero,
     * so an expiry 36 hours ahead gives 1 day.
     */
    private long daysSince(long suspensionExpiry) {
        long seconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        long daysSinceExpiry = TimeUnit.SECONDS.toDays(suspensionExpiry - seconds);
        return daysSinceExpiry;
    }

    /**
     * Works like daysSince but in whole hours: an expiry 36 hours ahead gives 36, and one 30
     * minutes ahead gives 0.
     */
    private long hoursSince(long suspensionExpiry) {
        long seconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        long hoursSinceExpiry = TimeUnit.SECONDS.toHours(suspensionExpiry - seconds);
        return hoursSinceExpiry;
    }

    private String getSuspensionDescription() {
        String description;
        // A count of 1 always shows hours. Other counts show whole days when at least one full day
        // is left, and hours otherwise.
        if (suspensionCount == 1) {
            description = getResources().getString(R.string.hb_suspension_desc, hoursSince(suspensionExpiry));
        } else {
            long daysSinceExpiry = daysSince(suspensionExpiry);
            // Less than a full day left, such as 20 hours, gives 0 days and falls back to the
            // hours text with 20. An expiry already passed also lands in the hours branch.
            if (daysSinceExpiry > 0) {
                description = getResources().getString(R.string.hb_second_suspension_desc_days, daysSinceExpiry);
            } else {
                description = getResources().getString(R.string.hb_second_suspension_desc_hours, hoursSince(suspensionExpiry));
            }
        }
        return description;
    }
}
