/*
 * Binds one answer item in a home list: body text, a thumbnail, three section visibilities, an
 * included identity row and an included link-preview card. Callers supply an AnswerViewModel and
 * an ActivityLauncher through the setters, or through setVariable ids 7 and 43. The answer is
 * observed in its own slot, as are the header, content and link-preview models read from it, and
 * each change sets a dirty bit of its own. executeBindings tests those bits against masks, so it
 * re-reads only the affected getters and updates only the affected views. It then flushes both
 * child bindings in the same pass.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding.ImageBindingAdapters;
import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;
import com.yahoo.mobile.android.heartbeat.viewmodel.PostViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.content.ImageViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.content.LinkPreviewViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.post.AnswerViewModel;

public class HomeAnswerItemBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts includes;
    
    private static final SparseIntArray viewIds;
    static {
        // Six slots in all: slot 0 (the actions layout) includes the identity row, bound into slot
        // 4, and slot 3 (the preview container) includes the link-preview card, bound into slot 5.
        includes = new ViewDataBinding.IncludedLayouts(6);
        includes.setIncludes(
          0,
          new String[] {"home_post_identity_row_item"},
          new int[] {4},
          new int[] {R.layout.home_post_identity_row_item});
        includes.setIncludes(
          3,
          new String[] {"link_preview"},
          new int[] {5},
          new int[] {R.layout.link_preview});
        // No views are looked up by id; all plain views are found through binding tags.
        viewIds = null;
    }
    
    /**
     * The bits are 0x1 header, 0x2 identity row, 0x4 content, 0x8 answer, 0x10 link-preview model,
     * 0x20 post, 0x40 content field 39 and 0x80 full invalidation.
     */
    private long dirtyFlags = -1L;
    
    public final TextView bodyText;
    public final HomePostIdentityRowItemBinding identityRow;
    public final ImageView thumbnail;
    
    private final LinearLayout actionsLayout;
    private final FrameLayout previewContainer;
    private final LinkPreviewCardBinding linkPreview;
    private ActivityLauncher post;
    private AnswerViewModel answer;
    
    public HomeAnswerItemBinding(DataBindingComponent bindingComponent, View root) {
        // Declares five observable slots, matching localFieldId 0 to 4 in onFieldChange.
        super(bindingComponent, root, 5);
        Object[] mapBindings = mapBindings(bindingComponent, root, 6, includes, viewIds);
        this.bodyText = ((TextView) mapBindings[2]);
        this.bodyText.setTag(null);
        this.identityRow = ((HomePostIdentityRowItemBinding) mapBindings[4]);
        this.thumbnail = ((ImageView) mapBindings[1]);
        this.thumbnail.setTag(null);
        this.actionsLayout = ((LinearLayout) mapBindings[0]);
        this.actionsLayout.setTag(null);
        this.previewContainer = ((FrameLayout) mapBindings[3]);
        this.previewContainer.setTag(null);
        this.linkPreview = ((LinkPreviewCardBinding) mapBindings[5]);
        setRootTag(root);
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 128;
        }
        // The children are invalidated too, so a full rebind also redraws the included layouts.
        identityRow.invalidateAll();
        linkPreview.invalidateAll();
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either child also counts as pending here.
        if (identityRow.hasPendingBindings()) {
            return true;
        }
        if (linkPreview.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    public void setPost(ActivityLauncher post) {
        // post is never registered for observation, so it refreshes only when this setter runs
        // again and sets bit 0x20.
        this.post = post;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    public void setAnswer(AnswerViewModel answer) {
        // Slot 3 observes the answer itself; its field-0 changes set bit 0x8 through
        // onChangeAnswer.
        updateRegistration(3, answer);
        this.answer = answer;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAuthor((PostViewModel) object, fieldId);
            case 1 :
                return onChangeIdentity((HomePostIdentityRowItemBinding) object, fieldId);
            case 2 :
                return onChangeBody((ImageViewModel) object, fieldId);
            case 3 :
                return onChangeAnswer((AnswerViewModel) object, fieldId);
            case 4 :
                return onChangeLinkPreview((LinkPreviewViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAuthor(PostViewModel object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeIdentity(HomePostIdentityRowItemBinding object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeBody(ImageViewModel object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x4L;
                }
                return true;
            }
            // Field 39 gets its own bit, 0x40, which triggers only the image-url reload and not
            // the text or visibility updates.
            case 39: {
                synchronized(this) {
                        dirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeAnswer(AnswerViewModel object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLinkPreview(LinkPreviewViewModel object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x10L;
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // These locals keep their defaults when answer is null: 0 (View.VISIBLE) for the
        // visibilities and null for the text and models.
        int bodyBodyVisibility = 0;
        int answerAnswerVisibility = 0;
        int bodyVisibility = 0;
        ActivityLauncher post = this.post;
        PostViewModel authorHeader = null;
        String bodyImageUrl = null;
        AnswerViewModel answer = this.answer;
        CharSequence answerBodyText = null;
        LinkPreviewViewModel linkPreviewModel = null;
        ImageViewModel body = null;
    
        // 0xdd is every bit except 0x20 and 0x2, so when only post changes, nothing is read from
        // the answer. For example, after setAnswer alone the bits are 0x8. That value passes 0xdd
        // and each inner mask (0x88, 0x89, 0xcc and 0x98), so every value derived from the answer
        // is refreshed.
        if ((dirtyFlags & 0xddL) != 0) {
    
            if ((dirtyFlags & 0x88L) != 0) {
                if (answer != null) {
                    // Below, the link-preview visibility goes to previewContainer, the image
                    // visibility to thumbnail and the answer visibility to actionsLayout.
                    bodyBodyVisibility = answer.getLinkPreviewVisibility();
                    answerBodyText = answer.getBodyText();
                    answerAnswerVisibility = answer.getAnswerVisibility();
                    bodyVisibility = answer.getImageVisibility();
                }
            }            if ((dirtyFlags & 0x89L) != 0) {
    
                    // This block runs on bits 0x80, 0x8 or 0x1, so a header change alone re-reads
                    // the header without touching the text or visibilities.
                    if (answer != null) {
                        // read answer.header
                        authorHeader = answer.getHeader();
                    }
                // Slot 0 now observes the header just read, so that header's changes set bit 0x1
                // and re-run this block.
                updateRegistration(0, authorHeader);
            }            if ((dirtyFlags & 0xccL) != 0) {
    
                    // This block runs on 0x80, 0x40, 0x8 or 0x4. If only content field 39 changed
                    // (0x40), this block and the thumbnail load below are the only work done.
                    if (answer != null) {
                        // read answer.content
                        body = answer.getContent();
                    }
                updateRegistration(2, body);
    
                // With no content, bodyImageUrl stays null, and that null is still passed to
                // loadNonEmptyImage.
                if (body != null) {
                    // read answer.content.imageUrl
                    bodyImageUrl = body.getImageUrl();
                }
            }            if ((dirtyFlags & 0x98L) != 0) {
    
                    // This block runs on 0x80, 0x10 or 0x8; the model read here is observed in
                    // slot 4 and handed to the link-preview child.
                    if (answer != null) {
                        // read answer.linkPreviewModel
                        linkPreviewModel = answer.getLinkPreviewModel();
                    }
                updateRegistration(4, linkPreviewModel);
            }
        }
        if ((dirtyFlags & 0x88L) != 0) {
    
            TextViewBindingAdapter.setText(this.bodyText, answerBodyText);
            this.thumbnail.setVisibility(bodyVisibility);
            this.actionsLayout.setVisibility(answerAnswerVisibility);
            this.previewContainer.setVisibility(bodyBodyVisibility);
        }
        // 0xa0 means an invalidation or a new post; post is the only value the answer does not
        // supply.
        if ((dirtyFlags & 0xa0L) != 0) {
    
            this.identityRow.setProfileViewModel(post);
        }
        if ((dirtyFlags & 0x89L) != 0) {
    
            this.identityRow.setIdentityPresenter(authorHeader);
        }
        if ((dirtyFlags & 0xccL) != 0) {
    
            ImageBindingAdapters.loadNonEmptyImage(this.thumbnail, bodyImageUrl);
        }
        if ((dirtyFlags & 0x98L) != 0) {
    
            this.linkPreview.setModel(linkPreviewModel);
        }
        // Flushing the children last lets them bind the variables set just above within this same
        // pass.
        identityRow.executePendingBindings();
        linkPreview.executePendingBindings();
    }
    public static HomeAnswerItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The view's tag must be this layout's exact marker, or construction is refused with a
        // RuntimeException.
        if (!"layout/home_answer_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeAnswerItemBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 43 and 7 are the same ids that the setters pass to notifyPropertyChanged; any other
        // id returns false.
        switch (variableId) {
            case 43:
                setPost((ActivityLauncher) variable);
                return true;
            case 7:
                setAnswer((AnswerViewModel) variable);
                return true;
        }
        return false;
    }
}
