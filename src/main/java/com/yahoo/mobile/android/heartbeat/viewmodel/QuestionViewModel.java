/*
 * A question card variant built on the post QuestionViewModel. It shows the question's two
 * category levels in the header with a category click listener, and hides the body text. It also
 * tracks an expanded state, reported as highlighted, and forwards an activity launcher to the
 * answer model.
 */
package com.yahoo.mobile.android.heartbeat.viewmodel;

import android.content.Context;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.actions.PostOptionsHandler;
import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;
import com.yahoo.mobile.android.heartbeat.navigation.CategorySelector;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;

public class QuestionViewModel extends com.yahoo.mobile.android.heartbeat.viewmodel.post.QuestionViewModel
{
    // Callbacks
    private ActivityLauncher callback;
    private boolean expanded;
    
    public QuestionViewModel(Question question,
                             Context context,
                             PostOptionsHandler postOptionsHandler,
                             CategorySelector listener)
    {
        super(question, context, postOptionsHandler);
        // header and answerViewModel come from the superclass and may be absent, so each is
        // configured only when present.
        if(header != null)
        {
            // Show category
            header.setShowSubtitle(true);
            // Both category levels are passed as read from the question; how missing levels
            // display is up to the header.
            header.setCategories(question.getL1Category(), question.getL2Category());
            header.setClickListener(listener);
        }

        // Answer navigation callbacks
        if(answerViewModel != null)
        {
            answerViewModel.setStarter(callback);
        }
    }
    
    public void setListener(CategorySelector listener)
    {
        if (header != null)
        {
            header.setClickListener(listener);
        }
    }

    public void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
        // notifyChange refreshes every binding, including isHighlighted, which reports this flag.
        notifyChange();
    }

    public boolean isHighlighted()
    {
        return expanded;
    }

    @Override
    public int getBodyTextVisibility()
    {
        // Body text is hidden for this card whatever the question holds.
        return View.GONE;
    }
    
    /**
     * Stores the launcher and passes it to the answer view model, when the superclass built one.
     */
    public void setCallback(ActivityLauncher callback)
    {
        this.callback = callback;
        if(answerViewModel != null)
        {
            answerViewModel.setStarter(callback);
        }
    }
}
