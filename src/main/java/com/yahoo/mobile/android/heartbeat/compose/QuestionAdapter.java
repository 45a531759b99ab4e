/*
 * Shows a feed of questions in a RecyclerView, with an optional progress row after the last
 * question. getItemViewType gives text, link-preview and image questions their own type numbers,
 * but all three inflate the same question layout; the progress row sits at index questions.size()
 * and is counted only while progressHidden is false. showProgress and hideProgress flip that flag
 * and notify an insert or removal at that index. Each QuestionViewHolder creates a
 * QuestionViewModel on its first bind and refreshes it on later binds. replaceQuestion and
 * removeQuestion edit the stored list in place by id, so that list must support set and remove.
 */
package com.yahoo.mobile.android.heartbeat.compose;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.actions.PostOptionsHandler;
import com.yahoo.mobile.android.heartbeat.binding2.AnswerTabQuestionItemBinding;
import com.yahoo.mobile.android.heartbeat.model.ObjectType;
import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;
import com.yahoo.mobile.android.heartbeat.viewmodel.PostViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.post.QuestionViewModel;

import java.util.Collections;
import java.util.List;

/**
 * Adapter for a list of question items
 * <p/>
 * Handles questions with LinkPreview, Images and Text
 */
public class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Question> questions;
    private ActivityLauncher itemListener;
    private PostOptionsHandler postOptionsHandler;
    /**
     * Starts true, so no progress row is counted until showProgress is called.
     */
    private boolean progressHidden = true;

    public QuestionAdapter(List<Question> questions, ActivityLauncher itemListener, PostOptionsHandler postOptionsHandler) {
        this.questions = questions;
        this.itemListener = itemListener;
        this.postOptionsHandler = postOptionsHandler;
    }

    public QuestionAdapter(ActivityLauncher itemListener, PostOptionsHandler postOptionsHandler) {
        // An empty list rather than null means getItemViewType can call size() right away.
        this(Collections.<Question>emptyList(), itemListener, postOptionsHandler);
    }


    public void setQuestions(List<Question> questions) {
        this.questions = questions;
        notifyDataSetChanged();
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder viewHolder = null;
        final Context context = viewGroup.getContext();
        AnswerTabQuestionItemBinding answerTabQuestionItemBinding;
        // 101: text, 102: link preview, 103: image, 201: progress bar
        switch (type) {
            // The three content types share one layout; the separate type numbers only keep them
            // in separate RecyclerView recycling pools.
            case 101:
            case 102:
            case 103:
                answerTabQuestionItemBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.answer_tab_question_item, viewGroup, false);
                viewHolder = new QuestionViewHolder(answerTabQuestionItemBinding);
                break;
            case 201:
                // The progress row is inflated without data binding, and onBindViewHolder does
                // nothing for it.
                viewHolder = new ProgressViewHolder(LayoutInflater.from(context).inflate(R.layout.item_progress_bar, viewGroup, false));
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof QuestionViewHolder) {
            QuestionViewHolder holder = ((QuestionViewHolder) viewHolder);
            // Bind question
            if (questions != null && position < questions.size()) {
                holder.bind(questions.get(position), false);
            }
            // Forces the binding to apply now rather than on the next frame, so the row is
            // measured with the new question's data.
            holder.binding.executePendingBindings();
        }
    }

    @Override
    public int getItemCount() {
        if (questions == null) {
            return 0;
        }
        // Show progress
        return progressHidden ? questions.size() : questions.size() + 1;
    }

    @Override
    public int getItemViewType(int i) {
        int type = 0;

        // With 10 questions, index 10 is the progress slot (type 201) and indexes 0 to 9 are
        // questions.
        if (i == questions.size()) {
            type = 201;
        } else {

            Question question = questions.get(i);
            if (question != null) {
                // The image check comes first, so a first body element with both images and a link
                // gets type 103.
                if (hasImageBody(question)) {
                    type = 103;
                } else if (hasLinkPreview(question)) {
                    type = 102;
                } else {
                    type = 101;
                }
            } else {
                type = 101;
            }
        }

        return type;
    }

    public boolean hasLinkPreview(Question question) {
        // Only the first body element is checked; a link in a later element does not count.
        return question != null && question.getBody() != null && question.getBody().size() > 0 && question.getBody().get(0).getLink() != null;
    }

    public boolean hasImageBody(Question question) {
        return question != null && question.getBody() != null && question.getBody().size() > 0 && question.getBody().get(0).getImages() != null && question.getBody().get(0).getImages().size() > 0;
    }

    public class QuestionViewHolder extends RecyclerView.ViewHolder {
        AnswerTabQuestionItemBinding binding;

        public QuestionViewHolder(AnswerTabQuestionItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(Question question, boolean loading) {
            QuestionViewModel viewModel = binding.getPresenter();
            // Override questionViewModel and post listener
            if (viewModel == null) {
                // The holder's own context is used, so the model is built against the context that
                // inflated the row.
                viewModel = new QuestionViewModel(question, itemView.getContext(), postOptionsHandler);
                viewModel.setLoading(loading);
                binding.setPresenter(viewModel);
            } else {
                // On reuse the loading flag, handler, context and question are all reset, so a
                // recycled row keeps nothing from its previous question.
                viewModel.setLoading(loading);
                viewModel.setActionHandler(postOptionsHandler);
                viewModel.setContext(itemView.getContext());
                viewModel.setQuestion(question);
            }

            // The binding variable named question is given the ActivityLauncher once, and later
            // binds keep that same launcher.
            if (binding.getQuestion() == null) {
                binding.setQuestion(itemListener);
            }

            PostViewModel postViewModel = viewModel.getHeader();
            // The divider and timestamp are set only when a header exists and the question has a
            // creation time; otherwise the header keeps its previous values.
            if (postViewModel != null && question.getCreatedAt() != null) {
                postViewModel.setShowDivider(true);
                postViewModel.setTimestamp(question.getCreatedAt().longValue());
            }
        }
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {

        public ProgressViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void hideProgress() {
        // The flag check stops duplicate notifications; the removed index is questions.size(),
        // where the progress row sat.
        if (!progressHidden) {
            progressHidden = true;
            if (questions != null) {
                notifyItemRemoved(questions.size());
            }
        }
    }

    public void showProgress() {
        if (progressHidden) {
            progressHidden = false;
            if (questions != null) {
                // The progress row is inserted just after the last question, at index
                // questions.size().
                notifyItemInserted(questions.size());
            }
        }
    }

    public void replaceQuestion(Question question) {
        if (questions == null || question == null) {
            return;
        }

        for (int i = 0; i < questions.size(); ++i) {
            Question q = questions.get(i);
            // Only the first question with a matching id is replaced, and only that row is
            // redrawn.
            if (q != null && q.getId().equals(question.getId())) {
                questions.set(i, question);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Removes the first matching question from the list and notifies a removal at its index.
     * Throws on null questions.
     */
    public boolean removeQuestion(String questionId, ObjectType objectType) {
        // A null or empty id returns false without scanning the list.
        if (TextUtils.isEmpty(questionId)) {
            return false;
        }
        int idx = 0;
        for (Question question : questions) {
            if (question != null && questionId.equals(question.getId())) {
                // The method returns right after removing, so the for-each loop never advances
                // over the modified list, which would otherwise throw
                // ConcurrentModificationException.
                questions.remove(idx);
                notifyItemRemoved(idx);
                return true;
            }
            ++idx;
        }
        return false;
    }
}
