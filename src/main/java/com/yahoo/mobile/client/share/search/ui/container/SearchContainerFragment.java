package com.yahoo.mobile.client.share.search.ui.container;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.ui.contentfragment.ContentFragment;

import java.util.ArrayList;

/**
 * Base class for Search Container UI component.<br>
 *
 */

public abstract class SearchContainerFragment extends Fragment implements
        ISearchContainer {

    /** The event listener for this search container */
    protected SearchContainerEventListener mEventListener;

    /** The header view to be shown above the content */
    protected View mHeaderView;

    /** The footer view to be shown below the content */
    private View mFooterView;

    /** The container of the ContentFragments */
    protected ViewGroup mContentContainer;


    /**
     * List of {@link ContentFragment} instances managed by this SearchContainer
     */
    protected ArrayList<ContentFragment> mFragments =
            new ArrayList<>();


    /**
     * Loads a {@link SearchQuery} into the SearchContainer and its content
     * fragments.
     * @param query The {@link SearchQuery} object to be loaded
     */
    public abstract void loadQuery(SearchQuery query);


    /**
     * Sets the {@link ContentFragment} so that its view is displayed to the
     * user. The {@link ContentFragment} should have already been inserted into
     * the SearchContainer.
     *
     * @param cf The {@link ContentFragment} instance to show.
     */
    public abstract boolean showContent(ContentFragment cf);


    /**
     * Hook for inserting a {@link ContentFragment} into this SearchContainer
     * at the given position. Does nothing by default.
     *
     * @param index The position at which to insert the new ContentFragment.
     * @param cf The ContentFragment to be inserted.
     */
    public void insertContentFragment(int index, ContentFragment cf) {

    }


    /**
     * Gets the {@link ContentFragment} at an existing location within the
     * receiver's list of ContentFragments.
     *
     * @param index The position of the ContentFragment to get.
     * @return The ContentFragment at the given position.
     */
    public ContentFragment getContentFragment(int index) {
        // Nothing in this base class adds to mFragments, because the insert and remove hooks are
        // empty, so this throws IndexOutOfBoundsException unless a subclass fills the list; any
        // negative index throws too.
        return mFragments.get(index);
    }


    /**
     * Hook for removing the ContentFragment at the given position.
     * Does nothing by default.
     *
     * @param index The position of the ContentFragment to remove.
     */
    public void removeContentFragment(int index) {

    }


    /* (non-Javadoc)
     * @see com.yahoo.mobile.client.share.search.ui.container.
     *          ISearchContainer#getSearchContainerEventListener()
     */
    @Override
    public SearchContainerEventListener getSearchContainerEventListener() {
        // May return null until a listener has been set, so callers must check before dispatching
        // events.
        return mEventListener;
    }


    /* (non-Javadoc)
     * @see com.yahoo.mobile.client.share.search.ui.container.
     *          ISearchContainer#setSearchContainerEventListener
     *          (com.yahoo.mobile.client.share.search.ui.container.
     *               ISearchContainer.SearchContainerEventListener)
     */
    @Override
    public void setSearchContainerEventListener(
            SearchContainerEventListener eventListener) {
        // Replaces any earlier listener, since only one is held; passing null detaches it.
        mEventListener = eventListener;
    }


    /* (non-Javadoc)
     * @see com.yahoo.mobile.client.share.search.ui.container
     *          .ISearchContainer#getHeaderView()
     */
    @Override
    public View getHeaderView() {
        // Returns null until setHeaderView has been called.
        return mHeaderView;
    }


    /* (non-Javadoc)
     * @see com.yahoo.mobile.client.share.search.ui.container
     *          .ISearchContainer#setHeaderView(android.view.View)
     */
    @Override
    public void setHeaderView(View view) {
        // This only stores the reference and does not add the view to any layout; showHeader and
        // hideHeader act on whatever view was stored last.
        mHeaderView = view;
    }


    /* (non-Javadoc)
     * @see com.yahoo.mobile.client.share.search.ui.container
     *          .ISearchContainer#getFooterView()
     */
    @Override
    public View getFooterView() {
        // Returns null until setFooterView has been called.
        return mFooterView;
    }


    /* (non-Javadoc)
     * @see com.yahoo.mobile.client.share.search.ui.container
     *          .ISearchContainer#setFooterView(android.view.View)
     */
    @Override
    public void setFooterView(View view) {
        // This stores the view without attaching it anywhere, and it is the value getFooterView
        // returns unless that method is overridden.
        mFooterView = view;
    }


    /**
     * Called after a ContentFragment's view has been created.
     * Does nothing by default.
     *
     * @param cf ContentFragment
     */
    public void onContentFragmentViewCreated(final ContentFragment cf) {

    }


    /* (non-Javadoc)
     * @see com.yahoo.mobile.client.share.search.ui.container.
     *          ISearchContainer#showHeader()
     */
    @Override
    public void showHeader() {
        // Throws NullPointerException when mHeaderView is null; setHeaderView must run before this
        // is called.
        mHeaderView.setVisibility(View.VISIBLE);
    }


    /* (non-Javadoc)
     * @see com.yahoo.mobile.client.share.search.ui.container.
     *          ISearchContainer#hideHeader()
     */
    @Override
    public void hideHeader() {
        // GONE rather than INVISIBLE releases the header's layout space, so the content moves up;
        // this throws NullPointerException if no header view was ever set.
        mHeaderView.setVisibility(View.GONE);
    }


    /* (non-Javadoc)
     * @see com.yahoo.mobile.client.share.search.ui.container.ISearchContainer
     *          #showFooter()
     */
    @Override
    public void showFooter() {
        // This goes through getFooterView() instead of reading the private field directly, so a
        // subclass that overrides getFooterView() controls which view is shown; a null return
        // throws here.
        getFooterView().setVisibility(View.VISIBLE);
    }


    /* (non-Javadoc)
     * @see com.yahoo.mobile.client.share.search.ui.container.ISearchContainer
     *          #hideFooter()
     */
    @Override
    public void hideFooter() {
        // GONE frees the footer's layout space; like showFooter, this depends on getFooterView()
        // returning a non-null view.
        getFooterView().setVisibility(View.GONE);
    }
}
