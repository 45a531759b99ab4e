/*
 * Shows comments in a RecyclerView with two layouts, one for comments whose getIsByUser is true
 * and one for all others. getItemViewType picks 101 or 102, and the overridden onCreateViewHolder
 * and onBindViewHolder hand off to the public createCommentViewHolder and bindViewHolder. The
 * Context given to the constructor is used both for inflation and for building each
 * CommentViewModel. Each holder creates its view model and attaches the PostOptionsHandler on its
 * first bind; after that it only swaps in the new comment.
 */
package com.yahoo.mobile.android.heartbeat.compose;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.actions.PostOptionsHandler;
import com.yahoo.mobile.android.heartbeat.binding2.CommentItemBinding;
import com.yahoo.mobile.android.heartbeat.binding2.CommentItemByUserBinding;
import com.yahoo.mobile.android.heartbeat.swagger.model.Comment;
import com.yahoo.mobile.android.heartbeat.viewmodel.post.CommentViewModel;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Comment> comments;
    private PostOptionsHandler listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int type) {


        // Every holder comes from createCommentViewHolder, so each one is a BaseCommentViewHolder
        // or null.
        return createCommentViewHolder(group, type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast relies on createCommentViewHolder returning only BaseCommentViewHolder
        // subclasses.
        bindViewHolder((BaseCommentViewHolder) holder, position);
    }


    public CommentAdapter(Context context, List<Comment> comments, PostOptionsHandler listener) {
        this.context = context;
        this.comments = comments;
        this.listener = listener;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    /*
        Create appropriate View Holder
     */
    public BaseCommentViewHolder createCommentViewHolder(ViewGroup group, int type) {
        // Stays null for any type other than 101 or 102; getItemViewType only produces those two.
        BaseCommentViewHolder holder = null;

        CommentItemBinding commentItemBinding;

        CommentItemByUserBinding commentItemByUserBinding;

        // 101: comment by the user, 102: other comment
        switch (type) {

            case 102:
                // Inflation uses the context stored at construction, not the parent group's
                // context.
                commentItemBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.comment_item, group, false);
                holder = new CommentViewHolder(commentItemBinding);
                break;
            case 101:
                commentItemByUserBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.comment_item_by_user, group, false);
                holder = new UserCommentViewHolder(commentItemByUserBinding);
                break;
            default:
                break;
        }
        return holder;
    }

    /*
       Populate the views for a particular item in the adapter
    */
    public void bindViewHolder(BaseCommentViewHolder holder, int position) {
        // Guards against a null list or a stale position past the end, so the bind is skipped
        // instead of indexing out of range.
        if (comments == null || comments.size() <= position) {
            return;
        }

        Comment comment = getComment(position);
        // A null entry leaves a recycled holder showing its previous comment.
        if (comment == null) {
            return;
        }

        // Only the two known subclasses are bound; any other BaseCommentViewHolder is left
        // untouched.
        if (holder instanceof CommentViewHolder) {
            CommentViewHolder commentViewHolder = ((CommentViewHolder) holder);
            commentViewHolder.bind(comment);
        }
        else if (holder instanceof UserCommentViewHolder) {
            UserCommentViewHolder userCommentViewHolder = ((UserCommentViewHolder) holder);
            userCommentViewHolder.bind(comment);
        }

    }

    @Override
    public int getItemCount() {
        if (comments != null) {
            return comments.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {

        int type;
        Comment comment = getComment(position);
        // A position with no comment, whether past the end or a null entry, falls back to type
        // 102, the layout for other users' comments.
        if (comment != null && comment.getIsByUser()) {
            type = 101;
        }
        else {
            type = 102;
        }
        return type;
    }

    public Comment getComment(int position) {
        // Returns null rather than throwing when the list is null or the position is at or past
        // its size.
        if (comments != null && comments.size() > position) {
            return comments.get(position);
        }
        return null;
    }

    /**
     * Holder for comments by other users, backed by the comment_item layout.
     */
    private class CommentViewHolder extends BaseCommentViewHolder {

        private CommentItemBinding binding;

        private CommentViewHolder(CommentItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private void bind(Comment comment) {
            // On the first bind the model is created and the handler is attached; on later binds
            // only setComment runs, so the handler stays the one from the first bind.
            if (binding != null) {
                CommentViewModel viewModel = binding.getViewModel();
                if (viewModel != null) {
                    viewModel.setComment(comment);
                }
                else {
                    viewModel = new CommentViewModel(context, comment);
                    binding.setViewModel(viewModel);
                    binding.setAnswer(listener);
                }
            }
        }
    }

    /**
     * Holder for the user's own comments, backed by comment_item_by_user; its binding logic
     * matches CommentViewHolder.
     */
    private class UserCommentViewHolder extends BaseCommentViewHolder {

        private CommentItemByUserBinding binding;

        private UserCommentViewHolder(CommentItemByUserBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private void bind(Comment comment) {
            if (binding != null) {
                CommentViewModel viewModel = binding.getViewModel();
                if (viewModel != null) {
                    viewModel.setComment(comment);
                }
                else {
                    viewModel = new CommentViewModel(context, comment);
                    binding.setViewModel(viewModel);
                    binding.setAnswer(listener);
                }
            }
        }
    }



    /**
     * Shared base type, so createCommentViewHolder and bindViewHolder can accept either comment
     * holder.
     */
    public abstract class BaseCommentViewHolder extends RecyclerView.ViewHolder {

        public BaseCommentViewHolder(View itemView) {
            super(itemView);
        }
    }

}
