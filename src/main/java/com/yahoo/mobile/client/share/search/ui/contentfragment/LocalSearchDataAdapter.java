/*
 * Displays local search results in a list and loads each row's thumbnail. The first row is built
 * from its own layout on every call to getView; all other rows reuse a LocalItemViewHolder stored
 * in the row view's tag. populateRowOne and populateView copy one LocalData into the views, then
 * call loadDisplayIcon. loadDisplayIcon starts an asynchronous image load and counts it in a
 * RefreshContentEventTracker. When a load arrives, onImageReady shows the image and, if the
 * tracker reports all events finished, cancels the tracker and tells the IListViewAdapterHandler.
 * Scrolling cancels the tracker, and clear empties the list and resets the tracker.
 */
package com.yahoo.mobile.client.share.search.ui.contentfragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.mobile.client.android.resources.ResourceIds;
import com.yahoo.mobile.client.share.search.data.LocalData;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.contentmanager.IListViewAdapterHandler;
import com.yahoo.mobile.client.share.search.interfaces.IImageLoadListener;
import com.yahoo.mobile.client.share.search.interfaces.IImageLoader;
import com.yahoo.mobile.client.share.search.metrics.RefreshContentEventTracker;
import com.yahoo.mobile.client.share.search.settings.SearchSettings;
import com.yahoo.mobile.client.share.search.ui.view.RatingView;
import com.yahoo.mobile.client.share.search.ui.view.Utils;
import com.yahoo.mobile.client.share.search.util.ImageUtils;
import com.yahoo.mobile.client.share.search.util.LocalVerticalUtils;
import com.yahoo.mobile.client.share.search.util.SearchUtils;
import com.yahoo.mobile.client.share.search.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class for local search.
 */
