package com.yahoo.mobile.client.android.libs.feedback;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.yahoo.mobile.client.share.logging.Log;

import java.lang.ref.WeakReference;

/**
 * The floating feedback button.
 */
public class FeedbackButton {
    private static final String logTag = FeedbackButton.class.getSimpleName();

    private GestureDetector gestureDetector;
    private Rect bounds;
    private int screenHeight;

    private ImageButton button;
    private FrameLayout container;

    FeedbackButton() {
    }

    /**
     * Shows or hides the button
     *
     * @param activity main Android activity
     * @param value true to show and false to hide
     */
    public void setVisible(Activity activity, boolean value) {
        setVisibleAt(activity, value, 0);
    }

    /**
     * Shows or hides the button
     *
     * @param activity main Android activity
     * @param value true to show and false to hide
     * @param offset value used to limit the vertical drag range of the button.
     */
    public void setVisibleAt(Activity activity, boolean value, int offset) {
        // The button is built only before the first attach; after that attachButton rebuilds it
        // when detachButton has released it.
        if (FeedbackManager.getInstance().getAttachCount() == 0) {
            initButton(activity);
        }

        applyVisibility(activity, value, offset);
    }

    /**
     * Attaches or detaches the button without initializing it first.
     *
     * @param activity main Android activity
     * @param value true to show and false to hide
     * @param offset value used to limit the vertical drag range of the button.
     */
    public void applyVisibility(Activity activity, boolean value, int offset) {

        // The offset is stored as screenHeight and used by the drag limit; setVisible passes 0.
        this.screenHeight = offset;
        if (value) {
            attachButton(activity);
        } else {
            detachButton(activity);
        }
    }

    /**
     * Initializes the button
     *
     * @param activity main Android activity
     */
    private void initButton(Activity activity) {
        buildButton(activity);
    }

    /**
     * Update the drag limits of the button.
     * @param bounds visible bounds of the window
     * @param buttonBounds visible bounds of the button
     */
    private void updateBounds(Activity activity, Rect bounds, Rect buttonBounds) {
        // bounds is null after releaseButton, so a positioner that runs late after a detach does
        // nothing.
        if (this.bounds != null) {
            // Calculate size of the container
            int containerWidth = bounds.right - bounds.left;
            int containerHeight = bounds.bottom - bounds.top;

            // Calculate size of the button
            int buttonWidth = buttonBounds.right - buttonBounds.left;
            int buttonHeight = buttonBounds.bottom - buttonBounds.top;

            // Get system dimensions
            Resources resources = activity.getResources();

            int actionBar = getDimension(resources, "action_bar_default_height");
            int statusBar = getDimension(resources, "status_bar_height");
            int navigationBar = getDimension(resources, "navigation_bar_height");

            // Drag limits for the button
            this.bounds.left = - buttonWidth/2;
            this.bounds.top = (actionBar) - buttonHeight/2;
            this.bounds.right = containerWidth - buttonWidth/2;
            this.bounds.bottom = containerHeight - buttonHeight/2 - statusBar - navigationBar;
        }
    }

    /**
     * Gets the size of the given system dimension
     *
     * @param resources Android resource wrapper
     * @param dimension system dimension
     * @return absolute size of the requested dimension, or 0 if it is not available
     */
    private static int getDimension(Resources resources, String dimension) {

        // Any lookup failure, including an unknown name giving id 0, yields 0 so the limits still
        // compute.
        int value = 0;
        try {
            value = resources.getDimensionPixelSize(getDimensionId(resources, dimension));
        } catch(Exception e) {}

        return value;
    }

    /**
     * Gets resource id for the given dimension
     *
     * @param resources Android resource wrapper
     * @param dimension system dimension
     * @return resource id of the requested dimension
     */
    private static int getDimensionId(Resources resources, String dimension) {
        return resources.getIdentifier(dimension, "dimen", "android");
    }

