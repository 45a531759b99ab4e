/*
 * Connects the comment stream layout to three view models and two included layouts. The public
 * setters record a dirty bit and request a rebind. The field-change callbacks only record a bit
 * and return true so the base class schedules one. executeBindings later takes and clears those
 * bits under the lock, pushes just the affected values into the views, and then runs the included
 * bindings. Text typed into commentEditText flows back through commentEditTextListener into the
 * stream model's commentText, whose changes return through observable slot 4. Instances come from
 * the static inflate and bind methods, which check the root view's tag first.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.photos.ImagePreviews;
import com.yahoo.mobile.android.heartbeat.util.SuggestionEditor;
import com.yahoo.mobile.android.heartbeat.viewmodel.CommentHeaderViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.CommentStreamViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.suggestion.UserSuggestionViewModel;
import com.yahoo.mobile.android.heartbeat.views.BackAwareEditText;
import com.yahoo.mobile.android.heartbeat.views.UserAutoCompleteView;
import com.yahoo.mobile.android.heartbeat.views.YANRecyclerView;

public class FragmentCommentStreamBinding extends ViewDataBinding {

    /**
     * Describes the two included layouts, at slots 6 and 7, that mapBindings turns into child
     * bindings; it is filled in the static block.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 8 to 14 of the bindings array, for views found by id rather than by a
     * binding tag.
     */
    private static final SparseIntArray sViewsWithIds;

    public final BasicAppbarLayoutBinding appbar;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final LinearLayout commentEditContainer;
    public final BackAwareEditText commentEditText;
    public final LinearLayout commentsEmpty;
    public final CoordinatorLayout coordinatorLayoutContainer;
    public final CoordinatorLayout coordinatorLayoutContainer2;
    public final TextView galleryButton;
    public final AppBarLayout headerAppBarLayout;
    public final ImagePreviews imagePreview;
    public final LinearLayout llAddComment;
    /**
     * Binding of the included header layout at slot 7; it receives mCommentHeader in
     * executeBindings and is invalidated and executed together with this binding.
     */
    private final ItemCommentStreamHeaderBinding mboundView1;
    public final TextView postComment;
    public final YANRecyclerView protoRecyclerview;
    /**
     * Reverse half of the two-way text binding: on each text change it copies the edit text's
     * string into commentStream.commentText, and it does nothing when the stream model or its
     * field is null.
     */
    private android.databinding.InverseBindingListener commentEditTextListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String commentEditTextString = android.databinding.adapters.TextViewBindingAdapter.getTextString(commentEditText);
            CommentStreamViewModel commentStream = mCommentStream;
            if ((commentStream != null ? 1 : 0) != 0) {
                ObservableField<String> commentStreamCommentText = commentStream.commentText;
                if ((commentStreamCommentText == null ? 0 : 1) != 0) {
                    commentStreamCommentText.set(commentEditTextString);
                }
            }
        }
    };
    /**
     * Bit set of pending work: 0x1 suggestion model, 0x2 stream model, 0x4 header model, 0x8
     * appbar, 0x10 commentText field, 0x20 stream property 18, 0x40 full rebind. Starting at -1
     * marks everything dirty until the first executeBindings.
     */
    private long mDirtyFlags = -1L;
    private UserSuggestionViewModel mUserSuggestionViewModel;
    private CommentStreamViewModel mCommentStream;
    private CommentHeaderViewModel mCommentHeader;
    public final UserAutoCompleteView userAutoCompleteView;

    public FragmentCommentStreamBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 5 is the number of observable slots, matching localFieldId 0 to 4 in onFieldChange.
        super(bindingComponent, root, 5);
        // Collects 15 views and included bindings into one array: slots 0 to 5 are tagged views, 6
        // and 7 are the includes, and 8 to 14 are the id lookups from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.appbar = (BasicAppbarLayoutBinding) bindings[6];
        this.collapsingToolbar = (CollapsingToolbarLayout) bindings[1];
        // Views found through a binding tag have that tag cleared once captured; the id-based
        // views at slots 8 to 14 are not touched.
        this.collapsingToolbar.setTag(null);
        this.commentEditContainer = (LinearLayout) bindings[11];
        this.commentEditText = (BackAwareEditText) bindings[4];
        this.commentEditText.setTag(null);
        this.commentsEmpty = (LinearLayout) bindings[2];
        this.commentsEmpty.setTag(null);
        this.coordinatorLayoutContainer = (CoordinatorLayout) bindings[0];
        this.coordinatorLayoutContainer.setTag(null);
        this.coordinatorLayoutContainer2 = (CoordinatorLayout) bindings[8];
        this.galleryButton = (TextView) bindings[14];
        this.headerAppBarLayout = (AppBarLayout) bindings[9];
        this.imagePreview = (ImagePreviews) bindings[12];
        this.llAddComment = (LinearLayout) bindings[13];
        this.mboundView1 = (ItemCommentStreamHeaderBinding) bindings[7];
        this.postComment = (TextView) bindings[5];
        this.postComment.setTag(null);
        this.protoRecyclerview = (YANRecyclerView) bindings[10];
        this.userAutoCompleteView = (UserAutoCompleteView) bindings[3];
        this.userAutoCompleteView.setTag(null);
        setRootTag(root);
        // Forces a first full binding, so every view gets its values before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because every mask tested in executeBindings includes 0x40,
            // so this one bit makes all branches run.
            mDirtyFlags = 0x40L;
        }
        // Included bindings keep their own dirty state, so each is invalidated separately.
        appbar.invalidateAll();
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending work in this binding or in either included binding counts; the lock guards
            // only this binding's own flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (appbar.hasPendingBindings()) {
            return true;
        }
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Routes a variable id to its typed setter; an unknown id returns false so the caller can
        // tell it was not consumed, and a value of the wrong type for a known id fails the cast.
        switch (variableId) {
            case 16 :
                setCommentHeader((CommentHeaderViewModel) variable);
                return true;
            case 17 :
                setCommentStream((CommentStreamViewModel) variable);
                return true;
            case 124 :
                setUserSuggestionViewModel((UserSuggestionViewModel) variable);
                return true;
            default :
                return false;
        }
    }

    public void setUserSuggestionViewModel(UserSuggestionViewModel UserSuggestionViewModel) {
        // Registering in slot 0 replaces any listener on the previous model, so property changes
        // on the new model arrive in onFieldChange with localFieldId 0.
        updateRegistration(0, UserSuggestionViewModel);
        this.mUserSuggestionViewModel = UserSuggestionViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces the change under the same id that setVariable uses (124) before scheduling the
        // rebind; the other two setters follow the same order with their own ids.
        notifyPropertyChanged(124);
        super.requestRebind();
    }

    public UserSuggestionViewModel getUserSuggestionViewModel() {
        return mUserSuggestionViewModel;
    }

    public void setCommentStream(CommentStreamViewModel CommentStreamViewModel) {
        updateRegistration(1, CommentStreamViewModel);
        this.mCommentStream = CommentStreamViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    public CommentStreamViewModel getCommentStream() {
        return mCommentStream;
    }

    public void setCommentHeader(CommentHeaderViewModel CommentHeaderViewModel) {
        updateRegistration(2, CommentHeaderViewModel);
        this.mCommentHeader = CommentHeaderViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public CommentHeaderViewModel getCommentHeader() {
        return mCommentHeader;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; an unknown slot returns false, so
        // no rebind is scheduled.
        switch (localFieldId) {
            case 0 :
                return onChangeUserSuggestionViewModel((UserSuggestionViewModel) object, fieldId);
            case 1 :
                return onChangeCommentStream((CommentStreamViewModel) object, fieldId);
            case 2 :
                return onChangeCommentHeader((CommentHeaderViewModel) object, fieldId);
            case 3 :
                return onChangeAppbar((BasicAppbarLayoutBinding) object, fieldId);
            case 4 :
                return onChangeCommentStreamCommentText((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeUserSuggestionViewModel(UserSuggestionViewModel UserSuggestionViewModel, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeCommentStream(CommentStreamViewModel CommentStreamViewModel, int fieldId) {
        // Field id 0 sets 0x2, which recomputes every value taken from the stream model; id 18
        // sets 0x20, which refreshes only the empty-state visibility. Other ids are ignored.
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            case 18 :
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeCommentHeader(CommentHeaderViewModel CommentHeaderViewModel, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    /**
     * Changes reported by the included appbar binding set 0x8, which keeps hasPendingBindings true
     * until the next executeBindings clears the flags.
     */
    private boolean onChangeAppbar(BasicAppbarLayoutBinding Appbar, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    /**
     * Fires when the ObservableField itself is set, including from commentEditTextListener; bit
     * 0x10 reruns only the text read and setText.
     */
    private boolean onChangeCommentStreamCommentText(ObservableField<String> CommentStreamCommentText, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots the flags and clears them under the lock, so changes that arrive while the
        // views are being updated set fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserSuggestionViewModel userSuggestionViewModel = mUserSuggestionViewModel;
        rx.e_2<android.support.v4.f.h<SuggestionEditor, com.f.a.c.b_2>> suggestions = null;
        int commentFontWeight = 0;
        CommentStreamViewModel commentStream = mCommentStream;
        CommentHeaderViewModel commentHeader = mCommentHeader;
        SuggestionEditor suggestionEditor = null;
        String commentText = null;
        ObservableField<String> commentStreamCommentText = null;
        int commentsEmptyVisibility = 0;
        // Mask 0x43 covers a full rebind, a new stream model or a new suggestion model, which are
        // the three inputs of setSuggestions.
        if ((dirtyFlags & 0x43L) != 0 && userSuggestionViewModel != null) {
            suggestions = userSuggestionViewModel.getSuggestions();
        }
        // 0x73 is the union of every mask below that reads the stream model, so this block is
        // skipped when only the header or the appbar changed.
        if ((dirtyFlags & 0x73L) != 0) {
            if ((dirtyFlags & 0x42L) != 0 && commentStream != null) {
                commentFontWeight = commentStream.commentFontWeight;
            }
            if ((dirtyFlags & 0x43L) != 0 && commentStream != null) {
                suggestionEditor = commentStream.suggestionEditor;
            }
            // 0x52 covers a full rebind, a new stream model or a set on commentText. The field is
            // registered again in slot 4 each time, so the field of a replaced stream model stops
            // reporting; a null field clears the registration and leaves commentText null.
            if ((dirtyFlags & 0x52L) != 0) {
                if (commentStream != null) {
                    commentStreamCommentText = commentStream.commentText;
                }
                updateRegistration(4, commentStreamCommentText);
                if (commentStreamCommentText != null) {
                    commentText = commentStreamCommentText.get();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                // A null stream model counts as not empty, so the empty view is hidden.
                boolean commentStreamEmpty = commentStream != null && commentStream.isEmpty();
                // marks which visibility branch was taken
                if (commentStreamEmpty) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
                // Example: a change to stream property 18 sets only 0x20, so the 0x73 and 0x62
                // checks pass and isEmpty is read again, and of the view updates below only
                // setVisibility on commentsEmpty runs.
                commentsEmptyVisibility = commentStreamEmpty ? View.VISIBLE : View.GONE;
            }
        }
        if ((dirtyFlags & 0x52L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(commentEditText, commentText);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            com.yahoo.mobile.android.heartbeat.binding.TextBindingAdapter.setFontWeight(commentEditText,
                                                                      commentFontWeight);
        }
        if ((dirtyFlags & 0x43L) != 0) {
            com.yahoo.mobile.android.heartbeat.binding.TextBindingAdapter.setSuggestions(commentEditText,
                                                                      suggestions,
                                                                      suggestionEditor);
        }
        // Runs only on a full rebind, because neither step depends on a variable: it installs the
        // text watcher that feeds commentEditTextListener and sets the fixed weight 700 on
        // postComment.
        if ((dirtyFlags & 0x40L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(commentEditText,
                    (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null,
                    (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null,
                    (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null,
                    commentEditTextListener);
            com.yahoo.mobile.android.heartbeat.binding.TextBindingAdapter.setFontWeight(postComment,
                                                                      700);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            this.commentsEmpty.setVisibility(commentsEmptyVisibility);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            // The header model goes to the included binding here and is applied when
            // executePendingBindings runs on it at the end of this pass.
            mboundView1.setCommentHeader(commentHeader);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            userAutoCompleteView.setUserSuggestViewModel(userSuggestionViewModel);
        }
        // Included bindings run after this binding's own updates, so the header sees the model set
        // above in the same pass.
        appbar.executePendingBindings();
        mboundView1.executePendingBindings();
    }
    /**
     * Uses the default DataBindingComponent; the overload below inflates fragment_comment_stream
     * through DataBindingUtil.
     */
    public static FragmentCommentStreamBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentCommentStreamBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentCommentStreamBinding>inflate(inflater, com.yahoo.mobile.android.heartbeat.R.layout.fragment_comment_stream, root, attachToRoot, bindingComponent);
    }
    public static FragmentCommentStreamBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentCommentStreamBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds the resulting root.
        return bind(inflater.inflate(com.yahoo.mobile.android.heartbeat.R.layout.fragment_comment_stream, null, false), bindingComponent);
    }
    public static FragmentCommentStreamBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentCommentStreamBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view, or one with no tag, raises a
        // RuntimeException here instead of a failed cast later.
        if (!"layout/fragment_comment_stream_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCommentStreamBinding(bindingComponent, view);
    }
    static {
        // Index 0, the root, includes the appbar layout at binding slot 6; index 1, the collapsing
        // toolbar, includes the header layout at slot 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(0, new String[]{"basic_appbar_layout"}, new int[]{6}, new int[] {com.yahoo.mobile.android.heartbeat.R.layout.basic_appbar_layout});
        sIncludes.setIncludes(1, new String[]{"item_comment_stream_header"}, new int[]{7}, new int[] {com.yahoo.mobile.android.heartbeat.R.layout.item_comment_stream_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.yahoo.mobile.android.heartbeat.R.id.coordinator_layout_container2, 8);
        sViewsWithIds.put(com.yahoo.mobile.android.heartbeat.R.id.header_app_bar_layout, 9);
        sViewsWithIds.put(com.yahoo.mobile.android.heartbeat.R.id.proto_recyclerview, 10);
        sViewsWithIds.put(com.yahoo.mobile.android.heartbeat.R.id.comment_edit_container, 11);
        sViewsWithIds.put(com.yahoo.mobile.android.heartbeat.R.id.image_preview, 12);
        sViewsWithIds.put(com.yahoo.mobile.android.heartbeat.R.id.ll_add_comment, 13);
        sViewsWithIds.put(com.yahoo.mobile.android.heartbeat.R.id.gallery_button, 14);
    }
}
