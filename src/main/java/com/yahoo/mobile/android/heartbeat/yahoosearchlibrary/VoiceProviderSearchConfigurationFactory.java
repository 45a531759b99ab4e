/*
 * Holds two static voice recognizer creators. One builds the platform-backed
 * AndroidVoiceRecognizer, and it returns null if the constructor throws a RuntimeException. The
 * other always returns null. Beyond these constants, the subclass adds nothing to
 * SearchConfigurationFactory.
 */
package com.yahoo.mobile.android.heartbeat.yahoosearchlibrary;

import android.content.Context;

import com.yahoo.mobile.client.share.search.interfaces.IVoiceRecognizer;
import com.yahoo.mobile.client.share.search.interfaces.IVoiceRecognizerListener;
import com.yahoo.mobile.client.share.search.voice.AndroidVoiceRecognizer;

public class VoiceProviderSearchConfigurationFactory extends SearchConfigurationFactory {
    public static final SearchConfigurationFactory.VoiceRecognizerCreator recognizerCreator = new VoiceRecognizerCreator() {
        @Override
        public IVoiceRecognizer createRecognizer(Context context, String searchSource, IVoiceRecognizerListener listener) {
            // Stays null when construction fails, so callers must treat a null recognizer as
            // having no voice input.
            AndroidVoiceRecognizer recognizer = null;
            try {
                recognizer = new AndroidVoiceRecognizer(context, searchSource, listener);
            } catch (RuntimeException e) {
                // voice recognition unavailable, return null
            }
            return recognizer;
        }
    };

    /**
     * This is the creator SearchConfigurationFactory uses by default.
     */
    public static final SearchConfigurationFactory.VoiceRecognizerCreator nullRecognizerCreator = new VoiceRecognizerCreator() {
        @Override
        public IVoiceRecognizer createRecognizer(Context context, String searchSource, IVoiceRecognizerListener listener) {
            return null;
        }
    };
}