    /**
     * Build the button.
     * @param activity the current active activity.
     */
    @SuppressWarnings("ClickableViewAccessibility")
    private void buildButton(Activity activity) {
        // Get main container view
        ViewGroup parent = getContentView(activity);

        // Setup container and button
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with attachToRoot false; attachButton adds the container to the content view
        // itself.
        container = (FrameLayout)inflater.inflate(FeedbackResources.Layouts.feedback_button_layout, parent, false);
        button = (ImageButton)container.findViewById(FeedbackResources.Ids.feedback_round_button);

        button.setOnTouchListener(new View.OnTouchListener() {
            private float touchStartX;
            private float touchStartY;
            private int startX;
            private int startY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean isConsumed = false;
                // Every event also goes to the gesture detector so a single tap can launch
                // feedback while drags move the button.
                gestureDetector.onTouchEvent(event);
                switch(event.getAction()) {
                    case(MotionEvent.ACTION_MOVE): {

                        // Raw coordinates are used because the button moves under the finger,
                        // which would shift view-relative coordinates.
                        int deltaX = (int)(event.getRawX() - touchStartX);
                        int deltaY = (int)(event.getRawY() - touchStartY);
                        int newX = startX + deltaX;
                        int newY = startY + deltaY;

                        // Set vertical position
                        int screenLimit = FeedbackButton.this.screenHeight / 2 - bounds.top;
                        // A move outside the range leaves that axis unchanged instead of clamping
                        // it to the edge.
                        if (newY >= screenLimit && newY <= bounds.bottom) {
                            button.setY(newY);
                        }

                        // Set horizontal position
                        if (bounds.left <= newX && newX <= bounds.right) {
                            button.setX(newX);
                        }

                    } break;

                    case(MotionEvent.ACTION_DOWN): {
                        // When user touches the button save
                        // initial position and initial touch point
                        startX = (int)button.getX();
                        startY = (int)button.getY();
                        touchStartX = event.getRawX();
                        touchStartY = event.getRawY();
                        button.setSelected(true);
                        // Consuming ACTION_DOWN is needed to receive the later MOVE and UP events.
                        isConsumed = true;

                    } break;

                    case(MotionEvent.ACTION_UP): {
                        button.setSelected(false);
                        isConsumed = true;
                    } break;
                }

                return isConsumed;
            }
        });

        // Launch the feedback activity when the button is tapped.
        gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                FeedbackManager.getInstance().launchFeedbackActivity();
                return true;
            }
        });

        // Button bounds are computed once the button has been laid out
        this.bounds = new Rect();

        ButtonPositioner runnable = new ButtonPositioner(activity, button, this);
        // Posting defers measurement until after layout, when the global visible rectangles are
        // valid.
        button.post(runnable);
    }

    private void releaseButton() {
        button.setOnTouchListener(null);
        // The button is removed from its container so a rebuilt button starts with fresh views and
        // listeners.
        container.removeView(button);
        button = null;
        container = null;
        gestureDetector = null;
        bounds = null;
    }

    private ViewGroup getContentView(Activity activity) {
        return (ViewGroup)activity.findViewById(android.R.id.content);
    }

    /**
     * Attach the floating button to the current active activity.
     * @param activity the current active activity.
     */
    private void attachButton(Activity activity) {
        try {
            if (container == null) {
                buildButton(activity);
            }
            ViewGroup parent = getContentView(activity);
            parent.addView(container);

        } catch (Exception ex) {
            Log.error(logTag, ex);
        }
    }

    /**
     * Detach the floating button from the current active activity.
     * @param activity the current active activity.
     */
    private void detachButton(Activity activity) {
        try {
            ViewGroup parent = getContentView(activity);
            parent.removeView(container);
            // Releasing after every detach means each attach inflates a new button in the next
            // activity.
            releaseButton();
        } catch (Exception ex) {
            Log.error(logTag, ex);
        }
    }

    /**
     * Weak references keep a pending post from holding a finished activity or released button.
     */
    private static class ButtonPositioner implements Runnable {
        private WeakReference<Activity> activityRef;
        private WeakReference<ImageButton> buttonRef;
        private WeakReference<FeedbackButton> feedbackRef;

        public ButtonPositioner(Activity activity, ImageButton button,
                                FeedbackButton feedback) {

            activityRef = new WeakReference<Activity>(activity);
            buttonRef = new WeakReference<ImageButton>(button);
            feedbackRef = new WeakReference<FeedbackButton>(feedback);
        }

        @Override
        public void run() {
            // If any weak reference has been released we just return
            Activity activity = activityRef.get();
            ImageButton button = buttonRef.get();
            FeedbackButton feedback = feedbackRef.get();
            if (activity == null || button == null || feedback == null) {
                return;
            }

            // Compute container global visible rectangle
            Window window = activity.getWindow();
            View contentView = window.getDecorView();
            Rect containerBounds = new Rect();
            contentView.getGlobalVisibleRect(containerBounds);

            // Compute button global visible rectangle
            Rect buttonBounds = new Rect();
            button.getGlobalVisibleRect(buttonBounds);

            feedback.updateBounds(activity, containerBounds, buttonBounds);
        }
    }
}
