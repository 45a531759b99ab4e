/*
 * Shows paginated question search results in a RecyclerView. Row 0 is a header with the search
 * count, and rows 1 to n show questions 0 to n-1. getDataSize reports the question count plus that
 * header row. View types the ProgressFooterAdapter base class reports (anything but -1) are
 * created by the base class. Each QuestionHolder gets the ActivityLauncher once, when it is
 * created. Its bind creates a QuestionItemViewModel for the current query, or updates the one it
 * already has. setQuery and setSearchCount send no notification and only affect later binds.
 */
package com.yahoo.mobile.android.heartbeat.compose;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding2.SearchCountBinding;
import com.yahoo.mobile.android.heartbeat.binding2.SearchQuestionBinding;
import com.yahoo.mobile.android.heartbeat.recyclerview.viewholder.CategoryViewHolder;
import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;
import com.yahoo.mobile.android.heartbeat.search.QuestionItemViewModel;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;

import java.util.List;

/**
 * Control adapter for the paginated search result list
 */
public class QuestionSearchAdapter extends ProgressFooterAdapter {

    private List<Question> questions;
    private Context context;
    private String query;
    private ActivityLauncher listener;
    /**
     * Shown by the header row; it changes on screen only when row 0 is bound again after
     * setSearchCount.
     */
    private int searchCount = 0;

    public QuestionSearchAdapter(List<Question> questions, Context context, String query,
            ActivityLauncher listener) {
        this.questions = questions;
        this.context = context;
        this.query = query;
        this.listener = listener;
    }

    /**
     * Set the new list
     */
    public void setQuestions(List<Question> questions) {
        this.questions = questions;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder;
        SearchQuestionBinding binding;
        switch (viewType) {
            // 101 is the header type, returned for position 0; 102 is a question row.
            case 101:
                SearchCountBinding searchCountBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_search_count, parent, false);
                holder = new CategoryViewHolder(searchCountBinding);
                break;
            case 102:
                binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_search_question, parent, false);
                holder = new QuestionHolder(binding);
                break;
            // Any other type belongs to the base class and is created there.
            default:
                holder = super.onCreateViewHolder(parent, viewType);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // switch over position and bind correct layout

        if (holder instanceof QuestionHolder && questions != null) {
            int offsetPosition = position - 1; // offset position; first item is search count header
            // Rows outside the question list are left unbound. Example: position 1 reads
            // questions.get(0).
            if (offsetPosition >= 0 && offsetPosition < questions.size()) {
                Question question = questions.get(offsetPosition);
                QuestionHolder questionHolder = (QuestionHolder) holder;
                questionHolder.bind(question, context);
            }
        } else if (holder instanceof CategoryViewHolder && position == 0) {
            ((CategoryViewHolder) holder).bind(getSearchCount());
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        // -1 from the base class marks an ordinary data row; any other value is kept as the base
        // class's own type.
        if (type == -1) {
            if (position == 0) {
                type = 101;
            } else {
                type = 102;
            }
        }
        return type;
    }

    @Override
    public int getDataSize() {
        // A null list still counts one row, the count header.
        return questions != null ? questions.size() + 1 : 1;
    }

    private int getSearchCount() {
        return searchCount;
    }

    public void clearQuestions() {
        if (questions != null) {
            // Clears the list object the adapter was given, which the caller also holds.
            questions.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Set the new query
     */
    public void setQuery(String query) {
        this.query = query;
    }

    public void setSearchCount(int count) {
        this.searchCount = count;
    }

    /** count questions were added to the list at index offset; row 0 is the count header. */
    public void notifyItemsAdded(int offset, int count) {
        // Shifts past the header row. Example: 3 questions added at list index 20 become rows 21
        // to 23.
        notifyItemRangeInserted(offset + 1, count);
    }

    /**
     * Recycler holder binding a QuestionItemViewModel to a Question using the model layer
     */
    public class QuestionHolder extends RecyclerView.ViewHolder {

        private SearchQuestionBinding binding;

        public QuestionHolder(SearchQuestionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The launcher is attached once per holder, so later setQuestions calls do not change
            // it.
            this.binding.setSearch(listener);
        }

        /**
         * A recycled holder keeps its model and only gets the new question and the current query;
         * the first bind creates the model.
         */
        public void bind(Question question, Context context) {
            QuestionItemViewModel questionModel = binding.getQuestion();
            if (questionModel == null) {
                questionModel = new QuestionItemViewModel(question, context,
                        QuestionSearchAdapter.this.query);
                binding.setQuestion(questionModel);
            } else {
                questionModel.setQuestion(question);
                questionModel.setQuery(QuestionSearchAdapter.this.query);
            }
        }
    }
}
