/*
 * Feeds a ListView in which each list item is a horizontal row of photo thumbnails arranged by
 * JustifiedViewAlgorithm, with an optional ad row inserted at list position 2. addImages appends
 * photos to a flat list, lays out only the new ones into rows, and stamps each row's startIndex.
 * getView maps a list position to a row and builds a LinearLayout of AsyncImageView cells, reusing
 * views from a shared recycle bin. A RefreshContentEventTracker counts the image loads each cell
 * starts and tells the handler when all of them have finished, and the scroll state sets the load
 * delay passed to every cell.
 */
package com.yahoo.mobile.client.share.search.ui.view.justifiedview;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.resources.ResourceIds;
import com.yahoo.mobile.client.share.search.commands.BeaconCommand;
import com.yahoo.mobile.client.share.search.data.ImageAdData;
import com.yahoo.mobile.client.share.search.data.PhotoData;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.contentmanager.IListViewAdapterHandler;
import com.yahoo.mobile.client.share.search.data.contentmanager.ImageAdContentManager;
import com.yahoo.mobile.client.share.search.interfaces.IImageLoadListener;
import com.yahoo.mobile.client.share.search.metrics.RefreshContentEventTracker;
import com.yahoo.mobile.client.share.search.settings.LocaleSettings;
import com.yahoo.mobile.client.share.search.settings.SearchSettings;
import com.yahoo.mobile.client.share.search.ui.view.AsyncImageView;
import com.yahoo.mobile.client.share.search.util.YAndroidUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Adapter for Justified view (algorithm dependent)
 */
public class PhotoJustifiedAdapter extends BaseAdapter implements AbsListView.OnScrollListener{
    private static final String TAG = PhotoJustifiedAdapter.class.getSimpleName();

    /**
     * Target row height in dp; initJustfiedView converts it to pixels using the screen density.
     */
    private static final int DEFAULT_ROW_HEIGHT_DP = 130;
    private static final int PADDING_DP = 4;

    private static final int VIEW_TYPE_IMAGE = 0;   // normal image
    private static final int VIEW_TYPE_AD = 1;

    /**
     * Screen width in pixels, used as the full row width for layout and for sizing the ad.
     */
    private int mWidth;
    private int mPadding;
    private int mDefaultHeight;
    private int mListViewHeight;

    /**
     * Delay passed to each image load: 200 while flinging and 0 otherwise, set in
     * onScrollStateChanged.
     */
    protected int mDelay;

    protected RefreshContentEventTracker mRefreshContentTracker = null;

    protected Context mContext;

    private ArrayList<JustifiedViewRowInfo> mRows = new ArrayList<JustifiedViewRowInfo>();
    private JustifiedViewAlgorithm mAlgorithm = new JustifiedViewAlgorithm();

    /**
     * Image views taken from recycled rows; createCell reuses them before creating new ones, and
     * clear() empties the bin.
     */
    protected ArrayDeque<IRecyclableImageView> mCellRecycleBin = new ArrayDeque<IRecyclableImageView>();

    // keep a copy of all photo data for callers to query
    private ArrayList<PhotoData> mPhotoDataList = new ArrayList<PhotoData>();

    IListViewAdapterHandler mHandler;

    protected View.OnClickListener mOnCellClickListener;

    //for Gemini ad support
    private ImageAdContentManager mImageAdContentManager = null;

    private SearchQuery mQuery;

    public SearchQuery getQuery() {
        return mQuery;
    }

    public void setQuery(SearchQuery query) {
        this.mQuery = query;
    }

    public PhotoJustifiedAdapter(Context context, SearchQuery query, IListViewAdapterHandler handler) {
        this(context, query, handler, null);
    }

    /**
     * The dimensions are computed before addImages because the layout algorithm needs the width,
     * height and padding; a null photo list leaves the adapter empty.
     */
    public PhotoJustifiedAdapter(Context context, SearchQuery query, IListViewAdapterHandler handler, ArrayList<PhotoData> photos) {
        mQuery = query;
        mHandler = handler;
        mContext = context;
        mRefreshContentTracker = new RefreshContentEventTracker();

        initJustfiedView();
        addImages(query, photos);
    }

