package com.yahoo.mobile.client.share.search.ui.contentfragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yahoo.mobile.client.android.resources.ResourceIds;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.TrendingData;
import com.yahoo.mobile.client.share.search.interfaces.ITrendingViewItemHolder;
import com.yahoo.mobile.client.share.search.settings.SearchSettings;
import com.yahoo.mobile.client.share.search.settings.TrendingViewSettings;
import com.yahoo.mobile.client.share.search.ui.activity.SearchActivity;
import com.yahoo.mobile.client.share.search.ui.activity.TrendingSearchEnum;
import com.yahoo.mobile.client.share.search.util.Log;

import org.json.JSONObject;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * TrendingAdapater implements list adapter for trending view. Handles the logic for determining which
 * kind of item to show (Header or item)
 */

public class TrendingAdapter extends BaseAdapter {

	// header, header without text and trending item
	private static final int VIEW_TYPE_COUNT = 3;
	// the only view that's going to differ from others is header view
	private static final int VIEW_TYPE_HEADER = 0;
	// header viewe without text
	private static final int VIEW_TYPE_HEADER_NO_TEXT = 1;
	// all non-header views would have same type, since these are generic and used for all levels
	private static final int VIEW_TYPE_TRENDING_ITEM = 2;

    // Header icon drawable, kept once downloaded for reuse
    private Drawable mHeaderIconDrawable = null;

    private static final String RAPID_JS_URL = "https://syndication.site.yahoo.net/html/searchbuzz_native_beacon.html";

	private ArrayList<TrendingData> mTrendingDataList;

	private final Context mContext;

	private TrendingViewSettings mTrendingViewSettings;

    // Instrumenation web view
    private WebView mHiddenwv = null;

	public TrendingAdapter(Context context, ArrayList<TrendingData> trendingDataList, TrendingViewSettings trendingViewSettings) {
		mContext = context;
		mTrendingDataList = trendingDataList;
		mTrendingViewSettings = trendingViewSettings;
        loadInstrumentationWebView();
	}

	@Override
	public int getCount() {
		return mTrendingDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 is the only header that shows the title; the rest of the first row (positions
		// 1 to numColumns-1) gets blank headers so trending terms start on a fresh grid row.
		if (position == 0) {
			return VIEW_TYPE_HEADER;
		}
		else if (position < mTrendingViewSettings.getNumColumns()) {
			return VIEW_TYPE_HEADER_NO_TEXT;
		}
		else {
			return VIEW_TYPE_TRENDING_ITEM;
		}
	}

	@Override
	public boolean isEnabled(int position) {
		// Every cell in the first row, including the titled header, is non-clickable.
		if (position < mTrendingViewSettings.getNumColumns()) {
			return false;
		}
		else {
			return super.isEnabled(position);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int viewType = getItemViewType(position);

		View resultView = null;

		if (viewType == VIEW_TYPE_HEADER) {
			if (convertView == null) {
				resultView = validateAndInflate(mTrendingViewSettings.getHeaderResource());
			}
			else {
				resultView = convertView;
			}
			TextView headerTextView = ((ITrendingViewItemHolder) resultView).getTextView();
			if (headerTextView == null) {
				throw new IllegalArgumentException(
					"Header: ITrendingViewItemHolder getTextView() can't be null");
			}
			resultView.setVisibility(View.VISIBLE);
			headerTextView.setText(mTrendingDataList.get(0).getInfoTitle());

            if (mTrendingViewSettings.isHeaderIconEnabled()) {

                Drawable headerIconDrawable = mContext.getResources().getDrawable(ResourceIds.Drawable.yssdk_bolt_icon);

                // Until a download has stored mHeaderIconDrawable, the bundled bolt icon is shown
                // and a new download is started, so several header binds before the first one
                // finishes can each start a download.
                if (mHeaderIconDrawable == null) {
                    setHeaderIconDrawable(headerIconDrawable, headerTextView);

                    TitleIconDownloader downloader = new TitleIconDownloader(headerTextView);

                    try {
                        // The header icon URL is read from the first data entry, the same entry
                        // that supplies the header title.
                        downloader.execute(new URL(mTrendingDataList.get(0).getInfoIcon()));
                    } catch (MalformedURLException e) {
                        Log.e("Trending Adapater", "Exception for header icon URL creation " + e.getMessage());
                    }
                } else {
                    setHeaderIconDrawable(mHeaderIconDrawable, headerTextView);
                }
            }
		}
		else if (viewType == VIEW_TYPE_HEADER_NO_TEXT) {
			// Blank header cells are inflated anew each time and hidden with GONE, since
			// convertView is not reused for this type.
			resultView = validateAndInflate(mTrendingViewSettings.getHeaderResource());
			resultView.setVisibility(View.GONE);
		}
		else if (viewType == VIEW_TYPE_TRENDING_ITEM){
			final String searchTerm = mTrendingDataList.get(position).getSearchTerm();
			if (convertView == null) {
				resultView = validateAndInflate(mTrendingViewSettings.getTermResource());
			}
			else {
				resultView = convertView;
			}
			TextView footerTextView = ((ITrendingViewItemHolder) resultView).getTextView();
			if (footerTextView == null) {
				throw new IllegalArgumentException(
					"Trending Item: ITrendingViewItemHolder getTextView() can't be null");
			}

			// The compound drawable is cleared in the other branch because a recycled view may
			// still carry the commercial icon from an earlier term.
			if (isCommercialTerm(position)) {
				addCommercialIcon(footerTextView);
			}else{
				footerTextView.setCompoundDrawables(null, null, null, null);
			}

			footerTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The query is taken from the clicked view's text when clicked, not from the
					// searchTerm captured at bind time.
					launchSearchActivity(((TextView)v).getText().toString());
                    instrumentItemClick((TextView)v);
				}
			});

			footerTextView.setText(searchTerm);
		}
		else {
			resultView = convertView;
		}

