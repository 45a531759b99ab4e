/*
 * A dialog that shows the community rules layout and closes on a tap anywhere on it. It records in
 * shared preferences that the rules were shown as soon as its view is created.
 */
package com.yahoo.mobile.android.heartbeat.fragments.dialogs;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding2.CommunityRulesFragmentBinding;
import com.yahoo.mobile.android.heartbeat.fragments.HuddleBaseDialogFragment;
import com.yahoo.mobile.android.heartbeat.util.SharedPrefStore;

import javax.inject.Inject;

/**
 * Shows the community rules once, before the first question or comment; a tap closes it.
 */
public class CommunityRulesDialogFragment extends HuddleBaseDialogFragment {

    /**
     * Injected, so it must be set before onCreateView, which uses it without a null check.
     */
    @Inject
    private SharedPrefStore mSharedPrefStore;

    public static CommunityRulesDialogFragment newInstance() {
        return new CommunityRulesDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CommunityRulesFragmentBinding binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_community_rules, container, false);
        // The listener sits on the root view, so a tap anywhere in the layout closes the dialog.
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The flag is written when the view is built, not when the dialog is closed, so the rules
        // count as shown even if they are closed at once.
        mSharedPrefStore.setCommunityRulesScreenShown(true);
        return binding.getRoot();
    }
}
