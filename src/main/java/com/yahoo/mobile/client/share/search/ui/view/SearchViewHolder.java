/*
 * Binds the search bar's child views after inflation, draws the mic and clear icons as text in the
 * icon typeface, and routes back-button taps to the search controller. The edit-text hint depends
 * on two things: whether the controller reports voice search as available, and whether
 * RECORD_AUDIO is granted. The hint is recomputed when the controller is set and when availability
 * changes. setSearchController must come after inflation, because the edit text is found then. It
 * must also come before any availability callback, because the hint lookup dereferences the
 * controller.
 */
package com.yahoo.mobile.client.share.search.ui.view;

import android.Manifest;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.resources.ResourceIds;
import com.yahoo.mobile.client.share.search.interfaces.ISearchController;
import com.yahoo.mobile.client.share.search.interfaces.ISearchViewHolder;
import com.yahoo.mobile.client.share.search.util.PermissionUtils;
import com.yahoo.mobile.client.share.search.util.TypefaceUtils;

/**
 * Helper view that holds the search edit text, the back button, the voice-search button and the clear button.
 * <p>
 * The back button invokes {@link ISearchController#goBack()} when tapped.
 */
public class SearchViewHolder extends LinearLayout implements ISearchViewHolder {

    /**
     * Null until setSearchController; the back-button handler checks for this.
     */
    private ISearchController mSearchController;
    private EditText mEditText;
    private View mBackButton;
    /**
     * Clickable containers handed to callers, separate from the icon TextViews styled below.
     */
    private View mMicButtonClickable;
    private View mClearButtonClickable;

    public SearchViewHolder(Context context) {
        super(context);
    }

    public SearchViewHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchViewHolder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mEditText = (EditText) findViewById(ResourceIds.Id.clearable_edit);
        mBackButton = findViewById(ResourceIds.Id.closeButton);

        mMicButtonClickable = findViewById(ResourceIds.Id.voice_search_clickable);
        mClearButtonClickable = findViewById(ResourceIds.Id.clear_button_clickable);

        // Icon views whose glyphs come from string resources drawn in the icon typeface.
        TextView micIconView = (TextView) findViewById(ResourceIds.Id.voice_search);
        TextView clearIconView = (TextView) findViewById(ResourceIds.Id.clear_button);

        Typeface yahooFont = TypefaceUtils.getYahooIconTypeface(getContext());
        micIconView.setTypeface(yahooFont);
        micIconView.setText(getResources().getString(ResourceIds.String.yssdk_mic_icon));
        clearIconView.setTypeface(yahooFont);
        clearIconView.setText(getResources().getString(ResourceIds.String.yssdk_clear_indicator));

        // A tap before a controller is set is ignored.
        mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchController != null) {
                    mSearchController.goBack();
                }
            }
        });
    }

    @Override
    public void setSearchController(ISearchController searchController) {
        this.mSearchController = searchController;
        // Sets the hint on every controller assignment, since it depends on the controller.
        int stringId = getSearchHintStringId();
        mEditText.setHint(getResources().getString(stringId));
    }

    private int getSearchHintStringId() {
        // The hint only mentions speaking when voice search is available and the permission is granted
        boolean havePermission = PermissionUtils.isPermissionGranted(getContext(),Manifest.permission.RECORD_AUDIO);
        // Both conditions must hold. For example, voice available but permission denied yields the
        // plain search hint.
        return mSearchController.isVoiceSearchAvailable() && havePermission ? ResourceIds.String.yssdk_search_or_speak : ResourceIds.String.yssdk_search;
    }

    /**
     * Intentionally no-op; tab changes do not alter this view.
     */
    @Override
    public void onTabChanged(int tabIndex) {

    }

    @Override
    public EditText getSearchEditText() {
        return mEditText;
    }

    @Override
    public View getVoiceSearchButton() {
        return mMicButtonClickable;
    }

    @Override
    public View getClearTextButton() {
        return mClearButtonClickable;
    }

    @Override
    public int getSearchViewHeightOffset() {

        // Pixel offset taken from a dimension resource.
        return getResources().getDimensionPixelOffset(ResourceIds.Dimen.yssdk_searchview_holder_height_offset);

    }

    @Override
    public void onFocusChanged(EditText editText, boolean hasFocus) {

    }

    @Override
    public void onVoiceSearchAvailabilityChanged(boolean isAvailable) {
        // Permission is checked again on each call, so a grant made since the last update is
        // reflected here.
        int stringId = getSearchHintStringId();
        mEditText.setHint(getResources().getString(stringId));
    }
}
