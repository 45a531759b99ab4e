/*
 * Speaks a stored word through a static TextToSpeech once the engine reports successful
 * initialization, and sends focus events so accessibility services move to a view.
 */
package com.yahoo.mobile.android.heartbeat.util;

import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;

/**
 * Helper class to handle speaking a word aloud
 */

public class WordSpeaker implements TextToSpeech.OnInitListener {

    private static final String LOG_TAG = WordSpeaker.class.getSimpleName();
    private static TextToSpeech tts = null;

    private String wordToSpeak;

    public void focusForAccessibility(View view) {
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
    }

    /**
     * Does nothing on ERROR; on SUCCESS it speaks at once, so tts and wordToSpeak must be set
     * before the engine finishes initializing.
     */
    @Override
    public void onInit(int status) {
        // status can be either TextToSpeech.SUCCESS or TextToSpeech.ERROR.
        if (status == TextToSpeech.SUCCESS) {
            BroadwayLog.debug(LOG_TAG, "Text to speech enabled");
            speakWord();
        }
    }

    private void speakWord() {
        BroadwayLog.debug(LOG_TAG, "Text to speech the word " + wordToSpeak);
        // Uses the four-argument speak added in Lollipop, so older versions say nothing;
        // QUEUE_FLUSH drops any utterance still queued.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tts.speak(wordToSpeak, TextToSpeech.QUEUE_FLUSH, null, "");
        }
    }

}
