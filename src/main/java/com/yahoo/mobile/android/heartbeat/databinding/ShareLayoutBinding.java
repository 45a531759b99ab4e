/*
 * Binds a PostShare to a single TextView that serves as the share button. It sets the view's
 * content description according to whether the post is a question, and routes the view's clicks
 * back to the PostShare. The binding observes no objects, so setPostShare is the only path that
 * sets dirty bit 0x1 and schedules a rebind. Changes inside a PostShare that is already set are
 * not picked up until it is set again or invalidateAll runs. invalidateAll sets bit 0x2, which
 * also attaches the click listener and makes the adapter call with the string literal.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.d.TextBindingAdapter;
import com.yahoo.mobile.android.heartbeat.q.PostShare;

public class ShareLayoutBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds = null;
	// views
	public final TextView shareImageview;
	// variables
	private PostShare mPostShare;
	// listeners
	private final View.OnClickListener mCallback26;

	private long mDirtyFlags = -1L;

	public ShareLayoutBinding(DataBindingComponent bindingComponent, View root) {
		// Zero observed objects, so onFieldChange has nothing to dispatch and always returns
		// false.
		super(bindingComponent, root, 0);
		final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
		this.shareImageview = (TextView) bindings[0];
		this.shareImageview.setTag(null);
		setRootTag(root);
		// listeners
		mCallback26 = new android.databinding.generated.callback.OnClickListener(this, 1);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// 0x2 falls inside the 0x3 mask, so a full refresh recomputes the content description
			// as well as attaching the listener.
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
		// This is the only variable id the binding accepts; any other id returns false.
		case 64: {
			setPostShare((PostShare) variable);
			return true;
		}
		default:
			variableSet = false;
			break;
		}
		return variableSet;
	}

	public void setPostShare(PostShare PostShare) {
		// No listener is registered for the new object, so later changes to its isQuestion result
		// are not seen until this setter or invalidateAll runs again.
		this.mPostShare = PostShare;
		synchronized (this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(64);
		super.requestRebind();
	}

	public PostShare getPostShare() {
		return mPostShare;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		java.lang.String postShareQuestionVisibleVisibleInvisible = null;
		com.yahoo.mobile.android.heartbeat.q.PostShare postShare = mPostShare;
		boolean postShareQuestionVisibleVisibleInvisiblePostShareIsQuestion = false;

		// Example: a postShare whose isQuestion() is true yields the question talkback string. A
		// false result, or a null postShare (which leaves the local flag false), yields the answer
		// talkback string.
		if ((dirtyFlags & 0x3L) != 0) {

			if (postShare != null) {
				// read postShare.isQuestion
				postShareQuestionVisibleVisibleInvisiblePostShareIsQuestion = postShare.isQuestion();
			}
			if ((dirtyFlags & 0x3L) != 0) {
				if (postShareQuestionVisibleVisibleInvisiblePostShareIsQuestion) {
					dirtyFlags |= 0x8L;
				} else {
					dirtyFlags |= 0x4L;
				}
			}


			// read postShare.isQuestion()? @string/hb_share_question_talkback : @string/hb_share_answer_talkback
			postShareQuestionVisibleVisibleInvisible = (postShareQuestionVisibleVisibleInvisiblePostShareIsQuestion) ? (shareImageview.getResources().getString(R.string.hb_share_question_talkback)) : (shareImageview.getResources().getString(R.string.hb_share_answer_talkback));
		}
		if ((dirtyFlags & 0x3L) != 0) {

			// The description is applied only when getBuildSdkInt() reports 4 or higher; otherwise
			// the computed string is dropped.
			if (getBuildSdkInt() >= 4) {
				this.shareImageview.setContentDescription(postShareQuestionVisibleVisibleInvisible);
			}
		}
		// Only invalidateAll sets 0x2, so the click listener and the adapter call with the literal
		// run on a full refresh, not on each setPostShare.
		if ((dirtyFlags & 0x2L) != 0) {

			this.shareImageview.setOnClickListener(mCallback26);
			TextBindingAdapter.a(this.shareImageview, "fujicons");
		}
	}
	// Listener Stub Implementations
	@Override
	public final void _internalCallbackOnClick(int sourceId, View view) {
		// localize variables for thread safety
		// postShare
		com.yahoo.mobile.android.heartbeat.q.PostShare postShare = mPostShare;
		// postShare != null
		boolean postShareJavaLangObjectNull = false;


		// Reads mPostShare at click time, so a click after setPostShare goes to the new object,
		// and with no PostShare set the click does nothing. sourceId is not checked because this
		// binding creates only one listener.
		postShareJavaLangObjectNull = (postShare) != (null);
		if (postShareJavaLangObjectNull) {


			postShare.onShareClick(view);
		}
	}
	/* flag mapping
        flag 0 (0x1L): postShare
        flag 1 (0x2L): null
        flag 2 (0x4L): postShare.isQuestion()? @string/hb_share_question_talkback : @string/hb_share_answer_talkback is false
        flag 3 (0x8L): postShare.isQuestion()? @string/hb_share_question_talkback : @string/hb_share_answer_talkback is true
	flag mapping end*/
	public static ShareLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}
	public static ShareLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
		return (ShareLayoutBinding)DataBindingUtil.inflate(inflater, R.layout.share_layout, root, attachToRoot, bindingComponent);
	}
	public static ShareLayoutBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}
	public static ShareLayoutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
		return bind(inflater.inflate(R.layout.share_layout, null, false), bindingComponent);
	}
	public static ShareLayoutBinding bind(android.view.View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}
	public static ShareLayoutBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
		// Accepts only a view whose root carries the share_layout tag; any other view throws with
		// the tag it found.
		if (!"layout/share_layout_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new ShareLayoutBinding(bindingComponent, view);
	}
}
