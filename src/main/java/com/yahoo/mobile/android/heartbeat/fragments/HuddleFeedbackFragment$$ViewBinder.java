/*
 * Binding for HuddleFeedbackFragment. It first calls the base binder, which binds the coordinator
 * layout and creates the unbinder, and then binds seven views the feedback layout must contain.
 * The matching FeedbackUnbinder clears the base field first and then the seven feedback fields.
 * Both classes follow the base binder's pattern of extending bind and clearFields.
 */
package com.yahoo.mobile.android.heartbeat.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.yahoo.mobile.android.heartbeat.R;

public class HuddleFeedbackFragment$$ViewBinder<T extends HuddleFeedbackFragment>
    extends HuddleBaseFragment$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast holds because the base bind creates its unbinder through createUnbinder, which this
    // class overrides to return a FeedbackUnbinder.
    FeedbackUnbinder<T> unbinder = (FeedbackUnbinder<T>) super.bind(finder, target, source);
    View view;
    // Unlike the optional base lookup, each required lookup throws if the id is missing, and the
    // description string names the field in the error.
    view = finder.findRequiredView(source, R.id.email_et, "field 'mEmailEditText'");
    target.mEmailEditText = finder.castView(view, R.id.email_et, "field 'mEmailEditText'");
    view = finder.findRequiredView(source, R.id.feedback_et, "field 'mFeedbackEditText'");
    target.mFeedbackEditText = finder.castView(view, R.id.feedback_et, "field 'mFeedbackEditText'");
    view = finder.findRequiredView(source, R.id.screenshot_button, "field 'mAttachScreenShotButton'");
    target.mAttachScreenShotButton = finder.castView(view, R.id.screenshot_button, "field 'mAttachScreenShotButton'");
    view = finder.findRequiredView(source, R.id.send_button, "field 'mSendFeedbackButton'");
    target.mSendFeedbackButton = finder.castView(view, R.id.send_button, "field 'mSendFeedbackButton'");
    view = finder.findRequiredView(source, R.id.image_preview, "field 'mScreenshotImageView'");
    target.mScreenshotImageView = finder.castView(view, R.id.image_preview, "field 'mScreenshotImageView'");
    view = finder.findRequiredView(source, R.id.tag_list, "field 'mFeedbackTagSpinner'");
    target.mFeedbackTagSpinner = finder.castView(view, R.id.tag_list, "field 'mFeedbackTagSpinner'");
    view = finder.findRequiredView(source, R.id.hb_tag_container, "field 'mFeedbackTagSpinnerContainer'");
    // The tag container is stored as a plain View, so no cast step is needed.
    target.mFeedbackTagSpinnerContainer = view;
    return unbinder;
  }

  /**
   * Without this override the base bind would return a BaseUnbinder, the cast in bind would fail,
   * and the feedback fields would never be cleared.
   */
  @Override protected FeedbackUnbinder<T> createUnbinder(T target) {
    return new FeedbackUnbinder<T>(target);
  }

  protected static class FeedbackUnbinder<T extends HuddleFeedbackFragment>
      extends BaseUnbinder<T> {
    protected FeedbackUnbinder(T target) {
      super(target);
    }

    @Override
    protected void clearFields(T target) {
      // The base field is cleared first so the coordinator layout is released as well as the seven
      // feedback views.
      super.clearFields(target);
      target.mEmailEditText = null;
      target.mFeedbackEditText = null;
      target.mAttachScreenShotButton = null;
      target.mSendFeedbackButton = null;
      target.mScreenshotImageView = null;
      target.mFeedbackTagSpinner = null;
      target.mFeedbackTagSpinnerContainer = null;
    }
  }
}
