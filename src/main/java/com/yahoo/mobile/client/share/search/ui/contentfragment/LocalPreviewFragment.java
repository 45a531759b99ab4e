/*
 * Shows the details of one local search result in a support-library fragment. The LocalData item
 * and a share flag come from the arguments on first creation, and from the instance-state bundle
 * after that. onCreateView inflates the layout, looks up the views, wires the share, hours and
 * scroll listeners, and then calls populateViewContent to fill the views from the item, hiding
 * rows whose values are empty. Inner click listeners start dial, map, website, menu and read-more
 * actions from the same item, and the share listener returns the item to the host activity as its
 * result. A scroll listener shifts the header picture at a parallax rate and swaps the action bar
 * background, while the hours toggle flips one shared flag that drives both the weekday list and
 * the arrow rotation.
 */
package com.yahoo.mobile.client.share.search.ui.contentfragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yahoo.mobile.client.android.resources.ResourceIds;
import com.yahoo.mobile.client.share.search.data.LocalData;
import com.yahoo.mobile.client.share.search.interfaces.IImageLoadListener;
import com.yahoo.mobile.client.share.search.interfaces.IImageLoader;
import com.yahoo.mobile.client.share.search.settings.SearchSettings;
import com.yahoo.mobile.client.share.search.ui.view.RatingView;
import com.yahoo.mobile.client.share.search.util.ActivityUtils;
import com.yahoo.mobile.client.share.search.util.LocalVerticalUtils;
import com.yahoo.mobile.client.share.search.util.StringUtils;
import com.yahoo.mobile.client.share.search.util.TypefaceUtils;
import com.yahoo.mobile.client.share.search.util.UrlUtils;

import java.util.ArrayList;

public class LocalPreviewFragment extends Fragment {
    private static final String TAG = LocalPreviewFragment.class.getSimpleName();
    /**
     * Prefix for the directions intent; the address and city are appended after it unencoded,
     * separated by a comma.
     */
    private static final String GOOGLE_MAPS_URL = "http://maps.google.com/?q=";

    // Extra bundle keys
    private static final String EXTRA_LOCAL_SEARCH_DATA = "localdataitem";
    /**
     * Both keys are used for the arguments bundle and for the saved-state bundle, and
     * EXTRA_LOCAL_SEARCH_DATA is also the extra name under which sendPlace returns the item to the
     * host activity.
     */
    private static final String EXTRA_HAS_SHARE_BUTTON = "local_share_boolean";


    /**
     * Fraction of the scroll offset by which the header picture is moved up, so it moves slower
     * than the content: a scroll of 200 px shifts it by -80 px.
     */
    private static final double PARALLAX_SCROLL_SPEED = 0.4;

    private View mRootView;

    private ImageView mPicture;
    private TextView mTitle;
    private RatingView mRating;
    private ImageView mReviewSource;
    private TextView mType;
    private TextView mIsopen;
    private TextView mDistance;
    private TextView mAddress;
    private TextView mAddress2;
    private TextView mNoOfReviews;
    private TextView mHoursText;
    private TextView mTodayHoursText;
    private TextView mHours;
    private LinearLayout hoursLayout;
    private TextView mMonHours;
    private TextView mTueHours;
    private TextView mWedHours;
    private TextView mThuHours;
    private TextView mFriHours;
    private TextView mSatHours;
    private TextView mSunHours;
    private TextView mHoursToggle;
    private TextView mLocalSymbolicPrice;
    private TextView mDotSeparator;
    private TextView mViewMore;
    private TextView mWebText;
    private TextView mWeburl;
    private Button mCall;
    private Button mDirections;
    private Button mMenu;
    private View shareView;
    private IImageLoader imageLoader;

    /**
     * Assigned only in restoreFromArguments and read by populateViewContent and every click
     * listener; populateViewContent fills nothing when it is null.
     */
    private LocalData mLocalSearchData;
    private View mMetadata;

    private ScrollView mScrollView;
    /**
     * True while the weekday hours list is expanded; flipped after each toggle click. It is not
     * written to the saved state, so a recreated fragment starts with false again.
     */
    private boolean mMovedUp = false;
    private LinearLayout mHoursToggleContainer;

