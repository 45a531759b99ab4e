/*
 * Builds the search screen in code: a search bar, a tab strip, and an area where the suggestion
 * list lies over the result pages. The web, image and local pages go to
 * SearchToLinkPagerContainer, and RankingSearchSuggestController fills the list as the user types.
 * A search, started from the keyboard or a picked suggestion, hides the list and loads the query
 * into every page. When a page reports a picked result through IYahooSearchToLinkListener,
 * finishWith records it in the history and returns the bundle. mShowingResults and the list's
 * visibility decide what goBack does.
 */
package com.yahoo.mobile.client.share.search.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yahoo.mobile.client.android.resources.ResourceIds;
import com.yahoo.mobile.client.share.search.data.LocalData;
import com.yahoo.mobile.client.share.search.data.PhotoData;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.WebData;
import com.yahoo.mobile.client.share.search.exceptions.NotAvailableVerticalsException;
import com.yahoo.mobile.client.share.search.interfaces.ILinkableContent;
import com.yahoo.mobile.client.share.search.interfaces.ISearchController;
import com.yahoo.mobile.client.share.search.interfaces.ITabController;
import com.yahoo.mobile.client.share.search.ranking.RankingSearchSuggestController;
import com.yahoo.mobile.client.share.search.suggest.GossipContainer;
import com.yahoo.mobile.client.share.search.suggest.ISuggestContainer;
import com.yahoo.mobile.client.share.search.suggest.SearchSuggestController;
import com.yahoo.mobile.client.share.search.ui.container.SearchPagerContainer;
import com.yahoo.mobile.client.share.search.ui.container.SearchScrollableTabView;
import com.yahoo.mobile.client.share.search.ui.container.SearchToLinkPagerContainer;
import com.yahoo.mobile.client.share.search.ui.contentfragment.IYahooSearchToLinkListener;
import com.yahoo.mobile.client.share.search.ui.contentfragment.ShareImageContentFragment;
import com.yahoo.mobile.client.share.search.ui.contentfragment.ShareLocalContentFragment;
import com.yahoo.mobile.client.share.search.ui.contentfragment.ShareWebContentFragment;
import com.yahoo.mobile.client.share.search.ui.view.SearchViewHolder;
import com.yahoo.mobile.client.share.search.util.SearchUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Search-to-link: the user types a query (with suggestions), searches the web, images or places,
 * and picks one result, which is handed back as the result extra "share_bundle":
 * {type (TYPE_WEB, TYPE_IMAGE, TYPE_LOCAL), source_url}.
 */
