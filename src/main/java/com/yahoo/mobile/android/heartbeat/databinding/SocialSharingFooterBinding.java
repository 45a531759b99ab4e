/*
 * Binds a SocialViewModel to a LinearLayout holding three ImageView buttons for Facebook, Tumblr
 * and Twitter. For each button it sets the visibility, the long-click listener and the selected or
 * default icon, and it routes plain clicks to the view model. Four objects are observed: the view
 * model at local id 0, and its three ObservableBoolean selection fields at ids 1 to 3. Each of
 * these sets its own dirty bit (0x1, 0x2, 0x4 or 0x8), while invalidateAll sets 0x10.
 * executeBindings maps those bits through masks, so a change to one selection field redraws only
 * that button's icon, and a new view model refreshes everything that reads from it.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.q.SocialViewModel;

public class SocialSharingFooterBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds = null;
	// views
	public final ImageView facebookButton;
	private final LinearLayout mboundView0;
	public final ImageView tumblrButton;
	public final ImageView twitterButton;
	// variables
	private SocialViewModel mSocialViewModel;
	// listeners
	private final View.OnClickListener mCallback15;
	private final View.OnClickListener mCallback17;
	private final View.OnClickListener mCallback16;

	/**
	 * Starts with all bits set, so hasPendingBindings reports true until the constructor's
	 * invalidateAll narrows the value to 0x10.
	 */
	private long mDirtyFlags = -1L;

	public SocialSharingFooterBinding(DataBindingComponent bindingComponent, View root) {
		// Four observed-object slots: local id 0 for the view model, then ids 1, 2 and 3 for the
		// Facebook, Twitter and Tumblr selection flags, matching the cases in onFieldChange.
		super(bindingComponent, root, 4);
		// Four views: index 0 is the root LinearLayout, then facebookButton at 1, tumblrButton at
		// 2 and twitterButton at 3.
		final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
		this.facebookButton = (ImageView) bindings[1];
		this.facebookButton.setTag(null);
		this.mboundView0 = (LinearLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.tumblrButton = (ImageView) bindings[2];
		this.tumblrButton.setTag(null);
		this.twitterButton = (ImageView) bindings[3];
		this.twitterButton.setTag(null);
		setRootTag(root);
		// listeners
		mCallback15 = new android.databinding.generated.callback.OnClickListener(this, 1);
		mCallback17 = new android.databinding.generated.callback.OnClickListener(this, 3);
		mCallback16 = new android.databinding.generated.callback.OnClickListener(this, 2);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// 0x10 falls inside every mask tested in executeBindings (0x11, 0x13, 0x15 and 0x19),
			// so a full refresh rewrites every property. It also attaches the click listeners,
			// which only 0x10 covers.
			mDirtyFlags = 0x10L;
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
		case 93: {
			setSocialViewModel((SocialViewModel) variable);
			return true;
		}
		default:
			variableSet = false;
			break;
		}
		return variableSet;
	}

	public void setSocialViewModel(SocialViewModel SocialViewModel) {
		// Registers the model at local id 0, so a whole-object change from it sets 0x1. The three
		// selection observables are registered later, inside executeBindings, once they have been
		// read from this model.
		updateRegistration(0, SocialViewModel);
		this.mSocialViewModel = SocialViewModel;
		synchronized (this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(93);
		super.requestRebind();
	}

	public SocialViewModel getSocialViewModel() {
		return mSocialViewModel;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// The local id identifies which object changed. It must match the ids used in
		// updateRegistration: 0 for the model, then 1, 2 and 3 for the Facebook, Twitter and
		// Tumblr observables.
		switch (localFieldId) {
		case 0:
			return onChangeSocialViewModel((SocialViewModel) object, fieldId);
		case 1:
			return onChangeFacebookSelected((ObservableBoolean) object, fieldId);
		case 2:
			return onChangeTwitterSelected((ObservableBoolean) object, fieldId);
		case 3:
			return onChangeTumblrSelected((ObservableBoolean) object, fieldId);
		}
		return false;
	}

	private boolean onChangeSocialViewModel(SocialViewModel SocialViewModel, int fieldId) {
		switch (fieldId) {
		// Only field id 0 sets the whole-model bit 0x1; any other field id returns false, so
		// property-specific notifications from the model cause no rebind.
		case 0: {
			synchronized (this) {
				mDirtyFlags |= 0x1L;
			}
			return true;
		}
		}
		return false;
	}

	private boolean onChangeFacebookSelected(ObservableBoolean FacebookSelected, int fieldId) {
		switch (fieldId) {
		// A change in the Facebook observable sets 0x2. Apart from the outer 0x1f test, only the
		// Facebook icon mask 0x13 contains this bit.
		case 0: {
			synchronized (this) {
				mDirtyFlags |= 0x2L;
			}
			return true;
		}
		}
		return false;
	}

	private boolean onChangeTwitterSelected(ObservableBoolean TwitterSelected, int fieldId) {
		switch (fieldId) {
		// Sets 0x4, which among the inner masks only the Twitter icon mask 0x15 contains.
		case 0: {
			synchronized (this) {
				mDirtyFlags |= 0x4L;
			}
			return true;
		}
		}
		return false;
	}

	private boolean onChangeTumblrSelected(ObservableBoolean TumblrSelected, int fieldId) {
		switch (fieldId) {
		// Sets 0x8, which among the inner masks only the Tumblr icon mask 0x19 contains.
		case 0: {
			synchronized (this) {
				mDirtyFlags |= 0x8L;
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
			// Copies and clears the bits under the lock, so a change arriving mid-pass leaves its
			// bit set for the next rebind.
			mDirtyFlags = 0;
		}
		boolean socialViewModelIsFacebookSelectedGet = false;
		com.yahoo.mobile.android.heartbeat.q.SocialViewModel socialViewModel = mSocialViewModel;
		android.databinding.ObservableBoolean socialViewModelIsTumblrSelected = null;
		android.graphics.drawable.Drawable socialViewModelIsFacebookSelectedGetFacebookButtonGetDrawableIconSocialFacebookSelectIconSocialFacebookDefault = null;
		android.databinding.ObservableBoolean socialViewModelIsFacebookSelected = null;
		android.view.View.OnLongClickListener socialViewModelTumblrLongClickListener = null;
		int socialViewModelTwitterVisibility = 0;
		boolean socialViewModelIsTwitterSelectedGet = false;
		boolean socialViewModelIsTumblrSelectedGet = false;
		int socialViewModelFacebookVisibility = 0;
		android.view.View.OnLongClickListener socialViewModelTwitterLongClickListener = null;
		android.graphics.drawable.Drawable socialViewModelIsTumblrSelectedGetTumblrButtonGetDrawableIconSocialTumblrSelectIconSocialTumblrDefault = null;
		android.databinding.ObservableBoolean socialViewModelIsTwitterSelected = null;
		android.view.View.OnLongClickListener socialViewModelFacebookLongClickListener = null;
		int socialViewModelTumblrVisibility = 0;
		android.graphics.drawable.Drawable socialViewModelIsTwitterSelectedGetTwitterButtonGetDrawableIconSocialTwitterSelectIconSocialTwitterDefault = null;

		// 0x1f is the union of bits 0x1 through 0x10, so any pending change enters this block;
		// each inner block then tests its own narrower mask.
		if ((dirtyFlags & 0x1fL) != 0) {




			// 0x11 means a new or changed model, or a full refresh. With a null model the
			// visibilities stay 0 (View.VISIBLE) and the long-click listeners stay null, and these
			// values are still written to all three buttons below.
			if ((dirtyFlags & 0x11L) != 0) {

				if (socialViewModel != null) {
					// read socialViewModel.facebookLongClickListener
					socialViewModelFacebookLongClickListener = socialViewModel.getFacebookLongClickListener();
					// read socialViewModel.tumblrLongClickListener
					socialViewModelTumblrLongClickListener = socialViewModel.getTumblrLongClickListener();
					// read socialViewModel.twitterVisibility
					socialViewModelTwitterVisibility = socialViewModel.getTwitterVisibility();
					// read socialViewModel.twitterLongClickListener
					socialViewModelTwitterLongClickListener = socialViewModel.getTwitterLongClickListener();
					// read socialViewModel.facebookVisibility
					socialViewModelFacebookVisibility = socialViewModel.getFacebookVisibility();
					// read socialViewModel.tumblrVisibility
					socialViewModelTumblrVisibility = socialViewModel.getTumblrVisibility();
				}
			}
			// Example: when only 0x2 is pending, 0x2 & 0x13 is nonzero, so the Facebook icon is
			// recomputed. Meanwhile 0x2 & 0x11, 0x2 & 0x15 and 0x2 & 0x19 are all zero, so
			// visibility, listeners and the other icons are left alone.
			if ((dirtyFlags & 0x13L) != 0) {

				if (socialViewModel != null) {
					// read socialViewModel.isFacebookSelected
					socialViewModelIsFacebookSelected = socialViewModel.isFacebookSelected;
				}
				// Re-registers local id 1 on each pass through this block, so it tracks whichever
				// ObservableBoolean the current model holds. With a null model, null is passed and
				// the selection reads as false, which picks the default icon.
				updateRegistration(1, socialViewModelIsFacebookSelected);


				if (socialViewModelIsFacebookSelected != null) {
					// read socialViewModel.isFacebookSelected.get()
					socialViewModelIsFacebookSelectedGet = socialViewModelIsFacebookSelected.get();
				}
				if ((dirtyFlags & 0x13L) != 0) {
					if (socialViewModelIsFacebookSelectedGet) {
						dirtyFlags |= 0x100L;
					} else {
						dirtyFlags |= 0x80L;
					}
				}
				// read socialViewModel.isFacebookSelected.get() ? @drawable/icon_social_facebook_select : @drawable/icon_social_facebook_default
				socialViewModelIsFacebookSelectedGetFacebookButtonGetDrawableIconSocialFacebookSelectIconSocialFacebookDefault = socialViewModelIsFacebookSelectedGet ? android.databinding.f.b(facebookButton, R.drawable.icon_social_facebook_select) : android.databinding.f.b(facebookButton, R.drawable.icon_social_facebook_default);
			}
			if ((dirtyFlags & 0x15L) != 0) {

				if (socialViewModel != null) {
					// read socialViewModel.isTwitterSelected
					socialViewModelIsTwitterSelected = socialViewModel.isTwitterSelected;
				}
				// Same pattern for Twitter under local id 2: a null model or a null observable
				// leaves the selection false, which picks the default icon.
				updateRegistration(2, socialViewModelIsTwitterSelected);


				if (socialViewModelIsTwitterSelected != null) {
					// read socialViewModel.isTwitterSelected.get()
					socialViewModelIsTwitterSelectedGet = socialViewModelIsTwitterSelected.get();
				}
				if ((dirtyFlags & 0x15L) != 0) {
					if (socialViewModelIsTwitterSelectedGet) {
						dirtyFlags |= 0x40L;
					} else {
						dirtyFlags |= 0x20L;
					}
				}
				// read socialViewModel.isTwitterSelected.get() ? @drawable/icon_social_twitter_select : @drawable/icon_social_twitter_default
				socialViewModelIsTwitterSelectedGetTwitterButtonGetDrawableIconSocialTwitterSelectIconSocialTwitterDefault = socialViewModelIsTwitterSelectedGet ? android.databinding.f.b(twitterButton, R.drawable.icon_social_twitter_select) : android.databinding.f.b(twitterButton, R.drawable.icon_social_twitter_default);
			}
			if ((dirtyFlags & 0x19L) != 0) {

				if (socialViewModel != null) {
					// read socialViewModel.isTumblrSelected
					socialViewModelIsTumblrSelected = socialViewModel.isTumblrSelected;
				}
				// Same pattern for Tumblr under local id 3, with the same handling of null.
				updateRegistration(3, socialViewModelIsTumblrSelected);


				if (socialViewModelIsTumblrSelected != null) {
					// read socialViewModel.isTumblrSelected.get()
					socialViewModelIsTumblrSelectedGet = socialViewModelIsTumblrSelected.get();
				}
				if ((dirtyFlags & 0x19L) != 0) {
					if (socialViewModelIsTumblrSelectedGet) {
						dirtyFlags |= 0x400L;
					} else {
						dirtyFlags |= 0x200L;
					}
				}
				// read socialViewModel.isTumblrSelected.get() ? @drawable/icon_social_tumblr_select : @drawable/icon_social_tumblr_default
				socialViewModelIsTumblrSelectedGetTumblrButtonGetDrawableIconSocialTumblrSelectIconSocialTumblrDefault = socialViewModelIsTumblrSelectedGet ? android.databinding.f.b(tumblrButton, R.drawable.icon_social_tumblr_select) : android.databinding.f.b(tumblrButton, R.drawable.icon_social_tumblr_default);
			}
		}
		// Writes are grouped by mask rather than by button, so each view property is set only when
		// a bit that feeds it is pending.
		if ((dirtyFlags & 0x13L) != 0) {

			ImageViewBindingAdapter.setImageDrawable(this.facebookButton, socialViewModelIsFacebookSelectedGetFacebookButtonGetDrawableIconSocialFacebookSelectIconSocialFacebookDefault);
		}
		if ((dirtyFlags & 0x11L) != 0) {

			this.facebookButton.setVisibility(socialViewModelFacebookVisibility);
			this.facebookButton.setOnLongClickListener(socialViewModelFacebookLongClickListener);
			this.tumblrButton.setVisibility(socialViewModelTumblrVisibility);
			this.tumblrButton.setOnLongClickListener(socialViewModelTumblrLongClickListener);
			this.twitterButton.setVisibility(socialViewModelTwitterVisibility);
			this.twitterButton.setOnLongClickListener(socialViewModelTwitterLongClickListener);
		}
		// Only invalidateAll sets 0x10, so the click listeners are attached on a full refresh and
		// stay in place through later partial rebinds.
		if ((dirtyFlags & 0x10L) != 0) {

			this.facebookButton.setOnClickListener(mCallback15);
			this.tumblrButton.setOnClickListener(mCallback16);
			this.twitterButton.setOnClickListener(mCallback17);
		}
		if ((dirtyFlags & 0x19L) != 0) {

			ImageViewBindingAdapter.setImageDrawable(this.tumblrButton, socialViewModelIsTumblrSelectedGetTumblrButtonGetDrawableIconSocialTumblrSelectIconSocialTumblrDefault);
		}
		if ((dirtyFlags & 0x15L) != 0) {

			ImageViewBindingAdapter.setImageDrawable(this.twitterButton, socialViewModelIsTwitterSelectedGetTwitterButtonGetDrawableIconSocialTwitterSelectIconSocialTwitterDefault);
		}
	}
	// Listener Stub Implementations
	@Override
	public final void _internalCallbackOnClick(int sourceId, View view) {
		// Reads mSocialViewModel at click time, so clicks reach whichever model was set most
		// recently, and a click with no model set is ignored. A source id outside 1 to 3 matches
		// no case and does nothing.
		switch(sourceId) {
		case 1: {
			// localize variables for thread safety
			// socialViewModel != null
			boolean socialViewModelJavaLangObjectNull = false;
			// socialViewModel
			com.yahoo.mobile.android.heartbeat.q.SocialViewModel socialViewModel = mSocialViewModel;


			socialViewModelJavaLangObjectNull = (socialViewModel) != (null);
			if (socialViewModelJavaLangObjectNull) {


				socialViewModel.onFacebookClick(view);
			}
			break;
		}
		// Source id 2 comes from mCallback16, which is attached to tumblrButton.
		case 2: {
			// localize variables for thread safety
			// socialViewModel != null
			boolean socialViewModelJavaLangObjectNull = false;
			// socialViewModel
			com.yahoo.mobile.android.heartbeat.q.SocialViewModel socialViewModel = mSocialViewModel;


			socialViewModelJavaLangObjectNull = (socialViewModel) != (null);
			if (socialViewModelJavaLangObjectNull) {


				socialViewModel.onTumblrClick(view);
			}
			break;
		}
		// Source id 3 comes from mCallback17, which is attached to twitterButton.
		case 3: {
			// localize variables for thread safety
			// socialViewModel != null
			boolean socialViewModelJavaLangObjectNull = false;
			// socialViewModel
			com.yahoo.mobile.android.heartbeat.q.SocialViewModel socialViewModel = mSocialViewModel;


			socialViewModelJavaLangObjectNull = (socialViewModel) != (null);
			if (socialViewModelJavaLangObjectNull) {


				socialViewModel.onTwitterClick(view);
			}
			break;
		}
		}
	}
	/* flag mapping
        flag 0 (0x1L): socialViewModel
        flag 1 (0x2L): socialViewModel.isFacebookSelected
        flag 2 (0x4L): socialViewModel.isTwitterSelected
        flag 3 (0x8L): socialViewModel.isTumblrSelected
        flag 4 (0x10L): null
        flag 5 (0x20L): socialViewModel.isTwitterSelected.get() is false
        flag 6 (0x40L): socialViewModel.isTwitterSelected.get() is true
        flag 7 (0x80L): socialViewModel.isFacebookSelected.get() is false
        flag 8 (0x100L): socialViewModel.isFacebookSelected.get() is true
        flag 9 (0x200L): socialViewModel.isTumblrSelected.get() is false
        flag 10 (0x400L): socialViewModel.isTumblrSelected.get() is true
	flag mapping end*/
	public static SocialSharingFooterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}
	public static SocialSharingFooterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
		return (SocialSharingFooterBinding)DataBindingUtil.inflate(inflater, R.layout.social_sharing_footer, root, attachToRoot, bindingComponent);
	}
	public static SocialSharingFooterBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}
	public static SocialSharingFooterBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
		return bind(inflater.inflate(R.layout.social_sharing_footer, null, false), bindingComponent);
	}
	public static SocialSharingFooterBinding bind(android.view.View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}
	public static SocialSharingFooterBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
		// Accepts only a view whose root carries the social_sharing_footer tag; any other view
		// throws with the tag it found.
		if (!"layout/social_sharing_footer_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new SocialSharingFooterBinding(bindingComponent, view);
	}
}
