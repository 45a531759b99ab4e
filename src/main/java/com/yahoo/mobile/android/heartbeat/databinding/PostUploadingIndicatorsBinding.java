/*
 * Shows or hides an uploading label and a failed-upload icon from a PostUploadingViewModel, and
 * wires the icon to a retry action. Setting the view model registers it for property changes, and
 * onChangePostUploadin maps each changed property to a bit of mDirtyFlags. executeBindings takes
 * and clears those bits and updates only the views they cover. The retry click goes through a
 * reusable OnClickListenerImpl that holds the current view model.
 */
package com.yahoo.mobile.android.heartbeat.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.viewmodel.PostUploadingViewModel;

public class PostUploadingIndicatorsBinding extends ViewDataBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds = null;
   public final ImageView postUploadFailed;
   public final TextView postUploading;
   private PostUploadingViewModel mPostUploadingViewModel;
   // Bit 1 marks the view model itself, bits 2 and 4 its single properties, 8 a full rebind.
   private long mDirtyFlags;
   /**
    * Created on the first bind that has a view model and reused afterwards, with setValue swapping
    * in the current view model.
    */
   private PostUploadingIndicatorsBinding.OnClickListenerImpl mAndroidViewViewOnCl;
   private final FrameLayout mboundView0;

   public PostUploadingIndicatorsBinding(DataBindingComponent bindingComponent, View root) {
      // One observed-object slot, which is local field id 0, the slot that
      // setPostUploadingViewModel registers under.
      super(bindingComponent, root, 1);
      // All bits stay set only until invalidateAll below narrows the flags to the full-rebind bit
      // 8.
      this.mDirtyFlags = -1L;
      Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
      this.mboundView0 = (FrameLayout)bindings[0];
      this.mboundView0.setTag((Object)null);
      this.postUploadFailed = (ImageView)bindings[2];
      this.postUploadFailed.setTag((Object)null);
      this.postUploading = (TextView)bindings[1];
      this.postUploading.setTag((Object)null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Bit 8 is part of every mask in executeBindings, so this refreshes both visibilities and
         // the retry listener.
         this.mDirtyFlags = 8L;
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
      // Only the view model's variable id is handled, and any other id returns false.
      case 66:
         this.setPostUploadingViewModel((PostUploadingViewModel)variable);
         handled = true;
         break;
      default:
         handled = false;
      }

      return handled;
   }

   public void setPostUploadingViewModel(PostUploadingViewModel viewModel) {
      // Moves the change listener to the new view model under local field id 0, so its property
      // changes reach onFieldChange.
      this.updateRegistration(0, viewModel);
      this.mPostUploadingViewModel = viewModel;
      synchronized(this) {
         this.mDirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(66);
      super.requestRebind();
   }

   public PostUploadingViewModel getPostUploadingViewModel() {
      return this.mPostUploadingViewModel;
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      boolean changed = false;
      switch(localFieldId) {
      case 0:
         changed = this.onChangePostUploadin((PostUploadingViewModel)object, fieldId);
      default:
         return changed;
      }
   }

   private boolean onChangePostUploadin(PostUploadingViewModel viewModel, int fieldId) {
      boolean changed = true;
      synchronized(this) {
         // Property 116 sets bit 2 (uploading visibility), 115 sets bit 4 (failed visibility), and
         // 0 marks the whole object. Any other id reports no change.
         switch(fieldId) {
         case 0:
            this.mDirtyFlags |= 1L;
            break;
         case 115:
            this.mDirtyFlags |= 4L;
            break;
         case 116:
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
      long dirtyFlags;
      // Takes and clears the flags under the lock, so changes that arrive during this pass set
      // fresh bits instead of being lost.
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      // Both defaults are 0 (View.VISIBLE), so with a null view model both indicators are shown.
      int uploadingVisibility = 0;
      int failedVisibility = 0;
      PostUploadingIndicatorsBinding.OnClickListenerImpl retryListener = null;
      PostUploadingViewModel viewModel = this.mPostUploadingViewModel;
      // 15 covers bits 1, 2, 4 and 8. The sub-masks are 11 = 1 + 2 + 8 for the uploading label, 13
      // = 1 + 4 + 8 for the failed icon and 9 = 1 + 8 for the listener.
      if((15L & dirtyFlags) != 0L) {
         if((11L & dirtyFlags) != 0L && viewModel != null) {
            uploadingVisibility = viewModel.getUploadingVisibility();
         }

         if((13L & dirtyFlags) != 0L && viewModel != null) {
            failedVisibility = viewModel.getFailedVisibility();
         }

         if((9L & dirtyFlags) != 0L && viewModel != null) {
            PostUploadingIndicatorsBinding.OnClickListenerImpl listener;
            if(this.mAndroidViewViewOnCl == null) {
               listener = new PostUploadingIndicatorsBinding.OnClickListenerImpl();
               this.mAndroidViewViewOnCl = listener;
            } else {
               listener = this.mAndroidViewViewOnCl;
            }

            retryListener = listener.setValue(viewModel);
         }
      }

      // With no view model, retryListener stays null, so the icon's click listener is cleared.
      if((9L & dirtyFlags) != 0L) {
         this.postUploadFailed.setOnClickListener(retryListener);
      }

      if((13L & dirtyFlags) != 0L) {
         this.postUploadFailed.setVisibility(failedVisibility);
      }

      if((11L & dirtyFlags) != 0L) {
         this.postUploading.setVisibility(uploadingVisibility);
      }

   }

   public static PostUploadingIndicatorsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   public static PostUploadingIndicatorsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
      return (PostUploadingIndicatorsBinding)DataBindingUtil.inflate(inflater, R.layout.post_uploading_indicators, root, attachToRoot, bindingComponent);
   }

   public static PostUploadingIndicatorsBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
   }

   public static PostUploadingIndicatorsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
      // Inflates without a parent and then goes through bind, so the root tag check applies here
      // too.
      return bind(inflater.inflate(R.layout.post_uploading_indicators, (ViewGroup)null, false), bindingComponent);
   }

   public static PostUploadingIndicatorsBinding bind(View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
   }

   public static PostUploadingIndicatorsBinding bind(View view, DataBindingComponent bindingComponent) {
      // Only a root carrying this exact tag is bound, and any other view throws.
      if(!"layout/post_uploading_indicators_0".equals(view.getTag())) {
         throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
      } else {
         return new PostUploadingIndicatorsBinding(bindingComponent, view);
      }
   }

   /**
    * Holds one view model and forwards a click to its onRetryClick. setValue returns null instead
    * of itself for a null value, so no listener gets installed in that case.
    */
   public static class OnClickListenerImpl implements View.OnClickListener {
      private PostUploadingViewModel value;

      public PostUploadingIndicatorsBinding.OnClickListenerImpl setValue(PostUploadingViewModel value) {
         this.value = value;
         return value == null ? null : this;
      }

      @Override
      public void onClick(View view) {
         this.value.onRetryClick(view);
      }
   }
}
