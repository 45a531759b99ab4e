/*
 * Binds a user row layout to a FollowButtonViewModel, filling in the profile image, handle, real
 * name, bio and a follow toggle label. Setting the view model registers it for property changes.
 * onChangeMeUserItemVi turns each changed property into a bit of mDirtyFlags, and executeBindings
 * later takes and clears those bits and refreshes only the views those bits cover. Two click
 * callbacks send taps on the row and on the follow label back to the view model through
 * _internalCallbackOnClick. Instances come from the static inflate and bind methods, which accept
 * only a root view carrying this layout's tag.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.bindingadapters.ImageBindingAdapter;
import com.yahoo.mobile.android.heartbeat.bindingadapters.TextBindingAdapter;
import com.yahoo.mobile.android.heartbeat.viewmodel.user.FollowButtonViewModel;

public class MeUserItemBinding extends ViewDataBinding implements OnClickListener.Listener {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * Holds the views that have layout ids but no bound expression, so that mapBindings can put
    * them at slots 7 and 8 of its result array.
    */
   private static final SparseIntArray sViewsWithIds;
   public final TextView followingText;
   public final FrameLayout followingTextContainer;
   public final LinearLayout hbHandleAndName;
   public final ImageView hbProfileImage;
   public final TextView hbUserBio;
   public final TextView hbUserName;
   public final TextView hbUserRealName;
   private FollowButtonViewModel mMeUserItemViewModel;
   // Bit 1 marks the view model itself, bits 2..32 its single properties, 64 a full rebind.
   private long mDirtyFlags;
   private final LinearLayout mboundView0;
   private final RelativeLayout mboundView1;
   /**
    * Source id 2, set on followingText; source id 1, in mCallback65, goes on the row container
    * mboundView1.
    */
   private final View.OnClickListener mCallback66;
   private final View.OnClickListener mCallback65;

   public MeUserItemBinding(DataBindingComponent bindingComponent, View root) {
      // The 1 reserves one observed-object slot, which is local field id 0, the slot that
      // setMeUserItemViewModel registers the view model under.
      super(bindingComponent, root, 1);
      // All bits stay set only until invalidateAll below narrows the flags to the full-rebind bit
      // 64.
      this.mDirtyFlags = -1L;
      // Nine slots: indexes 0 to 6 are found by view tag, and 7 and 8 by id through sViewsWithIds.
      Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
      this.followingText = (TextView)bindings[5];
      this.followingText.setTag((Object)null);
      this.followingTextContainer = (FrameLayout)bindings[8];
      this.hbHandleAndName = (LinearLayout)bindings[7];
      this.hbProfileImage = (ImageView)bindings[2];
      this.hbProfileImage.setTag((Object)null);
      this.hbUserBio = (TextView)bindings[6];
      this.hbUserBio.setTag((Object)null);
      this.hbUserName = (TextView)bindings[3];
      this.hbUserName.setTag((Object)null);
      this.hbUserRealName = (TextView)bindings[4];
      this.hbUserRealName.setTag((Object)null);
      this.mboundView0 = (LinearLayout)bindings[0];
      this.mboundView0.setTag((Object)null);
      this.mboundView1 = (RelativeLayout)bindings[1];
      this.mboundView1.setTag((Object)null);
      this.setRootTag(root);
      // Each listener carries its source id, and _internalCallbackOnClick switches on that id to
      // choose the action.
      this.mCallback66 = new OnClickListener(this, 2);
      this.mCallback65 = new OnClickListener(this, 1);
      this.invalidateAll();
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // This is an assignment rather than an OR, because bit 64 alone already makes every block
         // of executeBindings run, since each of its masks includes 64.
         this.mDirtyFlags = 64L;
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
      boolean handled = true;
      // Only the view model's variable id is accepted. Any other id returns false, so a caller can
      // tell that the variable does not belong to this layout.
      switch(variableId) {
      case 53:
         this.setMeUserItemViewModel((FollowButtonViewModel)variable);
         break;
      default:
         return false;
      }

      return handled;
   }

   public void setMeUserItemViewModel(FollowButtonViewModel viewModel) {
      // Moves the change listener from the previous view model to this one under local field id 0,
      // so later property changes reach onFieldChange.
      this.updateRegistration(0, viewModel);
      this.mMeUserItemViewModel = viewModel;
      synchronized(this) {
         // Bit 1 is part of every mask in executeBindings, so a new view model refreshes all bound
         // views.
         this.mDirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(53);
      super.requestRebind();
   }

   public FollowButtonViewModel getMeUserItemViewModel() {
      return this.mMeUserItemViewModel;
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      boolean changed = false;
      // Case 0 falls into default and returns what onChangeMeUserItemVi reported, while any other
      // local id returns false.
      switch(localFieldId) {
      case 0:
         changed = this.onChangeMeUserItemVi((FollowButtonViewModel)object, fieldId);
      default:
         return changed;
      }
   }

   private boolean onChangeMeUserItemVi(FollowButtonViewModel viewModel, int fieldId) {
      boolean changed = true;
      synchronized(this) {
         // Maps each property id to the bit that executeBindings tests. 43 sets bit 2 (image), 36
         // sets 4 (name), 85 sets 8 (real name), 33 sets 16 (following state), 8 sets 32 (bio
         // text), and 0 marks the whole object. An unknown id returns false, which reports no
         // change.
         switch(fieldId) {
         case 0:
            this.mDirtyFlags |= 1L;
            break;
         case 8:
            this.mDirtyFlags |= 32L;
            break;
         case 33:
            this.mDirtyFlags |= 16L;
            break;
         case 36:
            this.mDirtyFlags |= 4L;
            break;
         case 43:
            this.mDirtyFlags |= 2L;
            break;
         case 85:
            this.mDirtyFlags |= 8L;
            break;
         default:
            return false;
         }

         return changed;
      }
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags;
      // Takes and clears the flags under the lock, so property changes that arrive while the views
      // update set fresh bits for the next pass instead of being wiped.
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      FollowButtonViewModel viewModel = this.mMeUserItemViewModel;
      String realName = null;
      Drawable followingBackground = null;
      int followingTextColor = 0;
      String name = null;
      String followingLabel;
      String imageUrl;
      String bio;
      int bioVisibility;
      // 127 covers bits 1 through 64, and the view model is read only when one of them is set.
      // Each sub-mask is 1 + 64 plus one property bit, for example 67 = 1 + 2 + 64 for the image
      // URL.
      if((127L & dirtyFlags) != 0L) {
         if((67L & dirtyFlags) != 0L && viewModel != null) {
            imageUrl = viewModel.getImageUrl();
         } else {
            imageUrl = null;
         }

         if((65L & dirtyFlags) != 0L) {
            boolean hasBio;
            // A null view model counts as having no bio, so the bio view is hidden.
            if(viewModel != null) {
               hasBio = viewModel.hasBio();
            } else {
               hasBio = false;
            }

            if((65L & dirtyFlags) != 0L) {
               if(hasBio) {
                  dirtyFlags |= 4096L;
               } else {
                  dirtyFlags |= 2048L;
               }
            }

            // 0 and 8 are View.VISIBLE and View.GONE. This value is recomputed only for bits 1 or
            // 64 (mask 65), not for the bio text bit 32.
            bioVisibility = hasBio ? 0 : 8;
         } else {
            bioVisibility = 0;
         }

         if((73L & dirtyFlags) != 0L && viewModel != null) {
            realName = viewModel.getRealName();
         }

         // 81 = 1 + 16 + 64. The following state drives three values at once: background, text
         // colour and label. With no view model, following is false, which gives the hb_follow
         // label in hb_2b_red on bg_follow_flat_red_selector.
         if((81L & dirtyFlags) != 0L) {
            boolean following;
            if(viewModel != null) {
               following = viewModel.isFollowing();
            } else {
               following = false;
            }

            if((81L & dirtyFlags) != 0L) {
               if(following) {
                  dirtyFlags = dirtyFlags | 256L | 1024L | 16384L;
               } else {
                  dirtyFlags = dirtyFlags | 128L | 512L | 8192L;
               }
            }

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
            followingLabel = null;
         }

         if((69L & dirtyFlags) != 0L && viewModel != null) {
            name = viewModel.getName();
         }

         if((97L & dirtyFlags) != 0L && viewModel != null) {
            bio = viewModel.getBio();
         } else {
            bio = null;
         }
      } else {
         // Nothing at or below bit 64 is dirty, so every value keeps its default and none of the
         // blocks below run, since each mask is a subset of 127.
         followingLabel = null;
         bioVisibility = 0;
         followingTextColor = 0;
         followingBackground = null;
         realName = null;
         imageUrl = null;
         bio = null;
         name = null;
      }

      if((81L & dirtyFlags) != 0L) {
         ViewBindingAdapter.setBackground(this.followingText, followingBackground);
         TextViewBindingAdapter.setText(this.followingText, followingLabel);
         TextBindingAdapter.setTextAppearance(this.followingText, R.style.SmallTextAppearance, followingTextColor);
      }

      // Fixed setup runs only on a full rebind: the two click listeners and the constant text
      // appearances of both name fields.
      if((64L & dirtyFlags) != 0L) {
         this.followingText.setOnClickListener(this.mCallback66);
         TextBindingAdapter.setTextAppearance(this.hbUserName, R.style.SmallBoldTextAppearance);
         TextBindingAdapter.setTextAppearance(this.hbUserRealName, R.style.SmallTextAppearance,
               DynamicUtil.getColorFromResource(this.hbUserRealName, R.color.hb_11_grey_40));
         this.mboundView1.setOnClickListener(this.mCallback65);
      }

      if((67L & dirtyFlags) != 0L) {
         // imageUrl is null when the view model is null, and the adapter receives it as it is.
         ImageBindingAdapter.loadImage(this.hbProfileImage, imageUrl);
      }

      if((65L & dirtyFlags) != 0L) {
         this.hbUserBio.setVisibility(bioVisibility);
      }

      if((97L & dirtyFlags) != 0L) {
         TextViewBindingAdapter.setText(this.hbUserBio, bio);
      }

      if((69L & dirtyFlags) != 0L) {
         TextViewBindingAdapter.setText(this.hbUserName, name);
      }

      if((73L & dirtyFlags) != 0L) {
         TextViewBindingAdapter.setText(this.hbUserRealName, realName);
      }

   }

   @Override
   public final void _internalCallbackOnClick(int sourceId, View view) {
      // Source 1 is the row container and calls onUserClick, and source 2 is the follow label and
      // calls onFollowClick. With no view model, the tap does nothing.
      switch(sourceId) {
      case 1: {
         FollowButtonViewModel viewModel = this.mMeUserItemViewModel;
         if(viewModel != null) {
            viewModel.onUserClick(view);
         }
         break;
      }
      case 2: {
         FollowButtonViewModel viewModel = this.mMeUserItemViewModel;
         if(viewModel != null) {
            viewModel.onFollowClick(view);
         }
         break;
      }
      default:
         break;
      }

   }

   public static MeUserItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   public static MeUserItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
      return (MeUserItemBinding)DataBindingUtil.inflate(inflater, R.layout.me_user_item, root, attachToRoot, bindingComponent);
   }

   public static MeUserItemBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
   }

   public static MeUserItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
      // Inflates without a parent and then goes through bind, so the root tag check applies here
      // too.
      return bind(inflater.inflate(R.layout.me_user_item, (ViewGroup)null, false), bindingComponent);
   }

   public static MeUserItemBinding bind(View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
   }

   public static MeUserItemBinding bind(View view, DataBindingComponent bindingComponent) {
      // Only a root carrying this exact tag is bound. Any other view, including an untagged one,
      // throws instead of mapping views into the wrong slots.
      if(!"layout/me_user_item_0".equals(view.getTag())) {
         throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
      } else {
         return new MeUserItemBinding(bindingComponent, view);
      }
   }

   static {
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.hb_handle_and_name, 7);
      sViewsWithIds.put(R.id.following_text_container, 8);
   }
}
