/*
 * Wraps an included identity row in a frame layout and passes its own variables down to that row's
 * binding. setPostIdentity registers the PostViewModel for change callbacks, while setUser stores
 * an ActivityLauncher without observing it. Both set a dirty bit and request a rebind.
 * executeBindings then forwards each value whose own bit, or the full-refresh bit 0x40, is set,
 * and finally runs the row's pending bindings.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.view.View;
import android.widget.FrameLayout;

import com.yahoo.mobile.android.heartbeat.actions.PostOptionsHandler;
import com.yahoo.mobile.android.heartbeat.model.ObjectType;
import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;
import com.yahoo.mobile.android.heartbeat.swagger.model.Post;
import com.yahoo.mobile.android.heartbeat.viewmodel.PostViewModel;

public class QuestionDetailQuestionPostIdentityRowItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts INCLUDES;
    private static final android.util.SparseIntArray VIEWS_WITH_IDS;
    static {
        // The root includes the home_post_identity_row_item layout, whose binding is slot 1 of a
        // 2-slot bindings array.
        INCLUDES = new android.databinding.ViewDataBinding.IncludedLayouts(2);
        INCLUDES.setIncludes(0, new String[] {"home_post_identity_row_item"},
            new int[] { 1},
            new int[] { com.yahoo.mobile.android.heartbeat.R.layout.home_post_identity_row_item});
        VIEWS_WITH_IDS = null;
    }

    private final FrameLayout root;

    private ObjectType profile;

    private PostViewModel postIdentity;

    private long mDirtyFlags = -1L;

    private ActivityLauncher user;

    private Post post;

    private PostOptionsHandler avatar;

    private String name;

    private final HomePostIdentityRowItemBinding identityRow;

    public QuestionDetailQuestionPostIdentityRowItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, INCLUDES,
                VIEWS_WITH_IDS);
        this.identityRow = (HomePostIdentityRowItemBinding) bindings[1];
        this.root = (FrameLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                    // 0x40 appears in every forwarding mask in executeBindings. A full refresh
                    // therefore pushes all six values into the row, including ones that are still
                    // null. The row is also invalidated so it fully refreshes on the same pass.
                    mDirtyFlags = 0x40L;
        }
        this.identityRow.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included row counts as pending here, because this binding drives the
        // row's executePendingBindings.
        if (this.identityRow.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setPostIdentity(PostViewModel postIdentity) {
        // Slot 0 is the only observed slot, matching the 1 passed to super.
        updateRegistration(0, postIdentity);
        this.postIdentity = postIdentity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    public PostViewModel getPostIdentity() {
        return postIdentity;
    }

    /**
     * There is no updateRegistration here, so changes inside the launcher trigger no rebind. Only
     * calling setUser again does.
     */
    public void setUser(ActivityLauncher user) {
        this.user = user;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePostIdentity((PostViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 marks the post identity dirty. Other field ids return false and are ignored.
     */
    private boolean onChangePostIdentity(PostViewModel postIdentity, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.yahoo.mobile.android.heartbeat.model.ObjectType profile = this.profile;
        com.yahoo.mobile.android.heartbeat.viewmodel.PostViewModel postIdentity = this.postIdentity;
        com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher user = this.user;
        com.yahoo.mobile.android.heartbeat.swagger.model.Post post = this.post;
        com.yahoo.mobile.android.heartbeat.actions.PostOptionsHandler avatar = this.avatar;
        java.lang.String name = this.name;

        // Each mask pairs one value bit with 0x40. For example, after a finished pass a lone
        // setUser leaves dirtyFlags at 0x4, so only the 0x44 test passes and only
        // setProfileViewModel runs.
        if ((dirtyFlags & 0x41L) != 0) {
                    this.identityRow.setIdentityPresenter(postIdentity);
        }
        if ((dirtyFlags & 0x50L) != 0) {
                    this.identityRow.setPostAuthor(avatar);
        }
        if ((dirtyFlags & 0x60L) != 0) {
                    this.identityRow.setTitle(name);
        }
        if ((dirtyFlags & 0x48L) != 0) {
                    this.identityRow.setPost(post);
        }
        if ((dirtyFlags & 0x42L) != 0) {
                    this.identityRow.setIdentityModel(profile);
        }
        if ((dirtyFlags & 0x44L) != 0) {
                    this.identityRow.setProfileViewModel(user);
        }
        // Runs the row's bindings synchronously, so the forwarded values reach its views in this
        // same pass.
        this.identityRow.executePendingBindings();
    }
    public static QuestionDetailQuestionPostIdentityRowItemBinding bind(View root, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's marker string is accepted. Any other tag throws.
        if (!"layout/question_detail_question_post_identity_row_item_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new QuestionDetailQuestionPostIdentityRowItemBinding(bindingComponent, root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 54 and 43 are routed to their setters. Every other id returns false.
        switch (variableId) {
            case 54:
                setPostIdentity((PostViewModel) variable);
                return true;
            case 43:
                setUser((ActivityLauncher) variable);
                return true;
        }
        return false;
    }
}
