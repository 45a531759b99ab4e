package com.yahoo.mobile.client.share.sidebar;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.client.share.sidebar.util.Analytics;

/**
 * SidebarDrawerLayout is a DrawerLayout specifically for use with the Sidebar.
 * It extends the Android Compatibility Library's DrawerLayout and wraps
 * the API to make it easier to configure
 *
 */
public class SidebarDrawerLayout extends DrawerLayout implements SidebarLayoutListener {

    /**
     * the width of the sidebar.
     */
    private int sidebarWidth = 0;

    /**
     * the width of the sidebar, in percentages.
     */
    private int sidebarWidthPercent = 0;

    /**
     * the mode used to calculate the width of the sidebar.
     */
    private int sidebarWidthMode = 0;

    /**
     * the width of the right menu.
     */
    private int rightWidth = 0;

    /**
     * the width of the right menu, in percentages.
     */
    private int rightWidthPercent = 0;

    /**
     * the mode used to calculate the width of the right menu.
     */
    private int rightWidthMode = 0;

    /**
     * The first child of this layout, if it is a ViewGroup.
     */
    private ViewGroup contentView = null;

    /**
     * Not read or written anywhere in this class.
     */
    private boolean drawerReady = false;

    /**
     * whether the right menu is enabled.
     */
    private boolean rightMenuEnabled = false;

    /**
     * should we disallow intercept touch event.
     */
    private boolean disallowIntercept;

    /**
     * The sliding mode that we are currently using (0: layers, 1: push).
     */
    private int slideMode = 0;

    /**
     * The delegating drawer listener installed on this layout; further listeners
     * are chained onto it.
     */
    private DelegatingDrawerListener drawerListener;

    public SidebarDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SidebarDrawerLayout(Context context) {
        super(context);
        this.initListeners();
    }

    public SidebarDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.initListeners();

        // set the styleable attributes
        final TypedArray layoutStyle =
                context.obtainStyledAttributes(attrs, R.styleable.SidebarLayout, defStyle, 0);
        this.sidebarWidthMode = layoutStyle.getInt(R.styleable.SidebarLayout_sidebarWidthMode,
                this.sidebarWidthMode);
        // When no right mode is given, the right menu falls back to the sidebar's mode rather than
        // to 0.
        this.rightWidthMode = layoutStyle.getInt(R.styleable.SidebarLayout_rightWidthMode,
                this.sidebarWidthMode);

        // parse out and calculate the width of the sidebar (0: default, 1: dimension, 2: percent)
        if (this.sidebarWidthMode == 0) {
            // Modes outside 0 to 2 leave the width at 0, and setLeftDrawer then leaves the child's
            // own layout width alone.
            this.sidebarWidth = this.computeDefaultWidth(context);

        } else if (this.sidebarWidthMode == 1) {
            this.sidebarWidth = (int) layoutStyle.getDimension(
                    R.styleable.SidebarLayout_sidebarWidth, 0);

        } else if (this.sidebarWidthMode == 2) {
            this.sidebarWidthPercent = layoutStyle.getInt(
                    R.styleable.SidebarLayout_sidebarWidthPercent, 0);
            this.sidebarWidth = this.percentToPixels(this.sidebarWidthPercent);
        }

        // parse out and calculate the width of the right menu
        if (this.rightWidthMode == 0) {
            this.rightWidth = this.computeDefaultWidth(context);

        } else if (this.rightWidthMode == 1) {
            this.rightWidth = (int) layoutStyle.getDimension(
                    R.styleable.SidebarLayout_rightWidth, 0);

        } else if (this.rightWidthMode == 2) {
            this.rightWidthPercent = layoutStyle.getInt(
                    R.styleable.SidebarLayout_rightWidthPercent, 0);
            this.rightWidth = this.percentToPixels(this.rightWidthPercent);
        }

        // parse out the drop shadow for the sidebar
        int dropShadow = layoutStyle.getResourceId(R.styleable.SidebarLayout_dropShadow, -1);
        if (dropShadow != -1) {
            // A missing attribute yields -1, which means no shadow is applied.
            this.setDropShadow(Gravity.LEFT, context.getResources().getDrawable(dropShadow));
        }

