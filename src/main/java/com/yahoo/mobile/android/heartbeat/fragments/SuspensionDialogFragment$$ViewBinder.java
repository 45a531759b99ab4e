/*
 * Binds the close button and the notice text view of a SuspensionDialogFragment, and returns an
 * unbinder that nulls both. Unlike the other binders it has no base binder: bind creates its own
 * holder through createHolder. The unbinder keeps the target only until unbind, and a second
 * unbind throws because the first one drops the target.
 */
package com.yahoo.mobile.android.heartbeat.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.yahoo.mobile.android.heartbeat.R;

public class SuspensionDialogFragment$$ViewBinder<T extends com.yahoo.mobile.android.heartbeat.fragments.SuspensionDialogFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    SuspensionDialogFragmentUnbinder<T> unbinder = createHolder(target);
    View view;
    // Required lookup: a layout without this id fails here, with the quoted field name in the
    // message.
    view = finder.findRequiredView(source, R.id.suspension_close_btn, "field 'mCloseButton'");
    target.mCloseButton = finder.castView(view, R.id.suspension_close_btn, "field 'mCloseButton'");
    view = finder.findRequiredView(source, R.id.suspension_notice_tv, "field 'mSuspensionNoticeTextView'");
    target.mSuspensionNoticeTextView = finder.castView(view, R.id.suspension_notice_tv, "field 'mSuspensionNoticeTextView'");
    return unbinder;
  }

  protected SuspensionDialogFragmentUnbinder<T> createHolder(final T target) {
    return new SuspensionDialogFragmentUnbinder<T>(target);
  }

  protected static class SuspensionDialogFragmentUnbinder<T extends com.yahoo.mobile.android.heartbeat.fragments.SuspensionDialogFragment> implements Unbinder {
    private T target;

    protected SuspensionDialogFragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      unbindFields(target);
      // Dropping the target is what marks the bindings as cleared for the check above.
      target = null;
    }

    protected void unbindFields(T target) {
      target.mCloseButton = null;
      target.mSuspensionNoticeTextView = null;
    }
  }
}
