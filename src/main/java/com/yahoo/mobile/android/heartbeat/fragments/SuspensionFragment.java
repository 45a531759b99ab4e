/*
 * Shows the suspension notice as a dialog without a title bar, which its close button dismisses.
 */
package com.yahoo.mobile.android.heartbeat.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.yahoo.mobile.android.heartbeat.R;

public class SuspensionFragment extends DialogFragment {

    public static SuspensionFragment newInstance() {
        return new SuspensionFragment();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 lets DialogFragment use its default theme, and the style only removes the title.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_suspension, container);
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout must contain suspension_close_btn, because the cast and listener setup assume
        // the view exists.
        final Button closeButton = (Button) view.findViewById(R.id.suspension_close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog without reporting any result back.
                dismiss();
            }
        });
    }
}
