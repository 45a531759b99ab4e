/*
 * Binds a single follow toggle label to a FollowButtonViewModel, switching the label text, text
 * colour and background between the following and not-following looks. Setting the view model
 * registers it for property changes, and onChangeViewModel turns its change notices into bits of
 * mDirtyFlags. executeBindings takes and clears those bits and restyles the label. A tap on the
 * label goes through mCallback3 to the view model's onFollowClick.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.bindingadapters.TextBindingAdapter;
import com.yahoo.mobile.android.heartbeat.viewmodel.user.FollowButtonViewModel;

public class ProfileFollowButtonBinding extends ViewDataBinding implements OnClickListener.Listener {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds = null;
   public final TextView followingText;
   private FollowButtonViewModel mViewModel;
   // Bit 1 marks the view model itself, bit 2 its following state, 4 a full rebind.
   private long mDirtyFlags;
   private final RelativeLayout mboundView0;
   /**
    * Source id 1. _internalCallbackOnClick ignores the id, because this is the only callback.
    */
   private final View.OnClickListener mCallback3;

   public ProfileFollowButtonBinding(DataBindingComponent bindingComponent, View root) {
      // One observed-object slot, which is local field id 0, the slot that setViewModel registers
      // under.
      super(bindingComponent, root, 1);
      // All bits stay set only until invalidateAll below narrows the flags to the full-rebind bit
      // 4.
      this.mDirtyFlags = -1L;
      Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
      this.followingText = (TextView)bindings[1];
      this.followingText.setTag((Object)null);
      this.mboundView0 = (RelativeLayout)bindings[0];
      this.mboundView0.setTag((Object)null);
      this.setRootTag(root);
      this.mCallback3 = new OnClickListener(this, 1);
      this.invalidateAll();
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Bit 4 is inside mask 7, so a full rebind both restyles the label and installs the click
         // listener.
         this.mDirtyFlags = 4L;
      }

      this.requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         boolean pending;
         if(this.mDirtyFlags != 0L) {
            pending = true;
         } else {
            pending = false;
         }

         return pending;
      }
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      boolean handled;
      switch(variableId) {
      // Only this variable id is handled, and any other id returns false.
      case 128:
         this.setViewModel((FollowButtonViewModel)variable);
         handled = true;
         break;
      default:
         handled = false;
      }

      return handled;
   }

   public void setViewModel(FollowButtonViewModel viewModel) {
      // Moves the change listener to the new view model under local field id 0, so its property
      // changes reach onFieldChange.
      this.updateRegistration(0, viewModel);
      this.mViewModel = viewModel;
      synchronized(this) {
         this.mDirtyFlags |= 1L;
      }

      // Tells observers of this binding that the view model variable changed, then schedules the
      // rebind that applies bit 1.
      this.notifyPropertyChanged(128);
      super.requestRebind();
   }

   public FollowButtonViewModel getViewModel() {
      return this.mViewModel;
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      boolean changed = false;
      switch(localFieldId) {
      case 0:
         changed = this.onChangeViewModel((FollowButtonViewModel)object, fieldId);
      default:
         return changed;
      }
   }

   private boolean onChangeViewModel(FollowButtonViewModel viewModel, int fieldId) {
      boolean changed = true;
      synchronized(this) {
         // Property 33 sets bit 2, the following-state bit, and 0 marks the whole object. Any
         // other id reports no change.
         switch(fieldId) {
         case 0:
            this.mDirtyFlags |= 1L;
            break;
         case 33:
            this.mDirtyFlags |= 2L;
            break;
         default:
            return false;
         }

         return changed;
      }
   }

   @Override
   protected void executeBindings() {
      String followingLabel = null;
      int followingTextColor = 0;
      long dirtyFlags;
      // Takes and clears the flags under the lock, so changes that arrive during this pass set
      // fresh bits instead of being lost.
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      FollowButtonViewModel viewModel = this.mViewModel;
      Drawable followingBackground;
      // 7 = 1 + 2 + 4, so a new view model, a following change or a full rebind each recompute all
      // three styling values. A null view model is treated as not following.
      if((7L & dirtyFlags) != 0L) {
         boolean following;
         if(viewModel != null) {
            following = viewModel.isFollowing();
         } else {
            following = false;
         }

         if((7L & dirtyFlags) != 0L) {
            if(following) {
               dirtyFlags |= 16L | 64L | 256L;
            } else {
               dirtyFlags |= 8L | 32L | 128L;
            }
         }

         // Example: following true gives bg_flat_red_selector, white text and the hb_following
         // label, while false gives bg_follow_flat_red_selector, hb_2b_red text and hb_follow.
         if(following) {
            followingBackground = DynamicUtil.getDrawableFromResource(this.followingText, R.drawable.bg_flat_red_selector);
         } else {
            followingBackground = DynamicUtil.getDrawableFromResource(this.followingText, R.drawable.bg_follow_flat_red_selector);
         }

         if(following) {
            followingTextColor = DynamicUtil.getColorFromResource(this.followingText, android.R.color.white);
         } else {
            followingTextColor = DynamicUtil.getColorFromResource(this.followingText, R.color.hb_2b_red);
         }

         if(following) {
            followingLabel = this.followingText.getResources().getString(R.string.hb_following);
         } else {
            followingLabel = this.followingText.getResources().getString(R.string.hb_follow);
         }
      } else {
         // Without a dirty bit this value stays unused, since the block below is guarded by the
         // same mask.
         followingBackground = null;
      }

      if((7L & dirtyFlags) != 0L) {
         ViewBindingAdapter.setBackground(this.followingText, followingBackground);
         TextViewBindingAdapter.setText(this.followingText, followingLabel);
         TextBindingAdapter.setTextAppearance(this.followingText, R.style.SmallTextAppearance, followingTextColor);
      }

      // The listener is installed only on a full rebind. It reads mViewModel at click time, so
      // replacing the view model needs no new listener.
      if((4L & dirtyFlags) != 0L) {
         this.followingText.setOnClickListener(this.mCallback3);
      }

   }

   @Override
   public final void _internalCallbackOnClick(int sourceId, View view) {
      // A tap with no view model set does nothing.
      FollowButtonViewModel viewModel = this.mViewModel;
      boolean hasViewModel;
      if(viewModel == null) {
         hasViewModel = false;
      } else {
         hasViewModel = true;
      }

      if(hasViewModel) {
         viewModel.onFollowClick(view);
      }

   }

   public static ProfileFollowButtonBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   public static ProfileFollowButtonBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
      return (ProfileFollowButtonBinding)DataBindingUtil.inflate(inflater, R.layout.profile_follow_button, root, attachToRoot, bindingComponent);
   }

   public static ProfileFollowButtonBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
   }

   public static ProfileFollowButtonBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
      // Inflates without a parent and then goes through bind, so the root tag check applies here
      // too.
      return bind(inflater.inflate(R.layout.profile_follow_button, (ViewGroup)null, false), bindingComponent);
   }

   public static ProfileFollowButtonBinding bind(View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
   }

   public static ProfileFollowButtonBinding bind(View view, DataBindingComponent bindingComponent) {
      // Only a root carrying this exact tag is bound, and any other view throws before any field
      // is set.
      if(!"layout/profile_follow_button_0".equals(view.getTag())) {
         throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
      } else {
         return new ProfileFollowButtonBinding(bindingComponent, view);
      }
   }
}
