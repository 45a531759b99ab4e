package org.apmem.tools.layouts;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Flow layout row of the reaction buttons under an answer. FlowLayout 1.10 has no line limit,
 * so there is no max-line notification to pass on.
 */
public class ReactionFlowRow extends FlowLayout {

    public ReactionFlowRow(Context context) {
        this(context, null);
    }

    public ReactionFlowRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReactionFlowRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
