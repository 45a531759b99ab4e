package com.yahoo.mobile.android.heartbeat.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * Edit Text that mimics back button behavior.
 *
 */
public class BackAwareEditText extends EditText {

    /**
     * Interface for listening to the back event.
     */
    public interface BackPressedListener {

        /**
         * Event that back was pressed.
         *
         * @param editText The Edit Text widget that has changed
         */
        void onBackPressed(BackAwareEditText editText);
    }

    private BackPressedListener backPressedListener;

    public BackAwareEditText(Context context) {
        super(context);
    }

    public BackAwareEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackAwareEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        // Only ACTION_UP notifies the listener, so one back press gives one call even though both
        // down and up events arrive.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (backPressedListener != null){
                backPressedListener.onBackPressed(this);
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Sets the back pressed listener for this view
     *
     * @param listener A handler for the back event
     */
    public void setBackPressedListener(BackPressedListener listener) {
        // Passing null stops notifications.
        backPressedListener = listener;
    }
}
