/*
 * Shows a title-less dialog with a dismiss button and a description in which one phrase becomes a
 * coloured, tappable link. The link opens a terms URL built from the current locale. The span
 * offsets come from finding that phrase inside the description string resource.
 */
package com.yahoo.mobile.android.heartbeat.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.util.IntentUtils;

import java.util.Locale;

public class WelcomeBackFragment extends DialogFragment {
    public static WelcomeBackFragment newInstance() {
        return new WelcomeBackFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the dialog's title bar, and theme 0 keeps the default theme for
        // that style.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_welcome_back, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((Button) view.findViewById(R.id.welcome_back_got_it_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WelcomeBackFragment.this.dismiss();
            }
        });
        TextView welcomeBackTv = (TextView) view.findViewById(R.id.welcome_back_desc_tv);
        // The spans are applied to a copy of the text already in the view. That text must match
        // the description resource read below, or the computed offsets will not cover the phrase.
        SpannableString currentString = new SpannableString(welcomeBackTv.getText().toString());
        final Locale locale = getResources().getConfiguration().locale;
        // The format resource receives the locale's language and its lowercased country, so an
        // en_US locale supplies "en" and "us".
        final String termsAndConditionsUrl =
                getString(R.string.hb_menu_terms_of_service_url, locale.getLanguage(), locale.getCountry()
                        .toLowerCase());
        final ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                IntentUtils.openUrl(WelcomeBackFragment.this.getView(), termsAndConditionsUrl);
            }
        };
        String welcomeBackDescriptionFull = getString(R.string.hb_welcome_back_desc);
        String welcomeBackTermsPhrase = getString(R.string.hb_welcome_back_terms_and_conditions);
        // Only the first occurrence of the phrase is linked, and the phrase must be present, since
        // indexOf returns -1 otherwise. If a 20-character phrase starts at index 15, start is 15
        // and end is 35, which is exclusive, so exactly the phrase is covered.
        int start = welcomeBackDescriptionFull.indexOf(welcomeBackTermsPhrase);
        int end = welcomeBackDescriptionFull.indexOf(welcomeBackTermsPhrase) + welcomeBackTermsPhrase.length();
        currentString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        currentString.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.hb_aqua, null)), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        welcomeBackTv.setText(currentString);
        // Without LinkMovementMethod the ClickableSpan is drawn but taps never reach its onClick.
        welcomeBackTv.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