    /**
     * Decides in onCreateView whether the share view gets a listener or is hidden.
     */
    private boolean mShowShareButton = false;

    /**
     * Last vertical offset handled by ScrollViewListener, so callbacks that report no change in
     * getScrollY are skipped.
     */
    private int previousScrollY = 0;

    @Override
    public void onCreate(Bundle aSavedInstanceState) {
        super.onCreate(aSavedInstanceState);
        // Runs before onCreateView, so the item and the share flag are already set when the view
        // is populated.
        restoreFromArguments(aSavedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are saved here so that restoreFromArguments reads them from this bundle, not
        // from the arguments, after recreation.
        outState.putParcelable(EXTRA_LOCAL_SEARCH_DATA, mLocalSearchData);
        outState.putBoolean(EXTRA_HAS_SHARE_BUTTON, mShowShareButton);
    }

    /**
     * Arguments are read only on a first creation. When a saved state bundle exists, the data and
     * the share flag are read from it instead.
     */
    private void restoreFromArguments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            if (args != null) {
                mLocalSearchData = args.getParcelable(EXTRA_LOCAL_SEARCH_DATA);
                // getBoolean returns false when the key is absent, so the share view is hidden
                // unless the caller sets the flag.
                mShowShareButton = args.getBoolean(EXTRA_HAS_SHARE_BUTTON);
            }
        } else {
            mLocalSearchData = savedInstanceState.getParcelable(EXTRA_LOCAL_SEARCH_DATA);
            mShowShareButton = savedInstanceState.getBoolean(EXTRA_HAS_SHARE_BUTTON);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the returned view is added to the container by the
        // fragment machinery, not here.
        mRootView = inflater.inflate(ResourceIds.Layout.yssdk_local_preview, container, false);

        mMetadata = mRootView.findViewById(ResourceIds.Id.local_metadata);
        // init views
        mPicture = (ImageView) mRootView.findViewById(ResourceIds.Id.local_detail_image);
        mPicture = (ImageView) mRootView.findViewById(ResourceIds.Id.local_detail_image);
        mTitle = (TextView) mRootView.findViewById(ResourceIds.Id.local_title);
        mRating = (RatingView) mRootView.findViewById(ResourceIds.Id.local_rating);
        mReviewSource = (ImageView) mRootView.findViewById(ResourceIds.Id.local_review_source);
        mIsopen = (TextView) mRootView.findViewById(ResourceIds.Id.local_isopen);
        mDistance = (TextView) mRootView.findViewById(ResourceIds.Id.local_distance);
        mAddress = (TextView) mRootView.findViewById(ResourceIds.Id.local_address1);
        mAddress2 = (TextView) mRootView.findViewById(ResourceIds.Id.local_address2);
        mType = (TextView) mRootView.findViewById(ResourceIds.Id.local_type);
        mHoursText = (TextView) mRootView.findViewById(ResourceIds.Id.local_hours_textView);
        mHours = (TextView) mRootView.findViewById(ResourceIds.Id.local_hours);
        hoursLayout = (LinearLayout) mRootView.findViewById(ResourceIds.Id.local_hours_full);
        mHoursToggleContainer = (LinearLayout) mRootView.findViewById(ResourceIds.Id.local_hours_toggle_container);
        mTodayHoursText = (TextView) mRootView.findViewById(ResourceIds.Id.local_hours_todayTextView);
        mMonHours = (TextView) mRootView.findViewById(ResourceIds.Id.local_monday_hours);
        mTueHours = (TextView) mRootView.findViewById(ResourceIds.Id.local_tuesday_hours);
        mWedHours = (TextView) mRootView.findViewById(ResourceIds.Id.local_wednesday_hours);
        mThuHours = (TextView) mRootView.findViewById(ResourceIds.Id.local_thursday_hours);
        mFriHours = (TextView) mRootView.findViewById(ResourceIds.Id.local_friday_hours);
        mSatHours = (TextView) mRootView.findViewById(ResourceIds.Id.local_saturday_hours);
        mSunHours = (TextView) mRootView.findViewById(ResourceIds.Id.local_sunday_hours);
        mLocalSymbolicPrice = (TextView) mRootView.findViewById(ResourceIds.Id.local_symbolic_price);
        mDotSeparator = (TextView) mRootView.findViewById(ResourceIds.Id.local_dot_separator);
        mWebText = (TextView) mRootView.findViewById(ResourceIds.Id.local_website_textView);
        mWeburl = (TextView) mRootView.findViewById(ResourceIds.Id.local_website);
        mViewMore = (TextView) mRootView.findViewById(ResourceIds.Id.local_view_more);
        mNoOfReviews = (TextView) mRootView.findViewById(ResourceIds.Id.local_review_count);
        mHoursToggle = (TextView) mRootView.findViewById(ResourceIds.Id.local_hours_toggle);
        mMenu = (Button) mRootView.findViewById(ResourceIds.Id.local_menu);
        mCall = (Button) mRootView.findViewById(ResourceIds.Id.local_call);
        mDirections = (Button) mRootView.findViewById(ResourceIds.Id.local_directions);

        // The toggle arrow and the send icon text views are both drawn with this icon typeface.
        Typeface typeface = TypefaceUtils.getYahooIconTypeface(getActivity().getApplicationContext());
        mHoursToggle.setTypeface(typeface);
        TextView tv_send = (TextView) mRootView.findViewById(ResourceIds.Id.tv_send_icon);
        tv_send.setTypeface(typeface);

        shareView = mRootView.findViewById(ResourceIds.Id.local_share);
        // Without the flag the share view is set to GONE, so it takes no space and has no
        // listener.
        if (mShowShareButton) {
            shareView.setOnClickListener(new ShareClickListener());
        } else {
            shareView.setVisibility(View.GONE);
        }

        // These are two listener instances, but both flip the same mMovedUp field, so tapping
        // either view keeps the list and the arrow in step.
        mHours.setOnClickListener(new hoursToggleListener());
        mHoursToggleContainer.setOnClickListener(new hoursToggleListener());
        mScrollView = (ScrollView) mRootView.findViewById(ResourceIds.Id.local_scrollView);
        // The observer callback passes no offset, so ScrollViewListener reads
        // mScrollView.getScrollY itself.
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ScrollViewListener());

