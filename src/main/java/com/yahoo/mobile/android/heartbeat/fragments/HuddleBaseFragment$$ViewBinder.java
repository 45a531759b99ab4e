/*
 * Binds a HuddleBaseFragment's coordinator layout view to its field and returns an unbinder that
 * sets the field back to null. Subclasses extend both halves. They call super.bind and add their
 * own views, and they override clearFields. Because they also override createUnbinder, super.bind
 * already builds their own unbinder type.
 */
package com.yahoo.mobile.android.heartbeat.fragments;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.yahoo.mobile.android.heartbeat.R;

public class HuddleBaseFragment$$ViewBinder<T extends HuddleBaseFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    BaseUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // An optional lookup with no description, so a layout without coordinator_layout_container
    // leaves the field null instead of failing.
    view = finder.findOptionalView(source, R.id.coordinator_layout_container, null);
    target.mRootCoordinatorLayout = finder.castView(view, R.id.coordinator_layout_container, "field 'mRootCoordinatorLayout'");
    return unbinder;
  }

  protected BaseUnbinder<T> createUnbinder(T target) {
    return new BaseUnbinder<T>(target);
  }

  protected static class BaseUnbinder<T extends HuddleBaseFragment> implements Unbinder {
    private T target;

    protected BaseUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Each unbinder works once. Because unbind sets target to null afterwards, a second call
      // fails with this exception.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mRootCoordinatorLayout = null;
    }
  }
}
