/*
 * Binds the activity's fragment container and bottom bar views into its fields when bind is
 * called. It returns an ActivityUnbinder that later sets those same two fields to null. The
 * unbinder holds the target only until its first unbind, so a second call throws because the
 * reference has already been cleared.
 */
package com.yahoo.mobile.android.heartbeat.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.roughike.bottombar.BottomBar;
import com.yahoo.mobile.android.heartbeat.R;

public class HuddleMainActivity$$ViewBinder<T extends HuddleMainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.fragment_container, "field 'mFragmentContainer'");
    target.mFragmentContainer = view;
    view = (View) finder.findRequiredView(source, R.id.bottomBar, "field 'mBottomBar'");
    // The bottom bar is first found as a plain View and then cast through the finder, so a view of
    // the wrong type is reported with the field description.
    target.mBottomBar = (BottomBar) finder.castView(view, R.id.bottomBar, "field 'mBottomBar'");

    return unbinder;
  }

  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends HuddleMainActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mFragmentContainer = null;
      target.mBottomBar = null;
    }
  }
}
