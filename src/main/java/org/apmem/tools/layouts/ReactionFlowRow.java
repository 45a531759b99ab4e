package org.apmem.tools.layouts;

import android.content.Context;
import android.util.AttributeSet;

import com.yahoo.mobile.android.heartbeat.viewmodel.ReactionViewModel;

import java.util.List;

/**
 * Flow layout row that reports to a reaction interaction when its maximum line count is reached.
 */
public class ReactionFlowRow extends FlowLayout {

    private ReactionViewModel.Interaction mReactionViewModelInteraction;

    public ReactionFlowRow(Context context) {
        this(context, null);
    }

    public ReactionFlowRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReactionFlowRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMaxLineReached(List<LineDefinition> definitions, int measuredWidth) {
        super.onMaxLineReached(definitions, measuredWidth);
        if(mReactionViewModelInteraction != null) {
            mReactionViewModelInteraction.onMaxLineReached(measuredWidth);
        }
    }

    /**
     * Passing null stops further max-line notifications.
     */
    public void setReactionViewModelInteraction(ReactionViewModel.Interaction reactionViewModelInteraction) {
        mReactionViewModelInteraction = reactionViewModelInteraction;
    }

}
