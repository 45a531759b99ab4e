/*
 * Drives the discover screen on top of the inherited question stream. It labels the stream
 * "discover" and switches between a home layout and a category layout through two bound visibility
 * values. It also starts the ask-question screen, passing along the current category when one is
 * set.
 */
package com.yahoo.mobile.android.heartbeat.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableInt;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.activity.AskQuestionActivity;
import com.yahoo.mobile.android.heartbeat.analytics.AnalyticsTracker;
import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;
import com.yahoo.mobile.android.heartbeat.navigation.QuestionView;
import com.yahoo.mobile.android.heartbeat.category.CategoryDetailViewModel;

public class DiscoverViewModel extends QuestionStreamViewModel
{

    public enum DiscoverViewMode
    {
        CategoryView, HomeView
    }


    public interface DiscoverListener extends QuestionView
    {
    }
    
    /**
     * These two visibility values are kept mutually exclusive by setViewMode; the screen starts in
     * home view with the category view gone.
     */
    public ObservableInt homeViewVisibility = new ObservableInt(View.VISIBLE);
    public ObservableInt categoryViewVisibility = new ObservableInt(View.GONE);


    public DiscoverViewModel(Context context,
                             ActivityLauncher callback,
                             QuestionView questionView,
                             CategoryDetailViewModel categoryDetailViewModel)
    {
        super(context, callback, questionView, categoryDetailViewModel);
    }

    @Override
    public String getStreamType()
    {
        return "discover";
    }
    
    public void setViewMode(DiscoverViewMode viewMode)
    {
        // Any value other than CategoryView, including null, selects the home view.
        if (viewMode == DiscoverViewMode.CategoryView)
        {
            // Now in category view
            categoryViewVisibility.set(View.VISIBLE);
            homeViewVisibility.set(View.GONE);
        }
        else
        {
            // Now in home view
            categoryViewVisibility.set(View.GONE);
            homeViewVisibility.set(View.VISIBLE);
        }
    }

    public void onAskQuestionClick(View view)
    {
        // The click is tracked first, so it is counted even when no callback is set and nothing
        // launches.
        AnalyticsTracker.trackNewPostClick();
        Intent intent = new Intent(view.getContext(), AskQuestionActivity.class);

        // Add category information if present
        if (headerViewModel != null && !headerViewModel.isEmpty())
        {
            intent.putExtra("category", headerViewModel.getCategory());
        }
        
        if (callback != null)
        {
            // Launched for a result with request code 106 through the inherited launcher, and
            // skipped when there is none.
            callback.launchActivity(intent, 106);
        }
    }
}