    /**
     * Converts the dp constants to pixels and lowers the row height if more than six default rows
     * would fit in the screen height.
     */
    private void initJustfiedView(){
        if(mContext != null){
            DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            mWidth = width;
            mPadding = (int)(PADDING_DP * displayMetrics.density);
            mDefaultHeight = (int)(DEFAULT_ROW_HEIGHT_DP * displayMetrics.density);
            // at most 6 rows per screen height
            int maxRows = 6;

            // Example: a 1920-pixel screen at density 1 gives a 130-pixel height, and 1920 / 130 =
            // 14 rows, which is more than 6, so the height becomes 1920 / 6 = 320.
            if (height / mDefaultHeight > maxRows) {
                mDefaultHeight = height / maxRows;
            }
        }
    }
    public void setListViewHeight(int listViewHeight){
        mListViewHeight = listViewHeight;
        // The threshold is twice the number of default-height rows that fit in the list; for
        // example, a 1040-pixel list with 130-pixel rows gives 1040 / 130 * 2 = 16.
        mRefreshContentTracker.setThreshold(mListViewHeight / mDefaultHeight * 2);
    }

    public ArrayList<PhotoData> getAllItems() {
        return mPhotoDataList;
    }

    /**
     * Appends rather than replaces. New photos get positions that continue from the existing list,
     * and only the new cells go to the algorithm, so earlier rows keep their layout; 2 is the
     * minimum number of cells a row holds before a new one starts.
     */
    public void addImages(SearchQuery query, ArrayList<PhotoData> allPhotos) {
        mQuery = query;
        if (allPhotos != null) {
            final int prevRowsHead = mRows.size();
            final int prevCellsHead = mPhotoDataList.size();
            final ArrayList<JustifiedViewCellInfo> arrayJustifiedViewInfo = new ArrayList<JustifiedViewCellInfo>(allPhotos.size());

            int imgPos = mPhotoDataList.size();
            for (PhotoData adapterInfo : allPhotos) {
                // Each photo's position is its index in mPhotoDataList, which is also what
                // startIndex and the cell tags refer to.
                adapterInfo.setImgPos(imgPos);
                //use the actual position to create photoData list
                mPhotoDataList.add(adapterInfo);
                JustifiedViewCellInfo cellInfo = new JustifiedViewCellInfo();
                cellInfo.setImageData(adapterInfo);
                cellInfo.setOriginalDimension(new Dimension(adapterInfo.getThumbWidth(), adapterInfo.getThumbHeight()));
                arrayJustifiedViewInfo.add(cellInfo);
                imgPos++;
            }

            // this should only calculate the new ones
            mRows.addAll(mAlgorithm.arrayJustifiedRowsArrangementFromJustifiedViewCells(
                    arrayJustifiedViewInfo, mWidth, mDefaultHeight, 2,  mPadding));

            // sync startIndex
            int currentCell = prevCellsHead;
            // Walks only the rows just added and gives each one the running cell index; for
            // example, with 10 earlier photos and new rows of 3 and 4 cells, the startIndex values
            // become 10 and 13.
            for (int row = prevRowsHead; row < mRows.size(); row++) {
                mRows.get(row).startIndex = currentCell;
                currentCell += mRows.get(row).arrayJustifiedViewInfo.size();
            }

        }
    }

    /**
     * Binary search row index for imageIndex
     * 
     * @param imageIndex
     * @return rowIndex
     */
    public int getRowIndexForImageIndex(int imageIndex){
        // Builds a probe row that covers exactly imageIndex; compareTo treats the row containing
        // that index as equal, and mRows stays ordered by startIndex because addImages only
        // appends.
        JustifiedViewRowInfo searchItem = new JustifiedViewRowInfo();
        searchItem.startIndex = imageIndex;
        searchItem.arrayJustifiedViewInfo.add(new JustifiedViewCellInfo());
        int rowIndex = Collections.binarySearch(mRows, searchItem);
        // A negative result, meaning no row contains the index, is mapped to row 0.
        return rowIndex < 0 ? 0 : rowIndex;
    }

