/*
 * Wraps an included identity-row binding and forwards values to it: a PostViewModel presenter, an
 * ActivityLauncher, and four further values (post type, post, author, name). Setters set dirty
 * bits and request a rebind. executeBindings snapshots and clears the bits, then calls only the
 * identity-row setters whose own bit or the full-refresh bit 0x40 is set, and finally runs the
 * row's pending bindings. Only the presenter is observed, so its changes re-push the presenter
 * alone.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.actions.PostOptionsHandler;
import com.yahoo.mobile.android.heartbeat.model.ObjectType;
import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;
import com.yahoo.mobile.android.heartbeat.swagger.model.Post;
import com.yahoo.mobile.android.heartbeat.viewmodel.PostViewModel;

public class QuestionDetailAnswerPostIdentityRowItemBinding extends ViewDataBinding {
    /**
     * Two slots: the container at 0 and the identity-row include at 1, which the constructor casts
     * as bindings[1].
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(2);

    static {
        sIncludes.setIncludes(0, new String[]{"home_post_identity_row_item"},
                new int[]{1}, new int[]{R.layout.home_post_identity_row_item});
    }
    private static final SparseIntArray sViewsWithIds = null;

    private final HomePostIdentityRowItemBinding identityRow;
    private final FrameLayout container;
    private ObjectType postType;

    private PostViewModel presenter;

    private ActivityLauncher question;

    private Post post;

    private PostOptionsHandler author;

    private String name;

    /**
     * Bits: 0x1 presenter, 0x4 question, 0x40 full refresh. Masks pair 0x2, 0x8, 0x10 and 0x20
     * with post type, post, author and name. The constructor's invalidateAll replaces the initial
     * -1 with 0x40.
     */
    private long dirtyFlags = -1L;

    public QuestionDetailAnswerPostIdentityRowItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.identityRow = (HomePostIdentityRowItemBinding) bindings[1];
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assignment drops earlier partial bits. 0x40 is in every mask, so all six values are
            // pushed on the next pass.
            dirtyFlags = 0x40L;
        }
        identityRow.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (identityRow.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setPresenter(PostViewModel presenter) {
        // Observable slot 0. Field-0 changes from the presenter set bit 0x1 again through
        // onChangePresenter.
        updateRegistration(0, presenter);
        this.presenter = presenter;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }
    public PostViewModel getPresenter() {
        return presenter;
    }
    public void setQuestion(ActivityLauncher question) {
        // Unlike the presenter, the launcher is not registered for observation; only this setter
        // marks it dirty.
        this.question = question;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePresenter((PostViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangePresenter(PostViewModel object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshots and clears the bits under the lock, so changes arriving mid-pass wait for
            // the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Fields are read once into locals, so every setter below sees one consistent snapshot.
        PostViewModel presenter = this.presenter;
        ObjectType postType = this.postType;
        ActivityLauncher question = this.question;
        Post post = this.post;
        PostOptionsHandler author = this.author;
        String name = this.name;



        // Example: setPresenter sets 0x1. 0x1 & 0x41 is nonzero while 0x1 & 0x44, 0x48, 0x50, 0x42
        // and 0x60 are zero, so only setIdentityPresenter runs.
        if ((dirtyFlags & 0x41L) != 0) {

            this.identityRow.setIdentityPresenter(presenter);
        }

        if ((dirtyFlags & 0x44L) != 0) {

            this.identityRow.setProfileViewModel(question);
        }
        if ((dirtyFlags & 0x48L) != 0) {

            this.identityRow.setPost(post);
        }
        if ((dirtyFlags & 0x50L) != 0) {

            this.identityRow.setPostAuthor(author);
        }
        if ((dirtyFlags & 0x42L) != 0) {

            this.identityRow.setIdentityModel(postType);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            this.identityRow.setTitle(name);
        }
        // Flushes the row's own pending work now, so it shows these values within this pass.
        this.identityRow.executePendingBindings();
    }
    public static QuestionDetailAnswerPostIdentityRowItemBinding bind(View view, DataBindingComponent component) {
        // Requires the root's tag to be exactly this layout tag, otherwise throws
        // RuntimeException.
        if (!"layout/question_detail_answer_post_identity_row_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new QuestionDetailAnswerPostIdentityRowItemBinding(component, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 54 maps to the presenter and 43 to the launcher; any other id returns false.
        switch (variableId) {
            case 54:
                setPresenter((PostViewModel) variable);
                return true;
            case 43:
                setQuestion((ActivityLauncher) variable);
                return true;
        }
        return false;
    }
}
