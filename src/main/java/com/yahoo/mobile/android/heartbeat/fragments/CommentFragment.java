/*
 * Shows the comments on one answer and lets the user post a new one, with at most one image
 * attachment, acting as the view for CommentStreamViewModel. The view model owns the comment list.
 * This fragment builds its adapter on that same list, and the CommentStreamView callbacks tell it
 * when items are replaced, inserted or prepended, while removePost edits the list directly. While
 * the fragment is resumed, a Timer asks the view model for newer comments every five seconds on
 * the timer's own thread; onPause cancels it. The view model is serialized in onSaveInstanceState
 * and re-initialized rather than rebuilt in onCreateView, so newInstance must supply the arguments
 * before the first onCreate.
 */
package com.yahoo.mobile.android.heartbeat.fragments;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.util.SlideAnimator;
import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.actions.PostOptionsHandler;
import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;
import com.yahoo.mobile.android.heartbeat.compose.CommentAdapter;
import com.yahoo.mobile.android.heartbeat.model2.Screen;
import com.yahoo.mobile.android.heartbeat.binding2.CommentStreamFragmentBinding;
import com.yahoo.mobile.android.heartbeat.fragments.dialogs.CommunityRulesDialogFragment;
import com.yahoo.mobile.android.heartbeat.model.ModerationAction;
import com.yahoo.mobile.android.heartbeat.model.ObjectType;
import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;
import com.yahoo.mobile.android.heartbeat.navigation.Startable;
import com.yahoo.mobile.android.heartbeat.navigation.Validator;
import com.yahoo.mobile.android.heartbeat.photos.ImagePreviews;
import com.yahoo.mobile.android.heartbeat.recyclerview.EndlessScrollListener;
import com.yahoo.mobile.android.heartbeat.swagger.model.Answer;
import com.yahoo.mobile.android.heartbeat.swagger.model.Comment;
import com.yahoo.mobile.android.heartbeat.util.ActivityUtils;
import com.yahoo.mobile.android.heartbeat.util.KeyboardUtils;
import com.yahoo.mobile.android.heartbeat.util.NetworkUtils;
import com.yahoo.mobile.android.heartbeat.util.SharedPrefStore;
import com.yahoo.mobile.android.heartbeat.util.SnackbarUtils;
import com.yahoo.mobile.android.heartbeat.viewmodel.CommentStreamViewModel;
import com.yahoo.mobile.android.heartbeat.views.BackAwareEditText;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class CommentFragment extends BasePostCreationFragment implements Validator, ActivityLauncher,
        Startable, CommentStreamViewModel.CommentStreamView {

    private CommentStreamFragmentBinding binding;

    private CommentStreamViewModel viewModel;

    /**
     * Must be non-null by onResume and by the first send click, since both call getId on it
     * without a check.
     */
    private Answer answer;
    private String commentId;
    private CommentAdapter commentAdapter;
    private PostOptionsHandler commentActionHandler;

    @Inject
    private SharedPrefStore mSharedPrefStore;

    private int position;
    private boolean openKeyboard;
    /**
     * onResume creates a new Timer each time because a cancelled Timer cannot schedule again; the
     * field is null while the fragment is paused.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;

    //Whether the keyboard layout is currently shown for the comment edit text.
    private Boolean keyboardShown = false;

    //Flag denoting if a comment was added
    private boolean commentAdded = false;

    /**
     * The recycler's scroll setup calls this back to page in older comments; the call is ignored
     * until a view model exists.
     */
    private EndlessScrollListener.EndlessScrollCallback scrollListener =
            new EndlessScrollListener.EndlessScrollCallback() {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    if (viewModel != null) {
                        // get older comments
                        viewModel.loadOlderComments();
                    }
                }

            };

    private View.OnClickListener sendClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AnalyticsTracker.trackComposeCommentDone(answer.getId());
            // The text is trimmed, so leading and trailing spaces are dropped; the current
            // selectedUris go with it and are cleared later in onPostDispatched.
            postComment(binding.commentEditText.getText().toString().trim());
        }
    };

    private final BackAwareEditText.BackPressedListener backPressedListener =
            new BackAwareEditText.BackPressedListener() {

                @Override
                public void onBackPressed(BackAwareEditText v) {
                    hideKeyboard();
                }

            };

    private TextWatcher inputTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Empty text disables send only when no attachment is selected, so a comment made only
            // of an image stays sendable; for example, deleting the last character while one URI
            // is selected leaves the button enabled.
            if (s.length() > 0) {
                enableSendButton();
            } else {
                if (CommentFragment.this.selectedUris.size() == 0) {
                    disableSendButton();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };

    /**
     * Packs the arguments that onCreate reads back; pos is passed on to the view model, and
     * openKeyboard decides in onViewCreated whether the keyboard opens at once.
     */
    public static CommentFragment newInstance(Answer answer, String commentId, boolean
            openKeyboard, int pos) {
        CommentFragment fragment = new CommentFragment();
        Bundle args = new Bundle();
        args.putSerializable("answer", answer);
        args.putString("commentId", commentId);
        args.putInt("pos", pos);
        args.putBoolean("openKeyboard", openKeyboard);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation every value, including the serialized view model, comes from the saved
        // state instead of the arguments; on first creation viewModel stays null here and is built
        // in onCreateView.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getArguments();
        }
        if (bundle != null) {
            answer = (Answer) bundle.getSerializable("answer");
            commentId = bundle.getString("commentId");
            viewModel = (CommentStreamViewModel) bundle.getSerializable("viewModel");
            position = bundle.getInt("pos");
            openKeyboard = bundle.getBoolean("openKeyboard", false);
        }

        commentActionHandler = new PostOptionsHandler(this, this, Screen.COMMENTS);
        // The rules dialog is shown on each creation until the shared preference reports it as
        // shown; nothing in this fragment sets that flag.
        if (!mSharedPrefStore.isCommunityRulesScreenShown()) {
            showCommunityRules();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (viewModel != null) {
            outState.putSerializable("viewModel", viewModel);
        }
        if (answer != null) {
            outState.putSerializable("answer", answer);
        }
        if (commentId != null) {
            outState.putSerializable("commentId", commentId);
        }
    }

    private void showCommunityRules() {
        CommunityRulesDialogFragment.newInstance().show(getActivity().getSupportFragmentManager(),
                "communityRulesFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_comment_stream,
                container, false);

        // A restored view model keeps its state but is bound again to the new context and to this
        // fragment as its view.
        if (viewModel == null) {
            viewModel = new CommentStreamViewModel(getContext(), this, answer, this, position);
        } else {
            viewModel.initialize(getContext(), this, answer, this, position);
        }

        binding.setViewModel(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The adapter is built on the view model's comment list. removePost removes from that list
        // and then notifies the adapter with the same index.
        commentAdapter = new CommentAdapter(getContext(), viewModel.getComments(),
                commentActionHandler);

        // reverseLayout true draws adapter index 0 at the bottom edge of the list, next to the
        // comment input.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, true);
        layoutManager.setStackFromEnd(true);

        binding.protoRecyclerView.setAdapter(commentAdapter);
        binding.protoRecyclerView.setupListeners(null,
                null,
                scrollListener,
                layoutManager
        );

        binding.postButton.setOnClickListener(sendClickListener);

        binding.commentEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommentFragment.this.showKeyboard();
            }

        });

        // Starts disabled; this also removes the click listener set a few lines above, so the
        // button does nothing until enableSendButton reattaches it.
        disableSendButton();

        binding.commentEditText.setBackPressedListener(backPressedListener);
        binding.commentEditText.addTextChangedListener(inputTextWatcher);

        // When opening straight into typing, the soft keyboard is requested and the header
        // collapsed, and then focus is cleared from the edit text.
        if (openKeyboard) {
            KeyboardUtils.showKeyboard(binding.commentEditText, getContext());
            showKeyboard();
            binding.commentEditText.clearFocus();

        } else {
            binding.addCommentLayout.setFocusableInTouchMode(true);
            KeyboardUtils.hideKeyboard(binding.commentEditText, getContext());
        }

        setupToolbar(v);

        reloadComments();

        // imagePreviews comes from the superclass through createImagePreviews and is limited to
        // one attachment here.
        if (imagePreviews != null) {
            imagePreviews.setCapacity(1);
        }
    }

    /**
     * keyboardShown lets the 150 ms header collapse run only on a hidden-to-shown change, and
     * hideKeyboard mirrors it with an expand, so repeated taps or back presses don't animate
     * twice.
     */
    private void showKeyboard() {

        if (!keyboardShown) {
            SlideAnimator.collapse(binding.headerAnswerContainer, 150, false, null);
        }

        keyboardShown = true;
    }

    private void hideKeyboard() {
        if (keyboardShown) {
            SlideAnimator.expand(binding.headerAnswerContainer, 150, false, null);
        }

        keyboardShown = false;
    }

    /**
     * Enable the send button
     */
    private void enableSendButton() {
        // Both methods swap the click listener as well as the enabled flag and alpha, so whether a
        // click sends does not rest on the enabled flag alone.
        TextView sendButton = binding.postButton;
        if (sendButton != null) {
            sendButton.setOnClickListener(sendClickListener);
            sendButton.setAlpha(1);
            sendButton.setEnabled(true);
        }
    }

    /**
     * Disable the send button
     */
    private void disableSendButton() {
        TextView sendButton = binding.postButton;
        if (sendButton != null) {
            sendButton.setOnClickListener(null);
            sendButton.setAlpha(0.5F);
            sendButton.setEnabled(false);
        }
    }

    @Override
    protected ImagePreviews createImagePreviews(View v) {
        return (ImagePreviews) v.findViewById(R.id.image_preview);
    }

    private void setupToolbar(View v) {
        setupToolbar(v, getString(R.string.hb_comments));
        enableHomeButton();
    }

    private void loadComments() {
        viewModel.loadAnswerComments();
    }

    private void refreshComments(boolean bypassCache) {
        viewModel.loadNewerComments(bypassCache);
    }

    /**
     * True only when the last visible adapter position equals itemCount exactly.
     * notifyItemsPrepended passes count - 1, so for 3 new items it checks whether position 2 is
     * the last one visible. The method returns false if no layout manager is set yet.
     */
    private boolean isLastPositionVisible(int itemCount) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.protoRecyclerView
                .getLayoutManager();
        if (layoutManager != null) {
            return layoutManager.findLastVisibleItemPosition() == itemCount;
        }
        return false;
    }

    /**
     * Stream loaded, scroll the list back to its start
     */
    @Override
    public void onStreamLoaded() {
        scrollRecyclerToTop(binding.protoRecyclerView);
    }

    public void reloadComments() {
        loadComments();
    }

    /** A text comment is on its way: show the sending state until the view model hides it. */
    @Override
    public void showCommentPending() {
        showSendingState();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.setCurrentPage("answer_detail");
        AnalyticsTracker.trackPageViewDetail(answer.getId());
        // The timer started here is stopped in onPause, so polling runs only while the fragment is
        // resumed.
        startRefreshTimer();
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopRefreshTimer();
        hideKeyboard();
    }

    /**
     * @param requestCode code passed by startActivityForResult()
     * @param resultCode result code which indicates success or failure
     * @param data the Intent returned by the Activity or null if none
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 and 2 only enable send on success; any other result leaves the button as
        // it was.
        switch (requestCode) {
            case 1:
            case 2:
                if ((resultCode == Activity.RESULT_OK)) {
                    enableSendButton();
                }
                break;
            // On success, the flagged comment's id is read from the result extra and the comment
            // is removed locally, and the confirmation appears only if that id was found in the
            // list; any other result shows the flag error.
            case 105:
                if ((resultCode == Activity.RESULT_OK)) {
                    String id = data.getStringExtra("commentId");
                    if (removePost(id, ObjectType.COMMENT, ModerationAction.FLAG)) {
                        SnackbarUtils.showSnackbar(getView(), R.string.hb_comment_flagged);
                    }
                } else {
                    SnackbarUtils.showSnackbar(getView(), R.string.hb_error_flag_comment);
                }
                break;
            // A successful edit reloads the whole stream through the view model instead of
            // patching the one item.
            case 109:
                if ((resultCode == Activity.RESULT_OK)) {
                    reloadComments();
                    SnackbarUtils.showSnackbar(getView(), R.string.hb_edit_success);
                } else {
                    SnackbarUtils.showSnackbar(getView(), R.string.hb_edit_canceled);
                }
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_comment_stream_fragment, menu);
    }

    private void postComment(String commentText) {
        viewModel.postComment(commentText, selectedUris);
    }

    /**
     * Clears the pending attachments and records that a comment was posted; handleBackPressed()
     * reports this to the caller.
     */
    @Override
    public void onPostDispatched() {
        // Once the view model has taken the post, this empties the shared attachment list and the
        // preview views and sets the flag that handleBackPressed returns.
        selectedUris.clear();
        imagePreviews.removeAllViews();

        commentAdded = true;
    }

    @Override
    public void showSendingState() {

        // Views may be touched only on the main thread, so the Looper comparison clears the text
        // directly when already on it and otherwise posts the same change to it.
        boolean isMainThread = (Looper.myLooper() == Looper.getMainLooper());

        if (isMainThread) {
            binding.commentEditText.setText("");

        } else {
            mExecutorUtils.postToMain(new Runnable() {

                @Override
                public void run() {
                    binding.commentEditText.setText("");
                }

            });
        }
    }

    private void startRefreshTimer() {
        refreshTimer = new Timer();
        createRefreshTask();
        // The first refresh runs after 5 seconds and then every 5 seconds on the Timer thread, not
        // the main thread.
        refreshTimer.schedule(refreshTask, 5000, 5000);
    }

    private void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * Each start needs a fresh TimerTask because a TimerTask can be scheduled only once.
     */
    public void createRefreshTask() {
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                refreshComments(false);
            }
        };
    }

    @Override
    public boolean removePost(String objectId, ObjectType type, ModerationAction action) {
        // Searches the view model's own list by id. The first match is removed and the adapter is
        // notified at the same index; for example, a match at index 2 of 5 removes item 2 and
        // notifies position 2. Returning straight after the removal means the for-each iterator
        // never advances over the changed list. A null objectId or no match returns false and
        // changes nothing.
        List<Comment> commentsList = viewModel.getComments();
        if (commentsList != null) {
            int i = 0;
            for (Comment comment : commentsList) {
                if (comment != null && comment.getId() != null && comment.getId().equals
                        (objectId)) {
                    commentsList.remove(i);
                    if (commentAdapter != null) {
                        commentAdapter.notifyItemRemoved(i);
                    }
                    return true;
                }
                i++;
            }
        }
        return false;
    }

    @Override
    public void showComments(List<Comment> comments) {
        // Hands the adapter a whole new list; partial changes arrive through the two notify
        // methods below.
        if (commentAdapter != null) {
            commentAdapter.setComments(comments);
        }
    }

    @Override
    public void notifyItemsInserted(List<Comment> comments, int startIndex, int count) {
        if (commentAdapter != null) {
            commentAdapter.notifyItemRangeInserted(startIndex, count);
        }
    }

    @Override
    public void notifyItemsPrepended(List<Comment> comments,
            int index,
            final int count,
            boolean isNewComment) {
        // No adapter notification when count is 0.
        if (commentAdapter != null && count > 0) {
            commentAdapter.notifyItemRangeInserted(index, count);
            // The list goes back to its start only if the earlier last position was visible or the
            // comment is new.
            if (isLastPositionVisible(count - 1) || isNewComment) {
                onStreamLoaded();
            }
        }
    }

    @Override
    public void showError(int messageId, Throwable e) {
        // Error snackbars are anchored to the answer header container rather than to the root
        // view.
        NetworkUtils.showErrorSnackbar(binding.headerAnswerContainer, messageId, e);
    }

    @Override
    public void hideSendingState() {
        // progressItem comes from the superclass, and the edit text cleared by showSendingState is
        // not restored here.
        if (progressItem != null) {
            progressItem.setVisible(false);
        }
    }

    @Override
    public void handleBackPressed() {
        // Always finishes with RESULT_CANCELED, so the caller learns about new comments only from
        // the addedComment boolean extra.
        Intent data = new Intent();
        data.putExtra("addedComment", commentAdded);
        ActivityUtils.finishWithResultIntent(getActivity(), Activity.RESULT_CANCELED, data);
    }

}
