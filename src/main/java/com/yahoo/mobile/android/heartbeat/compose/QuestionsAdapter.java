/*
 * Feeds a RecyclerView with question rows, each bound through a QuestionViewModel, followed by an
 * optional progress row. setQuestions replaces the list wholesale, while removeQuestion and
 * updateQuestion edit it in place and notify only the row they touch. When footerHidden is false
 * the footer occupies position questions.size(). The category listener set through setListener
 * reaches a row only on that row's next bind.
 */
package com.yahoo.mobile.android.heartbeat.compose;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding2.HomeQuestionItemBinding;
import com.yahoo.mobile.android.heartbeat.actions.PostOptionsHandler;
import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;
import com.yahoo.mobile.android.heartbeat.navigation.CategorySelector;
import com.yahoo.mobile.android.heartbeat.util.ListUtils;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuestionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_QUESTION_ITEM = 101;
    private static final int VIEW_TYPE_QUESTION_ITEM_LINK = 102;
    private static final int VIEW_TYPE_QUESTION_ITEM_IMAGE = 103;

    /**
     * removeQuestion and updateQuestion change this same list object, including a list passed to
     * the constructor or to setQuestions.
     */
    private List<Question> questions;
    private ActivityLauncher navigator;
    private PostOptionsHandler postOptionsHandler;
    /**
     * Null until setListener is called. bind passes it to each view model as it is.
     */
    private CategorySelector listener;
    private boolean footerHidden = true;
    private boolean enabled = true;

    public QuestionsAdapter(final List<Question> questions, ActivityLauncher navigator, PostOptionsHandler postOptionsHandler) {
        this.questions = questions;
        this.navigator = navigator;
        this.postOptionsHandler = postOptionsHandler;
    }

    public QuestionsAdapter(ActivityLauncher navigator, PostOptionsHandler postOptionsHandler) {
        // Starts from an empty ArrayList, so questions is non-null before setQuestions is ever
        // called.
        this(new ArrayList<>(), navigator, postOptionsHandler);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setListener(CategorySelector listener) {
        this.listener = listener;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        Context context = parent.getContext();
        switch (viewType) {
            case VIEW_TYPE_QUESTION_ITEM:
            case VIEW_TYPE_QUESTION_ITEM_LINK:
            case VIEW_TYPE_QUESTION_ITEM_IMAGE:
                HomeQuestionItemBinding binding = android.databinding.DataBindingUtil.inflate(
                        LayoutInflater.from(context), R.layout.home_question_item,
                        parent, false);
                viewHolder = new QuestionViewHolder(binding);
                break;
            case ProgressFooterAdapter.VIEW_TYPE_PROGRESS_ITEM:
                viewHolder = new QuestionProgressViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.item_progress_bar, parent, false));
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof QuestionViewHolder) {
            QuestionViewHolder viewHolder = (QuestionViewHolder) holder;
            // Guards against indexes past the list. executePendingBindings runs in either case.
            if (questions != null && position < questions.size()) {
                // This adapter always passes expanded as false.
                viewHolder.bind(questions.get(position), false);
            }
            viewHolder.binding.executePendingBindings();
        }
    }

    @Override
    public int getItemCount() {
        if (questions == null) {
            return 0;
        }

        // Example: 12 questions with the footer shown give 13 rows. A null list gives 0 rows
        // whatever the footer flag says.
        return footerHidden ? questions.size() : (questions.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        int size = ListUtils.size(questions);

        int viewType;

        // With 3 questions, position 3 is the footer and any smaller position is a question row.
        if (position == size) {
            viewType = ProgressFooterAdapter.VIEW_TYPE_PROGRESS_ITEM;
        } else {
            Question question = questions.get(position);
            if (question != null) {
                // Images take priority over links, so a first body part that has both gets the
                // image type.
                if (hasImages(question)) {
                    viewType = VIEW_TYPE_QUESTION_ITEM_IMAGE;
                } else if (hasLink(question)) {
                    viewType = VIEW_TYPE_QUESTION_ITEM_LINK;
                } else {
                    viewType = VIEW_TYPE_QUESTION_ITEM;
                }
            } else {
                viewType = VIEW_TYPE_QUESTION_ITEM;
            }
        }
        return viewType;
    }

    public boolean hasLink(Question question) {
        boolean hasLink = false;
        // Only the first body part is checked. A null question or a null or empty body means no
        // link.
        if (question != null && question.getBody() != null && question.getBody().size() > 0) {
            hasLink = question.getBody().get(0).getLink() != null;
        }

        return hasLink;
    }

    public boolean hasImages(Question question) {
        boolean hasPhoto = false;
        // An image list that is null or empty counts as no images.
        if (question != null && question.getBody() != null && question.getBody().size() > 0) {
            List<?> images = question.getBody().get(0).getImages();
            hasPhoto = images != null && images.size() > 0;
        }

        return hasPhoto;
    }

    public boolean removeQuestion(String questionId) {
        // An empty or null id, or a null list, returns false without touching the list.
        if (!TextUtils.isEmpty(questionId) && questions != null) {
            final Iterator<Question> iterator = questions.iterator();
            // index follows the iterator's position, so the removal notice names the exact row
            // that was removed.
            int index = 0;
            while (iterator.hasNext()) {
                Question question = iterator.next();
                if (question != null && questionId.equals(question.getId())) {
                    iterator.remove();
                    notifyItemRemoved(index);
                    // Only the first match is removed, and later questions with the same id stay.
                    return true;
                }
                index++;
            }
        }
        return false;
    }

    public void updateQuestion(Question question) {
        if (questions != null && question != null) {
            for (int index = 0; index < questions.size(); index++) {
                Question q = questions.get(index);
                // Matches on id and replaces the whole Question object. Only the first match is
                // changed and notified.
                if (q != null && q.getId().equals(question.getId())) {
                    questions.set(index, question);
                    notifyItemChanged(index);
                    break;
                }
            }
        }
    }

    public void hideFooter() {
        if (!footerHidden) {
            footerHidden = true;
            if (questions != null) {
                // The removed row is at questions.size(), the footer's position.
                notifyItemRemoved(questions.size());
            }
        }
    }

    public void showFooter() {
        if (footerHidden) {
            footerHidden = false;
            if (questions != null) {
                // Inserts at questions.size(), just after the last question.
                notifyItemInserted(questions.size());
            }
        }
    }

    public class QuestionViewHolder extends RecyclerView.ViewHolder {
        HomeQuestionItemBinding binding;

        public QuestionViewHolder(HomeQuestionItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * The first bind creates the view model with the question, context, post options handler
         * and listener, and sets the navigator as its callback. Later binds refresh expanded,
         * context, handler, question and listener on the existing model, but leave the callback as
         * it was first set.
         */
        void bind(Question question, boolean expanded) {
            com.yahoo.mobile.android.heartbeat.viewmodel.QuestionViewModel QuestionVM = binding.getQuestion();
            if (QuestionVM == null) {
                QuestionVM = new com.yahoo.mobile.android.heartbeat.viewmodel.QuestionViewModel(question, itemView.getContext(), postOptionsHandler, listener);
                QuestionVM.setExpanded(expanded);
                QuestionVM.setCallback(navigator);
                binding.setQuestion(QuestionVM);
            } else {
                QuestionVM.setExpanded(expanded);
                QuestionVM.setContext(itemView.getContext());
                QuestionVM.setActionHandler(postOptionsHandler);
                QuestionVM.setQuestion(question);
                QuestionVM.setListener(listener);
            }

            // The navigator is stored as the binding's questionItem only once per holder.
            if (binding.getQuestionItem() == null) {
                binding.setQuestionItem(navigator);
            }
        }
    }

    public class QuestionProgressViewHolder extends RecyclerView.ViewHolder {
        public QuestionProgressViewHolder(View view) {
            super(view);
        }
    }
}
