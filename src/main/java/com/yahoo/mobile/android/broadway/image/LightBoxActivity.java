/*
 * Full-screen host for an image gallery. It reads the image list, start position and link flag
 * from the launching intent, or everything from saved state after recreation. It checks them and
 * installs a LightBoxFragment under the tag "lightbox_fragment". The fragment calls back into it:
 * onProgress tracks the current page and onVisibilityChanged tracks whether captions are hidden,
 * so onSaveInstanceState can persist both. onComplete closes the screen.
 */
package com.yahoo.mobile.android.broadway.image;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.yahoo.mobile.android.broadway.AppResources;
import com.yahoo.mobile.android.broadway.contracts.FlagListener;
import com.yahoo.mobile.android.broadway.contracts.ProgressListener;
import com.yahoo.mobile.android.broadway.model.ImageInfo;

import java.util.ArrayList;

public class LightBoxActivity extends android.support.v7.app.AppCompatActivity implements ProgressListener, FlagListener {
    private ArrayList<ImageInfo> images;
    private int selectedPosition;

    private boolean itemTextHidden = false;
    private boolean linksTappable = false;

    /**
     * Key names shared with LightBoxFragment, used both as intent extras and as bundle keys.
     */
    public static String imageListKey = "BWImageList";
    public static String selectedPositionKey = "selectedPosition";
    public static String itemTextHiddenKey = "isItemTextHidden";
    public static String linksTappableKey = "isLinksTappable";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.lightbox_activity);
        // Only landscape hides the status bar.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if (savedInstanceState != null) {
            images = (ArrayList<ImageInfo>) savedInstanceState.getSerializable(imageListKey);
            selectedPosition = savedInstanceState.getInt(selectedPositionKey);
            itemTextHidden = savedInstanceState.getBoolean(itemTextHiddenKey);
            linksTappable = savedInstanceState.getBoolean(linksTappableKey);
        } else {
            final Intent intent = getIntent();
            if (intent != null) {
                images = (ArrayList<ImageInfo>) intent.getSerializableExtra(imageListKey);
                // The caller must supply this extra as an Integer, because it is cast and unboxed
                // directly.
                selectedPosition = (Integer) intent.getSerializableExtra(selectedPositionKey);
                // A fresh launch always starts with captions visible. No hidden flag is read from
                // the intent.
                itemTextHidden = false;
                linksTappable = intent.getBooleanExtra(linksTappableKey, false);
            }
        }

        // Requires a non-empty list and 0 <= position < size. For example, 3 images with position
        // 3 finish the activity at once, without adding a fragment.
        if (images == null || images.size() <= 0 || selectedPosition <= -1
                || selectedPosition >= images.size()) {
            finish();
            return;
        } else {
            LightBoxFragment fragment = null;
            // After recreation the fragment manager has already restored the old fragment. Reusing
            // it keeps the fragment's own saved state instead of rebuilding it from this
            // activity's fields.
            if (savedInstanceState != null) {
                fragment = (LightBoxFragment) getSupportFragmentManager().findFragmentByTag("lightbox_fragment");
            }
            if (fragment == null) {
                fragment = LightBoxFragment.newInstance(images, selectedPosition, itemTextHidden,
                        linksTappable);
            }

            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Uses the same tag the lookup above searches for, so the fragment can be found after
            // the next recreation.
            transaction.replace(AppResources.ViewIds.fragment_container, fragment, "lightbox_fragment");
            transaction.commit();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState) {
        // Writes the latest page and caption state, which the fragment keeps updating through
        // onProgress and onVisibilityChanged.
        if (savedInstanceState != null) {
            savedInstanceState.putSerializable(imageListKey, images);
            savedInstanceState.putInt(selectedPositionKey, selectedPosition);
            savedInstanceState.putBoolean(itemTextHiddenKey, itemTextHidden);
            savedInstanceState.putBoolean(linksTappableKey, linksTappable);
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        // Reads back the same bundle onCreate already used, so the fields end up with the same
        // values.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            images = (ArrayList<ImageInfo>) savedInstanceState.getSerializable(imageListKey);
            selectedPosition = savedInstanceState.getInt(selectedPositionKey);
            itemTextHidden = savedInstanceState.getBoolean(itemTextHiddenKey);
            linksTappable = savedInstanceState.getBoolean(linksTappableKey);
        }
    }

    @Override
    public void onComplete() {
        // Called when the fragment's close button is tapped.
        finish();

    }

    @Override
    public void onProgress(final int position) {
        // Records the page so a later save restores the same image.
        selectedPosition = position;
    }

    @Override
    public void onVisibilityChanged(final boolean isHidden) {
        itemTextHidden = isHidden;
    }
}