        // parse out the drop shadow for the right menu
        int rightDropShadow = layoutStyle.getResourceId(R.styleable.SidebarLayout_rightDropShadow, -1);
        if (rightDropShadow != -1) {
            this.setDropShadow(Gravity.RIGHT, context.getResources().getDrawable(rightDropShadow));
        }

        // set whether edge swiping is enabled
        this.setEdgeSwipeEnabled(Gravity.START,
                layoutStyle.getBoolean(R.styleable.SidebarLayout_swipeEnabled, true));

        // Right-edge swiping defaults to locked closed, while the left edge defaults to unlocked.
        this.setEdgeSwipeEnabled(Gravity.END,
                layoutStyle.getBoolean(R.styleable.SidebarLayout_rightSwipeEnabled, false));

        // set whether right menu is enabled
        this.rightMenuEnabled = layoutStyle.getBoolean(R.styleable.SidebarLayout_rightMenuEnabled, this.rightMenuEnabled);

        // sliding mode
        this.slideMode = layoutStyle.getInt(R.styleable.SidebarLayout_slide, 0);
        // Push mode chains a SlideDrawerListener behind the analytics listener installed earlier
        // by initListeners, because setDrawerListener delegates once a listener is tracked.
        if (this.slideMode == 1) {
            this.setDrawerListener(new SlideDrawerListener(null));
        }

