/*
 * Shows a list of photos one per page in a ViewPager. IntentBuilder packs the photos, a start
 * position, a data offset, the query text, a mode and two flags into the intent's extras. onCreate
 * reads the photos back and turns the absolute position into an index in the list by subtracting
 * the offset. When the preview extra is true, a send action returns the current photo to the
 * caller, and adding the offset back restores its absolute position. The adapter is told of the
 * activity's destruction in onDestroy.
 */
package com.yahoo.mobile.client.share.search.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.yahoo.mobile.client.android.resources.ResourceIds;
import com.yahoo.mobile.client.share.search.data.PhotoData;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.interfaces.IGifImageLoader;
import com.yahoo.mobile.client.share.search.ui.ImageGalleryAdapter;

import java.util.ArrayList;

/**
 * Pages through image results at full size, starting at the picked one.
 */
public class ImageGalleryActivity extends FragmentActivity implements IGifImageLoader {

    /**
     * buildIntent writes these keys and onCreate, onCreateOptionsMenu and sendPhoto read them back
     * from getIntent(), so writer and reader depend on these exact strings.
     */
    private static final String EXTRA_PHOTOS = "photo_list";
    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_QUERY = "query";
    private static final String EXTRA_OFFSET = "data_offset";
    private static final String EXTRA_MODE = "SDK_MODE";
    private static final String EXTRA_PREVIEW = "enable_preview";
    private static final String EXTRA_COPYRIGHT = "should_show_copyright";

    /**
     * Used as the send item's id, which onOptionsItemSelected matches on.
     */
    private static final int MENU_SEND = Menu.FIRST;

    private ViewPager mPager;
    private ImageGalleryAdapter mAdapter;

    /** Builds the intent that opens the gallery. */
    public static class IntentBuilder {
        /**
         * The list is kept as passed, not copied; position, offset and mode default to 0 and both
         * flags to false unless a setter is called.
         */
        private final ArrayList<PhotoData> mPhotos;
        private int mPosition;
        private SearchQuery mQuery;
        private int mDataOffset;
        private int mMode;
        private boolean mPreview;
        private boolean mCopyright;

        public IntentBuilder(ArrayList<PhotoData> photos) {
            mPhotos = photos;
        }

        public IntentBuilder setPosition(int position) {
            mPosition = position;
            return this;
        }

        public IntentBuilder setQuery(SearchQuery query) {
            mQuery = query;
            return this;
        }

        public IntentBuilder setDataOffset(int offset) {
            mDataOffset = offset;
            return this;
        }

        public IntentBuilder setMode(int mode) {
            mMode = mode;
            return this;
        }

        public IntentBuilder enablePreview(boolean enable) {
            mPreview = enable;
            return this;
        }

        public IntentBuilder enableCopyright(boolean enable) {
            mCopyright = enable;
            return this;
        }

        /**
         * Only the query's string is stored, or null when no query was set;
         * putParcelableArrayListExtra requires PhotoData to be Parcelable.
         */
        public Intent buildIntent(Context context) {
            Intent intent = new Intent(context, ImageGalleryActivity.class);
            intent.putParcelableArrayListExtra(EXTRA_PHOTOS, mPhotos);
            intent.putExtra(EXTRA_POSITION, mPosition);
            intent.putExtra(EXTRA_QUERY, mQuery != null ? mQuery.getQueryString() : null);
            intent.putExtra(EXTRA_OFFSET, mDataOffset);
            intent.putExtra(EXTRA_MODE, mMode);
            intent.putExtra(EXTRA_PREVIEW, mPreview);
            intent.putExtra(EXTRA_COPYRIGHT, mCopyright);
            return intent;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<PhotoData> photos = getIntent().getParcelableArrayListExtra(EXTRA_PHOTOS);
        mPager = new ViewPager(this);
        // A view made in code has no id, and the framework needs one to save and restore the
        // pager's state.
        mPager.setId(android.R.id.list);
        setContentView(mPager);
        mAdapter = new ImageGalleryAdapter(this, this, photos);
        mPager.setAdapter(mAdapter);
        // For example, position 25 with offset 20 opens page 5; a missing extra counts as 0.
        mPager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0) - getIntent().getIntExtra(EXTRA_OFFSET, 0));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The send item is added only when the preview extra is true; returning true shows the
        // menu either way.
        if (getIntent().getBooleanExtra(EXTRA_PREVIEW, false)) {
            menu.add(Menu.NONE, MENU_SEND, Menu.NONE, ResourceIds.String.yssdk_menu_send)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SEND) {
            sendPhoto(mPager.getCurrentItem());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Hands the photo back to the result page that opened the preview (extras photo, position). */
    private void sendPhoto(int position) {
        Intent result = new Intent();
        result.putExtra("photo", mAdapter.getItem(position));
        // Adds the offset back, so page 5 with offset 20 returns 25, the same numbering the caller
        // used.
        result.putExtra("position", position + getIntent().getIntExtra(EXTRA_OFFSET, 0));
        // The result must be set before finish() for the caller to receive RESULT_OK with these
        // extras.
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void showLoadingSpinner(int position) {
    }

    @Override
    public void hideLoadingSpinner(int position) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mAdapter is assigned in onCreate, so it is already set by the time this runs.
        mAdapter.onDestroy();
    }
}
