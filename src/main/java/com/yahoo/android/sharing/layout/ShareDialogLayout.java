/*
 * Builds a share dialog that lists apps in a ListView above a row of one-click service providers,
 * and reports taps on either to a SelectionListener. Inflation finds the list, the action row and
 * the inner layout and sizes the inner layout as a fraction of the screen. setItems relies on
 * that, since it reuses the computed width. With enough items on Honeycomb or later, an upward
 * fling on the list moves the action row down and a downward fling brings it back, with
 * FlingListener tracking which state the row is in.
 */
package com.yahoo.android.sharing.layout;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.yahoo.android.sharing.SharingResources.IdRes;
import com.yahoo.android.sharing.SharingResources.IntegerRes;
import com.yahoo.android.sharing.SharingResources.LayoutRes;
import com.yahoo.android.sharing.adapter.ShareListAdapter;
import com.yahoo.android.sharing.provider.AppShareProvider;
import com.yahoo.android.sharing.provider.ShareProvider;

import java.util.List;

/**
 * Share dialog layout that shows the apps as a list.
 */
public class ShareDialogLayout extends LinearLayout implements ShareLayout {
    private ListView shareList;
    private LinearLayout actionLayer;
    private boolean flingEnabled = true;
    /**
     * Both are overwritten in updateLayoutSize, first with an integer resource counting tenths of
     * the screen, then with the resulting pixel size, which adjustForItemCount reuses.
     */
    private int dialogHeight = 9;
    private int dialogWidth = 9;
    DisplayMetrics displayMetrics =
            getContext().getResources().getDisplayMetrics();
    /**
     * Converts 20 dp to pixels, rounding by adding 0.5 before the cast: at densityDpi 480 this is
     * 20 * 480 / 160 + 0.5 = 60.5, stored as 60. A fling must move further than this vertically to
     * count.
     */
    int flingThreshold = (int) (20.0f * displayMetrics.densityDpi
            / DisplayMetrics.DENSITY_DEFAULT + 0.5);

    public ShareDialogLayout(Context context) {
        super(context);
    }

    public ShareDialogLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A missing child leaves the field unchanged, so it stays null; setItems and
        // setServiceProviders need both children present.
        LinearLayout layer = (LinearLayout) findViewById(IdRes.contentActionLayer);
        if (layer != null) {
            actionLayer = layer;
        }
        ListView appList = (ListView) findViewById(IdRes.shareList);
        if (appList != null) {
            shareList = appList;
        }

