package com.yahoo.mobile.client.share.search.voice;

import android.content.Context;
import android.speech.SpeechRecognizer;

import com.yahoo.mobile.client.share.search.interfaces.IVoiceRecognizer;
import com.yahoo.mobile.client.share.search.interfaces.IVoiceRecognizerListener;

/**
 * Stand-in for the device's voice recognition: it holds the platform recognizer and fails when the
 * device has none. Voice search is off in the app (its factory creates no recognizer).
 */
public class AndroidVoiceRecognizer implements IVoiceRecognizer {

    private final SpeechRecognizer mRecognizer;
    private final String mSearchSource;
    private final IVoiceRecognizerListener mListener;

    public AndroidVoiceRecognizer(Context context, String searchSource, IVoiceRecognizerListener listener) {
        // Checked before anything is created. On a device without recognition the constructor
        // throws, so no instance ever exists and callers must handle the exception.
        if (!SpeechRecognizer.isRecognitionAvailable(context)) {
            throw new RuntimeException("voice recognition is not available");
        }
        mRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
        mSearchSource = searchSource;
        mListener = listener;
    }
}
