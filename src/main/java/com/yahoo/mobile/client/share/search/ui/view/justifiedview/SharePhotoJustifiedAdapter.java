/*
 * Extends PhotoJustifiedAdapter for picking a photo to share. When preview is disabled, each cell
 * is wrapped in a SelectableContainerView whose click passes the photo and its index in the full
 * list to the share listener. Row and layout building is otherwise inherited unchanged, since the
 * overridden row methods only call the base class.
 */
package com.yahoo.mobile.client.share.search.ui.view.justifiedview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.yahoo.mobile.client.share.search.data.PhotoData;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.contentmanager.IListViewAdapterHandler;
import com.yahoo.mobile.client.share.search.ui.contentfragment.IYahooSearchToLinkListener;
import com.yahoo.mobile.client.share.search.ui.view.SelectableContainerView;

import java.util.ArrayList;

/**
 * Adapter for share photo view. The difference with PhotoJustifiedAdapter is whether to show the preview on-click-cell
 * jump.
 */
public class SharePhotoJustifiedAdapter extends PhotoJustifiedAdapter {

    private IYahooSearchToLinkListener mShareListener;
    /**
     * Defaults to true, so the three-argument constructor never wraps cells.
     */
    private boolean mShouldEnablePreview = true;

    public SharePhotoJustifiedAdapter(Context context, SearchQuery query,
        IListViewAdapterHandler handler) {
        super(context, query, handler);
    }

    public SharePhotoJustifiedAdapter(Context context,  SearchQuery query, IListViewAdapterHandler handler,
            ArrayList<PhotoData> photos, boolean shouldEnablePreview) {
        super(context, query, handler, photos);
        mShouldEnablePreview = shouldEnablePreview;
    }

    @Override
    protected View createJustifiedRowWithCells(int position, View view) {
        return super.createJustifiedRowWithCells(position, view);
    }

    @Override
    protected LinearLayout createRow(LinearLayout container, JustifiedViewRowInfo rowInfo, int position) {
        return super.createRow(container, rowInfo, position);
    }

    @Override
    protected View createCell(JustifiedViewRowInfo row, JustifiedViewCellInfo info, int offset) {
        View view = super.createCell(row, info, offset);

        if (!mShouldEnablePreview) {
            // Computes the same index the base class stores as the cell's tag: the row's start
            // plus the cell's offset.
            final int globalIndex = row.startIndex + offset;
            // The wrapper, not the image view, is returned and added to the row with the cell's
            // size.
            view = new SelectableContainerView(mContext, view);
            configureContainerView((SelectableContainerView) view, globalIndex);
        }

        return view;
    }

    //set up click listener that reports the selected image to the share listener
    private void configureContainerView(SelectableContainerView containerView, final int imageIndex) {

        containerView.setTag(imageIndex);
        containerView.setClickable(true);
        containerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no listener set, clicks do nothing; the photo is looked up by its index in
                // the adapter's full list at the moment of the click.
                if (mShareListener != null) {
                    mShareListener.onYahooImageSelected(getAllItems().get(imageIndex), imageIndex);
                }
            }
        });
    }

    public IYahooSearchToLinkListener getShareSelectionListener() {
        return mShareListener;
    }

    public void setShareSelectionListener(IYahooSearchToLinkListener shareSelectionListener) {
        this.mShareListener = shareSelectionListener;
    }




}
