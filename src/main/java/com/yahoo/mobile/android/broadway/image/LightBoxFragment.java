/*
 * Shows the gallery in a ViewPager backed by LightBoxPagerAdapter. Its state is the list, the
 * current page, caption visibility and the link flag. That state comes from the arguments on first
 * creation and from saved state afterwards, and it is written back on save. Page changes are
 * reported to the host's ProgressListener. Single taps from the adapter toggle caption visibility
 * on the pager's current child views and notify both the host's FlagListener and the adapter, so
 * saved state and later pages agree. The close button asks the host to complete. Listener
 * references are taken in onAttach and dropped in onDetach.
 */
package com.yahoo.mobile.android.broadway.image;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yahoo.mobile.android.broadway.AppResources;
import com.yahoo.mobile.android.broadway.contracts.FlagListener;
import com.yahoo.mobile.android.broadway.contracts.ProgressListener;
import com.yahoo.mobile.android.broadway.model.ImageInfo;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.ViewBackgroundUtils;

import java.util.ArrayList;

public class LightBoxFragment extends Fragment implements LightBoxPagerAdapter.TapListener {
    private ArrayList<ImageInfo> images = null;
    /**
     * -1 means no position yet. onSaveInstanceState writes nothing while it holds -1.
     */
    private int currentPosition = -1;
    private ViewPager pager;
    private LightBoxPagerAdapter adapter;
    private ProgressListener activityListener;

    /**
     * The host and the adapter each receive every caption visibility change, through
     * notifyItemTextListeners.
     */
    private FlagListener activityTextListener;
    private FlagListener adapterTextListener;

    private boolean itemTextHidden;
    private boolean linksTappable;

    private static String TAG = "LightBoxFragment";

    /**
     * Return an instance of the LightBoxFragment.
     *
     * @param images         Images as an array list
     * @param selectedIndex  Index pointing to the selected image in the list
     * @param itemTextHidden If true image text will be hidden
     * @param linksTappable  If true image source text will be clickable
     */
    public static LightBoxFragment newInstance(ArrayList<ImageInfo> images, int selectedIndex,
            boolean itemTextHidden, boolean linksTappable) {
        final LightBoxFragment fragment =  new LightBoxFragment();
        final Bundle bundle = new Bundle();
        // Uses LightBoxActivity's keys, so the arguments and the saved state share one layout.
        bundle.putSerializable(LightBoxActivity.imageListKey, images);
        bundle.putInt(LightBoxActivity.selectedPositionKey, selectedIndex);
        bundle.putBoolean(LightBoxActivity.itemTextHiddenKey, itemTextHidden);
        bundle.putBoolean(LightBoxActivity.linksTappableKey, linksTappable);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle b = getArguments();

        if (savedInstanceState != null) {
            images = (ArrayList<ImageInfo>) savedInstanceState
                    .getSerializable(LightBoxActivity.imageListKey);
            currentPosition = savedInstanceState.getInt(LightBoxActivity.selectedPositionKey);
            itemTextHidden = savedInstanceState.getBoolean(LightBoxActivity.itemTextHiddenKey);
            linksTappable = savedInstanceState.getBoolean(LightBoxActivity.linksTappableKey);
        }
        // Arguments fill in only when saved state supplied no list, so saved values win after
        // recreation.
        if (b != null && images == null) {
            images = (ArrayList<ImageInfo>) b.getSerializable(LightBoxActivity.imageListKey);
            currentPosition = b.getInt(LightBoxActivity.selectedPositionKey);
            itemTextHidden = b.getBoolean(LightBoxActivity.itemTextHiddenKey);
            linksTappable = b.getBoolean(LightBoxActivity.linksTappableKey);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // If there is no list or no position yet, nothing is written, and onCreate falls back to
        // the arguments.
        if (savedInstanceState != null && images != null && currentPosition != -1) {
            savedInstanceState.putSerializable(LightBoxActivity.imageListKey, images);
            savedInstanceState.putInt(LightBoxActivity.selectedPositionKey, currentPosition);
            savedInstanceState.putBoolean(LightBoxActivity.itemTextHiddenKey, itemTextHidden);
            savedInstanceState.putBoolean(LightBoxActivity.linksTappableKey, linksTappable);
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the same saved bundle as onCreate, so the values match those already loaded.
        if (savedInstanceState != null) {
            images = (ArrayList<ImageInfo>) savedInstanceState
                    .getSerializable(LightBoxActivity.imageListKey);
            currentPosition = savedInstanceState.getInt(LightBoxActivity.selectedPositionKey);
            itemTextHidden = savedInstanceState.getBoolean(LightBoxActivity.itemTextHiddenKey);
            linksTappable = savedInstanceState.getBoolean(LightBoxActivity.linksTappableKey);
        }
    }

    @Override
    public void onAttach(final Context activity) {
        super.onAttach(activity);
        // The host is optional. If it does not implement these interfaces, the fields stay null
        // and the callbacks are skipped.
        if (activity instanceof ProgressListener) {
            this.activityListener = (ProgressListener) activity;
        }
        if (activity instanceof FlagListener) {
            this.activityTextListener = (FlagListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so no callback reaches an activity after detach.
        activityListener = null;
        activityTextListener = null;
        adapterTextListener = null;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutIds.lightbox_fragment, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pager = (ViewPager) view.findViewById(AppResources.ViewIds.lightbox_viewpager);

        // Built with the current caption state, so each page it creates starts hidden or shown to
        // match.
        adapter = new LightBoxPagerAdapter(images, itemTextHidden, linksTappable, this);

        view.findViewById(AppResources.ViewIds.lightbox_close_imageview_container)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (activityListener != null) {
                            activityListener.onComplete();
                        }
                    }
                });

        pager.setAdapter(adapter);

        // Jumps only when the position lies inside the list. For example, position 5 with 3 images
        // leaves the pager on page 0.
        if (currentPosition >= 0 && images != null && images.size() > currentPosition) {
            pager.setCurrentItem(currentPosition);
        }
        // Stores the adapter so that later caption toggles update the flag it uses for new pages.
        adapterTextListener = adapter;

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                // Stores the page the pager reports as selected, so a save keeps it and the host
                // is told.
                LightBoxFragment.this.currentPosition = position;
                if (activityListener != null) {
                    activityListener.onProgress(currentPosition);
                }
            }

            @Override
            public void onPageScrolled(final int position, final float positionOffset,
                    final int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(final int state) {

            }

        });

