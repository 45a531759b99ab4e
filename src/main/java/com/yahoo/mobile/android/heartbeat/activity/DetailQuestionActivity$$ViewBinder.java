/*
 * View binder for DetailQuestionActivity: bind looks up the required fragment_container view and
 * casts it to a FrameLayout. It stores the view in mOuterContainer and returns an unbinder tied to
 * the activity. Unbinding nulls that field and drops the reference to the activity, so a second
 * unbind throws IllegalStateException.
 */
package com.yahoo.mobile.android.heartbeat.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.yahoo.mobile.android.heartbeat.R;

public class DetailQuestionActivity$$ViewBinder<T extends DetailQuestionActivity> implements butterknife.internal.ViewBinder<T> {
    @Override
    public Unbinder bind(butterknife.internal.Finder finder, T target, Object source) {
        ViewUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails with the given field description if the layout lacks the view,
        // rather than leaving the field null.
        view = (View) finder.findRequiredView(source, R.id.fragment_container, "field 'mOuterContainer'");
        target.mOuterContainer = (FrameLayout) finder.castView(view, R.id.fragment_container, "field 'mOuterContainer'");
        return unbinder;
    }

    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<>(target);
    }

    protected static class ViewUnbinder<T extends DetailQuestionActivity> implements Unbinder {
        private T target;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target is cleared after the first unbind, which is what lets a repeated call be
            // detected here.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearViews(target);
            target = null;
        }

        protected void clearViews(T target) {
            target.mOuterContainer = null;
        }
    }
}
