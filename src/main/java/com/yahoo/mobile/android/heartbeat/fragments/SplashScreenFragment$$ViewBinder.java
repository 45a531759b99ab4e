/*
 * Binds the splash container view onto SplashScreenFragment.mFrameLayout after the base binder has
 * run. Its unbinder nulls that field after the base fields are cleared. A layout missing
 * hb_splash_screen_container fails at bind time, with the quoted field name in the error.
 */
package com.yahoo.mobile.android.heartbeat.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.yahoo.mobile.android.heartbeat.R;

public class SplashScreenFragment$$ViewBinder<T extends com.yahoo.mobile.android.heartbeat.fragments.SplashScreenFragment> extends com.yahoo.mobile.android.heartbeat.fragments.HuddleBaseFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast needs the base bind to return the object made by createUnbinder.
    SplashScreenFragmentUnbinder<T> unbinder = (SplashScreenFragmentUnbinder<T>) super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.hb_splash_screen_container, "field 'mFrameLayout'");
    target.mFrameLayout = finder.castView(view, R.id.hb_splash_screen_container, "field 'mFrameLayout'");
    return unbinder;
  }

  @Override
  protected SplashScreenFragmentUnbinder<T> createUnbinder(final T target) {
    return new SplashScreenFragmentUnbinder<T>(target);
  }

  protected static class SplashScreenFragmentUnbinder<T extends com.yahoo.mobile.android.heartbeat.fragments.SplashScreenFragment> extends HuddleBaseFragment$$ViewBinder.BaseUnbinder<T> {
    protected SplashScreenFragmentUnbinder(T target) {
      super(target);
    }

    @Override
    protected void clearFields(T target) {
      super.clearFields(target);

      target.mFrameLayout = null;
    }
  }
}
