/*
 * Shows a full-screen listening dialog with a microphone icon, a close button, a status line and a
 * level ring behind the microphone. Callers build it with a context and a listener, then drive it
 * through setText, setLevel, setRecording and the microphone enable calls. setLevel feeds the
 * AnimatedCircleView, which stays hidden until the first level arrives. Microphone taps go to the
 * listener, while the close button and pausing both go through dismiss, which reports
 * onDialogDismissed. A recreated instance dismisses itself instead of building its view, because
 * it has no context or listener.
 */
package com.yahoo.mobile.client.share.search.voice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.resources.ResourceIds;
import com.yahoo.mobile.client.share.search.util.ColorUtils;
import com.yahoo.mobile.client.share.search.util.TypefaceUtils;

public class VoiceDialog extends DialogFragment implements OnClickListener {

    private static final int BLUR_RADIUS = 14;
    private static final int BLUR_DIVISOR = 6;
    public static final String TAG = VoiceDialog.class.getSimpleName();

    private View mDialogView;
    private TextView mMicrophone;
    private RelativeLayout mListeningDialog;
    private ImageView mVoiceBackground;
    private AnimatedCircleView animatedCircleView;
    private View mCloseButton;
    private String mText;
    private String mLevel;
    private boolean mRecording;
    private VoiceDialogListener mVoiceListener;
    private Context mContext;
    
    /**
     * Needed so the framework can recreate the fragment; such an instance leaves mContext and
     * mVoiceListener null, which is why onCreateView dismisses when state is being restored.
     */
    public VoiceDialog(){
        
    }

    @SuppressLint("ValidFragment")
    public VoiceDialog(Context context, VoiceDialogListener voiceListener) {
        super();
        mContext = context;
        mVoiceListener = voiceListener;
        // Set in the constructor so the translucent, untitled style is in place before the dialog
        // is created.
        this.setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
    }

    public interface VoiceDialogListener {
        public void onMicrophonePressed();
        public void onDialogDismissed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if(savedInstanceState == null){

            // Other view methods read mDialogView or the views found here, so setText, prepare,
            // the microphone toggles and removeAnimationView may only be called after this branch
            // has run.
            mDialogView = inflater.inflate(ResourceIds.Layout.yssdk_listening, container, false);
            mMicrophone = (TextView) mDialogView.findViewById(ResourceIds.Id.microphone);
            mMicrophone.setText(getString(ResourceIds.String.yssdk_mic_icon));
            mMicrophone.setTypeface(TypefaceUtils.getYahooIconTypeface(mContext));
            mMicrophone.setOnClickListener(VoiceDialog.this);

            mCloseButton = mDialogView.findViewById(ResourceIds.Id.cancel_button);
            mCloseButton.setClickable(true);
            mCloseButton.setOnClickListener(VoiceDialog.this);
            //Setting Color of the Cancel Button
            final int activeColor = getResources().getColor(ResourceIds.Color.yssdk_translucent_white);
            final int activeColorPressed = getResources().getColor(ResourceIds.Color.yssdk_white);
            final ColorUtils.ThemeColor themeColor = new ColorUtils.ThemeColor(activeColor, activeColorPressed);
            ColorUtils.setViewThemeColor(themeColor, mCloseButton);

            mListeningDialog = (RelativeLayout) mDialogView.findViewById(ResourceIds.Id.listening_dialog);
            mVoiceBackground = (ImageView) mDialogView.findViewById(ResourceIds.Id.voice_background);
            mVoiceBackground.setBackgroundColor(0xfbffffff);

            setText(getResources().getString(ResourceIds.String.yssdk_initializing));
            // Must follow the assignments of mListeningDialog and mMicrophone, since
            // addAnimationView uses both.
            addAnimationView();

            return mDialogView;
        } else {

            // Not resumed yet here, so the dialog is dismissed directly; dismiss() would skip it.
            super.dismiss();
            return null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Guarded because getDialog() returns null when the fragment is shown as an embedded
            // view instead of a dialog.
            getDialog().getWindow().setWindowAnimations(ResourceIds.Style.DialogAnimationFade);
        }
    }

    public void addAnimationView() {
        animatedCircleView = new AnimatedCircleView(mContext);
        animatedCircleView.setVisibility(View.INVISIBLE);
        if (mListeningDialog != null) {
            // A view added last draws on top, so the microphone is brought back to the front to
            // stay above the ring and keep receiving taps.
            mListeningDialog.addView(animatedCircleView);
            mMicrophone.bringToFront();
        }
    }

    public void setText(String text) {
        mText = text;
        // Looked up on each call rather than cached; mText keeps the latest value so prepare can
        // apply it again.
        TextView listeningText = ((TextView) mDialogView.findViewById(ResourceIds.Id.text_listeningStatus));
        if (listeningText != null) {
            listeningText.setText(text);
        }
    }

    public void initializeAnimationCenter() {
        animatedCircleView.initCenter();
    }

    public void removeAnimationView() {
        RelativeLayout listeningDialog = (RelativeLayout) mDialogView.findViewById(ResourceIds.Id.listening_dialog);
        // Nulling the field turns later setLevel calls into no-ops; initializeAnimationCenter must
        // not be called after this.
        listeningDialog.removeView(animatedCircleView);
        animatedCircleView = null;
    }

    public void setLevel(float level) {
        if (animatedCircleView != null) {
            animatedCircleView.setVisibility(View.VISIBLE);
            // The level is truncated to whole pixels of ring growth, so 12.7 inflates the inner
            // ring by 9.6 pixels and the outer by 14.4. The view is made visible on every call,
            // including the zero level set by prepare.
            animatedCircleView.setInflate((int) level);
        }
    }

    public void setRecording(boolean recording) {
        mRecording = recording;
    }

    public void disableMicrophoneButton() {
        mMicrophone.setEnabled(false);
    }

    public void enableMicrophoneButton() {
        mMicrophone.setEnabled(true);
    }

    public String getText() {
        return mText;
    }

    public String getLevel() {
        return mLevel;
    }

    public boolean isRecording() {
        return mRecording;
    }

    public void prepare(OnClickListener listener) {

        if (mText != null) {
            setText(mText);
        }
        setLevel(0.0f);
        mRecording = false;
        // Replacing the microphone's click listener takes it away from this dialog, so after
        // prepare onClick no longer sees microphone taps and onMicrophonePressed is not called for
        // them.
        TextView mic = (TextView) mDialogView.findViewById(ResourceIds.Id.microphone);
        mic.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {

        
        // Views are matched by identity against the two views this dialog registered itself on.
        if (v == mCloseButton) {
            dismiss();
        }
        else if(v == mMicrophone){
            mVoiceListener.onMicrophonePressed();
        }
    }
    

    @Override
    public void onPause() {
        // Dismissing here means the dialog is closed whenever the host leaves the foreground, and
        // the listener hears onDialogDismissed each time.
        dismiss();
        super.onPause();
    }
    
    @Override
    public void dismiss(){
        // The listener, when there is one, is notified on every call, even when the fragment is
        // not resumed and the actual dismissal is skipped. A restored instance has none.
        if (mVoiceListener != null) {
            mVoiceListener.onDialogDismissed();
        }
        if(isResumed()) {
            super.dismiss();
        }
    }
}