        imageLoader = SearchSettings.getFactory().getImageLoader(getActivity().getApplicationContext());

        // Starts transparent so the header picture shows behind the action bar; ScrollViewListener
        // turns it black once the content scrolls past the picture.
        getActivity().getActionBar().setBackgroundDrawable(
                getResources().getDrawable(ResourceIds.Drawable.yssdk_transparent_background));

        // Called last because it writes directly into the view fields assigned above.
        populateViewContent();
        return mRootView;
    }
    
    private void populateViewContent() {

    	if (mLocalSearchData != null) {
            // The picture loads asynchronously and loadListener sets it when it is ready; with no
            // URL, the layout's own image stays.
            if (!TextUtils.isEmpty(mLocalSearchData.getPhotourl())) {
                Uri imageLoaderUri = Uri.parse(mLocalSearchData.getPhotourl());
                imageLoader.loadImage(imageLoaderUri, loadListener);
            }
            // The title may hold HTML markup, which Html.fromHtml turns into styled text.
            mTitle.setText(Html.fromHtml(mLocalSearchData.getTitle()));

            if (!TextUtils.isEmpty(mLocalSearchData.getRating())) {
                // The rating icon is chosen only for an exact, case-sensitive source match; an
                // empty rating or any other source leaves mRating as laid out.
                if ("yahoo".equals(mLocalSearchData.getReviewSource())) {
                    LocalVerticalUtils.setYahooRatingIcon(mRating, mLocalSearchData.getRating(), getActivity()
                            .getApplicationContext());
                } else if ("yelp".equals(mLocalSearchData.getReviewSource())) {
                    LocalVerticalUtils.setYelpRatingIcon(mRating, mLocalSearchData.getRating(), getActivity()
                            .getApplicationContext());
                }
            }

            // The red color is set before setIsOpenText receives the open value, so red is the
            // starting color of that text.
            mIsopen.setTextColor(getResources().getColor(ResourceIds.Color.yssdk_local_red));

            String reviewSource = mLocalSearchData.getReviewSource();
            String noOfReviews = mLocalSearchData.getNumberOfReviews();
            // Example: 12 reviews with source "yahoo" gives "12 ", then the yssdk_local_on string,
            // then " Yahoo". For any other source nothing follows the trailing space.
            if ((noOfReviews != null) && (reviewSource != null)) {
                String reviewSourceString = noOfReviews + " "
                        + getActivity().getResources().getString(ResourceIds.String.yssdk_local_on) + " ";
                if (reviewSource.equalsIgnoreCase("yahoo")) {
                    reviewSourceString += StringUtils.capitalizeFirstChar(reviewSource);
                }
                mNoOfReviews.setText(reviewSourceString);
            }
            // This is the only place the source image is made visible, and only for a
            // case-insensitive "yelp" match.
            if ((reviewSource != null) && reviewSource.equalsIgnoreCase("yelp")) {
                mReviewSource.setVisibility(View.VISIBLE);
            }

            String open = mLocalSearchData.getIsopen();
            LocalVerticalUtils.setIsOpenText(mIsopen, open, getActivity().getApplicationContext());

            mType.setText(mLocalSearchData.getType());

            // The raw distance string is followed by a space and the unit string, so "1.2" is
            // shown as "1.2 " plus yssdk_local_mi.
            mDistance.setText(
                mLocalSearchData.getDistance() + " " + getActivity().getResources().getString(ResourceIds.String.yssdk_local_mi));
            mAddress.setText(mLocalSearchData.getAddress());
            // The parts are joined by single spaces with no null checks. City "Springfield", state
            // "IL" and zip "62701" give "Springfield IL 62701", and a null part appears as the
            // text "null".
            String address2 = mLocalSearchData.getCity() + " " + mLocalSearchData.getState() + " "
                    + mLocalSearchData.getZip();
            mAddress2.setText(address2);

            if (!TextUtils.isEmpty(mLocalSearchData.getWebsite())) {
                // cleaning up website
                String website = mLocalSearchData.getWebsite();
                // Only the domain is displayed; WebsiteClickListener still opens the full website
                // value.
                website = UrlUtils.getDomainName(website);
                mWeburl.setText(website);
                mWeburl.setOnClickListener(new WebsiteClickListener());
            } else {
                mWeburl.setVisibility(View.GONE);
                // Both the label and the link are hidden, so no empty website row remains.
                mWebText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mLocalSearchData.getSymbolicPrice())) {
                // The price string must hold a decimal integer, or parseInt throws
                // NumberFormatException. getSymbolicPriceText turns the number into its display
                // text; with no price, only the dot separator is hidden.
                int price = Integer.parseInt(mLocalSearchData.getSymbolicPrice());
                mLocalSymbolicPrice.setText(LocalVerticalUtils.getSymbolicPriceText(price));
            } else {
                mDotSeparator.setVisibility(View.GONE);
            }

            // Hours could be null if data not available
            mHours.setText(LocalVerticalUtils.getFormattedDailyHours(mLocalSearchData.getHours()));
            // Every weekday row is filled even when the summary hours are null; each row shows
            // whatever getFormattedDailyHours returns for that day's value.
            mMonHours.setText(LocalVerticalUtils.getFormattedDailyHours(mLocalSearchData.getMonHours()));
            mTueHours.setText(LocalVerticalUtils.getFormattedDailyHours(mLocalSearchData.getTueHours()));
            mWedHours.setText(LocalVerticalUtils.getFormattedDailyHours(mLocalSearchData.getWedHours()));
            mThuHours.setText(LocalVerticalUtils.getFormattedDailyHours(mLocalSearchData.getThuHours()));
            mFriHours.setText(LocalVerticalUtils.getFormattedDailyHours(mLocalSearchData.getFriHours()));
            mSatHours.setText(LocalVerticalUtils.getFormattedDailyHours(mLocalSearchData.getSatHours()));
            mSunHours.setText(LocalVerticalUtils.getFormattedDailyHours(mLocalSearchData.getSunHours()));

            // When getHours is null, only the summary rows and the toggle arrow are hidden; the
            // weekday rows inside hoursLayout are left as they are.
            if (mLocalSearchData.getHours() == null) {
                mHoursText.setVisibility(View.GONE);
                mHours.setVisibility(View.GONE);
                mHoursToggle.setVisibility(View.GONE);
                mTodayHoursText.setVisibility(View.GONE);
            }

            // All three buttons start hidden, so each one is visible only if its listener is
            // attached below.
            mCall.setVisibility(View.GONE);
            mDirections.setVisibility(View.GONE);
            mMenu.setVisibility(View.GONE);
            ArrayList<TextView> list = new ArrayList<TextView>();
            if (!TextUtils.isEmpty(mLocalSearchData.getPhone())) {
                list.add(mCall);
                mCall.setOnClickListener(new CallButtonListener());
                mCall.setVisibility(View.VISIBLE);
            }
            // The button is shown only when both latitude and longitude are present, although
            // DirectionButtonListener builds its query from the address and city.
            if (!TextUtils.isEmpty(mLocalSearchData.getLat()) && !TextUtils.isEmpty(mLocalSearchData.getLong())) {
                list.add(mDirections);
                mDirections.setOnClickListener(new DirectionButtonListener());
                mDirections.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(mLocalSearchData.getMenuUrl())) {
                list.add(mMenu);
                mMenu.setOnClickListener(new MenuButtonListener());
                mMenu.setVisibility(View.VISIBLE);
            }

            // The first visible button gets no left padding and each later one gets 5 px, since
            // setPadding takes pixels. With only call and menu present, call gets 0 and menu gets
            // 5.
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    list.get(i).setPadding(0, 0, 0, 0);
                } else {
                    list.get(i).setPadding(5, 0, 0, 0);
                }
            }
            // For "yahoo" the view-more link is hidden, for "yelp" it gets a listener, and for any
            // other source it stays as laid out with no listener.
            if ("yahoo".equals(mLocalSearchData.getReviewSource())) {
                mViewMore.setVisibility(View.GONE);
            } else if ("yelp".equals(mLocalSearchData.getReviewSource())) {
                mViewMore.setOnClickListener(new ViewMoreClickListener());
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    /**
     * Callback for the header picture. It locks on this listener object and sets the drawable only
     * when both the URI and the image are non-null.
     */
    private IImageLoadListener loadListener = new IImageLoadListener() {
        @Override
        public void onImageReady(Drawable image, Uri uri) {
            synchronized (this) {
                if (uri != null && image != null) {
                    mPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mPicture.setImageDrawable(image);
                }
            }
        }
        @Override
        public void onImageReady(Drawable image) {
        }
    };

    private class DirectionButtonListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW);
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context, not from an activity.
            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If the address or the city is empty, no intent is started and the click does
            // nothing.
            if (!TextUtils.isEmpty(mLocalSearchData.getAddress()) && !TextUtils.isEmpty(mLocalSearchData.getCity())) {
                webIntent.setData(Uri.parse(GOOGLE_MAPS_URL + mLocalSearchData.getAddress() + ","
                        + mLocalSearchData.getCity()));
                getActivity().getApplicationContext().startActivity(webIntent);
            }
        }
    }

    private class CallButtonListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // With an empty phone the click does nothing. ACTION_DIAL opens the dialer with the
            // number filled in but does not place the call.
            if (!TextUtils.isEmpty(mLocalSearchData.getPhone())) {
                callIntent.setData(Uri.parse("tel:" + mLocalSearchData.getPhone()));
                // if calling from fragment then check if activity is alive
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().getApplicationContext().startActivity(callIntent);
                }
            }
        }
    }

    private class ViewMoreClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            if (!TextUtils.isEmpty(mLocalSearchData.getReadMore())) {
                String readMore = mLocalSearchData.getReadMore();
                // The fixed last argument labels this screen for ActivityUtils.openUrl.
                ActivityUtils.openUrl(getActivity(), readMore, null, "sch_local_screen");

            } else {
                // With no read-more URL, the link hides itself on the first click.
                view.setVisibility(View.GONE);
            }
        }
    }

    private class WebsiteClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW);
            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Opens the full website value, not the domain shown in mWeburl.
            if (!TextUtils.isEmpty(mLocalSearchData.getWebsite())) {
                ActivityUtils.openUrl(getActivity(), mLocalSearchData.getWebsite(), null);

            }
        }
    }

    private class MenuButtonListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW);
            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!TextUtils.isEmpty(mLocalSearchData.getMenuUrl())) {
                ActivityUtils.openUrl(getActivity(), mLocalSearchData.getMenuUrl(), null);

            } else {
                // With no menu URL, the button hides itself on click.
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Callers pass mMovedUp before flipping it. Fill-after on both the set and the rotation keeps
     * the arrow at its end angle, because a view animation does not change the view's own
     * rotation.
     */
    private AnimationSet getRotationAnimation(boolean down) {
        AnimationSet s = new AnimationSet(true);
        s.setFillAfter(true);
        s.setFillEnabled(true);

        // Rotate -180 to 0 if current state open, meaning we are closing
        // Rotate 0 to -180 if current state closed, meaning we are opening

        float fromDegrees = (down) ? -180f : 0f;
        float toDegrees = (down) ? 0f : -180f;
        // Pivots around the arrow's center (0.5 of its width and height), so it turns in place
        // over 300 ms.
        RotateAnimation btnRotateArrow = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        btnRotateArrow.setDuration(300);
        btnRotateArrow.setFillAfter(true);
        s.addAnimation(btnRotateArrow);
        return s;
    }

    private class ScrollViewListener implements ViewTreeObserver.OnScrollChangedListener {

        @Override
        public void onScrollChanged() {
            int scrollY = mScrollView.getScrollY();
            if (scrollY != previousScrollY) {
                previousScrollY = scrollY;
                // The background turns black once the picture's bottom reaches the action bar.
                // With a 600 px picture and a 100 px bar, offsets of 500 and above give black and
                // smaller ones give transparent.
                if (scrollY >= (mPicture.getHeight() - getActivity().getActionBar().getHeight())) {
                    getActivity().getActionBar().setBackgroundDrawable(
                            getResources().getDrawable(ResourceIds.Drawable.yssdk_black_background));
                } else {
                    getActivity().getActionBar().setBackgroundDrawable(
                            getResources().getDrawable(ResourceIds.Drawable.yssdk_transparent_background));
                }
                // The picture is moved up by 0.4 of the offset, so a 250 px scroll gives a
                // translation of -100 px.
                mPicture.setTranslationY((float) (-scrollY * PARALLAX_SCROLL_SPEED));
            }
        }
    }

    private class hoursToggleListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // When expanded, the weekday list is hidden and the arrow rotates from -180 back to 0;
            // when collapsed, the list is shown and the arrow rotates from 0 to -180.
            if (mMovedUp) {
                hoursLayout.setVisibility(View.GONE);
                AnimationSet rotateDown = getRotationAnimation(mMovedUp);
                mHoursToggle.startAnimation(rotateDown);
            } else {
                hoursLayout.setVisibility(View.VISIBLE);
                AnimationSet rotateUp = getRotationAnimation(mMovedUp);
                mHoursToggle.startAnimation(rotateUp);
            }
            // Flipped only after the animation starts, so getRotationAnimation sees the state from
            // before this click.
            mMovedUp = !mMovedUp;

        }
    }

    private class ShareClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            // Shares by handing the item back to the host with RESULT_OK; the host activity then
            // finishes.
            sendPlace(Activity.RESULT_OK);
        }
    }

    /**
     * Puts the item under EXTRA_LOCAL_SEARCH_DATA, sets it as the activity result and finishes the
     * activity, so the caller receives it in its result callback. The fragment must still be
     * attached, since getActivity is called twice.
     */
    private void sendPlace(int resultCode) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_LOCAL_SEARCH_DATA, mLocalSearchData);
        getActivity().setResult(resultCode, intent);
        getActivity().finish();
    }
}