    /**
     * Resets the photos, rows, recycled cells and tracker; mQuery and the ad manager are kept.
     */
    public void clear(){
        mPhotoDataList.clear();
        mRows.clear();
        mCellRecycleBin.clear();
        mRefreshContentTracker.reset();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result = null;
        // Photo rows after an inserted ad sit one list position further down.
        int row = position > 2 && getCount() > mRows.size() ? position - 1 : position;

        //Get the ImageAdData from the fetched data
        if (mRows != null && row < mRows.size()) {
            if (mHandler != null) {
                // The handler is told about every bound list item, the ad row included.
                mHandler.onShowRowView(this, position, convertView, mQuery);
            }
            // An ad is drawn at list position 2 only when ads are on and ad data is present;
            // it is inserted before the third photo row, which then shows at position 3.
            if (LocaleSettings.showGeminiAd() && getItemViewType(position) == VIEW_TYPE_AD && mImageAdContentManager != null && mImageAdContentManager.getmImageAdData() != null) {
                result = getAdView(convertView, mImageAdContentManager.getmImageAdData(), position);
            } else {
                result = createJustifiedRowWithCells(row, convertView);
            }
        }

        return result;
    }

    private View getAdView(View view, ImageAdData data, int position){

        // A recycled view is reused for the ad only when its first child is a FrameLayout;
        // otherwise a fresh ad layout is inflated.
        if (view == null || !(((ViewGroup) view).getChildAt(0) instanceof FrameLayout)) {

            LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mLayoutInflater.inflate(ResourceIds.Layout.yssdk_gemini_sponsored, null);

        }

        AsyncImageView mAdImage = (AsyncImageView) view.findViewById(ResourceIds.Id.ad_image);
        RelativeLayout mSponsoredLayout = (RelativeLayout) view.findViewById(ResourceIds.Id.ad_sponsored);

        // Scales the ad image to the screen width minus one padding while keeping its aspect
        // ratio; for example, width 1080, padding 12 and a 1000x500 image give ratio 1.068 and a
        // size of 1068x534.
        double ratio = (double) (mWidth - mPadding) / (double) data.getHqImageWidth();

        int[] size = new int[] { (int) (data.getHqImageWidth() * ratio), (int) (data.getmHqImageHeight() * ratio) };

        mAdImage.loadImage(null, Uri.parse(data.getmHqImageUrl()), null, mDelay, size);

        TextView mAdHeadline = (TextView) mSponsoredLayout.findViewById(ResourceIds.Id.headline);
        TextView mAdsponsoredby = (TextView) mSponsoredLayout.findViewById(ResourceIds.Id.sponsoredByLabel);

        mAdHeadline.setText(data.getHeadline());
        mAdsponsoredby.setText(data.getSponsoredLabel().toUpperCase());

        // The list item is exactly as tall as the scaled image, and the bottom padding is applied
        // on top of that.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size[1]);
        view.setLayoutParams(layoutParams);
        view.setPadding(0, 0, 0, mPadding);

        // This runs every time the ad is bound, but fireBeacon sends its requests only once per ad
        // data object.
        fireBeacon(data,position);

        clickToLandingPage(view,data);

        return view;
    }