        layoutStyle.recycle();
    }

    /**
     * Must run before any other setDrawerListener call so the analytics listener becomes the head
     * of the delegation chain.
     */
    private void initListeners() {
        // set the Analytics Drawer Listener
        this.setDrawerListener(new AnalyticsDrawerListener(null));
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean b = false;

        // multi-touch events are dispatched with intercepting allowed for the moment
        if (ev.getPointerCount() > 1 && disallowIntercept) {
            requestDisallowInterceptTouchEvent(false);
            b = super.dispatchTouchEvent(ev);
            requestDisallowInterceptTouchEvent(true);
        } else {
            b = super.dispatchTouchEvent(ev);
        }

        return b;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // An IllegalArgumentException from the superclass is swallowed and reported as not
        // intercepting, so the touch continues to the children.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Computes the default width of the sidebar.
     * @param context the current Context that this is being called from.
     * @return the default width of the sidebar, in pixels.
     */
    private int computeDefaultWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        float dpDensity = displayMetrics.density;

        // Uses the shorter screen side so the width does not change with orientation.
        float minWidth = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        int dpi = (int) (minWidth / dpDensity);
        int computedWidth = 0;

        // Example: a 1080x1920 screen at density 3 gives 360 dp, so the width is 312 dp, which is
        // 936 px. At 300 dp the width is 252 dp, leaving a 48 dp strip visible.
        if (dpi >= 360) {
            int menuWidth = 312;
            computedWidth = (int) (menuWidth * dpDensity);
        } else if (dpi >= 320) {
            int menuWidth = 272;
            computedWidth = (int) (menuWidth * dpDensity);
        } else {
            int menuWidth = dpi - 48;
            computedWidth = (int) (menuWidth * dpDensity);
        }
        return computedWidth;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // hook up the menu views
        if (this.getChildCount() < 2) {
            throw new IllegalStateException("SidebarLayout should have at least 2 children");
        }

        /* Left menu view */
        this.setLeftDrawer(this.getChildAt(1));

        /* Right menu view */
        if (this.rightMenuEnabled) {
            // If the right menu is enabled with only two children, getChildAt returns null and
            // setRightDrawer fails when it reads the layout params.
            this.setRightDrawer(this.getChildAt(2));
        }

        /* Body view */
        View v = this.getChildAt(0);
        if (v instanceof ViewGroup) {
            this.contentView = (ViewGroup) v;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // in push mode, keep the content shifted by the sidebar's width while it is open
        if (isDrawerOpen(Gravity.START) && this.slideMode == 1) {
            // A zero-length animation sets translationX right away after a resize.
            ObjectAnimator anim = ObjectAnimator.ofFloat(this.getChildAt(0), "translationX",
                    this.sidebarWidth);
            anim.setDuration(0);
            anim.start();
        }
    }

    /**
     * @param enabled Should tracking be enabled.
     */
    public void setTrackingEnabled(boolean enabled) {
        Analytics.getInstance().setEnabled(enabled);
    }

    /**
     * Sets the view that is actually displayed in the sidebar.
     * @param view a {@link View} that should be displayed in the sidebar.
     */
    public void setLeftDrawer(View view) {
        // A width of 0 means it is unset, so the view keeps its inflated width.
        if (this.sidebarWidth != 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = this.sidebarWidth;
            view.setLayoutParams(params);
        }
    }

    /**
     * Applies the right menu width to the given view.
     * @param view the view displayed on the right menu.
     */
    public void setRightDrawer(View view) {
        if (this.isRightMenuEnabled() && (this.rightWidth != 0)) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = this.rightWidth;
            view.setLayoutParams(params);
        }
    }

    /**
     * Utility for converting a percent of the smaller screen dimension to an absolute width in pixels.
     * @param percentage the percentage to convert to pixels.
     * @return the calculated width in pixels.
     */
    private int percentToPixels(int percentage) {
        DisplayMetrics displayMetrics = this.getContext().getResources().getDisplayMetrics();

        float minWidth = Math.min(displayMetrics.widthPixels,
                displayMetrics.heightPixels);
        // Example: 80 percent of a 1080 px short side gives 864 px. The result is truncated toward
        // zero.
        return (int) (minWidth * (percentage / 100d));
    }

    /* Sidebar Layout Listener Methods */

    @Override
    public void onOffsetChanged(int offset) {
        this.openDrawer(offset);
    }

    @Override
    public void onStateChanged(int state) {
        this.closeDrawer(state);
    }

    /**
     * Toggles the ability to swipe the menu open / closed at the edges of this layout.
     * @param gravity either Gravity.START or Gravity.END.
     * @param enabled true to unlock the drawer, false to lock it closed.
     */
    public void setEdgeSwipeEnabled(int gravity, boolean enabled) {
        // lock mode 0 unlocks the drawer, 1 locks it closed
        this.setDrawerLockMode(enabled ? LOCK_MODE_UNLOCKED : LOCK_MODE_LOCKED_CLOSED, gravity);
    }

    /**
     * Sets the drawable that should be used for the drop shadow.
     * @param gravity an identifier for the menu in gravity format.
     * @param shadowDrawable the drawable that represents the drop shadow.
     */
    public void setDropShadow(int gravity, Drawable shadowDrawable) {
        this.setDrawerShadow(shadowDrawable, gravity);
    }

    /**
     * Sets right menu enabled or not.
     * @param enabled true if the right menu should be enabled.
     */
    public void setRightMenuEnabled(boolean enabled) {
        this.rightMenuEnabled = enabled;
        if (this.rightMenuEnabled) {
            // Child 2 has to exist here, or reading its layout params fails.
            this.setRightDrawer(this.getChildAt(2));
        }
    }

    /**
     * Returns whether or not the right menu is enabled.
     * @return true if the right menu is enabled.
     */
    public boolean isRightMenuEnabled() {
        return this.rightMenuEnabled;
    }

    /**
     * Opens the menu at a given gravity by locking it open and then unlocking it.
     * @param gravity Gravity.START for the sidebar menu, Gravity.END for the right menu.
     */
    public void setMenuOpened(int gravity) {
        // Locking open and then unlocking opens the drawer without leaving it locked, so the user
        // can still swipe it closed.
        this.setDrawerLockMode(LOCK_MODE_LOCKED_OPEN, gravity);
        this.setDrawerLockMode(LOCK_MODE_UNLOCKED, gravity);
    }

    /**
     * Closes the menu at a given gravity by locking it closed and then unlocking it.
     * @param gravity Gravity.START for the sidebar menu, Gravity.END for the right menu.
     */
    public void setMenuClosed(int gravity) {
        this.setDrawerLockMode(LOCK_MODE_LOCKED_CLOSED, gravity);
        this.setDrawerLockMode(LOCK_MODE_UNLOCKED, gravity);
    }

    @Override
    public void setDrawerListener(DrawerListener listener) {
        // After the first DelegatingDrawerListener is installed, later listeners are appended to
        // its chain rather than replacing it. A listener that is not delegating is set directly
        // and not tracked, so a later call would replace it.
        if (this.drawerListener != null) {
            this.drawerListener.setDelegate(listener);
        } else {
            super.setDrawerListener(listener);

            // check to see if we're supposed to track the listener
            if (listener instanceof DelegatingDrawerListener) {
                this.drawerListener = (DelegatingDrawerListener) listener;
            }
        }
    }

    /**
     * Base delegation listener for the SidebarLayout. This listener will be applied to all drawers,
     * and then the contents of this listener can be implemented in the client.
     */
    public abstract static class DelegatingDrawerListener implements DrawerListener {

        /**
         * The Listener that this listener is delegating
         */
        private DrawerListener delegate;

        /**
         * Constructor for a New delegating drawer listener. Subclasses should call this method.
         * @param delegate the New listener that this one should delegate to.
         */
        protected DelegatingDrawerListener(DrawerListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            if (this.delegate != null) {
                this.delegate.onDrawerSlide(drawerView, slideOffset);
            }
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            if (this.delegate != null) {
                this.delegate.onDrawerOpened(drawerView);
            }
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            if (this.delegate != null) {
                this.delegate.onDrawerClosed(drawerView);
            }
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            if (this.delegate != null) {
                this.delegate.onDrawerStateChanged(newState);
            }
        }

        /**
         * Walks down to the last delegating listener and replaces only the final delegate there,
         * so a non-delegating tail is swapped out while delegating links are kept.
         */
        void setDelegate(DrawerListener delegate) {

            // check to see if this class supports nested delegation
            if (this.delegate instanceof DelegatingDrawerListener) {
                DelegatingDrawerListener.class.cast(this.delegate).setDelegate(delegate);

            } else {
                this.delegate = delegate;

            }
        }
    }

    /**
     * Listener for moving the content view along with the drawer, used
     * when the {@link #slideMode} is push (1).
     */
    private class SlideDrawerListener extends DelegatingDrawerListener {

        private SlideDrawerListener(DrawerListener delegate) {
            super(delegate);
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            // In right-to-left layout the content moves the other way. Before API 17 the layout is
            // always treated as left-to-right.
            int multiplier = this.isRtl(drawerView) ? -1 : 1;
            ObjectAnimator anim = ObjectAnimator.ofFloat(getChildAt(0), "translationX",
                    multiplier * (drawerView.getWidth() * slideOffset));
            anim.setDuration(0);
            anim.start();

            super.onDrawerSlide(drawerView, slideOffset);
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        private boolean isRtl(View drawerView) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    && drawerView.getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        }
    }

    /**
     * Class that is responsible for tracking the events
     * for when the drawer is opened or closed.
     */
    private class AnalyticsDrawerListener extends DelegatingDrawerListener {

        /**
         * Flag that indicates that the user panned the drawer.
         */
        private boolean panned = false;

        /**
         * Creates a listener that tracks drawer open and close events.
         * @param delegate a Listener to delegate to.
         */
        private AnalyticsDrawerListener(DrawerListener delegate) {
            super(delegate);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            Analytics.getInstance().logSidebarVisibility(true,
                    panned ? Analytics.Action.PAN : Analytics.Action.TAP,
                    Analytics.Destination.NAVIGATION_SIDEBAR);
            // Reset after each open or close so the next event defaults to TAP unless a drag state
            // is seen.
            panned = false;
            super.onDrawerOpened(drawerView);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            Analytics.getInstance().logSidebarVisibility(false,
                    panned ? Analytics.Action.PAN : Analytics.Action.TAP,
                    Analytics.Destination.NAVIGATION_SIDEBAR);
            panned = false;
            super.onDrawerClosed(drawerView);
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            // state 1: the drawer is being dragged
            if (newState == 1) {
                panned = true;
            }
            super.onDrawerStateChanged(newState);
        }
    }
}
