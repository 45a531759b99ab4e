/*
 * Binding helpers that set TextView typefaces through FontUtils, attach text and focus listeners,
 * and stream debounced after-text-change events to an Rx observer on the main thread.
 */
package com.yahoo.mobile.android.heartbeat.binding;

import android.graphics.Typeface;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.yahoo.mobile.android.broadway.util.FontUtils;

import java.util.concurrent.TimeUnit;

import rx.Observer;

public class ViewBindingAdapters {

    public static void setFontByName(TextView view, String fontName) {
        // Style is fixed to NORMAL here; setFontByNameAndStyle takes it as a parameter.
        view.setTypeface(FontUtils.getTypeface(view.getContext(),
                Typeface.NORMAL,
                null,
                fontName));
    }

    public static void setFontByNameAndStyle(TextView view, String fontName, int style) {
        view.setTypeface(FontUtils.getTypeface(view.getContext(),
                style,
                null,
                fontName));
    }

    public static void setFontStyle(TextView view, int style) {
        // No font name is passed, so only the style is given to FontUtils.
        view.setTypeface(FontUtils.getTypeface(view.getContext(), style, null, null));
    }

    public static void addTextWatcher(TextView view, TextWatcher watcher) {
        // Each call adds another watcher, so the same watcher bound twice fires twice.
        view.addTextChangedListener(watcher);
    }

    //delivers the view's events to the observer on a one second time window.
    public static void bindClicks(TextView view, Observer<com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent> observer) {
        if (observer != null) {
            // debounce emits an event only after 1000 ms pass with no newer one, and observeOn
            // then moves it to the main thread, since debounce emits on a background scheduler.
            com.jakewharton.rxbinding.widget.RxTextView.afterTextChangeEvents(view)
            .debounce(1000L, TimeUnit.MILLISECONDS)
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(observer);
        }
    }

    public static void setFocusListener(View view, View.OnFocusChangeListener listener) {
        // A null listener is ignored rather than clearing an existing one.
        if (view != null && listener != null) {
            view.setOnFocusChangeListener(listener);
        }
    }
}
