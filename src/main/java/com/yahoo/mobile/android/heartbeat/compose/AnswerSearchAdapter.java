/*
 * Shows paginated answer search results in a RecyclerView. Row 0 is a header holding the search
 * count, and rows 1 to n show answers 0 to n-1. getDataSize reports answers plus one for that
 * header. Any view type the ProgressFooterAdapter base class reports, other than -1, is created by
 * the base class. setQuery and setSearchCount only store values, and these are used the next time
 * a row is bound.
 */
package com.yahoo.mobile.android.heartbeat.compose;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding2.SearchAnswerBinding;
import com.yahoo.mobile.android.heartbeat.binding2.SearchCountBinding;
import com.yahoo.mobile.android.heartbeat.recyclerview.viewholder.CategoryViewHolder;
import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;
import com.yahoo.mobile.android.heartbeat.search.AnswerItemViewModel;
import com.yahoo.mobile.android.heartbeat.swagger.model.Answer;

import java.util.List;

/**
 * Control adapter for the paginated search result list
 */
public class AnswerSearchAdapter extends ProgressFooterAdapter {

  private List<Answer> answers;
  private Context context;
  private String query;
  private ActivityLauncher listener;
  /**
   * Shown by the header row. Setting it triggers no notification, so the header changes only when
   * row 0 is bound again.
   */
  private int searchCount = 0;

  public AnswerSearchAdapter(List<Answer> answers, Context context, String query,
      ActivityLauncher listener) {
    this.answers = answers;
    this.context = context;
    this.query = query;
    this.listener = listener;
  }

  /**
   * Set the new list
   */
  public void setAnswers(List<Answer> answers) {
    this.answers = answers;
    notifyDataSetChanged();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;
    switch (viewType) {
      // 101 is the header type, which getItemViewType returns for position 0; 102 is an answer
      // row.
      case 101:
        SearchCountBinding searchCountBinding =
            DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_search_count, parent, false);
        holder = new CategoryViewHolder(searchCountBinding);
        break;
      case 102:
        SearchAnswerBinding binding =
            DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_search_answer, parent, false);
        holder = new AnswerHolder(binding);
        break;
      // Types other than 101 and 102 come from the base class's own getItemViewType.
      default:
        holder = super.onCreateViewHolder(parent, viewType);
        break;
    }

    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof AnswerHolder && answers != null) {
      // offset position; first item is search count header
      int offsetPosition = position - 1;
      // Rows outside the answer list, for example after the list shrinks, are left unbound.
      // Example: position 3 reads answers.get(2).
      if (offsetPosition >= 0 && offsetPosition < answers.size()) {
        Answer answer = answers.get(offsetPosition);
        AnswerHolder answerHolder = (AnswerHolder) holder;
        // The raw adapter position is passed, not the offset one, so the view model sees the
        // header-inclusive row number.
        answerHolder.bind(answer, context, position);
      }
    } else if (holder instanceof CategoryViewHolder && position == 0) {
      ((CategoryViewHolder) holder).bind(getSearchCount());
    }
  }

  @Override
  public int getItemViewType(int position) {
    int type = super.getItemViewType(position);
    // The base class returns -1 for ordinary data rows; any other value is one of its own rows and
    // is kept.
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
    // A null list still yields one row, the count header.
    return answers != null ? answers.size() + 1 : 1;
  }

  private int getSearchCount() {
    return searchCount;
  }

  public void clearAnswers() {
    if (answers != null) {
      // Empties the list object the adapter was given, which the caller also holds.
      answers.clear();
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

  /** count answers were added to the list at index offset; row 0 is the count header. */
  public void notifyItemsAdded(int offset, int count) {
    // Shifts past the header. Example: 5 answers appended at list index 10 are inserted as rows 11
    // to 15.
    notifyItemRangeInserted(offset + 1, count);
  }

  /**
   * Recycler holder binding an AnswerItemViewModel to an Answer using the model layer
   */
  public class AnswerHolder extends RecyclerView.ViewHolder {

    private SearchAnswerBinding binding;

    public AnswerHolder(SearchAnswerBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }

    /**
     * The first bind creates the model with the current query, listener and this position. Later
     * binds of a recycled holder update only the answer and the highlight query, so the model
     * keeps the position it was first made with.
     */
    public void bind(Answer answer, Context context, int position) {
      AnswerItemViewModel answerModel = binding.getModel();
      if (answerModel == null) {
        answerModel = new AnswerItemViewModel(answer, context, AnswerSearchAdapter.this.query,
            listener, position);
        binding.setModel(answerModel);
      } else {
        answerModel.setAnswer(answer);
        answerModel.setHighlight(AnswerSearchAdapter.this.query);
      }
    }
  }
}
