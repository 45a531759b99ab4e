/*
 * Binds a SocialViewModel onto a posting container whose root LinearLayout includes a social
 * sharing footer binding and holds a gallery button found by id. Setting the model, or a change
 * inside it, sets bit 1; a full invalidation sets bit 4. executeBindings passes the model down to
 * the footer binding when either bit is set, then flushes the footer's own pending bindings. The
 * model is only held here and forwarded, so the footer shows whatever was last set on this
 * binding.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.viewmodel.SocialViewModel;

public class BottomPostingContainerBinding extends ViewDataBinding {
   /**
    * Three slots: root 0, the included footer 1 and the gallery button 2; the footer sits directly
    * under the root view, index 0.
    */
   private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(3);
   private static final SparseIntArray sViewsWithIds;
   public final TextView galleryButton;
   private SocialViewModel mSocialViewModel;
   private final LinearLayout mboundView0;
   public final SocialSharingFooterBinding socialSharingContainer;
   // Bit flags marking which bound values need rebinding
   private long mDirtyFlags;


   static {
      sIncludes.setIncludes(0, new String[]{"social_sharing_footer"}, new int[]{1}, new int[]{R.layout.social_sharing_footer});
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.gallery_button, 2);
   }

   public BottomPostingContainerBinding(DataBindingComponent bindingComponent, View root) {
      // Two observed local fields: 0 for the view model and 1 for the footer binding.
      super(bindingComponent, root, 2);
      this.mDirtyFlags = -1L;
      Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
      this.galleryButton = (TextView)bindings[2];
      this.mboundView0 = (LinearLayout)bindings[0];
      this.mboundView0.setTag((Object)null);
      this.socialSharingContainer = (SocialSharingFooterBinding)bindings[1];
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Bit 4 alone marks a full rebind, and it is part of mask 5, so the model is pushed to
         // the footer again.
         this.mDirtyFlags = 4L;
      }

      // The footer is invalidated too, so it redraws during the same pass.
      this.socialSharingContainer.invalidateAll();
      this.requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if(this.mDirtyFlags != 0L) {
            return true;
         }
      }

      // Pending work in the footer counts as pending here, because this binding's executeBindings
      // flushes it.
      return this.socialSharingContainer.hasPendingBindings();
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      boolean variableSet = true;
      switch(variableId) {
      // Id 93 is the only variable; any other id returns false.
      case 93:
         this.setSocialViewModel((SocialViewModel)variable);
         break;
      default:
         variableSet = false;
      }

      return variableSet;
   }

   public void setSocialViewModel(SocialViewModel SocialViewModel) {
      // Observing the model in slot 0 means a property change with fieldId 0 on it sets bit 1
      // through onChangeSocialViewMo.
      this.updateRegistration(0, SocialViewModel);
      this.mSocialViewModel = SocialViewModel;
      synchronized(this) {
         this.mDirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(93);
      super.requestRebind();
   }

   public SocialViewModel getSocialViewModel() {
      return this.mSocialViewModel;
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      switch(localFieldId) {
      case 0:
         return this.onChangeSocialViewMo((SocialViewModel)object, fieldId);
      case 1:
         return this.onChangeSocialSharin((SocialSharingFooterBinding)object, fieldId);
      default:
         return false;
      }
   }

   private boolean onChangeSocialViewMo(SocialViewModel SocialViewMo, int fieldId) {
      switch(fieldId) {
      case 0:
         synchronized(this) {
            // The same bit as a new model, since either case means the footer needs the model
            // resent.
            this.mDirtyFlags |= 1L;
            return true;
         }
      default:
         return false;
      }
   }

   private boolean onChangeSocialSharin(SocialSharingFooterBinding SocialSharing, int fieldId) {
      switch(fieldId) {
      case 0:
         synchronized(this) {
            // Bit 2 lies outside mask 5, so a footer change does not resend the model; the footer
            // catches up through its own executePendingBindings instead.
            this.mDirtyFlags |= 2L;
            return true;
         }
      default:
         return false;
      }
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      SocialViewModel mSocialViewModel = this.mSocialViewModel;
      // 5 = 1|4, meaning a new or changed model, or a full invalidation; after construction the
      // flags are 4, so the first pass hands the footer the current model even if it is still
      // null.
      if((dirtyFlags & 5L) != 0L) {
         this.socialSharingContainer.setSocialViewModel(mSocialViewModel);
      }

      // Runs on every pass, so the footer's views update in this same pass as the container.
      this.socialSharingContainer.executePendingBindings();
   }

   public static BottomPostingContainerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   public static BottomPostingContainerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
      return (BottomPostingContainerBinding)DataBindingUtil.inflate(inflater, R.layout.bottom_posting_container, root, attachToRoot, bindingComponent);
   }

   public static BottomPostingContainerBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
   }

   public static BottomPostingContainerBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
      return bind(inflater.inflate(R.layout.bottom_posting_container, (ViewGroup)null, false), bindingComponent);
   }

   public static BottomPostingContainerBinding bind(View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
   }

   public static BottomPostingContainerBinding bind(View view, DataBindingComponent bindingComponent) {
      // A view without this layout's root tag throws instead of being bound.
      if(!"layout/bottom_posting_container_0".equals(view.getTag())) {
         throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      } else {
         return new BottomPostingContainerBinding(bindingComponent, view);
      }
   }
}
