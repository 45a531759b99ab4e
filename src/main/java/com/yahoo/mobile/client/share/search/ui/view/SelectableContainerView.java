/*
 * Wraps a caller-supplied view in a FrameLayout and lays a full-size TextView over it, which shows
 * a checkmark glyph from an icon font on a tinted background. The container implements Checkable.
 * The checked flag lives in mIsChecked, and setChecked mirrors it onto the overlay, showing the
 * overlay when checked and hiding it otherwise. Construction reads the initial checked state, adds
 * the base view, adds the overlay and then applies the state, and that order keeps the overlay
 * drawn above the base view.
 */
package com.yahoo.mobile.client.share.search.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.mobile.client.android.resources.ResourceIds;
import com.yahoo.mobile.client.share.search.util.TypefaceUtils;

/**
 * This class holds a 'base' {@link android.view.View} and a checkmark overlay
 * that is shown on top of the base view while the container is checked.
 */
public class SelectableContainerView extends FrameLayout implements Checkable {

    private static final int DEFAULT_CORNER_BUTTON_GRAVITY = Gravity.BOTTOM | Gravity.RIGHT;

    /**
     * {@link View} that this is a container for
     */
    private View mBaseView;
    /**
     * {@link ImageView} that is placed on top of the mBaseView
     */
    private ImageView mCornerButton;
    /**
     * {@link TextView} that is used show check marks
     */
    private TextView mCheckmarkView;
    /**
     * Flag that determines whether this container is checked or not
     */
    private boolean mIsChecked;

    /**
     * Attributes are passed as null with no default style, so the checked state read in init
     * starts at the attribute's default of false.
     */
    public SelectableContainerView(Context context,
            View baseView) {
        super(context);
        init(null, 0, baseView);
    }

    /**
     * Initialize SelectableContainerView. It is meant to be called from the constructor.
     */
    private void init(AttributeSet attrs, int defStyle, View baseView) {
        initAttributes(attrs, defStyle);
        initializeBaseView(baseView);
        initializeCheckmarkView();
        // The overlay TextView is created visible, so this call is what hides it when the
        // container starts unchecked; it must run after initializeCheckmarkView, or the null check
        // in setChecked would skip the update.
        setChecked(mIsChecked);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, ResourceIds.Styleable.SelectableCell, defStyle, 0);
        mIsChecked = array.getBoolean(ResourceIds.Styleable.SelectableCell_checked, false);
        array.recycle();
    }

    private void initializeBaseView(View view) {
        mBaseView = view;
        // A non-clickable base view does not consume touch events, so taps reach the container
        // itself.
        mBaseView.setClickable(false);
        addView(mBaseView);
    }

    private void initializeCheckmarkView() {
        // Render the yahoo font icon
        mCheckmarkView = new TextView(getContext());
        FrameLayout.LayoutParams cornerButtonLp
                = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        mCheckmarkView.setLayoutParams(cornerButtonLp);
        mCheckmarkView.setBackgroundColor(getResources().getColor(ResourceIds.Color.selectable_container_view_overlay));
        mCheckmarkView.setTypeface(TypefaceUtils.getYahooIconTypeface(getContext()));
        mCheckmarkView.setText(getResources().getString(ResourceIds.String.yssdk_checkmark_icon));
        mCheckmarkView.setTextColor(Color.WHITE);
        mCheckmarkView.setGravity(Gravity.CENTER);
        // getDimension returns pixels, so the size is applied in px to keep the default sp unit
        // from scaling it a second time.
        mCheckmarkView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(ResourceIds.Dimen.yssdk_share_bar_font_icon_size));
        // Added after the base view so FrameLayout draws it on top.
        addView(mCheckmarkView);
    }

    @Override
    public void setChecked(boolean checked) {
        mIsChecked = checked;
        // Guards calls made before the overlay exists; the flag is still stored and gets applied
        // once init reaches setChecked.
        if (mCheckmarkView != null) {
            // INVISIBLE rather than GONE keeps the overlay measured, so showing it again needs no
            // new layout.
            mCheckmarkView.setVisibility(mIsChecked ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public boolean isChecked() {
        return mIsChecked;
    }

    @Override
    public void toggle() {
        if (mIsChecked) {
            setChecked(false);
        } else {
            setChecked(true);
        }
    }

    public ImageView getCornerButton() {
        return mCornerButton;
    }

    /**
     * Does nothing while mCornerButton is null; otherwise the gravity is written into the button's
     * existing FrameLayout params, which are set back so the button is laid out again.
     */
    public void setCornerButtonGravity(int border) {
        if (mCornerButton != null) {
            FrameLayout.LayoutParams cornerButtonLp = (FrameLayout.LayoutParams) mCornerButton.getLayoutParams();
            cornerButtonLp.gravity = border;
            mCornerButton.setLayoutParams(cornerButtonLp);
            mCornerButton.invalidate();
        }
    }

    public void setCornerButtonVisibility(int visibility) {
        if (mCornerButton != null) {
            mCornerButton.setVisibility(visibility);
        }
    }

    public View getBaseView() {
        return mBaseView;
    }

    public void setBaseView(View baseView) {
        mBaseView = baseView;
        mBaseView.setClickable(false);
    }
}
