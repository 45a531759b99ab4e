/*
 * Shows emoji reactions in a sectioned grid, with a horizontal strip of section tabs and a search
 * box, and posts the chosen emoji as a reaction to an answer. onCreate reads the answer id from
 * the hosting activity's intent, and onViewCreated binds the views and attaches the search
 * watcher. Each onResume loads the emoji info zipped with the frequently used section, and
 * emojiLoadObserver turns that pair into the section list, the tab strip and the grid adapter.
 * Typing swaps the grid to a single result section, clearing the box restores the full list, and
 * tapping a tab scrolls the grid to that section's header. Tapping an emoji records its use, shows
 * the progress menu item and sends the reaction; on success the activity finishes with the emoji
 * and answer id as its result.
 */
package com.yahoo.mobile.android.heartbeat.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.util.Pair;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.emoji.EmojiAdapter;
import com.yahoo.mobile.android.heartbeat.emoji.EmojiRepository;
import com.yahoo.mobile.android.heartbeat.emoji.EmojiSection;
import com.yahoo.mobile.android.heartbeat.emoji.EmojiSectionSelectionAdapter;
import com.yahoo.mobile.android.heartbeat.model.emojis.Emoji;
import com.yahoo.mobile.android.heartbeat.model.emojis.EmojiCategory;
import com.yahoo.mobile.android.heartbeat.model.emojis.EmojiInfo;
import com.yahoo.mobile.android.heartbeat.network.SwaggerNetworkApi;
import com.yahoo.mobile.android.heartbeat.swagger.api.AnswerApi;
import com.yahoo.mobile.android.heartbeat.swagger.model.NewReaction;
import com.yahoo.mobile.android.heartbeat.util.ActivityUtils;
import com.yahoo.mobile.android.heartbeat.util.SnackbarUtils;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;

/**
 * {@link ReactionsFragment} displays a list of all supported reaction types(emojis).
 */
public class ReactionsFragment extends HuddleBaseFragment {

    /**
     * Supplies the answer API and the scheduler that the add-reaction request subscribes on.
     */
    @Inject private SwaggerNetworkApi mSwaggerNetworkApi;

    /**
     * Loads the emoji info and the frequently used section, builds the section list, and records
     * each emoji tap.
     */
    @Inject private EmojiRepository mEmojiHelper;

    @BindView(R.id.coordinator_layout_container) CoordinatorLayout mCoordinatorLayout;

    @BindView(R.id.reactions_recyclerview) RecyclerView mReactionsRecyclerview;

    @BindView(R.id.reaction_section_recyclerview) RecyclerView mReactionSectionsRecyclerview;

    @BindView(R.id.emoji_search_edittext) EditText mEmojiSearchEditText;

    /**
     * Set in onViewCreated and released in onDestroyView; null before the view exists.
     */
    protected Unbinder unbinder;

    /**
     * Taken from the intent extra "answerId" in onCreate; null when there is no intent or no such
     * extra. It is sent with the reaction request and returned in the result intent.
     */
    private String answerId;

    /**
     * Captured in onPrepareOptionsMenu; until then it is null and showProgressIndicator does
     * nothing.
     */
    protected MenuItem progressMenuItem;

    /**
     * Created on each successful load; null before the first one, so the search watcher leaves the
     * grid alone until then.
     */
    private EmojiAdapter reactionsAdapter;

    /**
     * Full emoji data from the last load; search matches against its emoji list and does nothing
     * while it is null.
     */
    private EmojiInfo emojiInfo;

    private final Paint paint = new Paint();

    /** the number of columns on the grid of reactions */
    private static int reactionSpanCount;

    /** the list of emojis currently being displayed in the RecyclerView*/
    private List<EmojiSection> displayedReactions = Collections.emptyList();