public class LocalSearchDataAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    private static final String TAG = "LocalSearchDataAdapter";
    /**
     * Backing list for every position; it is the caller's list itself when one is passed in, so
     * changes made outside show up here.
     */
    private List<LocalData> localList;
    private Context mContext;
    private LayoutInflater mInflater;
    private SearchQuery mQuery;
    private IListViewAdapterHandler mHandler;
    /**
     * Kept only so setListViewHeight can derive the tracker threshold from it.
     */
    private int mListViewHeight;
    /**
     * Shared by all row holders: loadDisplayIcon counts each started load here, and onImageReady
     * asks it whether every load has finished.
     */
    private RefreshContentEventTracker mRefreshContentTracker = null;
    /**
     * Obtained once from the factory in SearchSettings; each holder registers itself as the
     * listener for its row's load.
     */
    private IImageLoader imageLoader;

    /**
     * The handler may be null; every call on it below is guarded.
     */
    public LocalSearchDataAdapter(final Context _context, final SearchQuery _query, final IListViewAdapterHandler handler, final List<LocalData> localList) {
        this.mContext = _context;
        this.mQuery = _query;
        this.mHandler = handler;
        mRefreshContentTracker = new RefreshContentEventTracker();
        // A null list becomes an empty one, so getCount and the populate methods never see null.
        if(localList == null) {
            this.localList = new ArrayList<LocalData>();
        } else {
            this.localList = localList;
        }

        imageLoader = SearchSettings.getFactory().getImageLoader(mContext);

    }
    
    /**
     * Must be called before the first onImageReady, because the threshold drives the tracker's
     * all-finished check.
     */
    public void setListViewHeight(int height) {
        mListViewHeight = height;
        int itemHeight = (int)mContext.getResources().getDimension(ResourceIds.Dimen.yssdk_local_list_item_height);
        // The threshold is the number of whole rows that fit on screen, using integer division;
        // for example, a height of 850 px and a row height of 100 px give 8.
        mRefreshContentTracker.setThreshold(mListViewHeight / itemHeight);
    }

    @Override
    public int getCount() {
        return localList.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or beyond the end returns null instead of throwing; a negative position
        // still throws from List.get.
        return localList.size() > position ? localList.get(position) : null;
    }
    
    /**
     * Get search results from this adapter.
     * @return List of LocalData.
     */
    public List<LocalData> getAllItems() {
        // Returns the live backing list, not a copy.
        return localList;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the ids cannot tell rows apart.
        return 0;
    }
    
    /**
     * ViewHolder for local list item.
     */
    public class LocalItemViewHolder implements IImageLoadListener {
        /**
         * Loaded per holder from the outer adapter's context, so each row view has its own fade-in
         * animation.
         */
        Animation fadeInAnimation = AnimationUtils.loadAnimation(mContext, ResourceIds.Anim.yssdk_image_fade_anim);
        ImageView tThumb;
        TextView tName;
        RatingView tRating;
        TextView tSymbolicPrice;
        TextView tSeparator1;
        TextView tSeparator2;
        TextView tIsopen;
        TextView tDistance;
        TextView tAddress;
        TextView tType;
        TextView tNoOfReviews;
        /**
         * The result the row currently shows; loadDisplayIcon overwrites it when the view is
         * rebound, and onImageReady compares against it.
         */
        LocalData data;
        /**
         * Used only to give the first row rounded corners when its image arrives.
         */
        int position;
        
        @Override
        public void onImageReady(Drawable drawable, Uri uri) {
            // Synchronized on the holder, so two callbacks for the same row do not interleave.
            synchronized (this) {
                // The URI must match the holder's current photo URL, compared ignoring case. A
                // late image for a row that has since been rebound to another result is dropped
                // this way.
                if (uri != null && drawable != null && uri.toString().equalsIgnoreCase(data.getPhotourl())) {
                    if (position == 0) {
                        // The first row gets rounded corners with radius 10, sized from the
                        // thumbnail width and height dimensions. Other rows take the drawable as
                        // it arrives.
                        Bitmap cornerBmp = ImageUtils.getRoundedCornerBitmap(ImageUtils.getBitmapFromDrawable(drawable),
                                10, 
                                (int)Utils.convertDpToPixel(mContext.getResources().getDimension(ResourceIds.Dimen.yssdk_local_list_thumb_width), mContext),
                                (int)Utils.convertDpToPixel(mContext.getResources().getDimension(ResourceIds.Dimen.yssdk_local_list_thumb_height), mContext));
                        tThumb.setImageBitmap(cornerBmp);
                    } else {
                        tThumb.setImageDrawable(drawable);
                    }
                    tThumb.startAnimation(fadeInAnimation);
                    // A loaded image is the point at which the tracker is checked. Cancelling it
                    // before notifying means the handler hears onRefreshContentFinished for this
                    // round.
                    if (mRefreshContentTracker.areAllEventsFinished()) {
                        mRefreshContentTracker.cancel();
                        if (mHandler != null) {
                            mHandler.onRefreshContentFinished(LocalSearchDataAdapter.this, mQuery);
                        }
                    }
                }
            }
        }

        /**
         * The callback without a URI is ignored, because a match against the row's data cannot be
         * checked without one.
         */
        @Override
        public void onImageReady(Drawable drawable) {
        }
        
    }

    /**
     * Row 0 is always inflated fresh. Other rows reuse convertView when it carries a holder, and
     * re-find any view the holder lacks.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        // Notify handlers
        if (mHandler != null) {
            // The handler is told before the row is built, and it receives the incoming
            // convertView, which may be null or recycled.
            mHandler.onShowRowView(this, position, convertView, mQuery);
        }
        
        // First row uses its own layout
        if (position == 0) {
            // A fresh inflation each time means row one never carries stale values from another
            // result, which is why populateRowOne clears nothing.
            mInflater = (LayoutInflater) mContext.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(
                    ResourceIds.Layout.yssdk_search_local_item_row_one,
                    parent, false);

            populateRowOne(convertView, position);
            
        } else { // Regular listview item
            // The holder finally used may be replaced in the view tag by loadDisplayIcon. That
            // holder only has the thumbnail and data set, which is why the reuse branch below
            // fills in each missing view.
            LocalItemViewHolder mContainer;
            if (convertView == null) {
                mInflater = (LayoutInflater) mContext.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(
                        ResourceIds.Layout.yssdk_search_local_item, parent, false);
                mContainer = new LocalItemViewHolder();
                mContainer.data = localList.get(position);
                ImageView thumb = (ImageView) convertView
                        .findViewById(ResourceIds.Id.local_result_thumb);
                TextView name = (TextView) convertView
                        .findViewById(ResourceIds.Id.name);
                RatingView rating = (RatingView) convertView
                        .findViewById(ResourceIds.Id.rating);
                TextView noOfCustomerRatings = (TextView) convertView
                        .findViewById(ResourceIds.Id.nrating);
                TextView symbolicPrice = (TextView) convertView
                        .findViewById(ResourceIds.Id.symbolic_price);
                TextView separator1 = (TextView) convertView
                        .findViewById(ResourceIds.Id.separator_1);
                TextView separator2 = (TextView) convertView
                        .findViewById(ResourceIds.Id.separator_2);
                TextView isopen = (TextView) convertView
                        .findViewById(ResourceIds.Id.isopen);
                TextView distance = (TextView) convertView
                        .findViewById(ResourceIds.Id.distance);
                TextView address = (TextView) convertView
                        .findViewById(ResourceIds.Id.address);
                TextView type = (TextView) convertView
                        .findViewById(ResourceIds.Id.type);
                mContainer.tName = name;
                mContainer.tRating = rating;
                mContainer.tSymbolicPrice = symbolicPrice;
                mContainer.tSeparator1 = separator1;
                mContainer.tSeparator2 = separator2;
                mContainer.tIsopen = isopen;
                mContainer.tDistance = distance;
                mContainer.tAddress = address;
                mContainer.tType = type;
                mContainer.tThumb = thumb;
                mContainer.tNoOfReviews = noOfCustomerRatings;
                // loadDisplayIcon may later replace this tag with the thumbnail's own holder.
                convertView.setTag(mContainer);

            } else {
                // A null tag marks a view that was last used as row one, because populateRowOne
                // clears it. That view has the wrong layout, so a regular row layout is inflated
                // instead.
                if (convertView.getTag() == null) {
                    mContainer = new LocalItemViewHolder();
                    // Relies on mInflater having been set by an earlier inflation, which must have
                    // happened for a recycled view to exist.
                    convertView = mInflater.inflate(
                            ResourceIds.Layout.yssdk_search_local_item, parent, false);
                } else {
                    mContainer = (LocalItemViewHolder) convertView.getTag();
                }
                // Each view reference is filled only when missing, which covers both a brand-new
                // holder and the sparse holder that loadDisplayIcon puts in the tag.
                if (mContainer.tThumb == null) {
                    ImageView thumb = (ImageView) convertView
                            .findViewById(ResourceIds.Id.local_result_thumb);
                    mContainer.tThumb = thumb;
                }
                if (mContainer.tName == null) {
                    TextView name = (TextView) convertView
                            .findViewById(ResourceIds.Id.name);
                    mContainer.tName = name;
                }

                if (mContainer.tRating == null) {
                    RatingView rating = (RatingView) convertView
                            .findViewById(ResourceIds.Id.rating);
                    mContainer.tRating = rating;
                }

                if (mContainer.tSymbolicPrice == null) {
                    TextView symbolicPrice = (TextView) convertView
                            .findViewById(ResourceIds.Id.symbolic_price);
                    mContainer.tSymbolicPrice = symbolicPrice;
                }

                if (mContainer.tSeparator1 == null) {
                    TextView separator1 = (TextView) convertView
                            .findViewById(ResourceIds.Id.separator_1);
                    mContainer.tSeparator1 = separator1;
                }

                if (mContainer.tSeparator2 == null) {
                    TextView separator2 = (TextView) convertView
                            .findViewById(ResourceIds.Id.separator_2);
                    mContainer.tSeparator2 = separator2;
                }

                if (mContainer.tIsopen == null) {
                    TextView isopen = (TextView) convertView
                            .findViewById(ResourceIds.Id.isopen);
                    mContainer.tIsopen = isopen;
                }

                if (mContainer.tDistance == null) {
                    TextView distance = (TextView) convertView
                            .findViewById(ResourceIds.Id.distance);
                    mContainer.tDistance = distance;
                }

                if (mContainer.tAddress == null) {
                    TextView address = (TextView) convertView
                            .findViewById(ResourceIds.Id.address);
                    mContainer.tAddress = address;
                }

                if (mContainer.tType == null) {
                    TextView type = (TextView) convertView
                            .findViewById(ResourceIds.Id.type);
                    mContainer.tType = type;
                }

                if (mContainer.tNoOfReviews == null) {
                    TextView nrating = (TextView) convertView
                            .findViewById(ResourceIds.Id.nrating);
                    mContainer.tNoOfReviews = nrating;
                }
            }
            // Runs for both new and reused rows and overwrites every field, so recycled content is
            // replaced.
            populateView(convertView, mContainer, position);
        }

        return convertView;
    }

    /**
     * Looks up the views directly, without a holder, since the first row's view is never reused as
     * a first row.
     */
    private void populateRowOne(View convertView, int position) {
        ImageView thumb = (ImageView) convertView
                .findViewById(ResourceIds.Id.local_result_thumb);
        TextView name = (TextView) convertView
                .findViewById(ResourceIds.Id.name);
        RatingView rating = (RatingView) convertView
                .findViewById(ResourceIds.Id.rating);
        TextView ratingView = (TextView) convertView
                .findViewById(ResourceIds.Id.nrating);
        TextView symbolicPrice = (TextView) convertView
                .findViewById(ResourceIds.Id.symbolic_price);
        TextView isopen = (TextView) convertView
                .findViewById(ResourceIds.Id.isopen);
        TextView distance = (TextView) convertView
                .findViewById(ResourceIds.Id.distance);
        TextView address = (TextView) convertView
                .findViewById(ResourceIds.Id.address);
        TextView type = (TextView) convertView
                .findViewById(ResourceIds.Id.type);
        // An empty list leaves the freshly inflated layout as it is.
        if (localList != null && localList.size() > 0) {
            
            // name
            String localName = localList.get(position).getTitle();
            name.setText(Html.fromHtml(localName));
            
            // rating
            String tRating = localList.get(position).getRating();
            String reviewSource = localList.get(position).getReviewSource();
            if (!TextUtils.isEmpty(tRating)) {
                // A missing review source, or a source other than these two, leaves the rating
                // view as it is.
                if ("yelp".equalsIgnoreCase(reviewSource)) {
                    LocalVerticalUtils.setYelpRatingIcon(rating, tRating, mContext);
                } else if ("yahoo".equalsIgnoreCase(reviewSource)) {
                    LocalVerticalUtils.setYahooRatingIcon(rating, tRating, mContext);
                }
            }

            // isOpen
            String tIsopen = localList.get(position).getIsopen();
            LocalVerticalUtils.setIsOpenText(isopen, tIsopen, mContext);
            
            // Address
            String tAddress = localList.get(position).getAddress();
            address.setText(tAddress);
            
            // Distance
            String tDistance = localList.get(position).getDistance();
            // The distance text is the raw distance, a space and the yssdk_local_mi string.
            distance.setText(tDistance + " " + mContext.getResources().getString(ResourceIds.String.yssdk_local_mi));
            
            // Symbolic Price
            String price = localList.get(position).getSymbolicPrice();
            // A non-empty price must be an integer string; anything else makes Integer.parseInt
            // throw a NumberFormatException.
            if (!TextUtils.isEmpty(price)) {
                int price1 = Integer.parseInt(localList.get(position)
                        .getSymbolicPrice());
                symbolicPrice.setText(LocalVerticalUtils.getSymbolicPriceText(price1));
            }
            // The separator next to the price is shown only when a price text was set.
            if (!TextUtils.isEmpty(symbolicPrice.getText())) {
                convertView.findViewById(ResourceIds.Id.separator_1)
                        .setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(ResourceIds.Id.separator_1)
                        .setVisibility(View.GONE);
            }

            // The separator next to the open status is shown only when setIsOpenText left some
            // text.
            if (TextUtils.isEmpty(isopen.getText())) {
                convertView.findViewById(ResourceIds.Id.isOpenSeparator).setVisibility(View.GONE);
            } else {
                convertView.findViewById(ResourceIds.Id.isOpenSeparator)
                        .setVisibility(View.VISIBLE);
            }

            // Type
            String tType = localList.get(position).getType();
            type.setText(tType);

            // rating, rating source
            String nrating = localList.get(position).getNumberOfReviews();
            // The review line is written only when both the count and the source are present. It
            // is built from the count, the yssdk_local_on string and the source after
            // StringUtils.capitalizeFirstChar.
            if (nrating != null && reviewSource != null) {
                ratingView.setText(nrating + " " + mContext.getResources().getString(ResourceIds.String.yssdk_local_on) + " "
                        + StringUtils.capitalizeFirstChar(reviewSource));
            }
            // The default icon shows until the load delivers; without a network, no load starts
            // and it stays.
            thumb.setImageDrawable(mContext.getResources().getDrawable(
                    ResourceIds.Drawable.yssdk_local_list_default_icon));

            // Load image
            if (SearchUtils.isNetworkAvailable(mContext)) {
                // This call sets a holder as the tag of convertView.
                loadDisplayIcon(thumb, localList.get(position), position, convertView);
            }
            
            // Cleared after loadDisplayIcon, so the row-one view carries no holder. The thumbnail
            // keeps its own tag, so onImageReady still reaches this row.
            convertView.setTag(null);

        }
    }

    /**
     * Unlike populateRowOne, each field is set or explicitly cleared, because the holder's views
     * may still show a previous result.
     */
    private void populateView(View convertView, LocalItemViewHolder mContainer, int position) {
        if (localList != null && localList.size() > 0) {
            
            // name
            String localName = localList.get(position).getTitle();
            mContainer.tName.setText(Html.fromHtml(localName));
            
            // rating
            String tRating = localList.get(position).getRating();
            String reviewSource = localList.get(position).getReviewSource();
            // Cleared first so a reused row shows no stars when this item has no Yelp or Yahoo rating.
            mContainer.tRating.setSprite((Bitmap) null);
            if (!TextUtils.isEmpty(tRating)) {
                if ("yelp".equalsIgnoreCase(reviewSource)) {
                    LocalVerticalUtils.setYelpRatingIcon(mContainer.tRating, tRating, mContext);
                } else if ("yahoo".equalsIgnoreCase(reviewSource)) {
                    LocalVerticalUtils.setYahooRatingIcon(mContainer.tRating, tRating, mContext);
                }
            }
            
            // isOpen
            String tIsopen = localList.get(position).getIsopen();
            LocalVerticalUtils.setIsOpenText(mContainer.tIsopen, tIsopen, mContext);
            
            // Address
            String tAddress = localList.get(position).getAddress();
            mContainer.tAddress.setText(tAddress);
            
            // Distance
            String tDistance = localList.get(position).getDistance();
            mContainer.tDistance.setText(tDistance + " " + mContext.getResources().getString(ResourceIds.String.yssdk_local_mi));
            
            // Symbolic Price
            String price = localList.get(position).getSymbolicPrice();
            // As in row one, a non-numeric price throws; an empty price clears the old text on a
            // reused view.
            if (!TextUtils.isEmpty(price)) {
                int price1 = Integer.parseInt(localList.get(position).getSymbolicPrice());
                mContainer.tSymbolicPrice.setText(LocalVerticalUtils.getSymbolicPriceText(price1));
            } else {
                mContainer.tSymbolicPrice.setText("");
            }
            
            // The separator visibility depends on the text just set, so an empty price hides it.
            if (!TextUtils.isEmpty(mContainer.tSymbolicPrice
                    .getText())) {
                convertView.findViewById(ResourceIds.Id.separator_1)
                        .setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(ResourceIds.Id.separator_1)
                        .setVisibility(View.GONE);
            }
            
            // setIsOpenText runs first; its output decides whether the open-status separator is
            // visible.
            if (TextUtils.isEmpty(mContainer.tIsopen
                    .getText())) {
                convertView.findViewById(ResourceIds.Id.isOpenSeparator).setVisibility(View.GONE);
            } else {
                convertView.findViewById(ResourceIds.Id.isOpenSeparator)
                        .setVisibility(View.VISIBLE);
            }

            // Type
            String tType = localList.get(position).getType();
            mContainer.tType.setText(tType);

            // no of customer ratings
            String nrating = localList.get(position).getNumberOfReviews();
            // When either value is missing, the review line is cleared.
            if (nrating != null && reviewSource != null) {
                mContainer.tNoOfReviews.setText(nrating + " " + mContext.getResources().getString(ResourceIds.String.yssdk_local_on) + " "
                        + StringUtils.capitalizeFirstChar(reviewSource));
            } else {
                mContainer.tNoOfReviews.setText("");
            }
            // Reset before any load, so a recycled row does not keep showing the previous result's
            // photo while the new one loads.
            mContainer.tThumb.setImageDrawable(mContext.getResources().getDrawable(
                    ResourceIds.Drawable.yssdk_local_list_default_icon));
            
            // Load image
            if (SearchUtils.isNetworkAvailable(mContext)) {
                loadDisplayIcon(mContainer.tThumb, localList.get(position), position, convertView);
            }
        }
    }
    
    /**
     * Binds the row's holder to the thumbnail and the row view, records the current data and
     * position, and starts the load when there is a photo URL.
     */
    private void loadDisplayIcon(ImageView thumb, LocalData data, int position, View convertView) {
        // The holder is taken from the thumbnail's tag, not the row's. On the first bind it is
        // null and a new holder is made; afterwards the row view and thumbnail share that same
        // holder.
        LocalItemViewHolder mContainer = (LocalItemViewHolder) thumb.getTag();
        if (mContainer == null) {
            mContainer = new LocalItemViewHolder();
        }
        mContainer.tThumb = thumb;
        mContainer.data = data;
        mContainer.position = position;
        // This replaces a fuller view holder in the row tag. The null checks in getView rebuild
        // its view references on the next reuse.
        convertView.setTag(mContainer);
        // Keeps the same holder on later binds, so the data it holds is updated in place and stale
        // callbacks fail the URI match.
        mContainer.tThumb.setTag(mContainer);
        String photourl = data.getPhotourl();
        // An empty or null photo URL starts no load and registers no event, so the default icon
        // stays.
        if (!TextUtils.isEmpty(photourl)) {
            Uri uri = Uri.parse(photourl);
            imageLoader.loadImage(uri, mContainer);
            // Counted after loadImage returns, so the tracker's pending count covers this request.
            mRefreshContentTracker.registerEventStarted();
        }
    }

    /**
     * Receiving scroll state changed event.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Every scroll-state change cancels the tracker, whatever the new state, including when
        // scrolling stops.
        mRefreshContentTracker.cancel();
    }

    /**
     * Nothing to implement.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Nothing to do
    }

    /**
     * Add local search results into this adapter.
     * @param query Local search query.
     * @param localSearchResults Search results to be added.
     */
    public void addLocalResults(SearchQuery query, ArrayList<LocalData> localSearchResults) {
        // A null batch changes nothing, not even the query. Otherwise the query is replaced before
        // the results are appended, and null elements are skipped.
        if (localSearchResults != null) {
            // This method does not call notifyDataSetChanged, so the caller must do so for the
            // list to redraw.
            this.mQuery = query;
            for (LocalData result : localSearchResults) {
                addLocalData(result);
            }
        }
    }
    
    /**
     * Add one local search result into this adapter.
     * @param localData Result to be added; ignored if null.
     */
    public void addLocalData(LocalData localData) {
        if (localData != null) {
            // Appends to the shared backing list, so a caller's list passed to the constructor
            // grows too.
            localList.add(localData);
        }
    }

    /**
     * Put this adapter into "clear" state.
     */
    public void clear() {
        // Empties the backing list and also resets the tracker, so the next round of image loads
        // starts from a fresh count.
        localList.clear();
        mRefreshContentTracker.reset();
    }

    public SearchQuery getQuery() {
        return mQuery;
    }

    /**
     * Update the query for this adapter.
     * @param query New local search query.
     */
    public void setQuery(SearchQuery query) {
        // Only the stored query changes; the list and the tracker stay as they are.
        this.mQuery = query;
    }

}
