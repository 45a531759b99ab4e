/*
 * Shows user suggestions for mentions in a bottom sheet and writes the chosen user's handle into
 * the editor text. The view inflates its data-bound layout, and onFinishInflate wires a
 * UserSuggestAdapter and the position listener into the recycler view. setUserSuggestViewModel and
 * setBottomSheetBehavior must then be called, because the listener callbacks use both. The view
 * model drives the view through the UserSuggestListener methods, which update the adapter and move
 * the sheet between hidden, collapsed and expanded. Sheet state changes go back to the view model
 * through setExpanded.
 */
package com.yahoo.mobile.android.heartbeat.views;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.adapters.UserSuggestAdapter;
import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;
import com.yahoo.mobile.android.heartbeat.databinding.UserAutoSuggestBinding;
import com.yahoo.mobile.android.heartbeat.listeners.SuggestionEditor;
import com.yahoo.mobile.android.heartbeat.listeners.UserSelectListener;
import com.yahoo.mobile.android.heartbeat.recycler.PositionTracker.PositionListener;
import com.yahoo.mobile.android.heartbeat.swagger.model.User;
import com.yahoo.mobile.android.heartbeat.utils.ErrorReporter;
import com.yahoo.mobile.android.heartbeat.viewmodel.suggestion.UserSuggestionViewModel;
import com.yahoo.uda.yi13n.EventParams;

import java.util.Collections;
import java.util.List;

public class UserAutoCompleteView extends LinearLayout implements UserSuggestionViewModel.UserSuggestListener {

    private UserSuggestAdapter adapter;
    private UserSuggestionViewModel viewModel;
    private UserAutoSuggestBinding binding;
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Fetched again from the view model on each selection, before the text is replaced.
     */
    private SuggestionEditor editor;

    public UserAutoCompleteView(Context context) {
        this(context, null);
    }

    public UserAutoCompleteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserAutoCompleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the inflated views become children of this LinearLayout.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.user_auto_suggest, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Starts empty; items arrive later through setStreamItems.
        adapter = new UserSuggestAdapter(Collections.EMPTY_LIST, getContext(), userSelectListener);
        if (binding != null) {
            binding.recyclerview.setAdapter(adapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            binding.recyclerview.setup(null, null, positionListener, layoutManager);
        }
    }

    /**
     * New suggestions make the view visible and raise the sheet to collapsed, unless the user is
     * dragging it or it is already expanded, so an open sheet is not pulled back down. This needs
     * setBottomSheetBehavior to have been called first.
     */
    @Override
    public void setStreamItems(List<User> list) {
        if (adapter != null) {
            adapter.setItems(list);
            if (getVisibility() == View.GONE) {
                setVisibility(View.VISIBLE);
            }
            if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_DRAGGING &&
                    bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    }

    @Override
    public void onError(int errorMsg, Throwable exception) {
        ErrorReporter.showError(this, errorMsg, exception);
    }

    @Override
    public void onPositionChanged(int pos, int charAt) {
        if (adapter != null) {
            adapter.onPositionChanged(pos, charAt);
        }
    }

    @Override
    public void showSuggestions() {
        if (adapter != null) {
            adapter.showSuggestions();
        }
    }

    @Override
    public void hideSuggestions() {
        if (adapter != null) {
            adapter.hideSuggestions();
        }
    }

    /**
     * Clearing the search needs no action here.
     */
    @Override
    public void onSearchCleared() {

    }

    @Override
    public void dismissSuggestions() {
        if (adapter != null) {
            adapter.clear();
            // setState is only called when the sheet is not already hidden.
            if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        }
    }

    public void setUserSuggestViewModel(UserSuggestionViewModel userSuggestionViewModel) {
        this.viewModel = userSuggestionViewModel;
        if (binding != null) {
            // Passes the view model to the layout so its bound expressions can read it.
            binding.setAutoSuggestViewModel(userSuggestionViewModel);
        }
        if (this.viewModel != null) {
            // Registering this view as the listener routes the view model's callbacks to the
            // methods above.
            this.viewModel.setListener(this);
        }
    }

    public void setBottomSheetBehavior(BottomSheetBehavior bottomSheetBehavior) {
        this.bottomSheetBehavior = bottomSheetBehavior;
        this.bottomSheetBehavior.a(true);
        // The sheet starts hidden until setStreamItems shows suggestions.
        this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        this.bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Expanded reports true, while collapsed or hidden report false; dragging and
                // settling states leave the flag unchanged.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    if (viewModel != null) {
                        viewModel.setExpanded(true);
                    }
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED ||
                        newState == BottomSheetBehavior.STATE_HIDDEN) {
                    viewModel.setExpanded(false);
                }
            }
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
    }

    private final PositionListener positionListener = new PositionListener() {
        @Override
        public void onPositionChanged(final int pos, final int charAt) {
            // Posting defers the work to a later pass of the UI thread's message queue instead of
            // running it inside the recycler's callback. It hides the suggestions and forwards the
            // same pos and charAt to the view model.
            UserAutoCompleteView.this.post(new Runnable() {
                @Override
                public void run() {
                    hideSuggestions();
                    viewModel.onPositionChanged(pos, charAt);
                }
            });
        }
    };

    private final UserSelectListener userSelectListener = new UserSelectListener() {
        @Override
        public void onUserSelected(User user) {
            if (viewModel != null) {
                // Tracking user mention selected
                EventParams eventParams = new EventParams();
                // Logged before the null checks below, so the event is recorded even when no sheet
                // behaviour is set.
                eventParams.put("searchQuery", viewModel.getSearchQuery());
                AnalyticsTracker.logEvent("user_mention_selected", eventParams);
            }

            if (bottomSheetBehavior == null || viewModel == null) {
                return;
            }
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            editor = viewModel.getEditor();
            if (editor != null && user != null) {
                CharSequence textToPrefix = editor.getText();
                if (textToPrefix != null) {
                    // The query is expected to begin one character after the token start. For
                    // example, with text "hi @jo there" and token start 3, start is 4 and end is
                    // 6, so "jo" is matched ignoring case.
                    int start = viewModel.getTokenStart() + 1;
                    if (viewModel != null && !TextUtils.isEmpty(viewModel.getSearchQuery())) {
                        String curToken = viewModel.getSearchQuery();
                        int end = start + curToken.length();
                        // Replacement only happens if the text still holds the query at that
                        // place; otherwise the text is left alone, although the sheet has already
                        // been hidden.
                        if (textToPrefix.length() >= end &&
                                curToken.equalsIgnoreCase(
                                        textToPrefix.subSequence(start, end).toString())) {
                            CharSequence preCurTok = textToPrefix.subSequence(0, start);
                            CharSequence merge = TextUtils.concat(preCurTok, user.getHandle()).toString();
                            merge = TextUtils.concat(merge, " ");
                            CharSequence postCurTok = textToPrefix.subSequence(end, textToPrefix.length());
                            CharSequence concat = TextUtils.concat(merge, postCurTok).toString();
                            // With handle "john" the example becomes "hi @john  there", and the
                            // cursor is placed at 9, just after the handle and the added space.
                            editor.setText(concat.toString(), merge.toString().length());
                            viewModel.clearSearchQuery();
                        }

                    }
                }

            }
        }
    };
}
