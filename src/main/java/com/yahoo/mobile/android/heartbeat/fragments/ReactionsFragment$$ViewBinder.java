/*
 * Binds four views of a ReactionsFragment layout onto the fragment's fields, and clears them again
 * on unbind. bind first lets the base binder do its own binding. It then looks up each view by id
 * and casts it into the matching field. createUnbinder supplies the unbinder whose clearFields
 * nulls those same four fields after the base class clears its own. The fields set in bind must
 * match those nulled in clearFields, or a view reference outlives the fragment's view.
 */
package com.yahoo.mobile.android.heartbeat.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.yahoo.mobile.android.heartbeat.R;

public class ReactionsFragment$$ViewBinder<T extends com.yahoo.mobile.android.heartbeat.fragments.ReactionsFragment> extends com.yahoo.mobile.android.heartbeat.fragments.HuddleBaseFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast needs the base bind to return the object made by createUnbinder below; any other
    // Unbinder type here throws ClassCastException.
    ReactionsFragmentUnbinder<T> unbinder = (ReactionsFragmentUnbinder<T>) super.bind(finder, target, source);
    View view;
    // Required lookup: a layout without this id fails at bind time, and the quoted field name goes
    // into that error message.
    view = finder.findRequiredView(source, R.id.coordinator_layout_container, "field 'mCoordinatorLayout'");
    target.mCoordinatorLayout = finder.castView(view, R.id.coordinator_layout_container, "field 'mCoordinatorLayout'");
    view = finder.findRequiredView(source, R.id.reactions_recyclerview, "field 'mReactionsRecyclerview'");
    target.mReactionsRecyclerview = finder.castView(view, R.id.reactions_recyclerview, "field 'mReactionsRecyclerview'");
    view = finder.findRequiredView(source, R.id.reaction_section_recyclerview, "field 'mReactionSectionsRecyclerview'");
    target.mReactionSectionsRecyclerview = finder.castView(view, R.id.reaction_section_recyclerview, "field 'mReactionSectionsRecyclerview'");
    view = finder.findRequiredView(source, R.id.emoji_search_edittext, "field 'mEmojiSearchEditText'");
    target.mEmojiSearchEditText = finder.castView(view, R.id.emoji_search_edittext, "field 'mEmojiSearchEditText'");
    return unbinder;
  }

  @Override
  protected ReactionsFragmentUnbinder<T> createUnbinder(final T target) {
    return new ReactionsFragmentUnbinder<T>(target);
  }

  protected static class ReactionsFragmentUnbinder<T extends com.yahoo.mobile.android.heartbeat.fragments.ReactionsFragment> extends HuddleBaseFragment$$ViewBinder.BaseUnbinder<T> {
    protected ReactionsFragmentUnbinder(T target) {
      super(target);
    }

    @Override
    protected void clearFields(T target) {
      // Base fields are cleared first, then this subclass's four.
      super.clearFields(target);

      target.mCoordinatorLayout = null;
      target.mReactionsRecyclerview = null;
      target.mReactionSectionsRecyclerview = null;
      target.mEmojiSearchEditText = null;
    }
  }
}