        BroadwayLog.debug(TAG, "on view created");
    }

    private void toggleItemText() {
        itemTextHidden = !itemTextHidden;
        updateItemTextVisibility(itemTextHidden);
    }

    private void updateItemTextVisibility(final boolean isHidden) {
        if (pager != null && images != null) {
            // Only pages the pager currently holds as children are changed here. Pages created
            // later take the state from the adapter's flag.
            for (int i = 0; i < pager.getChildCount(); i++) {
                final View item = pager.getChildAt(i);
                if (item != null) {
                    final TextView itemTitle = (TextView) item
                            .findViewById(AppResources.ViewIds.image_title_textview);
                    final TextView itemSource = (TextView) item
                            .findViewById(AppResources.ViewIds.image_source_textview);

                    ViewBackgroundUtils.setHidden(isHidden, itemTitle);
                    ViewBackgroundUtils.setHidden(isHidden, itemSource);
                    BroadwayLog.debug(TAG, "setting visibility of item " + i + " to " + isHidden);
                }
            }
        }
        // Runs even when there is no pager or list, so the host and the adapter still track the
        // new state.
        notifyItemTextListeners(isHidden);
    }

    private void notifyItemTextListeners(boolean isHidden) {
        if (activityTextListener != null) {
            BroadwayLog.debug(TAG, "updating item text visibility state in activity");
            activityTextListener.onVisibilityChanged(isHidden);
        }
        if (adapterTextListener != null) {
            BroadwayLog.debug(TAG, "updating item text visibility state in adapter");
            adapterTextListener.onVisibilityChanged(isHidden);
        }
    }

    @Override
    public void onSingleTap() {
        // Each tap flips the state: hidden becomes shown and shown becomes hidden.
        toggleItemText();
    }
}
