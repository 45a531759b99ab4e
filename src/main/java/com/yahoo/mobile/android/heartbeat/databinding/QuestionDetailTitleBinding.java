/*
 * Binds a QuestionViewModel3 to a layout made of a FrameLayout root and one TextView, and writes
 * the model's title into that TextView. Setting the model registers it for change notifications
 * under local id 0 and sets dirty bit 0x1. A whole-object change reported by the model sets the
 * same bit, and invalidateAll sets bit 0x2. Each rebind runs executeBindings, which takes and
 * clears the bits under the lock. It rewrites the title when either bit is set, and reapplies the
 * fixed text appearance and the second adapter call only on the 0x2 pass.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.d.TextBindingAdapter;
import com.yahoo.mobile.android.heartbeat.d.ViewBindingAdapter;
import com.yahoo.mobile.android.heartbeat.q.QuestionViewModel3;

public class QuestionDetailTitleBinding extends ViewDataBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds = null;
	// views
	private final FrameLayout mboundView0;
	public final TextView questionDetailText;
	// variables
	private QuestionViewModel3 mQuestionViewModel;

	/**
	 * Starts with every bit set, so hasPendingBindings is true even before the constructor's
	 * invalidateAll narrows the value to 0x2.
	 */
	private long mDirtyFlags = -1L;

	public QuestionDetailTitleBinding(DataBindingComponent bindingComponent, View root) {
		// The third argument is the number of observed objects; the single slot, local id 0, holds
		// the view model.
		super(bindingComponent, root, 1);
		// Looks up two views from the tagged layout: index 0 is the root FrameLayout and index 1
		// is the title TextView. Their tags are cleared afterwards.
		final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
		this.mboundView0 = (FrameLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.questionDetailText = (TextView) bindings[1];
		this.questionDetailText.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Assigns rather than ORs, so a full refresh replaces any partial bits. Because 0x2
			// falls inside the 0x3 mask, the title is also written on this pass.
			mDirtyFlags = 0x2L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		switch (variableId) {
		// This is the only variable id the binding accepts; any other id returns false and leaves
		// the binding unchanged.
		case 75: {
			setQuestionViewModel((QuestionViewModel3) variable);
			return true;
		}
		default:
			variableSet = false;
			break;
		}
		return variableSet;
	}

	public void setQuestionViewModel(QuestionViewModel3 QuestionViewModel) {
		// Moves the change listener to the new model, so later whole-object notifications from it
		// reach onFieldChange under local id 0.
		updateRegistration(0, QuestionViewModel);
		this.mQuestionViewModel = QuestionViewModel;
		synchronized (this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(75);
		super.requestRebind();
	}

	public QuestionViewModel3 getQuestionViewModel() {
		return mQuestionViewModel;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
		case 0:
			return onChangeQuestionView((QuestionViewModel3) object, fieldId);
		}
		return false;
	}

	private boolean onChangeQuestionView(QuestionViewModel3 QuestionViewModel, int fieldId) {
		switch (fieldId) {
		// Only field id 0 marks the binding dirty; notifications for any other field id return
		// false and trigger no rebind.
		case 0: {
			synchronized (this) {
				mDirtyFlags |= 0x1L;
			}
			return true;
		}
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			// Copies and clears the bits inside the lock, so changes that arrive during this pass
			// set fresh bits for the next pass instead of being lost.
			mDirtyFlags = 0;
		}
		java.lang.CharSequence questionViewModelTitle = null;
		com.yahoo.mobile.android.heartbeat.q.QuestionViewModel3 questionViewModel = mQuestionViewModel;

		// Example: after setQuestionViewModel alone the bits are 0x1. Since 0x1 & 0x3 is nonzero
		// the title is rewritten, while 0x1 & 0x2 is zero, so the styling block is skipped. A null
		// model writes a null title.
		if ((dirtyFlags & 0x3L) != 0) {

			if (questionViewModel != null) {
				// read questionViewModel.title
				questionViewModelTitle = questionViewModel.getTitle();
			}
		}
		if ((dirtyFlags & 0x3L) != 0) {

			TextViewBindingAdapter.setText(this.questionDetailText, questionViewModelTitle);
		}
		// Runs only on the invalidateAll pass, because no other path sets 0x2.
		if ((dirtyFlags & 0x2L) != 0) {

			TextBindingAdapter.b(this.questionDetailText, R.style.H1TextAppearance);
			ViewBindingAdapter.a(this.questionDetailText, true);
		}
	}
	/* flag mapping
        flag 0 (0x1L): questionViewModel
        flag 1 (0x2L): null
	flag mapping end*/
	public static QuestionDetailTitleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}
	public static QuestionDetailTitleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
		return (QuestionDetailTitleBinding)DataBindingUtil.inflate(inflater, R.layout.question_detail_title, root, attachToRoot, bindingComponent);
	}
	public static QuestionDetailTitleBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}
	public static QuestionDetailTitleBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
		return bind(inflater.inflate(R.layout.question_detail_title, null, false), bindingComponent);
	}
	public static QuestionDetailTitleBinding bind(android.view.View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}
	public static QuestionDetailTitleBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
		// Accepts only a view whose root carries this layout tag; any other view throws, and the
		// message includes the tag that was found.
		if (!"layout/question_detail_title_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new QuestionDetailTitleBinding(bindingComponent, view);
	}
}