    /**
     * Each click opens the landing URL and then requests every click-tracking URL, so repeated
     * clicks send them again.
     */
    private void clickToLandingPage(View view, final ImageAdData adData){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        	// open the landing page
        	Intent i = new Intent();
        	i.setAction(Intent.ACTION_VIEW);
              	i.setData(Uri.parse(adData.getLandingUrl()));
              	// FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
              	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              	mContext.startActivity(i);

            // fire click tracking urls
            ArrayList<String> urls = adData.getClickTrackingUrl();
               if (urls != null) {
                   for (String url : urls) {
                       BeaconCommand command = new BeaconCommand(mContext.getApplicationContext(),
                               Uri.parse(url));
                       command.executeCommand();
                   }
               }

            }
        });
    }

    /**
     * Fires only when the beacon string is non-empty and beaconing is allowed; the placeholder
     * becomes a 1-based position, so list position 2 gives "pp=m,pi=3".
     */
    private void fireBeacon(ImageAdData data, int position) {
        String cscBeacon = data.getCSCBeacon();
        if (!TextUtils.isEmpty(cscBeacon) && SearchSettings.shouldBeacon()) {
            // Add 1 to the position so the "pi=" param is 1-based
            cscBeacon = cscBeacon.replace("$(AD_POSN)", "pp=m,pi=" + (position + 1));
            // This guard limits the beacon and impression URLs to one send per ImageAdData, even
            // though the ad view is rebound again and again while scrolling.
            if (!data.isCSCBeaconFired()) {
                BeaconCommand command = new BeaconCommand(mContext.getApplicationContext(),
                        Uri.parse(cscBeacon));
                command.executeCommand();
                data.setCSCBeaconFired(true);
                //Also fire the impression tracking URLs if CSC is fired
                ArrayList<String> urls = data.getImprTrackingUrl();
                if (urls != null) {
                    for (String url : urls) {
                        BeaconCommand impCommand = new BeaconCommand(mContext.getApplicationContext(),
                                Uri.parse(url));
                        impCommand.executeCommand();
                    }
                }
            }
        }
    }

    /**
     * position here is the photo row index, already shifted for the ad by getView; each cell is
     * sized to its justified dimension, with one padding as the gap to its right.
     */
    protected View createJustifiedRowWithCells(int position, View view) {

        // We're making all cells inside of a new horizontal linear layout
        JustifiedViewRowInfo row = mRows.get(position);
        // The recycled view is cast to LinearLayout; because ad views are a separate view type,
        // the ListView hands image rows only earlier image rows.
        LinearLayout container = createRow((LinearLayout) view, row, position);

        // Create all the thumbnails that go in this row
        int arrayCount = row.getArrayJustifiedViewInfo().size();

        for (int i = 0; i < arrayCount; i++) {
            // JustifiedViewInfo object to get the necessary layout information
            JustifiedViewCellInfo info = row.getArrayJustifiedViewInfo().get(i);
            // Return a view configured with correct size, on tap handler etc.
            final View imageCell = createCell(row, info, i);

            // General position for image
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int)info.getJustifiedDimension().width, (int)info.getJustifiedDimension().height);
            param.rightMargin = mPadding;
            container.addView(imageCell, param);
        }
        
        return container;
    }

    protected LinearLayout createRow(LinearLayout container, JustifiedViewRowInfo rowInfo, int position) {

        // create or recycle the container (row view)
        if (container != null) {
            recycleAndRemoveAllChildren(container);
        } else {
            container = new LinearLayout(mContext);
        }

        // The item height is the row height plus the bottom padding, so the padding doesn't shrink
        // the cells.
        container.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ((int) rowInfo.getRowHeight()) + mPadding));
        container.setPadding(0, 0, 0, mPadding);
        container.setTag(position);

        return container;
    }

    /**
     * Recurses into nested ViewGroups so wrapped cells still return to the bin; children that are
     * not recyclable are simply removed.
     */
    private void recycleAndRemoveAllChildren(ViewGroup vg) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            if (child instanceof ViewGroup) {
                recycleAndRemoveAllChildren((ViewGroup)child);
            } else if (child instanceof IRecyclableImageView) {
                // put all views into recycle bin
                IRecyclableImageView recyclableImageView = (IRecyclableImageView)vg.getChildAt(i);
                mCellRecycleBin.add(recyclableImageView);
                recyclableImageView.reset();
            }
        }
        vg.removeAllViews();
    }

    protected View createCell(JustifiedViewRowInfo row, JustifiedViewCellInfo info, int offset) {

        // pick a view from the recycle bin or create a new one
        AsyncImageView cell = (AsyncImageView) mCellRecycleBin.pollFirst();
        if (cell == null) {
            cell = new AsyncImageView(mContext);

            // The listener is attached only at creation and recycled views keep it; each finished
            // load checks whether all started loads are done, and if so cancels the tracker and
            // tells the handler the refresh has finished.
            cell.setLoadListener(new IImageLoadListener() {
                @Override
                public void onImageReady(Drawable drawable, Uri uri) {

                }
                @Override
                public void onImageReady(Drawable drawable) {
                    if (mRefreshContentTracker.areAllEventsFinished()) {
                        mRefreshContentTracker.cancel();
                        mHandler.onRefreshContentFinished(PhotoJustifiedAdapter.this, mQuery);
                    }
                }
            });

        }

        // Set the background color and placeholder image to a default empty
        // thumbnail
        // this provides a separation between thumbnails that may be different
        // in color
        cell.setImageDrawable(mContext.getResources()
            .getDrawable(ResourceIds.Drawable.yssdk_grid_item_background).mutate());

        // Below Ice Cream Sandwich, size stays null, so no target size is passed to loadImage.
        int[] size = null;
        if(YAndroidUtils.SUPPORTS_ICECREAMSANDWICH) {
            size = new int[] { (int) info.getJustifiedDimension().width, (int) info.getJustifiedDimension().height };
        }

        // Set the image to load
        cell.loadImage(null,
            Uri.parse(info.getImageData().getEscapedThumbnailUrl()),
            mContext.getResources()
                .getDrawable(ResourceIds.Drawable.yssdk_list_items_stateful)
                .mutate(),
            mDelay, size);
        // Counts one started load per cell binding; the load listener checks these counts for
        // completion.
        mRefreshContentTracker.registerEventStarted();

        // setup click listener
        cell.setOnClickListener(mOnCellClickListener);

        // Tag the cell with the index in full list
        cell.setTag(row.startIndex + offset);

        return cell;
    }

    /**
     * Counts photos, whereas getCount counts list rows.
     */
    public int getRealCount() {
        return mPhotoDataList.size();
    }

    @Override
    public JustifiedViewRowInfo getItem(int position) {
        // position is used as a raw photo row index here, not shifted for the ad row.
        return mRows.size() > position ? mRows.get(position) : null;
    }

    @Override
    public int getCount() {
        // With three or more photo rows, an ad row is inserted at position 2.
        return mRows.size() > 2 && getItemViewType(2) == VIEW_TYPE_AD ? mRows.size() + 1 : mRows.size();
    }

    public void setOnCellClickListener(View.OnClickListener clickListener) {
        mOnCellClickListener = clickListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, photo row and ad, so the ListView recycles each kind only into its own
        // kind.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The list row at position 2 is reported as the ad type only when ads are on and ad data
        // is present.
        if(2==position && LocaleSettings.showGeminiAd() && mImageAdContentManager != null && mImageAdContentManager.getmImageAdData() != null)
            return VIEW_TYPE_AD;

        return VIEW_TYPE_IMAGE;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged (AbsListView view, int scrollState) {
        // cancel any existing pending work if the state of the adapter
        // has changed
        mRefreshContentTracker.cancel();

        // On older platforms mDelay is never changed here and keeps its earlier value.
        if(YAndroidUtils.SUPPORTS_ICECREAMSANDWICH) {
            switch (scrollState) {

            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                mDelay = 200;
                break;

            default:
                mDelay = 0;
                break;
            }

        }

    }

    /**
     * Returns the same live list as getAllItems, not a copy.
     */
    public ArrayList<PhotoData> getPhotoDataList() {
        return mPhotoDataList;
    }

    public void setImageAdContentManager(ImageAdContentManager imageAdContentManager) {
        mImageAdContentManager = imageAdContentManager;
    }
}