        updateLayoutSize();
    }

    private void updateLayoutSize() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int originalWidth = metrics.widthPixels;
        int originalHeight = metrics.heightPixels;
        dialogWidth = getResources().getInteger(IntegerRes.sharing_dialog_width);
        dialogHeight = getResources().getInteger(IntegerRes.sharing_dialog_height);

        LinearLayout innerLayout = (LinearLayout) findViewById(IdRes.innerShareDialogLayout);

        // Integer arithmetic truncates: on a 1080 x 1920 screen, resources of 9 and 8 give 1080 *
        // 9 / 10 = 972 by 1920 * 8 / 10 = 1536 pixels.
        dialogWidth = originalWidth * dialogWidth / 10;
        dialogHeight = originalHeight * dialogHeight / 10;
        LayoutParams layoutParams = new LayoutParams(dialogWidth, dialogHeight);
        innerLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void setItems(List<AppShareProvider> items, final SelectionListener listener) {
        ShareListAdapter itemAdapter =
                new ShareListAdapter(getContext(), LayoutRes.share_list_item, IdRes.shareItemName,
                        items);
        // Runs before setAdapter so any footer is added before the adapter is set; ListView on
        // older Android versions accepts footers only in that order.
        adjustForItemCount(items.size());
        shareList.setAdapter(itemAdapter);

        if (listener != null) {
            shareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                    AppShareProvider displayItem =
                            (AppShareProvider) adapterView.getItemAtPosition(pos);
                    listener.onSelect(displayItem);
                }
            });
        }
    }

    @Override
    public void setTitle(String title) {
        TextView titleView = (TextView) findViewById(IdRes.shareTitleView);
        titleView.setText(title);

    }

    @Override
    public void setServiceProviders(List<ShareProvider> providers, final SelectionListener listener) {
        // A null or empty list hides the whole action row and attaches no fling handling to the
        // list.
        if (providers == null || providers.isEmpty()) {
            actionLayer.setVisibility(View.GONE);
        } else { //One click services
            //show actionLayer
            actionLayer.setVisibility(View.VISIBLE);
            // Each call creates a fresh FlingListener whose expanded flag starts false.
            shareList.setOnTouchListener(getGestureListener());
            // The weight sum equals the provider count, and each item gets width 0 with weight 1,
            // so items share the row equally: with 3 providers each gets a third.
            actionLayer.setWeightSum(providers.size());
            for (final ShareProvider item : providers) {
                item.setContext(getContext());
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent, so the item has no layout params until they are set
                // below; TableLayout.LayoutParams extends LinearLayout.LayoutParams, so
                // actionLayer accepts them.
                LinearLayout providerItem =
                        (LinearLayout) inflater.inflate(LayoutRes.service_provider_item, null);
                ImageView serviceIcon =
                        (ImageView) providerItem.findViewById(IdRes.serviceProviderIcon);
                serviceIcon.setImageDrawable(item.getIcon());

                TextView serviceLabel =
                        (TextView) providerItem.findViewById(IdRes.serviceProviderLabel);
                serviceLabel.setText(item.getLabel());
                providerItem.setLayoutParams(new TableLayout.LayoutParams(0,
                        TableLayout.LayoutParams.MATCH_PARENT, 1.0f));

                actionLayer.addView(providerItem);

                LinearLayout serviceProvider = (LinearLayout) providerItem
                        .findViewById(IdRes.serviceProviderInnerLayout);
                if (listener != null) {
                    serviceProvider.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onSelect(item);
                        }
                    });
                }
            }
        }
    }

    // Sets the layout's height to wrap_content
    private void adjustForItemCount(int itemCount) {
        LinearLayout innerLayout = (LinearLayout) findViewById(IdRes.innerShareDialogLayout);
        // Applies to lists shorter than the sharing_item_threshold resource and to all lists
        // before Honeycomb, where the ObjectAnimator used by slideOut and slideIn is unavailable.
        // Larger lists keep the screen-fraction height from updateLayoutSize.
        if (itemCount < getResources().getInteger(IntegerRes.sharing_item_threshold) || Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            flingEnabled = false;
            addFooter();
            // Keeps the width computed in updateLayoutSize, so onFinishInflate must have run
            // first.
            LayoutParams layoutParams = new LayoutParams(dialogWidth, LayoutParams.WRAP_CONTENT);
            innerLayout.setLayoutParams(layoutParams);
        }
    }
    private void addFooter() {
        // The count check keeps repeated setItems calls from stacking footers.
        if (shareList.getFooterViewsCount() == 0) {
            LayoutInflater inflater = (LayoutInflater)(getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE));
            LinearLayout layout = (LinearLayout)inflater.inflate(LayoutRes.footer_layout, null);
            //make the footer unclickable
            layout.setEnabled(false);
            layout.setOnClickListener(null);
            shareList.addFooterView(layout);
        }
    }

    // listen to flings on the listView
    private OnTouchListener getGestureListener() {
        final GestureDetector scrollDetector = new GestureDetector(getContext(), new FlingListener());
        return new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // FlingListener.onFling returns false, so a fling is not consumed here and the
                // ListView still scrolls.
                return scrollDetector.onTouchEvent(motionEvent);
            }
        };
    }

    private void slideOut(View view) {
        AnimatorSet slideOutAnimation = new AnimatorSet();
        // Moves the view's top to 10 pixels below its layout bottom over 500 ms. A row laid out
        // from 800 to 950 ends with its top at 960.
        slideOutAnimation.playTogether(
                ObjectAnimator.ofFloat(view, "y", view.getBottom() + 10)
        );
        slideOutAnimation.setDuration(500).start();
    }

    private void slideIn(View view) {
        AnimatorSet slideInAnimation = new AnimatorSet();
        slideInAnimation.playTogether(
                ObjectAnimator.ofFloat(view, "y", view.getTop())
        );
        slideInAnimation.setDuration(500).start();
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    class FlingListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * True while the action row is moved down, so repeated flings in one direction start no
         * second animation.
         */
        boolean expanded = false;
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // getY grows downwards, so a swipe from bottom to top
            // gives e1.getY() - e2.getY() > 0
            if (e1 != null && e2 != null && flingEnabled) {
                // With a threshold of 60, a fling from y 900 to 820 moves 80 pixels up and slides
                // the row out. One from 900 to 860 moves only 40 and is ignored, and so is
                // horizontal movement.
                if (e1.getY() - e2.getY() > flingThreshold) {//swipe from bottom to top - slide the action layer out
                    if (!expanded) {
                        slideOut(actionLayer);
                        expanded = true;
                    }
                } else if (e2.getY() - e1.getY() > flingThreshold) { //swipe from top to bottom - slide it in
                    if (expanded) {
                        slideIn(actionLayer);
                        expanded = false;
                    }
                }
            }
            return false;
        }
    }
}