        // The page view beacon fires each time the last position is bound, so scrolling back to
        // the end fires it again.
        if (position == getCount() - 1) {
            instrumentPageView();
        }

		return resultView;
	}

    /**
     * Instrumentation creation of the web view
     */
    private void loadInstrumentationWebView() {
        // The hidden WebView loads the beacon page once per adapter; later instrumentation calls
        // run JavaScript inside that page.
        mHiddenwv = new WebView(mContext);
        mHiddenwv.getSettings().setJavaScriptEnabled(true);
        mHiddenwv.loadUrl(RAPID_JS_URL);
    }

    /**
     * Instrumentation called when a page view happens. Launches page view instrumentation via JS
     */
    private void instrumentPageView() {
        // Calls only work after the beacon page has loaded, since they invoke functions that page
        // defines.
        if (mHiddenwv != null) {
            mHiddenwv.loadUrl("javascript: window.sbPageView('" + SearchSettings.getHspart() + "');");
        }
    }

    /**
     * Instrumentation called when a list item is clicked
     */
    private void instrumentItemClick(TextView tv) {
        if (mHiddenwv != null) {
            // the term is quoted as a JS string literal so its text can't break out of the call
            mHiddenwv.loadUrl("javascript: window.buzzItemClick('" + SearchSettings.getHspart() + "', " +
                    JSONObject.quote(tv.getText().toString()) + ");");
        }
    }

	private boolean isCommercialTerm(int position){
		// Comparison ignores case, and a null category would throw here.
		return mTrendingDataList.get(position).getCategory().equalsIgnoreCase(
			TrendingSearchEnum.COMMERCIAL.toString());
	}

	private void addCommercialIcon(TextView footerTextView){
		Drawable d = mContext.getResources().getDrawable(ResourceIds.Drawable.yssdk_commercial_icon);
		// don't use ic.getIntrinsic height since exact size is needed
		d.setBounds(0, 0, (int)mContext.getResources().getDimension(mTrendingViewSettings.getCommercialIconWidth()),
			(int) mContext.getResources().getDimension(mTrendingViewSettings.getCommercialIconHeight()));
		// SRC_IN tints the icon with the term's text color so the icon matches the text.
		d.setColorFilter(footerTextView.getCurrentTextColor(), PorterDuff.Mode.SRC_IN);
		// position commercial icon to the right of the search term text
		footerTextView.setCompoundDrawables(null, null, d, null);
		// The width is switched to WRAP_CONTENT so the icon sits right after the text instead of
		// at the far edge of a wider cell.
		ViewGroup.LayoutParams params = footerTextView.getLayoutParams();
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		footerTextView.setLayoutParams(params);
	}

	/**
	 * Method to validate the inflated XML object is of type ITrendingViewItemHolder
	 * @param resource Resource to inflate
	 */
	private View validateAndInflate(int resource){
		// Passing null as the root inflates the layout without a parent, so its own root layout
		// params are not applied.
		View responseView = View.inflate(mContext, resource, null);
		if (!(responseView instanceof ITrendingViewItemHolder)) {
			throw new IllegalArgumentException(responseView
				+ "failed to implement interface - ITrendingViewItemHolder");
		}
		return responseView;
	}

	/**
	 * Launches the search activity for a selected trending term, using the configured Intent Builder
	 * or the default one when none is set
	 * @param selectedQuery the term used to launch search
	 */
	private void launchSearchActivity(String selectedQuery) {

		// The context must be an Activity or this cast throws; the null check below only covers a
		// null context.
		Activity activity = (Activity)mContext;
		SearchActivity.IntentBuilder newIntentBuilder = mTrendingViewSettings.getClickIntentBuilder();

		// use default Intent Builder
		if (newIntentBuilder == null){
			newIntentBuilder = new SearchActivity.IntentBuilder();
		}

		newIntentBuilder.setQueryString(selectedQuery);
		newIntentBuilder.setSearchQueryAction(SearchQuery.SearchQueryAction.TRENDING_VIEW);

		if (activity != null){
			// The result code comes from the settings so the host activity can tell trending
			// launches apart in onActivityResult.
			activity.startActivityForResult(newIntentBuilder.buildIntent(activity), mTrendingViewSettings.getResultCode());
		}
	}

    /**
     * Sets up a drawable and sets to a text view
     */
    public void setHeaderIconDrawable(Drawable drawable, TextView headerTextView) {
        drawable.setBounds(0, 0, (int) mContext.getResources().getDimension(mTrendingViewSettings.getHeaderIconWidth()),
                (int) mContext.getResources().getDimension(mTrendingViewSettings.getHeaderIconHeight()));
        // A color resource id greater than 0 counts as set; otherwise the icon takes the header
        // text color.
        if (mTrendingViewSettings.getHeaderIconColor() > 0){
            drawable.setColorFilter(mContext.getResources().getColor(mTrendingViewSettings.getHeaderIconColor()),
                    PorterDuff.Mode.SRC_IN);
        }else{
            drawable.setColorFilter(headerTextView.getCurrentTextColor(), PorterDuff.Mode.SRC_IN);
        }
        headerTextView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Downloader for the header icon
     */
    private class TitleIconDownloader extends AsyncTask<URL, Void, Drawable> {

        private TextView mIconTextView;
        public TitleIconDownloader(TextView iconTextView) {
            mIconTextView = iconTextView;
        }

        @Override
        protected Drawable doInBackground(URL... urls) {
            try {
                // The downloaded drawable is stored in the adapter field so later header binds
                // reuse it instead of downloading again; on failure the field keeps its old value,
                // which may be null.
                mHeaderIconDrawable = Drawable.createFromStream(urls[0].openConnection().getInputStream(), null);
            } catch (IOException e) {
                Log.e("Trending Adapater", "TitleIconDownloader: Exception downloading header icon " + e.getMessage());
            }

            return mHeaderIconDrawable;
        }

        @Override
        protected void onPostExecute(Drawable bd) {
            super.onPostExecute(bd);

            // The text view held here may already be showing another position by the time the
            // download finishes; the drawable is applied to it anyway.
            if (bd != null && mIconTextView != null) {

                setHeaderIconDrawable(bd, mIconTextView);
            }
        }
    }
}
