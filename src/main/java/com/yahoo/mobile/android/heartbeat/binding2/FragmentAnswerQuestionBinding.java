/*
 * Gives typed access to the answer-question screen's views without binding any variable. It has no
 * observable slots and no setters, and setVariable rejects every id. executeBindings only clears
 * the dirty flag, so the class amounts to a holder for the coordinator, root layout, compose list,
 * divider and question text.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;

public class FragmentAnswerQuestionBinding extends ViewDataBinding
{
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final RelativeLayout mRoot;
    public final RecyclerView mComposeList;
    public final CoordinatorLayout mCoordinator;
    public final View mDivider;
    public final TextView mQuestionText;
    private long mDirtyFlags;

    public FragmentAnswerQuestionBinding(final DataBindingComponent bindingComponent, final View root)
    {
        // Zero observable slots, since nothing here is observed.
        super(bindingComponent, root, 0);
        mDirtyFlags = -1L;
        // The compose list and question text are found by id, not by binding tag, which is why
        // only the other three views have their tags cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, FragmentAnswerQuestionBinding.sIncludes, FragmentAnswerQuestionBinding.sViewsWithIds);
        mRoot = (RelativeLayout)bindings[1];
        mRoot.setTag((Object)null);
        mComposeList = (RecyclerView)bindings[3];
        mCoordinator = (CoordinatorLayout)bindings[0];
        mCoordinator.setTag((Object)null);
        mDivider = (View)bindings[4];
        mDivider.setTag((Object)null);
        mQuestionText = (TextView)bindings[2];

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            // Setting a bit only makes hasPendingBindings true until the next pass clears it; no
            // view is changed.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            if (mDirtyFlags != 0L)
            {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId)
    {
        // Nothing is registered, so no change can request a rebind.
        return false;
    }

    @Override
    protected void executeBindings()
    {
        synchronized (this)
        {
            mDirtyFlags = 0L;
        }
    }

    public static FragmentAnswerQuestionBinding bind(final View view, final DataBindingComponent bindingComponent)
    {
        // Accepts only a root tagged as the fragment_answer_question layout; any other view
        // throws.
        if (!"layout/fragment_answer_question_0".equals(view.getTag()))
        {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAnswerQuestionBinding(bindingComponent, view);
    }

    static
    {
        // No included layouts; the id map sends question_tv to index 2 and compose_recyclerview to
        // index 3.
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.question_tv, 2);
        FragmentAnswerQuestionBinding.sViewsWithIds.put(R.id.compose_recyclerview, 3);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every id is rejected.
        return false;
    }
}
