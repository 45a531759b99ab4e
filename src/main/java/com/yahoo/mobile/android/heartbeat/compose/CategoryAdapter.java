/*
 * Shows a list of categories in a RecyclerView, giving the category whose id is 100 a
 * send-feedback layout and every other category the regular item layout. getItemViewType picks
 * type 101 or 201, onCreateViewHolder inflates the matching binding, and onBindViewHolder passes
 * each holder its category and whether it equals the selected category. Each holder builds a
 * CategoryItemViewModel with the shared listener on its first bind and on later binds only updates
 * that model's category and selection. setSelectedCategory sends no change notification, so a new
 * selection only appears on rows that are bound again.
 */
package com.yahoo.mobile.android.heartbeat.compose;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.binding2.CategoryItemBinding;
import com.yahoo.mobile.android.heartbeat.binding2.CategorySendFeedbackBinding;
import com.yahoo.mobile.android.heartbeat.navigation.CategorySelector;
import com.yahoo.mobile.android.heartbeat.swagger.model.Category;
import com.yahoo.mobile.android.heartbeat.category.CategoryItemViewModel;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Category> categories;
    private Category selectedCategory;
    private CategorySelector listener;

    public CategoryAdapter(List<Category> categories, Category selectedCategory, CategorySelector listener) {
        this.categories = categories;
        this.selectedCategory = selectedCategory;
        this.listener = listener;
    }

    /**
     * Replaces the whole list and redraws every row; a null list is allowed and makes getItemCount
     * return 0.
     */
    public void setCategories(List<Category> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    /**
     * Only stores the value, with no notify call, so rows already on screen keep their old
     * highlight until something rebinds them.
     */
    public void setSelectedCategory(Category category) {
        this.selectedCategory = category;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Stays null for any type other than 101 or 201, but getItemViewType only produces those
        // two.
        RecyclerView.ViewHolder viewHolder = null;
        final Context context = viewGroup.getContext();
        CategoryItemBinding viewDataBinding;
        CategorySendFeedbackBinding feedbackBinding;
        // 101: send feedback item, 201: regular category item
        switch (type) {
            case 101:
                feedbackBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_category_send_feedback, viewGroup, false);
                viewHolder = new FeedbackViewHolder(feedbackBinding);
                break;
            case 201:
                viewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_category, viewGroup, false);
                viewHolder = new CategoryViewHolder(viewDataBinding);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Category category = null;

        if (categories != null) {
            category = categories.get(position);
        }
        if (viewHolder instanceof CategoryViewHolder) {
            CategoryViewHolder holder = ((CategoryViewHolder) viewHolder);
            // A null entry skips binding, so a recycled holder keeps showing whatever category it
            // was last bound to.
            if (category != null) {
                boolean selected = category.equals(selectedCategory);
                holder.bind(category, selected);
            }
        }
        else if (viewHolder instanceof FeedbackViewHolder) {
            if (category != null) {
                FeedbackViewHolder holder = ((FeedbackViewHolder) viewHolder);
                boolean selected = category.equals(selectedCategory);
                holder.bind(category, selected);
            }
        }
    }

    @Override
    public int getItemViewType(int i) {
        int type;
        if (categories != null) {
            Category category = categories.get(i);
            // The id is compared by value against 100: id 100 gives type 101 (feedback row), id 7
            // gives 201, and a null category or null id also gives 201.
            if (category != null && category.getId() != null && category.getId() == 100) {
                type = 101;
            }
            else {
                type = 201;
            }
        }
        else {
            // Not reached during normal layout, because getItemCount returns 0 for a null list.
            type = 201;
        }

        return type;
    }

    @Override
    public int getItemCount() {
        if (categories != null) {
            return categories.size();
        }
        return 0;
    }

    /**
     * Holder for regular category rows; it keeps its binding so later binds can reuse the view
     * model stored there.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        private CategoryItemBinding binding;

        public CategoryViewHolder(CategoryItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(Category category, boolean selected) {

            // A recycled holder already has a view model, so only its category and selection
            // change and no new object is created.
            CategoryItemViewModel findViewModel = binding.getViewModel();
            if (findViewModel != null) {
                findViewModel.setCategory(category);
                findViewModel.setSelected(selected);
            }
            else {
                // The listener is attached only when the model is first created; later binds keep
                // the listener from that first creation.
                CategoryItemViewModel categoryItemViewModel = new CategoryItemViewModel(category, selected, listener);
                binding.setViewModel(categoryItemViewModel);
            }
        }
    }


    /**
     * Holder for the send-feedback row; it binds the same CategoryItemViewModel type as regular
     * rows, only into a different layout.
     */
    public class FeedbackViewHolder extends RecyclerView.ViewHolder {

        private CategorySendFeedbackBinding binding;

        public FeedbackViewHolder(CategorySendFeedbackBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(Category category, boolean selected) {
            CategoryItemViewModel findViewModel = binding.getViewModel();
            if (findViewModel != null) {
                findViewModel.setCategory(category);
                findViewModel.setSelected(selected);
            }
            else {
                CategoryItemViewModel categoryItemViewModel = new CategoryItemViewModel(category, selected, listener);
                binding.setViewModel(categoryItemViewModel);
            }
        }
    }

}
