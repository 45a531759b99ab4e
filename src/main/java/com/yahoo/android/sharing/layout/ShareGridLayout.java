/*
 * Builds a share dialog that shows apps in a GridView above a row of one-click service providers,
 * and reports taps on either to a SelectionListener. Inflation locates the grid and the action row
 * and may rescale the inner layout to fit the screen. The setters then fill the grid, the title,
 * an optional subtitle and the provider row. Unlike the list dialog, it adds no footer, makes no
 * item-count adjustment and has no fling handling.
 */
package com.yahoo.android.sharing.layout;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.yahoo.android.sharing.SharingResources;
import com.yahoo.android.sharing.SharingResources.IdRes;
import com.yahoo.android.sharing.SharingResources.IntegerRes;
import com.yahoo.android.sharing.SharingResources.LayoutRes;
import com.yahoo.android.sharing.adapter.ShareItemAdapter;
import com.yahoo.android.sharing.provider.AppShareProvider;
import com.yahoo.android.sharing.provider.ShareProvider;

import java.util.List;

/**
 * Share dialog layout that shows the apps as a grid.
 */
public class ShareGridLayout extends LinearLayout implements ShareLayout {
    private GridView appGrid;
    private LinearLayout actionLayer;
    private int gridWidth = 7;
    private int gridHeight = 9;
    public ShareGridLayout(Context context) {
        super(context);
    }

    public ShareGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setItems(List<AppShareProvider> items, final SelectionListener listener) {
        ShareItemAdapter itemAdapter =
                new ShareItemAdapter(getContext(), LayoutRes.share_grid_item,
                        IdRes.shareItemName, items);
        // Needs appGrid from onFinishInflate; the grid keeps whatever size updateLayoutSize left,
        // whatever the item count.
        appGrid.setAdapter(itemAdapter);
        if(listener != null) {
            appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                    AppShareProvider displayItem = (AppShareProvider) adapterView.getItemAtPosition(pos);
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

    public void setSubTitle(String subTitle){
        TextView subTitleView = (TextView)findViewById(IdRes.shareSubTitleView);
        // Null or whitespace-only text hides the view instead of showing an empty line. Other text
        // is shown trimmed, so "  Hi " displays as "Hi".
        if(subTitle != null && !subTitle.trim().equals("")) {
            subTitleView.setVisibility(VISIBLE);
            subTitleView.setText(subTitle.trim());
        } else {
            subTitleView.setVisibility(GONE);
        }
    }

    @Override
    public boolean isShowing() {
        // Only VISIBLE counts; INVISIBLE and GONE both return false.
        return getVisibility() == View.VISIBLE;
    }

    // Does nothing
    public void setShareImageTitle(Drawable icon){
    }

    @Override
    public void setServiceProviders(List<ShareProvider> providers, final SelectionListener listener) {
        // Null or empty hides the row. Otherwise each provider gets width 0 and weight 1 against a
        // weight sum equal to the count, so four providers each take a quarter of the row.
        if (providers == null || providers.isEmpty()) {
            actionLayer.setVisibility(View.GONE);
        } else { //One click services
            //show actionLayer
            actionLayer.setVisibility(View.VISIBLE);
            actionLayer.setWeightSum(providers.size());
            for (final ShareProvider item : providers) {
                item.setContext(getContext());
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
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

                // The listener goes on each item's inner layout. With a null listener the items
                // still show but do nothing when tapped.
                LinearLayout serviceProvider = (LinearLayout) providerItem
                        .findViewById(IdRes.serviceProviderInnerLayout);
                if(listener != null) {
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

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LinearLayout layer = (LinearLayout) findViewById(IdRes.contentActionLayer);
        if (layer != null) {
            actionLayer = layer;
        }
        // The local variable shadows the field, hence the this qualifier; a missing child leaves
        // the field null.
        GridView appGrid = (GridView) findViewById(IdRes.appGrid);
        if (appGrid != null) {
            this.appGrid = appGrid;
        }
        updateLayoutSize();
    }

    // Scales the dialog to the screen when the default size does not fit or in landscape
    private void updateLayoutSize() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int originalWidth = metrics.widthPixels;
        int originalHeight = metrics.heightPixels;
        int basePadding = getContext().getResources().getDimensionPixelSize(
                SharingResources.DimenRes.shareBasePadding);
        int defaultHeight = getContext().getResources().getDimensionPixelSize(
                SharingResources.DimenRes.innerDialogHeight) + basePadding;
        int defaultWidth = getContext().getResources().getDimensionPixelSize(
                SharingResources.DimenRes.innerDialogWidth) + basePadding;
        // Scaling happens only when the default dimensions plus base padding exceed the screen in
        // either direction, or in landscape. Otherwise the inner layout keeps its inflated size
        // and the grid fields keep their initial values.
        if((defaultWidth > originalWidth || defaultHeight > originalHeight)
                || (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)){

            gridWidth = getResources().getInteger(IntegerRes.sharing_grid_dialog_width);
            gridHeight = getResources().getInteger(IntegerRes.sharing_grid_dialog_height);

            LinearLayout innerLayout = (LinearLayout) findViewById(IdRes.innerShareDialogLayout);
            // Integer arithmetic in tenths: a width resource of 8 on a 720-pixel-wide screen gives
            // 720 * 8 / 10 = 576.
            gridWidth = originalWidth * gridWidth / 10;
            gridHeight = originalHeight * gridHeight / 10;
            LayoutParams layoutParams = new LayoutParams(gridWidth, gridHeight);
            innerLayout.setLayoutParams(layoutParams);
        }
    }

}