    /*
     * @see Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

        /*
         * Inflate view for this fragment
         */
        return inflater.inflate(R.layout.fragment_reactions, container, false);
    }

    /*
     * @see Fragment#onViewCreated(View, Bundle)
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before the watcher is added, because mEmojiSearchEditText stays null
        // until ButterKnife fills it.
        unbinder = ButterKnife.bind(this, view);
        mEmojiSearchEditText.addTextChangedListener(searchTextWatcher);
        setupToolbar(view, getResources().getString(R.string.hb_reactions_title));
        enableHomeButton();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity's launch intent carries the answer id that the reaction is posted
        // against.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            answerId = intent.getStringExtra("answerId");
        }
        // The field is static, so every instance's onCreate overwrites it. The span lookup built
        // after loading reads it so that a header fills a whole row of this many columns.
        reactionSpanCount = getResources().getInteger(R.integer.REACTIONS_EMOJI_ROW_SPAN_COUNT);
    }

    /*
     * @see Fragment#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts a new load. zipWith waits for both sources and pairs their items, so
        // the observer gets one pair per load, delivered on the main thread where views may be
        // touched.
        subscribe(mEmojiHelper.loadEmojiInfo(getContext())
                .zipWith(mEmojiHelper.loadFrequentlyUsed(
                        getContext().getApplicationContext()), new Func2<EmojiInfo, EmojiSection, Pair<EmojiInfo, EmojiSection>>() {
                    @Override
                    public Pair<EmojiInfo, EmojiSection> call(final EmojiInfo emojiInfo, final EmojiSection recentlyUsedSection) {
                        return new Pair<>(
                                emojiInfo,
                                recentlyUsedSection
                        );
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(emojiLoadObserver));
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }
    /**
     * Receives the zipped load result and builds both adapters from it. A failed load only shows a
     * snackbar and leaves any earlier grid in place.
     */
    private final Observer<Pair<EmojiInfo, EmojiSection>> emojiLoadObserver = new Observer<Pair<EmojiInfo, EmojiSection>>() {

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(final Throwable e) {
            SnackbarUtils.showSnackbar(mReactionsRecyclerview, "Error loading Emoji Data");
        }

        @Override
        public void onNext(final Pair<EmojiInfo, EmojiSection> pair) {
            onEmojiInfoLoaded(pair);
        }

        public void onEmojiInfoLoaded(final Pair<EmojiInfo, EmojiSection> pair) {
            // A null pair leaves every field unchanged.
            if (pair != null) {
                emojiInfo = pair.first;
                // Replaces the list that the search watcher restores when the box is cleared.
                displayedReactions = mEmojiHelper.buildSections(emojiInfo);

                // When present, the frequently used section is inserted at index 0, so both the
                // tabs and the grid start with it; with a null second item only the built sections
                // appear.
                if (pair.second != null) {
                    displayedReactions.add(
                            0, //first section
                            pair.second
                    );
                }

                // The tabs are built from the same section objects as the grid, and
                // sectionClickListener finds a tapped tab's section in the grid by reference.
                setupSections(displayedReactions);

                reactionsAdapter = new EmojiAdapter(displayedReactions, reactionClickListener);

                // The grid has reactionSpanCount columns. The lookup below gives a header every
                // column and each emoji one.
                final GridLayoutManager layoutManager = new GridLayoutManager(
                        getContext(),
                        reactionSpanCount);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(final int position) {
                        // view type 10 is a section header, which spans the whole row
                        return (reactionsAdapter.getItemViewType(position) == 10)
                                ? reactionSpanCount
                                : 1;
                    }
                });

                if (mReactionSectionsRecyclerview != null) {
                    mReactionsRecyclerview.setLayoutManager(layoutManager);
                    mReactionsRecyclerview.setAdapter(reactionsAdapter);
                }
            }
        }
    };

    /**
     * Runs on every text change. Non-empty text shows one section of matches; empty text restores
     * displayedReactions.
     */
    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            if (!TextUtils.isEmpty(s)) {
                final EmojiSection searchResultSection = new EmojiSection(new EmojiCategory());

                // The text is split on single spaces. An emoji matches when any of its keywords
                // contains any term as a substring; for example, "hap cat" matches the keyword
                // "happy" through "hap".
                final String[] searchTerms = s.toString().split(" ");

                // Algorithm for computing search result is as follows -
                // If any emoji has keywords that exactly matches/contains one or more parts of the search term(s),
                // Add it to the search results
                if (emojiInfo != null) {
                    final List<Emoji> emojiList = emojiInfo.getEmojis();
                    emojiLoop:
                    for (final Emoji emoji : emojiList) {
                        for (final String emojiKeyword : emoji.getKeywords()) {
                            for (final String term : searchTerms) {
                                if (emojiKeyword.contains(term)) {
                                    searchResultSection.addEmoji(emoji);
                                    // The labelled continue moves on to the next emoji after its
                                    // first hit, so each emoji is added at most once however many
                                    // keywords or terms match.
                                    continue emojiLoop;
                                }
                            }
                        }
                    }

                    if (reactionsAdapter != null) {
                        // Only the adapter's sections change; displayedReactions is kept so that
                        // clearing the box can bring it back.
                        reactionsAdapter.setSections(Collections.singletonList(searchResultSection));
                        reactionsAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                if (reactionsAdapter != null) {
                    reactionsAdapter.setSections(displayedReactions);
                    reactionsAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void afterTextChanged(final Editable s) {
        }
    };

    @Override
    public void scrollToTop() {
    }

    @Override
    public void reload() {
    }

    /**
     * Fills the horizontal tab strip with one entry per section and reports each tap to
     * sectionClickListener.
     */
    private void setupSections(final List<EmojiSection> sections) {
        final EmojiSectionSelectionAdapter emojiSectionSelectionAdapter = new EmojiSectionSelectionAdapter(
                sections,
                sectionClickListener);
        mReactionSectionsRecyclerview.setAdapter(emojiSectionSelectionAdapter);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mReactionSectionsRecyclerview.setLayoutManager(layoutManager);
    }

    /**
     * Turns a tapped tab into a grid position by adding, for each section before it, one header
     * plus its emoji count. With sections of 8 and 30 emojis, the third section's header sits at 1
     * + 8 + 1 + 30 = 40.
     */
    private final EmojiSectionSelectionAdapter.OnSectionSelectedListener sectionClickListener =
            new EmojiSectionSelectionAdapter.OnSectionSelectedListener() {
                @Override
                public void onSectionSelected(final EmojiSection section, final int position) {
                    if (mReactionsRecyclerview != null) {
                        int i = 0;
                        for (final EmojiSection currentSection : reactionsAdapter.getSections()) {
                            // Matching is by reference, not by equals. If the tapped section is
                            // not in the adapter's current list, as while search results are
                            // shown, i ends at the total item count.
                            if (currentSection == section) {
                                break;
                            } else {
                                i++; // header position occupies 1 space
                                i += currentSection.getEmojiCount(); // emoji positions occupy N spaces
                            }
                        }
                        final RecyclerView.LayoutManager layoutManager = mReactionsRecyclerview.getLayoutManager();
                        // GridLayoutManager extends LinearLayoutManager, so the check passes for
                        // the grid, and the header is placed 20 pixels below the top edge.
                        if (layoutManager instanceof LinearLayoutManager) {
                            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(i, 20);
                        }
                    }
                }
            };

        /**
         * Handles an emoji tap. It records the emoji, shows progress, sends the reaction on the
         * API scheduler, and handles the outcome on the main thread.
         */
        private final EmojiAdapter.EmojiClickListener reactionClickListener = new EmojiAdapter.EmojiClickListener() {
            @Override
            public void onEmojiClicked(final Emoji emoji, final int position) {
                if (emoji != null) {
                    mEmojiHelper.recordEmojiUsage(emoji);
                    showProgressIndicator();
                    final Observer<Void> addReactionObserver = new Observer<Void>() {
                        @Override
                        public void onCompleted() {
                            // No-op
                        }

                        @Override
                        public void onError(final Throwable e) {
                            // The view may already be unbound when the request fails, and the
                            // snackbar needs a view to attach to.
                            if (mReactionsRecyclerview == null) {
                                return;
                            }
                            SnackbarUtils.showSnackbar(mReactionsRecyclerview, R.string.hb_add_reaction_failed);
                        }

                        @Override
                        public void onNext(final Void respondents) {
                            onReactionAdded(respondents);
                        }

                        // On success it returns the emoji content, emoji name and answer id with
                        // RESULT_OK and finishes the activity. A detached fragment returns without
                        // setting any result.
                        public void onReactionAdded(final Void response) {
                            final Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            Intent intent = new Intent();
                            intent.putExtra("emoji", emoji.getContent());
                            intent.putExtra("emoji_name", emoji.getName());
                            intent.putExtra("answerId", answerId);
                            activity.setResult(Activity.RESULT_OK, intent);
                            ActivityUtils.finishActivity(activity);
                        }
                    };

                    // The request body carries only the emoji content; the answer is identified by
                    // answerId.
                    AnswerApi answerApi = mSwaggerNetworkApi.getAnswerApi();
                    NewReaction newReaction = new NewReaction();
                    newReaction.setEmoji(emoji.getContent());
                    answerApi.addReactionByAnswerId(answerId, newReaction)
                            .subscribeOn(mSwaggerNetworkApi.getScheduler())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(addReactionObserver);
                }
            }
        };

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_reactions_fragment, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The result is true for home, which backs out of the screen; any other item defers to the
        // base class's answer.
        boolean handled = true;

        // handle button activities
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Kept so that an emoji tap can make the progress item visible.
        progressMenuItem = menu.findItem(R.id.action_progress);
    }

    private void showProgressIndicator() {
        if (progressMenuItem != null) {
            progressMenuItem.setVisible(true);
        }
    }
}
