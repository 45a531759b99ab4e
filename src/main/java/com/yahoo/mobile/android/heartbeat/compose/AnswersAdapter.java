/*
 * Feeds a RecyclerView with Answer rows and an optional progress row after the last answer.
 * setAnswers replaces the list and redraws every row. getItemCount and getItemViewType work out
 * positions from the list size and the footerHidden flag, so when the footer is shown it sits at
 * index answers.size(). onCreateViewHolder inflates one shared layout for all three answer view
 * types and a progress layout for the footer type. footerHidden changes only through showFooter
 * and hideFooter, and each of them sends the matching insert or remove notification for the
 * footer's index.
 */
package com.yahoo.mobile.android.heartbeat.compose;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding2.MeAnswerItemBinding;
import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;
import com.yahoo.mobile.android.heartbeat.util.ListUtils;
import com.yahoo.mobile.android.heartbeat.swagger.model.Answer;

import java.util.List;

public class AnswersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The three answer types share one layout in onCreateViewHolder. They stay separate types so
     * the RecyclerView recycles each kind of row within its own pool.
     */
    private static final int VIEW_TYPE_ANSWER_ITEM = 101;
    private static final int VIEW_TYPE_ANSWER_ITEM_LINK = 102;
    private static final int VIEW_TYPE_ANSWER_ITEM_IMAGE = 103;

    /**
     * Null until setAnswers is called. While it is null, getItemCount reports 0 rows and the
     * footer methods send no notifications.
     */
    private List<Answer> answers = null;
    private ActivityLauncher navigator;
    /**
     * Starts true, so a new adapter has no progress row. When false, getItemCount adds one row at
     * index answers.size().
     */
    private boolean footerHidden = true;
    private boolean enabled = true;

    public AnswersAdapter(ActivityLauncher navigator) {
        this.navigator = navigator;
    }

    public void setAnswers(List<Answer> answers) {
        this.answers = answers;
        // notifyDataSetChanged redraws every row, so any list can be swapped in without tracking
        // what changed.
        notifyDataSetChanged();
    }

    protected void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type that the switch below does not handle.
        RecyclerView.ViewHolder viewHolder = null;
        Context context = parent.getContext();
        switch (viewType) {
            case VIEW_TYPE_ANSWER_ITEM:
            case VIEW_TYPE_ANSWER_ITEM_LINK:
            case VIEW_TYPE_ANSWER_ITEM_IMAGE:
                MeAnswerItemBinding binding = android.databinding.DataBindingUtil.inflate(
                        LayoutInflater.from(context), R.layout.me_answer_item, parent, false);
                viewHolder = new AnswerViewHolder(binding);
                break;
            // Uses the shared constant from ProgressFooterAdapter, which is what getItemViewType
            // returns at position answers.size().
            case ProgressFooterAdapter.VIEW_TYPE_PROGRESS_ITEM:
                viewHolder = new AnswerProgressViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.item_progress_bar, parent, false));
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AnswerViewHolder) {
            AnswerViewHolder viewHolder = (AnswerViewHolder) holder;
            // Guards against a position past the list. Pending bindings still run when no new
            // answer is bound.
            if (answers != null && position < answers.size()) {
                Answer answer = answers.get(position);
                // expanded is always false here. The position only matters when bind creates a new
                // view model, because the reuse branch never updates it.
                viewHolder.bind(answer, false, position);
            }
            viewHolder.binding.executePendingBindings();
        }
    }

    @Override
    public int getItemCount() {
        if (answers == null) {
            return 0;
        }

        // Example: 10 answers with the footer shown give 11 rows, and the last row, at index 10,
        // is the progress row.
        return footerHidden ? answers.size() : (answers.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        int size = ListUtils.size(answers);

        int viewType;

        // With 3 answers, positions 0 to 2 are answers and position 3 is the progress row.
        if (position == size) {
            viewType = ProgressFooterAdapter.VIEW_TYPE_PROGRESS_ITEM;
        } else {
            Answer answer = answers.get(position);
            if (answer != null) {
                // Images are checked first, so a first body part that has both images and a link
                // is typed as an image row.
                if (hasImages(answer)) {
                    viewType = VIEW_TYPE_ANSWER_ITEM_IMAGE;
                } else if (hasLink(answer)) {
                    viewType = VIEW_TYPE_ANSWER_ITEM_LINK;
                } else {
                    viewType = VIEW_TYPE_ANSWER_ITEM;
                }
            } else {
                viewType = VIEW_TYPE_ANSWER_ITEM;
            }
        }

        return viewType;
    }

    public boolean hasLink(Answer answer) {
        boolean hasLink = false;
        // Only the first body part is inspected. A null answer, a null or empty body, or a null
        // first part all count as no link.
        if (answer != null && answer.getBody() != null && answer.getBody().size() > 0 && answer.getBody().get(0) != null) {
            hasLink = answer.getBody().get(0).getLink() != null;
        }

        return hasLink;
    }

    public boolean hasImages(Answer answer) {
        boolean hasPhoto = false;
        // Uses the same guards as hasLink. An image list that exists but is empty counts as no
        // images.
        if (answer != null && answer.getBody() != null && answer.getBody().size() > 0 && answer.getBody().get(0) != null) {
            List<?> images = answer.getBody().get(0).getImages();
            hasPhoto = images != null && images.size() > 0;
        }

        return hasPhoto;
    }

    public void hideFooter() {
        // Acts only when the footer was showing, so repeated calls send no second removal. The
        // removed index is answers.size().
        if (!footerHidden) {
            footerHidden = true;
            if (answers != null) {
                notifyItemRemoved(answers.size());
            }
        }
    }

    public void showFooter() {
        // Inserts at answers.size(), the slot that getItemCount now adds after the last answer.
        if (footerHidden) {
            footerHidden = false;
            if (answers != null) {
                notifyItemInserted(answers.size());
            }
        }
    }

    public class AnswerViewHolder extends RecyclerView.ViewHolder {

        MeAnswerItemBinding binding;

        public AnswerViewHolder(MeAnswerItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * The view model stored on the binding survives recycling. The first bind creates it with
         * the answer, context, navigator and position. Later binds swap in a new answer, navigator
         * and context but keep the original position. expanded is unused.
         */
        void bind(Answer answer, boolean expanded, int position) {
            com.yahoo.mobile.android.heartbeat.viewmodel.post.AnswerPreviewViewModel answerVM
                    = binding.getItem();
            if (answerVM == null) {
                answerVM = new com.yahoo.mobile.android.heartbeat.viewmodel.post.AnswerPreviewViewModel(answer,
                        itemView.getContext(), navigator, position);
                binding.setItem(answerVM);
            } else {
                answerVM.setAnswer(answer);
                answerVM.setStarter(navigator);
                answerVM.setContext(itemView.getContext());
            }
        }
    }

    public class AnswerProgressViewHolder extends RecyclerView.ViewHolder {
        public AnswerProgressViewHolder(View itemView) {
            super(itemView);
        }
    }
}