public class SearchToLinkActivity extends FragmentActivity
        implements IYahooSearchToLinkListener, ISearchController, ITabController {

    /**
     * Callers read the returned bundle's "type" int as one of these codes.
     */
    public static final String EXTRA_SHARE_BUNDLE = "share_bundle";
    public static final int TYPE_WEB = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_LOCAL = 3;

    private static final String EXTRA_IMAGE_PREVIEW = "should_enable_image_preview";
    private static final String EXTRA_WEB_PREVIEW = "should_enable_web_preview";
    private static final String EXTRA_LOCAL_PREVIEW = "should_enable_local_preview";
    private static final String EXTRA_LAUNCH_SUGGESTIONS = "launch_suggestions";
    private static final String EXTRA_COPYRIGHT = "should_show_copyright";

    private SearchViewHolder mSearchViewHolder;
    private ListView mSuggestList;
    private View mResultsView;
    private RankingSearchSuggestController mSuggestController;
    private SearchToLinkPagerContainer mPagerContainer;
    /**
     * True after a search and false while suggestions are up; goBack relies on it.
     */
    private boolean mShowingResults;
    /**
     * Set while search() writes the query into the edit box, so the text watcher does not reopen
     * suggestions for text the code set.
     */
    private boolean mSettingQueryText;
    /**
     * Never null: it starts as the empty query and each search replaces it; finishWith passes it
     * to the history tracker.
     */
    private SearchQuery mQuery = SearchQuery.EMPTY_SEARCH_QUERY;

    /** Builds the intent that opens the screen. */
    public static class IntentBuilder {
        /**
         * Only flags given to a setter are stored; buildIntent copies them into the intent, and
         * any unset key falls back to onCreate's default.
         */
        private final Bundle mExtras = new Bundle();

        public IntentBuilder setImagePreviewEnabled(boolean enabled) {
            mExtras.putBoolean(EXTRA_IMAGE_PREVIEW, enabled);
            return this;
        }

        public IntentBuilder setWebPreviewEnabled(boolean enabled) {
            mExtras.putBoolean(EXTRA_WEB_PREVIEW, enabled);
            return this;
        }

        public IntentBuilder setLocalPreviewEnabled(boolean enabled) {
            mExtras.putBoolean(EXTRA_LOCAL_PREVIEW, enabled);
            return this;
        }

        public IntentBuilder launchSuggestions(boolean launch) {
            mExtras.putBoolean(EXTRA_LAUNCH_SUGGESTIONS, launch);
            return this;
        }

        public IntentBuilder showCopyrightMessage(boolean show) {
            mExtras.putBoolean(EXTRA_COPYRIGHT, show);
            return this;
        }

        public Intent buildIntent(Context context) {
            return new Intent(context, SearchToLinkActivity.class).putExtras(mExtras);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Pages restored after a recreation replace the ones the pager container set up, so they
        // are linked to this screen here.
        if (fragment instanceof ILinkableContent) {
            ((ILinkableContent) fragment).setSearchToLinkListener(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The root is passed only to get the right layout params; the view is not attached until
        // the explicit addView.
        mSearchViewHolder = (SearchViewHolder) inflater.inflate(ResourceIds.Layout.yssdk_searchview_holder, root, false);
        root.addView(mSearchViewHolder);
        SearchScrollableTabView tabs =
                (SearchScrollableTabView) inflater.inflate(ResourceIds.Layout.yssdk_search_pager_tabs_v2, root, false);
        root.addView(tabs);
        FrameLayout content = new FrameLayout(this);
        // Height 0 with weight 1 gives this area all the height left under the search bar and
        // tabs.
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        FrameLayout pages = new FrameLayout(this);
        pages.setId(View.generateViewId());
        content.addView(pages);
        // Added after the pages in the same FrameLayout, so it draws above them, and its white
        // background hides the results while it is visible.
        mSuggestList = new ListView(this);
        mSuggestList.setId(ResourceIds.Id.search_suggest_list);
        mSuggestList.setBackgroundColor(0xFFFFFFFF);
        content.addView(mSuggestList);
        setContentView(root);
        mResultsView = pages;
        mSearchViewHolder.setSearchController(this);

        // One Bundle per page naming its fragment class under KEY_VERTICAL_CLASS; the array sets
        // the page order: web, image, local.
        List<Bundle> pageArgs = new ArrayList<Bundle>();
        for (Class<?> page : new Class<?>[] {ShareWebContentFragment.class, ShareImageContentFragment.class,
                ShareLocalContentFragment.class}) {
            Bundle args = new Bundle();
            args.putString(SearchPagerContainer.KEY_VERTICAL_CLASS, page.getName());
            pageArgs.add(args);
        }
        // If no page is available the container throws, and the screen closes; the return stops
        // the suggestion setup below, which would use the unset container.
        try {
            mPagerContainer = new SearchToLinkPagerContainer(this, intent.getExtras(), getSupportFragmentManager(),
                    pages, mSearchViewHolder, tabs, pageArgs, 0, true,
                    intent.getBooleanExtra(EXTRA_COPYRIGHT, false),
                    intent.getBooleanExtra(EXTRA_WEB_PREVIEW, false),
                    intent.getBooleanExtra(EXTRA_IMAGE_PREVIEW, true),
                    intent.getBooleanExtra(EXTRA_LOCAL_PREVIEW, true),
                    false, this);
        } catch (NotAvailableVerticalsException e) {
            finish();
            return;
        }

        // The suggestion list is fed by a single container, this GossipContainer.
        GossipContainer gossip = new GossipContainer(this, ResourceIds.Layout.yssdk_search_gossip_item);
        mSuggestController = new RankingSearchSuggestController(this, mSuggestList,
                Collections.<ISuggestContainer>singletonList(gossip));
        mSuggestController.setOnSuggestionListener(new SearchSuggestController.OnSuggestionListener() {
            @Override
            public void onSuggestionSearch(String text) {
                // Picking a suggestion searches it at once, marked as SUGGESTION.
                search(text, SearchQuery.SearchQueryAction.SUGGESTION);
            }

            @Override
            public void onSuggestionEdit(String text) {
                // Setting the text fires the watcher, so suggestions reload for the edited text;
                // the cursor goes to the end.
                getSearchEditText().setText(text);
                getSearchEditText().setSelection(text.length());
            }
        });

        getSearchEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing, a suggestion edit and the clear button all refresh the suggestions, but
                // search()'s own write is skipped through the flag.
                if (!mSettingQueryText) {
                    showSuggestions(s.toString());
                }
            }
        });
        getSearchEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers the Enter key from a hardware keyboard; both run a MANUAL
                // search, and returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    search(v.getText().toString(), SearchQuery.SearchQueryAction.MANUAL);
                    return true;
                }
                return false;
            }
        });
        mSearchViewHolder.getClearTextButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty text goes through the watcher, so suggestions reload for "".
                getSearchEditText().setText("");
            }
        });
        // Opens the list for an empty query as soon as the screen appears.
        if (intent.getBooleanExtra(EXTRA_LAUNCH_SUGGESTIONS, false)) {
            showSuggestions("");
        }
    }

    private android.widget.EditText getSearchEditText() {
        return mSearchViewHolder.getSearchEditText();
    }

    private void showSuggestions(String text) {
        // Marks results as hidden, so goBack closes the list first.
        mShowingResults = false;
        mSuggestList.setVisibility(View.VISIBLE);
        mSuggestController.loadQuery(new SearchQuery(new SearchQuery.Builder(text)));
    }

    /** Searches the text on every page and shows the results. */
    public void search(String text, SearchQuery.SearchQueryAction action) {
        mShowingResults = true;
        // The box is written only when the text differs, as with a picked suggestion; the flag is
        // raised around the write and lowered right after, so the watcher skips it.
        if (!text.equals(getSearchEditText().getText().toString())) {
            mSettingQueryText = true;
            getSearchEditText().setText(text);
            getSearchEditText().setSelection(text.length());
            mSettingQueryText = false;
        }
        mSuggestList.setVisibility(View.GONE);
        // Kept in mQuery so finishWith can log the picked result against it.
        mQuery = new SearchQuery(new SearchQuery.Builder(text).setQueryAction(action));
        mPagerContainer.loadQuery(mQuery);
    }

    public SearchToLinkPagerContainer getPagerContainer() {
        return mPagerContainer;
    }

    public RankingSearchSuggestController getSuggestController() {
        return mSuggestController;
    }

    /** Hands the picked result back, and adds it to the search history. */
    private void finishWith(int type, String url, String title) {
        // The history entry is written before the result; the returned bundle carries only the
        // type and URL, and the title goes only to the history.
        SearchUtils.trackHistoryActivity(this, mQuery, url, title);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("source_url", url);
        setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_SHARE_BUNDLE, bundle));
        finish();
    }

    @Override
    public void onYahooWebSelected(WebData data) {
        finishWith(TYPE_WEB, data.getSourceUrl(), data.getTitle());
    }

    @Override
    public void onYahooImageSelected(PhotoData data, int position) {
        // An image returns its original photo URL.
        finishWith(TYPE_IMAGE, data.getOrigPhotoUrl(), data.getTitle());
    }

    @Override
    public void onYahooLocalSelected(LocalData data) {
        // A place without a website gets a map search URL built from its title and address;
        // Uri.encode escapes them, so "Cafe" and "1 Main St" become Cafe%201%20Main%20St.
        String url = data.getWebsite() != null ? data.getWebsite() : "http://maps.google.com/?q="
                + android.net.Uri.encode(data.getTitle() + " " + data.getAddress());
        finishWith(TYPE_LOCAL, url, data.getTitle());
    }

    @Override
    public void goBack() {
        // A fresh screen has the list visible and mShowingResults false, so the first back hides
        // the list; once results show or the list is gone, back closes the screen.
        if (mShowingResults || mSuggestList.getVisibility() == View.GONE) {
            finish();
        } else {
            mSuggestList.setVisibility(View.GONE);
            mShowingResults = true;
        }
    }

    @Override
    public boolean isVoiceSearchAvailable() {
        return false;
    }

    @Override
    public void changeTab(int index) {
        // Forwards the tab change to the pager container.
        mPagerContainer.changeTab(index);
    }
}
