/*
 * Presents an editable list of compose entities (text blocks, images, web images, links) as
 * RecyclerView rows. Each row's view type is the ordinal of a ViewType constant, which builds a
 * data-bound holder. The constructor counts MediaAttachments into imageCount. It also replaces
 * every other entity that has text with a TextAttachment carrying that text, so neighbouring texts
 * can later be merged. Holders get editListener: matches removes an entity and merges the texts on
 * either side, isSame swaps one entity for another, and clear folds each run of consecutive
 * TextAttachments into its first. Each list change is followed by the matching RecyclerView
 * notification so rows stay aligned with the list.
 */
package com.yahoo.mobile.android.heartbeat.compose;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding2.ComposeInputBinding;
import com.yahoo.mobile.android.heartbeat.binding2.ImagePreviewBinding;
import com.yahoo.mobile.android.heartbeat.binding2.LinkPreviewBinding;
import com.yahoo.mobile.android.heartbeat.entitypreview.ImagePreviewViewModel;
import com.yahoo.mobile.android.heartbeat.entitypreview.LinkPreviewViewModel;
import com.yahoo.mobile.android.heartbeat.entitypreview.TextEditorViewModel;
import com.yahoo.mobile.android.heartbeat.entitypreview.TextEditorViewModel.EntityListener;
import com.yahoo.mobile.android.heartbeat.entitypreview.WebImagePreviewViewModel;
import com.yahoo.mobile.android.heartbeat.model.attachment.AttachmentEntity;
import com.yahoo.mobile.android.heartbeat.model.attachment.MediaAttachment;
import com.yahoo.mobile.android.heartbeat.model.attachment.TextAttachment;
import com.yahoo.mobile.android.heartbeat.navigation.EntityView;
import com.yahoo.mobile.android.heartbeat.swagger.model.Entity;
import com.yahoo.mobile.android.heartbeat.swagger.model.TextEntity;

import java.util.List;
import java.util.ListIterator;

