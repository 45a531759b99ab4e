/*
 * Fills SettingsActivity's five view fields with views found by id and returns an unbinder that
 * sets those fields back to null. Every id must resolve, because each lookup goes through
 * findRequiredView and a cast to the field's declared type; the quoted field name in each call is
 * the text used when a view is missing or has the wrong type. The unbinder holds the target only
 * until unbind runs, and a second unbind throws.
 */
package com.yahoo.mobile.android.heartbeat.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;

import com.yahoo.mobile.android.heartbeat.R;

public class SettingsActivity$$ViewBinder<T extends SettingsActivity> implements butterknife.internal.ViewBinder<T> {
  @Override public Unbinder bind(final butterknife.internal.Finder finder, final T target, Object source) {
    BindingUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.bucket_url, "field 'mBucketServerUrlText'");
    target.mBucketServerUrlText = (TextView) finder.castView(view, R.id.bucket_url, "field 'mBucketServerUrlText'");
    view = (View) finder.findRequiredView(source, R.id.bucket_url_change_rl, "field 'mBucketServerUrlChange'");
    target.mBucketServerUrlChange = (RelativeLayout) finder.castView(view, R.id.bucket_url_change_rl, "field 'mBucketServerUrlChange'");
    view = (View) finder.findRequiredView(source, R.id.feature_flags_container, "field 'mFFSwitcherContainer'");
    target.mFFSwitcherContainer = (LinearLayout) finder.castView(view, R.id.feature_flags_container, "field 'mFFSwitcherContainer'");
    view = (View) finder.findRequiredView(source, R.id.switch_debug_logs, "field 'mDebugLogsSwitch'");
    target.mDebugLogsSwitch = (Switch) finder.castView(view, R.id.switch_debug_logs, "field 'mDebugLogsSwitch'");
    view = (View) finder.findRequiredView(source, R.id.switch_sync, "field 'mSyncSwitch'");
    target.mSyncSwitch = (Switch) finder.castView(view, R.id.switch_sync, "field 'mSyncSwitch'");
    return unbinder;
  }

  /**
   * Protected so that a binder for a subclass can return an unbinder whose clearFields also clears
   * the subclass's own fields.
   */
  protected BindingUnbinder<T> createUnbinder(T target) {
    return new BindingUnbinder<T>(target);
  }

  protected static class BindingUnbinder<T extends SettingsActivity> implements Unbinder {
    private T mTarget;

    protected BindingUnbinder(T target) {
      this.mTarget = target;
    }

    @Override
    public final void unbind() {
      // mTarget is set to null after the first unbind, so this check makes a repeated call fail
      // instead of touching an activity that was already released.
      if (mTarget == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(mTarget);
      mTarget = null;
    }

    protected void clearFields(T target) {
      target.mBucketServerUrlText = null;
      target.mBucketServerUrlChange = null;
      target.mFFSwitcherContainer = null;
      target.mDebugLogsSwitch = null;
      target.mSyncSwitch = null;
    }
  }
}