public class ComposeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Handed to every TextHolder in onCreateViewHolder; text editor models use it instead of
     * editListener.
     */
    private EntityListener callback;

    private List<Entity> entities;

    /**
     * Starts as the number of MediaAttachments in the constructor list and drops by one when
     * matches removes one shown as an image row; setImageCount overwrites it.
     */
    private int imageCount;

    /**
     * Callback the holders use to remove, replace and merge entities
     */
    private final EntityView editListener = new EntityView() {

        // Removes the entity rather than only testing it, and returns whether the removal
        // succeeded. indexOf finds the first element equal to it.
        @Override
        public boolean matches(Entity entity) {
            if (entities == null) {
                return false;
            }
            boolean result = false;
            int index = entities.indexOf(entity);
            if (index < 0 || index >= entities.size()) {
                return false;
            }

            // check if entity is an image attachment
            ViewType type = ViewType.values()[getItemViewType(index)];
            if (type == ViewType.IMAGE && entity instanceof MediaAttachment) {
                imageCount--;
            }

            // Merging first removes only index+1, so index still names the entity. Example: [T0,
            // IMG, T2] with IMG removed becomes [T0, IMG] after the merge, then [T0].
            mergeAdjacentTexts(index - 1, index + 1);
            result = entities.remove(entity);
            // Index 0 or the last index makes the merge a no-op, because one neighbour index is
            // out of range.
            notifyItemRemoved(index);

            return result;
        }

        @Override
        public boolean isSame(Entity old, Entity change) {
            if (entities == null || old == null || change == null) {
                return false;
            }
            boolean result = false;
            // Replaces the first element equal to old. Returns false when old is missing or any
            // argument or the list is null.
            int index = entities.indexOf(old);
            if (index > -1) {
                entities.set(index, change);
                notifyItemChanged(index);
                return true;
            }
            return result;
        }

        @Override
        public void clear() {
            // Fewer than two entities cannot hold a pair of adjacent texts.
            if (entities == null || entities.size() < 2) {
                return;
            }
            ListIterator<Entity> iterator = entities.listIterator();
            // temp is the first TextAttachment of the current run and start is its index; later
            // texts in the run are appended to it.
            Entity temp = null;
            int start = 0;
            int position = 0;
            while (iterator.hasNext()) {
                Entity entity = iterator.next();
                if (entity instanceof TextAttachment) {
                    if (temp == null) {
                        temp = entity;
                        start = position;
                    } else {
                        // position is stepped back after a removal, so later notifications
                        // use indices in the list as it is after each removal.
                        appendText((TextAttachment) temp, (TextAttachment) entity);
                        // Remove the merged item
                        iterator.remove();
                        // Example: [T0, T1, T2, IMG]. T1 goes into T0 and is removed at 1,
                        // position returns to 1, and T2 (now at 1) is merged and removed too,
                        // leaving [T0, IMG].
                        notifyItemChanged(start);
                        notifyItemRemoved(position);
                        position--;
                    }
                } else {
                    // Any non-text entity ends the run, so texts separated by an image stay
                    // separate.
                    temp = null;
                }
                position++;
            }
        }
    };

    /**
     * Both getItemViewType and onCreateViewHolder go through ordinal and values(), so the constant
     * order only has to be consistent within this enum.
     */
    private enum ViewType {
        TEXT {
            @Override
            RecyclerView.ViewHolder createHolder(ViewGroup parent) {
                ComposeInputBinding binding = DataBindingUtil.inflate(
                        LayoutInflater.from(parent.getContext()), R.layout.item_compose_input,
                        parent, false);
                return new TextHolder(binding);
            }
        },
        IMAGE {
            @Override
            RecyclerView.ViewHolder createHolder(ViewGroup parent) {
                ImagePreviewBinding binding = DataBindingUtil.inflate(
                        LayoutInflater.from(parent.getContext()), R.layout.item_image_preview,
                        parent, false);
                return new ImageHolder(binding);
            }
        },
        /**
         * Uses the same layout as IMAGE but a WebImagePreviewViewModel.
         */
        WEB_IMAGE {
            @Override
            RecyclerView.ViewHolder createHolder(ViewGroup parent) {
                ImagePreviewBinding binding = DataBindingUtil.inflate(
                        LayoutInflater.from(parent.getContext()), R.layout.item_image_preview,
                        parent, false);
                return new WebImageHolder(binding);
            }
        },
        LINK {
            @Override
            RecyclerView.ViewHolder createHolder(ViewGroup parent) {
                LinkPreviewBinding binding = DataBindingUtil.inflate(
                        LayoutInflater.from(parent.getContext()), R.layout.item_link_preview,
                        parent, false);
                return new LinkPreviewHolder(binding);
            }
        };

        /**
         * Create view holder depending on view type
         */
        abstract RecyclerView.ViewHolder createHolder(ViewGroup parent);

        /**
         * Bind the entity to the view holder, passing the callback used to modify the list
         */
        public void bindHolder(RecyclerView.ViewHolder holder, Entity e, EntityView cb) {
            ((BaseHolder) holder).bind(e, cb);
        }
    }

    private static class WebImageHolder extends BaseHolder<ImagePreviewBinding> {

        public WebImageHolder(ImagePreviewBinding binding) {
            super(binding);
        }

        /**
         * The first bind creates the model with this cb; later binds only swap the entity.
         * executePendingBindings applies the change at once instead of on the next frame.
         */
        @Override
        public void bind(Entity e, EntityView cb) {
            if (e != null) {
                ImagePreviewViewModel model = binding.getViewModel();
                if (model == null) {
                    model = new WebImagePreviewViewModel(e, cb);
                    binding.setViewModel(model);
                } else {
                    model.setEntity(e);
                }
                binding.executePendingBindings();
            }
        }
    }

    private static class ImageHolder extends BaseHolder<ImagePreviewBinding> {
        public ImageHolder(ImagePreviewBinding binding) {
            super(binding);
        }

        @Override
        public void bind(Entity e, EntityView cb) {
            // A null entity leaves the holder as it was; onBindViewHolder never passes one anyway.
            if (e != null) {
                ImagePreviewViewModel model = binding.getViewModel();
                if (model == null) {
                    model = new ImagePreviewViewModel(e, cb);
                    binding.setViewModel(model);
                } else {
                    model.setEntity(e);
                }
                binding.executePendingBindings();
            }
        }
    }

    private static class LinkPreviewHolder extends BaseHolder<LinkPreviewBinding> {

        public LinkPreviewHolder(LinkPreviewBinding binding) {
            super(binding);
        }

        @Override
        public void bind(Entity e, EntityView cb) {
            // No null check is made, which relies on onBindViewHolder binding only non-null
            // entities.
            LinkPreviewViewModel model = binding.getViewModel();
            if (model == null) {
                model = new LinkPreviewViewModel(e, cb);
                binding.setViewModel(model);
            } else {
                model.setEntity(e);
            }
            binding.executePendingBindings();
        }
    }

    public static class TextHolder extends BaseHolder<ComposeInputBinding> {

        /**
         * Set by onCreateViewHolder right after construction and before any bind; it is null if
         * the adapter was built with a null listener.
         */
        EntityListener callback;

        public TextHolder(ComposeInputBinding binding) {
            super(binding);
        }

        @Override
        public void bind(Entity e, EntityView cb) {
            // The cb argument is not used here; the model talks to callback instead.
            TextEditorViewModel model = binding.getViewModel();
            if (model == null) {
                model = new TextEditorViewModel(e, callback);
                binding.setViewModel(model);
            } else {
                // reset the text watcher when entity changes
                binding.editText.removeTextChangedListener(model.getTextWatcher());
                model.setEntity(e);
            }
            binding.executePendingBindings();
        }
    }

    private static abstract class BaseHolder<T extends ViewDataBinding>
            extends RecyclerView.ViewHolder {

        protected T binding;

        public BaseHolder(T bindings) {
            super(bindings.getRoot());
            binding = bindings;

        }

        /**
         * Bind the entity to the holder's view model.
         *
         * @param e- the entity to use
         * @param cb - the callback events are sent to to modify the list
         */
        public abstract void bind(Entity e, EntityView cb);
    }

    /**
     * Rewrites the caller's list in place through iterator.set, so the caller sees the
     * TextAttachment copies.
     */
    public ComposeAdapter(List<Entity> e, EntityListener l) {
        super();
        entities = e;

        callback = l;
        imageCount = 0;
        if (entities != null) {
            ListIterator<Entity> iterator = entities.listIterator();
            while (iterator.hasNext()) {
                Entity entity = iterator.next();
                if (entity instanceof MediaAttachment) {
                    imageCount++;
                } else if (entity.getText() != null) {
                    TextAttachment copy = new TextAttachment();
                    copy.setText(entity.getText());
                    iterator.set(copy);
                }
            }
        }
    }

    /**
     * Create the view holder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // type is an ordinal produced by getItemViewType, so it indexes values() directly.
        RecyclerView.ViewHolder holder = ViewType.values()[type].createHolder(parent);
        if (holder instanceof TextHolder) {
            ((TextHolder) holder).callback = callback;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Entity e = null;
        // A position past the end of the list, or a null entry, leaves the holder unbound.
        if (entities != null && entities.size() > position) {
            e = entities.get(position);
        }
        if (e != null) {
            ViewType.values()[getItemViewType(position)].bindHolder(holder, e, editListener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        ViewType result = ViewType.TEXT;
        if (entities != null && entities.size() > position) {
            Entity e = entities.get(position);
            if (e != null) {
                // Check order decides mixed entities. Any entity with text is TEXT even if it has
                // a link, and AttachmentEntity is tested before MediaAttachment. Null entries,
                // out-of-range positions and entities matching no test default to TEXT.
                if (e instanceof TextAttachment || e.getText() != null) {
                    result = ViewType.TEXT;
                } else if (e instanceof AttachmentEntity) {
                    result = ViewType.WEB_IMAGE;
                } else if (e instanceof MediaAttachment || e.getImages() != null && e.getImages()
                        .size() > 0) {
                    result = ViewType.IMAGE;
                } else if (e.getLink() != null) {
                    result = ViewType.LINK;
                }
            }
        }
        return result.ordinal();
    }

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    /**
     * Merge adjacent texts and leave single tex. Do nothing of non-TextEntities
     * Will notify one items change and one items removed
     */
    private void mergeAdjacentTexts(int index1, int index2) {

        // An index of -1 or one past the end leaves both attachments null, and then nothing is
        // merged.
        boolean hasEntities = entities != null && entities.size() > index1 && entities.size() > index2
                && index1 >= 0 && index2 >= 0;

        TextAttachment e1 = null;
        TextAttachment e2 = null;

        if (hasEntities) {
            if (entities.get(index1) instanceof TextAttachment) {
                e1 = (TextAttachment) entities.get(index1);
            }

            if (entities.get(index2) instanceof TextAttachment) {
                e2 = (TextAttachment) entities.get(index2);
            }

        }

        // A no-op unless both neighbours are TextAttachments.
        appendText(e1, e2);
        if (entities != null && e2 != null && e1 != null) {
            // The later index is removed, so index1 still points at the merged text when it is
            // notified.
            entities.remove(index2);
            notifyItemRemoved(index2);
            notifyItemChanged(index1);
        }
    }

    /**
     * Merge text of the two TextAttachments. Content and richContent are separated by newlines and
     * breaks respectively
     */
    private void appendText(TextAttachment e1, TextAttachment e2) {
        // If e2 has no text, nothing changes. If e1 has none, it gets a new TextEntity. Example:
        // content "a" plus "b" gives "a\nb". Rich content "" plus "y" gives "y" with no leading
        // <br>. An empty second part leaves e1's own value untouched.
        if (e2 != null && e1 != null && e2.getText() != null) {
            if (e1.getText() == null) {
                e1.setText(new TextEntity());
            }
            String c1 = e1.getText().getContent();
            String c2 = e2.getText().getContent();
            String rc1 = e1.getText().getRichContent();
            String rc2 = e2.getText().getRichContent();
            c1 = c1 == null ? "" : c1;
            rc1 = rc1 == null ? "" : rc1;
            if (!TextUtils.isEmpty(c2)) {
                StringBuilder s = new StringBuilder(c1);
                if (!TextUtils.isEmpty(c1)) {
                    s.append("\n");
                }
                s.append(c2);
                e1.getText().setContent(s.toString());
            }
            if (!TextUtils.isEmpty(rc2)) {
                StringBuilder s = new StringBuilder(rc1);
                if (!TextUtils.isEmpty(rc1)) {
                    s.append("<br>");
                }
                s.append(rc2);
                e1.getText().setRichContent(s.toString());
            }
        }

    }

}
